/*
 * Runs an editor that keeps up to six video clips in a drag-sortable list. It previews them back
 * to back through a VideoClip engine that draws into a 16:9 VideoView, and it merges them into one
 * timestamped MP4 with an optional audio track. Clips come from the launching intent, a local
 * selector or a content picker, and each change refreshes the adapter and the per-clip ratio bar.
 * Engine callbacks are posted to handler as MSG_ codes, and onMessage does the matching view work.
 * Shaking the device plays a sound and starts a background shuffle toward a 10 or 20 second total,
 * guarded by the exporting flag.
 */
package com.evvalia.activity.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionsheet.view.ActionSheet;
import com.actionsheet.view.ActionSheetStyle;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.evvalia.adapter.app.VideoClipAdapter;
import com.evvalia.adapter.app.node.VideoClipItemNode;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppVideo;
import com.evvalia.player.mediautils.VideoClip;
import com.evvalia.player.mediautils.VideoClip.OnConvertListener;
import com.evvalia.player.mediautils.VideoClip.OnPlayListener;
import com.evvalia.player.view.VideoView;
import com.evvalia.tools.tviews.MultipySeekBar;
import com.evvalia.tools.tviews.ProgressDialog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.FileUtils;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.tools.util.MediaUtils2;
import com.evvalia.tools.util.WindowUtils;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity acts as the listener for the accelerometer, the video surface, and the engine's
 * convert and play events, so all of those callbacks land on this one object.
 */
@SuppressLint("NewApi")
public class VideoClipActivity extends XploreActivity implements SensorEventListener, TextureView.SurfaceTextureListener, OnConvertListener, OnPlayListener{
    
	/**
	 * Has the same value as REQUEST_PICK_FILE, so results from openLocalVideoSelector are handled
	 * by the REQUEST_PICK_FILE branch of onActivityResult.
	 */
	private static final int REQUEST_PICK_VIDEO = 1;
	private static final int REQUEST_GET_CONTENT = 2;
	private static final int REQUEST_MUSIC = 18;
	
	private static final int REQUEST_PICK_FILE = 1;
	
	/**
	 * Message codes dispatched in onMessage; engine callbacks post them instead of touching views
	 * directly.
	 */
	private static final int MSG_UPDATE_RATIO = 3;
	private static final int MSG_SET_CLIPS = 4;
	private static final int MSG_SHOW_PROGRESS = 5;
	private static final int MSG_HIDE_PROGRESS = 6;
    private static final int MSG_HIDE_DURATION = 7;
    private static final int MSG_REFRESH_CLIPS = 8;
    
    private static final int MSG_PLAY_BEGIN = 32;
    private static final int MSG_PLAYING = 33;
    private static final int MSG_PLAY_END = 34;
    
    private static final int MSG_CONVERT_BEGIN = 16;
    private static final int MSG_CONVERTING = 17;
    private static final int MSG_CONVERT_END = 18;
    private static final int MSG_CONVERT_FAILED = 19;
    
    /**
     * Cover messages keep coverImage in step with play and pause: play posts MSG_HIDE_COVER and
     * pause posts MSG_SHOW_COVER.
     */
    private static final int MSG_HIDE_COVER = 0x30;
    private static final int MSG_SHOW_COVER = 0x31;
    private static final int MSG_EXPORT = 0x41;
	private static final int MSG_FINISH = 0x51;
    
	private SensorManager sensorManager;
    
    private DragSortListView clipList = null;
    private DragSortController dragController = null;
    VideoClipAdapter clipAdapter = null;
    VideoClip videoClip = null;
    private VideoView videoView = null;
    private TextView durationText = null;
    private ImageView coverImage = null;

    private MultipySeekBar ratioSeekBar = null;
	private String audioPath = null;

    private ProgressDialog convertDialog = null;
	ActionSheet audioSourceSheet = null;
	private ActionSheet addClipSheet = null;
	
    private TransparentWaitDialog progressDialog = null;
    
    private SoundPool soundPool = null;
    private int soundId = -1;
	/**
	 * Set whenever the clip list or audio changes without a rebuild, so the next tap on the video
	 * runs confirmPreview instead of toggling playback.
	 */
	boolean previewPending = false;
	/**
	 * Time of the previous back press, compared against a 2000 ms window in onBackPressed.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Busy flag for shuffleClips: a shake or call while it is true only shows a toast.
	 */
	boolean exporting = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_clip);
        init();
        initViews();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundPool.load(this, R.raw.shake_match, 1);

        // When the intent supplies clips, playback is paused (showing the cover) and left pending,
        // so the first tap on the video builds the preview.
        if (loadIntentClips()) {
        	previewPending = true;
        	pause();
        }
    }

	/**
	 * Turns paths into nodes whose begin and end are fractions of each clip, chosen so the clips
	 * together aim at totalDurationMs. Every clip has its length read first, and the clamped
	 * lengths then pick a random window inside it. Returns null for a null or empty list, and each
	 * node's duration keeps the full clip length in milliseconds.
	 */
	List<VideoClipItemNode> createClipNodes(List<String> mediaFiles, int totalDurationMs) {
		List<VideoClipItemNode> clipNodes = null;
		if (mediaFiles != null && 0 != mediaFiles.size()) {
			int[] durations = new int[mediaFiles.size()]; 
			for (int i = 0; i < mediaFiles.size(); i++) {
				 durations[i] = MediaUtils2.getDuration(mediaFiles.get(i));
			}
			clipNodes = new ArrayList<VideoClipItemNode>();
			// Each clip is given at least 2000 ms unless the clip itself is shorter.
			int[] clipDurations = clampDurations(totalDurationMs, durations, 2 * 1000);
			
			for (int i = 0; i < clipDurations.length; i++) {
				double[] segment = computeSegment(clipDurations[i], durations[i]);
				VideoClipItemNode node = new VideoClipItemNode(mediaFiles.get(i), segment[0], segment[1]);
				node.duration = durations[i];
				clipNodes.add(node);
			}
		}
		return clipNodes;
	}
	
	/**
	 * Shuffles allClips in place, so the caller's list order changes, then takes a random count
	 * clamped to minCount..maxCount and finally to the list size. Example: with 5 clips, min 2 and
	 * max 4, a random count of 1 becomes 2, and the first two paths after the swaps are returned.
	 */
	private List<String> pickRandomPaths(List<AppVideo> allClips, int minCount, int maxCount) {
		// randomly pick some files
		for (int i = 0; i < allClips.size(); i++) {
			Collections.swap(allClips, i, (int) (allClips.size() * Math.random()));
		}
		
		int count = (int) (allClips.size() * Math.random());
		if (count > maxCount) {
			count = maxCount;
		}
		if (count < minCount) {
			count = minCount;
		}
		if (count > allClips.size()) {
			count = allClips.size();
		}
		
		List<String> pickedPaths = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			pickedPaths.add(allClips.get(i).filePath);
		}
		return pickedPaths;
	}

	/**
	 * stopPlayback runs before rebuildPlaylist because rebuildPlaylist leaves the engine untouched
	 * while it reports open files.
	 */
	private void appendClip(String filePath) {
		VideoClipItemNode clipNode = new VideoClipItemNode(filePath);
    	clipAdapter.addItem(clipNode);
    	handler.sendEmptyMessage(MSG_REFRESH_CLIPS);
    	handler.sendEmptyMessage(MSG_UPDATE_RATIO);
    	stopPlayback();
    	rebuildPlaylist();
    	play();
	}

	private void replaceClips(List<VideoClipItemNode> nodes) {
		clipAdapter.clearItems();
		clipAdapter.addItems(nodes);
		clipAdapter.refresh();
	}

	/**
	 * Returns {begin, end} as fractions of a clip of length maxLength that cover duration
	 * milliseconds at a random offset. Example: duration 3000 and maxLength 5000 give a start in
	 * [0, 0.4); a start of 0.2 yields {0.2, 0.8}. When the clip is not longer than duration, the
	 * whole clip {0, 1} is used.
	 */
	private double[] computeSegment(int duration, int maxLength) {
		double[] segment;
		if (maxLength - duration <= 0) {
			segment = new double[] {0.0d, 1.0d};
		} else {
			double start = ((maxLength - duration) * Math.random()) / maxLength;
			segment = new double[] {start, start + (1f * duration) / maxLength};
		}
		return segment;
	}

	/**
	 * When the durations add up to no more than maxLength, the same array is returned unchanged.
	 * Otherwise each clip but the last gets a random share of the remaining budget, raised to
	 * minDuration and capped at its own length. The last clip takes what is left, clamped the same
	 * way. Example: [5000, 8000, 6000] with maxLength 10000 and random picks 3000 and 1000 give
	 * 3000, then 2000 (floored), then 5000.
	 */
	private int[] clampDurations(int maxLength, int durations[], int minDuration) {
		// Force durations to fit into duration limit
		int sum = 0;
		int mSum;
		for (int i = 0; i < durations.length; i++) {
			sum += durations[i];
		}
		if (sum > maxLength) {
			mSum = maxLength;
			int[] fixed = new int[durations.length];
			for (int i = 0; i < durations.length - 1; i++) {
				int curDuration = (int) (mSum * Math.random());
				int fixCur = Math.min(Math.max(curDuration, minDuration), durations[i]);
				fixed[i] = fixCur;
				mSum -= fixCur;
			}
			int remain = mSum;
			remain = Math.min(Math.max(remain, minDuration), durations[durations.length - 1]);
			fixed[durations.length - 1] = remain;
			mSum -= remain;
			durations = fixed;
		}
		return durations;
	}

	private void updateAudioTrack(String audioPath) {
    	videoClip.setAudioFile(this.audioPath);			
		stopPlayback();
    	rebuildPlaylist();
    	play();
	}
	
	/**
	 * Reads at most six paths from the VIDEO_CLIP_FILES extra, the same six-clip limit that
	 * showAddClipSheet enforces. Returns true only when at least one path was loaded.
	 */
	private boolean loadIntentClips() {
		if (null != getIntent()) {
			List<String> clips = getIntent().getStringArrayListExtra("VIDEO_CLIP_FILES");
			if (null != clips && 0 < clips.size()) {
				
				List<VideoClipItemNode> tempList = new ArrayList<VideoClipItemNode>();
				for (int i = 0; i < clips.size(); i++) {
					if (i >= 6) {
						break;
					}
					String clip = clips.get(i);
					VideoClipItemNode clipNode = new VideoClipItemNode(clip);
					tempList.add(clipNode);
				}
				
				replaceClips(tempList);
				refreshRatios();
				return true;
			}
		}
		return false;
	}
    
    /**
     * Gives the seek bar one weight per clip. Before the engine has files open, a weight is the
     * selected fraction times node.duration; once files are open, the engine's per-file duration
     * is used instead. An empty list yields a single weight of 1, so the bar always has a segment.
     */
    private void refreshRatios() {
		if (clipAdapter.getCount() == 0) {
			ratioSeekBar.setRatio(new float[]{1});
		} else {
			float[] ratios = new float[clipAdapter.getCount()];
			if (!videoClip.isOpenFiles()) {
				for (int i = 0; i < clipAdapter.getCount(); i++) {
					VideoClipItemNode node = (VideoClipItemNode) clipAdapter.getItem(i);
					ratios[i] = (float) (node.endTime - node.beginTime);
					ratios[i] *= node.duration;
				}
				ratioSeekBar.setRatio(ratios);
			} else {
				for (int i = 0; i < clipAdapter.getCount(); i++) {
					VideoClipItemNode node = (VideoClipItemNode) clipAdapter.getItem(i);
					ratios[i] = 1;
					long videoDuration = videoClip.getVideoDurationInFile(i);
					Logger.logDebug("",  "node.endTime = " + node.endTime + ", node.beginTime = " + node.beginTime + ", duration = " + videoDuration);
					ratios[i] *= videoDuration;
				}
				ratioSeekBar.setRatio(ratios);
			}
			
			String dd = "";
			for (int i = 0; i < ratios.length; i++) {
				dd += ratios[i] + ",";
			}
			Logger.logDebug(">>>>=====<<<<", dd);
		}
    }

    @Override
    protected void init() {
    	super.init();
    	
    	findClickableButton(R.id.button_top_back);
    	findClickableButton(R.id.button_video_clip_music);
    	findClickableButton(R.id.button_video_clip_clear);
    	findClickableButton(R.id.button_video_clip_delete);
    	findClickableButton(R.id.button_video_clip_add);
    	findClickableButton(R.id.button_video_clip_preview);
    	
    	coverImage = (ImageView) findImageView(R.id.imageview_video_clip_cover);
    	durationText = (TextView) findTextView(R.id.textview_video_clip_duration);
    	clipList = (DragSortListView) findViewById(R.id.list_video_clip);
    	ratioSeekBar = (MultipySeekBar) findViewById(R.id.seekbar_video_ratio);
    	
    	videoClip = new VideoClip(this);
    	videoClip.setVideoDecodeType(1);
    	
    	videoView = (VideoView) findClickableView(R.id.videoview_video_clip);
    	
    	// Stretches the video to the screen width with a 16:9 height, for example 1080 px wide
    	// gives 607 px after integer division. The parent's height is matched to it.
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	ViewGroup.LayoutParams lp = videoView.getLayoutParams();
    	lp.width = dm.widthPixels; 
    	lp.height = lp.width * 9 / 16;
    	View video_view_parent = (View) videoView.getParent();
    	ViewGroup.LayoutParams lp_text = video_view_parent.getLayoutParams();
    	lp_text.height = lp.height; 
    	
    	videoClip.setVideoView(videoView);
    	
    	videoView.setSurfaceTextureListener(this);
    	videoClip.setOnPlayListener(this);
    	videoClip.setOnConvertListener(this);
    	
    	// Drag starts from the drag_handle view and removal by fling from the root view; sorting
    	// and removing are both enabled.
    	dragController = new DragSortController(clipList);
    	dragController.setDragHandleId(R.id.drag_handle);
		dragController.setFlingHandleId(R.id.root);
		dragController.setRemoveEnabled(true);
		dragController.setSortEnabled(true);
		dragController.setDragInitMode(0);
		dragController.setRemoveMode(1);
		// This DragSortListView has no setter for the fling speed (1000): it keeps its own.

		clipList.setDragEnabled(true);
		clipList.setOnTouchListener(dragController);
		clipList.setFloatViewManager(dragController);
		
    	clipAdapter = new VideoClipAdapter(this, clipList);
    	clipList.setAdapter(clipAdapter);
    	
    	convertDialog = new ProgressDialog(this);
    	convertDialog.setCancelable(false);
    	convertDialog.setFillMode(1);
    	
    	progressDialog = new TransparentWaitDialog(this);
    	progressDialog.setCancelable(false);
    }
    
    @Override
    protected void onMessage(Message msg) {
    	super.onMessage(msg);
    	switch (msg.what) {
		case MSG_UPDATE_RATIO:
			refreshRatios();
			break;
		case MSG_SET_CLIPS:
			if (msg.obj != null) {
				replaceClips((List<VideoClipItemNode>)msg.obj);
			}
			break;
		case MSG_SHOW_PROGRESS:
			progressDialog.show();
			break;
		case MSG_HIDE_PROGRESS:
			progressDialog.hide();
			break;	
        case MSG_HIDE_DURATION:
        	durationText.setVisibility(View.GONE);
        	break;
        case MSG_REFRESH_CLIPS:
        	clipAdapter.refresh();
        	break;
        case MSG_CONVERTING:
        	convertDialog.setProgress(msg.arg1);
        	break;
        case MSG_CONVERT_BEGIN:
        	convertDialog.show();
    		WindowUtils.keepScreenOn(this);
        	break;
        // A successful merge hides the dialog, lets the screen sleep again, shows a toast and
        // closes the editor.
        case MSG_CONVERT_END:
        	convertDialog.hide();
    		WindowUtils.allowScreenOff(this);
    		Logger.showSingleToast(this, getString(R.string.msg_format_success));
    		finish();
        	break;
        case MSG_CONVERT_FAILED:
        	convertDialog.hide();
        	break;
        case MSG_PLAYING:
        	ratioSeekBar.setProgress(msg.arg1);
        	break;
        // By the time playback begins the engine has files open, so refreshRatios switches to
        // engine durations. The total length is then shown for 2 seconds.
        case MSG_PLAY_BEGIN:
        	refreshRatios();
        	updateDurationLabel(2000);
        	break;
        case MSG_HIDE_COVER:
        	coverImage.setVisibility(View.GONE);
        	break;
        case MSG_SHOW_COVER:
        	coverImage.setVisibility(View.VISIBLE);
        	break;
        case MSG_EXPORT:
        	exportVideo();
        	break;
		case MSG_FINISH:
			finish();
			break;
		default:
			break;
		}
    }
    
    @Override
    protected void initViews() {
    	super.initViews();
    	clipList.setDragSortListener(new VideoClipDragListener(this));
    	ratioSeekBar.setOnSeekBarChangeListener(new VideoClipSeekListener(this));
    	clipAdapter.setClickListener(new ClipChangeListener(this));
    	clipAdapter.setRangeListener(new ClipSelectListener(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
    	// Both the local selector and the content picker append one clip and mark the preview
    	// pending instead of rebuilding playback at once.
    	case REQUEST_PICK_FILE:
    	case REQUEST_GET_CONTENT:
    		if (resultCode == RESULT_OK) {
    			Uri uri = data.getData();
    			String filePath = FileUtils.getPathFromUri(VideoClipActivity.this, uri);
    			clipAdapter.addItem(new VideoClipItemNode(filePath));
    			clipAdapter.refresh();
    			refreshRatios();
    			previewPending = true;
    		}
    		break;
    	case REQUEST_MUSIC:
    		try {
    			// With no returned URI the audio path becomes empty rather than null, so
    			// exportVideo still passes it to the engine. If setting the file throws, the path
    			// is reset to null and exportVideo skips setAudioFile.
    			if (null == data || null == data.getData()) {
    				audioPath = "";
    			} else {
    				Uri uri = data.getData();
    				audioPath = uri.getPath();
    			}
				videoClip.setAudioFile(audioPath);
				previewPending = true;
			} catch (Exception e) {
				e.printStackTrace();
				audioPath = null;
			}
    		break;
    		
    	default:
    		break;
    	}
    	
    }
    
    @Override
	protected void onResume() {
		super.onResume();
        // The accelerometer is listened to only between onResume and onPause, so shakes are
        // ignored while the editor is hidden.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		WindowUtils.keepScreenOn(this);
	}
    
    @Override
    protected void onPause() {
		WindowUtils.allowScreenOff(this);
		sensorManager.unregisterListener(this);
    	super.onPause();
    }
    
	@Override
	protected void onDestroy() {
		if (videoClip != null) {
			videoClip.destory();
			videoClip = null;
		}
		soundPool.unload(soundId);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A second press within 2000 ms of the previous one runs BackPressConfirmCallback through
		// the wait dialog, while any slower press only shows a toast. Example: presses at 0, 1500
		// and 5000 ms give a toast, then the confirm, then a toast again. The timestamp is updated
		// on every press.
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastBackPressTime < 2000) {
			lastBackPressTime = currentTime;
			progressDialog.runWithDialog(new BackPressConfirmCallback(this));
		} else {
			Logger.showSingleToast(this, getString(R.string.msg_finish_clear));
		}
		lastBackPressTime = currentTime;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_top_back:
			onBackPressed();
			break;
		case R.id.button_video_clip_music:
			openMusicSelector();
			break;
		case R.id.button_video_clip_clear:
			confirmClearClips();
			break;
		case R.id.button_video_clip_preview:
			confirmPreview();
			break;
		case R.id.button_video_clip_delete:
			confirmDeleteClip();
			break;
		case R.id.button_video_clip_add:
			showAddClipSheet();
			break;
		case R.id.videoview_video_clip:
			togglePlayback();
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order: a pending preview is rebuilt first, then a finished clip restarts
	 * from position 0, and only otherwise does the tap pause or resume playback.
	 */
	private void togglePlayback() {
		if (previewPending) {
			previewPending = false;
	        confirmPreview();
		} else if (videoClip != null && videoClip.isEof()) {
			play();
			videoClip.seekPlay(0);
		} else if (videoClip.isPlayingFile()) {
	        pause();
		} else {
	        play();
		}
	}

	private void openMusicSelector() {
		pause();
		startActivityForResult(new Intent(this, MusicSelectorActivity.class), REQUEST_MUSIC);
	}

	private void confirmClearClips() {
    	progressDialog.runWithDialog(new ClearClipsCallback(this));
	}

	/**
	 * The engine's file list is reloaded from the adapter in its current order, so any drag
	 * reordering decides the merge order. The output goes to the app video folder, named by the
	 * current time. Progress then arrives through onConverting and completion through
	 * onConvertEnd.
	 */
	private void exportVideo() {
		if (clipAdapter.getCount() == 0) {
			Logger.showSingleToast(VideoClipActivity.this, getString(R.string.msg_video_clip_cannot_be_empty));
		} else {
			String targetPath = AppFileManager.getInstance().getVideoPath() + "/" + FormatUtils.formatCurrentTime("yyyyMMdd-HH-mm-ss") + ".mp4";
			videoClip.removeAllVideoFile();

			for (VideoClipItemNode node : (List<VideoClipItemNode>) clipAdapter.getItems()) {
				videoClip.insertVideoFile(node.filePath, (float) node.beginTime, (float) node.endTime);
			}
			videoClip.setOutputFile(targetPath);
			if (audioPath != null) {
				videoClip.setAudioFile(audioPath);
			}
			videoClip.startMegerFiles();
			
			convertDialog.show();
		}
	}

	private void confirmDeleteClip() {
		progressDialog.runWithDialog(new DeleteClipCallback(this));
	}

	final void showAudioSourceSheet() {
    	String[] titles = new String[]{getString(R.string.title_music_from_local), getString(R.string.title_music_from_library)};
    	
		audioSourceSheet = new ActionSheet(getString(R.string.title_select_music), null, getString(R.string.title_quit), null, titles, this, ActionSheetStyle.ActionSheet, 
				new AudioSourceSheetListener(this));
		audioSourceSheet.show();
	}

	/**
	 * Playback is paused before the sheet appears. The sheet is refused once six clips are listed.
	 */
	private void showAddClipSheet() {
		if (clipAdapter.getCount() >= 6) {
			Logger.showSingleToast(this, getString(R.string.msg_video_clip_exceed_6_items_limit));
		} else {
			pause();
			String[] titles = new String[]{getString(R.string.title_file_local), getString(R.string.title_file_media_library)};
			addClipSheet = new ActionSheet(getString(R.string.title_select_clip), null, getString(R.string.title_quit), null, titles, this, ActionSheetStyle.ActionSheet, 
					new VideoClipDialogCallback(this));
        	addClipSheet.show();
		}
	}

	final void openLocalVideoSelector() {
		openActivityForResult(LocalVideoSelectorActivity.class, REQUEST_PICK_VIDEO);
	}

	final void openGalleryPicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);  
		intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");  
		startActivityForResult(intent, REQUEST_GET_CONTENT);
	}

	/**
	 * Formats the engine's duration for argument -1 (milliseconds) as mm:ss, for example 95400 ms
	 * gives "01:35". A positive hideDelay schedules MSG_HIDE_DURATION after that many
	 * milliseconds.
	 */
	private void updateDurationLabel(int hideDelay) {
    	long totalSeconds = videoClip.getVideoDuration(-1) / 1000;
    	int mins = (int) (totalSeconds / 60);
    	int secs = (int) (totalSeconds % 60);
    	String time = String.format("%02d:%02d", mins, secs);
    	durationText.setText(time);
    	durationText.setVisibility(View.VISIBLE);
    	if (hideDelay > 0) {
	    	handler.sendEmptyMessageDelayed(MSG_HIDE_DURATION, hideDelay);
    	}
	}

    private void confirmPreview() {
		progressDialog.runWithDialog(new VideoClipRefreshRunnable(this));
	}

	/**
     * Starts a background shuffle of the current clips.
     * @param totalDurationMs Target total duration of the clips in milliseconds.
     */
	final void shuffleClips(int totalDurationMs) {
		// exporting is set before the thread starts and is cleared here only when there are no
		// clips. Any later clearing has to happen outside this method.
		if (exporting) {
			Logger.showSingleToast(this, getString(R.string.msg_resource_occupied));
			return;
		}
		exporting = true;
		List<String> allclips = new ArrayList<String>();
		for (VideoClipItemNode node : (List<VideoClipItemNode>) clipAdapter.getItems()) {
			allclips.add(node.filePath);
		}
		if (null == allclips || 0 == allclips.size()) {
			Logger.showSingleToast(this, getString(R.string.msg_file_not_found));
			exporting = false;
			return;
		}
		new ShuffleThread(this, allclips, totalDurationMs).start();
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
	        // A shake counts when any axis exceeds 19.584 in magnitude. Shakes within 2000 ms of
	        // the last accepted one are dropped, and an accepted shake picks a 10 s or 20 s target
	        // with equal chance.
	        if ((Math.abs(values[0]) > 19.584f) || (Math.abs(values[1]) > 19.584f) || (Math.abs(values[2]) > 19.584f)) {    
	        	long currentShakeTime = System.currentTimeMillis();
	        	if (currentShakeTime - lastShakeTime < 2000) {
	        		return;
	        	}
	        	lastShakeTime = currentShakeTime;
				soundPool.play(soundId, 1, 1, 0, 0, 1);
				if (Math.random() < 0.5) {
		        	shuffleClips(10 * 1000);
				} else {
		        	shuffleClips(20 * 1000);
				}
	        }            
        }
	}
	
	/**
	 * Time of the last accepted shake, used only by onSensorChanged.
	 */
	private long lastShakeTime = 0;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public void onConvertBegin() {
		handler.sendEmptyMessage(VideoClipActivity.MSG_CONVERT_BEGIN);
	}
	
	@Override
	public void onConvertEnd() {
		handler.sendEmptyMessage(VideoClipActivity.MSG_CONVERT_END);
	}
	
	@Override
	public void onConvertFailed() {
		handler.sendEmptyMessage(VideoClipActivity.MSG_CONVERT_FAILED);
	}
	
	@Override
	public void onConverting(long currentTime, long totalDuration) {
		// Scales engine progress to the dialog's maximum, for example max 100 with 30000 of 120000
		// ms gives 25. The arithmetic is in double, so a zero totalDuration does not throw, and
		// the cast then turns Infinity into Integer.MAX_VALUE and NaN into 0.
		int progress = (int) (1.0 * convertDialog.getMax() * currentTime / totalDuration);
		Message.obtain(handler, VideoClipActivity.MSG_CONVERTING, progress, 0).sendToTarget();
	}
	
	final void play() {
		handler.sendEmptyMessage(MSG_HIDE_COVER);
    	videoClip.play();
	}
	
	final void pause() {
		handler.sendEmptyMessage(MSG_SHOW_COVER);
		videoClip.pause();
	}

	/**
	 * Returns true only when the engine already has files open, and in that case nothing is
	 * rebuilt. Otherwise the engine list is refilled from the adapter and playback is started when
	 * there are clips, and the method returns false either way.
	 */
	final boolean rebuildPlaylist() {
		if (videoClip.isOpenFiles()) {
			return true;
		} else {
			videoClip.removeAllVideoFile();
			if (clipAdapter.getCount() == 0) {
				return false;
			} else {
				for (VideoClipItemNode node : (List<VideoClipItemNode>) clipAdapter.getItems()) {
					videoClip.insertVideoFile(node.filePath, (float) node.beginTime, (float) node.endTime);
				}
				videoClip.startPlayFile(true);
			}
		}
		return false;
	}

	/**
	 * Returns true when the engine had files open and was told to stop, and false when there is no
	 * engine or nothing is open.
	 */
	final boolean stopPlayback() {
		if (null != videoClip && videoClip.isOpenFiles()) {
			if (videoClip.isOpenFiles()) {
				videoClip.stopPlayFile();
				return true;
			}
			return true;
		}
		return false;
	}

	@Override
	public void onPlayBegin() {
		handler.sendEmptyMessage(MSG_PLAY_BEGIN);
	}

	@Override
	public void onPlayEnd() {
		handler.sendEmptyMessage(MSG_PLAY_END);
	}

	@Override
	public void onPlaying(long playedTime, long totalTime) {
		// Posts playback progress as a whole percentage from 0 to 100, for example 15000 of 60000
		// ms gives 25, which the seek bar receives through MSG_PLAYING.
		int progress = (int) (100.0 * playedTime / totalTime);
		Message.obtain(handler, MSG_PLAYING, progress, 0).sendToTarget();
	}
    
}
