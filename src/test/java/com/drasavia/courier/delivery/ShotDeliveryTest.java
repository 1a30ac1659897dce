package com.drasavia.courier.delivery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drasavia.courier.AppTestSupport;
import com.drasavia.courier.R;
import com.drasavia.courier.home.DeliveryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotDeliveryTest extends AppTestSupport {
    static void shot(Activity a, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/cc-delivery/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shots() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        loginAs("13600136000", "abc123");
        DeliveryActivity a = start(DeliveryActivity.class, new Intent("com.drasavia.courier.delivery"));
        shot(a, "scan");
        a.findViewById(R.id.bt_inputByHand).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) a.findViewById(R.id.et_cabinetNumber)).setText("100001");
        shot(a, "input");
        a.findViewById(R.id.bt_nextStep).performClick();
        settle();
        ((ViewGroup) a.findViewById(R.id.cciv_cellsInfo)).getChildAt(1).performClick();
        ((EditText) a.findViewById(R.id.et_expressCode)).setText("7700123456789");
        ((EditText) a.findViewById(R.id.et_receiverPhoneNumber)).setText("13912345678");
        shot(a, "form");
        a.findViewById(R.id.bt_decideToDeliver).performClick();
        settle();
        shot(a, "confirm");
        DeliveryActivity u = start(DeliveryActivity.class, new Intent("com.drasavia.courier.delivery").putExtra("unusual_package_count", 11L));
        settle();
        shot(u, "unusual");
    }
}
