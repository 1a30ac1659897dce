/*
 * Tests registration and holds static helpers that AccountTest shares. The helpers stand in for
 * other apps: a request started for a result is taken from the activity's shadow and answered with
 * a crafted Intent, a company pick is answered with an ExpressCompany extra, and a camera shot is
 * answered by writing a JPEG to the output file the app asked for. The tests cover the code
 * countdown, the dialog for a phone that is already registered, a full registration handed back to
 * login, a gallery photo, the order of the form's checks, and opening the agreement and the
 * company list. takeIdPhoto registers a ContentProvider under the MediaStore authority before it
 * taps, so the resolver's call is answered while the photo is saved.
 */
package com.drasavia.courier.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.TextView;

import com.drasavia.courier.AppTestSupport;
import com.drasavia.courier.R;
import com.drasavia.courier.common.entity.ExpressCompany;
import com.drasavia.courier.common.ui.ChooseExpressActivity;
import com.drasavia.courier.common.ui.LoginActivity;
import com.drasavia.courier.common.ui.ProtocolActivity;
import com.drasavia.courier.common.ui.RegisterActivity;
import com.drasavia.courier.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Jobs 4, 5 and 9: the registration code, registering, the agreement; the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestSupport {

    /**
     * Unlike the click in DeliveryTest, this one does not idle the main looper, so results that
     * arrive later still need waitFor.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Answers the screen's last request for a result (a fragment's request code included). */
    static void answer(Activity activity, Intent data) {
        // getNextStartedActivityForResult removes the pending request, so each answer has to
        // follow exactly one started request. If nothing is pending, the lookup yields null and
        // the call fails.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Handing back the original request intent lets the shadow find its request code,
        // including a code a fragment added.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    static void chooseCompany(Activity activity, String id, String name) {
        // The extra key "ExpressCompany" is the same one the company list uses for its own result,
        // as AccountTest checks.
        click(activity, R.id.ll_chooseExpress);
        ExpressCompany company = new ExpressCompany();
        company.id = id;
        company.name = name;
        answer(activity, new Intent().putExtra("ExpressCompany", company));
    }

    /** Taps the ID photo, takes a picture with the camera (the test writes the camera's file). */
    static void takeIdPhoto(Activity activity) throws Exception {
        // The usual case: the camera returns with a real picture.
        takeIdPhoto(activity, true);
    }

    /** Without a picture the camera app makes its file, then the user cancels it. */
    static void takeIdPhoto(Activity activity, boolean picture) throws Exception {
        // Android 15 asks the media scanner for a content URI of a file:// camera output; this
        // answers with the file itself, as a device's scanner would locate it.
        ContentProvider scanner = new ContentProvider() {
            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                // Answers any call with a file Uri built from the path given in arg, placed under
                // EXTRA_STREAM.
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return out;
            }

            @Override
            public boolean onCreate() {
                // onCreate reports success; the remaining overrides only fill in ContentProvider's
                // abstract methods with empty answers.
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String s, String[] a) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String s, String[] a) {
                return 0;
            }
        };
        // attachInfo gives the provider its authority, and registerProviderInternal routes
        // resolver calls for MediaStore.AUTHORITY to it. Each call to takeIdPhoto registers a
        // fresh provider.
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        scanner.attachInfo(activity, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, scanner);
        click(activity, R.id.iv_idPhoto);
        // The photo picker is a dialog; tv_takePhoto is its camera option.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_takePhoto).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT holds a file Uri. Its path is where the test writes the image, as a camera
        // app would.
        File output = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        if (picture) {
            writePicture(output);
        } else {
            // On cancel the file exists but stays empty. Under native graphics an empty file
            // decodes to no picture, so the form still asks for a photo.
            output.createNewFile();
        }
        // RESULT_OK after a picture, RESULT_CANCELED without one; no data Intent in either case.
        shadowOf(activity).receiveResult(camera, picture ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        // Whatever the outcome, no IDCardPhoto.jpg may remain in the external storage directory.
        assertFalse("no ID photo left in shared storage", sharedIdPhoto().exists());
    }

    static File sharedIdPhoto() {
        return new File(Environment.getExternalStorageDirectory(), "IDCardPhoto.jpg");
    }

    /** The showing dialog that holds a view of this id, or null. */
    static Dialog dialogWith(int id) {
        // Dialogs that were shown and later dismissed fail isShowing and are skipped; the first
        // showing dialog that holds the id wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    static void writePicture(File file) throws Exception {
        // The camera's target folder may not exist yet. A 640 by 400 ARGB bitmap compressed as
        // JPEG at quality 90 gives a file that decodes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void sendCodeStartsCountdownAndExistingPhoneOffersLogin() {
        RegisterActivity activity = start(RegisterActivity.class, new Intent());
        type(activity, R.id.et_phoneNumber, "13612345678");
        click(activity, R.id.btn_verificationCode);
        Button button = activity.findViewById(R.id.btn_verificationCode);
        waitFor(() -> !button.isEnabled());
        // The stub stores a six-character code for the phone.
        assertEquals(6, server.state.smsCodes.get("13612345678").length());
        // Three seconds of looper time run the countdown, and the label then ends with the seconds
        // suffix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(button.getText().toString().endsWith("秒"));

        type(activity, R.id.et_phoneNumber, "13800138000");
        // The button is re-enabled by hand so the test does not have to wait out the countdown.
        // The second phone is already registered in the stub, so asking for a code shows a dialog,
        // and its OK button closes the register screen.
        button.setEnabled(true);
        click(activity, R.id.btn_verificationCode);
        waitFor(() -> dialogWith(R.id.btn_ok) != null);
        Dialog dialog = dialogWith(R.id.btn_ok);
        assertEquals("该手机号已注册，请直接登录", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerReturnsToLoginWhichOpensHome() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // The register screen is started for a result, and that request is answered at the end.
        click(login, R.id.tv_fastRister);
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity activity = start(RegisterActivity.class, toRegister);

        type(activity, R.id.et_phoneNumber, "13612345678");
        click(activity, R.id.btn_verificationCode);
        waitFor(() -> server.state.smsCodes.containsKey("13612345678"));
        type(activity, R.id.et_verificationCode, server.state.smsCodes.get("13612345678"));
        type(activity, R.id.et_psw, "pass1234");
        chooseCompany(activity, "2", "圆通速递");
        assertEquals("圆通速递", text(activity, R.id.tv_chooseExpress));
        takeIdPhoto(activity);
        click(activity, R.id.btn_register);
        // Finishing needs main-looper time to pass after the request, so each poll idles 500 ms
        // before it checks.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return activity.isFinishing();
        });
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new courier is stored with status 1 and express_id 2, which matches the company
        // picked as "2".
        assertEquals(1, server.state.courierByPhone("13612345678").status);
        assertEquals(Integer.valueOf(2), server.state.courierByPhone("13612345678").express_id);

        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // A direct login with the new password proves the stored password works.
        assertEquals(1, loginAs("13612345678", "pass1234").courier.status);
    }

    @Test
    public void galleryPictureServesAsIdPhoto() throws Exception {
        RegisterActivity activity = start(RegisterActivity.class, new Intent());
        click(activity, R.id.iv_idPhoto);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_selectPhoto).performClick();
        // The picture lives in the app's cache folder and comes back as a file Uri in the data of
        // the ACTION_GET_CONTENT result.
        File picture = new File(activity.getCacheDir(), "picked.jpg");
        writePicture(picture);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The gallery path must leave nothing in shared storage either.
        assertFalse(sharedIdPhoto().exists());
        // The code is put straight into smsCodes, so no code request is needed before registering.
        server.state.smsCodes.put("13612345678", "123456");
        type(activity, R.id.et_phoneNumber, "13612345678");
        type(activity, R.id.et_verificationCode, "123456");
        type(activity, R.id.et_psw, "pass1234");
        chooseCompany(activity, "1", "顺丰速运");
        click(activity, R.id.btn_register);
        waitFor(() -> server.state.courierByPhone("13612345678") != null);
        assertNotNull(server.state.courierByPhone("13612345678"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures for real: an empty file is none
    public void formChecksRunInOrder() {
        RegisterActivity activity = start(RegisterActivity.class, new Intent());
        // Each row is phone, code, password and the expected toast. Each row fixes the previous
        // failure, so the checks show their order. For example, "123" fails the phone format, the
        // code "123" fails the local code check, "abc" has 3 characters (fewer than 6), and the
        // last password has 21 characters (more than 20).
        String[][] steps = {
                {"", "", "", "手机号不能为空"},
                {"123", "", "", "手机号格式不正确，请重新输入"},
                {"13612345678", "", "", "验证码不能为空"},
                {"13612345678", "123", "", "验证码不正确"},
                {"13612345678", "123456", "", "密码不能为空"},
                {"13612345678", "123456", "abc", "密码不能小于6位"},
                {"13612345678", "123456", "abcdefghij1234567890x", "密码不能大于20位"},
                {"13612345678", "123456", "pass1234", "快递公司不能为空"},
        };
        for (String[] step : steps) {
            type(activity, R.id.et_phoneNumber, step[0]);
            type(activity, R.id.et_verificationCode, step[1]);
            type(activity, R.id.et_psw, step[2]);
            click(activity, R.id.btn_register);
            assertEquals(step[3], lastToast());
        }
        // Once a company is chosen, the missing photo is the only check left.
        chooseCompany(activity, "1", "顺丰速运");
        click(activity, R.id.btn_register);
        assertEquals("请上传身份证照片", lastToast());
        // The server now expects 654321 while 123456 is typed, so every local check passes and the
        // server's rejection is shown. That message differs from the local code message in the
        // table.
        server.state.smsCodes.put("13612345678", "654321");
        // takeIdPhoto throws checked exceptions and this test declares none, so they are rethrown
        // as AssertionError.
        try {
            // A cancelled camera leaves only an empty file, which does not count as a photo.
            takeIdPhoto(activity, false);
            click(activity, R.id.btn_register);
            assertEquals("请上传身份证照片", lastToast());
            takeIdPhoto(activity);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        click(activity, R.id.btn_register);
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertEquals("验证码错误", lastToast());
    }

    @Test
    public void agreementOpensFromRegisterAndShowsText() {
        RegisterActivity activity = start(RegisterActivity.class, new Intent());
        click(activity, R.id.tv_agreement);
        // The agreement is opened with a plain start rather than for a result, so nextStarted
        // finds it.
        Intent intent = nextStarted(activity);
        assertEquals(ProtocolActivity.class.getName(), intent.getComponent().getClassName());
        ProtocolActivity protocol = start(ProtocolActivity.class, intent);
        assertTrue(text(protocol, R.id.tv_protocol).startsWith("快递员使用协议"));
    }

    @Test
    public void chooseCompanyArrowOpensTheList() {
        RegisterActivity activity = start(RegisterActivity.class, new Intent());
        // The arrow opens the same company list, for a result, just as the row tapped in
        // chooseCompany does.
        click(activity, R.id.iv_chooseExpress);
        assertEquals(ChooseExpressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
