package com.evvalia;

import android.os.Environment;

import com.evvalia.application.TMApplication;
import com.evvalia.database.DatabaseHelper;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.net.ShareManager;
import com.evvalia.standin.CameraStandIn;
import com.evvalia.standin.ServerStandIn;
import com.evvalia.tools.LocaleHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start under Robolectric (README: mvn -q test -Dtest=Start). It starts the stand-in
 * camera and server on 127.0.0.1; Robolectric starts the manifest's Application, TMApplication,
 * which brings up the app's services; this prints which came up.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		CameraStandIn.start();
		ServerStandIn.start();
		System.out.println("stand-ins:     camera at " + System.getProperty("camera.host") + ", server at " + ServerStandIn.host());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TMApplication app = (TMApplication) RuntimeEnvironment.getApplication();
		// Robolectric started the application before the log went to the console: start it again.
		app.releaseSdks();
		app.onCreate();
		Thread.sleep(500);

		System.out.println("application:   " + app.getClass().getName());
		System.out.println("database:      " + DatabaseHelper.getInstance().getReadableDatabase().getPath());
		System.out.println("wifi manager:  " + (ApWifiManager.getInstance() != null ? "up" : "down"));
		System.out.println("file manager:  " + (AppFileManager.isReady() ? "up" : "down")
				+ ", root " + AppFileManager.getInstance().getRootDir()
				+ ", cache " + AppFileManager.getInstance().getCachePath());
		System.out.println("share manager: " + (ShareManager.getCurrentUser() == null ? "up, nobody logged in" : "up"));
		File music = new File(AppFileManager.getInstance().getFolderPath());
		String[] tracks = music.list();
		System.out.println("music copy:    " + (tracks == null ? 0 : tracks.length) + " tracks in " + music);
		System.out.println("language:      " + LocaleHelper.getSavedLocale(app));
	}
}
