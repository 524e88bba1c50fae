/*
 * Called once the filtered picture has been saved. It shows a saved toast, asks the media scanner
 * to index the file given at construction, and then closes the activity.
 */
package com.evvalia.activity.app;

import android.net.Uri;

import com.evvalia.tools.MediaScanUtil;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;

class PhotoSavedListener implements GPUImage.OnPictureSavedListener {
    
    final PhotoFilterGPUImageActivity activity;
    final File file;
    
    PhotoSavedListener(PhotoFilterGPUImageActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onPictureSaved(Uri arg0) {
        // The Uri passed in is ignored; the scan uses the file this listener was built with.
        Logger.showSingleToast(activity, activity.getString(R.string.photo_was_saved));
        //刷新系统相册
        MediaScanUtil.scanFile(file, activity);
        activity.finish();
    }
}
