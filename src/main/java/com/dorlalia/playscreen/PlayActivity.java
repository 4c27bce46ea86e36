/*
 * Starts looping the sound named by the SOUND_ID extra as soon as the screen is created. One
 * button pauses and resumes it, its label naming the next action. The player is released when the
 * activity is destroyed.
 */
package com.dorlalia.playscreen;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import java.io.File;

/**
 * Loops one beat: a SOUND_ID of digits is a bundled raw resource, any other is a downloaded file
 * in Util.MUSIC_FILE_DIRECTORY.
 */
public class PlayActivity extends Activity {
	public static final String SOUND_ID = "sound_id";
	MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_play);
		String soundId = getIntent().getStringExtra(SOUND_ID);
		// An all-digit id is read as a raw resource id, as with the test's "2131034112"; any other
		// id is a file name in Util.MUSIC_FILE_DIRECTORY.
		if (soundId.matches("\\d+"))
			mediaPlayer = MediaPlayer.create(this, Integer.parseInt(soundId));
		else
			mediaPlayer = MediaPlayer.create(this,
					Uri.fromFile(new File(Util.MUSIC_FILE_DIRECTORY, soundId)));
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		final Button btnPlayPause = (Button) findViewById(R.id.activity_play_btnPlayPause);
		btnPlayPause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					btnPlayPause.setText("Play");
				} else {
					mediaPlayer.start();
					btnPlayPause.setText("Pause");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release frees the player's native resources, and the player must not be used after it.
		mediaPlayer.release();
	}
}
