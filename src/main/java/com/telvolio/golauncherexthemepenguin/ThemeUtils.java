/*
 * Signals GO Launcher about this theme. Every broadcast carries an action prefixed with the
 * launcher's package name, plus this app's package under the "pkgname" extra, so the receiver can
 * tell which theme sent it. activeApplyThemeFlag separately records, in the private "theme"
 * preferences, that the theme should be applied.
 */
package com.telvolio.golauncherexthemepenguin;

import android.content.Context;
import android.content.Intent;

public class ThemeUtils {
	public static final String ACTION_INACTIVE_APPLY_THEME_FLAG = GoLauncherUtils.GOLAUNCHER_PKG_NAME + ".action.INACTIVE_APPLY_THEME_FLAG";
	public static final String ACTION_START_THEMES_PANEL = GoLauncherUtils.GOLAUNCHER_PKG_NAME + ".action.START_THEMES_PANEL";
	public static final String ACTION_APPLY_THEME = GoLauncherUtils.GOLAUNCHER_PKG_NAME + ".action.APPLY_THEME";

	public static void sendInactiveApplyThemeFlagBroadcast(Context context) {
		send(context, ACTION_INACTIVE_APPLY_THEME_FLAG);
	}

	public static void sendStartThemesPanelBroadcast(Context context) {
		send(context, ACTION_START_THEMES_PANEL);
	}

	public static void sendApplyThemeBroadcast(Context context) {
		send(context, ACTION_APPLY_THEME);
	}

	public static void activeApplyThemeFlag(Context context) {
		// commit writes synchronously, so the flag is stored before the method returns.
		context.getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putBoolean("applytheme", true).commit();
	}

	private static void send(Context context, String action) {
		Intent intent = new Intent(action);
		intent.putExtra("pkgname", context.getPackageName());
		context.sendBroadcast(intent);
	}
}
