/*
 * Stand-in for the zbar scanner library's decode handler (com.zbar.lib.decode): the decoder posts a
 * decoded text to it and it hands the text to the scanning screen's handleDecode. There is no
 * camera here, so a run or a test plays the decoder with decoded(text).
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zbar.lib.IScanInterface;

public final class CaptureActivityHandler extends Handler {
    private static final int DECODE_SUCCEEDED = 1;

    private final IScanInterface scanner;
    private boolean running = true;

    public CaptureActivityHandler(IScanInterface scanner) {
        super(Looper.getMainLooper());
        this.scanner = scanner;
    }

    /** What the decoder does on a successful decode of the preview's crop box. */
    public void decoded(String text) {
        obtainMessage(DECODE_SUCCEEDED, text).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        if (running && message.what == DECODE_SUCCEEDED) {
            scanner.handleDecode((String) message.obj);
        }
    }

    /**
     * Only drops pending results here; the real one also stops the preview and decoding.
     */
    public void quitSynchronously() {
        running = false;
        removeMessages(DECODE_SUCCEEDED);
    }
}
