/*
 * Lets a user reset a password by phone. One button asks the server to send a verification code,
 * and the other submits the phone, code and new password. Both buttons go through onClick, which
 * trims the inputs into the phone, code and password fields, checks them in order and stops at the
 * first failure with a toast. Requests go through HttpHelper with SendCodeCallback or
 * ResetPasswordCallback, each given this fragment. initView must run before any click, since it
 * looks up the inputs and wires both listeners.
 */
package com.drasavia.courier.common.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.basicModule.util.Validator;
import com.drasavia.courier.basicModule.view.LoadingDialog;
import com.drasavia.courier.common.entity.TimeModel;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordFragment extends FastHeaderFragment implements View.OnClickListener {

    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private Button confirmButton;
    /**
     * Left package-visible, like timeModel and loadingDialog, so classes in this package that
     * receive this fragment can reach them.
     */
    Button getCodeButton;
    TimeModel timeModel;
    /**
     * Filled by onClick just before a request; sendCode and resetPassword read these fields, so
     * they hold the values from the last click that passed validation.
     */
    private String phone,code,password;

    LoadingDialog loadingDialog=null;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        phoneInput=(EditText)findViewById(R.id.et_phoneNumber);
        codeInput=(EditText)findViewById(R.id.et_verificationCode);
        getCodeButton=(Button)findViewById(R.id.btn_verificationCode);
        getCodeButton.setOnClickListener(this);

        passwordInput=(EditText)findViewById(R.id.et_psw);
        confirmButton=(Button)findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        // The dialog is created once, even if initView runs again.
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog(mContext,getResources().getString(R.string.loading_text));
        }

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    public void doService() {

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Requesting a code needs only the phone; the code and password inputs are not read
            // here.
            case R.id.btn_verificationCode:
                phone=phoneInput.getText().toString().trim();
                // Emptiness is checked before format, so the user gets the more specific message.
                if(TextUtils.isEmpty(phone)){
                    Toast.makeText(mContext.getApplication(), "手机号不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!Validator.isPhoneNumber(phone)){
                    Toast.makeText(mContext.getApplication(), "手机号格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendCode();
                break;
            case R.id.btn_confirm:
                phone=phoneInput.getText().toString().trim();
                code=codeInput.getText().toString().trim();
                password =passwordInput.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    Toast.makeText(mContext.getApplication(), "手机号不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!Validator.isPhoneNumber(phone)){
                    Toast.makeText(mContext.getApplication(), "手机号格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(code)){
                    Toast.makeText(mContext.getApplication(), "验证码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a minimum of 6 characters is enforced here; a longer code is sent on to the
                // server unchanged.
                if(code.length()<6){
                    Toast.makeText(mContext.getApplication(),"验证码不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(password)){
                    Toast.makeText(mContext.getApplication(), "密码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed password must be 6 to 20 characters: 5 fails this check and 21 fails
                // the next. Validator.isValidPassword then judges the content.
                if(password.length() < 6){
                    Toast.makeText(mContext.getApplication(), "密码不能小于6位",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(password.length() >20){
                    Toast.makeText(mContext.getApplication(), "密码不能大于20位",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!Validator.isValidPassword(password)){
                    Toast.makeText(mContext.getApplication(), "密码输入错误",Toast.LENGTH_SHORT).show();
                    return;
                }
                resetPassword();
                break;
        }
    }

    private void sendCode(){
        String url= "https://account.example/capp/password/send_pcode";
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        HttpHelper.getInstance().request(mContext, 100, url, params, new SendCodeCallback(this));

    }
    private void resetPassword(){
        String url= "https://account.example/capp/password/reset";
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        // The server expects the verification code under the key pcode.
        params.put("pcode",code);
        params.put("password",password);
        HttpHelper.getInstance().request(mContext, 100, url, params, new ResetPasswordCallback(this));
    }


}
