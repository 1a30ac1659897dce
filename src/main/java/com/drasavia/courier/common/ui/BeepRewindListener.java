/*
 * Rewinds the beep player to position 0 when playback completes, so the next start() replays it
 * from the beginning.
 */
package com.drasavia.courier.common.ui;

import android.media.MediaPlayer;

class BeepRewindListener implements MediaPlayer.OnCompletionListener {
  final ScanFragment scanFragment;

  BeepRewindListener(ScanFragment scanFragment) {
    this.scanFragment = scanFragment;
  }

  public void onCompletion(MediaPlayer mediaPlayer) {
    mediaPlayer.seekTo(0);
  }
}
