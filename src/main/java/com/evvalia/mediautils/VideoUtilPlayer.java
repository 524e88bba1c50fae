/*
 * Wraps a native video player, addressed by the handle mJni, and connects it to Android output.
 * The constructor creates the native instance and registers this object with it. startPlayerFile
 * opens the video and audio files natively and creates a DecodeVideo and an AudioTrack;
 * stopPlayFile releases them, and destory ends the native instance. The public callback methods
 * pass YUV frames to the PlayerView surface, PCM buffers to the AudioTrack, encoded data to
 * DecodeVideo, and playing progress to an OnPlayListener. The view and the track are set, released
 * and written under this object's monitor.
 */
package com.evvalia.mediautils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evvalia.decodevideo.DecodeVideo;
import com.evvalia.player.PlayerView;
import com.evvalia.tools.ttools.TLog;

import java.io.FileOutputStream;

public class VideoUtilPlayer {
    private static final String TAG = "VideoUtilPlayer";
    /**
     * Receives playing progress as the current and total frame counts that onPlayCallback gets.
     */
    public static interface OnPlayListener {
        public void onPlay(long current, long total);
    }

    /**
     * Filter types for setFilterType; each one also indexes HARD_WARE_FILTER, so the valid values
     * are 0 to 7.
     */
    public static final int VIDEO_FILTER_TYPE_NONE      = 0;
    public static final int VIDEO_FILTER_TYPE_CLASSICAL = 1;
    public static final int VIDEO_FILTER_TYPE_BLACK     = 2;
    public static final int VIDEO_FILTER_TYPE_SUMMER    = 3;
    public static final int VIDEO_FILTER_REMINISCENCE   = 4;
    public static final int VIDEO_FILTER_TYPE_GLASS     = 5;
    public static final int VIDEO_FILTER_TYPE_LURK      = 6;
    public static final int VIDEO_FILTER_TYPE_RISK      = 7;

    /**
     * Audio mode values; setAudioMode hands its argument to the native player unchanged.
     */
    public static final int VIDEO_UTIL_AUDIO_MODE_NONE       = 0;
    public static final int VIDEO_UTIL_AUDIO_MODE_ORIGINALLY = 1;
    public static final int VIDEO_UTIL_AUDIO_MODE_MUSIC      = 2;


    /** 播放状态开始 */
    private static final int VIDEO_UTIL_PLAYER_PLAY_BEGIN       = 0;
    /** 播放状态进行中 */
    private static final int VIDEO_UTIL_PLAYER_PLAY_PLAYING     = 1;
    /** 播放状态结束 */
    private static final int VIDEO_UTIL_PLAYER_PLAY_END         = 2;

    /** 播放状态失败 */
    private static final int VIDEO_UTIL_PLAYER_PLAY_FAILED      = 3;

    /**
     * Target surface for decoded YUV frames; while it is null, frames are dropped.
     */
    private PlayerView mPlayerView = null;
    /**
     * Hardware decoder for the current file; startPlayerFile creates it, stopPlayFile destroys and
     * clears it, and each callback that uses it checks it for null first.
     */
    private DecodeVideo mDecodeVideo = null;
    /**
     * Title text and colour, handed to DecodeVideo when the decoder size is set; colours are {r,
     * g, b}, each channel 0..255.
     */
    private String mTitle = "";
    private int[] mTitleRGB = {255, 255, 255};
    /**
     * Tail text and colour, stored by setTail and setTailColor.
     */
    private String mAuthor = "";
    private int[] mTailRGB = {255, 255, 255};
    /**
     * Output track for decoded PCM; it exists only between a successful start and a stop.
     */
    private AudioTrack mAudioTrack = null;
    private Context mContext = null;
    private OnPlayListener mOnPlayListener = null;
    /** 软件滤镜类型对应的硬件解码滤镜 */
    private final static int[] HARD_WARE_FILTER = new int[8];
    static{
        // Example: VIDEO_FILTER_TYPE_CLASSICAL (1) maps to 5, so setFilterType passes 1 to the
        // native side and 5 to DecodeVideo.setFilter.
        HARD_WARE_FILTER[VIDEO_FILTER_TYPE_NONE]    = 0;
        HARD_WARE_FILTER[VIDEO_FILTER_TYPE_CLASSICAL]    = 5;
        HARD_WARE_FILTER[VIDEO_FILTER_TYPE_BLACK]    = 6;
        HARD_WARE_FILTER[VIDEO_FILTER_TYPE_SUMMER]    = 8;
        HARD_WARE_FILTER[VIDEO_FILTER_REMINISCENCE]    = 10;
        HARD_WARE_FILTER[VIDEO_FILTER_TYPE_GLASS]    = 11;
        HARD_WARE_FILTER[VIDEO_FILTER_TYPE_LURK]    = 12;
        HARD_WARE_FILTER[VIDEO_FILTER_TYPE_RISK]    = 14;
    }

    /**
     * 构造方法
     * @param context
     */
    public VideoUtilPlayer(Context context)
    {
        mContext = context;
        // The native handle must exist before registration, because setCallbackNative takes it as
        // its first argument.
        mJni = initNative();
        setCallbackNative(mJni, this);
    }

    /**
     * 析构方法
     */
    public void destory()
    {
        TLog.d(TAG, "destory");
        // Playback is stopped and the decoder, surface and audio are released first; only then is
        // the callback removed, the native instance freed and the handle zeroed.
        stopPlayFile();
        removeCallbackNative(mJni);
        uninitNative(mJni);
        mJni = 0;
    }

    /**
     * 播放
     * @param videoFile
     * @return 0:成功 ；other：失败
     */
    public int startPlayerFile(String videoFile, String audioFile)
    {
        int ret = -1;
        // Null paths reach native code as empty strings.
        if (null == videoFile)
        {
            videoFile = "";
        }
        
        if (null == audioFile)
        {
            audioFile = "";
        }
        // A new decoder is created for every start, before the native start call; while it is
        // null, hardwareDecode returns null and initDecoderWidthAndHeightCallback returns 0.
        mDecodeVideo = new DecodeVideo(mContext);
        ret = startPlayFileNavtive(mJni, videoFile, audioFile);
        // Any negative native result becomes -1. On success the audio track is opened at 32000 Hz,
        // mono (channel 1), 16-bit PCM (format 1), and 0 is returned.
        if (ret < 0)
        {
            ret = -1;
        }
        else 
        {
            initAudio(32000, 
                    1, 
                    1);
            ret = 0;
        }
        return ret;
    }
    
    /**
     * 停止播放
     * @return 0
     */
    public int stopPlayFile()
    {
        TLog.d(TAG, "stopPlayFile");
        // Native playback stops before the decoder, the view's loading indicator, the picture and,
        // last, the audio track are cleared; a second call finds these fields null and only
        // repeats the native stop.
        stopPlayFileNative(mJni);
        if (mDecodeVideo != null)
        {
            mDecodeVideo.destory();
            mDecodeVideo = null;
        }
        
        if (mPlayerView != null) 
        {
            mPlayerView.hiddenLoadding();
            // The surface is checked on its own, because the view can exist without one.
            if (mPlayerView.getSurface() != null) 
            {
                mPlayerView.getSurface().clearShowView();
            }
        }
        destoryAudio();
        return 0;
    }
    
    /**
     * 实时显示的界面
     * @param playerView
     * @return void
     */
    public void setPlayerView(PlayerView playerView)
    {
        // Assigned under the same monitor as onYuvVideoCallback, so a frame is never pushed to a
        // view while it is being replaced.
        synchronized (this) {
            mPlayerView = playerView;
        }
    }
    
    /**
     * 设置音频模式
     * @param mode
     * @return void
     */
    public void setAudioMode(int mode)
    {
        setAudioModeNative(mJni, mode);
    }
    
    /**
     * 设置滤镜
     * @param type
     * @return void
     */
    public void setFilterType(int type)
    {
        setFilterTypeNative(mJni, type);
        // type is used unchecked as an index into HARD_WARE_FILTER, so while a decoder exists,
        // values outside 0..7 throw ArrayIndexOutOfBoundsException. With no decoder, only the
        // native filter is set.
        if (mDecodeVideo != null)
        {
            mDecodeVideo.setFilter(HARD_WARE_FILTER[type]);
        }
    }
    
    /**
     * 播放
     * @return void
     */
    public void play()
    {
        playNative(mJni);
    }
    
    /**
     * 暂停
     * @return void
     */
    public void pause()
    {
        pauseNative(mJni);
    }
    
    /**
     * 是否正在播放
     * @return boolean
     */
    public boolean isPlaying()
    {
        return isPlayingNative(mJni);
    }
    
    /**
     * 当前是否有文件播放
     * @return boolean
     */
    public boolean isCurrentOpenFile()
    {
        return isCurrentOpenFileNative(mJni);
    }
    
    /**
     * 是否启动硬件解码
     * @param enable
     * @return void
     */
    public void setEnableHardwareDecoder(int enable)
    {
        setEnableHardwareDecoderNative(mJni, enable);
    }
    
    /**
     * 设置监听
     * @param listener
     * @return void
     */
    public void setOnPlayListener(OnPlayListener listener)
    {
        mOnPlayListener = listener;
    }
    
    /**
     * 回调函数
     * @param type
     * @param currentFrame
     * @param totalFrame
     * @return void
     */
    public void onPlayCallback(int type, long currentFrame, long totalFrame)
    {
        switch (type) 
        {
        // Only PLAYING events reach the listener; begin, end, failed and unknown types are
        // ignored. The listener runs on whatever thread calls this method.
        case VIDEO_UTIL_PLAYER_PLAY_BEGIN:
            break;
            
        case VIDEO_UTIL_PLAYER_PLAY_PLAYING:
            if (mOnPlayListener != null) 
            {
                mOnPlayListener.onPlay(currentFrame, totalFrame);
            }
            break;
            
        case VIDEO_UTIL_PLAYER_PLAY_END:
            break;
        
        case VIDEO_UTIL_PLAYER_PLAY_FAILED:
            break;

        default:
            break;
        }
    }
    
    /**
     * Native instance handle from initNative; every native call passes it through, and destory
     * sets it back to 0.
     */
    private long mJni = 0;

    private native long initNative();

    private native int uninitNative(long jni);

    private native int startPlayFileNavtive(long jni, String videoFile, String audioFile);

    private native int stopPlayFileNative(long jni);

    private native int setFilterTypeNative(long jni, int type);

    private native int setAudioModeNative(long jni, int mode);

    private native int playNative(long jni);

    private native int pauseNative(long jni);

    private native boolean isPlayingNative(long jni);

    private native boolean isCurrentOpenFileNative(long jni);

    private native int setCallbackNative(long jni, VideoUtilPlayer videoUtilPlayer);

    private native int removeCallbackNative(long jni);

    private native int setEnableHardwareDecoderNative(long jni, int enable);

    static {
        // Loads libPlayer when the class is initialised, before any native method can run.
        System.loadLibrary("Player");
    }

    /**
     * 初始化音频设备
     */
    private void initAudio(int sampleRate, int channel, int format) {
        // A track is created only if none exists, so a second start without a stop keeps the old
        // track. A negative rate or channel count leaves it null, and onAudioCallback then
        // discards buffers.
        if (mAudioTrack == null && sampleRate >= 0 && channel >= 0) {
            TLog.d(TAG, "initAudio, sampleRate = " + sampleRate + 
                    ", channel = " + channel + ", format = " + format);
            synchronized (this) {
                // A channel count of 1 selects mono output; any other count selects the stereo
                // constant.
                int channelConfig = channel == 1 ? AudioFormat.CHANNEL_OUT_MONO :
                    AudioFormat.CHANNEL_IN_STEREO;
                // 解码器采样格式转换为 AudioTrack 编码
                switch (format) {
                // The parameter is reused to hold the AudioTrack encoding; for example, format 1
                // from startPlayerFile becomes ENCODING_PCM_16BIT.
                case 0:
                case 5:{
                    format = AudioFormat.ENCODING_PCM_8BIT;
                }break;

                case 1:
                case 6:{
                    format = AudioFormat.ENCODING_PCM_16BIT;
                }break;
                
                default:{
                    format = AudioFormat.ENCODING_DEFAULT;
                }
                    break;
                }

                // The smallest buffer allowed for this rate, layout and encoding is used as the
                // stream buffer.
                int bufsize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, format);
                TLog.d(TAG, "bufSize = " + bufsize);

                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, 
                        channelConfig, format, bufsize, AudioTrack.MODE_STREAM);
                // Both channels play at full gain, and play() starts the stream, so later writes
                // are heard as they arrive.
                mAudioTrack.setStereoVolume(1, 1);
                mAudioTrack.play();
            }
        }
    }
    
    private void destoryAudio() 
    {
        // The track is stopped before it is released; setting it to null lets a later initAudio
        // create a new one.
        if (mAudioTrack != null) {
            synchronized (this) 
            {
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;
            }
        }
    }

    /**
     * 设置标题
     * @param title
     * @return void
     */
    public void setTitle(String title)
    {
        mTitle = title;
    }
    
    /**
     * 设置标题颜色(RGB 888)
     * @param rgb888
     * @return void
     */
    public void setTitleColor(int rgb888)
    {
        // Splits a 0xRRGGBB value into channels: 0x336699 gives {0x33, 0x66, 0x99}, which is {51,
        // 102, 153}.
        mTitleRGB = new int[]{rgb888 >> 16, (rgb888 >> 8) & 0xFF, rgb888 & 0xFF};
    }
    
    /**
     * 设置结尾文字
     * @param tail
     * @return void
     */
    public void setTail(String tail)
    {
        mAuthor = tail;
    }
    
    /**
     * 设置结尾文字颜色
     * @param rgb888
     * @return void
     */
    public void setTailColor(int rgb888)
    {
        mTailRGB = new int[]{rgb888 >> 16, (rgb888 >> 8) & 0xFF, rgb888 & 0xFF};
    }
    
    /**
     * 切换视频跳到结尾界面
     * @return void
     */
    public void onBeginVideoTail()
    {
        
    }
    
    /**
     * 硬件解码器重置回调
     * @return void
     */
    public void onHardwareDecoderReset()
    {
        
    }
    
    /**
     * 初始化解码器的宽高回调
     * @param inWidth
     * @param inHeight
     * @param outWidth
     * @param outHeight
     * @return int
     */
    public int initDecoderWidthAndHeightCallback(int inWidth, int inHeight, int outWidth,
            int outHeight)
    {
        int ret = 0;
        // With no decoder the native side gets 0. Otherwise it gets the decoder's result, and the
        // stored title and title colour are applied right after the size is set.
        if (mDecodeVideo != null) 
        {
            ret = mDecodeVideo.initDecoderWidthAndHeightCallback(inWidth, inHeight, outWidth, 
                    outHeight);
            
            mDecodeVideo.setTitle(50, 1, mTitle, mTitleRGB);
        }
        return ret;
    }
    
    /**
     * 视频硬件解码回调
     * @param inData
     * @return byte[]
     */
    public byte[] hardwareDecode(byte[] inData)
    {
        // Returns null when no decoder exists, for example before startPlayerFile or after
        // stopPlayFile.
        return mDecodeVideo != null ? mDecodeVideo.decodeVideoCallback(inData) : null;
    }
    /**
     * Writes the whole array to the named file, replacing it; errors are printed, and the stream
     * is closed in finally with close errors ignored.
     */
    private void writeByteArray(byte[] b, String sFileName){
        FileOutputStream fos = null;
        try{     
            fos = new FileOutputStream(sFileName);
            fos.write(b);
            fos.flush();
        } catch (Exception e){
            e.printStackTrace();    
        } finally{
            try{
                if (fos != null) {
                    fos.close();
                }
            }catch (Exception e){
                
            }
        }
    }
    public void onYuvVideoCallback(byte[] y, byte[] u, byte[] v, int width, 
            int height)
    {
        synchronized (this)
        {
            // The window size is updated before the planes, so each frame is drawn at its own
            // width and height.
            if (mPlayerView != null && mPlayerView.getSurface() != null) 
            {
                mPlayerView.getSurface().updateWindow(width, height);
                mPlayerView.getSurface().updateYUV(y, u, v);
            }
        }
    }
    
    public void onAudioCallback(byte[] data) 
    {
        TLog.d(TAG, "onAudioCallback");
        // The whole buffer is written under the monitor, so destoryAudio cannot release the track
        // during a write; in stream mode the write can block until the data is queued.
        synchronized (this) {
            if (mAudioTrack != null) {
                mAudioTrack.write(data, 0, data.length);
            }
        }
       
    }

    /**
     * Callbacks for a conversion job: start, progress as a float, and then cancel, finish or
     * failure.
     */
    public interface ConvertListener {
        public void onConvertStart();

        public void onConverting(float f);

        public void onConvertCancel();

        public void onConvertFinish();
        
        public void onConvertFailed();
    }
}
