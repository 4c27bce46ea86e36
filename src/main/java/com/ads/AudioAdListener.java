package com.ads;

/** Told when an audio ad has played to its end. */
public interface AudioAdListener {

	void onAdFinished();
}
