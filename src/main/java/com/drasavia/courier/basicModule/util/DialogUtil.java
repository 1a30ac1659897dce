/*
 * Builds dialogs on the shared CommonDialog style, most of them from the common_dialog layout with
 * a title, a message and one or two buttons. Each button first runs its optional
 * OnButtonClickListener and then dismisses the dialog. Only showRegisterSuccessDialog shows its
 * dialog itself; every other method returns the dialog unshown, and the caller must call show(). A
 * missing title falls back to R.string.prompt.
 */
package com.drasavia.courier.basicModule.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.mobile.common.utils.StringUtil;

/**
 * @Desc : 用于创建不同的dialog
 */
public class DialogUtil {

	/**
	 * 显示可以点击确定和取消的对话框
	 * @param context       该dialog所在的上下文
	 * @param title         未使用，标题为默认提示
	 * @param msg           对话框的中间提示信息
	 * @param okListener    对话框点击确定的事件
	 * @param cancelListener    对话框点击取消的事件
	 */
	public static Dialog showConfirmDialog(Context context, String title, String msg, OnButtonClickListener okListener, OnButtonClickListener cancelListener) {
		// Checked here because context.getString below would run before the null check in
		// showCustomConfirmDialog.
		if (context == null) {
			throw new NullPointerException("Context should not be null...");
		}
		// The title argument is not passed on: null goes in, so the dialog always shows the
		// default prompt title.
		return showCustomConfirmDialog(context, null, msg, context.getString(R.string.ok), okListener, context.getString(R.string.cancel), cancelListener);
	}

    /**
     * 显示可以点击确定和取消的对话框
     * @param context    该dialog所在的上下文
     * @param title      对话框标题
     * @param msg           对话框的中间提示信息
     * @param okStr         确定按钮上面的文字
     * @param okListener    对话框点击确定的事件
     * @param cancelStr     取消按钮上面的文字
     * @param cancelListener 对话框点击取消的事件
     */
    public static Dialog showCustomConfirmDialog(Context context, String title, String msg, String okStr, final OnButtonClickListener okListener,
                                                 String cancelStr, final OnButtonClickListener cancelListener) {
        // Only the null check matters here: a dialog on the application context has no window
        // token to show with, so a finishing Activity is still used as it is.
        isContextAlive(context);

        // A new dialog and view are built on every call; nothing is shared between calls.
        final Dialog dialog = new Dialog(context, R.style.CommonDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
        TextView t = (TextView) view.findViewById(R.id.tv_title);
        if (StringUtil.isEmpty(title)) {
            title = context.getString(R.string.prompt);
        }
        // The title view is made visible whatever its default in the layout.
        t.setVisibility(View.VISIBLE);
        t.setText(title);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(msg);

        Button ok = (Button) view.findViewById(R.id.btn_ok);
        // An empty okStr keeps the button text defined in the layout.
        if (!TextUtils.isEmpty(okStr)) {
            ok.setText(okStr);
        }
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick();
                }
                // dismiss runs after the listener, so a listener that throws leaves the dialog
                // open.
                dialog.dismiss();
            }
        });

        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelStr)) {
            cancel.setText(cancelStr);
        } else {
            // With no cancel text the button is hidden, giving a one-button dialog; its listener
            // is still attached but cannot be clicked.
            cancel.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
                dialog.dismiss();
            }
        });

        // Closing by an outside touch or the back key calls neither listener, since no cancel
        // listener is set on the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.setContentView(view);
        return dialog;
    }

	/**
	 * 显示警告提示框
	 */
	public static Dialog showAlertDialog(Context context, String title, String msg, OnButtonClickListener okListener) {
		// context.getString runs before isContextAlive, so a null context fails here with the
		// platform's NullPointerException rather than the custom message.
		return showAlertDialogWithButton(context, title, msg, context.getString(R.string.ok), okListener);
	}

	/**
	 * 显示警告提示框
	 */
	public static Dialog showAlertDialogWithButton(Context context, String title, String msg, String okStr, final OnButtonClickListener okListener) {
		isContextAlive(context);
		final Dialog dialog = new Dialog(context, R.style.CommonDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
		TextView t = (TextView) view.findViewById(R.id.tv_title);
		if (StringUtil.isEmpty(title)) {
			title = context.getString(R.string.prompt);
		}
		t.setText(title);
		t.setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.tv_msg)).setText(msg);

		Button ok = (Button) view.findViewById(R.id.btn_ok);
		// Unlike showCustomConfirmDialog, okStr is set even when null or empty, which gives a
		// button with no text.
		ok.setText(okStr);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onClick();
				}
				dialog.dismiss();
			}
		});
		// The line view and the cancel button are hidden, leaving the OK button alone.
		view.findViewById(R.id.line).setVisibility(View.GONE);
		view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * 展示含有额外信息的dialog
	 */
	public static Dialog showExtraInfoDialog(Context context, String title, String msg, SpannableString extraInfo, String okStr, final OnButtonClickListener okListener,
			String cancelStr, final OnButtonClickListener cancelListener) {
		isContextAlive(context);
		final Dialog dialog = new Dialog(context, R.style.CommonDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
		TextView t = (TextView) view.findViewById(R.id.tv_title);
		if (StringUtil.isEmpty(title)) {
			title = context.getString(R.string.prompt);
		}
		t.setText(title);
		t.setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.tv_msg)).setText(msg);
		TextView tvExtraInfo = (TextView) view.findViewById(R.id.tv_extraInfo);
		// The extra text is shown only when it is non-empty, and setText keeps the
		// SpannableString's spans.
		if (extraInfo != null && extraInfo.length() > 0) {
			tvExtraInfo.setVisibility(View.VISIBLE);
			tvExtraInfo.setText(extraInfo);
		} else {
			tvExtraInfo.setVisibility(View.GONE);
		}
		Button ok = (Button) view.findViewById(R.id.btn_ok);
		ok.setText(okStr);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onClick();
				}
				dialog.dismiss();
			}
		});
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		// cancelStr is set as given, and the cancel button is always shown here.
		cancel.setText(cancelStr);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick();
				}
				dialog.dismiss();
			}
		});
		cancel.setVisibility(View.VISIBLE);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * 显示拨打电话提示框
	 */
	public static Dialog showCallDialog(final Context context, final String phone, final OnButtonClickListener okListener, final OnButtonClickListener cancelListener) {
		// The phone number fills the placeholder in call_phone_holder.
		String msg = context.getString(R.string.call_phone_holder, phone);
		return showConfirmDialog(context, null, msg, new DialogUtil.OnButtonClickListener() {
			@Override
			public void onClick() {
				// ACTION_CALL places the call directly rather than opening the dialer, and
				// requires the CALL_PHONE permission. The call starts before okListener runs and
				// before the dialog is dismissed.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				context.startActivity(intent);
				if (okListener != null) {
					okListener.onClick();
				}
			}
		}, new DialogUtil.OnButtonClickListener() {
			@Override
			public void onClick() {
				if (cancelListener != null) {
					cancelListener.onClick();
				}
			}
		});
	}


    /**
     * 注册成功的提示
     */
    public static Dialog showRegisterSuccessDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.CommonDialog);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_register_success, null));
        // show() runs before both flags are set to false, so neither an outside touch nor the back
        // key closes it; only code holding the returned dialog can dismiss it.
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 显示选择照片dialog
     *
     * @param context
     * @param listener 消息响应事件
     */
    public static Dialog showSelectPhotoDialog(Context context, android.view.View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.CommonDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_select_photo, null);
        TextView takePhoto = (TextView) layout.findViewById(R.id.tv_takePhoto);
        TextView selectPhoto = (TextView) layout.findViewById(R.id.tv_selectPhoto);
        // Both options share one listener, which must tell them apart by the clicked view. Neither
        // click dismisses the dialog here, so the caller has to dismiss the returned dialog.
        takePhoto.setOnClickListener(listener);
        selectPhoto.setOnClickListener(listener);

        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }



    /**
     * 判断上下文状态
     */
    private static boolean isContextAlive(Context context) {
        if (context == null) {
            throw new NullPointerException("context should not be null...");
        }
        // A context that is not an Activity, such as the application context, counts as alive.
        return !(context instanceof Activity && ((Activity) context).isFinishing());
    }

	public interface OnButtonClickListener {
		/**
		 * Takes no arguments and is called before the dialog is dismissed.
		 */
		void onClick();// 点击之后的事件
	}



}
