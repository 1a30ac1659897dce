/*
 * Keeps the album's done button in step with the selection: each count change rewrites its label
 * and enables it only when something is picked.
 */
package com.drasavia.courier.personalCenter.ui;

import com.drasavia.courier.personalCenter.adapter.PhotoAlbumAdapter;

class PhotoAlbumSelectListener implements PhotoAlbumAdapter.OnCountChangedListener {

	final PhotoAlbumActivity activity;
	
	PhotoAlbumSelectListener(PhotoAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCountChanged(int count) {
		// With 3 picked and maxPhotoNum 9, the label reads 完成(3/9).
		activity.rightText.setText("完成(" + count + "/" + activity.maxPhotoNum + ")");
		if (count == 0) {
			activity.rightText.setEnabled(false);
		} else {
			activity.rightText.setEnabled(true);
		}
	}
}
