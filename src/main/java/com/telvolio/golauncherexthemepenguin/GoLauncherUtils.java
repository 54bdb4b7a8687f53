/*
 * Finds, checks, starts and downloads GO Launcher. isGoLauncherExist scans the home-screen
 * activities for the launcher's package and fills a Result, whose package and component
 * startGoLauncher then takes. isGoLauncherRunning checks the names of running processes, and
 * downloadGoLauncher hands a URL to the system DownloadManager.
 */
package com.telvolio.golauncherexthemepenguin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public class GoLauncherUtils {
	public static final String GOLAUNCHER_PKG_NAME = "com.gau.go.launcherex";

	private static Intent homeIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
	}

	/**
	 * Result keeps its defaults (isExist false, null names) when no home activity belongs to the
	 * package; if several do, the last one found wins.
	 */
	public static Result isGoLauncherExist(Context context) {
		Result result = new Result();
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(homeIntent(), 0)) {
			if (info.activityInfo.packageName.equals(GOLAUNCHER_PKG_NAME)) {
				result.isExist = true;
				result.packageName = info.activityInfo.packageName;
				result.componentName = new ComponentName(result.packageName, info.activityInfo.name);
			}
		}
		return result;
	}

	public static boolean isGoLauncherRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			// The match is exact, so a secondary process such as the package name plus ":remote"
			// does not count as running.
			if (info.processName.equals(GOLAUNCHER_PKG_NAME)) {
				return true;
			}
		}
		return false;
	}

	public static void startGoLauncher(Activity activity, String packageName, ComponentName cn) throws Throwable {
		activity.startActivity(homeIntent().setPackage(packageName).setComponent(cn));
	}

	public static void downloadGoLauncher(Context context, String url) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		dm.enqueue(new DownloadManager.Request(Uri.parse(url)));
	}
}
