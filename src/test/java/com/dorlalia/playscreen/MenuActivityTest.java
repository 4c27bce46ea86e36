/*
 * Drives MenuActivity under Robolectric: the screens its buttons open, the about popup, and the
 * rate prompt that comes with the menu's launches. press clicks a button of the latest alert
 * dialog, runs the main looper and clears the shadow's record, so a later check sees only newer
 * dialogs.
 */
package com.dorlalia.playscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.reset();
	}

	private static String started(MenuActivity menu) {
		return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void myBeatsAndBeatStoreButtonsOpenTheirScreens() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.activity_main_btnMyBeats).performClick();
		assertEquals(MyBeatsActivity.class.getName(), started(menu));
		menu.findViewById(R.id.activity_main_btnBeatStore).performClick();
		assertEquals(BeatsStoreActivity.class.getName(), started(menu));
	}

	@Test
	public void aboutShowsTheAboutTextAndItsButtonClosesIt() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.activity_main_btnAboutBeats).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		// The about popup reuses the bubble popup layout, and its buy button closes it.
		assertEquals("About Binaural Beats", ((TextView) popup.findViewById(R.id.bubble_popup_title)).getText().toString());
		assertEquals(menu.getString(R.string.about),
				((TextView) popup.findViewById(R.id.bubble_popup_description)).getText().toString());
		popup.findViewById(R.id.bubble_popup_btnBuy).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void ratePromptComesAtTheFifthLaunchUntilNoThanks() {
		// Launches 1 to 4 show no prompt and the fifth does; Later brings it back on the sixth,
		// and No thanks there leaves the seventh without one.
		for (int launch = 1; launch < 5; launch++) {
			Robolectric.setupActivity(MenuActivity.class);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		Robolectric.setupActivity(MenuActivity.class);
		press(DialogInterface.BUTTON_NEUTRAL);
		Robolectric.setupActivity(MenuActivity.class);
		press(DialogInterface.BUTTON_NEGATIVE);
		Robolectric.setupActivity(MenuActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateOpensTheStorePage() {
		MenuActivity menu = null;
		for (int launch = 1; launch <= 5; launch++)
			menu = Robolectric.setupActivity(MenuActivity.class);
		// The fifth launch shows the prompt, and Rate must open the market page for this package.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.dorlalia.playscreen",
				shadowOf(menu).getNextStartedActivity().getDataString());
	}
}
