/*
 * Fetches a section's ad as JSON on a background thread and turns it into a full-screen overlay on
 * the UI thread. load sets the loading and pending flags and parses AD_SERVER_URL plus the section
 * id and ".json" into adConfig. It then posts AdLoadedTask to the UI thread, with cacheMode
 * recording whether loadAd or loadAdToCache started it. displayAd, handleClick and playAudioAd all
 * read adConfig, so they need a finished load. showCachedAd returns false unless the cached flag
 * is set.
 */
package com.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the ad of a section from the ad server and shows it over the activity, or keeps it until
 * showCachedAd in cache mode. The ad's JSON holds its text, clickurl, windowopeneffect,
 * windowcloseeffect and, for an audio ad, audiourl and audiovolume.
 */
public class AdController {

	/**
	 * Base of every ad address: for section "home", load fetches this base followed by
	 * "home.json".
	 */
	public static final String AD_SERVER_URL = "http://ads.example/ads/";

	final Activity activity;
	final Context context;
	final String sectionId;
	final AdListener listener;
	AudioAdListener audioListener;
	/**
	 * Set by load before the fetch starts; true when the load came from loadAdToCache.
	 */
	boolean cacheMode;
	JSONObject adConfig;
	FrameLayout adLayout;
	View adView;
	AudioManager audioManager;
	int savedVolume;
	MediaPlayer mediaPlayer;
	/**
	 * cached, loading and pending are private and change only through the static setters below;
	 * loading blocks a second load while one is in flight.
	 */
	private boolean cached;
	private boolean loading;
	private boolean pending;

	public AdController(Activity activity, String sectionId, AdListener listener) {
		this.activity = activity;
		this.context = activity;
		this.sectionId = sectionId;
		this.listener = listener;
	}

	/** Loads the section's ad and shows it. */
	public void loadAd() {
		load(false);
	}

	/** Loads the section's ad and keeps it for showCachedAd. */
	public void loadAdToCache() {
		load(true);
	}

	/** Shows the ad that loadAdToCache stored; false when none is stored. */
	public boolean showCachedAd() {
		if (!cached)
			return false;
		// Clearing loading here lets a new load start once the cached ad is shown, and pending is
		// cleared only after displayAd has added the overlay.
		setCached(this, false);
		setLoading(this, false);
		displayAd();
		setPending(this, false);
		return true;
	}

	/** Plays the loaded ad's audio at its volume; the music volume comes back when it ends. */
	public void playAudioAd(AudioAdListener audioAdListener) throws JSONException {
		audioListener = audioAdListener;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The current music volume is saved first, and a missing audiovolume key falls back to it,
		// so the level stays as it was; flags 0 set the level without showing the system volume
		// panel.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adConfig.optInt("audiovolume", savedVolume), 0);
		setMediaPlayer(this, MediaPlayer.create(context, Uri.parse(adConfig.getString("audiourl"))));
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		mediaPlayer.start();
	}

	private void load(boolean cache) {
		// A call during a load is dropped silently, so it neither restarts the fetch nor changes
		// cacheMode.
		if (loading)
			return;
		cacheMode = cache;
		setLoading(this, true);
		setPending(this, true);
		// Android forbids network I/O on the main thread, so the fetch runs here and only the
		// posted task touches views.
		new Thread(new Runnable() {
			public void run() {
				try (InputStream in = new URL(AD_SERVER_URL + sectionId + ".json").openStream()) {
					// The "\\A" delimiter makes next() return the whole stream as one token; an
					// empty body throws and, like a network or JSON error, ends in the catch
					// below.
					adConfig = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					activity.runOnUiThread(new AdLoadedTask(AdController.this));
				} catch (Exception e) {
					AdLog.i("LBAdController", "ad load failed: " + e);
					// Clearing both flags lets a later loadAd or loadAdToCache try again; no
					// listener is called on this path.
					setLoading(AdController.this, false);
					setPending(AdController.this, false);
				}
			}
		}).start();
	}

	void displayAd() {
		TextView text = new TextView(context);
		text.setText(adConfig.optString("text"));
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
		text.setGravity(Gravity.CENTER);
		text.setOnClickListener(new AdClickListener(this));
		adView = text;
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				new WindowCloseTask(AdController.this).run();
			}
		});
		adLayout = new FrameLayout(context);
		adLayout.addView(adView);
		adLayout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		activity.addContentView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// optString returns "" for a missing key, which loadAnimation maps to null, so the overlay
		// then appears without an open effect.
		Animation openAnimation = loadAnimation(this, adConfig.optString("windowopeneffect"), false);
		if (openAnimation != null)
			adLayout.startAnimation(openAnimation);
	}

	static void removeAdView(AdController controller, View view) {
		if (view != null && view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
	}

	/** The named effect, fade or slide, in or out; null for any other name. */
	static Animation loadAnimation(AdController controller, String effectName, boolean closing) {
		int id;
		if ("fade".equals(effectName))
			id = closing ? android.R.anim.fade_out : android.R.anim.fade_in;
		else if ("slide".equals(effectName))
			id = closing ? android.R.anim.slide_out_right : android.R.anim.slide_in_left;
		else
			return null;
		return AnimationUtils.loadAnimation(controller.context, id);
	}

	static void handleClick(AdController controller) {
		try {
			// A missing clickurl makes getString throw, so no activity is started and the case is
			// only logged.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(controller.adConfig.getString("clickurl")));
			controller.context.startActivity(intent);
		} catch (JSONException e) {
			AdLog.i("LBAdController", "ad has no clickurl");
		}
	}

	static void setCached(AdController controller, boolean cached) {
		controller.cached = cached;
	}

	static void setLoading(AdController controller, boolean loading) {
		controller.loading = loading;
	}

	static void setPending(AdController controller, boolean pending) {
		controller.pending = pending;
	}

	static void setMediaPlayer(AdController controller, MediaPlayer mediaPlayer) {
		controller.mediaPlayer = mediaPlayer;
	}
}
