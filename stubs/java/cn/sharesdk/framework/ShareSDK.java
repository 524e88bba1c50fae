/*
 * Stand-in for the ShareSDK share service (cn.sharesdk.framework.ShareSDK): no share platform can
 * be reached from here. Each Platform.share is kept, in order, in getShared(). Plain stand-in.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareSDK {
	private static final List<Platform> shared = new CopyOnWriteArrayList<Platform>();

	public static void initSDK(Context context) {
		Log.i("ShareSDK", "share SDK stand-in initialised");
	}

	/** The platforms shared to so far, each with what it shared (Platform.getShareParams). */
	public static List<Platform> getShared() {
		return shared;
	}

	static void onShared(Platform platform) {
		shared.add(platform);
	}
}
