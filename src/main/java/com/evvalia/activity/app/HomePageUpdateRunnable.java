package com.evvalia.activity.app;

class HomePageUpdateRunnable implements Runnable {
    final HomePageAcitvity this$0;
    final int position;

    HomePageUpdateRunnable(HomePageAcitvity this$0, int position) {
        this.this$0 = this$0;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.this$0.cameraFragment.stopPlayback();
        this.this$0.handler.post(new HomePagePostRunnable(this));
    }
}
