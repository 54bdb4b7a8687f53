/*
 * Filled by isGoLauncherExist; the names stay null unless isExist is set.
 */
package com.telvolio.golauncherexthemepenguin;

import android.content.ComponentName;

public class Result {
	public boolean isExist = false;
	public String packageName = null;
	public ComponentName componentName = null;
}
