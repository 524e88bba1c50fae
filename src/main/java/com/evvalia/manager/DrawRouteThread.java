/*
 * Replays a route on its own thread: about once a second the loop hands the location at mPosition
 * to the subclass's onDrawPoint, unless paused or past the end, then advances mPosition. The
 * control methods only set the fields the loop reads.
 */
package com.evvalia.manager;

import com.evvalia.manager.map.TLocation;

import java.util.List;

public abstract class DrawRouteThread extends Thread {
		
	protected List<TLocation> mRouteList = null;
	protected int mPosition = 0;
	protected boolean mRun = true;
	protected boolean mPause = false;
	
	public DrawRouteThread(List<TLocation> routeList) {
		mRouteList = routeList;
	}
	
	public void run() {
		
		while (mRun) {
			if (mRouteList != null && mRouteList.size() != 0) {
				if (mPosition < mRouteList.size() && !mPause) {
					TLocation location = mRouteList.get(mPosition);
					onDrawPoint(location);
				}
			}
			try {
				sleep(1000);
				// Runs even while paused, so the position keeps moving; an interrupted sleep skips
				// it.
				mPosition += 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public abstract void onDrawPoint(TLocation location);
	
	public void setRoute(List<TLocation> route) {
		mRouteList = route;
	}
	
	public void play() {
		mPause = false;
	}

	public void pause() {
		mPause = true;
	}
	
	public void seekTo(int secondes) {
		mPosition = secondes;
	}
	
	public void exitThread() {
		this.interrupt();
		mRun = false;
	}
}
