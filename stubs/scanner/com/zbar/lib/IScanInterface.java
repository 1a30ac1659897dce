/*
 * Stand-in for the zbar scanner library (com.zbar.lib), which no registry here serves: what a screen
 * that scans gives the camera and decoder (the crop box, its decode handler) and takes from them
 * (the decoded text).
 */
package com.zbar.lib;

import android.os.Handler;

public interface IScanInterface {
    boolean isNeedCapture();

    void setNeedCapture(boolean needCapture);

    int getX();

    void setX(int x);

    int getY();

    void setY(int y);

    int getCropWidth();

    void setCropWidth(int cropWidth);

    int getCropHeight();

    void setCropHeight(int cropHeight);

    void handleDecode(String result);

    Handler getHandler();

    void onSurfaceVisible();
}
