/*
 * Reads assets/attachinfo.properties and rebuilds a bundled APK by joining its numbered asset
 * parts into one file on external storage. DoMergeFileTask runs on its own thread and always sends
 * message 0 to the handler when it finishes, whether or not the merge worked; the caller tells the
 * outcome by whether the file exists.
 */
package com.telvolio.golauncherexthemepenguin;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** assets/attachinfo.properties: apkurl=..., apkparts=N (assets golauncher.apk.0 .. N-1) */
public class MergeUtil {
	public static String getMergeFileName() {
		return Environment.getExternalStorageDirectory() + "/golauncher.apk";
	}

	public static AttachInfo getAttachInfo(Context context) {
		try {
			InputStream in = context.getAssets().open("attachinfo.properties");
			Properties p = new Properties();
			p.load(in);
			in.close();
			AttachInfo ai = new AttachInfo();
			ai.mApkUrl = p.getProperty("apkurl");
			// A missing apkparts key gives 0, so IsAttachApk is false; a non-numeric value throws
			// NumberFormatException, which the IOException catch does not cover.
			ai.mApkParts = Integer.parseInt(p.getProperty("apkparts", "0"));
			return ai;
		} catch (IOException e) {
			return null;
		}
	}

	public static void DoMergeFileTask(final Handler handler, final Context context) {
		new Thread() {
			@Override
			public void run() {
				int parts = getAttachInfo(context).mApkParts;
				try {
					OutputStream out = new FileOutputStream(getMergeFileName());
					byte[] buf = new byte[8192];
					for (int i = 0; i < parts; i++) {
						InputStream in = context.getAssets().open("golauncher.apk." + i);
						// Parts are appended in index order, so assets "ab" and "cd" become
						// "abcd".
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
						in.close();
					}
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed part deletes the partial file, so a missing merged file signals
					// failure.
					new File(getMergeFileName()).delete();
				}
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
}
