/*
 * Shows the app's local videos in a grid and lets the user play, map, edit, delete, share or
 * import them. loadLocalVideos runs on each resume: it rebuilds the adapter from AppFileManager's
 * recorded and downloaded lists and resets edit mode. Slow work such as deleting, uploading and
 * building the map list runs on worker threads. Those threads report back through mHandler
 * messages, which handleMessage turns into dialog and view changes. Sharing follows a fixed chain:
 * doCustomShared stores the panel state, checkNeedCompressedAndShare optionally compresses through
 * VideoEdit, the upload fills the share parameters, and the finish message calls callShare.
 */
package com.evvalia.newui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.evvalia.FileUploadAndDownload.FileUploadAsyncTask;
import com.evvalia.adapter.node.AppVideoNode;
import com.evvalia.community.SnsApiManager;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.mediautils.VideoEdit;
import com.evvalia.newui.activity.adapter.LocalVideoAdapter;
import com.evvalia.tools.ShareSDKManager;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.ttools.FileUtils;
import com.evvalia.tools.ttools.MediaTools;
import com.evvalia.tools.ttools.StringTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.TransparentProgressDialog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as both the upload progress listener and the compression callback target, so both report
 * through handler messages into the same mUploadFileDialog.
 */
public class LocalVideoActivity extends TNormalActivity implements FileUploadAsyncTask.UploadProgressListener,VideoEdit.ConvertCallback{
	/**
	 * Handler message codes for the wait dialog, adapter redraw, upload progress and the
	 * empty-list hint, each matched in handleMessage.
	 */
	private static final int MSG_SHOW_WAIT = 1;
	private static final int MSG_HIDDEN_WAIT = 2;
	private static final int MSG_UPDATE_ADAPTER = 3;
	private static final int MSG_UPLOAD_FILE_START = 4;
	private static final int MSG_UPLOAD_FILE_ING = 5;
	private static final int MSG_UPLOAD_FILE_FINISH = 6;
	private static final int MSG_SHOW_NO_FILE_HINT = 7;
	private static final int MSG_HIDDEN_NO_FILE_HINT = 8;
	
	/**
	 * Compression codes start at 0x100 so they cannot collide with the message codes 1 to 8 above.
	 */
	private static final int MSG_VIDEO_COMPRESS_BEGIN = 0x100;
	private static final int MSG_VIDEO_COMPRESS_COMPRESSING = 0x101;
	private static final int MSG_VIDEO_COMPRESS_END = 0x102;
	private static final int MSG_VIDEO_COMPRESS_FAILED = 0x103;
	
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; they are a separate
	 * number space from the message codes, so sharing the value 1 with MSG_SHOW_WAIT does not
	 * clash.
	 */
	private static final int REQUEST_USER_LOGIN = 1;
	private static final int REQUEST_TAKE_PHOTO = 2;
	private static final int REQUEST_CHOOSE_ALBUM = 3;
	
	private GridView mVideoGridView = null;
	private LocalVideoAdapter mVideoAdapter = null;
	
	/**
	 * Bottom action bar; its visibility is what the more button tests to toggle edit mode.
	 */
	private View mBottomView = null;
	private Button mAllCheckButton = null;
	
	private NormalDialog mDeleteFileDialog = null;
	private TransparentWaitDialog mWaitDialog = null;
	/**
	 * Shared by compression and upload: each phase sets its own message before show, and both feed
	 * percentages through setProgress.
	 */
	private TransparentProgressDialog mUploadFileDialog = null;
	
	/**
	 * Share panel state saved by doCustomShared and replayed by callShare once the upload has
	 * filled the share parameters; all four are cleared when a custom logo is chosen.
	 */
	private PlatformListFakeActivity mPlatformActivity = null;
	private View mShareView = null;
	private List<Object> mShareData = null;
	private OnekeyShare mOnekeyShare = null;
	
	/**
	 * Path of the single video picked for sharing; onUploading compares incoming paths with it.
	 */
	private String mShareVideoPath = null;
	/**
	 * Output of the last compression, read when MSG_VIDEO_COMPRESS_END arrives to start the
	 * upload.
	 */
	private String mCompressVideoPath = null;
	
	private AlertView mAlertView = null;
	
	private TextView mNoFileTextView = null;
	
	/**
	 * Stops a second tap on the map button from starting another thread while the list is being
	 * gathered; the thread resets it at its end.
	 */
	private boolean mIsMapClicked = false;
	
	/**
	 * Where the camera writes a recording; onActivityResult renames it into the video root.
	 */
	private File mRecordSaveFile = null;
	
	/**
	 * At most one converter is held at a time: compressVideo destroys any old one first, and
	 * onDestroy releases the last.
	 */
	private VideoEdit mCompressUtil = null;
	
/**
 * 处理进来的消息
 * **/
	@Override
	protected void handleMessage(Message msg) {
		
		// Runs on mHandler's thread; worker threads send messages here instead of touching views
		// themselves.
		super.handleMessage(msg);
		switch (msg.what) {
		
		case MSG_SHOW_WAIT:	//显示等待框
			mWaitDialog.show();
			break;
		case MSG_HIDDEN_WAIT:
			mWaitDialog.dismiss();
			break;
		case MSG_UPDATE_ADAPTER:
			mVideoAdapter.refresh();
			break;
		case MSG_UPLOAD_FILE_START:
			mUploadFileDialog.setMessage(getString(R.string.file_uploading));
			mUploadFileDialog.show();
			break;
		case MSG_UPLOAD_FILE_ING:
			mUploadFileDialog.setProgress(msg.arg1);
			break;
		// The worker fills the share parameters before it sends this message, so the panel can
		// share at once.
		case MSG_UPLOAD_FILE_FINISH:
			mUploadFileDialog.dismiss();
			callShare();
			break;
		case MSG_SHOW_NO_FILE_HINT:
			mNoFileTextView.setVisibility(View.VISIBLE);
			break;
		case MSG_HIDDEN_NO_FILE_HINT:
			mNoFileTextView.setVisibility(View.GONE);
			break;
		case MSG_VIDEO_COMPRESS_BEGIN:
			mUploadFileDialog.setMessage(getString(R.string.file_compressing));
			mUploadFileDialog.show();
			break;
		case MSG_VIDEO_COMPRESS_COMPRESSING:
			mUploadFileDialog.setProgress(msg.arg1);
			break;
		// Uploads the compressed copy directly, without the 10 MB check that uploadVideo applies.
		case MSG_VIDEO_COMPRESS_END:
			mUploadFileDialog.dismiss();
			uploadVideoAsync(mCompressVideoPath);
			break;
		case MSG_VIDEO_COMPRESS_FAILED:
			TLog.Toast(this, getString(R.string.file_compress_failed));
			mUploadFileDialog.dismiss();
			break;
		default:
			break;
		
		}
	}
	
	
/**
 * 创建界面
 * **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_video_layout);
		// setupViews must come before setListeners, because the listeners are attached to
		// mVideoGridView, which setupViews creates.
		setupViews();
		setListeners();
	}


	
	@Override
	protected void onDestroy() {
		// Releases any converter still held and nulls the field, so it is not released twice.
		if(mCompressUtil != null){
			mCompressUtil.destory();
			mCompressUtil = null;
		}
		super.onDestroy();
	}



	/**
	 * 加载本地所有视频到界面
	 * **/
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up videos added, removed or changed by the activities
		// launched from here.
		loadLocalVideos();
	}
	/**
	 * Rebuilds the grid from scratch: recorded videos first, then downloaded ones, and either list
	 * is skipped when null. For example, 3 recorded and 2 downloaded give 5 items and hide the
	 * hint, while 0 and 0 show it. Edit mode is then left, all checks are cleared and the bottom
	 * bar is hidden.
	 */
	public void loadLocalVideos() {
		List<AppFileManager.AppVideo> allVideos = AppFileManager.getInstance().getAllVideoFile();
		List<AppFileManager.AppVideo> downloadVideos = AppFileManager.getInstance().getDownloadedVideo();
		mVideoAdapter.clear();
		if (allVideos != null) {
			for (AppFileManager.AppVideo appVideo : allVideos) {
				mVideoAdapter.addItem(new AppVideoNode(appVideo));
			}
		}
		if(downloadVideos != null){
			for(AppFileManager.AppVideo video : downloadVideos){
				mVideoAdapter.addItem(new AppVideoNode(video));
			}
		}
		// The hint's visibility goes through the handler, so it changes only after this method
		// returns.
		if(mVideoAdapter.getCount() > 0){
			mHandler.sendEmptyMessage(MSG_HIDDEN_NO_FILE_HINT);
		}else{
			mHandler.sendEmptyMessage(MSG_SHOW_NO_FILE_HINT);
		}
		mVideoAdapter.setEdit(false);
		mVideoAdapter.setAllCheck(false);
		mVideoAdapter.refresh();
		mBottomView.setVisibility(View.INVISIBLE);
	}
/**
 * 初始化页面
 * **/
	@Override
	protected void setupViews() {
		super.setupViews();
		// The bottom bar id comes from the tools library's R, not the app's R.
		mBottomView = findViewById(com.evvalia.ttools.R.id.bottom_layout);
		mBottomView.setVisibility(View.INVISIBLE);
		// Each button and its surrounding layout both get this activity as listener, so a tap on
		// either reaches the same case in onClick.
		findButtonAndSetListenerThis(R.id.back_button);
		
		findButtonAndSetListenerThis(R.id.activity_local_video_add_button);
		findButtonAndSetListenerThis(R.id.activity_local_video_map_button);
		findButtonAndSetListenerThis(R.id.activity_local_video_more_button);
		
		findButtonAndSetListenerThis(R.id.activity_local_video_edit_button);
		findRelativeLayoutAndSetListenerThis(R.id.activity_local_video_edit_button_layout);
		
		findButtonAndSetListenerThis(R.id.activity_local_video_delete_button);
		findRelativeLayoutAndSetListenerThis(R.id.activity_local_video_delete_button_layout);
		
		findButtonAndSetListenerThis(R.id.activity_local_video_share_button);
		findRelativeLayoutAndSetListenerThis(R.id.activity_local_video_share_button_layout);
		
		mAllCheckButton = findButtonAndSetListenerThis(R.id.activity_local_video_allcheck_button);
		findRelativeLayoutAndSetListenerThis(R.id.activity_local_video_allcheck_button_layout);
		
		mVideoGridView = (GridView) findViewById(R.id.activity_local_video_gridview);
		mVideoAdapter = new LocalVideoAdapter(this, mVideoGridView);
		mVideoGridView.setAdapter(mVideoAdapter);
		mVideoAdapter.setEdit(false);
		
		//删除文件等待框
		mWaitDialog = new TransparentWaitDialog(this);
		// Not cancelable, so it stays up until MSG_HIDDEN_WAIT or showWhileRun dismisses it.
		mWaitDialog.setCancelable(false);
		mWaitDialog.setTitle(getString(R.string.deleting_file));
		
		//表示文件上传的进度框
		mUploadFileDialog = new TransparentProgressDialog(this);
		mUploadFileDialog.setCancelable(false);
		
		//没有文件时的提示
		mNoFileTextView = findTextView(R.id.no_file_hint);
	}
	
	
	@Override
	protected void setListeners() {
		super.setListeners();
		//对gridView的每一项设置点击和长按监听
		mVideoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mVideoAdapter.isEdit()){
					AppVideoNode videoNode = (AppVideoNode) mVideoAdapter.getItem(position);
					mVideoAdapter.setItemSelected(position, !videoNode.isChecked);
				}else{
					// putParcelableArrayListExtra takes an ArrayList, hence the cast of getList's
					// result.
					ArrayList<AppVideoNode> videoNodeList = (ArrayList<AppVideoNode>) mVideoAdapter.getList();
					Intent intent = new Intent(LocalVideoActivity.this, LocalPlayVideoActivity.class);
					intent.putParcelableArrayListExtra("app_file_play_video_list", videoNodeList);
					intent.putExtra("app_file_play_video_POSITION", position);
					startActivity(intent);
				}
			}
			
		});
		
		mVideoGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				// A long press enters edit mode with the pressed item checked, unless the bottom
				// bar is in the selected state; then it returns false and the press is not
				// consumed.
				if(!mBottomView.isSelected()){
					mVideoAdapter.setEdit(true);
					mVideoAdapter.setItemSelected(position, true);
					mBottomView.setVisibility(View.VISIBLE);
					return true;
				}else{
					return false;
				}
			}
			
		});
	}
	
	
	/**
	 * 覆写返回键的事件
	 * **/
	@Override
	public void onBackPressed() {
		// Back first leaves edit mode and clears the checks; only a second press closes the
		// activity.
		if(mVideoAdapter.isEdit()){
			mVideoAdapter.setEdit(false);
			mVideoAdapter.setAllCheck(false);
			mBottomView.setVisibility(View.INVISIBLE);
		}else{
			super.onBackPressed();
		}
	}
	
	/**
	 * 上传一个文件，超过10MB时提示文件过大
	 * **/
	private void uploadVideo(String videoFilePath) {
		
		File uploadFile = new File(videoFilePath);
		// 10485760 bytes is 10 × 1024 × 1024, and a file of exactly that size is still uploaded.
		if(uploadFile.length() > 10485760L){
			TLog.Toast(this, getString(R.string.publish_video_too_larger));
		}else{
			uploadVideoAsync(videoFilePath);
		}
		
	}
	//异步上传文件
	private void uploadVideoAsync(final String filePath) {
		// Network and disk work happen on this new thread; only messages go back to the UI thread.
		new Thread(){
			@Override
			public void run(){
				Message.obtain(mHandler, MSG_UPLOAD_FILE_START).sendToTarget();
				// The thumbnail is written under a fixed name in the network cache, so each share
				// overwrites the previous one.
				String videoThumbPath = AppFileManager.getInstance().getNetworkCacheRoot()+"/share_tmp.jpg";
				Bitmap videoThumbBitmap = MediaTools.getVideoThumbnail(filePath);
				BitmapTools.saveBitmapAsFile(videoThumbBitmap, videoThumbPath);
				// The returned string becomes the share title, title link and link below.
				String shareUrl = SnsApiManager.createOwnerBlog(SnsApiManager.getLoginUser(), "", 2, 
						1, filePath, videoThumbPath, "", 0.0, 0.0, 1, LocalVideoActivity.this);
				// Writes into the panel's own parameter map, which callShare uses later, so
				// mPlatformActivity must already have been set by doCustomShared.
				HashMap<String, Object> m = mPlatformActivity.getShareParamsMap();
				m.put("title", shareUrl);
				m.put("titleUrl", shareUrl);
				m.put("url", shareUrl);
				m.put("viewToShare", videoThumbBitmap);
				Message.obtain(mHandler, MSG_UPLOAD_FILE_FINISH).sendToTarget();
			}
		}.start();
	}
	
	/**
	 * Replays the panel click that doCustomShared intercepted, now with the upload result in its
	 * parameters.
	 */
	private void callShare(){
		mPlatformActivity.onShareButtonClick(mShareView, mShareData);
	}
	
	/**
	 * 处理各种上传进度的回调
	 * **/
	@Override
	public void onUploadBegin(String path) {
	}
	@Override
	public void onUploading(String path, long current, long total) {
		// Only progress for the video chosen to share moves the dialog. For example, current
		// 3000000 of total 12000000 gives 100*3000000/12000000 = 25, computed in long.
		if(mShareVideoPath.equals(path)){
			Message.obtain(mHandler, MSG_UPLOAD_FILE_ING, (int)(100*current/total), 0).sendToTarget();
		}
	}
	@Override
	public void onUploadEnd(String path) {
	}
	
	
	/**
	 * 当点击地图按钮时
	 * **/
	private void onClickMapButton() {
		if(!mIsMapClicked){
			mIsMapClicked = true;
			new Thread(){
				public void run(){
					mHandler.sendEmptyMessage(MSG_SHOW_WAIT);
					// Copies the adapter's nodes into an ArrayList of AppVideo, the element type
					// put under MAP_FILE_LIST.
					ArrayList<AppFileManager.AppVideo> videoList = new ArrayList<AppFileManager.AppVideo>();
					for(AppVideoNode appVideo : mVideoAdapter.getList()){
						videoList.add(appVideo);
					}
					mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT);
					Intent intent = new Intent(LocalVideoActivity.this, LocalVideoMapActivity.class);
					intent.putParcelableArrayListExtra("MAP_FILE_LIST", videoList);
					// startActivity is called from this worker thread; the flag is cleared only
					// afterwards.
					startActivity(intent);
					mIsMapClicked = false;
				}
			}.start();
		}
	}
	
	/**
	 * 当点击编辑按钮时
	 * **/
	private void onClickEditButton() {
		// One selected video opens the single-video editor, two or more open the clip activity
		// with their paths in getSelectedItems order, and none shows a toast.
		List<AppVideoNode> selectedVideos = mVideoAdapter.getSelectedItems();
		if(selectedVideos != null && selectedVideos.size() > 0){
			if(selectedVideos.size() == 1){
				Intent intent = new Intent(this, VideoEditActivity.class);
				intent.putExtra("video_edit_input_video_path", selectedVideos.get(0).filePath);
				startActivity(intent);
			}else{
				ArrayList<String> videoFilePathList = new ArrayList<String>();
				for(AppVideoNode appVideo : selectedVideos){
					videoFilePathList.add(appVideo.filePath);
				}
				Intent intent = new Intent(this, VideoClipActivity.class);
				intent.putExtra("VIDEO_CLIP_FILES", videoFilePathList);
				startActivity(intent);
			}
		}else{
			TLog.Toast(this, getString(R.string.no_selecte_file));
		}
	}
	
	
	/**
	 * 判断一个视频的分辨率是否超过640x360，超过则需要压缩
	 * **/
	private boolean needCompressed(String filePath){
		// Both dimensions must exceed the limits: 1280x720 is compressed, while 1280x360 and
		// 640x480 are not. A path that is not a video always returns false.
		boolean isCompressed = false;
		if(AppFileManager.getInstance().isVideo(filePath)){
			MediaTools.VideoResulution resolution = new MediaTools.VideoResulution();
			MediaTools.getVideoResolution(filePath, resolution);
			if(resolution.width > 640 && resolution.height > 360){
				isCompressed = true;
			}
		}else if(AppFileManager.getInstance().isPhoto(filePath)){

		}
		return isCompressed;
	}
	/**
	 * Destroys any earlier converter, then sets up a fresh one with audio mode 1 and this activity
	 * as callback; progress and completion arrive through onConvertCallback.
	 */
	private void compressVideo(String filePath, String compressedFilePath) {
		if(mCompressUtil != null){
			mCompressUtil.destory();
			mCompressUtil = null;
		}
		mCompressUtil = new VideoEdit(this);
		mCompressUtil.setAudioMode(1);
		mCompressUtil.setOnConvertCallback(this);
		mCompressUtil.startConvert(filePath, "", compressedFilePath);
	}
	/**
	 * 分享的视频需要压缩时先压缩再上传，否则直接上传
	 * **/
	private void checkNeedCompressedAndShare(){
		String shareVideoPath = mShareVideoPath;
		if(needCompressed(shareVideoPath)){
			String saveName = "share_compress_video.mp4";
			// Fixed output name, so each compression overwrites the last compressed copy.
			mCompressVideoPath = AppFileManager.getInstance().getNetworkCacheRoot()+"/"+saveName;
			compressVideo(shareVideoPath, mCompressVideoPath);
		}else{
			// The uncompressed path is still subject to the 10 MB limit in uploadVideo.
			uploadVideo(mShareVideoPath);
		}
	}
	
	/**
	 * 当点击分享按钮时
	 * **/
	private void onClickShareButton() {
		final List<AppVideoNode> selectedVideos = mVideoAdapter.getSelectedItems();
		if(selectedVideos != null && !selectedVideos.isEmpty()){
			// When nobody is logged in, the login screen opens; a RESULT_OK return calls this
			// method again, which re-reads the current selection.
			if(SnsApiManager.getLoginUser() == null){
				TLog.Toast(this, getString(R.string.share_need_login));
				gotoActivityForResult(UserLoginActivity.class, REQUEST_USER_LOGIN);
			}else if(selectedVideos.size() != 1){
				TLog.Toast(this, getString(R.string.only_select_one_file));
			}else{
				final AppVideoNode node = selectedVideos.get(0);
				mShareVideoPath = node.filePath;
				// The first listener opens the publish screen for the chosen video with type 2,
				// adding its location when it has one; the second intercepts platform clicks.
				ShareSDKManager.showShareLocalVideo(this, new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LocalVideoActivity.this, PublishActivity.class);
						intent.putExtra("publish_file_path", mShareVideoPath);
						intent.putExtra("publish_file_type", 2);
						if(node.location != null){
							intent.putExtra("publish_file_location", node.location);
						}
						startActivity(intent);
					}
				}, new PlatformListFakeActivity.OnShareButtonClickSwitchListener(){
					@Override
					public void doCustomShared(
							PlatformListFakeActivity platformActivity,
							OnekeyShare oks, View view, List<Object> selection) {
						// A single CustomerLogo selection is shared at once with no upload, and
						// the saved share state is cleared. Any other selection, including several
						// items or null, is stored and goes through compression and upload first.
						if(selection != null && selection.size() == 1){
							Object obj = selection.get(0);
							if(obj instanceof CustomerLogo){
								mPlatformActivity = null;
								mOnekeyShare = null;
								mShareView = null;
								mShareData = null;
								platformActivity.onShareButtonClick(view, selection);
							}else{
								mPlatformActivity = platformActivity;
								mOnekeyShare = oks;
								mShareView = view;
								mShareData = selection;
								checkNeedCompressedAndShare();
							}
						}else{
							mPlatformActivity = platformActivity;
							mOnekeyShare = oks;
							mShareView = view;
							mShareData = selection;
							checkNeedCompressedAndShare();
						}
					}
					
				});
			}
		}else{
			TLog.Toast(this, getString(R.string.no_selecte_file));
		}
	}
	
	/**
	 * 当点击删除按钮时
	 * **/
	private void onClickDeleteButton() {
		final List<AppVideoNode> selectedVideos= mVideoAdapter.getSelectedItems();
		if(selectedVideos != null && selectedVideos.size() != 0){
			// The dialog is created once and reused, but its OK listener is replaced on each call
			// so it deletes the current selection.
			if(mDeleteFileDialog == null){
				mDeleteFileDialog = new NormalDialog(this, getString(R.string.sure_delete_file));
			}
			mDeleteFileDialog.setOnOkClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Deletion runs off the UI thread. The adapter list is changed on the UI thread,
					// ahead of the redraw that MSG_UPDATE_ADAPTER asks for.
					new Thread(){
						public void run(){
							mHandler.sendEmptyMessage(MSG_SHOW_WAIT);
							for(AppVideoNode node : selectedVideos){
								// Files are deleted one by one on this thread, and the wait dialog
								// shown above stays up until MSG_HIDDEN_WAIT at the end.
								AppFileManager.getInstance().deleteAppFile(node.filePath);
							}
							mHandler.post(new Runnable() {
								public void run() {
									mVideoAdapter.removeAll(selectedVideos);
								}
							});
							mHandler.sendEmptyMessage(MSG_UPDATE_ADAPTER);
							mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT);
						}
					}.start();
				}
			});
			mDeleteFileDialog.show();
		}else{
			TLog.Toast(this, getString(R.string.no_selecte_file));
		}
	}
	
	/**
	 * 当点击全选按钮是
	 * **/
	private void onClickAllCheckButton() {
		// The button's selected state is toggled first, then that state is applied to every item.
		mAllCheckButton.setSelected(!mAllCheckButton.isSelected());
		mVideoAdapter.setAllCheck(mAllCheckButton.isSelected());
	}
	
	
	/**
	 * 当启动activity返回数据的处理方式
	 * **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful login the share flow restarts; any other result does nothing.
		if(requestCode == REQUEST_USER_LOGIN){
			if(resultCode == Activity.RESULT_OK){	//说明用户正确登陆
				onClickShareButton();
			}
		}else if(requestCode == REQUEST_TAKE_PHOTO){	//从手机拍摄获取的视频
			// Moves the recording from the cache temp file into the video root. The new name is a
			// yyyyMMddHHmmss timestamp, a dash, a random number from 0 to 999 and .mp4.
			if(resultCode == Activity.RESULT_OK && mRecordSaveFile != null){
				int r = (int)(Math.random()*1000);
				String saveName = StringTools.getCurrentTimeWithFormat("yyyyMMddHHmmss")+"-"+r+".mp4";
				mRecordSaveFile.renameTo(new File(AppFileManager.getInstance().getVideoRoot(), saveName));
			}
		}else if(requestCode == REQUEST_CHOOSE_ALBUM){	//从手机选择导入视频
			if(resultCode == Activity.RESULT_OK && data != null){
				// Resolves the picked content URI to a file path before copying.
				final String filePath  = FileUtils.getRealPathFromURI(this, data.getData());
				mWaitDialog.showWhileRun(new Runnable(){
					@Override
					public void run() {
						int r = (int)(Math.random()*1000);
						// The copy keeps the picked file's suffix, so the name is timestamp-random
						// plus that suffix.
						String suffix = StringTools.getFileNameSuffix(filePath, true);
						String saveName = StringTools.getCurrentTimeWithFormat("yyyyMMddHHmmss")+"-"+r+suffix;
						File saveFile = new File(AppFileManager.getInstance().getVideoRoot(), saveName);
						AppFileManager.getInstance().copyFile(filePath, saveFile.getAbsolutePath());
						
						// Same rebuild as loadLocalVideos, but edit mode and the hint are left as
						// they are, and the redraw is requested through MSG_UPDATE_ADAPTER.
						List<AppFileManager.AppVideo> allVideos = AppFileManager.getInstance().getAllVideoFile();
						List<AppFileManager.AppVideo> downloadVideos = AppFileManager.getInstance().getDownloadedVideo();
						mVideoAdapter.clear();
						if (allVideos != null) {
							for (AppFileManager.AppVideo appVideo : allVideos) {
								mVideoAdapter.addItem(new AppVideoNode(appVideo));
							}
						}
						if(downloadVideos != null){
							for(AppFileManager.AppVideo video : downloadVideos){
								mVideoAdapter.addItem(new AppVideoNode(video));
							}
						}
						mHandler.sendEmptyMessage(MSG_UPDATE_ADAPTER);
					}
				});
			}
		}
	}
	/**
	 * 当点击导入视频按钮时
	 * **/
	private void onClickAddVideoButton() {
		String[] videoSourceStr = new String[]{getString(R.string.phone_record), getString(R.string.phone_album)};
		mAlertView = new AlertView(getString(R.string.choose_video_source), null, 
				getString(com.evvalia.ttools.R.string.cancel), null, videoSourceStr,
				LocalVideoActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o,int position) {
				// Position 0 records with the camera and position 1 picks from the album, matching
				// the order of videoSourceStr.
				if(position == 0){
					addVideoFromPhoneRecord();
				}else if(position == 1){
					addVideoFromPhoneAlubm();
				}
			}
		});
		mAlertView.show();
	}
	private void addVideoFromPhoneRecord(){
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Fixed temp name in the local cache; each recording overwrites the last until
		// onActivityResult renames it.
		mRecordSaveFile = new File(AppFileManager.getInstance().getLocalCachePath(), "recordTmp.mp4");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mRecordSaveFile));
		// Limits the recording to 15 seconds.
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}
	private void addVideoFromPhoneAlubm(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		// Asks for any video type; the returned URI is handled in onActivityResult under
		// REQUEST_CHOOSE_ALBUM.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
		startActivityForResult(intent, REQUEST_CHOOSE_ALBUM);
	}
	
	/**
	 * 按键事件的处理
	 * **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.activity_local_video_add_button:
			onClickAddVideoButton();
			break;
		case R.id.activity_local_video_map_button:
			//显示所有的附近视频地图信息
			onClickMapButton();
			break;
		case R.id.activity_local_video_more_button:
			// Toggles edit mode by the bottom bar's visibility; leaving edit mode also clears all
			// checks.
			if(mBottomView.getVisibility() == View.INVISIBLE){
				mBottomView.setVisibility(View.VISIBLE);
				mVideoAdapter.setEdit(true);
			}else{
				mBottomView.setVisibility(View.INVISIBLE);
				mVideoAdapter.setEdit(false);
				mVideoAdapter.setAllCheck(false);
			}
			break;
		case R.id.activity_local_video_edit_button_layout:
		case R.id.activity_local_video_edit_button:
			onClickEditButton();
			break;
		case R.id.activity_local_video_delete_button_layout:
		case R.id.activity_local_video_delete_button:
			onClickDeleteButton();
			break;
		case R.id.activity_local_video_share_button_layout:
		case R.id.activity_local_video_share_button:
			onClickShareButton();
			break;
		case R.id.activity_local_video_allcheck_button_layout:
		case R.id.activity_local_video_allcheck_button:
			onClickAllCheckButton();
			break;
		default:
			break;
		}
	}
	
	//压缩回调：0开始，1进行中，2结束，3失败
	@Override
	public void onConvertCallback(int id, long current, long total) {
		// The percent is computed in float and truncated into arg1; for example, current 45 of
		// total 180 gives 4500/180.0 = 25. Ids other than 0 to 3 are ignored.
		if(id == 1){
			Message.obtain(mHandler, MSG_VIDEO_COMPRESS_COMPRESSING, (int)((current*100)/(float)total), 0).sendToTarget();
		}else if(id == 0){
			mHandler.sendEmptyMessage(MSG_VIDEO_COMPRESS_BEGIN);
		}else if(id == 2){
			mHandler.sendEmptyMessage(MSG_VIDEO_COMPRESS_END);
		}else if(id == 3){
			mHandler.sendEmptyMessage(MSG_VIDEO_COMPRESS_FAILED);
		}
	}
	
	
}
