/*
 * Stand-in for the Baidu location SDK's listener (com.baidu.location): receives each fix a
 * LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
