/*
 * Login screen that checks a phone and password, posts them to the normal-login endpoint with
 * login_type phone, and routes the user by courier status. The request goes through HttpHelper
 * with a LoginCallback that is given this activity. checkCourierStatus takes a UserInfo and either
 * opens PerfectInformationActivity for a result or goes to HomeActivity. Any OK result from an
 * activity started for a result leads to HomeActivity. Back runs the default handling and then
 * closes all of the application's activities.
 */
package com.drasavia.courier.common.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.BaseActivity;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.util.Validator;
import com.drasavia.courier.basicModule.view.LoadingDialog;
import com.drasavia.courier.common.entity.UserInfo;
import com.drasavia.courier.home.CourierApplication;
import com.drasavia.courier.home.HomeActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static int REQUEST_REGISTER = 100;

    private static int REQUEST_PERFECT_INFO = 100;

    /**
     * Courier review states checked in checkCourierStatus. Only values 1 to 4 let a user through
     * to the home screen; 0 or any other value sends them to complete their profile.
     */
    public static int STATUS_INCOMPLETE = 0;
    public static int STATUS_REVIEWING = 1;
    public static int STATUS_REVIEWING_AGAIN = 2;
    public static int STATUS_REJECTED = 3;
    public static int STATUS_APPROVED = 4;

    private EditText phoneInput;

    private EditText passwordInput;

    private TextView fastRegisterText;

    private TextView forgotPasswordText;

    private Button loginButton;

    private String phone, password;

    private LoadingDialog loadingDialog = null;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        phoneInput = (EditText) findViewById(R.id.et_phoneNumber);
        passwordInput = (EditText) findViewById(R.id.et_psw);
        fastRegisterText = (TextView) findViewById(R.id.tv_fastRister);
        forgotPasswordText = (TextView) findViewById(R.id.tv_forgetPSW);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        fastRegisterText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, this.getResources().getString(R.string.loading_text));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public Integer getContainerId() {
        return null;
    }

    @Override
    public Fragment getDefaultFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fastRister:
                // Started for a result: an OK result is handled in onActivityResult and goes to
                // the home screen.
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;

            case R.id.tv_forgetPSW:
                // Started without awaiting a result, so the user stays on this login screen after
                // returning.
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;

            case R.id.btn_login:
                // Fields are trimmed, so a password with leading or trailing spaces is counted and
                // sent without them.
                phone = phoneInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getApplication(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Validator.isPhoneNumber(phone)) {
                    Toast.makeText(getApplication(), "手机号格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getApplication(), "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same 6 to 20 character rule as password reset: a 5-character password fails here
                // and a 21-character one fails the next check.
                if (password.length() < 6) {
                    Toast.makeText(getApplication(), "密码不能小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password.length() > 20) {
                    Toast.makeText(getApplication(), "密码不能大于20位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Validator.isValidPassword(password)) {
                    Toast.makeText(getApplication(), "密码输入错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                login();
                break;
        }

    }

    private void login() {
        final String url = "https://account.example/capp/login/normal";
        final Map<String, String> params = new HashMap<String, String>();
        // The endpoint uses login_type to know the login is by phone and password.
        params.put("login_type", "phone");
        params.put("phone", phone);
        params.put("password", password);
        HttpHelper.getInstance().request(this, 100, url, params, new LoginCallback(this, this));
    }

    protected void checkCourierStatus(UserInfo userInfo) {
        // No courier record yet: the user is sent to complete their profile with isFirst set to
        // true.
        if (userInfo.courier == null) {
            Intent intent = new Intent(this, PerfectInformationActivity.class);
            intent.putExtra("isFirst", true);
            startActivityForResult(intent, REQUEST_PERFECT_INFO);
        } else if (userInfo.courier.status != STATUS_REVIEWING && userInfo.courier.status != STATUS_REVIEWING_AGAIN && userInfo.courier.status != STATUS_REJECTED && userInfo.courier.status != STATUS_APPROVED) {
            Intent intent = new Intent(this, PerfectInformationActivity.class);
            intent.putExtra("isFirst", true);
            startActivityForResult(intent, REQUEST_PERFECT_INFO);
        } else {
            //登录成功，跳转到首页
            startActivity(new Intent(this, HomeActivity.class));
            // Finishing removes the login screen, so back from the home screen does not return to
            // it.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so an OK result from registration or from profile completion
        // opens the home screen alike.
        if(resultCode==RESULT_OK){
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so the application's other open screens are closed
        // too.
        CourierApplication.getInstance().finishAllActivities();
    }
}
