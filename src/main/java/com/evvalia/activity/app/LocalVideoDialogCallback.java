/*
 * Routes the chosen dialog item to the activity's record or gallery-pick action. Indexes other
 * than 0 and 1 do nothing.
 */
package com.evvalia.activity.app;

class LocalVideoDialogCallback implements com.bigkoo.alertview.OnItemClickListener {
    
    final LocalVideoActivity activity;
    
    LocalVideoDialogCallback(LocalVideoActivity activity) {
        this.activity = activity;
    }

    // 对话框中的选项，设置好的回应事件
    @Override
    public void onItemClick(Object object, int which) {
        // 若是第一项拍摄新的视频
        // 则启动摄影机，
        if (which == 0) {
            activity.recordVideo();
        }
        // 若是第二项为从本地相册中选择
        else if (which == 1) {
            // 启动本地视频选择
            activity.pickVideoFromGallery();
        }
    }
}
