/*
 * Wraps a native media player, reached through the handle mJni, and routes its output into
 * Android. Decoded YUV frames go to the VideoView, compressed AVC packets go into a MediaCodec
 * that renders onto the view's surface, and PCM buffers go into an AudioTrack that is built on
 * first use. init must run first: it creates the handle and hands this object to the native side
 * through setCallbackNative, and every later native call passes that handle. openFile builds the
 * decoder and then opens and starts the native file, while closeFile and destory undo this.
 * Playback status and capture or record completion are relayed to the listeners installed by the
 * setters.
 */
package com.evvalia.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.evvalia.player.view.VideoView;
import com.evvalia.tools.util.Logger;

import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class Player implements MediaControllerView.MediaPlayerControl {
    private static final String TAG = "JAVA_Player";
    private static final int MSG_SHOW_LOADDING = 49;
    private static final int MSG_HIDDE_LOADDING = 50;
    private static final int MSG_CLEAR_SURFACE = 51;
    
    private static final int PLAYER_PLAYER_TYPE_BEGIN = 0;
    private static final int PLAYER_PLAYER_TYPE_PLAYING = 1;
    private static final int PLAYER_PLAYER_TYPE_END = 2;
    private static final int PLAYER_PLAYER_TYPE_FAILED = 3;
    private static final int PLAYER_PLAYER_TYPE_CANCEL = 4;
    
    private static final int STREAM_CALLBACK_TYPE_CAPTURE = 0;
    
    private static final int STREAM_CALLBACK_TYPE_RECORD = 1;
    
    /**
     * Native player handle. 0 means not initialized: init only creates a handle while it is 0, and
     * destory sets it back to 0 after uninitNative.
     */
    private long                        mJni;
    
    private final int TIMEOUT_USEC = 3000;
    private final int TIMEOUT_USEC_OUT = 3000;
    
    /**
     * Hardware decoder. It is non-null only between initMediaCodec and destoryMediaCodec, and only
     * when the native decode mode is not software. Decode, display, flush and teardown are
     * synchronized on this Player, so callback threads and closeFile do not interleave on it.
     */
    private MediaCodec                  mMediaCodec = null;
    private VideoView                   mVideoView = null;
    /**
     * Buffer arrays fetched once after start. Indices returned by dequeueInputBuffer index into
     * the input array in decodeVideo.
     */
    private ByteBuffer[]                mMediaCodecInputBuffer = null;
    private ByteBuffer[]                mMediaCodecOutputBuffer = null;
    
    private AudioTrack                  mAudioTrack = null;
    /**
     * Read only by the zero test in initAudio. Setting 0 before the first audio buffer keeps any
     * AudioTrack from being created.
     */
    private int                         mVolume = 100;
    
    /**
     * -1 means unknown. getDuration then fetches the value from the native side and caches it, and
     * closeFile resets it to -1.
     */
    private long                        mVideoDuration = -1;
    
    private MediaCallback               mMediaCallback = null;
    private MediaPlayListener           mMediaPlayeListener = null;
    private StreamCallback              mStreamCallback = null;
    private Context                     mContext = null;
    
    static {
        // Loads libPlayer, which holds every native method below. It runs once when the class
        // loads, before any instance can call them.
        System.loadLibrary("Player");
    }

    public Player(Context context, VideoView videoView) {
        Logger.logDebug(TAG, "Player()");
        
        mContext = context;
        mVideoView = videoView;
        
        Logger.logDebug(TAG, "Player()");
    }
    
    /**
     * Idempotent while a handle exists. The callback registration must follow initNative because
     * it needs the new handle.
     */
    public void init() {
        if (mJni == 0) { 
            mJni = initNative();
            setCallbackNative(mJni, this);
        }
    }
    
    /**
     * Order matters: the file and audio are released while the handle is still valid, and only
     * then is the native player freed and the handle cleared. A second call does nothing because
     * mJni is already 0.
     */
    public void destory() {
        if (mJni != 0) {
            Logger.logDebug(TAG, "player->destory() Start"); 
            closeFile();
            destoryAudio();
            uninitNative(mJni);
            mJni = 0;
            Logger.logDebug(TAG, "player->destory() End"); 
        }
    }
    
    public void setCacheFrameCount(int count) {
        setCacheFrameCountNative(mJni, count);
    }
    
    public void setCachePacketCount(int count) {
        setCachePacketCountNative(mJni, count);
    }
    
    public void setDropFrameCount(int count) {
        setDropFrameCountNative(mJni, count);
    }
    
    /**
     * Only 0 versus non-zero matters. The value is not applied to the track gain, which initAudio
     * fixes at full scale.
     */
    public void setVolume(int ratio) {
        mVolume = ratio; 
    }
    
    public void enableDispatch(boolean enable) {
        enableDispatchNative(mJni, enable);
    }
    
    /**
     * Overrides the cached duration. For example, after setVideoDuration(5000), getDuration
     * returns 5000 without a native call, and a negative value makes the next getDuration query
     * the native side again.
     */
    public void setVideoDuration(long duration) {
        mVideoDuration = duration;
    }
    
    public void enableAdjustPts(boolean enable) {
        enableAdjustPtsNative(mJni, enable);
    }
    
    public int getPlayerVersion() {
        return getVersionNative(mJni);
    }
    
    /**
     * The decoder is prepared on the VideoView's surface texture before the native open, so
     * compressed video that arrives through onUndecodeVideoCallback already has a codec.
     */
    public int openFile(String url) {
        Logger.logDebug(TAG, "player->openFile() Start"); 
        
        System.out.println("width = " + 1920 + ", height = " + 1080);
        
        try {
            // Failures are only printed. The native open still proceeds, and without a codec
            // decodeVideo returns -1 for every packet.
            initMediaCodec(new Surface(mVideoView.getSurfaceTexture()), 1920, 1080);
        }
        catch (Exception e) {
            e.printStackTrace();
        } 
        
        Logger.logDebug(TAG, "player->openFile() End"); 
        int ret = openFileNative(mJni, url);
        // Playback starts only on a non-negative open result. The raw result is returned either
        // way for the caller to check.
        if (ret >= 0) {
            startNative(mJni);
        }
        return ret;
    }
    
    public int closeFile() {
        Logger.logDebug(TAG, "player->closeFile() Start"); 
        destoryAudio();
        // Audio is torn down before the native file is closed and again after it, and the codec
        // only after it, so native callbacks still in flight find a live decoder or a null one.
        int ret = closeFileNative(mJni);
        destoryAudio();
        destoryMediaCodec();
        // Clearing the cache makes the next getDuration ask the native side for the newly opened
        // file.
        mVideoDuration = -1;
        Logger.logDebug(TAG, "player->closeFile() End"); 
        return ret;
    }
    
    public boolean isCurrentOpenFile() {
        return isCurrentOpenFileNative(mJni);
    }
    
    public boolean isReady() {
        return isReadyNative(mJni);
    }
    
    public void onSubtitleCallback(int type, String text) {
        if (mMediaCallback != null) {
            mMediaCallback.onSubtitleCallback(type, text);
        }
    }
    
    /**
     * The frame is drawn on the VideoView first, with the draw time logged in milliseconds, and
     * only then forwarded to the media callback.
     */
    public void onYuvVideoCallback(byte[] yData, byte[] uData, byte[] vData, int width, int height) {
        Log.d(TAG, "onYuvVideoCallback, width = " + width + ", height = " + height);
        long startTime = System.currentTimeMillis();
        if (mVideoView != null) {
            mVideoView.updateYUVData(yData, uData, vData, width, height);
        }
        Log.d(TAG, "yuv render time = " + (System.currentTimeMillis() - startTime));
        
        if (mMediaCallback != null) {
            mMediaCallback.onYuvVideoCallback(yData, uData, vData, width, height);
        }
    }
    
    /**
     * Only queues the packet into the hardware decoder. Output is drained separately by
     * displayVideo, and exceptions are printed so the calling thread keeps running.
     */
    public void onUndecodeVideoCallback(byte[] data, long pts, long timeout, int width, int height) {
        try {
            decodeVideo(data, pts, timeout);
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
        if (mMediaCallback != null) {
            
        }
        
    }
    
    /**
     * The track is built lazily from the native stream's sample rate, channel count and format.
     * initAudio declines when the rate or channels are not positive or the volume is 0, and the
     * buffer is then dropped. Each later buffer retries the creation.
     */
    public void onAudioCallback(byte[] buffer) {
        synchronized(this) {
            if (mAudioTrack == null) {
                initAudio(getAudioSampleRateNative(mJni), getAudioChannelsNative(mJni), getAudioFormat(mJni));
            }
            if (mAudioTrack != null) {
                mAudioTrack.write(buffer, 0, buffer.length);
            }
        }
    }
    
    /**
     * Types 0 to 3 map to begin, playing, end and failed. The cancel type and any unknown value
     * are ignored, and param and param1 are passed to onPlay unchanged.
     */
    public void onPlayCallback(int type, long param, long param1) {
        if (type == PLAYER_PLAYER_TYPE_BEGIN) {
            if (mMediaPlayeListener != null) {
                mMediaPlayeListener.onBeginPlay();
            }
        }
        else if (type == PLAYER_PLAYER_TYPE_PLAYING) {
            if (mMediaPlayeListener != null) {
                mMediaPlayeListener.onPlay(param, param1);
            }
        }
        else if (type == PLAYER_PLAYER_TYPE_END) {
            if (mMediaPlayeListener != null) {
                mMediaPlayeListener.onEndPlay();
            }
        }
        else if (type == PLAYER_PLAYER_TYPE_FAILED) {
            if (mMediaPlayeListener != null) {
                mMediaPlayeListener.onPlayFailed();
            }
        }
        
    }
    
    public void onPlayFailed() {
       if (mMediaPlayeListener != null) {
           mMediaPlayeListener.onPlayFailed();
       }
    }
    
    /**
     * Type 0 reports a finished capture and type 1 a stopped recording, each with the file path.
     * Other types are ignored.
     */
    private void onStreamCallback(int type, String path) {
        if (type == STREAM_CALLBACK_TYPE_CAPTURE) {
            if (mStreamCallback != null) {
                mStreamCallback.onCaptureFinishCallback(path);
            }
        }
        else if (type == STREAM_CALLBACK_TYPE_RECORD) {
            if (mStreamCallback != null) {
                mStreamCallback.onRecordStopCallback(path);
            }
        }
    }
    
    public void setMediaCallback(MediaCallback callback) {
        mMediaCallback = callback;
    }
    
    public void setMediaPlayListener(MediaPlayListener listener) {
        mMediaPlayeListener = listener;
    }
    
    public void setStreamCallback(StreamCallback callback) {
        mStreamCallback = callback;
    }
    
    public int startRecordFromStream(long start, long end, String path) {
        return startRecordFromStreamNative(mJni, start, end, path);
    }
    
    /**
     * Passes -1 for both start and end to the same native call that the ranged overload uses.
     */
    public int startRecordFromStream(String path) {
        return startRecordFromStreamNative(mJni, -1, -1, path);
    }
    
    public int stopRecordFromStream() {
        return stopRecordFromStreamNative(mJni);
    }
    
    @SuppressLint("NewApi")
    public int captureInStream(String path) {
        return captureInStreamNative(mJni, path);
    }
    
    /**
     * The conditions are checked again by the caller after this returns, so a declined creation
     * simply leaves mAudioTrack null.
     */
    private void initAudio(int sampleRate, int channel, int fmt) {
        if (mAudioTrack == null && sampleRate > 0 && channel > 0 && mVolume != 0) {
            Log.d(TAG, "initAudio, sampleRate = " + sampleRate + ", channel = " + channel + ", format = " + fmt);
            synchronized(this) {
                // One channel maps to mono and any other positive count to stereo. For example, 6
                // channels still opens a stereo track.
                int channelConfig = (channel == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO);
                int audioFormat = AudioFormat.ENCODING_DEFAULT;
                // fmt is the native sample format: 0/5 are 8-bit, 1/6 are 16-bit
                switch (fmt) {
                    case 0:
                    case 5:
                        audioFormat = AudioFormat.ENCODING_PCM_8BIT;
                        break;
                    case 1:
                    case 6:
                        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                        break;
                    default:
                        break;
                }
                
                // The minimum buffer for this rate, layout and encoding is used as the streaming
                // buffer size. Format codes outside the switch keep ENCODING_DEFAULT.
                int bufSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                Logger.logDebug(TAG, "bufSize = " + bufSize);
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, bufSize, AudioTrack.MODE_STREAM);
                mAudioTrack.setStereoVolume(1.0f, 1.0f);
                
                // Playing starts at once, because MODE_STREAM data written by onAudioCallback is
                // heard only while the track is playing.
                mAudioTrack.play();
            }
        }
    }
    
    /**
     * Stops and releases the track, then nulls it, so the next onAudioCallback builds a fresh one
     * from the current stream parameters.
     */
    private void destoryAudio() {
        if (mAudioTrack != null) {
            synchronized(this) {
                mAudioTrack.stop();
                mAudioTrack.release();
                
                mAudioTrack = null;
            }
        }
    }
    
    /**
     * Creates and starts an AVC decoder only when none exists and the native side is not in
     * software decode mode. Any failure is printed rather than thrown to openFile.
     */
    @SuppressLint("NewApi")
    private void initMediaCodec(Surface surface, int width, int height) {
        if (mMediaCodec == null && getDecodeModeNative(mJni) != Player.DECODE_MODE_SOFTWARE) {
            try {
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
                mMediaCodec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                if (mMediaCodec == null) {
                    Log.e(TAG, "decoder create fail!");
                    return;
                }
                else {
                    format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                    // Passing the surface makes decoded frames render straight onto the view when
                    // output buffers are released with render set, instead of being read as bytes.
                    mMediaCodec.configure(format, surface, null, 0);
                    mMediaCodec.start();
                    mMediaCodecInputBuffer = mMediaCodec.getInputBuffers();
                    mMediaCodecOutputBuffer = mMediaCodec.getOutputBuffers();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public boolean isPlaying() {
        return isPlayNative(mJni);
    }

    @Override
    public void start() {
        playNative(mJni);
    }
    
    public boolean isFullScreen() {
        return false;
    }
    
    @Override
    public void pause() {
        pauseNative(mJni);
    }

    /**
     * Lazy: the native duration is fetched only while the cached value is negative.
     */
    @Override
    public long getDuration() {
        if (mVideoDuration < 0) {
            mVideoDuration = getVideoDurationNative(mJni);
        }
        return mVideoDuration;
    }

    @Override
    public long getCurrentPosition() {
        return getVideoPositionNative(mJni);
    }

    /**
     * Buffered PCM from the old position is flushed before the native seek, so it does not play
     * after the jump.
     */
    @Override
    public void seekTo(long pos) {
        if (mAudioTrack != null) {
            mAudioTrack.flush();
        }
        seekToPositionNative(mJni, pos);
    }

    @Override
    public boolean canPause() {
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
    
    public boolean canSeek() {
        return canSeekNative(mJni);
    }
    
    public boolean isRecording() {
        return isRecordingNative(mJni);
    }

    @Override
    public long getBufferPercentage() {
        return 0;
    }

    public static final int SUBTITLE_TYPE_TEXT = 0;
    
    public static final int SUBTITLE_TYPE_ASS = 1;
    
    public static final int DECODE_MODE_SOFTWARE = 0;
    
    public static final int DECODE_MODE_HARDWARE = 1;
    
    /**
     * The VideoView's YUV thread is torn down before the native mode changes, because hardware
     * mode draws through MediaCodec on the same view.
     */
    public void setDecodeMode(int mode) {
        if (mVideoView != null) {
            mVideoView.destoryYuvThread();
        }
        setDecodeModeNative(mJni, mode);
    }
    
    /**
     * Every native method takes the player handle mJni as its first argument, so each one is
     * meaningful only between init and destory.
     */
    private native int closeFileNative(long timestamp);
    private native boolean canSeekNative(long timestamp);
    private native boolean isPlayNative(long timestamp);
    private native boolean isReadyNative(long timestamp);
    private native boolean isRecordingNative(long timestamp);
    private native boolean isCurrentOpenFileNative(long timestamp);
    private native int playNative(long timestamp);
    private native int pauseNative(long timestamp);
    private native int getVersionNative(long timestamp);
    private native boolean hasVideoNative(long timestamp);
    private native boolean hasAudioNative(long timestamp);
    private native boolean hasSubtitleNative(long timestamp);
    private native int uninitNative(long timestamp);
    private native long initNative();
    private native long getVideoDurationNative(long timestamp);
    private native int getVideoWidthNative(long timestamp);
    private native int getVideoHeightNative(long timestamp);
    private native int getAudioSampleRateNative(long timestamp);
    private native int getAudioChannelsNative(long timestamp);
    private native int getAudioFormat(long timestamp);
    private native long getVideoPositionNative(long timestamp);
    private native int openFileNative(long timestamp, String url);
    private native int seekToPositionNative(long timestamp, long position);
    private native int setCallbackNative(long timestamp, Player listener);
    private native void setCacheFrameCountNative(long timestamp, int count);
    private native void setCachePacketCountNative(long timestamp, int count);
    private native void setDropFrameCountNative(long timestamp, int count);
    private native void startNative(long timestamp);
    private native void enableDispatchNative(long timestamp, boolean is);
    private native void enableAdjustPtsNative(long timestamp, boolean is);
    private native int startRecordFromStreamNative(long timestamp, long start, long end, String path);
    private native int stopRecordFromStreamNative(long timestamp);
    private native int captureInStreamNative(long timestamp, String path);
    private native int getDecodeModeNative(long timestamp);
    private native int setDecodeModeNative(long timestamp, int decodeMode);
	
    /**
     * Falls back to destory when the object is collected. The mJni guard makes this harmless after
     * an explicit destory.
     */
    @Override
    protected void finalize() throws Throwable {
        destory();
        super.finalize();
    }

    private synchronized void reInitMediaCodec(String mime, int width, int height) {
    }
    
    /**
     * Returns the input buffer index: -1 without a codec, a negative MediaCodec status when no
     * input slot freed up within the timeout, and otherwise the slot used.
     */
    private synchronized int decodeVideo(byte[] buffer, long pts, long timeout) {
        int inIndex = 0;
        if (mMediaCodec == null) {
            inIndex = -1;
        }
        else {
            try {
                // The timeout is in milliseconds and is converted to microseconds. For example, a
                // timeout of 10 waits up to 10000 microseconds for a free input buffer.
                inIndex = mMediaCodec.dequeueInputBuffer(timeout * 1000);
                if (inIndex >= 0) {
                    if (buffer != null) {
                        ByteBuffer inBuf = mMediaCodecInputBuffer[inIndex];
                        inBuf.clear();
                        inBuf.put(buffer, 0, buffer.length);
                        // The pts is scaled by 1000 into presentationTimeUs. For example, pts 40
                        // becomes 40000 microseconds, which displayVideo later returns for that
                        // frame.
                        mMediaCodec.queueInputBuffer(inIndex, 0, buffer.length, pts * 1000, 0);
                    }
                    else {
                        Logger.logErrorMessage(TAG, "BUFFER_FLAG_END_OF_STREAM");
                        // A null buffer signals end of stream with an empty input buffer, so the
                        // decoder can emit its remaining frames.
                        mMediaCodec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        Logger.logErrorMessage(TAG, "BUFFER_FLAG_END_OF_STREAM 1");
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return inIndex;
    }
    
    /**
     * Polls one output buffer without waiting. It returns that frame's presentation time in
     * microseconds when a frame was released, and -1 for a status code, a missing codec or an
     * exception. isRender decides whether the frame reaches the surface.
     */
    private synchronized long displayVideo(boolean isRender) {
        Log.d(TAG, "displayVideo");
        long ret = -1;
        if (mMediaCodec == null) {
            Logger.logDebug(TAG, "mMediaCodec == null");
        }
        else {
            int outIndex = -1;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            try {
                // A timeout of 0 returns immediately with INFO_TRY_AGAIN_LATER when no frame is
                // ready, so the caller is never blocked.
                outIndex = mMediaCodec.dequeueOutputBuffer(info, 0);
                Logger.logDebug(TAG, "outIndex = " + outIndex + ", us = " + info.presentationTimeUs);
              
                switch (outIndex) {
    
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    Log.d(TAG, "outIndex == INFO_OUTPUT_BUFFERS_CHANGED");
                    break;
    
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    String format = mMediaCodec.getOutputFormat().toString();
                    Logger.logDebug(TAG, "outIndex == INFO_OUTPUT_FORMAT_CHANGED");
                    Log.d(TAG, "New format " + format);
                    break;
    
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    Logger.logDebug(TAG, "outIndex == INFO_TRY_AGAIN_LATER");
                    break;
    
                default:
                    if (outIndex >= 0) {
                        // Releasing the buffer returns it to the codec. With render true, the
                        // frame is also queued to the surface.
                        mMediaCodec.releaseOutputBuffer(outIndex, isRender);
                    }
                    break;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            
            if (outIndex >=0) {
                ret = info.presentationTimeUs;
            }
        }
        
        return ret;
    }
    
    

    /**
     * Runs only outside software decode mode, matching the condition under which initMediaCodec
     * creates the codec.
     */
    @SuppressLint("NewApi")
    private synchronized void destoryMediaCodec() {
        if (mMediaCodec != null && getDecodeModeNative(mJni) != Player.DECODE_MODE_SOFTWARE) {
            mMediaCodec.stop();
            mMediaCodec.release();
            
            mMediaCodec = null;
        }
    }
    
    /**
     * Discards queued input and pending output while the codec stays started, so decoding can
     * resume from new packets.
     */
    public synchronized void flush() {
        if (mMediaCodec != null) {
            mMediaCodec.flush();
        }
    }
    
    /**
     * Same non-blocking drain as the boolean overload, but render is decided per frame.
     */
    private synchronized long displayVideo() {
        long ret = -1;
        if (mMediaCodec == null) {
            Logger.logDebug(TAG, "mMediaCodec == null");
            
        } else {
            int outIndex = -1;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            try {
                outIndex = mMediaCodec.dequeueOutputBuffer(info, 0);
                
                switch (outIndex) {

                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    Log.d(TAG, "outIndex == INFO_OUTPUT_BUFFERS_CHANGED");
                    break;

                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    String format = mMediaCodec.getOutputFormat().toString();
                    Logger.logDebug(TAG, "outIndex == INFO_OUTPUT_FORMAT_CHANGED");
                    Log.d(TAG, "New format " + format);
                    break;

                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;

                default:
                    if (outIndex >= 0) {
                        // A zero-size output buffer, such as one carrying only flags, is released
                        // without drawing anything.
                        boolean doRender = (info.size != 0);
                        mMediaCodec.releaseOutputBuffer(outIndex, doRender);
                    }
                    break;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            
            if (outIndex >=0) {
                ret = info.presentationTimeUs;
            }
        }
        
        return ret;
    }
    
    /**
     * Feeds one packet and then drains at most one frame. The result is always 0, whatever the
     * decode or display outcome.
     */
    private synchronized int decodeVideoAndDisplay(byte[] buffer, long pts, long timeout) {
        int ret = 0;
        decodeVideo(buffer, pts, timeout);
        displayVideo();
        return ret;
    }

    /**
     * Receives the subtitles and YUV frames that Player forwards after drawing them itself.
     */
    public interface MediaCallback {
        void onAudioCallback(byte[] buffer);

        void onSubtitleCallback(int type, String subtitle);

        void onYuvVideoCallback(byte[] yData, byte[] uData, byte[] vData, int width, int height);
    }

    /**
     * Receives the status values that onPlayCallback and onPlayFailed translate.
     */
    public interface MediaPlayListener {
        void onBeginPlay();

        void onEndPlay();

        void onPlay(long sec, long total);

        void onPlayFailed();
    }

    /**
     * Told the file path when a capture finishes or a recording stops.
     */
    public interface StreamCallback {
        void onCaptureFinishCallback(String url);

        void onRecordStopCallback(String url);
    }
}
