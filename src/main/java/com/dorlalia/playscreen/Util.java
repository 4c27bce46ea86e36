/*
 * Holds the server addresses, all built from one base URL, plus helpers for external storage and
 * network state. MUSIC_URL followed by a beat's raw id forms that beat's download address.
 */
package com.dorlalia.playscreen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Util {
	public static final String BASE_URL = "http://media.example";
	public static final String BEAT_STORE_REQUEST_URL = BASE_URL
			+ "/binauralbeats.asmx/beats?filter=paid";
	public static final String IMAGE_URL = BASE_URL + "/binaural_beats/images";
	public static final String MUSIC_URL = BASE_URL
			+ "/binaural_beats/music/";
	/**
	 * Computed once when the class loads, which runs getExternalMusicDirectory and may create the
	 * folder at that moment.
	 */
	public static final File MUSIC_FILE_DIRECTORY = getExternalMusicDirectory();

	/**
	 * Returns the hidden ".binauralbeats" folder under external storage, creating only that last
	 * level if it is absent.
	 */
	public static File getExternalMusicDirectory() {
		File f = new File(Environment.getExternalStorageDirectory(),
				".binauralbeats");
		if (!f.exists())
			f.mkdir();
		return f;
	}

	public static boolean isSDCardPresent() {
		Log.e("SD card", "SD card is not writable"
				+ Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
		// True only for MEDIA_MOUNTED, meaning mounted read-write. MEDIA_MOUNTED_READ_ONLY and
		// unmounted states give false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

	}

	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active network, which gives false.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

}
