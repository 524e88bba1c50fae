package com.evvalia.activity.app;

import com.evvalia.adapter.app.node.VideoNode;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppVideo;
import com.evvalia.tools.util.FormatUtils;

import java.io.File;
import java.util.List;

// 导入视频，创建一个runnable任务
class ImportVideoRunnable implements Runnable {
    final LocalVideoActivity activity;
    final String filePath;
    
    // 构造函数，传入当前视频相册和视频路径
    ImportVideoRunnable(LocalVideoActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }
    
    // 将视频拷贝一份到应用文件夹中
    // 并刷新页面
    @Override
    public void run() {
        // 随机生成一个0~999的整数
        int random = (int)(Math.random() * 1000);
        // 获取视频路径的后缀
        String postfix = FormatUtils.getExtension(filePath, true);
        // 用当前时间和随机数生成目标文件名
        String destFileName = FormatUtils.formatCurrentTime("yyyyMMddHHmmss");
        destFileName += "-" + random;
        destFileName += postfix;
        
        // The copy is written to the directory getVideoDirectory returns.
        File dest = new File(AppFileManager.getInstance().getVideoDirectory(), destFileName);
        
        // 将文件拷贝一份
        AppFileManager.getInstance().copyFile(new File(filePath), dest);
        
        // 列出文件夹中所有视频
        List<AppVideo> videos = AppFileManager.getInstance().listVideos();
        
        // The whole list is rebuilt from disk so the new copy appears in the order listVideos gives.
        activity.adapter.clearItems();
        // 对视频相册进行重载
        if (videos != null) {
            for (AppVideo video : videos) {
                activity.adapter.addItem(new VideoNode(video));
            }
        }
        // Message 3 refreshes the view after the rebuild.
        activity.handler.sendEmptyMessage(3);
    }
}
