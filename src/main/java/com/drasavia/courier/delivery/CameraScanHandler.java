/*
 * Starts the scan fragment's camera when a surface message arrives on this Handler, and handles
 * only messages whose what is 256. dispatchMessage is overridden without calling super, so posted
 * Runnables and handleMessage never run through this handler.
 */
package com.drasavia.courier.delivery;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.drasavia.courier.common.exception.CameraUnavaiableException;

class CameraScanHandler extends Handler
{
    final   DeliveryCabinetNumberScanFragment   scanFragment;

    CameraScanHandler(DeliveryCabinetNumberScanFragment deliverycabinetnumberscanfragment)
    {
        super();
        this.scanFragment = deliverycabinetnumberscanfragment;
    }

    @Override
    public void dispatchMessage(Message message) {
        switch(message.what){
            case 256:
                // hasSurface is set before initCamera, so only the first 256 message after it was
                // false tries to open the camera, whether or not that succeeds.
                if(!scanFragment.hasSurface){
                    scanFragment.hasSurface = true;
                    try {
                        scanFragment.initCamera((SurfaceHolder)message.obj);
                    } catch (CameraUnavaiableException e) {
                        e.printStackTrace();
                        scanFragment.showCameraUnusableDialog();
                    }
                }
                break;
        }
    }

}
