/*
 * Shows a toast naming the activity's maxPhotoNum limit when a message with what 0 arrives,
 * telling the user how many pictures may be picked at most; other codes do nothing.
 */
package com.drasavia.courier.personalCenter.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 图库页面 Handler：处理图片选择
 * @see PhotoAlbumActivity
 */
class PhotoAlbumHandler extends Handler {

	final PhotoAlbumActivity activity;
	
	PhotoAlbumHandler(PhotoAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "最多选择" + activity.maxPhotoNum + "张图片", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
