/*
 * When ad audio playback completes, restores the music volume saved on the controller, releases
 * the media player, tells the audio listener, and clears the controller's player reference.
 */
package com.ads;

import android.media.AudioManager;
import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	private AdController controller;

	PlaybackCompletionListener(AdController adController) {
		controller = adController;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		// Restores the saved music volume before the player is released.
		controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, controller.savedVolume,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		if (controller.mediaPlayer != null) {
			controller.mediaPlayer.release();
		}
		if (controller.audioListener != null) {
			controller.audioListener.onAdFinished();
		}
		AdController.setMediaPlayer(controller, null);
	}
}
