package com.evvalia.activity.app;

class HomePageRefreshRunnable implements Runnable {
    final HomePageAcitvity this$0;

    HomePageRefreshRunnable(HomePageAcitvity this$0) {
        this.this$0 = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.this$0.cameraFragment.stopPlayback();
    }
}
