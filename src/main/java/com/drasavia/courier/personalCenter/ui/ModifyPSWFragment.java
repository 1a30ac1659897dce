/*
 * Lets the user change the password. onClick reads three fields, runs the checks in a fixed order
 * and shows a toast for the first one that fails. Only when every check passes does it send the
 * old and new passwords to the update endpoint, with ModifyPasswordCallback handling the reply.
 * doService is empty, so nothing is loaded when the fragment opens.
 */
package com.drasavia.courier.personalCenter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.basicModule.util.Validator;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码片段
 */
public class ModifyPSWFragment extends FastHeaderFragment implements View.OnClickListener {
    private EditText oldPswEdit;
    private EditText newPswEdit;
    private EditText confirmPswEdit;
    private Button confirmButton;

    @Override
    public void initData() {
        getHeader().setTitle("修改密码");

    }

    @Override
    public void initView() {
        oldPswEdit = (EditText) findViewById(R.id.et_psw);
        newPswEdit = (EditText) findViewById(R.id.et_newPSW);
        confirmPswEdit = (EditText) findViewById(R.id.et_comfirmPSW);
        confirmButton = (Button) findViewById(R.id.btn_comfirm);
        confirmButton.setOnClickListener(this);

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_personal_modify_psw;
    }

    @Override
    public void doService() {

    }

    public void onClick(View view) {
        // All three inputs are trimmed, so leading or trailing spaces do not count toward length
        // and are not sent.
        String oldPsw = oldPswEdit.getText().toString().trim();
        String newPsw = newPswEdit.getText().toString().trim();
        String confirmPsw = confirmPswEdit.getText().toString().trim();
        // The old password is fully checked before the new one, and only one toast appears per
        // tap. For example, an old password of "abc" stops at the 6-character check even if the
        // new fields are empty.
        if (TextUtils.isEmpty(oldPsw)) {
            Toast.makeText(mContext, getResources().getString(R.string.old_pwd_is_not_null), Toast.LENGTH_SHORT).show();
        } else if (oldPsw.length() < 6) {
            Toast.makeText(mContext.getApplication(), "原始密码不能小于6位", Toast.LENGTH_SHORT).show();
        } else if (oldPsw.length() > 20) {
            Toast.makeText(mContext.getApplication(), "原始密码不能大于20位", Toast.LENGTH_SHORT).show();
        } else if (!Validator.isValidPassword(oldPsw)) {
            Toast.makeText(mContext, getResources().getString(R.string.deatils_nickname_update_length_check), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPsw)) {
            Toast.makeText(mContext, getResources().getString(R.string.new_pwd_is_not_null), Toast.LENGTH_SHORT).show();
        } else if (newPsw.length() < 6) {
            Toast.makeText(mContext.getApplication(), "新密码不能小于6位", Toast.LENGTH_SHORT).show();
        } else if (newPsw.length() > 20) {
            Toast.makeText(mContext.getApplication(), "新密码不能大于20位", Toast.LENGTH_SHORT).show();
        } else if (!Validator.isValidPassword(newPsw)) {
            Toast.makeText(mContext, getResources().getString(R.string.deatils_nickname_update_length_check), Toast.LENGTH_SHORT).show();
        } else if (oldPsw.equals(newPsw)) {
            Toast.makeText(mContext, getResources().getString(R.string.new_password_same_old_password_warn), Toast.LENGTH_SHORT).show();
        } else if (!newPsw.equals(confirmPsw)) {
            Toast.makeText(mContext, getResources().getString(R.string.pwass_two_warn), Toast.LENGTH_SHORT).show();
        } else {
            requestPasswordUpdate(oldPsw, newPsw);
        }
    }

    private void requestPasswordUpdate(String oldPsw, String newPsw) {
        Map<String, String> params = new HashMap<String, String>();
        // Only these two parameters are put in the map; no user id is added here.
        params.put("old_password", oldPsw);
        params.put("new_password", newPsw);
        HttpHelper.getInstance().request(mContext, 100, "https://account.courier.example/capp/password/update", params, new ModifyPasswordCallback(this,mContext));
    }

}
