/*
 * Previews a video with a chosen filter and optional background music, then converts it through
 * VideoEdit. onCreate takes the input path from the launching intent. init builds the VideoEdit
 * object bound to the PlayerView, with this activity as its play and convert callback.
 * openVideoFile then pushes the filter and audio mode into it and runs a play task behind a wait
 * dialog. Callbacks are turned into handler messages, and onMessage uses them to update the
 * progress dialog, progress bar and play button; picker results for music or another video go back
 * through openVideoFile.
 */
package com.evvalia.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sydatro.api.User;
import com.evvalia.net.ShareManager;
import com.evvalia.player.PlayerView;
import com.evvalia.player.mediautils.VideoEdit;
import com.evvalia.tools.tviews.InputDialog;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.ProgressDialog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.FileUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.tools.util.WindowUtils;
import com.evvalia.tviews.FilterItem;
import com.evvalia.tviews.VideoFilterScrollView;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

public class VideoEditActivity extends XploreActivity implements VideoEdit.ConvertCallback, VideoEdit.PlayCallback {
	private static final String TAG = "VideoEditActivity";
	/**
	 * Created in init and set to null in onDestroy; openVideoFile, togglePlayback and
	 * pausePlayback check for null before using it.
	 */
	VideoEdit videoEdit = null;
	private VideoFilterScrollView filterView = null;	
	String inputPath = "";
	String musicPath = "";
	String outputPath = "";
	/**
	 * Filter value passed to setVideoFilter on every openVideoFile call; starts at 0.
	 */
	int filterIndex = 0;
	String tempPath="";
	private int audioMode = 1;//音频模式，1 视频自带音频，2 使用musicPath路径音频
	
	//请求码
	private static final int REQUEST_PICK_VIDEO	 = 0x01;//请求选择本地视频
	private static final int REQUEST_PICK_MUSIC =0x02;//请求选择音乐

	/**
	 * Message codes sent to the inherited handler and dispatched in onMessage; the convert codes
	 * come from onConvertCallback and MSG_PLAY_PROGRESS from onPlayCallback.
	 */
	private static final int MSG_CONVERT_DONE = 1;
	private static final int MSG_CONVERT_START = 2;
	private static final int MSG_CONVERT_PROGRESS = 3;
	private static final int MSG_CONVERT_ERROR = 4;
	private static final int MSG_CONVERT_CANCELLED = 5;
	private static final int MSG_PLAY = 6;
	private static final int MSG_PAUSE = 7;
	private static final int MSG_PLAY_PROGRESS = 8;
	private static final int MSG_FINISH_ACTIVITY = 16;
	
	private NormalDialog exitDialog = null;
	private ProgressDialog convertProgressDialog = null;
	
	private PlayerView playerView = null;
	private ProgressBar progressBar = null;
	private ImageView playButton = null;
	
	TransparentWaitDialog filterLoader = null;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_edit);
		WindowUtils.keepScreenOn(this);
		if (getIntent() != null) {
			inputPath = getIntent().getStringExtra("video_edit_input_video_path");
		}
		
		init();
		initViews();
		
		openVideoFile();
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Pauses before the base onPause so playback does not keep running while the activity is
		// in the background.
		pausePlayback();
		super.onPause();
	}
	
	private void startPlayback() {
		videoEdit.play();
		playButton.setVisibility(View.GONE);
	}
	
	private void pausePlayback() {
		if (null != videoEdit) {
			videoEdit.pause();
		}
		// The play button is shown even when no VideoEdit exists, so tapping it still reaches
		// togglePlayback, which then opens the video picker.
		playButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 切换播放状态
	 */
	private void togglePlayback() {
		// With no VideoEdit or no opened file, a tap opens the local video picker instead; the
		// chosen file arrives in onActivityResult under REQUEST_PICK_VIDEO.
		if ((null == videoEdit) || (!videoEdit.isOpenFile())) {
			openActivityForResult(LocalVideoSelectorActivity.class, REQUEST_PICK_VIDEO);
			return;
		}
		if (videoEdit.isPlaying()) {
			pausePlayback();
		} else {
			startPlayback();
		}
	}
	
	/**
	 * 加载视频文件
	 */
	private void openVideoFile() {
		if (null == videoEdit) return;
		videoEdit.setVideoFilter(filterIndex);	// 滤镜			
		// Audio mode is derived from musicPath: null or empty gives 1 (the video's own sound),
		// anything else gives 2. For example, after the music picker returns no data, musicPath is
		// "" and the mode falls back to 1.
		if ((null == musicPath)|| (0 == musicPath.length())) {
			audioMode = 1;
		} else {
			audioMode = 2;
		}
		videoEdit.setAudioMode(audioMode);
		
		Logger.logDebug(TAG, "onLoadFile stopPlayerFile");
		
		// The play task runs while the non-cancelable filterLoader dialog is shown, so the filter
		// and audio settings above must be set before it starts.
		filterLoader.runWithDialog(new VideoEditPlayRunnable(this));
	}
	
	/**
	 * 视频转码
	 */
	private void convertVideo() {
		
		// No conversion starts without an input path; the user gets a toast instead.
		if (null == inputPath || 0 == inputPath.length()) {
			Logger.showSingleToast(this, getString(R.string.error_video_file_bad));
			return;
		}
		
		//启动转码
		filterLoader.runWithDialog(new VideoEditConvertRunnable(this));
		
	}
	
	/**
	 * 选择音乐
	 */
	private void selectMusic() {
		startActivityForResult(new Intent(VideoEditActivity.this, MusicSelectorActivity.class), REQUEST_PICK_MUSIC);
	}
	
	InputDialog cancelDialog = null;
	
	private void showCancelDialog() {
		// Built on first use and reused afterwards, so its listener is attached only once.
		if (null == cancelDialog) {
			// The button and this dialog add the video's title (VideoEditTitleClickListener
			// reads it from here).
			cancelDialog = new InputDialog(this, getString(R.string.please_input_video_title));
			cancelDialog.setOkListener(new VideoEditTitleClickListener(this));
			cancelDialog.setCancelable(false);
		}
		cancelDialog.show();
	}
	
	
	@Override
	protected void init() {
		super.init();
		
		//设置界面监听
		findClickableButton(R.id.btn_back);
		findClickableButton(R.id.button_convert);
		findClickableButton(R.id.button_music);
		findClickableButton(R.id.button_cancel);
		
		// The current user's nickname becomes the tail text, or an empty string when no user is
		// logged in.
		User user = ShareManager.getCurrentUser();
		playerView = (PlayerView)findViewById(R.id.playerview);		
		
        // This object must exist before openVideoFile runs, which is why onCreate calls init
        // first; both of its callbacks point back to this activity.
        videoEdit = new VideoEdit(this);
        videoEdit.setVideoDecodeType(1);
        videoEdit.setPlayerView(playerView);
        videoEdit.setOnPlayCallback(this);
        videoEdit.setOnConvertCallback(this);
        
        if (null != user) {
			videoEdit.setTail(user.nickname);
		} else {
			videoEdit.setTail("");
		}
                
        progressBar = (ProgressBar)findViewById(R.id.playprogress);
        playButton = findClickableImageView(R.id.play_button);
        
        filterView = (VideoFilterScrollView)findViewById(R.id.filterView);
        
        List<FilterItem> filterList = new ArrayList<FilterItem>();
        // Eight filter entries, each with a name string, two drawables and an empty string, handed
        // to the filter strip in this order.
        filterList.add(new FilterItem(getString(R.string.filter_original), R.drawable.filter_thumb_normal, R.drawable.filter_normal, ""));
        filterList.add(new FilterItem(getString(R.string.filter_beauty), R.drawable.filter_thumb_beauty, R.drawable.filter_beauty, ""));
        filterList.add(new FilterItem(getString(R.string.filter_almond), R.drawable.filter_thumb_almond, R.drawable.filter_almond, ""));
        filterList.add(new FilterItem(getString(R.string.filter_caramel), R.drawable.filter_thumb_caramel, R.drawable.filter_caramel, ""));
        filterList.add(new FilterItem(getString(R.string.filter_cherry), R.drawable.filter_thumb_cherry, R.drawable.filter_cherry, ""));
        filterList.add(new FilterItem(getString(R.string.filter_winter), R.drawable.filter_thumb_winter, R.drawable.filter_winter, ""));
        filterList.add(new FilterItem(getString(R.string.filter_summer), R.drawable.filter_thumb_summer, R.drawable.filter_summer, ""));
        filterList.add(new FilterItem(getString(R.string.filter_spring), R.drawable.filter_thumb_spring, R.drawable.filter_spring, ""));
        
        filterView.setFilterList(filterList);
        filterView.populateFilters();
        
		// The back key and the back button both show this dialog; only its OK button finishes the
		// activity.
		exitDialog = new NormalDialog(this, getString(R.string.ask_whether_quit_app));
		exitDialog.setOkListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		convertProgressDialog = new ProgressDialog(this, getString(R.string.convert_progress_coming));
		convertProgressDialog.setCancelable(false);
		
		filterLoader = new TransparentWaitDialog(this);
		filterLoader.setCancelable(false);
	}
	
	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		
		switch (msg.what) {
		// Conversion done: close the progress dialog, let the screen sleep again, report success
		// and close the editor.
		case MSG_CONVERT_DONE:
			convertProgressDialog.dismiss();			
			WindowUtils.allowScreenOff(this);
			Logger.showSingleToast(this, getString(R.string.convert_progress_success));
			finish();
			break;
		case MSG_CONVERT_START:
			convertProgressDialog.show();
			// Keeps the screen on for the duration of the conversion; MSG_CONVERT_DONE releases
			// it.
			WindowUtils.keepScreenOn(this);
			break;
		case MSG_CONVERT_PROGRESS:
			// arg1 is the whole percentage computed in onConvertCallback.
			convertProgressDialog.setProgress(msg.arg1);
			break;
		case MSG_CONVERT_ERROR:
			Logger.showSingleToast(this, getString(R.string.convert_progress_failed));
			convertProgressDialog.dismiss();
			break;
		case MSG_CONVERT_CANCELLED:
			convertProgressDialog.dismiss();
			break;
		case MSG_PLAY:
			startPlayback();
			break;
		case MSG_PAUSE:
			pausePlayback();
			break;
		case MSG_PLAY_PROGRESS:
			if (msg.arg1 >= 0) {
				progressBar.setProgress(msg.arg1);//设置播放进度
			}
			break;
		case MSG_FINISH_ACTIVITY:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		playerView.setOnClickListener(this);
		filterView.setOnFilterSelectedListener(new VideoEditFilterListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The music result is used whatever the result code. With no data, musicPath becomes
		// empty, which reverts to the video's own audio, and the file is reopened with the new
		// audio mode.
		case REQUEST_PICK_MUSIC:		
			try {
				if(data!=null&&data.getData()!=null){
					musicPath = data.getData().getPath();
				}else{
					musicPath = "";
				}						
				openVideoFile();
			} catch (Exception e) {
				e.printStackTrace();
				musicPath = null;
			}
			break;
		case REQUEST_PICK_VIDEO:
			if (resultCode == RESULT_OK) {
				// Only an accepted pick replaces the input: the content Uri is resolved to a file
				// path, the file is reopened and the play button is hidden.
				inputPath = FileUtils.getPathFromUri(this, data.getData());
				openVideoFile();
				playButton.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		exitDialog.show();
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.button_convert:
			convertVideo();
			break;
		case R.id.button_music:
			selectMusic();
			break;
		case R.id.button_cancel:
			showCancelDialog();
			break;
		// Tapping the player surface acts the same as tapping the play button.
		case R.id.playerview:
		case R.id.play_button:
			togglePlayback();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onConvertCallback(int state, long cur, long total) {
		// State values map to messages as 0 start, 1 progress, 2 done, 3 error, 4 cancelled; any
		// other state is dropped.
		if (1 == state) {
			// Progress becomes a whole percentage: cur 30 of total 120 gives (int)(30*100.0/120) =
			// 25.
			Message.obtain(handler, MSG_CONVERT_PROGRESS, (int)(cur*100.0/total), 0).sendToTarget();
		} else if (0 == state) {
			Message.obtain(handler, MSG_CONVERT_START).sendToTarget();
		} else if (2 == state) {
			Message.obtain(handler, MSG_CONVERT_DONE).sendToTarget();
		} else if (3 == state) {
			Message.obtain(handler, MSG_CONVERT_ERROR).sendToTarget();
		} else if (4 == state) {
			Message.obtain(handler, MSG_CONVERT_CANCELLED).sendToTarget();
		}
	}
	
	@Override
	public void onPlayCallback(int state, long cur, long total) {
		// Only state 1 carries the playback position; every other state is ignored here.
		if (1 != state) {
			return;
		}
		
		int progress = 0;
		if (total > 0) {
			// Scaled to the bar's maximum rather than to percent: with max 1000, cur 5000 and
			// total 20000 this gives 250. A total of zero or less reports 0.
			progress = (int)(progressBar.getMax() * cur / total);
		}
		Message.obtain(handler, MSG_PLAY_PROGRESS, progress, 0).sendToTarget();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Playback and conversion are stopped before the object is released, and the field is
		// cleared so later null checks skip it.
		if (null != videoEdit) {
			videoEdit.stopPlay();
			videoEdit.stopConvert();
			videoEdit.destory();
			videoEdit = null;
		}
	}
			
}
