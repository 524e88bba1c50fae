/*
 * Checks StorageTools.formatSize on byte counts around the unit boundaries.
 */
package com.evvalia.tools.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * File sizes as the file and transfer lists show them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageToolsTest {

	@Test
	public void sizesUseTheLargestUnitWithOneDecimal() {
		assertEquals("0B", StorageTools.formatSize(0L));
		assertEquals("512B", StorageTools.formatSize(512L));
		// Exactly 1024 bytes stays as 1024B, so K is used only above that.
		assertEquals("1024B", StorageTools.formatSize(1024L));
		assertEquals("1.5K", StorageTools.formatSize(1536L));
		// 3355443 / 1048576 = 3.1999998…, which rounds to 3.2M.
		assertEquals("3.2M", StorageTools.formatSize(3355443L));
		assertEquals("4.0G", StorageTools.formatSize(4L * 1024 * 1024 * 1024));
		// 2097153 bytes is 2.000001M, and one decimal rounds the extra byte away.
		assertEquals("2.0M", StorageTools.formatSize(2 * 1024 * 1024 + 1));
	}
}
