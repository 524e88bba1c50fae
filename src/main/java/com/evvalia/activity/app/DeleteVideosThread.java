package com.evvalia.activity.app;

import com.evvalia.adapter.app.node.VideoNode;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppVideo;

import java.util.List;

class DeleteVideosThread extends Thread {
    
    final DeleteClickListener deleteClickListener;
    
    DeleteVideosThread(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void run() {
        // Message 1 opens the batch; message 3 then message 2 close it once the adapter is
        // updated.
        deleteClickListener.activity.handler.sendEmptyMessage(1);
        for (VideoNode node : ((List<VideoNode>) deleteClickListener.selectedItems)) {
            AppVideo deleteVideo = (AppVideo)node.video;
            // Each selected file is deleted here; the result is not used.
            AppFileManager.getInstance().deleteFile(deleteVideo.filePath);
        }
        // The adapter drops every selected node whatever the per-file result, on the UI thread
        // ahead of the refresh (3).
        deleteClickListener.activity.handler.post(new Runnable() {
            @Override
            public void run() {
                deleteClickListener.activity.adapter.removeItems(deleteClickListener.selectedItems);
            }
        });
        deleteClickListener.activity.handler.sendEmptyMessage(3);
        deleteClickListener.activity.handler.sendEmptyMessage(2);
    }
}
