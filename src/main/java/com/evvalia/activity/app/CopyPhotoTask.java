package com.evvalia.activity.app;

import com.evvalia.adapter.app.node.PhotoNode;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppPhoto;
import com.evvalia.tools.util.FormatUtils;

import java.io.File;
import java.util.List;

/**
 * Copies a picked image into the app folder, then reloads the recent list.
 */
class CopyPhotoTask implements Runnable {

    final LocalPhotoActivity activity;
    final String sourcePath;

    CopyPhotoTask(LocalPhotoActivity activity, String sourcePath) {
        super();
        this.activity = activity;
        this.sourcePath = sourcePath;
    }

    @Override
    public void run() {
        // The name has second resolution, e.g. pf20240101120000.jpg, so two copies within one
        // second share a name.
        String fileName = "pf" + FormatUtils.formatCurrentTime("yyyyMMddHHmmss")
                + ".jpg";
        File targetFile = new File(AppFileManager.getInstance().getPhotoPath(), fileName);
        AppFileManager.getInstance().copyFile(new File(this.sourcePath), targetFile);
        List<AppPhoto> photos = AppFileManager.getInstance().listPhotos();
        // The list is rebuilt only when the count differs, so a copy over an existing same-name
        // file causes no refresh.
        if (photos != null && photos.size() != this.activity.photoAdapter.getCount()) {
            this.activity.photoAdapter.clearItems();
            for (AppPhoto item : photos) {
                this.activity.photoAdapter.addItem(new PhotoNode(item));
            }
            this.activity.handler.sendEmptyMessage(3);
        }
    }

}
