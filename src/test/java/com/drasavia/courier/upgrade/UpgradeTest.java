/*
 * Tests the update check run by the splash and by the personal center, together with the download
 * that follows. Each test sets the version fields in the shared test server's settings, starts a
 * screen and waits for the dialog with a given title or message. It then clicks that dialog's
 * buttons and checks what comes next: a preference written, a service or activity started, a
 * package file written under external storage, or the installer opened. The dialog helper searches
 * newest first, and the installer helper drains Robolectric's queue of started activities, so
 * every check sees only what happened after the steps before it.
 */
package com.drasavia.courier.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasavia.courier.AppTestSupport;
import com.drasavia.courier.R;
import com.drasavia.courier.common.service.UpdateService;
import com.drasavia.courier.home.ForcedUpgradeActivity;
import com.drasavia.courier.home.JLBLibConfig;
import com.drasavia.courier.home.PersonalCenterActivity;
import com.drasavia.courier.home.SplashActivity;
import com.drasavia.mobile.common.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Job 25: checking for an update at start and from the personal center, and downloading it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends AppTestSupport {

    /**
     * Used for preferences, the started-activity queue and system services in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void sdCard() {
        // Downloads go to external storage, so the card is marked mounted before each test. One
        // test unmounts it partway through to check the warning.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The splash: its animation ends, then it asks init_conf (when JLBLibConfig's flag is set). */
    private static SplashActivity splash() {
        SplashActivity splash = start(SplashActivity.class, null);
        // Advances the main looper's clock by two seconds so that timed callbacks up to then run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return splash;
    }

    /** The latest shown dialog whose title or message is text. */
    private static Dialog dialog(String text) {
        // Searching from the end returns the newest match. After a retry, that is the new failure
        // dialog rather than the first one.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            TextView title = d.findViewById(R.id.tv_title), msg = d.findViewById(R.id.tv_msg);
            // Dialogs without a tv_title view are passed over. For those with one, either the
            // title or the message may match the text.
            if (title != null && (text.equals(title.getText().toString()) || text.equals(msg.getText().toString()))) {
                return d;
            }
        }
        return null;
    }

    private static Dialog waitDialog(String text) {
        // Waits until a matching dialog appears. The assert then fails with the awaited text as
        // its message if it never does.
        waitFor(() -> dialog(text) != null);
        assertNotNull(text, dialog(text));
        return dialog(text);
    }

    /** The installer the download opened, if any (other started activities are passed over). */
    private Intent installer() {
        Intent next;
        // Each call removes the intent it returns from the queue, so a later call sees only
        // activities started after this one.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(next.getAction()) && "application/vnd.android.package-archive".equals(next.getType())) {
                return next;
            }
        }
        return null;
    }

    private Intent waitInstaller() {
        Intent[] found = new Intent[1];
        // A one-element array lets the lambda hand back the intent it found, because installer()
        // consumes it and cannot be called twice.
        waitFor(() -> (found[0] = installer()) != null);
        assertNotNull("installer opened", found[0]);
        return found[0];
    }

    private static File apk(String dir) {
        // The same file name is used under two folders: courierApp/download for the service and
        // the splash flow, jlbCourier for ForcedUpgradeActivity.
        return new File(new File(Environment.getExternalStorageDirectory(), dir), "快递员.apk");
    }

    @Test
    public void optionalUpgradeSkippedIsNotAskedAgain() {
        // With version code "2" on the server, the splash offers an update dialog.
        server.state.settings.new_version_code = "2";
        SplashActivity first = splash();
        waitDialog("发现新版本").findViewById(R.id.btn_ok).performClick(); // 暂不升级
        // Skipping stores the offered code. The second launch below finds it and goes on without
        // asking.
        assertEquals("2", PreferenceHelper.getString(app, "ignore_version_code"));
        assertTrue(first.isFinishing()); // entered the app

        // Dialogs shown before this count are excluded, so the loop checks only what the second
        // splash shows.
        int shown = ShadowDialog.getShownDialogs().size();
        SplashActivity second = splash();
        waitFor(second::isFinishing);
        // Lets any pending work finish, so a dialog posted late would still be caught by the loop.
        settle();
        assertTrue(second.isFinishing());
        for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            TextView title = d.findViewById(R.id.tv_title);
            assertFalse(title != null && title.getText().toString().startsWith("发现新版本"));
        }
    }

    @Test
    public void optionalUpgradeTakenDownloadsInServiceThenOpensInstaller() throws Exception {
        server.state.settings.new_version_code = "2";
        splash();
        waitDialog("发现新版本").findViewById(R.id.btn_cancel).performClick(); // 立即升级
        // Robolectric only records startService, so the intent is taken from the queue and the
        // service is run by hand on the next line.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The URL is the server's upgrade path, checked here by its default ending.
        assertTrue(service.getStringExtra("upgrade_url").endsWith("/download/courier.apk"));

        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        Intent install = waitInstaller();
        assertEquals(apk("courierApp/download").getPath(), install.getData().getPath());
        // The file must be non-empty, which shows the body was actually written to the path the
        // installer was given.
        assertTrue(Files.size(apk("courierApp/download").toPath()) > 0);
        // The finished download's notification is looked up under id 0.
        Notification done = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(0);
        assertEquals("下载完成,点击安装", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // restarted by the system after its process died: no intent, so nothing to download
        assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(UpdateService.class).create().get().onStartCommand(null, 0, 2));
    }

    @Test
    public void forcedUpgradeDownloadsWithProgressThenOpensInstaller() {
        server.state.settings.new_version_code = "2";
        server.state.settings.must_upgrade = true;
        PreferenceHelper.putString(app, "ignore_version_code", "2"); // skipping does not apply to a forced one
        // the package the server hands out counts as signed like this app
        Signature sign = new Signature("0a0b0c");
        // Gives the installed app and the downloaded archive the same signature, so that a
        // comparison between them passes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{sign};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{sign};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk("courierApp/download").getPath(), archive);

        splash();
        waitDialog("发现新版本[强制升级]").findViewById(R.id.btn_cancel).performClick(); // 立即升级
        // The progress dialog is the newest dialog once the download button has been clicked.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("更新版本2", ((TextView) progress.findViewById(R.id.tv_versionCode)).getText().toString());
        Intent install = waitInstaller();
        assertEquals(apk("courierApp/download").getPath(), install.getData().getPath());
        ProgressBar bar = progress.findViewById(R.id.mProgressBar);
        // A full bar with a non-zero maximum shows that progress was reported up to the end of the
        // download.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() == bar.getMax());
        // the finished download closes the dialog, and the bar's percentage label goes with it
        assertFalse(((PopupWindow) ReflectionHelpers.getField(bar, "mPopupWindow")).isShowing());
    }

    @Test
    public void forcedDownloadFailureOffersRetryOrExit() {
        server.state.settings.new_version_code = "2";
        server.state.settings.must_upgrade = true;
        server.state.settings.upgrade_path = "/download/missing.apk"; // answers JSON, not a package
        SplashActivity splash = splash();
        waitDialog("发现新版本[强制升级]").findViewById(R.id.btn_cancel).performClick();
        Dialog failed = waitDialog("下载失败");
        failed.findViewById(R.id.btn_cancel).performClick(); // 重试
        // dialog() returns the newest match, so this waits until a new failure dialog replaces the
        // clicked one after the retry.
        waitFor(() -> dialog("下载失败") != failed);
        Dialog again = waitDialog("下载失败");
        assertTrue(again != failed);
        // btn_ok on the failure dialog is the exit choice, which finishes the splash without ever
        // opening an installer.
        again.findViewById(R.id.btn_ok).performClick();
        assertTrue(splash.isFinishing());
        assertNull(installer());
    }

    @Test
    public void forcedUpgradeActivityDownloadsTheUrlItIsGiven() {
        // The URL is passed in the intent, so this activity downloads it directly without asking
        // the server.
        Intent intent = new Intent(app, ForcedUpgradeActivity.class)
                .putExtra("KEY_UPGRADE_URL", "http://upgrade.courier.example/download/courier.apk");
        ForcedUpgradeActivity activity = start(ForcedUpgradeActivity.class, intent);
        Intent install = waitInstaller();
        assertEquals(apk("jlbCourier").getPath(), install.getData().getPath());
        // The progress label reads 100% once the download has finished.
        assertEquals("100%", text(activity, R.id.tv_progress));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Same intent, but with the card now unmounted. The first start's installer intent was
        // already consumed, so the null check below covers only this second start.
        start(ForcedUpgradeActivity.class, intent);
        settle();
        assertEquals("sd卡不存在", lastToast());
        assertNull(installer());
    }

    @Test
    public void personalCenterSaysLatestVersionOnce() {
        loginAs("13800138000", "abc123");
        PersonalCenterActivity center = start(PersonalCenterActivity.class, null);
        // Toasts from logging in and starting the page are cleared, so the count covers only the
        // update check.
        ShadowToast.reset();
        center.findViewById(R.id.ll_updata).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Settling after the first toast gives any duplicate time to appear before the count is
        // checked to be exactly one.
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("已是最新版本", lastToast());
    }

    @Test
    public void noNewVersionDeletesOldPackageAndEnters() throws Exception {
        File old = apk("courierApp/download");
        old.getParentFile().mkdirs();
        // A package left over from an earlier download; a check that finds no new version should
        // remove it.
        Files.write(old.toPath(), new byte[]{1, 2, 3});
        SplashActivity splash = splash();
        waitFor(splash::isFinishing);
        assertFalse(old.exists());
        // The splash must have started the next screen, not merely finished.
        assertNotNull(nextStarted(splash));
    }

    @Test
    public void withoutTheFlagTheSplashEntersWithoutAsking() throws Exception {
        server.state.settings.new_version_code = "2";
        // The flag is a private static field, so it is switched through reflection.
        Field flag = JLBLibConfig.class.getDeclaredField("checkUpgradeOnSplash");
        flag.setAccessible(true);
        flag.set(null, false);
        try {
            SplashActivity splash = splash();
            assertTrue(splash.isFinishing());
            settle();
            assertNull(dialog("发现新版本"));
        } finally {
            // Restored in finally, so a failed assertion does not leave the flag off for the tests
            // that follow.
            flag.set(null, true);
        }
    }
}
