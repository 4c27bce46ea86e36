/*
 * Counts launches in a private preferences file. Once the count reaches LAUNCHES_UNTIL_PROMPT, it
 * shows a rating dialog on every launch until Rate or No thanks sets the stop flag. Later only
 * dismisses the dialog, so the prompt comes back on the next launch.
 */
package com.dorlalia.playscreen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the launches of the menu and, from LAUNCHES_UNTIL_PROMPT on, asks the user to rate the
 * app until they rate it or say no thanks.
 */
public class AppRater {
	private static final String PREFS_NAME = "apprater";
	private static final String KEY_LAUNCH_COUNT = "launch_count";
	private static final String KEY_DONT_SHOW_AGAIN = "dontshowagain";
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false))
			return;
		// The count is saved before the threshold check, so launches 1 to 4 return here and the
		// fifth is the first to prompt; once stopped, launches are no longer counted.
		long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
		prefs.edit().putLong(KEY_LAUNCH_COUNT, launchCount).commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT)
			return;
		final DialogInterface.OnClickListener stopAsking = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both Rate and No thanks land here and stop future prompts; only Rate opens the
				// store page for this package.
				prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
				if (which == DialogInterface.BUTTON_POSITIVE)
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + context.getPackageName())));
			}
		};
		new AlertDialog.Builder(context)
				.setTitle("Rate " + context.getString(R.string.app_name))
				.setMessage("If you enjoy the beats, please take a moment to rate the app. Thanks for your support!")
				.setPositiveButton("Rate", stopAsking)
				.setNeutralButton("Later", null)
				.setNegativeButton("No thanks", stopAsking)
				.show();
	}
}
