/*
 * Runs once an ad has loaded: in cache mode it stamps the cache time and reports onAdCached,
 * otherwise it reports onAdLoaded, clears loading, shows the ad and clears pending.
 */
package com.ads;

import android.content.Context;
import android.content.SharedPreferences;

final class AdLoadedTask implements Runnable {

	private AdController controller;

	AdLoadedTask(AdController adController) {
		controller = adController;
	}

	public final void run() {
		if (controller.cacheMode) {
			SharedPreferences.Editor editor = controller.context.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit();
			// The key carries the section id, so each section keeps its own cache time.
			editor.putLong("SD_CACHE_TIME_"+controller.sectionId, System.currentTimeMillis());
			editor.commit();
			AdController.setCached(controller, true);
			if (controller.listener != null) {
				controller.listener.onAdCached();
			}
		} else {
			if (controller.listener != null) {
				AdLog.i("LBAdController", "trigger onAdLoaded");
				controller.listener.onAdLoaded();
			}
			AdController.setLoading(controller, false);
			controller.displayAd();
			AdController.setPending(controller, false);
		}
	}
}
