package com.ads;

/** Told when the ad of a section is shown, or stored in cache mode. */
public interface AdListener {

	void onAdLoaded();

	void onAdCached();
}
