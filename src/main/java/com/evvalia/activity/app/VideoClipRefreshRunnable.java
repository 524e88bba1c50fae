/*
 * Runnable that restarts the clip preview from a freshly built playlist.
 */
package com.evvalia.activity.app;

class VideoClipRefreshRunnable implements Runnable {
    
    final VideoClipActivity activity;
    
    VideoClipRefreshRunnable(VideoClipActivity activity) {
        this.activity = activity;
    }

    // 先结束视频播放
    // 重建视频播放列表，重新装载视频
    // 然后再播放视频
    @Override
    public void run() {
        activity.stopPlayback();
        activity.rebuildPlaylist();
        activity.play();
    }
}
