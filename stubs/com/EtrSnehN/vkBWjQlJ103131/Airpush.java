/*
 * Tests count the Airpush-tagged log lines this writes, one per startSmartWallAd call, to check
 * when ads are requested.
 */
package com.EtrSnehN.vkBWjQlJ103131;

import android.content.Context;
import android.util.Log;

/** Stand-in for the ad SDK, which no registry serves: it shows no ads, it only logs each call. */
public class Airpush {
	public Airpush(Context context) {
	}

	public void startSmartWallAd() {
		Log.i("Airpush", "startSmartWallAd");
	}
}
