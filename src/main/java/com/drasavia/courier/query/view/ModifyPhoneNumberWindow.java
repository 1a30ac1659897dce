/*
 * Pops up a form that shows a delivery order's old phone and takes a new one. Confirm strips "-"
 * from the input, checks it with StringUtil.isMobileNumber, and posts order_id and consignee_phone
 * to the update URL. UpdatePhoneCallback then closes the popup when the request finishes and, on
 * success, passes the new number to the registered PhoneModifyCallback.
 */
package com.drasavia.courier.query.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.common.format.DashFormatWatcher;
import com.drasavia.mobile.common.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ModifyPhoneNumberWindow extends PopupWindow {

    private View conentView;

    public interface PhoneModifyCallback {
        void onPhoneModified(String newPhone);
    }

    /**
     * This field and the ones below without private are package-visible, so ClearButtonWatcher and
     * UpdatePhoneCallback can read them.
     */
    Context mContext;

    PhoneModifyCallback onModifySuccCallback;

    TextView tv_oldPhone;
    EditText et_newPhone;
    ImageView iv_clearReceiverPhone;
    private ImageView iv_clearOldReceiverPhone;
    String orderID;

    public ModifyPhoneNumberWindow(final Context context, String orderID, String oldPhone) {
        this.mContext = context;
        this.orderID = orderID;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent view; the popup sets its own width and height below.
        conentView = inflater.inflate(R.layout.popup_query_modify_phone_number, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText get the keyboard; with outside-touchable, a tap outside the
        // popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Adjust-resize shrinks the window area when the keyboard opens, keeping the buttons in
        // view.
        setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A fully transparent background; PopupWindow needs a background drawable for outside
        // touches to dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        Button btn_cancel = (Button) conentView.findViewById(R.id.bt_cancelModifyPhone);
        Button btn_confirm = (Button) conentView.findViewById(R.id.bt_confirmToModifyPhone);

        tv_oldPhone = (TextView) conentView.findViewById(R.id.tv_oldPhone);
        iv_clearOldReceiverPhone = (ImageView) conentView.findViewById(R.id.iv_clearOldReceiverPhone);
        iv_clearOldReceiverPhone.setClickable(true);
        iv_clearOldReceiverPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_oldPhone.setText(null);
            }
        });
        tv_oldPhone.addTextChangedListener(new DashFormatWatcher(tv_oldPhone));

        // Set after the watcher is attached, so the initial number goes through DashFormatWatcher
        // too.
        tv_oldPhone.setText(oldPhone);

        et_newPhone = (EditText) conentView.findViewById(R.id.et_newPhone);
        iv_clearReceiverPhone = (ImageView) conentView.findViewById(R.id.iv_clearReceiverPhone);
        iv_clearReceiverPhone.setClickable(true);
        iv_clearReceiverPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_newPhone.setText(null);
            }
        });
        et_newPhone.addTextChangedListener(new DashFormatWatcher(et_newPhone));

        // Registered after the dash watcher, so it sees the text after any dash formatting when
        // deciding on the clear icon.
        et_newPhone.addTextChangedListener(new ClearButtonWatcher(this));

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newPhone = et_newPhone.getText().toString();
                // Empty input fails before any parsing. Otherwise dashes are removed before the
                // check, so "138-0000-0000" is tested as "13800000000".
                if (StringUtil.isEmpty(newPhone)
                        || !StringUtil.isMobileNumber(newPhone.replaceAll("-", ""))) {
                    Toast.makeText(context, R.string.common_please_input_right_phone_number, Toast.LENGTH_SHORT).show();
                } else {
                    // The number is sent without dashes, the same form that passed validation.
                    sendPhoneUpdate(newPhone.replaceAll("-", ""));
                }
            }


            // Declared inside the click listener, so it reaches orderID and mContext through the
            // enclosing window.
            private void sendPhoneUpdate(String newPhone) {
                String url = "http://orders.example/capp/order/update_phone";
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("order_id", orderID);
                parameters.put("consignee_phone", newPhone);
                // No request is made if the phone is invalid; the popup then stays open for
                // another try.
                HttpHelper.getInstance().request(mContext, null, url, parameters, new UpdatePhoneCallback(ModifyPhoneNumberWindow.this, mContext, mContext.getString(R.string.query_updating_the_receiver_phone), newPhone));
            }

        });
    }

    /**
     * Null, the default, means success only shows a toast.
     */
    public void setOnPhoneModifySuccCallback(PhoneModifyCallback onModifySuccCallback) {
        this.onModifySuccCallback = onModifySuccCallback;
    }
}
