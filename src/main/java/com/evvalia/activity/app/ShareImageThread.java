/*
 * Prepares a share on a background thread. It grabs a frame from the given video as a preview,
 * publishes the video to get a link, and puts the link and preview into the share list's parameter
 * map. Messages 4 and 6 to the activity handler mark the start and the end.
 */
package com.evvalia.activity.app;

import android.graphics.Bitmap;
import android.os.Message;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tools.util.MediaUtils2;

import java.util.HashMap;

// 生成分享链接和预览图，并填入分享参数
class ShareImageThread extends Thread {
    
    final LocalVideoActivity activity;
    final String imagePath;
    
    ShareImageThread(LocalVideoActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }
    
    @Override
    public void run() {
        Message.obtain(activity.handler, 4).sendToTarget();
        
        // The file name is fixed, so each share overwrites the previous preview image.
        String thumbPath = AppFileManager.getInstance().getNetworkCachePath()
                          + "/share_tmp.jpg";
        
        Bitmap bitmap = MediaUtils2.extractFrame(imagePath);
        BitmapUtils.saveBitmapAsJpeg(bitmap, thumbPath);
        
        // Published with blank text and coordinates 0.0, 0.0. The returned url fills both titleUrl
        // and url below.
        String url = ShareManager.publishBlogFull(ShareManager.getCurrentUser(), "", 
                                          2, 1, imagePath, thumbPath, 
                                          "", 0.0, 0.0, 1, activity);
        HashMap<String, Object> params = activity.shareList.getShareParamsMap(); 
        params.put("titleUrl", url);
        params.put("url", url);
        params.put("viewToShare", bitmap);
        
        // Sent only after the parameter map is filled, so the handler sees the finished values.
        Message.obtain(activity.handler, 6).sendToTarget();
    }
}
