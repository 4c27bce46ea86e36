/*
 * Loads the beat store under Robolectric, from TestServer or with no server. It checks the listed
 * beats, a beat's popup, adding a beat to My Beats and the failure message.
 */
package com.dorlalia.playscreen;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BeatsStoreActivityTest {

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void theStoreListsThePaidBeatsAndAddsOneToMyBeatsOnce() throws Exception {
		TestServer.start(RuntimeEnvironment.getApplication());
		BeatsStoreActivity store = Robolectric.setupActivity(BeatsStoreActivity.class);
		final GridView grid = (GridView) store.findViewById(R.id.activity_beats_store_beatsGrid);
		// The adapter is set only after a successful fetch, so waiting for it waits for the store
		// data, which holds two beats.
		TestServer.idleUntil(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping the same beat twice must add it only once: the four bundled beats plus this one
		// make five, with it last.
		for (int tap = 0; tap < 2; tap++) {
			grid.performItemClick(null, 1, 1);
			Dialog popup = ShadowDialog.getLatestDialog();
			assertEquals("Lucid Theta", text(popup, R.id.bubble_popup_title));
			assertEquals("A slow theta beat for deep meditation and vivid dreaming.", text(popup, R.id.bubble_popup_description));
			popup.findViewById(R.id.bubble_popup_btnBuy).performClick();
		}
		List<Beat> myBeats = MyBeatsActivity.getListFromJson(new JSONObject(store
				.getSharedPreferences(MyBeatsActivity.preferences_file_name, 0).getString(MyBeatsActivity.KEY_ALL_BEATS_MYBEATS, null)));
		assertEquals(5, myBeats.size());
		assertEquals("lucid_theta.wav", myBeats.get(4).getRAW_ID());
	}

	@Test
	public void aFailedLoadIsTold() throws Exception {
		// With no server the fetch fails, so the test waits until the error dialog's message view
		// exists.
		TestServer.startNoServer(RuntimeEnvironment.getApplication());
		Robolectric.setupActivity(BeatsStoreActivity.class);
		TestServer.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
		assertEquals("Could not load the beat store. Please check your connection.",
				text(ShadowDialog.getLatestDialog(), R.id.dialog_message));
	}
}
