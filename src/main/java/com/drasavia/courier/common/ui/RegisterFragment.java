/*
 * Registers a new courier account: the user enters a phone number, requests a verification code,
 * enters that code and a password, picks an express company and supplies an ID photo, then submits
 * everything in one upload. Each click goes through one onClick switch. The code request posts the
 * phone with RegisterSendCodeCallback and an ExistingUserErrorMatcher, and registration uploads
 * with RegisterCallback. Company and photo results come back through onActivityResult under codes
 * 300, 100 (camera) and 101 (gallery), which set expressCompany and the preview.
 * submitRegistration then sends the phone, code and password fields that onClick stored.
 */
package com.drasavia.courier.common.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.basicModule.util.BitmapUtil;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.basicModule.util.Validator;
import com.drasavia.courier.basicModule.view.LoadingDialog;
import com.drasavia.courier.common.entity.ExpressCompany;
import com.drasavia.courier.common.entity.TimeModel;
import com.drasavia.courier.home.CourierApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
public class RegisterFragment extends FastHeaderFragment implements View.OnClickListener {
    // 输入框电话
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    // 选择所属快递
    private LinearLayout chooseExpressLayout;
    private TextView expressNameText;
    private ImageView expressArrowImage;
    // 身份证照片
    private TextView idPhotoHint;
    private ImageView idPhotoImage;
    private Dialog photoDialog;
    /**
     * Camera output target, set when the capture intent is sent and cleared after its result is
     * handled.
     */
    private File photoFile = null;
    /**
     * The scaled ID photo, in the app's own files; its existence is what submitRegistration tests.
     */
    private File idCardFile = new File(CourierApplication.getInstance().getFilesDir(), "/IDCardPhoto.jpg");
    // 注册
    private Button registerButton;
    // 协议
    private TextView agreementText;
    // 发送验证码
    Button sendCodeButton;

    // 手机号，密码，验证码,快递名称
    private String phone, code, password, expressName;
    // 快递公司
    private ExpressCompany expressCompany;
    // 稍等一会的 Dialog
    private LoadingDialog loadingDialog = null;
    Dialog dialog;
    // 计时器的 model
    TimeModel countdownModel;
    /**
     * Built once, at field initialization, with a reference to this fragment.
     */
    Handler handler = new RegisterResultHandler(this);

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // 手机号
        phoneEdit = (EditText) findViewById(R.id.et_phoneNumber);
        // 验证码
        codeEdit = (EditText) findViewById(R.id.et_verificationCode);
        // 发送验证码
        sendCodeButton = (Button) findViewById(R.id.btn_verificationCode);
        sendCodeButton.setOnClickListener(this);
        // 密码
        passwordEdit = (EditText) findViewById(R.id.et_psw);
        // 选择所属快递
        chooseExpressLayout = (LinearLayout) findViewById(R.id.ll_chooseExpress);
        chooseExpressLayout.setOnClickListener(this);
        expressNameText = (TextView) findViewById(R.id.tv_chooseExpress);
        expressArrowImage = (ImageView) findViewById(R.id.iv_chooseExpress);
        expressArrowImage.setOnClickListener(this);
        // 身份证照片
        idPhotoHint = (TextView) findViewById(R.id.tv_idPhoto);
        idPhotoImage = (ImageView) findViewById(R.id.iv_idPhoto);
        idPhotoImage.setOnClickListener(this);
        registerButton = (Button) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        // 协议
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        agreementText.setOnClickListener(this);

        // 稍等一会的 Dialog
        if (loadingDialog == null) {
            // Created only when still null, so a repeated initView reuses the same dialog; its
            // message is the loading_text string.
            loadingDialog = new LoadingDialog(mContext, getResources().getString(R.string.loading_text));
        }
    }

    @Override
    public void doService() {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_register;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 发送验证码
            case R.id.btn_verificationCode:
                // Stored in the field because sendVerificationCode reads the phone from there, not
                // from the EditText.
                phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(mContext.getApplication(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!Validator.isPhoneNumber(phone)) {
                    Toast.makeText(mContext.getApplication(), "手机号格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    sendVerificationCode();
                }
                break;
            // 选择所属快递
            case R.id.ll_chooseExpress:
            // Both the row and its arrow open the company chooser under request code 300.
            case R.id.iv_chooseExpress:
                Intent intent = new Intent(mContext, ChooseExpressActivity.class);
                startActivityForResult(intent, 300);
                break;
            case R.id.iv_idPhoto:
                // This fragment is passed as the dialog's listener, so the tv_takePhoto and
                // tv_selectPhoto cases below receive its clicks.
                photoDialog = DialogUtil.showSelectPhotoDialog(getActivity(), this);
                photoDialog.show();
                break;
            // 拍照
            case R.id.tv_takePhoto:
                // The null check covers the case where no dialog has been created yet.
                if (null != photoDialog)
                    photoDialog.dismiss();
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoFile = new File(Environment.getExternalStorageDirectory(), "IDCardPhoto" + ".jpg");
                // The camera writes its full-size image to photoFile, and case 100 reads it from
                // that path.
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(imageCaptureIntent, 100);
                break;
            // 从相册中选择图片
            case R.id.tv_selectPhoto:
                if (null != photoDialog)
                    photoDialog.dismiss();
                // ACTION_GET_CONTENT with the OPENABLE category asks for an image that can be
                // opened as a stream; the chosen Uri returns to case 101.
                Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
                i.addCategory("android.intent.category.OPENABLE");
                i.setType("image/*");
                startActivityForResult(i, 101);
                break;
            // 协议
            case R.id.tv_agreement:
                Intent agreementIntent = new Intent(mContext, ProtocolActivity.class);
                startActivity(agreementIntent);
                break;
            case R.id.btn_register:
                // All four values are stored before validation, so submitRegistration sends
                // exactly the trimmed values that passed the checks.
                phone = phoneEdit.getText().toString().trim();
                code = codeEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                expressName = expressNameText.getText().toString().trim();
                // Checks run in order and only the first failure is shown; for example, a
                // 5-character code stops at the code-length check before the password is examined.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(mContext.getApplication(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!Validator.isPhoneNumber(phone)) {
                    Toast.makeText(mContext.getApplication(), "手机号格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(mContext.getApplication(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (code.length() < 6) {
                    Toast.makeText(mContext.getApplication(), "验证码不正确", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(mContext.getApplication(), "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6) {
                    Toast.makeText(mContext.getApplication(), "密码不能小于6位", Toast.LENGTH_SHORT).show();
                } else if (password.length() > 20) {
                    Toast.makeText(mContext.getApplication(), "密码不能大于20位", Toast.LENGTH_SHORT).show();
                } else if (!Validator.isValidPassword(password)) {
                    Toast.makeText(mContext.getApplication(), "密码输入错误", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(expressName)) {
                    Toast.makeText(mContext.getApplication(), "快递公司不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    submitRegistration();
                }
                break;
        }
    }

    // 提交注册信息
    private void submitRegistration() {
        // The photo is tested only after all field checks in onClick have passed.
        if (!idCardFile.exists()) {
            Toast.makeText(mContext.getApplication(), "请上传身份证照片", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> formParams = new HashMap<String, String>();
            formParams.put("phone", phone);
            formParams.put("password", password);
            formParams.put("pcode", code);
            // Concatenating with "" turns the id into its string form for the form map.
            formParams.put("express_id", "" + expressCompany.id);
            HashMap<String, File> photoParams = new HashMap<>();
            photoParams.put("idcard_image", idCardFile);
            // Sends the ID photo as a file entry alongside the four form fields; RegisterCallback
            // receives the response.
            HttpHelper.upload(mContext, 100, "https://uc.courier.example/capp/register/phone", photoParams, formParams, new RegisterCallback(this,mContext));
        }

    }

    // 发送验证码
    private void sendVerificationCode() {
        Map<String, String> formParams = new HashMap<>();
        // phone is the field that onClick set and validated just before this call.
        formParams.put("phone", phone);
        // setErrorHandler is chained inside the call, so whatever it returns is what request
        // receives as the callback.
        HttpHelper.getInstance().request(mContext, 100, "https://uc.courier.example/capp/register/send_pcode", formParams, new RegisterSendCodeCallback(this,mContext)
                .setErrorHandler(new ExistingUserErrorMatcher(this)));
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // No case checks resultCode; a cancelled request shows up as a missing file or a null
        // intent instead.
        switch (requestCode) {
            case 100:
                // A cancelled capture leaves no file, so it goes straight to clearing photoFile.
                if (photoFile != null && photoFile.exists()) {
                    // 图片被解压缩后的宽度
                    int targetWidth = 320;
                    // Decodes from the file path, with the Uri argument null, to a bitmap scaled
                    // for a 320-pixel target width for the preview.
                    Bitmap bitmap = BitmapUtil.decodeScaledBitmap(mContext, null, photoFile.getAbsolutePath(), targetWidth);
                    idPhotoImage.setImageBitmap(bitmap);
                    // Its scaled copy now stands in idCardFile; the camera's copy in shared storage goes.
                    photoFile.delete();
                }
                // Reset on every case-100 result so a later result cannot pick up an old path.
                photoFile = null;
                break;
            case 101:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            //修改图片尺寸 到压缩图片的参数
                            int targetWidth = 320;
                            // Decodes from the Uri with the path argument null; any exception is
                            // shown to the user as a wrong image format.
                            Bitmap bitmap = BitmapUtil.decodeScaledBitmap(mContext, uri, null, targetWidth);
                            if (bitmap != null) {
                                idPhotoImage.setImageBitmap(bitmap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext.getApplicationContext(), "请选择正确的图片格式", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 直接通过extras获取图片的位图（未压缩）
                        Bundle extras = data.getExtras();
                        // Without a Uri, only a bitmap in the "data" extra is tried; it is passed
                        // to BitmapUtil.saveToSdCard and shown unscaled.
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");
                            if (photo != null) {
                                BitmapUtil.saveToSdCard(photo);
                                idPhotoImage.setImageBitmap(photo);
                            }
                        } else {
                            Toast.makeText(mContext.getApplicationContext(), "请选择正确的图片格式", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                break;
            // 选择所属快递公司
            case 300:
                if (data != null) {
                    // The chooser returns the company as a Serializable extra under
                    // "ExpressCompany", and the label changes only when one is present.
                    expressCompany = (ExpressCompany) data.getSerializableExtra("ExpressCompany");
                    if (expressCompany != null)
                        expressNameText.setText(expressCompany.name);
                }
                break;
            default:
                break;
        }
        // Super runs after the cases, so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // With the file deleted, a new visit needs a new photo before submitRegistration will
        // upload.
        if (idCardFile.exists())
            idCardFile.delete();
        super.onDestroy();
    }
}
