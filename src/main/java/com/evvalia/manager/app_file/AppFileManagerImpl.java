/*
 * Declares, without implementing, the local media-storage operations that a concrete subclass of
 * TManager must supply. They cover storage roots for photos, videos, exceptions, GPS data and
 * car-recorder files, and save paths for captures, downloads and recorded streams. They also cover
 * listing stored videos and photos as AppFileManager item types, and reading positions, routes,
 * timestamps and thumbnails from files. The rest measure used space and delete, move or check
 * files. The class holds no state of its own, so every behaviour, ordering and error rule comes
 * from the subclass.
 */
package com.evvalia.manager.app_file;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvalia.manager.map.TLatLng;
import com.evvalia.manager.map.TLocation;
import com.evvalia.tools.TManager;

import java.io.File;
import java.util.ArrayList;

public abstract class AppFileManagerImpl extends TManager {

    /**
     * Passes the Context straight to TManager; no other setup happens here.
     */
    public AppFileManagerImpl(Context ctx) {
        super(ctx);
    }

    public abstract void clearCacheAsync();

    public abstract void clearAllFile();

    public abstract File getPhotoRoot();

    public abstract File getVideoRoot();

    public abstract String getDevicePhotoCacheRootPath();

    public abstract String getRecordStreamSavePhth(String rtspPath);

    public abstract String getSaveFileName(int type);

    public abstract File getSaveFile(int type);

    public abstract String getLocalCachePath();

    public abstract String getGpsRootPath();

    public abstract String getCapturePhotoSavePath(String filePath);

    public abstract String getTakePhotoSavePath();
    
    public abstract String getDownLoadPhotoSavePath(String fileName);

    public abstract String getDownLoadVideoSavePath(String fileName);

    public abstract ArrayList<AppFileManager.AppVideo> getAllVideoFile();

    public abstract ArrayList<AppFileManager.AppPhoto> getAllPhotoFile();

    public abstract ArrayList<AppFileManager.AppFile> readCarCorderFile();

    public abstract TLatLng getPhotoLatLng(String folderPath, String photoName);

    public abstract TLatLng getVideoLatLng(String folderPath, String videoName);

    /**
     * 获取视频轨迹
     */
    public abstract ArrayList<TLocation> getVideoRoute(String folderPath, String videoName);

    /**
     * These three read information from a bare file name alone, so the name format they accept is
     * set entirely by the subclass.
     */
    public abstract int getVideoOrImageIdByFileName(String fileName);

    public abstract long getFileTimeByFileName(String fileName);

    public abstract String getFileStringTimeByFileName(String fileName);

    public abstract Bitmap getAppVideoThumb(String folderPath, String videoFileName, int kind, int size);

    public abstract Bitmap getAppPhotoThumb(String folderPath, String photoFileName, int kind, int size);
    
    public abstract Bitmap getAllAppPhotoThumb(int kind, int size);

    public abstract Bitmap getAllAppVideoThumb(int kind, int size);

    public abstract long getUsedMemory();

    public abstract long getVideoUsedMemory();

    public abstract boolean deleteAppFile(String path);

    public abstract boolean checkPathAvailable(String path);

    public abstract File getExceptionRoot();

    public abstract File getCarCorderRoot();

    /**
     * The String and File overloads are both abstract, so a subclass must implement each one;
     * nothing here routes one through the other.
     */
    public abstract boolean moveFileOrDictory(String src, String dest);

    public abstract boolean moveFileOrDictory(File src, File dest);
    
    public abstract boolean isFileExists(String path);

}
