/*
 * Holds an activity and, on showAds, starts an Airpush smart wall ad using that activity's
 * application context.
 */
package com.telvolio.golauncherexthemepenguin;

import android.app.Activity;

import com.EtrSnehN.vkBWjQlJ103131.Airpush;

public class AdsClass {
	private Activity mActivity;

	public AdsClass(Activity activity) {
		mActivity = activity;
	}

	public void showAds() {
		new Airpush(mActivity.getApplicationContext()).startSmartWallAd();
	}
}
