/*
 * Switches the home page to a stored position in two steps: it stops the camera fragment's
 * playback, then posts the page selection to the handler so it runs afterwards.
 */
package com.evvalia.activity.app;

class HomePageUpdateRunnable implements Runnable {
    final HomePageAcitvity activity;
    /**
     * Page index passed on to HomePagePostRunnable.
     */
    final int position;

    HomePageUpdateRunnable(HomePageAcitvity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.cameraFragment.stopPlayback();
        this.activity.handler.post(new HomePagePostRunnable(this));
    }
}
