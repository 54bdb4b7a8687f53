/*
 * Robolectric tests drive the theme's activities against a faked package manager, process list and
 * asset set. Helpers register home activities, set the running processes, collect the sent
 * broadcasts, and build a classic activity after adding assets. The tests then cover the launcher
 * running, stopped, failing and missing, the download and merge paths, and openActivity's links
 * and ad calls.
 */
package com.telvolio.golauncherexthemepenguin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.os.Looper;
import android.view.KeyEvent;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
	static final String GO = GoLauncherUtils.GOLAUNCHER_PKG_NAME;
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Registers pkg.Home as a MAIN/HOME activity so the launcher query finds it, and returns its
	 * component for comparison with started intents.
	 */
	ComponentName home(String pkg) throws Exception {
		ComponentName cn = new ComponentName(pkg, pkg + ".Home");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
		return cn;
	}

	void running(String name) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = name;
		// Replaces the whole process list with a single entry, so only the last call counts.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(info));
	}

	List<String> broadcasts() {
		List<String> actions = new ArrayList<>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Every broadcast must carry the app's own package, as ThemeUtils.send sets it; the
			// returned actions keep the order they were sent in.
			assertEquals(app.getPackageName(), intent.getStringExtra("pkgname"));
			actions.add(intent.getAction());
		}
		return actions;
	}

	/**
	 * Asset names and contents come in pairs: start("a", "x", "b", "y") writes assets/a and
	 * assets/b into a temporary zip.
	 */
	classic start(String... assets) throws Exception {
		File zip = File.createTempFile("assets", ".zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (int i = 0; i < assets.length; i += 2) {
			out.putNextEntry(new ZipEntry("assets/" + assets[i]));
			out.write(assets[i + 1].getBytes());
		}
		out.close();
		// The zip is added as an asset path, so its files appear in app.getAssets() for the
		// activity built below.
		ReflectionHelpers.callInstanceMethod(app.getAssets(), "addAssetPath", ReflectionHelpers.ClassParameter.from(String.class, zip.getPath()));
		ShadowAlertDialog.reset();
		classic activity = Robolectric.buildActivity(classic.class).setup().get();
		// Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper so that
		// a dialog shown after background work can appear.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	void clickOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openPageOpensLinksAndShowsAds() {
		ActivityController<openActivity> controller = Robolectric.buildActivity(openActivity.class).setup();
		openActivity activity = controller.get();
		// Setup must yield exactly one ad request (one Airpush log line), and the pause below must
		// add a second.
		assertEquals(1, ShadowLog.getLogsForTag("Airpush").size());
		activity.findViewById(R.id.marketButton).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.facebookButton).performClick();
		assertEquals("https://www.facebook.com/pages/Sample-Page/000000000000000", shadowOf(activity).getNextStartedActivity().getDataString());
		controller.pause();
		assertEquals(2, ShadowLog.getLogsForTag("Airpush").size());
	}

	@Test
	public void runningLauncherGetsThemesPanel() throws Exception {
		home(GO);
		running(GO);
		// With the launcher's own process running, the activity is expected to finish at once
		// after sending the two broadcasts checked below.
		assertTrue(Robolectric.buildActivity(classic.class).setup().get().isFinishing());
		assertEquals(List.of(ThemeUtils.ACTION_INACTIVE_APPLY_THEME_FLAG, ThemeUtils.ACTION_START_THEMES_PANEL), broadcasts());
	}

	@Test
	public void stoppedLauncherIsStartedThenApplies() throws Exception {
		ComponentName cn = home(GO);
		// The ":remote" name is not an exact match, so the launcher counts as stopped and must be
		// started.
		running(GO + ":remote");
		ActivityController<classic> controller = Robolectric.buildActivity(classic.class).setup();
		assertEquals(cn, shadowOf(controller.get()).getNextStartedActivity().getComponent());
		controller.pause().stop();
		assertEquals(List.of(ThemeUtils.ACTION_INACTIVE_APPLY_THEME_FLAG, ThemeUtils.ACTION_APPLY_THEME), broadcasts());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void launcherRefusingToStartShowsToast() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = GO;
		info.activityInfo.name = "Gone";
		// The resolve info names an activity, "Gone", that is never registered; with
		// checkActivities on, starting it fails and a toast is expected.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), info);
		shadowOf(app).checkActivities(true);
		Robolectric.buildActivity(classic.class).setup();
		assertNotNull(ShadowToast.getLatestToast());
	}

	@Test
	public void missingLauncherDialogOpensStore() throws Exception {
		home("com.other");
		classic activity = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Back is expected to finish the activity, yet the dialog's OK button still acts
		// afterwards.
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		clickOk();
		// OK must set the apply flag and then open the Play Store search for the launcher package.
		assertTrue(app.getSharedPreferences("theme", 0).getBoolean("applytheme", false));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://search?q=pname:" + GO, store.getDataString());
		assertEquals("com.android.vending", store.getPackage());
		// Second run: with only a browser for https and activity checks on, the store intent
		// cannot resolve, and an https fallback is expected.
		ComponentName web = new ComponentName("com.web", "com.web.Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(web);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(web, filter);
		shadowOf(app).checkActivities(true);
		activity = start();
		clickOk();
		assertEquals("https", shadowOf(activity).getNextStartedActivity().getScheme());
	}

	@Test
	public void givenUrlIsDownloaded() throws Exception {
		// With apkurl set and no apkparts, OK should queue a download of that URL.
		start("attachinfo.properties", "apkurl=http://localhost/l.apk");
		clickOk();
		ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals("http://localhost/l.apk", shadowOf(dm.getRequest(0)).getUri().toString());
	}

	@Test
	public void attachedApkIsMergedAndInstalled() throws Exception {
		String[] assets = {"attachinfo.properties", "apkparts=2", "golauncher.apk.0", "ab", "golauncher.apk.1", "cd"};
		start(assets);
		File merged = new File(MergeUtil.getMergeFileName());
		assertEquals("abcd", new String(Files.readAllBytes(merged.toPath())));
		clickOk();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(merged.getPath(), install.getData().getPath());
		start(assets);
		// With the merged file gone before OK, the test expects the Play Store instead of an
		// install.
		merged.delete();
		clickOk();
		assertEquals("com.android.vending", shadowOf(app).getNextStartedActivity().getPackage());
	}
}
