/*
 * Wraps a native media player whose instance handle is kept in mJni, and adapts it to a video
 * controller view and a surface holder. The constructor creates the native instance and registers
 * this object with it. Most public operations forward to a native method with that handle. The
 * public on...Callback methods take decoded YUV frames, raw video for MediaCodec, PCM audio and
 * position updates, and turn them into surface drawing, AudioTrack writes and listener events;
 * changes to the loading view and surface go through mHandler. openFile comes before playback
 * controls, closeFile resets per-file state, and destory frees everything and zeroes the handle.
 */
package com.evvalia.player;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.evvalia.tools.ttools.TLog;

import java.nio.ByteBuffer;

public class Player_2 implements SurfaceHolder.Callback, VideoControllerView.MediaPlayerControl {
    private static final String TAG = "JAVA_Player";

    /**
     * Stored natively through setDecodeModeNative; only DECODE_MODE_HARDWARE makes the Java side
     * create a MediaCodec, in openFile and setDecodeMode.
     */
    public static final int DECODE_MODE_SOFTWARE = 0; // 软件解码
    public static final int DECODE_MODE_HARDWARE = 1; // MediaCodec硬解码

    /**
     * Display labels that pair by index with DEFAULT_FILTERS; both arrays hold nine entries.
     */
    public static final String[] DEFAULT_FILTER_NAME = new String[] { "黑白", "美白",
            "色调", "色度", "原图", "冲印", "褪色", "铬黄", "岁月" };
    /**
     * FFmpeg-style filter graph descriptions, in the same order as DEFAULT_FILTER_NAME; the entry
     * at index 4 is an empty string.
     */
    public static final String[] DEFAULT_FILTERS = new String[] {
            "lutyuv='u=128:v=128'", "lutyuv='y=gammaval(0.5)'",
            "hue=h=3:s=4", "swapuv", "",
            "lutyuv='u=120:v=117'", "lutyuv='u=143:v=93'",
            "lutyuv='u=86:v=138'", "lutyuv='u=34:v=138'" };

    /**
     * Codes handled by mHandler so view changes run on the handler's thread, not on the calling
     * thread.
     */
    private static final int MSG_SHOW_LOADDING = 49;
    private static final int MSG_HIDDE_LOADDING = 50;
    private static final int MSG_CLEAR_SURFACE = 51;

    /**
     * Posted by seekTo, chosen by the sign of the native seek result.
     */
    private static final int MSG_SEEK_START = 1;
    private static final int MSG_SEEK_SUCCESS = 2;
    private static final int MSG_SEEK_FAILED = 3;

    /**
     * When handled, this builds the codec on the handler's thread and prints any exception.
     */
    private static final int MSG_INIT_MEDIACODEC = 4;

    private MediaCodec mMediaCodec = null;
    private PlayerView mPlayerView = null;
    /**
     * Indexed by the values MediaCodec.dequeueInputBuffer returns; filled once when the codec is
     * created.
     */
    private ByteBuffer[] mMediaCodecInputBuffer = null;
    /**
     * Indexed by output indices and replaced when the codec reports INFO_OUTPUT_BUFFERS_CHANGED.
     */
    private ByteBuffer[] mMediaCodecOutputBuffer = null;
    /**
     * Counter used as the presentation time of queued input; reset to 0 on codec creation and
     * pre-incremented, so the first frame gets 1.
     */
    private int mTimeMapVideo = 0;
    private AudioTrack mAudioTrack = null;
    /**
     * -1 means not yet known; filled on demand from the native duration, truncated to int.
     */
    private int mVideoDuration = -1; // 播放时长
    /**
     * Set on the first new whole position; it decides between onBeginPlay and onPlay in
     * onPlayCallback.
     */
    private boolean mHasPlay = false; // 是否有画面
    /**
     * Starts at -1 so the first reported position, even 0, counts as a change.
     */
    private int mLastPlayPosition = -1; // 最后播放位置

    /**
     * The no-argument Handler binds to the Looper of the thread that builds Player_2, so that
     * thread must have one; each case checks mPlayerView for null first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADDING:
                    if (mPlayerView != null) {
                        mPlayerView.showLoadding();
                    }
                    break;
                case MSG_HIDDE_LOADDING:
                    if (mPlayerView != null) {
                        mPlayerView.hiddenLoadding();
                    }
                    break;
                case MSG_CLEAR_SURFACE:
                    if (mPlayerView != null) {
                        mPlayerView.getSurface().clearShowView();
                    }
                    break;
                case MSG_INIT_MEDIACODEC:
                    try {
                        initMediaCodec();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Handle passed to every native call; 0 after destory.
     */
    private long mJni;

    static {
        // Loads the native library when the class is initialized, before any native method can
        // run.
        System.loadLibrary("Player");
    }

    public Player_2(PlayerView surface) {
        // The native instance must exist before the callback registration below, which needs its
        // handle.
        mJni = initNative();

        setCallbackNative(mJni, this);

        mPlayerView = surface;

    }

    /**
     * Receives the same plane arrays that were drawn on the surface; frames from the hardware path
     * arrive split as Y, U, V.
     */
    public interface MediaCallback {
        void onYuvVideoCallback(byte[] y, byte[] u, byte[] v, int width,
                int height);

        void onAudioCallback(byte[] data);
    }

    private MediaCallback mMediaCallback = null;

    public void setMediaCallback(MediaCallback call) {
        mMediaCallback = call;
    }

    /**
     * Events derived in onPlayCallback from position changes, plus failures from onPlayFailed.
     */
    public interface MediaPlayListener {
        void onBeginPlay();

        void onEndPlay();

        void onPlay(int current, int duration);

        void onPlayFailed();
    }

    private MediaPlayListener mMediaPlayeListener = null;

    public void setMediaPlayListener(MediaPlayListener listen) {
        mMediaPlayeListener = listen;
    }

    /**
     * Audio and codec are released before the native instance is freed. A second call, for example
     * from finalize, passes a handle of 0 to uninitNative.
     */
    public void destory() {
        destoryAudio();
        destoryMediaCodec();
        uninitNative(mJni);
        mJni = 0;
    }

    /**
     * Shows loading and creates the audio track if needed. In hardware mode it also builds the
     * codec; codec errors are printed and the native open still runs, and its result is returned.
     */
    public int openFile(String filePath) {
        mHandler.sendEmptyMessage(MSG_SHOW_LOADDING);
        initAudio();
        if (getDecodeModeNative(mJni) == DECODE_MODE_HARDWARE) {
            try {
                initMediaCodec();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return openFileNative(mJni, filePath);
    }

    /**
     * Resetting these three fields makes the next file fire onBeginPlay again and fetch its own
     * duration.
     */
    public int closeFile() {
        mHandler.sendEmptyMessage(MSG_HIDDE_LOADDING);
        mHandler.sendEmptyMessage(MSG_CLEAR_SURFACE);

        mHasPlay = false;
        mLastPlayPosition = -1;
        mVideoDuration = -1;

        destoryAudio();
        destoryMediaCodec();
        return closeFileNative(mJni);
    }

    /**
     * Hardware mode registers this object as surface callback, so surfaceDestroyed releases the
     * codec; software mode only unregisters and leaves any existing codec in place. The codec is
     * built before the native mode changes.
     */
    public void setDecodeMode(int mode) {
        if (mode == DECODE_MODE_HARDWARE) {
            try {
                initMediaCodec();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayerView.getSurface().getHolder().addCallback(this);
        } else {
            mPlayerView.getSurface().getHolder().removeCallback(this);
        }
        setDecodeModeNative(mJni, mode);
    }

    /**
     * Result comes straight from the native filter setup.
     */
    public int createFilter(int index) {
        return createFilterNative(mJni, index);
    }

    public int createCustomFilter(String desc) {
        return createCustomFilterNative(mJni, desc);
    }

    public int destoryFilter() {
        return destoryFilterNative(mJni);
    }

    @SuppressLint("NewApi")
    public int captureInStream(final String path) {
        return captureInStreamNative(mJni, path);
    }

    public int startRecordFromStream(String path) {
        return startRecordFromStreamNative(mJni, path);
    }

    public int stopRecordFromStream() {
        return stopRecordFromStreamNative(mJni);
    }

    public boolean canSeek() {
        return canSeekNative(mJni);
    }

    public boolean isRecording() {
        return isRecordingNative(mJni);
    }

    public int getPlayerVersion() {
        return getVersionNative(mJni);
    }

    /**
     * Resizes the surface window to the frame size before uploading the planes, then passes the
     * same arrays to mMediaCallback; decodeVideo also calls it with MediaCodec output.
     */
    public void onYuvVideoCallback(byte[] y, byte[] u, byte[] v, int width,
            int height) {
        TLog.d(TAG, "onYuvVideoCallback, width = " + width + ", height = "
                + height);

        // A null surface skips only drawing; the media callback still runs.
        if (mPlayerView.getSurface() != null) {

            mPlayerView.getSurface().updateWindow(width, height);
            mPlayerView.getSurface().updateYUV(y, u, v);
        }
        if (mMediaCallback != null) {
            mMediaCallback.onYuvVideoCallback(y, u, v, width, height);
        }
    }

    /**
     * Any exception, including a null codec when none was built or it was released, is printed and
     * that data is dropped.
     */
    public void onUndecodeVideoCallback(byte[] data) {
        try {
            decodeVideo(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions are cut to whole numbers and only a change counts. With duration 10, reports 0.2,
     * 0.7, 1.1 give: 0 differs from -1, so begin (hide loading, onBeginPlay, fetch duration, no
     * onPlay); 0.7 is still 0 and is ignored; 1.1 gives onPlay(1, 10). A report of 10.0 gives
     * onPlay(10, 10) and then onEndPlay.
     */
    public void onPlayCallback(float position) {
        int newPosition = (int) position;
        if (mLastPlayPosition != newPosition) {
            mLastPlayPosition = newPosition;

            if (!mHasPlay) {
                mHasPlay = true;
                mHandler.sendEmptyMessage(MSG_HIDDE_LOADDING);
                if (mMediaPlayeListener != null) {
                    mMediaPlayeListener.onBeginPlay();
                }
                if (mVideoDuration == -1) {
                    mVideoDuration = (int) getVideoDurationNative(mJni);
                }
            } else {
                if (mMediaPlayeListener != null) {
                    mMediaPlayeListener.onPlay(mLastPlayPosition,
                            mVideoDuration);
                    // onEndPlay fires on every new position at or past the duration, and only when
                    // a listener is set.
                    if (mLastPlayPosition >= mVideoDuration) {
                        mMediaPlayeListener.onEndPlay();
                    }
                }
            }
        }
    }

    public void onPlayFailed() {
        if (mMediaPlayeListener != null) {
            mMediaPlayeListener.onPlayFailed();
        }
    }

    /**
     * Overrides the cached duration until closeFile sets it back to -1.
     */
    public void setVideoDuration(int max) {
        mVideoDuration = max;
    }

    public void onAudioCallback(byte[] data) {
        // Uses the same lock as initAudio and destoryAudio, so a write can't overlap the track's
        // release; data that arrives while there is no track is dropped. In stream mode write
        // blocks until the data is queued.
        synchronized (this) {
            if (mAudioTrack != null) {
                mAudioTrack.write(data, 0, data.length);
            }
        }
    }

    /**
     * Each native method takes the handle from initNative as its first argument.
     */
    private native int getVideoHeightNative(long jni);

    private native int getVideoWidthNative(long jni);

    private native int getDecodeModeNative(long jni);

    private native long initNative();

    private native int uninitNative(long jni);

    private native int openFileNative(long jni, String filePath);

    private native int closeFileNative(long jni);

    private native int setDecodeModeNative(long jni, int decodeMode);

    private native int createFilterNative(long jni, int index);

    private native int createCustomFilterNative(long jni, String desrc);

    private native int destoryFilterNative(long jni);

    private native int captureInStreamNative(long jni, String path);

    private native int startRecordFromStreamNative(long jni, String path);

    private native int stopRecordFromStreamNative(long jni);

    private native int setCallbackNative(long jni, Player_2 player);

    private native boolean canSeekNative(long jni);

    private native boolean isRecordingNative(long jni);

    private native int getVersionNative(long jni);

    private native int playNative(long jni);

    private native int pauseNative(long jni);

    private native boolean isPlayNative(long jni);

    private native int seekToPositionNative(long jni, float pos);

    private native float getVideoDurationNative(long jni);

    private native float getVideoPositionNative(long jni);

    /**
     * Both loading methods delegate to the view, which must not be null here.
     */
    public void setHasLoadding(boolean hasLoadding) {
        mPlayerView.setHasLoadding(hasLoadding);
    }

    public boolean hasLoadding() {
        return mPlayerView.hasLoadding();
    }

    public boolean hasPicture() {
        // True from the first position change until closeFile.
        return mHasPlay;
    };

    @SuppressLint("NewApi")
    private void initMediaCodec() throws Exception {
        // A second call does nothing while a codec exists.
        if (mMediaCodec == null) {
            int width = 1920;
            int height = 1080;
            // Fixed 1920x1080 is used only to configure the decoder; decodeVideo takes the real
            // frame size from the native side.
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(
                    "video/avc", width, height);
            mediaFormat.getString("mime");
            // Creation by name throws if that decoder is missing; callers catch and print it.
            mMediaCodec = MediaCodec.createByCodecName("OMX.google.h264.decoder");
            // With no output surface, decoded frames stay in ByteBuffers, which decodeVideo copies
            // out.
            mMediaCodec.configure(mediaFormat, null, null, 0);
            mMediaCodec.start();
            mMediaCodecInputBuffer = mMediaCodec.getInputBuffers();// 输入的传递集合
            mMediaCodecOutputBuffer = mMediaCodec.getOutputBuffers();// 输出的接收集合
            mTimeMapVideo = 0;
        }
    }

    @SuppressLint("NewApi")
    private void destoryMediaCodec() {
        // Null-checked, so a second call does nothing.
        if (mMediaCodec != null) {
            mMediaCodec.stop();
            mMediaCodec.release();
            mMediaCodec = null;
        }
    }

    @SuppressLint("NewApi")
    private void decodeVideo(byte[] data) throws Exception {
        // Non-blocking step: queue the data if an input buffer is free, then drain whatever output
        // is ready.
        TLog.d(TAG, "data.lenght = " + data.length);

        // A timeout of 0 returns at once with a negative index when no buffer is free, and then
        // this data is dropped.
        int inIndex = mMediaCodec.dequeueInputBuffer(0);

        if (inIndex >= 0) {
            ByteBuffer buffer = mMediaCodecInputBuffer[inIndex]; // 拿到inputbuffer
            buffer.clear();
            buffer.put(data, 0, data.length); // 将需要解码的数据拷贝到缓冲区
            mMediaCodec.queueInputBuffer(inIndex, 0, data.length, ++mTimeMapVideo, 0);
        }

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // Format-change and buffers-changed results use up this call without giving a frame;
        // frames wait for later calls.
        int outIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);

        switch (outIndex) {
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                String newFormat = mMediaCodec.getOutputFormat().toString();
                Log.d(TAG, "New format " + newFormat);
                break;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                mMediaCodecOutputBuffer = mMediaCodec.getOutputBuffers();
                Log.d(TAG, "outIndex == INFO_OUTPUT_BUFFERS_CHANGED");
                break;

            case MediaCodec.INFO_TRY_AGAIN_LATER:
                break;

            default:
                // Drains every ready frame, since each dequeue also uses a timeout of 0.
                while (outIndex >= 0) {
                    // This array is filled from the codec output buffer, read as planar Y, then
                    // U, then V.
                    byte[] yuv = new byte[bufferInfo.size];
                    ByteBuffer outBuffer = mMediaCodecOutputBuffer[outIndex];
                    outBuffer.position(bufferInfo.offset);
                    outBuffer.limit(bufferInfo.offset + bufferInfo.size);
                    outBuffer.get(yuv);

                    // Plane sizes come from the native dimensions. For 640x480, Y is 307200 bytes,
                    // U starts at 307200 and V at 384000, each 76800 bytes long.
                    int width = getVideoWidthNative(mJni);
                    int height = getVideoHeightNative(mJni);
                    byte[] y = new byte[width * height];
                    System.arraycopy(yuv, 0, y, 0, width * height);
                    byte[] u = new byte[width * height / 4];
                    byte[] v = new byte[width * height / 4];
                    System.arraycopy(yuv, width * height, u, 0, width * height / 4);
                    System.arraycopy(yuv, width * height + width * height / 4, v, 0,
                            width * height / 4);

                    onYuvVideoCallback(y, u, v, width, height);
                    // Returns the buffer to the codec before the next dequeue; without this the
                    // codec runs out of output buffers.
                    mMediaCodec.releaseOutputBuffer(outIndex, true);
                    outIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                }
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("Java_Player", "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        Log.d("Java_Player", "surfaceChanged");

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("Java_Player", "surfaceDestroyed");
        // The codec is not recreated here. It is only recreated by a later
        // setDecodeMode(DECODE_MODE_HARDWARE) or openFile() in hardware mode, since nothing in
        // the code shown sends MSG_INIT_MEDIACODEC.
        destoryMediaCodec();
    }

    private void initAudio() {
        // The null check happens outside the lock, so two threads calling at once could each build
        // a track.
        if (mAudioTrack == null) {
            synchronized (this) {
                // 32000 Hz mono 16-bit PCM streaming track at the minimum buffer size; play starts
                // at once so later writes are heard immediately.
                int frequency = 32000;
                int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                int bufferSize = AudioTrack.getMinBufferSize(frequency, channelConfig,
                        audioFormat);// 最小缓冲区大小
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency,
                        channelConfig, audioFormat, bufferSize,
                        AudioTrack.MODE_STREAM);
                mAudioTrack.play();
            }
        }
    }

    private void destoryAudio() {
        // Stop and release run under the same lock as onAudioCallback's write.
        if (mAudioTrack != null) {
            synchronized (this) {
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;
            }
        }
    }

    /**
     * YV12 to YUV420PackedPlanar (I420)
     * 
     * @param yv12bytes
     *            YV12的字节流
     * @param width
     *            宽
     * @param height
     *            高
     * @return YUV420P的字节流
     */
    public static byte[] swapYV12toI420(byte[] yv12bytes, int width, int height) {
        // Copies Y as is and swaps the two chroma planes, each width/2*height/2 bytes, evaluated
        // left to right. For 4x2, Y is bytes 0-7 and the quarter is 2: output 8-9 takes input
        // 10-11, and output 10-11 takes input 8-9. Input bytes beyond the three planes are left 0
        // in the output.
        byte[] i420bytes = new byte[yv12bytes.length];
        for (int i = 0; i < width * height; i++)
            i420bytes[i] = yv12bytes[i];
        for (int i = width * height; i < width * height + (width / 2 * height / 2); i++)
            i420bytes[i] = yv12bytes[i + (width / 2 * height / 2)];
        for (int i = width * height + (width / 2 * height / 2); i < width
                * height + 2 * (width / 2 * height / 2); i++)
            i420bytes[i] = yv12bytes[i - (width / 2 * height / 2)];
        return i420bytes;
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs destory when the object is collected; if destory already ran, it runs again with a
        // handle of 0.
        destory();
        super.finalize();
    }

    /**
     *********************************** 下面是
     * VideoControllerView.MediaPlayerControl接口的实现*******************************
     */
    @Override
    public void start() {
        // The controller interface methods below forward to native playback or return fixed
        // values.
        playNative(mJni);
    }

    @Override
    public void pause() {
        pauseNative(mJni);
    }

    @Override
    public int getDuration() {
        // Returns the cached value when known, otherwise fetches it once and caches it.
        if (mVideoDuration != -1) {
            return mVideoDuration;
        }
        mVideoDuration = (int) getVideoDurationNative(mJni);
        return mVideoDuration;
    }

    @Override
    public int getCurrentPosition() {
        return (int) getVideoPositionNative(mJni);
    }

    @Override
    public void seekTo(int pos) {
        // The whole-number controller position becomes the float the native seek expects.
        float fpos = pos;
        int ret = seekToPositionNative(mJni, fpos);
        if (ret >= 0) {
            mHandler.sendEmptyMessage(MSG_SEEK_SUCCESS);
        } else {
            mHandler.sendEmptyMessage(MSG_SEEK_FAILED);
        }
    }

    @Override
    public boolean isPlaying() {
        return isPlayNative(mJni);
    }

    @Override
    public int getBufferPercentage() {
        // Always 0, so no buffering progress is reported.
        return 0;
    }

    @Override
    public boolean canPause() {
        // Pause is always offered; seeking in both directions follows canSeekNative.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekNative(mJni);
    }

    @Override
    public boolean canSeekForward() {
        return canSeekNative(mJni);
    }

    @Override
    public boolean isFullScreen() {
        // Fullscreen is not supported: isFullScreen is false and toggleFullScreen does nothing.
        return false;
    }

    @Override
    public void toggleFullScreen() {

    }

}
