/*
 * Drives the app without a screen under Robolectric, using native graphics so the final screen can
 * be drawn to a real bitmap. The launcher activity is looked up through the package manager
 * instead of being named in code. The main looper is then pumped until that activity starts
 * another; if it does, the new intent is built and run to resumed, and if not, the launcher itself
 * is reported. The texts and the screenshot both come from the final activity's decor view.
 */
package com.drasavia.courier;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavia.courier.stub.CourierServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (README): runs the server stand-in, launches the manifest's MAIN/LAUNCHER
 * activity as Android would, follows it to its first screen, prints that screen's activity and
 * visible texts, and saves a screenshot to target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CourierServer server = new CourierServer();
        System.setProperty("courier.server", server.start(0));
        // setPackage limits the lookup to this app, so only its own launcher entry can match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        System.out.println("launcher: " + activity.getClass().getName() + " " + texts(activity.getWindow().getDecorView()));
        Intent next = null;
        // This loop runs at most 200 rounds. Each round advances the looper's clock by 100 ms, 20
        // s in all, and sleeps 10 ms of real time so work on other threads can post back.
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        if (next != null) {
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            // An intent with an explicit component names its class directly; an implicit intent,
            // such as one with only an action, is resolved through the manifest.
            String name = next.getComponent() != null ? next.getComponent().getClassName() : target.activityInfo.name;
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
            // Gives the new screen a second of looper time for its own startup work before it is
            // read.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("first screen: " + activity.getClass().getName());
        System.out.println("visible texts: " + texts(root));
        // The decor view is measured and laid out at exactly 480 by 800 so the drawing fills the
        // bitmap, which fixes the screenshot's size.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // The target directory is created when absent, and each run overwrites start.png.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is invisible or gone is skipped together with its whole subtree, so only
        // text a user could see is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text takes priority over the hint. A TextView showing A prints [A], and an empty one
            // with hint B prints [(B)].
            if (text != null && text.length() > 0) {
                sb.append('[').append(text).append(']');
            } else if (hint != null && hint.length() > 0) {
                sb.append("[(").append(hint).append(")]");
            }
        }
        // The walk is depth-first in child order, so the texts follow the order of the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
