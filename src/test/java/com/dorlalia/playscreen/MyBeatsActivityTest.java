/*
 * Exercises MyBeatsActivity under Robolectric with TestServer and mounted storage: first-run
 * defaults and pictures, buttons that open the store or leave, a bundled beat, a store beat
 * downloaded once, and download failures. withStoreBeat seeds My Beats in preferences before the
 * activity starts. tapAndPress taps a cell and then its popup's button, and soundPlayed reads the
 * SOUND_ID of the next started activity.
 */
package com.dorlalia.playscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyBeatsActivityTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start(RuntimeEnvironment.getApplication());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** My Beats holding the four bundled beats and one store beat with that sound file name. */
	private static MyBeatsActivity withStoreBeat(String soundFileName) {
		// Copies the bundled beats into a mutable list, since the list from Arrays.asList has a
		// fixed size and add would throw.
		List<Beat> beats = new ArrayList<Beat>(Arrays.asList(Beat.MyBEATSDEFAULT));
		beats.add(new Beat("focus_alpha", "Alpha Focus", "Focus", "/focus_alpha.png", soundFileName, true));
		RuntimeEnvironment.getApplication().getSharedPreferences(MyBeatsActivity.preferences_file_name, 0).edit()
				.putString(MyBeatsActivity.KEY_ALL_BEATS_MYBEATS, MyBeatsActivity.getJsonFromList(beats).toString())
				.commit();
		// The list is committed before the activity starts, so it starts with the seeded beats.
		return Robolectric.setupActivity(MyBeatsActivity.class);
	}

	/** Taps the beat and its popup's button; returns the popup. */
	private static Dialog tapAndPress(MyBeatsActivity myBeats, int position) {
		((GridView) myBeats.findViewById(R.id.activity_my_beats_beatsGrid)).performItemClick(null, position, position);
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.bubble_popup_btnBuy).performClick();
		return popup;
	}

	private static String soundPlayed(MyBeatsActivity myBeats) {
		return shadowOf(myBeats).getNextStartedActivity().getStringExtra(PlayActivity.SOUND_ID);
	}

	@Test
	public void firstRunKeepsAndShowsTheBundledBeatsWithTheirPictures() throws Exception {
		MyBeatsActivity myBeats = Robolectric.setupActivity(MyBeatsActivity.class);
		// A first run with no saved list must store exactly the bundled defaults and show their
		// four cells.
		String kept = myBeats.getSharedPreferences(MyBeatsActivity.preferences_file_name, 0)
				.getString(MyBeatsActivity.KEY_ALL_BEATS_MYBEATS, null);
		assertEquals(Arrays.asList(Beat.MyBEATSDEFAULT), MyBeatsActivity.getListFromJson(new JSONObject(kept)));
		GridView grid = (GridView) myBeats.findViewById(R.id.activity_my_beats_beatsGrid);
		assertEquals(4, grid.getAdapter().getCount());
		android.view.View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("Pain relief", ((TextView) cell.findViewById(R.id.list_item_beat_name)).getText().toString());
		final ImageView picture = (ImageView) cell.findViewById(R.id.list_item_beat_picture);
		// The current drawable is drawn into a 96 px square bitmap, then the test waits for a
		// drawable with positive width and expects it to be 96.
		picture.getDrawable().draw(new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
		TestServer.idleUntil(() -> picture.getDrawable().getIntrinsicWidth() > 0);
		assertEquals(96, picture.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void cartAndWhatsNewOpenTheStoreAndBackLeaves() {
		MyBeatsActivity myBeats = Robolectric.setupActivity(MyBeatsActivity.class);
		// Both the cart and the what's-new button open the store; back finishes the activity.
		for (int button : new int[] { R.id.activity_my_beats_cart, R.id.myBeats_whatsNew }) {
			myBeats.findViewById(button).performClick();
			assertEquals(BeatsStoreActivity.class.getName(),
					shadowOf(myBeats).getNextStartedActivity().getComponent().getClassName());
		}
		myBeats.findViewById(R.id.activity_my_beats_back).performClick();
		assertTrue(myBeats.isFinishing());
	}

	@Test
	public void aBundledBeatPlaysItsRawResource() {
		MyBeatsActivity myBeats = Robolectric.setupActivity(MyBeatsActivity.class);
		tapAndPress(myBeats, 1);
		// Position 1 is a bundled beat, so its SOUND_ID is a raw resource id as a decimal string.
		assertEquals("2131034112", soundPlayed(myBeats));
	}

	@Test
	public void aStoreBeatDownloadsOnceThenPlays() throws Exception {
		File music = new File(Util.getExternalMusicDirectory(), "focus_alpha.wav");
		// Deleting the file forces a download: the first tap shows a progress dialog, and once the
		// play screen starts the saved file matches the served stub in length. The second tap
		// finds the file and plays without a progress dialog.
		music.delete();
		final MyBeatsActivity myBeats = withStoreBeat("focus_alpha.wav");
		tapAndPress(myBeats, 4);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TestServer.idleUntil(() -> shadowOf(myBeats).peekNextStartedActivity() != null);
		assertEquals("focus_alpha.wav", soundPlayed(myBeats));
		assertEquals(new File("stubs/data/binaural_beats/music/focus_alpha.wav").length(), music.length());
		tapAndPress(myBeats, 4);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals("focus_alpha.wav", soundPlayed(myBeats));
	}

	@Test
	public void aFailedDownloadIsToldAndANameOutOfTheFolderClosesThePopup() throws Exception {
		MyBeatsActivity myBeats = withStoreBeat("missing.wav");
		tapAndPress(myBeats, 4);
		// A name the server lacks ends in the error toast and leaves no file behind.
		TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Error occored while downloading", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Util.getExternalMusicDirectory(), "missing.wav").exists());
		ShadowToast.reset();
		myBeats = withStoreBeat("focus_alpha.wav");
		new File(Util.getExternalMusicDirectory(), "focus_alpha.wav").delete();
		// With no server even a known name fails with the same toast.
		TestServer.startNoServer(myBeats);
		tapAndPress(myBeats, 4);
		TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Error occored while downloading", ShadowToast.getTextOfLatestToast());
		// A name whose path leads out of the music folder must leave the popup closed after the
		// tap.
		myBeats = withStoreBeat("../escape.wav");
		((GridView) myBeats.findViewById(R.id.activity_my_beats_beatsGrid)).performItemClick(null, 4, 4);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
