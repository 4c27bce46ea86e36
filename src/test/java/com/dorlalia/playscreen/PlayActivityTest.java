/*
 * Robolectric tests start PlayActivity with a sound id in its Intent and check the MediaPlayer it
 * drives. One test covers looping, the play/pause button and release on destroy; the other covers
 * a file name played from the music folder. play() installs a media info provider before setup, so
 * the shadow player can prepare any data source.
 */
package com.dorlalia.playscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

	private static ActivityController<PlayActivity> play(String soundId) {
		// Every data source is reported as 2000 ms long with no preparation delay, so playback
		// starts during setup.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		return Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra(PlayActivity.SOUND_ID, soundId)).setup();
	}

	@Test
	public void aRawBeatLoopsPausesResumesAndIsReleasedWhenLeft() {
		ActivityController<PlayActivity> controller = play("2131034116");
		PlayActivity player = controller.get();
		assertTrue(player.mediaPlayer.isPlaying());
		assertTrue(player.mediaPlayer.isLooping());
		Button button = (Button) player.findViewById(R.id.activity_play_btnPlayPause);
		button.performClick();
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals("Play", button.getText().toString());
		button.performClick();
		assertTrue(player.mediaPlayer.isPlaying());
		controller.destroy();
		// END shows that destroying the activity released the player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).getState());
	}

	@Test
	public void aDownloadedBeatPlaysItsFileInTheMusicFolder() {
		PlayActivity player = play("focus_alpha.wav").get();
		// Equality holds only if the activity resolved the bare name against
		// Util.MUSIC_FILE_DIRECTORY.
		assertEquals(DataSource.toDataSource(player, Uri.fromFile(new File(Util.MUSIC_FILE_DIRECTORY, "focus_alpha.wav"))),
				shadowOf(player.mediaPlayer).getDataSource());
		assertTrue(player.mediaPlayer.isPlaying());
	}
}
