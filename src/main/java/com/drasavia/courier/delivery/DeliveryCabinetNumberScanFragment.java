/*
 * Scans a cabinet code with the camera, or lets the user switch to typing it. initData records the
 * screen size, sets up CameraManager and the inactivity timer, and finds the preview and crop
 * layouts. onResume opens the camera at once when a surface exists; otherwise it waits for
 * surfaceCreated, which posts message 256 to messageHandler after 300 ms. initCamera maps the crop
 * frame onto camera coordinates and creates the decode handler, and handleDecode opens
 * DeliveryExpressInfoCollectFragment with the code. onPause drops the pending message, stops the
 * decode handler and closes the camera.
 */
package com.drasavia.courier.delivery;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.common.exception.CameraUnavaiableException;
import com.drasavia.mobile.common.utils.StringUtil;
import com.zbar.lib.IScanInterface;
import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.CaptureActivityHandler;
import com.zbar.lib.decode.InactivityTimer;

import java.io.IOException;

/**
 * @ClassName: DeliveryCabinetNumberScanFragment
 * @Description: 扫码获取柜子代码。
 */
public class DeliveryCabinetNumberScanFragment extends FastHeaderFragment implements
        SurfaceHolder.Callback, IScanInterface {

    /**
     * Decode handler, created in initCamera and quit and cleared in onPause; getHandler returns
     * null between those points.
     */
    private CaptureActivityHandler handler;
    /**
     * Chooses in onResume between opening the camera at once and waiting for surfaceCreated;
     * cleared in initData and when the surface is destroyed.
     */
    boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Static, so all instances share these values and each initData overwrites them with the
     * default display's size.
     */
    public static int screenWidth;
    public static int screenHeight;

    /** 判断当前处于截图的x坐标。 **/
    private int x = 0;
    /** 判断当前处于截图的y坐标。 **/
    private int y = 0;
    /** 判断当前处于截图的width长度。 **/
    private int cropWidth = 0;
    /** 判断当前处于截图的height高度。 **/
    private int cropHeight = 0;

    /** 获取Surface屏幕尺寸。 **/
    private RelativeLayout containerLayout = null;
    /** 获取裁剪框的屏幕尺寸。 **/
    private RelativeLayout cropLayout = null;
    /** 是否需要截图。**/
    private boolean needCapture = false;
    /** 扫描状态 **/
    private int scanStatus = 2;
    /** 跳过扫码直接输入柜子代码按钮 */
    Button inputByHandButton;
    /** 扫码时的缓冲图片 */
    private ImageView loadingTopImage;
    /** 扫码时的缓冲图片 */
    private ImageView loadingBottomImage;
    /** 扫码缓冲图片父布局 */
    private LinearLayout loadingHolder;

    /**
     * Receives the delayed message 256 carrying the surface holder; onPause removes any
     * still-pending one so it is not delivered after the pause.
     */
    private Handler messageHandler = new CameraScanHandler(this);

    /**
     * These accessors give IScanInterface the capture flag and the crop rectangle, which
     * initCamera fills in camera pixels.
     */
    @Override
    public boolean isNeedCapture() {
        return needCapture;
    }

    @Override
    public void setNeedCapture(boolean isNeedCapture) {
        needCapture = isNeedCapture;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public void setX(int x) {
        this.x = x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public void setY(int y) {
        this.y = y;
    }

    @Override
    public int getCropWidth() {
        return cropWidth;
    }

    @Override
    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    @Override
    public int getCropHeight() {
        return cropHeight;
    }

    @Override
    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    @Override
    public void initData() {
        WindowManager manager = mContext.getWindowManager();
        screenWidth = manager.getDefaultDisplay().getWidth();
        screenHeight = manager.getDefaultDisplay().getHeight();
        // CameraManager.get() is used by initCamera and onPause, so it is initialized here with
        // the application context.
        CameraManager.init(mContext.getApplication());
        // With no surface recorded, onResume registers for surfaceCreated instead of opening the
        // camera.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(mContext);
        containerLayout = (RelativeLayout) findViewById(R.id.capture_containter);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
    }

    @Override
    public void initView() {
        inputByHandButton = (Button) findViewById(R.id.bt_inputByHand);
        inputByHandButton.setVisibility(View.VISIBLE);
        inputByHandButton.setOnClickListener(inputByHandClickListener);
        TextView cabinetCodeLocatePromptText = (TextView) DeliveryCabinetNumberScanFragment.this
            .findViewById(R.id.tv_cabinetCodeLocatePrompt);
        cabinetCodeLocatePromptText.setVisibility(View.VISIBLE);
        loadingHolder = (LinearLayout) findViewById(R.id.ll_loadingImgHolder);
        loadingTopImage = (ImageView) findViewById(R.id.iv_loadingImgTop);
        loadingBottomImage = (ImageView) findViewById(R.id.iv_loadingImgBottom);
    }

    private View.OnClickListener inputByHandClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Disabled so repeated taps cannot open more input pages during the switch; onResume
            // enables it again.
            inputByHandButton.setEnabled(false);
            inputByHandButton.setClickable(false);
            DeliveryCabinetNumberScanFragment.this.closeTopFragment();
            DeliveryCabinetNumInputFragment nextFragment = new DeliveryCabinetNumInputFragment();
            DeliveryCabinetNumberScanFragment.this.showFragment(nextFragment, true);
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.common_activity_qr_scan;
    }

    @Override
    public void doService() {

    }

    @Override
    public void onResume() {
        super.onResume();
        inputByHandButton.setEnabled(true);
        inputByHandButton.setClickable(true);
        this.getHeader().setTitle(R.string.delivery_collect_cabinet_number);
        resetScanStatus();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            try {
                initCamera(surfaceHolder);
            } catch (CameraUnavaiableException e) {
                // If the camera cannot be opened, a dialog offering the system settings page is
                // shown instead of a preview.
                e.printStackTrace();
                showCameraUnusableDialog();
            }
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // The beep plays only in normal ringer mode, so silent and vibrate modes stay quiet;
        // vibration is always on.
        playBeep = true;
        AudioManager audioService = (AudioManager) mContext
            .getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending message 256 is dropped and the decode handler is stopped before the camera
        // driver is closed.
        messageHandler.removeMessages(256);
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        // The timer and media player are released only here, not on pause, so the beep player is
        // reused across resumes.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Cancel gets a null listener. The other button tries an intent with the plain action
     * settings, then Settings.ACTION_SETTINGS, and shows a toast only if neither can be started.
     */
    final void showCameraUnusableDialog() {
        DialogUtil.showCustomConfirmDialog(mContext,
            mContext.getString(R.string.prompt),
            mContext.getString(R.string.camera_is_not_usable_prompt),
            mContext.getString(R.string.cancle), null,
            mContext.getString(R.string.go_to_setting_page),
            new DialogUtil.OnButtonClickListener() {

                @Override
                public void onClick() {
                    boolean gotoPageSuccess = false;
                    try {
                        Intent intent = new Intent("settings");
                        startActivity(intent);
                        gotoPageSuccess = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!gotoPageSuccess) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                            gotoPageSuccess = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!gotoPageSuccess) {
                        Toast.makeText(mContext, R.string.open_system_setting_page_failed,
                            Toast.LENGTH_SHORT).show();
                    }
                }
            }).show();
    }

    @Override
    public void handleDecode(String result) {
        // The timer is reset, and the beep and vibration happen, for every decode. Only a
        // non-empty result moves on to DeliveryExpressInfoCollectFragment, and it is trimmed after
        // that check.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        if (!StringUtil.isEmpty(result)) {
            result = result.trim();
            DeliveryExpressInfoCollectFragment nextFragment = new DeliveryExpressInfoCollectFragment(
                result);
            showFragment(nextFragment, true);
        }
    }

    final void initCamera(SurfaceHolder surfaceHolder) throws CameraUnavaiableException {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            Point point = CameraManager.get().getCameraResolution();
            // The resolution's axes are swapped here: a 1920 by 1080 resolution gives width 1080
            // and height 1920.
            int width = point.y;
            int height = point.x;
            // Scales the crop frame from the container's size to camera pixels, multiplying before
            // dividing so integer division keeps precision. A 540 by 960 container with the crop
            // at 90,240 sized 360 by 360 gives x 180, y 480 and a 720 by 720 crop.
            int x = cropLayout.getLeft() * width / containerLayout.getWidth();
            int y = cropLayout.getTop() * height / containerLayout.getHeight();
            int cropWidth = cropLayout.getWidth() * width / containerLayout.getWidth();
            int cropHeight = cropLayout.getHeight() * height / containerLayout.getHeight();
            setX(x);
            setY(y);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);
            // 设置需要截图
            setNeedCapture(true);
        } catch (Exception e) {
            // Any failure, including an ArithmeticException when the container has zero width or
            // height, becomes CameraUnavaiableException, and the handler is then not created.
            throw new CameraUnavaiableException("Cemera unuseable, "
                    + "please check if some security software block the camera...");
        }
        // A new decode handler is made only when none exists; onPause clears it, so each resume
        // after a pause gets a fresh one.
        if (handler == null) {
            handler = new CaptureActivityHandler(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is not opened here directly; the holder is handed to messageHandler 300 ms
        // later as message 256.
        Message msg = messageHandler.obtainMessage();
        msg.what = 256;
        msg.obj = holder;
        messageHandler.sendMessageDelayed(msg, 300);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onSurfaceVisible() {

    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    private void resetScanStatus() {
        scanStatus = 2;
    }

    private void initBeepSound() {
        // The player is created once, only while beeping is allowed, and is kept for later
        // resumes.
        if (playBeep && mediaPlayer == null) {
            // Volume keys on this screen adjust the music stream that the beep plays on.
            mContext.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources()
                .openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
                // The raw resource descriptor is closed once the player has taken its descriptor,
                // offset and length.
                file.close();
                mediaPlayer.setVolume(0.5f, 0.5f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On a read or prepare failure the player is released and set to null, so
                // playBeepAndVibrate plays no sound but still vibrates.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Field initializers run at construction, so this listener exists before initBeepSound
     * attaches it.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new ScanBeepLoopListener(
            this);

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }
}
