/*
 * Lets a courier complete or resubmit registration data: it shows any rejection reason from the
 * stored user info, lets the user pick an express company and supply an ID photo, then uploads
 * both. Every click goes through one onClick switch; choosing a company or a photo starts another
 * activity whose result comes back to onActivityResult under request code 300, 100 (camera) or 101
 * (gallery). onActivityResult fills expressCompany and the preview image, and submitRegistration
 * later reads expressCompany and checks idCardFile before uploading with PerfectInfoCallback.
 * onDestroy deletes idCardFile, so a photo does not carry over to the next visit.
 */
package com.drasavia.courier.common.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.basicModule.util.BitmapUtil;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.common.entity.ExpressCompany;
import com.drasavia.courier.common.entity.UserInfo;
import com.drasavia.courier.common.util.UserUtils;
import com.drasavia.courier.home.CourierApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 完善信息
 */
public class PerfectInformationFragment extends FastHeaderFragment implements View.OnClickListener {
    // 资料被拒之后,会有拒绝理由
    private TextView hintText;
    // 选择所属快递
    private LinearLayout chooseExpressLayout;
    private TextView expressNameText;
    private ImageView expressArrowImage;
    private String expressName;
    /**
     * Set only from a company-chooser result under request 300; submitRegistration reads its id.
     */
    private ExpressCompany expressCompany;
    // 身份证照片
    private ImageView idPhotoImage;
    /**
     * Kept so the take-photo and select-photo handlers can dismiss the dialog they were tapped in.
     */
    private Dialog idPhotoDialog;
    /**
     * Camera output target, set just before the capture intent is sent and cleared once its result
     * is handled.
     */
    private File photoFile = null;
    /**
     * Submission checks this fixed path in the app's own files, not photoFile; the scaled copy of
     * a taken or picked photo is written here, so the latest one is uploaded.
     */
    private File idCardFile = new File(CourierApplication.getInstance().getFilesDir(), "/IDCardPhoto.jpg");
    // 提交注册
    private Button commitButton;
    // 协议
    private TextView agreementText;
    /**
     * Comes from the launching intent's "isFirst" extra and is false when that extra is absent.
     */
    private boolean isFirstLogin;

    @Override
    public void initData() {
        isFirstLogin = mContext.getIntent().getBooleanExtra("isFirst", false);
    }

    @Override
    public void initView() {
        // 被拒理由提示，第一次登录时不显示
        hintText = (TextView) findViewById(R.id.tv_hint);
        // 选择所属快递
        chooseExpressLayout = (LinearLayout) findViewById(R.id.ll_chooseExpress);
        chooseExpressLayout.setOnClickListener(this);
        expressNameText = (TextView) findViewById(R.id.tv_chooseExpress);
        expressArrowImage = (ImageView) findViewById(R.id.iv_chooseExpress);
        // 身份证照片
        idPhotoImage = (ImageView) findViewById(R.id.iv_idPhoto);
        idPhotoImage.setOnClickListener(this);
        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        // 协议
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        agreementText.setOnClickListener(this);

        // The reason is read from account.courier when account exists, otherwise from the
        // top-level courier; under account an empty reason is skipped, while the top-level reason
        // is set as is.
        if (UserUtils.getUserInfo().account != null) {
            if (UserUtils.getUserInfo().account.courier != null) {
                String rejectReason = UserUtils.getUserInfo().account.courier.reject_reason;
                if (!TextUtils.isEmpty(rejectReason))
                    hintText.setText(rejectReason);
            }
        } else if (UserUtils.getUserInfo().courier != null)
            hintText.setText(UserUtils.getUserInfo().courier.reject_reason);
        // This runs after the text is set, so on first login the hint is hidden whatever reason
        // was found.
        if (isFirstLogin) {
            hintText.setVisibility(View.GONE);
        }
    }
    @Override
    public void doService() {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_perfect_information;
    }

    @Override
    public void onClick(View view) {
        // The photo dialog is given this fragment as its listener, so its take and select buttons
        // are also handled in this switch.
        switch (view.getId()) {
            case R.id.ll_chooseExpress:
                Intent expressIntent = new Intent(mContext, ChooseExpressActivity.class);
                // Request code 300 ties the chooser's result to the company case in
                // onActivityResult.
                startActivityForResult(expressIntent, 300);
                break;
            case R.id.iv_idPhoto:
                // A new dialog is built on every tap and stored so the photo handlers below can
                // dismiss it.
                idPhotoDialog = DialogUtil.showSelectPhotoDialog(getActivity(), this);
                idPhotoDialog.show();
                break;
            // 拍照
            case R.id.tv_takePhoto:
                // The null check covers the case where no dialog has been created yet.
                if (null != idPhotoDialog)
                    idPhotoDialog.dismiss();
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app can only write to shared storage; the scaled copy goes to
                // idCardFile.
                photoFile = new File(Environment.getExternalStorageDirectory(), "IDCardPhoto" + ".jpg");
                // The camera writes the full image to photoFile, and case 100 reads it from that
                // path rather than from the returned intent.
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(imageCaptureIntent, 100);
                break;
            // 从相册中选择照片
            case R.id.tv_selectPhoto:
                if (null != idPhotoDialog)
                    idPhotoDialog.dismiss();
                // Picks from the external image store; the chosen item's Uri comes back as the
                // result intent's data for case 101.
                Intent i = new Intent(Intent.ACTION_PICK, null);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(i, 101);
                break;
            // 提交完善信息
            case R.id.btn_commit:
                // Only the label's text is checked here; the id that gets sent comes from
                // expressCompany.
                expressName = expressNameText.getText().toString().trim();
                if (TextUtils.isEmpty(expressName)) {
                    Toast.makeText(mContext.getApplication(), "快递公司不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                submitRegistration();
                break;
            // 协议
            case R.id.tv_agreement:
                Intent agreementIntent = new Intent(mContext, ProtocolActivity.class);
                startActivity(agreementIntent);
                break;
        }
    }

    // 提交注册信息
    private void submitRegistration() {
        // The phone comes from the stored user info because this screen has no phone field.
        UserInfo user = UserUtils.getUserInfo();
        // The photo is checked only after onClick's company check, so a missing company is
        // reported first.
        if (!idCardFile.exists()) {
            Toast.makeText(mContext.getApplication(), "请上传身份证照片", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> formParams = new HashMap<String, String>();
            formParams.put("phone", user.phone);
            // Concatenating with "" turns the id into its string form for the form map.
            formParams.put("express_id", "" + expressCompany.id);
            HashMap<String, File> photoParams = new HashMap<>();
            photoParams.put("idcard_image", idCardFile);
            // Sends the file map and the form map together; 100 is passed on to HttpHelper, and
            // PerfectInfoCallback handles the response.
            HttpHelper.upload(mContext, 100, "https://uc.courier.example/capp/register/complete",
                    photoParams, formParams, new PerfectInfoCallback(this, mContext));
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        // No case looks at resultCode; a cancelled request is detected by a missing file or a null
        // intent instead.
        switch (requestCode) {
            case 100:
                // The file exists only if the camera wrote it, so a cancelled capture goes
                // straight to clearing photoFile.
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
                // Cleared after every case-100 result, success or not, so a later result cannot
                // reuse an old path.
                photoFile = null;
                break;
            case 101:
                // A null intent here means the picker returned nothing, and it is ignored without
                // a message.
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        try {
                            //修改图片尺寸 到压缩图片的参数
                            int targetWidth = 320;
                            // Same decode as the camera case, but from the Uri with the path
                            // argument null; any exception is shown to the user as a wrong image
                            // format.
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
                        Bundle extras = intent.getExtras();
                        // Without a Uri, the only other source tried is a bitmap in the "data"
                        // extra; it is passed to BitmapUtil.saveToSdCard and shown unscaled.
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
            // 选择所属快递
            case 300:
                if (intent != null) {
                    // The chooser returns the company as a Serializable extra under
                    // "ExpressCompany", and the label changes only when one is present.
                    expressCompany = (ExpressCompany) intent.getSerializableExtra("ExpressCompany");
                    if (expressCompany != null)
                        expressNameText.setText(expressCompany.name);
                }
                break;
            default:
                break;
        }
        // Super runs after the cases, so the base class still sees every result, including the
        // codes handled here.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        // With the file deleted, reopening the screen requires a new photo before
        // submitRegistration will upload.
        if (idCardFile.exists())
            idCardFile.delete();
        super.onDestroy();
    }
}
