/*
 * Checks AppFunctions' toast, dialog, preference, text, window, mail and network helpers against a
 * Robolectric activity, then Util's external music folder and Beat's JSON round trip and equality.
 * setNetwork fakes the connection state of one network type through the connectivity shadow.
 */
package com.dorlalia.playscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** AppFunctions' helpers called from an activity, then Util and Beat. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);

	/**
	 * Installs, for the given type, a NetworkInfo that is available and either connected or
	 * disconnected.
	 */
	private static void setNetwork(ConnectivityManager manager, int type, boolean connected) {
		shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void toastAndProgressDialog() {
		AppFunctions.showToast(activity, "Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		AppFunctions.showProgressDialogBox(activity, "Loading");
		// isProgressBarShowing follows the shared progress dialog: true after show, false after
		// dismiss.
		assertTrue(AppFunctions.isProgressBarShowing());
		AppFunctions.dismissProgressDialogBox();
		assertFalse(AppFunctions.isProgressBarShowing());
	}

	@Test
	public void okDialogHasOneButtonThatClosesItAndExitDialogFinishesOnlyOnYes() {
		Dialog dialog = AppFunctions.showDialog(activity, "Done");
		assertEquals("Done", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		// A plain message dialog hides its no button and its yes button dismisses it; the exit
		// dialog finishes the activity only on yes, while no just dismisses it.
		assertEquals(View.GONE, dialog.findViewById(R.id.noViewBt).getVisibility());
		dialog.findViewById(R.id.yesViewBt).performClick();
		assertFalse(dialog.isShowing());
		dialog = AppFunctions.showExitDialog(activity, "Quit?");
		dialog.findViewById(R.id.noViewBt).performClick();
		assertFalse(dialog.isShowing() || activity.isFinishing());
		AppFunctions.showExitDialog(activity, "Quit?").findViewById(R.id.yesViewBt).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showAllAgainClearsBothPreferenceFiles() {
		activity.getSharedPreferences("myPrefs", 0).edit().putBoolean("shown", true).commit();
		activity.getSharedPreferences("myPref", 0).edit().putBoolean("shown", true).commit();
		// showAllAgain must empty both files, myPrefs and myPref, whose names differ by one
		// letter.
		AppFunctions.showAllAgain(activity);
		assertTrue(activity.getSharedPreferences("myPrefs", 0).getAll().isEmpty());
		assertTrue(activity.getSharedPreferences("myPref", 0).getAll().isEmpty());
	}

	@Test
	public void isEmptyCountsBlankAsEmpty() {
		// null, empty and whitespace-only strings count as empty; text with spaces around it does
		// not.
		assertTrue(AppFunctions.isEmpty(null) && AppFunctions.isEmpty("") && AppFunctions.isEmpty("  "));
		assertFalse(AppFunctions.isEmpty(" beat "));
	}

	@Test
	public void fullScreenSetsAndClearsTheFlag() {
		AppFunctions.setFullScreen(activity, true);
		int fullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// Masking the window flags isolates FLAG_FULLSCREEN, so the result is the flag itself when
		// set and 0 when cleared.
		assertEquals(fullScreen, activity.getWindow().getAttributes().flags & fullScreen);
		AppFunctions.setFullScreen(activity, false);
		assertEquals(0, activity.getWindow().getAttributes().flags & fullScreen);
	}

	@Test
	public void sendEmailStartsAChooserForTheMail() {
		AppFunctions.sendEmail(activity, "care@dorlalia.example", "Beats");
		// The mail goes through a chooser, so the started intent is ACTION_CHOOSER and the mail
		// intent carrying the recipient sits in its EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("care@dorlalia.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void networkIsAvailableWhenWifiOrMobileIsConnected() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With both types disconnected the answer is false; connecting only the mobile network is
		// enough for true.
		setNetwork(manager, ConnectivityManager.TYPE_WIFI, false);
		setNetwork(manager, ConnectivityManager.TYPE_MOBILE, false);
		assertFalse(AppFunctions.isNetworkAvailable(activity));
		setNetwork(manager, ConnectivityManager.TYPE_MOBILE, true);
		assertTrue(AppFunctions.isNetworkAvailable(activity));
	}

	@Test
	public void musicFolderIsMadeOnTheSdCard() {
		// The folder is created under external storage as the hidden .binauralbeats directory;
		// once the storage state is set to removed, the card counts as absent.
		File folder = Util.getExternalMusicDirectory();
		assertTrue(folder.isDirectory());
		assertEquals(new File(Environment.getExternalStorageDirectory(), ".binauralbeats"), folder);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(Util.isSDCardPresent());
	}

	@Test
	public void beatRoundTripsThroughJsonAndEqualsByIdOnly() {
		// Rebuilding a beat from its JSON gives back the same JSON; renaming keeps it equal to the
		// original because equality looks at the id only, while another bundled beat stays
		// unequal.
		Beat beat = new Beat(Beat.SOUND_DEPRESSION.getJsonString());
		assertEquals(Beat.SOUND_DEPRESSION.getJsonString(), beat.getJsonString());
		beat.setNAME("Renamed");
		assertEquals(Beat.SOUND_DEPRESSION, beat);
		assertNotEquals(Beat.SOUND_ARTHRITIS, beat);
	}
}
