/*
 * Modal loading dialog that shows a spinner with an optional message; the back key closes it only
 * when it was built cancelable.
 */
package com.drasavia.courier.basicModule.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.mobile.common.utils.StringUtil;

/**
 * 加载框
 */
public class LoadingDialog extends Dialog {

    private View contentView;

    private TextView messageView;

    private ProgressBar progressBar;

    /**
     * The two-argument form is cancelable.
     */
    public LoadingDialog(Context context, String content) {
        this(context, content, true);
    }

    /**
     * @param cancelable 是否可取消，为true时按返回键关闭对话框
     */
    public LoadingDialog(Context context, String content, boolean cancelable) {
        super(context, R.style.ProgressiveDialog);

        contentView = getLayoutInflater().inflate(R.layout.common_progress_view, null);

        setContentView(contentView);

        contentView.setBackgroundResource(R.drawable.common_translucent_progressive_dialog_bg);

        // The progress layout must use android.R.id.text1 and android.R.id.progress, since the
        // message is set below without a null check.
        messageView = (TextView) findViewById(android.R.id.text1);

        progressBar = (ProgressBar) findViewById(android.R.id.progress);

        messageView.setText(content);

        // Empty content hides the message, so only the spinner shows.
        if (StringUtil.isEmpty(content)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }

        setCancelable(cancelable);
        // Taps outside never close it; the back key is handled by CancelOnBackListener.
        setCanceledOnTouchOutside(false);

        setOnKeyListener(new CancelOnBackListener(this, cancelable));
    }


}
