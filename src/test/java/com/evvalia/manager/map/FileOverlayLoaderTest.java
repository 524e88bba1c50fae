package com.evvalia.manager.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;

import com.cyvetec.sdk.CbbFile;
import com.evvalia.manager.app_file.AppFileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A group of camera photos none of which is on the phone yet still gets a marker image (a plain
 * square with the count badge).
 */
@RunWith(RobolectricTestRunner.class)
public class FileOverlayLoaderTest {

	@Test
	public void photosNotOnThePhoneGetAPlainMarker() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppFileManager.init(RuntimeEnvironment.getApplication());
		FileOverlayLoader group = new FileOverlayLoader(RuntimeEnvironment.getApplication(), 80, 80);
		// Two event files that exist only on the camera, so there is no stored picture to draw on
		// the marker.
		group.addFile(new CbbFile(CbbFile.PATH_EVENT, "20240315083005_-2232_12700N_11403_45900E_00000000001.avi", 2048, 0));
		group.addFile(new CbbFile(CbbFile.PATH_EVENT, "20240315083105_-2232_13400N_11403_46800E_00000000002.avi", 2048, 0));

		group.loadBitmap();

		assertNotNull(group.getBitmap());
		// The marker has the 80 px width passed to the loader.
		assertEquals(80, group.getBitmap().getWidth());
	}
}
