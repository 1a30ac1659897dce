/*
 * Centered frame animation used as a loading indicator. startLoading puts the loading animation on
 * an inner image the first time, starts it and shows the view. stopLoading stops it and hides the
 * view, and isLoading reports whether it is running.
 */
package com.drasavia.courier.basicModule.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drasavia.courier.R;

/**
 * 加载中的动画
 */
public class LoadingView extends LinearLayout {

    private ImageView imageView;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * defStyle is not passed on; all constructors share init.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        Context context = getContext();
        // A negative top margin of margin_30 lifts the image above the exact center of the view.
        params.topMargin = context == null ? 0 : context.getResources().getDimensionPixelSize(R.dimen.margin_30) * (-1);
        imageView.setLayoutParams(params);
        addView(imageView);
    }

    public void startLoading() {
        if (imageView != null) {
            // The cast needs the image's drawable to be an AnimationDrawable. R.anim.loading is
            // loaded only while no drawable is set, and that drawable is reused afterwards.
            AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
            if (animation == null) {
                imageView.setImageResource(R.anim.loading);
                animation = (AnimationDrawable) imageView.getDrawable();
            }
            imageView.clearAnimation();
            animation.start();
            setVisibility(View.VISIBLE);
        }
    }

    public void stopLoading() {
        if (imageView != null) {
            AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
            if (animation != null) {
                animation.stop();
            }
            imageView.clearAnimation();
            // Setting GONE here is what hides the indicator inside LoadingAnimUtil's overlay.
            setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when no animation has ever been set.
     */
    public boolean isLoading() {
        boolean running = false;
        if (imageView != null) {
            AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
            if (animation != null) {
                running = animation.isRunning();
            }
        }
        return running;
    }

}
