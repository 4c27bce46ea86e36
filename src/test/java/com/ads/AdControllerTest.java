/*
 * Runs AdController for the "home" section against TestServer under Robolectric, recording
 * listener callbacks in events. Each test loads through loaded, then checks the shown overlay, the
 * cached path, a click, closing with and without an effect, and audio playback.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;

import com.dorlalia.playscreen.TestServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final List<String> events = new ArrayList<String>();
	private final AdController controller = new AdController(activity, "home", new AdListener() {
		public void onAdLoaded() {
			events.add("loaded");
		}

		public void onAdCached() {
			events.add("cached");
		}
	});

	@Before
	public void setUp() throws Exception {
		TestServer.start(activity);
	}

	/**
	 * Starts a load and waits through TestServer.idleUntil until the first listener callback is
	 * recorded, so the show or cache step has already run.
	 */
	private AdController loaded(boolean cache) throws Exception {
		if (cache)
			controller.loadAdToCache();
		else
			controller.loadAd();
		TestServer.idleUntil(() -> !events.isEmpty());
		return controller;
	}

	@Test
	public void loadingShowsTheAdAndCallsOnAdLoaded() throws Exception {
		loaded(false);
		assertEquals("[loaded]", events.toString());
		assertNotNull(controller.adLayout.getParent());
		assertEquals("Sleep deeper tonight: try Delta Deep Dreamless Sleep", ((TextView) controller.adView).getText());
	}

	@Test
	public void cacheModeStoresTheAdUntilItIsAskedFor() throws Exception {
		loaded(true);
		assertEquals("[cached]", events.toString());
		// A cached load must leave a positive cache time for "home" in the Preference file and
		// build no overlay until showCachedAd is called.
		assertTrue(activity.getSharedPreferences("Preference", 0).getLong("SD_CACHE_TIME_home", 0) > 0);
		assertNull(controller.adLayout);
		assertTrue(controller.showCachedAd());
		assertNotNull(controller.adLayout.getParent());
	}

	@Test
	public void aClickOpensTheAdsAddress() throws Exception {
		loaded(false).adView.performClick();
		assertEquals("http://ads.example/offers/sleep", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void closingRemovesTheAdWhenItsEffectEndsOrAtOnceWithout() throws Exception {
		// With a close effect the overlay stays attached until the main looper runs for two
		// seconds; after displayAd builds a new overlay and the effect key is removed, closing
		// detaches it at once.
		new WindowCloseTask(loaded(false)).run();
		assertNotNull(controller.adLayout.getParent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(controller.adLayout.getParent());
		controller.displayAd();
		controller.adConfig.remove("windowcloseeffect");
		new WindowCloseTask(controller).run();
		assertNull(controller.adLayout.getParent());
	}

	@Test
	public void anAudioAdRestoresTheVolumeAndTellsItsEnd() throws Exception {
		// Every media source reports a 1000 ms duration, so idling two seconds lets playback reach
		// its end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		loaded(false).playAudioAd(() -> events.add("finished"));
		// While playing, the volume is the ad's audiovolume of 5; at the end it returns to the 9
		// set before, finished follows loaded and the player reference is cleared.
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("[loaded, finished]", events.toString());
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertNull(controller.mediaPlayer);
	}
}
