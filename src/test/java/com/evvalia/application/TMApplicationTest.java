/*
 * Checks what the application's startup leaves behind: the database has its device and download
 * tables, the Wi-Fi manager and the file manager exist, and a file put in the download folder is
 * listed. It then saves a locale and runs onCreate again, expecting the saved language to reach
 * the resources.
 */
package com.evvalia.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;

import com.evvalia.database.DatabaseHelper;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.tools.LocaleHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TMApplicationTest {

	@Test
	public void startsItsServicesAndAppliesTheSavedLanguage() throws Exception {
		// Robolectric has already created this application and run its onCreate before the test
		// body, so the checks below see the results of startup.
		TMApplication app = (TMApplication) RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		Cursor tables = DatabaseHelper.getInstance().getReadableDatabase()
				.rawQuery("select name from sqlite_master where type = 'table' order by name", null);
		List<String> names = new ArrayList<String>();
		while (tables.moveToNext()) {
			names.add(tables.getString(0));
		}
		tables.close();
		// The list of table names is the assertion message, so a failure shows which tables were
		// actually found.
		assertTrue(names.toString(), names.contains("device") && names.contains("download"));

		assertNotNull(ApWifiManager.getInstance());
		assertTrue(AppFileManager.isReady());
		File root = AppFileManager.getInstance().getRootDir();
		assertTrue(root.isDirectory());
		File downloaded = new File(AppFileManager.getInstance().getDownloadDir(), "20240315083005_a.mp4");
		new FileOutputStream(downloaded).close();
		assertEquals(1, AppFileManager.getInstance().listDownloadFiles().size());

		// The locale is saved before the second onCreate because the test expects onCreate to read
		// the saved value and apply it to the configuration.
		LocaleHelper.saveLocale(app, Locale.SIMPLIFIED_CHINESE);
		app.onCreate();
		assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().locale);
	}
}
