package com.evvalia.manager.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvalia.tools.algorithm.Bd09Transform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A camera's $GPRMC fix (WGS-84) is turned into the map's BD-09 coordinates by way of GCJ-02;
 * the reference values come from the published WGS-84/GCJ-02/BD-09 formulas.
 */
@RunWith(RobolectricTestRunner.class)
public class TLocationTest {

	@Test
	public void gprmcFixBecomesABd09Point() {
		// The leading "@@" is ignored. 2428.7880 is 24°28.788', which is 24.4798 in WGS-84;
		// getLatitude already returns BD-09, 24.4834.
		TLocation fix = TLocation.parseGPRMC2Location("@@$GPRMC,083559.00,A,2428.7880,N,11805.3640,E,0.004,77.52,091202,,,A*57");
		assertTrue(fix.isAvailableGPSPoint());
		assertEquals(24.4834112, fix.getLatitude(), 2e-6);
		assertEquals(118.1008206, fix.getLongitude(), 2e-6);

		// bd09ToGcj02 goes back one stage, to the GCJ-02 point.
		double[] gcj02 = Bd09Transform.bd09ToGcj02(fix.getLatitude(), fix.getLongitude());
		assertEquals(24.4771532, gcj02[0], 2e-6);
		assertEquals(118.0943771, gcj02[1], 2e-6);

		// Status V marks a void fix, so it is not available, yet "S" still gives a negative
		// latitude.
		TLocation south = TLocation.parseGPRMC2Location("$GPRMC,083559.00,V,3351.0000,S,15112.0000,E,0.0,0.0,091202,,,N*00");
		assertFalse(south.isAvailableGPSPoint());
		assertTrue(south.getLatitude() < 0);
	}
}
