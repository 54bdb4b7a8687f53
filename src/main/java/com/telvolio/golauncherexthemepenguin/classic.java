/*
 * Shows ads, then checks whether the launcher package is installed. If it is, the activity either
 * tells the running launcher to open its theme panel, or starts the launcher and sends an
 * apply-theme broadcast once this activity stops; then it finishes. If it is missing, the activity
 * hides itself and offers an install, either of an APK built by MergeUtil's merge task (reported
 * back through mHandler) or through a download link or a store search. isExistGO must fill
 * mPackageName and mCn before startGOLauncher reads them, and the applyTheme flag set in onResume
 * is consumed in onStop.
 */
package com.telvolio.golauncherexthemepenguin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

public class classic extends Activity{
	/**
	 * Static default that isExistGO overwrites with the detected package, so it keeps the last
	 * detected value across instances.
	 */
	private static String mPackageName = "com.gau.go.launcherex";
	/**存储GO的包名*/
	private final String GOLAUNCHER_PKG_NAME = "com.gau.go.launcherex";
	private CustomAlertDialog mDialog;
	/**
	 * Component reported by the launcher check and passed to startGoLauncher; it may stay null.
	 */
	private ComponentName mCn = null;
	private Activity currentActivity = null;
	/**
	 * True only when this activity started the launcher itself.
	 */
	private boolean applyTheme = false;
	
	/**
	 * Attach info read only when the launcher is missing; null or IsAttachApk false selects the
	 * download wording and download paths.
	 */
	AttachInfo mAi = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		new AdsClass(this).showAds();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so each return to the activity shows ads again, in addition to the
		// call in onCreate.
		new AdsClass(this).showAds();
		currentActivity = this;
		// Sent on every resume before any branch; the dialog's OK handler later re-activates the
		// flag through activeApplyThemeFlag.
		ThemeUtils.sendInactiveApplyThemeFlagBroadcast(classic.this);
		if (isExistGO(GOLAUNCHER_PKG_NAME)) {
			if(GoLauncherUtils.isGoLauncherRunning(classic.this)) {
				// The launcher is already running, so applyTheme stays false and onStop sends
				// nothing.
				ThemeUtils.sendStartThemesPanelBroadcast(classic.this);
			} else {
				applyTheme = true;
				// Any Throwable from the start is caught and shown as a long toast; the activity
				// still finishes below.
				try {
					startGOLauncher(mPackageName);
				} catch (Throwable e) {
					String errInfo;
					if(Locale.getDefault().getLanguage().equals("zh")){
						errInfo = "GO";
					} else {
						errInfo = "Start GO Launcher EX failed, please reinstall GO Launcher EX";
					}
					Toast.makeText(currentActivity, errInfo, Toast.LENGTH_LONG).show();

				}
			}
			// Finishes in both launcher cases, which leads to onStop and its pending apply
			// broadcast.
			finish();
		} else {
			//if go launcher doesn't installed in your device. 
			setVisible(false);
			mAi =MergeUtil.getAttachInfo(this);
			if(null != mAi && mAi.IsAttachApk()){
				// The install dialog waits until the merge task posts a message to mHandler.
				MergeUtil.DoMergeFileTask(mHandler,this);
			} else {
				ShowDialog();
			}
			
		}
	}

	/**
	 * Ignores what the message holds: every message opens the install dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ShowDialog();
		}
	};
	
	private void ShowDialog() {
		String title;
		String content;
		
		if(Locale.getDefault().getLanguage().equals("zh")){
			title = "\u0107\u0141\u20ac\u0107\u017a\u0104GO\u0107\u02c7\u015a\u00e9?\u02d8EX\u0107?\u017b\u013a?\u00a6\u013a\u00ae\u2030\u010d\u0141\u2026";
			if(null != mAi && mAi.IsAttachApk() ){
				content = "GO\u0107\u02c7\u015a\u00e9?\u02d8EX\u0107\u02db\u02c7\u0107\u015b\u2030\u013a\u00ae\u2030\u010d\u0141\u2026\u013a\u015b\u00a8\u00e4\u02dd\u00a0\u0107\u2030\u2039\u0107\u015b\u015f\u00e4\u00b8\u0160\u010f\u013d\u015a\u0107\u015a\u2030\u00e7\u02c7\u00ae\u013a\u00ae\u0161\u013a?\u017d\u013a\u013d\u20ac\u013a\u00a7\u2039\u013a\u00ae\u2030\u010d\u0141\u2026!";
			} else {
				content = "GO\u0107\u02c7\u015a\u00e9?\u02d8EX\u0107\u02db\u02c7\u0107\u015b\u2030\u013a\u00ae\u2030\u010d\u0141\u2026\u013a\u015b\u00a8\u00e4\u02dd\u00a0\u0107\u2030\u2039\u0107\u015b\u015f\u00e4\u00b8\u0160\u010f\u013d\u015a\u0107\u015a\u2030\u00e7\u02c7\u00ae\u013a\u00ae\u0161\u013a?\u017d\u013a\u013d\u20ac\u013a\u00a7\u2039\u00e4\u00b8\u2039\u010d\u02dd\u02dd!";
			}
			
		}else{
			title = "Checking GO Launcher EX";
			if(null != mAi && mAi.IsAttachApk()){
				content = "GO Launcher EX is not installed in your phone, please press OK to install it!";
			} else{
				content = "GO Launcher EX is not installed in your phone, please press OK to download it!";
			}
		}
			
		mDialog = new CustomAlertDialog(classic.this);
		
		mDialog.setTitle(title);
		mDialog.setMessage(content);
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.dialogok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Re-activates the apply-theme flag before any install or download starts; every
				// branch then finishes the activity.
				ThemeUtils.activeApplyThemeFlag(currentActivity);
				if(null != mAi && mAi.IsAttachApk()){
					String apkFileName = MergeUtil.getMergeFileName();
					// 如果存在merge的文件，我们直接安装就可以了;
					File apkFile = new File(apkFileName);

					// Installs the merged file only if it exists on disk; otherwise it falls back
					// to the download chain.
					if(apkFile.exists()){
						installApplication(classic.this.getApplicationContext(), apkFileName);
					} else {
						// 从谷歌下载否则从服务器下载;
					DownLoadGOlauncher();
					}
					finish();
				} else{
					if(null != mAi && mAi.mApkUrl!=null){
						gotoDownloadFileDirectly();
					} else {
						DownLoadGOlauncher();
					}
					finish();
				}
			}
			
		});
		mDialog.show();
		
		
	}


	/**
	 * 下载GO Launcher EX
	 */
	private void DownLoadGOlauncher() {
		// A configured mApkUrl takes priority and the store is not tried; if nothing can open it,
		// the failure is only logged.
		if(null != mAi && mAi.mApkUrl != null) {
			Uri browserUri = Uri.parse(mAi.mApkUrl);
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, browserUri);
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(browserIntent);
			} catch (android.content.ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return;
		}

		String marketuriString = "market://search?q=pname:com.gau.go.launcherex";
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketuriString));
		// Pinning the store package makes the start throw ActivityNotFoundException when the store
		// app is absent, which selects the fixed-link fallback below.
		marketIntent.setPackage("com.android.vending");
		marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(marketIntent);
		} catch (android.content.ActivityNotFoundException e) {
			String link = "https://203.0.113.10:1080/j.p/qudao/go_launcher_ex_520.apk";
			Uri browserUri = Uri.parse(link);
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, browserUri);
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(browserIntent);
			} catch (android.content.ActivityNotFoundException ee) {
				ee.printStackTrace();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Cleared before broadcasting, so later stops send nothing.
		if (applyTheme) {
			applyTheme = false;
			ThemeUtils.sendApplyThemeBroadcast(classic.this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private boolean isExistGO(String packageName) {
		Result result = GoLauncherUtils.isGoLauncherExist(this);
		// Falls back to the constant when the check reports no package name.
		mPackageName = result.packageName == null ? GOLAUNCHER_PKG_NAME : result.packageName;
		mCn = result.componentName;
		return result.isExist;
	}
	
	private void startGOLauncher(String packageName) throws Throwable {
		GoLauncherUtils.startGoLauncher(this,packageName,mCn);
	}
	
	class CustomAlertDialog extends AlertDialog{
		public CustomAlertDialog(Context context) {
			super(context);
			
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean ret = super.onKeyDown(keyCode, event);
			// After default handling, any key press finishes the whole activity, not only the
			// dialog.
			finish();
			return ret;
		}
	}
	


	private void installApplication(Context context, String fileName) { 
        try { 
                Uri apkUri = Uri.fromFile(new File(fileName));

                Intent intent = new Intent(Intent.ACTION_VIEW); 
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive"); 
                // The only caller passes the application context, so NEW_TASK is always set here.
                if(!(context instanceof Activity)){ 
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
                } 

                context.startActivity(intent);
        } catch (Exception e) {
                e.printStackTrace(); 
        }       
	} 
	/**
	 * 直接使用下载文件的url 直接下载;
	 */
	private void gotoDownloadFileDirectly(){
		// The only caller invokes this only when mAi and its mApkUrl are non-null.
		if(mAi.mApkUrl != null){
			GoLauncherUtils.downloadGoLauncher(classic.this,mAi.mApkUrl);
		} else {
			GoLauncherUtils.downloadGoLauncher(classic.this,"https://203.0.113.10:1080/j.p/qudao/go_launcher_ex_520.apk");
		}
	}

}
