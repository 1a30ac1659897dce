/*
 * A base screen that registers itself with the application object, locks portrait, inflates the
 * subclass layout, runs initData then initView, and on a fresh start shows the subclass's default
 * fragment. Fragments are swapped through showFragment, then replaceFragment, then
 * doReplaceFragment, which tags each fragment with its class name and uses the same name for its
 * back stack entry. onBackPressed relies on that shared name to find the top fragment and let a
 * visible BaseFragment consume the press first. onDestroy unregisters the activity and cancels
 * HTTP requests keyed by it.
 */
package com.drasavia.courier.basicModule;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.view.HeaderView;
import com.drasavia.courier.home.CourierApplication;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the application's activity list holds this
        // screen only while it exists.
        CourierApplication.getInstance().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getLayoutResource());
        initData();
        initView();
        // The default fragment is requested twice; a subclass should return the same instance both
        // times or the checked one differs from the shown one. A recreated activity gets its
        // fragments and back stack back from the saved state instead.
        if (savedInstanceState == null && getContainerId() != null && getDefaultFragment() != null) {
            showFragment(getDefaultFragment(), true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Subclasses that have a header must override this; the base version always throws.
     */
    public HeaderView getHeader() {
        throw new IllegalStateException("the child activity should override the getHeader() method for using...");
    }

    public abstract int getLayoutResource();

    public abstract void initData();

    public abstract void initView();

    /**
     * Returning null turns off all fragment switching, because showFragment and doReplaceFragment
     * both return early.
     */
    public abstract Integer getContainerId();

    public abstract Fragment getDefaultFragment();

    /**
     * Tags set by doReplaceFragment are fragment class names, so a class's getName() is the usual
     * key here.
     */
    public Fragment findFragmentByTag(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null)
            return null;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            return null;
        }
        return fragment;
    }

    @SuppressWarnings("all")
    public  void showFragment(Fragment fragment, Boolean isBackStack) {
        if (getContainerId() == null || fragment == null)
            return;
        replaceFragment(getContainerId().intValue(), fragment,isBackStack);
    }


    public  void replaceFragment(int idOfContain, Fragment fragment, Boolean isBackStack) {
        // A null flag means the transaction is added to the back stack, so showFragment(f, null)
        // records an entry.
        isBackStack = isBackStack == null ? true : isBackStack;
        doReplaceFragment(idOfContain, fragment, isBackStack);
    }

    private  void doReplaceFragment(int idOfContain, Fragment fragment, boolean isBackStack) {
        if (fragment == null || getContainerId() == null)
            return;
        // Two instances of the same class share one tag, so a tag lookup cannot tell them apart.
        String tag = fragment.getClass().getName();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(idOfContain, fragment, tag);
        if (isBackStack) {
            ft.addToBackStack(tag);
        }
        // The commit still goes through after the state has been saved, but the change can be lost
        // if the activity is later restored from that state.
        ft.commitAllowingStateLoss();
    }

    public void closeTopFragment() {
        getSupportFragmentManager().popBackStack();
    }

    public void closeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With one entry or none left, the activity finishes instead of popping, so the container
        // is never emptied. For example, count 1 finishes the activity, and count 3 pops to 2.
        if (fragmentManager.getBackStackEntryCount() <= 1)
            finish();
        else
            fragmentManager.popBackStack();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count <= 1)
            finish();
        else {
            // The entry name is the class-name tag given to addToBackStack, so the lookup returns
            // the fragment that doReplaceFragment added.
            FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(count - 1);
            Fragment currentFragment = null;
            if (backEntry != null) {
                String tag = backEntry.getName();
                currentFragment = fm.findFragmentByTag(tag);
            }

            if (currentFragment != null && currentFragment instanceof BaseFragment) {
                if (currentFragment.isVisible()) {
                    // A true result means the fragment consumed the press; false falls through to
                    // the default pop.
                    boolean isHandle = ((BaseFragment) currentFragment).onFragmentBackPrefress();
                    if (!isHandle)
                        super.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourierApplication.getInstance().removeActivity(this);
        HttpHelper.getInstance().cancelRequests(this);
    }


}
