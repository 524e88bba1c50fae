/*
 * Runnable whose only effect is stopping playback in the home page's camera fragment.
 */
package com.evvalia.activity.app;

class HomePageRefreshRunnable implements Runnable {
    final HomePageAcitvity activity;

    HomePageRefreshRunnable(HomePageAcitvity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.cameraFragment.stopPlayback();
    }
}
