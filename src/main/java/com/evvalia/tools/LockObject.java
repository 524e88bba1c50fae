/*
 * Blocks a thread in lock() until unlock() clears the flag and calls notify; callers must hold
 * this object's monitor around both calls.
 */
package com.evvalia.tools;

import java.io.IOException;

public class LockObject{
	private boolean mIsLock = false;

	public void lock() throws IOException, InterruptedException {
		if(!mIsLock){
			mIsLock = true;
			this.wait();
		}
	}

	public void unlock() {
		if(mIsLock){
			mIsLock = false;
			this.notify();
		}
	}
}
