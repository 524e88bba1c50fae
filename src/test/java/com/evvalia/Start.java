package com.evvalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.evvalia.application.TMApplication;
import com.evvalia.database.DatabaseHelper;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.net.ShareManager;
import com.evvalia.standin.CameraStandIn;
import com.evvalia.standin.ServerStandIn;
import com.evvalia.tools.LocaleHelper;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start under Robolectric (README: mvn -q test -Dtest=Start). It starts the stand-in
 * camera and server on 127.0.0.1; Robolectric starts the manifest's Application, TMApplication,
 * which brings up the app's services; this prints which came up. Then it launches the manifest's
 * launcher activity and lets the program go its own way from the splash to the home page, opens
 * the home page's three tabs with their tab buttons and saves a screenshot of each screen under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@After
	public void stop() {
		// Stopped in the reverse order of starting.
		ServerStandIn.stop();
		CameraStandIn.stop();
	}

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
				+ ", cache " + AppFileManager.getInstance().getNetworkCachePath());
		System.out.println("share manager: " + (ShareManager.getCurrentUser() == null ? "up, nobody logged in" : "up"));
		File music = new File(AppFileManager.getInstance().getMusicPath());
		String[] tracks = music.list();
		System.out.println("music copy:    " + (tracks == null ? 0 : tracks.length) + " tracks in " + music);
		System.out.println("language:      " + LocaleHelper.getSavedLocale(app));

		// The launcher of the manifest: the splash, which opens the home page by itself.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher intent comes from the manifest; without a launcher activity it is null and
		// launch fails.
		Activity splash = launch(launch);
		screenshot(splash, "1-splash");
		Intent next = null;
		// This allows at most 500 rounds of 100 ms looper time, about 50 s, for the splash to
		// start the next screen. The 10 ms sleeps give threads outside the looper real time. If no
		// screen starts, next stays null and launch fails on it.
		for (int i = 0; i < 500 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(splash).getNextStartedActivity();
			Thread.sleep(10);
		}
		Activity home = launch(next);
		screenshot(home, "2-home");
		screenshot(openTab(home, R.id.bottom_bar_tab_community), "3-tab-community");
		screenshot(openTab(home, R.id.bottom_bar_tab_camera), "4-tab-camera");
		screenshot(openTab(home, R.id.bottom_bar_tab_my), "5-tab-my");
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		System.out.println("screen:        " + intent.getComponent().getClassName());
		// The intent must name its component. The class is loaded by name so that whichever
		// activity the splash starts can be built.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Activity openTab(Activity home, int tab) {
		home.findViewById(tab).performClick();
		// Half a second of looper time lets the tab's content load and lay out; the same home
		// activity is returned.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return home;
	}

	/** Draws the activity's window into target/screens/NAME.png. */
	private static void screenshot(Activity activity, String name) throws Exception {
		// Idle first so that pending layout runs; a decor view that is still 0 wide or high makes
		// createBitmap throw.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("screenshot:    " + file);
	}
}
