package com.evvalia.activity.app;

import com.evvalia.adapter.app.node.PhotoNode;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppPhoto;

import java.util.List;

/**
 * Sends message 1 before deleting and 3 then 2 afterwards. Files are removed before the adapter
 * drops the matching nodes.
 */
class DeletePhotosTask extends Thread {

    final DeletePhotosClickListener listener;

    DeletePhotosTask(DeletePhotosClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.handler.sendEmptyMessage(1);
        for (PhotoNode node : (List<PhotoNode>) this.listener.photoNodes) {
            String filePath = ((AppPhoto) node.photo).filePath;
            AppFileManager.getInstance().deleteFile(filePath);
        }
        // The adapter is changed on the UI thread, ahead of message 3.
        this.listener.activity.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.activity.photoAdapter.removeItems(listener.photoNodes);
            }
        });
        listener.activity.handler.sendEmptyMessage(3);
        this.listener.activity.handler.sendEmptyMessage(2);
    }
}
