/*
 * Shows a layout with two buttons that open outside pages through ACTION_VIEW: the store listing
 * for this app and a fixed social page. Ads are shown after the buttons are wired, and every pause
 * starts a smart-wall ad through the imported ad class, using the application context.
 */
package com.telvolio.golauncherexthemepenguin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.EtrSnehN.vkBWjQlJ103131.Airpush;

public class openActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openactivity);
		
		// Built from getPackageName, so the store link always matches the installed package id.
		final String marketURL = "https://play.google.com/store/apps/details?id="+this.getPackageName();
		final Button marketButton = findViewById(R.id.marketButton);
		final Button facebookButton = findViewById(R.id.facebookButton);
		
		marketButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(marketURL));
				openActivity.this.startActivity(browse);
			}
		});
		
		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/Sample-Page/000000000000000"));
				openActivity.this.startActivity(browse);
			}
		});
		
		new AdsClass(this).showAds();
		
	}
	
	protected void onPause() {
		super.onPause();
		new Airpush(getApplicationContext()).startSmartWallAd();
	}
}
