/*
 * Holds an optional worker Thread and a SemaphoreGate; isAlive is true only when a thread is set
 * and still running.
 */
package com.evvalia.newui.activity.adapter.loader;

import com.evvalia.tools.SemaphoreGate;

public class DeviceVideoThumbThread {
    private Thread              mThread         = null;
    private SemaphoreGate       mLockObject     = new SemaphoreGate();
    
    public DeviceVideoThumbThread(){
    }
    
    public boolean isAlive(){
        return mThread != null && mThread.isAlive();
    }
}
