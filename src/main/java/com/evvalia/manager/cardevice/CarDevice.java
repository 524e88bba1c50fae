/*
 * Wraps a CbbSdk client behind a process-wide singleton. initInstance builds a CarDevice, whose
 * constructor creates the SDK client; uninitInstance destroys that client and clears the
 * singleton; getInstance hands out the current one. Nearly every instance method forwards straight
 * to mCbbSdk for file lists, thumbnails, FTP transfer, stream URLs and device settings, so these
 * may only be called between initInstance and uninitInstance, while mCbbSdk is non-null. Nested
 * classes add Parcelable file models, whose parcel layout builds up from BaseFile through each
 * subclass, and setting items that render display labels through getNode.
 */
package com.evvalia.manager.cardevice;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.evvalia.adapter.CacheAbled;
import com.evvalia.adapter.node.SingleNode;
import com.evvalia.manager.BaseFile;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.tools.ttools.TLog;
import com.cyvetec.sdk.CbbFile;
import com.cyvetec.sdk.CbbSdk;
import com.cyvetec.sdk.CbbSetting;
import com.cyvetec.sdk.ErrorCode;
import com.cyvetec.sdk.FtpApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class CarDevice {

    private static final String TAG = "CarDevice";

    /**
     * Current singleton; it is written only inside gLockObj blocks but read without locking in
     * getInstance.
     */
    private static CarDevice gInstance = null;
    private static Object gLockObj = new Object();

    /**
     * Base for option entries exposed as SingleNode; getNode yields null here, and each subclass
     * below overrides it with its own label.
     */
    public static class SettingItem implements SingleNode {
        @Override
        public String getNode() {
            return null;
        }
    }

    public static class DeviceFile extends BaseFile implements Parcelable{
        // 视频文件分为常态录像和事件录像两种
        public int fileType; // 定义为枚举值
        public static final int FILE_TYPE_NORMAL_VIDEO = 1;
        public static final int FILE_TYPE_EVENT_VIDEO = 2;
        public static final int FILE_TYPE_NORMAL_PHOTO = 3;
        public static final int FILE_TYPE_EVENT_PHOTO = 4;
        
        public int videoDuration = 0; // 文件时长,若为非视频文件，则为0

        /**
         * Neither resolution field is written by writeToParcel, so both come back null after a
         * parcel round trip.
         */
        public VideoResolution videoResolution = null; // 视频分辨率（FHD，HD等）
        public PhotoResolution photoRes = null; // 图片分辨率

        public DeviceFile() {
        }

        public DeviceFile(BaseFile baseFile)
        {
            super(baseFile);
        }
        
        /**
         * Copies fileType and videoDuration; the resolution fields keep their defaults in the
         * copy.
         */
        public DeviceFile(DeviceFile file) {
            super(file);
            this.fileType = file.fileType;
            this.videoDuration = file.videoDuration;
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Layout is BaseFile's fields first, then fileType, then videoDuration;
            // createFromParcel reads them back in exactly this order, and subclasses append their
            // own fields after these.
            super.writeToParcel(dest, flags);
            dest.writeInt(fileType);
            dest.writeInt(videoDuration);
        }
        
        public static final Parcelable.Creator<DeviceFile> CREATOR
        = new Parcelable.Creator<DeviceFile>() {
            public DeviceFile createFromParcel(Parcel source) {
                // BaseFile.CREATOR consumes the base fields first, so the two ints read next are
                // the ones writeToParcel appended.
                BaseFile superFile = BaseFile.CREATOR.createFromParcel(source);
                DeviceFile file = new DeviceFile(superFile);
                file.fileType = source.readInt();
                file.videoDuration = source.readInt();
                return file;
            }

            public DeviceFile[] newArray(int size) {
                return new DeviceFile[size];
            }
        };
    }

    /**
     * Video entry that can carry a second, SD-card path, which getDeviceVideoRtspPath prefers for
     * the non-HD stream.
     */
    public static class DeviceVideo extends DeviceFile implements Parcelable{
        // 视频存储在SD卡中的路径及文件名
        public String sdFilePath;
        public String sdFileName;

        public DeviceVideo() {
        }

        public DeviceVideo(DeviceFile file) {
            super(file);
        }
        
        public DeviceVideo(DeviceVideo video) {
            super(video);
            this.sdFileName = video.sdFileName;
            this.sdFilePath = video.sdFilePath;
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // sdFileName is written before sdFilePath, and createFromParcel reads them in the same
            // order; changing the order on only one side would swap the two values.
            dest.writeString(sdFileName);
            dest.writeString(sdFilePath);
        }
        
        public static final Parcelable.Creator<DeviceVideo> CREATOR
        = new Parcelable.Creator<DeviceVideo>() {
            public DeviceVideo createFromParcel(Parcel source) {
                // Reading the DeviceFile part through its CREATOR also consumes the BaseFile
                // fields, leaving the parcel positioned at sdFileName.
                DeviceFile superFile = DeviceFile.CREATOR.createFromParcel(source);
                DeviceVideo file = new DeviceVideo(superFile);
                file.sdFileName = source.readString();
                file.sdFilePath = source.readString();
                return file;
            }

            public DeviceVideo[] newArray(int size) {
                return new DeviceVideo[size];
            }
        };

    }

    /**
     * Adds no fields, so its parcel layout equals DeviceFile's; only the CREATOR differs,
     * returning a DevicePhoto.
     */
    public static class DevicePhoto extends DeviceFile implements Parcelable{
        public DevicePhoto() {
        }

        public DevicePhoto(DeviceFile file) {
            super(file);
        }

        public DevicePhoto(DevicePhoto photo) {
            super(photo);
        }

        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
        }
        
        public static final Parcelable.Creator<DevicePhoto> CREATOR
        = new Parcelable.Creator<DevicePhoto>() {
            public DevicePhoto createFromParcel(Parcel source) {
                DeviceFile superFile = DeviceFile.CREATOR.createFromParcel(source);
                DevicePhoto file = new DevicePhoto(superFile);
                return file;
            }

            public DevicePhoto[] newArray(int size) {
                return new DevicePhoto[size];
            }
        };
    }

    
    /**
     * Download callbacks keyed by a title string; onDownLoad reports progress as a float together
     * with the completed and total sizes.
     */
    public interface FileDownLoadListener {
        public void onDownLoadStart(String title);

        public void onDownLoad(String title, float progress, long completeSize,
                long sumSize);

        public void onDownloadFailed(String title);

        public void onDownloadFinish(String title);
    }

    /**
     * Upload counterpart; onFilePuting reports only the completed and total sizes, with no float
     * progress value.
     */
    public interface FilePutListener {
        public void onFilePutStart(String title);

        public void onFilePuting(String title, long completeSize, long sumSize);

        public void onFilePutFailed(String title);

        public void onFilePutFinish(String title);
    }

    /**
     * Created in the constructor and set to null by uninit; the forwarding methods below require
     * it to be non-null.
     */
    private CbbSdk mCbbSdk = null;

    private CarDevice(Context ctx, ConnectDevice connect) {
        int host = connect.ipAddress;
        host = (host & 0xffffff) | 0x1000000;
        String strHost = "192.168.15.1";
        // The SDK client is created once per CarDevice, and uninit is the only place that releases
        // it.
        mCbbSdk = new CbbSdk(ctx, strHost, null, null);

    }

    public static int initInstance(Context ctx, ConnectDevice connect) {
        TLog.d(TAG, "initInstance");
        // Each call builds and installs a new CarDevice under gLockObj and returns 0 in every
        // case; an instance already stored is replaced without uninit being called on it here.
        synchronized (gLockObj) {
            gInstance = new CarDevice(ctx, connect);
            gInstance.init();
        }
        
        return 0;
    }

    public static int uninitInstance() {
        TLog.d(TAG, "uninitInstance");

        // Releases the SDK through uninit before dropping the reference; with no instance present
        // the call does nothing and still returns 0.
        synchronized (gLockObj) {
            if (null != gInstance) {
                gInstance.uninit();
                gInstance = null;
            }
        }
        return 0;
    }

    /**
     * Reads without the lock, so it returns null before the first initInstance and after
     * uninitInstance.
     */
    public static CarDevice getInstance() {
        return gInstance;
    }

    public int init() {
        return 0;
    }

    public int uninit() {
        // The null check turns a second uninit into a no-op instead of calling destroy twice.
        if (null != mCbbSdk) {
            mCbbSdk.destroy();
            mCbbSdk = null;
        }

        return 0;
    }

    public String getLivePath() {
        return mCbbSdk.getLiveStreamUrl();
    }

    public int getDeviceRecordState() {
        return 0;
    }

    public List<CbbFile> getDeviceVideo() {
        return mCbbSdk.getNormalFileList();
    }

    public List<CbbFile> getEventFileList() {
        return mCbbSdk.getEventFileList();
    }

    public List<CbbFile> getManualFileList() {
        return mCbbSdk.getManualFileList();
    }

    public List<CbbFile> getThumbFileList() {
        return mCbbSdk.getThumbFileList();
    }

    public String getVideoFileThumb(String videoFileName, String thumbStorePath) {
        return mCbbSdk.getVideoFileThumb(videoFileName, thumbStorePath);
    }

    public InputStream getVideoFileThumbStream(CbbFile file) {
        return mCbbSdk.getThumbDownloadStream(file);
    }

    public boolean completeDownload(InputStream is) throws IOException {
        return mCbbSdk.completeDownload(is);
    }

    public FtpApi.DownloadThread getDownloadThread() {
        return mCbbSdk.getDownloadThread();
    }

    public void downloadFile(CbbFile mediaFile, String absolutePath) {
        mCbbSdk.downloadFile(mediaFile, absolutePath);
    }

    public boolean deleteFile(CbbFile file) {
        return mCbbSdk.deleteFile(file);
    }

    public Bitmap getVideoCacheThumb(CbbFile file) {
        return null;
    }

    public void disConnectFtp() {
        mCbbSdk.disconnectFtp();
    }

    public boolean isFtpConnecnted() {
        return mCbbSdk.isFtpConnected();
    }

    public void connectFtp() {
        mCbbSdk.connectFtp();
    }

    public int pwd() {
        return mCbbSdk.pwd();
    }

    public int quit() {
        return mCbbSdk.quit();
    }

    public OutputStream getUploadStream(String ftpDescFileName, String localPath) {
        return mCbbSdk.getUploadStream(ftpDescFileName, localPath);
    }

    public void completeUpload(OutputStream ou) throws IOException {
        mCbbSdk.completeUpload(ou);
    }

    /**
     * Builds the URL from a fixed RTSP prefix without asking the SDK. An HD request uses filePath;
     * otherwise sdFilePath wins when set, else a low-quality name is derived. For example,
     * filePath "/DCIM/A.MP4" with no sdFilePath becomes "/DCIM/A" and then "/DCIM/A-thm.MP4",
     * which is appended to the prefix. A null deviceVideo returns null.
     */
    public String getDeviceVideoRtspPath(DeviceVideo deviceVideo, boolean isHdFile) {
        String videoRtspPath = null;
        if (null == deviceVideo) {
            return videoRtspPath;
        }

        if (isHdFile) {
            videoRtspPath = "rtsp://192.168.42.1" + deviceVideo.filePath;
        } else {
            if (null != deviceVideo.sdFilePath) {
                videoRtspPath = "rtsp://192.168.42.1" + deviceVideo.sdFilePath;
            } else {
                String lowFileName = deviceVideo.filePath;
                // Drops the last four characters, so filePath must be non-null and at least four
                // characters long, or substring throws.
                lowFileName = lowFileName.substring(0, lowFileName.length() - 4);
                lowFileName = lowFileName + "-thm.MP4";
                videoRtspPath = "rtsp://192.168.42.1" + lowFileName;
            }
        }

        return videoRtspPath;
    }

    /**
     * Unlike getDeviceVideoRtspPath, this leaves forming the URL to the SDK.
     */
    public String getFileRtspPath(CbbFile cbbFile) {
        return mCbbSdk.getFileRtspPath(cbbFile);
    }
    
    /**
     * Apart from this CbbSetting result, the settings calls below return nothing and hand the
     * caller's ErrorCode to the SDK.
     */
    public CbbSetting getAllSetting(ErrorCode errorCode)
    {
        return mCbbSdk.getAllSetting(errorCode);
    }
    
    public void setMicEnable(int enable, ErrorCode error)
    {
        mCbbSdk.setMicEnable(enable, error);
    }
    
    public void setSpeakerEnable(int enable, ErrorCode error)
    {
        mCbbSdk.setSpeakerEnable(enable, error);
    }
    
    
    // 设置gsensor感应
    public static final int GSENSOR_SENSITIVITY_CLOSE   = 0;
    public static final int GSENSOR_SENSITIVITY_HIGH    = 1;
    public static final int GSENSOR_SENSITIVITY_MIDDLE  = 2;
    public static final int GSENSOR_SENSITIVITY_LOW     = 3;
    /**
     * degree reaches the SDK unchanged; the GSENSOR_SENSITIVITY constants run from 0 for close to
     * 3 for low, and no range check happens here.
     */
    public void setGsensorDegree(int degree, ErrorCode error)
    {
        mCbbSdk.setGsensorDegree(degree, error);
    }
    
    // 设置motion感应
    public static final int PARKING_MONITOR_LEVEL_CLOSE   = 0;
    public static final int PARKING_MONITOR_LEVEL_HIGH    = 1;
    public static final int PARKING_MONITOR_LEVEL_MIDDLE  = 2;
    public static final int PARKING_MONITOR_LEVEL_LOW     = 3;
    /**
     * degree is passed on unchanged, like the G-sensor setter; the PARKING_MONITOR_LEVEL constants
     * use the same 0 to 3 scale.
     */
    public void setMotionDegree(int degree, ErrorCode error)
    {
        mCbbSdk.setMotionDegree(degree, error);
    }
    
    // 设置时间
    public void setDateTime(long utcTime, ErrorCode error)
    {
        mCbbSdk.setDateTime(utcTime, error);
    }
    
    
    // 设置分辨率
    public void setResolution(CbbSetting.Resolution resolution, ErrorCode error)
    {
        mCbbSdk.setResolution(resolution, error);
    }
    
    // 修改wifi密码
    public void setWifiPassword(String password, ErrorCode error)
    {
        mCbbSdk.setWifiPassword(password, error);
    }
    
    // 重启设备
    public void rebootDevice(ErrorCode error)
    {
        mCbbSdk.rebootDevice(error);
    }

    // 水印逻辑与设置
    public static final int WATERMARK_DATE  = 0x01;
    public static final int WATERMARK_TIME  = 0x02;
    public static final int WATERMARK_SPEED = 0x04;
    public static final int WATERMARK_LOGO  = 0x08;

    // 语言信息
    public static class Language extends SettingItem {
        public int languageId;
        public String langName;
        
        @Override
        public String getNode()
        {
            return langName;
        }
    }

    // 视频录制时间
    public static class VideoDuration extends SettingItem {
        public int duration;
        
        @Override
        public String getNode()
        {
            // Integer division by 60 truncates: 180 gives "3min", 90 gives "1min", and any value
            // below 60 gives "0min".
            return new StringBuilder(String.valueOf(duration/60)).append("min").toString();
        }
    }

    public static class VideoResolution extends SettingItem implements CacheAbled {
        public int width;
        public int height;
        public boolean HDR;

        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public int getCount() {
            // Fixed count of 9 whatever the width, height or HDR; isAvailable likewise returns
            // true for every instance.
            return 9;
        }
        
        @Override
        public String getNode()
        {
            if(HDR)
            {
                // For example, width 1920 and height 1080 with HDR set yield "1920x1080(HDR)";
                // without HDR the suffix is left off.
                return new StringBuilder().append(width).append("x").append(height).append("(HDR)").toString();
            }
            else
            {
                return new StringBuilder().append(width).append("x").append(height).toString();
            }
        }
    }

    public static class PhotoResolution extends SettingItem implements CacheAbled {
        public int width;
        public int height;
        public String size;

        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public int getCount() {
            // Fixed count of 8; the size string plays no part in the label that getNode builds.
            return 8;
        }
        
        @Override
        public String getNode()
        {
            return new StringBuilder().append(width).append("x").append(height).toString();
        }
    }

}
