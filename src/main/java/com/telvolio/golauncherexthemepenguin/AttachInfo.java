/*
 * Holds MergeUtil's parsed asset settings; any positive part count marks a bundled APK.
 */
package com.telvolio.golauncherexthemepenguin;

public class AttachInfo {
	public String mApkUrl = null;
	public int mApkParts = 0;

	public boolean IsAttachApk() {
		return mApkParts > 0;
	}
}
