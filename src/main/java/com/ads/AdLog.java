/*
 * Sends the ads package's messages to Android's log at info level.
 */
package com.ads;

import android.util.Log;

final class AdLog {

	static void i(String tag, String message) {
		Log.i(tag, message);
	}
}
