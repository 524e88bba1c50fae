/*
 * Sets up the app process when it starts. onCreate stores the instance for static access, then
 * runs initSdks once. It then starts a background copy of any bundled music file that is missing
 * or empty, and applies the saved locale if it differs from the current one. initSdks sets up the
 * database, Wi-Fi, file, sharing, map and SMS subsystems in a fixed order. A failure there only
 * shows a toast and does not stop the later steps. releaseSdks, called on terminate, tears these
 * down again and resets the flag.
 */
package com.evvalia.application;

import android.app.Application;
import android.content.Context;

import cn.smssdk.SMSSDK;

import com.baidu.mapapi.SDKInitializer;
import com.evvalia.database.DatabaseHelper;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.net.ShareManager;
import com.evvalia.crash.CrashHandler;
import com.evvalia.tools.AppManager;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.LocaleHelper;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TMApplication extends Application {

	private static final String TAG = TMApplication.class.getSimpleName();
	private static TMApplication instance = null;
	private static boolean analyticsEnabled = false;
	
	private static final String smsAppKey = "YOUR_SMS_APP_KEY";
	private static final String smsAppSecret = "YOUR_SMS_APP_SECRET";
	private static final String[] MUSIC_FILES = {
		"A Little Kiss.mp3",
		"Bye Bye Sunday.mp3",
		"Get Ready 2 Play.mp3",
		"I Do.mp3",
		"It's A Good Day.mp3",
		"Lady Of The Lake.mp3",
		"Let Me Know.mp3",
		"You&Me.mp3",
	};
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getAppContext() {
		return (instance == null ? null : instance);
	}

	private void initStorage() {
		AppFileManager.getInstance().copyFileTree(AppFileManager.getInstance().getPhotoDir(),
				AppFileManager.getInstance().getTempDir());
	}

	/**
	 * Collects the names whose file under dir is not a non-empty file; one MusicCopyTask copies
	 * all of them, and none is started if every file is present.
	 */
	private void copyMusicFiles() {
		List src = new ArrayList();
		String dir = getPackageResourcePath() + "/music";
		
		for (String file : MUSIC_FILES) {
			if (!AppFileManager.getInstance().isNonEmptyFile(dir + "/" + file))
				src.add(file);
		}
		
		if (src.size() != 0) {
			(new MusicCopyTask(this, src)).start();
		}
	}
	
	/**
	 * Guards initSdks so it runs once, and lets releaseSdks act only after an init.
	 */
	private boolean initialized = false;
	public void initSdks() {
		if (!initialized) {
			initialized = true;
			
			// Each failed step shows a toast and the following steps still run.
			if (!DatabaseHelper.init(this)) {
				Logger.showSingleToast(this, this.getString(R.string.toast_init_database_failed));
			}
			
			if (!ApWifiManager.create(getApplicationContext())) {
				Logger.showSingleToast(this, this.getString(R.string.toast_init_wifi_failed));
			} else {
				Logger.logDebug(TAG, "wifi init success");
			}
	
			if (!AppFileManager.init(getApplicationContext())) {
				Logger.showSingleToast(this, this.getString(R.string.toast_init_file_failed));
			} else {
				Logger.logDebug(TAG, "file init success");
				// The stale cache is cleared only after the file manager has been set up successfully.
				AppFileManager.getInstance().clearCacheIfStale();
			}
			
			if (!ShareManager.init(getApplicationContext())) {
			}
			
			SDKInitializer.initialize(this);
			
			SMSSDK.initSDK(this, smsAppKey, smsAppSecret);
			
			// The crash handler is installed only when analyticsEnabled is set.
			if (analyticsEnabled) {
				CrashHandler.getInstance().init(getApplicationContext());
			}
		}
	}
	
	/**
	 * Clearing the flag lets a later initSdks call set everything up again.
	 */
	public void releaseSdks() {
		if (initialized) {
			initialized = false;
			ApWifiManager.destroy();
			
			AppFileManager.isReady();
			
			DatabaseHelper.close2();
			ShareManager.release();
			SMSSDK.unregisterAllEventHandler();
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		// Runs before copyMusicFiles, since that method and MusicCopyTask use AppFileManager,
		// which initSdks sets up.
		initSdks();
		
		copyMusicFiles();
				
		// The saved locale is applied only when one exists and it differs from the current
		// configuration's locale.
		Locale locale = LocaleHelper.getSavedLocale(this);
		Locale locale2 = getResources().getConfiguration().locale;
		if (locale != null) {
			if (!locale.equals(locale2))
				AppManager.setLocale(this, locale);
		}
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		// Drops the in-memory bitmap cache when the system reports low memory.
		BitmapCache.clearMemory();
	}
	
	@Override
    public void onTerminate() {
		super.onTerminate();
    	releaseSdks();
    }
}
