/*
 * A base fragment that inflates its view once and keeps it, so returning from the back stack
 * reuses the same views. It forwards navigation calls to a hosting BaseActivity. Every resume
 * reports a page start and calls doService, then carries out any close that was requested while
 * the fragment was not resumed. Every pause reports a page end and hides the soft keyboard.
 */
package com.drasavia.courier.basicModule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.drasavia.courier.basicModule.net.HttpHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {


    /**
     * Set only on the first onCreateView and used in onDestroy to cancel requests. It is the host
     * activity, the same key BaseActivity cancels with.
     */
    public FragmentActivity mContext;
    protected View rootView;

    /**
     * Stays null when the host is not a BaseActivity.
     */
    protected BaseActivity mBaseActivity;

    public BaseActivity getBaseActivity() {
        return mBaseActivity;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity)
            mBaseActivity = (BaseActivity) activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getCurrentFocus();
        // The keyboard is hidden only when a view holds focus, so it does not stay open after the
        // fragment leaves.
        if (imm != null && v!=null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpHelper.getInstance().cancelRequests(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because rootView survives later onCreateView calls, initData and initView run once per
        // fragment instance.
        if (rootView == null) {
            mContext = getActivity();
            rootView = inflater.inflate(getLayoutResource(), container, false);
            initData();
            initView();
        } else if (rootView.getParent() != null) {
            // Back from the back stack the view still sits in its old wrapper.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public abstract int getLayoutResource();

    public abstract void initView();

    public abstract void initData();


    /**
     * The value is only written into an existing arguments bundle; without arguments it is
     * dropped.
     */
    public synchronized void setProperty(String key,String value){
        Bundle bundle = this.getArguments();
        if(bundle != null)
            bundle.putString(key, value);
    }

    public Fragment findFragmentByTag(String tag) {
        Activity activity = getActivity();
        if (activity == null)
            return null;
        // Hosting this fragment outside a BaseActivity makes tag lookups fail with an error rather
        // than return null.
        if (!(activity instanceof BaseActivity))
            throw new NoSuchMethodError("Fragment is not in BaseActivity...");
        BaseActivity baseActivity = (BaseActivity) activity;
        return baseActivity.findFragmentByTag(tag);
    }

    public void showFragment(Fragment fragment, Boolean isBackStack) {
        Activity activity = getActivity();
        // With no host, a foreign host, or a finishing activity, the request is ignored.
        if (activity == null || !(activity instanceof BaseActivity) || ((BaseActivity)activity).isFinishing())
            return;
        ((BaseActivity) activity).showFragment(fragment, isBackStack);
    }


    /**
     * The search covers only this fragment's own view tree and returns null before the view
     * exists.
     */
    public View findViewById(int id) {
        if (rootView != null)
            return rootView.findViewById(id);
        return null;
    }

    public void closeTopFragment() {
        Activity activity = getActivity();
        if (activity == null || !(activity instanceof BaseActivity))
            return;
        ((BaseActivity) activity).closeTopFragment();
    }

    public void closeFragment() {
        // Closing while paused is deferred: the counter is raised, and the next onResume performs
        // the close.
        if (!isResumed()) {
            syncCloseSignal();
        } else {
            Activity activity = getActivity();
            if (activity == null || !(activity instanceof BaseActivity))
                return;
            ((BaseActivity) activity).closeFragment();

        }
    }


    /**
     * Counts deferred close requests and is read and written only through the synchronized methods
     * below.
     */
    private int syncClose;

    private synchronized void syncCloseSignal() {
        syncClose++;
    }

    private synchronized void resetSyncCloseSignal() {
        syncClose = 0;
    }

    private synchronized int getSyncCloseSignal() {
        return syncClose;
    }


    public abstract void doService();

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(getClass().getName());
        // Runs on every resume, including a return from the back stack, unlike initData.
        doService();

        int signal = getSyncCloseSignal();
        // Any positive count leads to a single close. For example, three deferred requests close
        // once, through the activity, since the fragment is resumed by now.
        if (signal > 0) {
            closeFragment();
            resetSyncCloseSignal();
        }
    }


    /**
     * The default false leaves back handling to BaseActivity; an override returns true to consume
     * the press.
     */
    public boolean onFragmentBackPrefress() {
        return false;
    }
}
