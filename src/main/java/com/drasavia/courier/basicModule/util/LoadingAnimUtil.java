/*
 * Overlays a shared loading layout on a caller's container and switches it between loading,
 * hidden, and an error or warning prompt. The layout holds a spinning LoadingView and a prompt
 * area. showLoading attaches the layout and starts the animation, while hideLoading removes it
 * from the container and stops the animation. showNetworkError and showWarning fill the prompt
 * area with a cached prompt view and stop the animation. Clicks on the retry button, or on the
 * whole prompt for warnings, go to the RetryListener.
 */
package com.drasavia.courier.basicModule.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.view.LoadingView;

import java.lang.ref.SoftReference;

/**
 * 加载页动画控制类
 */
public class LoadingAnimUtil implements View.OnClickListener, LoadingCallback {

    /**
     * Held softly so the prompt view may be reclaimed under memory pressure; getPromptView
     * inflates a new one when it is gone.
     */
    private SoftReference<View> promptViewRef;

    private RetryListener listener;

    private Context context;

    private View rootView; // 顶层根容器，没有可以传decorView

    private LayoutInflater inflater;

    private RelativeLayout contentLayout;

    private LinearLayout promptContainer;

    private LoadingView loadingView;

    /**
     * Stays -1 until the first showLoading or hideLoading call.
     */
    private int state = -1; // 0: 加载中, 1: 显示内容

    /**
     * 构造方法
     * @param context 当前context
     * @param rootView 显示根容器，不能为null,且只能使用LinearLayout, RelativeLayout, FrameLayout
     * @param listener 点击重试回调
     */
    public LoadingAnimUtil(Context context, View rootView, RetryListener listener){
        if(rootView == null){
            throw new NullPointerException("参数rootView不能为空");
        }
        // Only these three are accepted because attachContent and detachContent cast to them to
        // add and remove the overlay.
        if(!(rootView instanceof LinearLayout) && !(rootView instanceof RelativeLayout) && !(rootView instanceof FrameLayout)){
            throw new IllegalArgumentException("参数rootView只支持LinearLayout, RelativeLayout, FrameLayout中的一个");
        }
        if(context == null){
            throw new NullPointerException("参数context不能为空");
        }
        this.context = context;
        this.listener = listener;
        this.rootView = rootView;
        initViews();
    }

    /**
     * 初始化内嵌子view
     */
    private void initViews(){
        if(rootView == null){
            return;
        }
        inflater = LayoutInflater.from(context);
        // Inflated with the root as parent only to get matching layout params; attachContent does
        // the actual adding.
        contentLayout = (RelativeLayout) inflater.inflate(R.layout.common_request, (ViewGroup)rootView, false);
        promptContainer = (LinearLayout) contentLayout.findViewById(R.id.ll_commonPrompt);
        loadingView = (LoadingView)contentLayout.findViewById(R.id.loadingView);
        attachContent();
    }

    /**
     * 向根容器中添加内嵌子view
     */
    private void attachContent(){
        if(rootView == null){
            return;
        }

        // When the overlay is already a child of the root, only the loading look is reset. If it
        // sits in some other parent nothing happens, since adding a view that already has a parent
        // throws.
        if(contentLayout.getParent()!=null) {
            if(contentLayout.getParent()==rootView) {
                loadingView.setVisibility(View.VISIBLE);
                promptContainer.setVisibility(View.GONE);
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
            promptContainer.setVisibility(View.GONE);

            // In a LinearLayout the overlay goes first so it comes ahead of the other children in
            // the flow. In a RelativeLayout or FrameLayout it goes last so it is drawn on top of
            // them.
            if(rootView instanceof LinearLayout){
                ((LinearLayout) rootView).addView(contentLayout, 0);
            } else if(rootView instanceof RelativeLayout){
                RelativeLayout layout = (RelativeLayout) rootView;
                layout.addView(contentLayout, layout.getChildCount());
            } else if(rootView instanceof FrameLayout){
                FrameLayout layout = (FrameLayout) rootView;
                layout.addView(contentLayout, layout.getChildCount());
            } else {
                throw new IllegalArgumentException("不支持的容器");
            }
        }
    }

    /**
     * 从根容器中脱离内嵌子view
     */
    private void detachContent(){
        if(rootView == null){
            return;
        }

        // removeView on a view that is not a child does nothing, so a repeated hideLoading only
        // stops the animation again.
        if(rootView instanceof LinearLayout){
            ((LinearLayout) rootView).removeView(contentLayout);
        } else if(rootView instanceof RelativeLayout){
            ((RelativeLayout) rootView).removeView(contentLayout);
        } else if(rootView instanceof FrameLayout){
            ((FrameLayout) rootView).removeView(contentLayout);
        } else {
            throw new IllegalArgumentException("不支持的容器");
        }
    }

    /**
     * Reattaches the overlay if a previous hideLoading removed it, then forces the loading look
     * even when it was already attached.
     */
    @Override
    public void showLoading() {
        if(rootView == null || loadingView == null){
            return;
        }
        setState(0);
        attachContent();
        promptContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        if(state == 0){
            loadingView.startLoading();
        }
    }

    @Override
    public void hideLoading() {
        setState(1);
        // Detaching takes both the animation and any prompt off the screen; the next show call
        // reattaches the overlay.
        detachContent();
        loadingView.stopLoading();
    }

    @Override
    public void showNetworkError(String message) {
        View promptView = getPromptView();
        ImageView iv_warning = (ImageView) promptView
                .findViewById(R.id.iv_warning);
        TextView tv_warning = (TextView) promptView
                .findViewById(R.id.tv_warning);
        Button bt_refresh = (Button) promptView.findViewById(R.id.bt_refresh);
        iv_warning.setImageResource(R.drawable.no_network);
        bt_refresh.setVisibility(View.VISIBLE);
        tv_warning.setText(message);
        // For network errors only the refresh button triggers a retry.
        bt_refresh.setOnClickListener(this);
        showPromptView(promptView);
    }

    public void showMessageRes(int warningRes) {
        // If the Activity is finishing, the resource lookup is skipped and a fixed text is shown
        // instead.
        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                showWarning("unknown exception");
                return;
            }
        }
        showWarning(context.getString(warningRes));
    }

    @Override
    public void showWarning(String message) {
        View promptView = getPromptView();
        // For warnings the whole prompt view is clickable and calls onRetry, while the refresh
        // button is hidden.
        promptView.setOnClickListener(this);
        ImageView iv_warning = (ImageView) promptView.findViewById(R.id.iv_warning);
        TextView tv_warning = (TextView) promptView.findViewById(R.id.tv_warning);
        Button bt_refresh = (Button) promptView.findViewById(R.id.bt_refresh);
        iv_warning.setImageResource(R.drawable.common_warning);
        tv_warning.setText(message);
        bt_refresh.setVisibility(View.GONE);
        showPromptView(promptView);
    }

    private View getPromptView() {
        if (promptViewRef != null) {
            View promptView = promptViewRef.get();
            if (promptView != null) {
                return promptView;
            }
        }
        // Inflated against promptContainer for its layout params but not attached; showPromptView
        // adds it.
        View promptView = inflater.inflate(R.layout.common_prompt, promptContainer, false);
        promptViewRef = new SoftReference<View>(promptView);
        return promptView;
    }

    private void showPromptView(View promptView) {
        if (promptView != null) {
            // attachContent may reset the loading look, so the container is made visible after it.
            // removeAllViews then keeps exactly one prompt inside.
            attachContent();
            promptContainer.setVisibility(View.VISIBLE);
            if (promptContainer != null) {
                promptContainer.removeAllViews();
                promptContainer.addView(promptView);
            }
            // stopLoading also sets the LoadingView to GONE, which leaves only the prompt visible.
            loadingView.stopLoading();
        }
    }

    private void setState(int state) {
        this.state = state;
    }

    /**
     * Shared by the refresh button and the warning prompt; when no listener is set, clicks do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onRetry();
        }
    }

    /**
     * Implemented by the caller to reload after an error or warning.
     */
    public interface RetryListener {
        void onRetry();
    }

}
