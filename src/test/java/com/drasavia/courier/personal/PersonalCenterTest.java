/*
 * Drives the personal-center screens under Robolectric against the server, checking what each
 * screen shows, which checks fire in which order and what ends up in the server's state. Helpers
 * open a screen by tapping a home tile and starting the intent that tap fires, read a view of the
 * latest dialog, and fetch over HTTP the page a WebView last loaded. Several tests change the
 * server's state directly, such as a courier's status or a feedback reply, and then check that the
 * screen follows. The nested Album provider answers MediaStore image queries from a static list of
 * temporary PNG files, so the photo picker has four pictures to offer.
 */
package com.drasavia.courier.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavia.courier.AppTestSupport;
import com.drasavia.courier.R;
import com.drasavia.courier.common.ui.LoginActivity;
import com.drasavia.courier.common.ui.PerfectInformationActivity;
import com.drasavia.courier.common.util.UserUtils;
import com.drasavia.courier.home.HomeActivity;
import com.drasavia.courier.home.PersonalCenterActivity;
import com.drasavia.courier.home.SplashActivity;
import com.drasavia.courier.personalCenter.FeedbackActivity;
import com.drasavia.courier.personalCenter.entity.FeedBack;
import com.drasavia.courier.personalCenter.image.ImageCacheHelper;
import com.drasavia.courier.personalCenter.ui.MessageCenterActivity;
import com.drasavia.courier.personalCenter.ui.PhotoAlbumActivity;
import com.drasavia.courier.stub.State;
import com.drasavia.mobile.common.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Jobs 21-24: personal center, change password, feedback, message center. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest extends AppTestSupport {

    /** Opens home, taps the tile and starts what it asks for. */
    private static <T extends Activity> T fromHome(int tile, Class<T> type) {
        // Home is started first so the tile's click has an activity to start from; nextStarted
        // then passes the intent that home fired to start, with the action and extras home set.
        HomeActivity home = start(HomeActivity.class, new Intent("com.drasavia.courier.home"));
        home.findViewById(tile).performClick();
        return start(type, nextStarted(home));
    }

    /** The page a WebView of the activity shows, fetched from the stand-in as the WebView would. */
    private static String page(Activity activity) throws Exception {
        settle();
        // Only the URL of the last load is known, so the page is fetched again rather than read
        // from the WebView.
        String url = shadowOf((WebView) activity.findViewById(R.id.mWebView)).getLastLoadedUrl();
        try (InputStream in = new URL(System.getProperty("courier.server") + url.substring(url.indexOf('/', url.indexOf("://") + 3))).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String dialogText(int id) {
        // Only the most recently shown dialog is read, so the action under test must be the last
        // one that opened a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void personalCenterShowsAccountAndLogsOut() {
        loginAs("13800138000", "abc123");
        PersonalCenterActivity center = fromHome(R.id.iv_personalCenter, PersonalCenterActivity.class);
        // The account line fills in only after the server replies, so the wait keeps the asserts
        // below from racing that request.
        waitFor(() -> text(center, R.id.tv_account).length() > 0);
        assertEquals("13800138000", text(center, R.id.tv_phoneNumber));
        assertEquals("50.00元", text(center, R.id.tv_account));
        assertEquals(View.GONE, center.findViewById(R.id.ll_perfectInfo).getVisibility());

        PreferenceHelper.putBoolean(center, "feedback_notice", true);   // as the push receiver does
        center.sendBroadcast(new Intent("feedback_new_msg"));
        // Idling the main looper delivers the broadcast to the screen before the dot is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, center.findViewById(R.id.iv_helpCenterDot).getVisibility());

        center.findViewById(R.id.btn_loginOut).performClick();
        assertEquals("确定退出登录吗？", dialogText(R.id.tv_msg));
        // Only the ok button of the confirm dialog clears the stored user; after it the login
        // screen is started and the center is finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertNull(UserUtils.getUserInfo());
        assertEquals(LoginActivity.class.getName(), nextStarted(center).getComponent().getClassName());
        assertTrue(center.isFinishing());

        PreferenceHelper.putBoolean(center, "KEY_FIRST_INSTALL", false);   // the guide was passed before
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> {
            // The splash moves on after a delay, so each poll advances the main looper by 200 ms
            // until an activity has been started.
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void completeDetailsRowFollowsStatus() {
        loginAs("13800138000", "abc123");
        State.Courier courier = server.state.courierByPhone("13800138000");
        // status -> row shown (incomplete 0, reviewing 1, rejected 3) or hidden (approved 2, 4)
        boolean[] shown = {true, true, false, true, false};
        // A fresh activity is started after each status change, so each screen loads the new
        // value. Status 2, for example, takes shown[2], false, and expects GONE.
        for (int status = 0; status < shown.length; status++) {
            courier.status = status;
            PersonalCenterActivity center = start(PersonalCenterActivity.class, new Intent("com.drasavia.courier.personalCenter"));
            waitFor(() -> text(center, R.id.tv_account).length() > 0);
            assertEquals("status " + status, shown[status] ? View.VISIBLE : View.GONE, center.findViewById(R.id.ll_perfectInfo).getVisibility());
            // Only statuses 0 and 1 also have a click checked: 0 opens the details form, 1 shows
            // the under-review message.
            if (status == 0) {
                center.findViewById(R.id.ll_perfectInfo).performClick();
                assertEquals(PerfectInformationActivity.class.getName(), nextStarted(center).getComponent().getClassName());
            } else if (status == 1) {
                center.findViewById(R.id.ll_perfectInfo).performClick();
                assertEquals("正在审核中,请耐心等待", dialogText(R.id.tv_msg));
            }
        }
    }

    @Test
    public void changePasswordChecksInOrderThenServer() {
        loginAs("13800138000", "abc123");
        PersonalCenterActivity center = fromHome(R.id.iv_personalCenter, PersonalCenterActivity.class);
        center.findViewById(R.id.ll_resetPSW).performClick();
        settle();
        // Each row is old, new and confirm password plus the expected toast. Each row is valid up
        // to its failing field, so the toast names one check: "abc12" has 5 characters and breaks
        // the minimum of 6, the 21-character row breaks the maximum of 20.
        String[][] cases = {
                {"", "", "", "原密码不能为空"},
                {"abc12", "", "", "原始密码不能小于6位"},
                {"abcdefghij12345678901", "", "", "原始密码不能大于20位"},
                {"abc 123", "", "", "密码只能由字母、数字或英文符号组成"},
                {"abc123", "", "", "新密码不能为空"},
                {"abc123", "new12", "", "新密码不能小于6位"},
                {"abc123", "abcdefghij12345678901", "", "新密码不能大于20位"},
                {"abc123", "new 123", "", "密码只能由字母、数字或英文符号组成"},
                {"abc123", "abc123", "abc123", "新密码不能与原密码相同"},
                {"abc123", "new123", "new124", "两次输入的新密码不一致"},
        };
        for (String[] c : cases) {
            type(center, R.id.et_psw, c[0]);
            type(center, R.id.et_newPSW, c[1]);
            type(center, R.id.et_comfirmPSW, c[2]);
            center.findViewById(R.id.btn_comfirm).performClick();
            assertEquals(c[3], lastToast());
        }
        // These values pass every local check, so the request reaches the server, which rejects
        // the old password.
        type(center, R.id.et_psw, "wrong1");
        type(center, R.id.et_newPSW, "new123");
        type(center, R.id.et_comfirmPSW, "new123");
        center.findViewById(R.id.btn_comfirm).performClick();
        waitFor(() -> "原密码错误".equals(lastToast()));
        assertEquals("原密码错误", lastToast());

        // Only the old password is retyped; the new and confirm fields still hold "new123" from
        // the try before.
        type(center, R.id.et_psw, "abc123");
        center.findViewById(R.id.btn_comfirm).performClick();
        waitFor(() -> "密码修改成功".equals(lastToast()));
        assertEquals("密码修改成功", lastToast());
        // Logging in again with the new password shows the server stored it; 1001 is this
        // courier's id.
        assertEquals(Integer.valueOf(1001), loginAs("13800138000", "new123").id);
    }

    /** The album's pictures, served as MediaStore's images. */
    public static class Album extends ContentProvider {
        /**
         * Static, so it is shared by every instance the framework creates; it is cleared at the
         * start of the test because it outlives each test.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and sort order are ignored, so every query returns all
            // pictures in list order with just an id and a file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.size(); i++) {
                // Ids are positions counted from 1: the third path gets "3".
                cursor.addRow(new Object[]{String.valueOf(i + 1), paths.get(i)});
            }
            return cursor;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void feedbackWithPicturesConversationAndReply() throws Exception {
        Album.paths.clear();
        // Four real 40 by 30 PNG files are written, one more than the picker's limit, so the
        // fourth tap is refused.
        for (int i = 0; i < 4; i++) {
            File file = File.createTempFile("album", ".png");
            file.deleteOnExit();
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            Album.paths.add(file.getPath());
        }
        // Registering under MediaStore.AUTHORITY routes the album screen's image queries to Album.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        loginAs("13800138000", "abc123");
        PersonalCenterActivity center = fromHome(R.id.iv_personalCenter, PersonalCenterActivity.class);
        center.findViewById(R.id.ll_feedback).performClick();
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class, nextStarted(center)).setup();
        FeedbackActivity feedback = controller.get();
        // With no feedback on the server yet, the screen opens the new-feedback form directly, so
        // the wait is for its text field.
        waitFor(() -> feedback.findViewById(R.id.et_add_feedback) != null);   // empty list opens the form

        GridView pictures = feedback.findViewById(R.id.gv_add_img);
        assertEquals(1, pictures.getAdapter().getCount());
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.iv_image).performClick();
        Intent albumIntent = nextStarted(feedback);
        assertEquals(3, albumIntent.getIntExtra("max_photo_num", 0));
        // The feedback screen is paused while the album runs and resumed once the album finishes;
        // the chosen pictures show up only after that resume.
        controller.pause();
        PhotoAlbumActivity album = start(PhotoAlbumActivity.class, albumIntent);
        GridView grid = album.findViewById(R.id.gridview);
        for (int i = 0; i < 4; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.fl_photo).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals("最多选择3张图片", lastToast());
        TextView done = album.findViewById(R.id.tv_rightlib);
        assertEquals("完成(3/3)", done.getText().toString());
        done.performClick();
        assertTrue(album.isFinishing());
        controller.resume();
        // Three pending paths in ImageCacheHelper mark the chosen pictures as taken in, after
        // which the grid holds 3 cells.
        waitFor(() -> ImageCacheHelper.pendingPaths.size() == 3);
        assertEquals(3, pictures.getAdapter().getCount());

        // Each pair is text and expected toast: empty, too short, 401 characters against a limit
        // of 400, and otherwise valid text holding a surrogate pair.
        String[][] cases = {{"", "意见反馈不能为空"}, {"太短了", "意见反馈不能少于十个字符"},
                {"很".repeat(401), "最多不能超过400字"}, {"快递柜屏幕没有反应\uD83D\uDE00请检修", "意见反馈不能包含表情"}};
        for (String[] c : cases) {
            type(feedback, R.id.et_add_feedback, c[0]);
            feedback.findViewById(R.id.ll_rightPanellib).performClick();
            assertEquals(c[1], lastToast());
        }
        type(feedback, R.id.et_add_feedback, "快递柜屏幕有时没有反应，请尽快检修");
        feedback.findViewById(R.id.ll_rightPanellib).performClick();
        // A successful send closes the form, so the field disappearing marks the server's reply.
        waitFor(() -> feedback.findViewById(R.id.et_add_feedback) == null);
        assertEquals(1, server.state.feedbacks.size());
        assertEquals(3, server.state.feedbacks.get(0).images);

        State.FeedbackReply answer = new State.FeedbackReply();
        answer.content = "您好，已安排检修";
        answer.is_inner = 1;
        server.state.feedbacks.get(0).replies.add(answer);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) feedback.findViewById(R.id.ptrlv_list)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount());   // the pull header and the new feedback
        // Position 1 skips the pull header at 0 and opens the new feedback's conversation.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitFor(() -> feedback.findViewById(R.id.listview) != null && ((ListView) feedback.findViewById(R.id.listview)).getAdapter() != null);
        ListView talk = feedback.findViewById(R.id.listview);
        assertEquals(2, talk.getAdapter().getCount());
        assertEquals(FeedBack.ALIAS_JLB, talk.getAdapter().getItemViewType(1));
        assertEquals("客服小秘书", ((TextView) talk.getAdapter().getView(1, null, talk).findViewById(R.id.tv_alias)).getText().toString());

        type(feedback, R.id.ev_suggestionContext, "好的，谢谢");
        feedback.findViewById(R.id.bt_send).performClick();
        // The courier's own reply becomes a third row of type ALIAS_ME, and the server's replies
        // grow from 1 to 2.
        waitFor(() -> talk.getAdapter().getCount() == 3);
        assertEquals("好的，谢谢", ((FeedBack.FeedBackInfo) talk.getAdapter().getItem(2)).content);
        assertEquals(FeedBack.ALIAS_ME, talk.getAdapter().getItemViewType(2));
        assertEquals(2, server.state.feedbacks.get(0).replies.size());
    }

    @Test
    public void messageCenterDotsPagesContactAndAbout() throws Exception {
        loginAs("13800138000", "abc123");
        MessageCenterActivity messages = fromHome(R.id.iv_msgIcon, MessageCenterActivity.class);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) messages.findViewById(R.id.ptrlv_list)).getRefreshableView();
        // Four rows: the pull header and three notices, so row i + 1 below skips the header.
        waitFor(() -> list.getAdapter().getCount() == 4);
        int[] dots = {View.VISIBLE, View.VISIBLE, View.INVISIBLE};   // newest first; notice 3 was read
        for (int i = 0; i < 3; i++) {
            assertEquals(dots[i], list.getAdapter().getView(i + 1, null, list).findViewById(R.id.iv_redDot).getVisibility());
        }
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        String html = page(messages);
        assertTrue(html, html.contains("投递费用调整"));
        assertTrue(server.state.notices.get(1).read_by.contains(1001));
        messages.onBackPressed();
        // Back from the page, the opened row loses its dot; the wait allows for the list to
        // redraw.
        waitFor(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.iv_redDot).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_redDot).getVisibility());

        PersonalCenterActivity center = fromHome(R.id.iv_personalCenter, PersonalCenterActivity.class);
        center.findViewById(R.id.ll_contact).performClick();
        assertTrue(page(center).contains("客服电话"));
        center.onBackPressed();
        // settle lets back take effect before the about row is tapped.
        settle();
        center.findViewById(R.id.ll_about).performClick();
        assertTrue(page(center).contains("版本"));
    }
}
