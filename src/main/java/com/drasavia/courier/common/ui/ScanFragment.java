/*
 * Runs a camera barcode scan screen on the zbar camera classes. initData initialises CameraManager
 * and the timer and finds the layouts. onResume opens the camera once a preview surface exists,
 * and initCamera maps the on-screen crop frame into camera pixels and starts a
 * CaptureActivityHandler, which getHandler exposes. Each decode beeps, vibrates and returns the
 * text to the caller or toasts it. onPause stops the handler and closes the camera.
 */
package com.drasavia.courier.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.zbar.lib.IScanInterface;
import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.CaptureActivityHandler;
import com.zbar.lib.decode.InactivityTimer;

import java.io.IOException;

public class ScanFragment extends FastHeaderFragment implements SurfaceHolder.Callback, IScanInterface {

    /**
     * These are static, so they keep the size measured by whichever instance last ran initData.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * The crop rectangle in camera-resolution pixels, filled by initCamera and zero until the
     * camera opens.
     */
    private int cropX = 0;
    private int cropY = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;

    private RelativeLayout captureContainer = null;
    private RelativeLayout captureCropLayout = null;
    private boolean needCapture = false;

    private CaptureActivityHandler captureHandler;
    /**
     * True while the preview surface exists: set in surfaceCreated, cleared in surfaceDestroyed,
     * and read by onResume to decide whether the camera can open at once.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private boolean active = true;

    public boolean isNeedCapture() {
        return needCapture;
    }

    public void setNeedCapture(boolean isNeedCapture) {
        this.needCapture = isNeedCapture;
    }

    public int getX() {
        return cropX;
    }

    public void setX(int x) {
        this.cropX = x;
    }

    public int getY() {
        return cropY;
    }

    public void setY(int y) {
        this.cropY = y;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    @Override
    public void onResume() {
        super.onResume();

        getHeader().setTitle(R.string.scan);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // The surface can outlive a pause, and then no surfaceCreated call arrives, so the camera
        // is opened here directly.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Older Android versions need this type for camera preview surfaces, and newer
            // versions set it themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager audioService = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The beep is muted in silent and vibrate ringer modes, while vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        resetScanState();
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (captureHandler != null) {
            // Nulling the handler lets the next initCamera create a fresh one.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void handleDecode(String result) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        // A caller that passes requesttype 101 gets the text back in the value extra with
        // RESULT_OK. Without that extra, the default 0 leads to the toast.
        if (101 == mContext.getIntent().getIntExtra("requesttype", 0)) {
            mContext.setResult(Activity.RESULT_OK, new Intent().putExtra("value", result));
            mContext.finish();
            return;
        }

        Toast.makeText(mContext, "scan result = " + result, Toast.LENGTH_SHORT).show();
    }

    private final MediaPlayer.OnCompletionListener
            beepListener = new BeepRewindListener(this);

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // 打开摄像头
            CameraManager.get().openDriver(surfaceHolder);

            Point point = CameraManager.get().getCameraResolution();
            // The camera resolution's axes are swapped: its y becomes the width and its x the
            // height.
            int width = point.y;
            int height = point.x;

            // Each value is scaled from container pixels to camera pixels, multiplying before
            // dividing to keep integer precision. For example, resolution (1920, 1080) gives width
            // 1080 and height 1920. A 480x480 frame at (120, 300) in a 720x1280 container then
            // becomes x 180, y 450, size 720x720.
            int x = captureCropLayout.getLeft() * width / captureContainer.getWidth();
            int y = captureCropLayout.getTop() * height / captureContainer.getHeight();

            int cropWidth = captureCropLayout.getWidth() * width / captureContainer.getWidth();
            int cropHeight = captureCropLayout.getHeight() * height / captureContainer.getHeight();

            // 设置扫描框
            setX(x);
            setY(y);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);
            setNeedCapture(true);

        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }

        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public Handler getHandler() {
        // Null until initCamera succeeds, and null again after onPause.
        return captureHandler;
    }

    private void initBeepSound() {
        // The player is built once and reused. If the first resume had the beep muted, a later
        // resume in normal ringer mode builds it.
        if (playBeep && mediaPlayer == null) {
            // The hardware volume keys on this screen then adjust the music stream the beep plays
            // on.
            mContext.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The raw resource lies inside the APK, so it is opened as a descriptor with an offset
            // and a length.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.5f, 0.5f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is dropped, so playBeepAndVibrate skips the sound instead
                // of starting an unprepared player.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private static final long VIBRATE_DURATION = 200L;

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public void initData() {

        WindowManager wm = mContext.getWindowManager();

        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        CameraManager.init(mContext.getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(mContext);

        captureContainer = (RelativeLayout) findViewById(R.id.capture_containter);
        captureCropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);

    }

    @Override
    public void initView() {
        loadingImgHolder = (LinearLayout) findViewById(R.id.ll_loadingImgHolder);
        loadingTopImage = (ImageView) findViewById(R.id.iv_loadingImgTop);
        loadingBottomImage = (ImageView) findViewById(R.id.iv_loadingImgBottom);
    }

    @Override
    public void doService() {

    }

    private LinearLayout loadingImgHolder;
    private ImageView loadingTopImage;
    private ImageView loadingBottomImage;
    private int scanMode;

    @Override
    public void onSurfaceVisible() {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.common_activity_qr_scan;
    }

    private synchronized void resetScanState() {
        scanMode = 2;
    }

}
