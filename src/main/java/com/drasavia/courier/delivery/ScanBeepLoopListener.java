/*
 * Rewinds the MediaPlayer to its start each time playback completes, so it stands at the beginning
 * of the sound again.
 */
package com.drasavia.courier.delivery;

import android.media.MediaPlayer;

class ScanBeepLoopListener implements MediaPlayer.OnCompletionListener
{
    final   DeliveryCabinetNumberScanFragment   scanFragment;

	ScanBeepLoopListener(DeliveryCabinetNumberScanFragment deliverycabinetnumberscanfragment)
	{
        super();
	    scanFragment = deliverycabinetnumberscanfragment;
	}

	public void onCompletion(MediaPlayer mediaplayer)
	{
		mediaplayer.seekTo(0);
	}
}
