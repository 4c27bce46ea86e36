package com.ads;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	private AdController controller;

	PlaybackCompletionListener(AdController adController) {
		controller = adController;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		// Restores the saved volume on stream 3 before the player is released.
		controller.audioManager.setStreamVolume(3, controller.savedVolume, 8);
		if (controller.mediaPlayer != null) {
			controller.mediaPlayer.release();
		}
		if (controller.audioListener != null) {
			controller.audioListener.onAdFinished();
		}
		// Cleared last, so the audio listener runs while the field still holds the finished
		// player.
		AdController.setMediaPlayer(controller, null);
	}
}
