/*
 * Lists video files stored on a connected car device (normal, event or manual clips, chosen by the
 * "DEVICE_VIDEO_TYPE" intent extra) in a grid, and lets the user play, download, delete or map
 * them. Device calls run on worker threads, through the wait dialog's run helpers or plain
 * threads, and each UI change they need is posted to mHandler as one of the MSG_ codes handled in
 * handleMessage. The download list read in onStart is compared by file name with the device list,
 * so each grid node records whether a local copy exists. A long press or the "more" button turns
 * on edit mode, which shows the bottom action bar; tapping then toggles selection instead of
 * playing.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppFileManager.AppVideo;
import com.evvalia.manager.cardevice.CarDevice;
import com.evvalia.newui.activity.adapter.DeviceVideoSingleLoadAdapter;
import com.evvalia.newui.activity.adapter.node.DeviceVideoNode;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.xiangpai.R;
import com.cyvetec.sdk.CbbFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeviceVideoActivity extends XPloreDeviceActivity{
	////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////Message Define///////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////
	private static final int MSG_SHOW_WAIT = 1;
	/**
	 * Message codes that worker threads post to mHandler, so that dialogs, views and the adapter
	 * refresh are changed on the handler's thread.
	 */
	private static final int MSG_HIDDEN_WAIT = 2;
	private static final int MSG_UPDATE_ADAPTER = 3;
	private static final int MSG_FINISH_ACTIVITY = 4;
	private static final int MSG_SHOW_NO_FILE_HINT = 5;
	private static final int MSG_HIDDEN_NO_FILE_HINT = 6;
		
	////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////Variable Define/////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////
	private GridView mVideoGridView = null;
	private DeviceVideoSingleLoadAdapter mVideoAdapter = null;
	private View mBottomView = null;
	private Button mAllCheckButton = null;
	private TextView mNoFileTextView = null;
	
	private NormalDialog mDeleteFileDialog = null;
	private TransparentWaitDialog mWaitDialog = null;
	
	/**
	 * Selects which CarDevice list loadVideoAsync fetches; any value other than the three
	 * constants below leaves the fetched list null.
	 */
	private int mVideoType = 0;
	public static final int DEVICE_VIDEO_TYPE_NORMAL = 0;
	public static final int DEVICE_VIDEO_TYPE_EVENT = 1;
	public static final int DEVICE_VIDEO_TYPE_MANUAL = 2;
	
	/**
	 * Local videos already downloaded, refreshed in each onStart; isVideoDownload and
	 * getDownloadVideo search it by file name.
	 */
	private List<AppVideo> mDownloadFileList = null;
	
	/**
	 * Stays true from a map click until its worker thread has started the map activity, so
	 * repeated taps in between start no second thread.
	 */
	private boolean mIsMapClicked = false;
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
			case MSG_SHOW_WAIT:
			{
				mWaitDialog.show();
				break;
			}
			case MSG_HIDDEN_WAIT:
			{
				mWaitDialog.dismiss();
				break;
			}
			case MSG_UPDATE_ADAPTER:
			{
				mVideoAdapter.refresh();
				break;
			}
			case MSG_FINISH_ACTIVITY:
			{
				finish();
				break;
			}
			case MSG_SHOW_NO_FILE_HINT:
			{
				mNoFileTextView.setVisibility(View.VISIBLE);
				break;
			}
			case MSG_HIDDEN_NO_FILE_HINT:
			{
				mNoFileTextView.setVisibility(View.GONE);
				break;
			}
			default:
			break;
		}
	}
	
	public void loadVideoAsync(){
		//1.获取设备当前的视频列表
		//2.当前视频列表与原先视频列表做对比
		//3.更新适配器
		mWaitDialog.showWhileRun(new Runnable() {
			
			@Override
			public void run() {
				if(CarDevice.getInstance() == null){
					mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT);
					return;
				}
				List<CbbFile> videoFileList = null;
				if(mVideoType == DEVICE_VIDEO_TYPE_NORMAL){
					videoFileList = CarDevice.getInstance().getDeviceVideo();
				}else if(mVideoType == DEVICE_VIDEO_TYPE_EVENT){
					videoFileList = CarDevice.getInstance().getEventFileList();
				}else if(mVideoType == DEVICE_VIDEO_TYPE_MANUAL){
					videoFileList = CarDevice.getInstance().getManualFileList();
				}
				// A null list, or one whose size equals the adapter's current count, ends the load
				// with the no-file hint shown; on the first load the adapter holds 0 items, so an
				// empty device list (size 0) takes this branch.
				if(videoFileList == null || videoFileList.size() == mVideoAdapter.getCount()){
					mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT);
					mHandler.sendEmptyMessage(MSG_SHOW_NO_FILE_HINT);
					return;
				}
				mHandler.sendEmptyMessage(MSG_HIDDEN_NO_FILE_HINT);
				// The adapter is rebuilt from scratch, each node starting unselected and flagged
				// as downloaded when a local file has the same name.
				mVideoAdapter.clear();
				for(CbbFile file : videoFileList){
					DeviceVideoNode node = new DeviceVideoNode(file, false, isVideoDownload(file));
					mVideoAdapter.addItem(node);
				}
				mHandler.sendEmptyMessage(MSG_UPDATE_ADAPTER);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_video_layout);
		setupViews();
		setListeners();
		// The type is read after setupViews but before loadVideoAsync, which is the first place it
		// is used.
		if(getIntent() != null){
			mVideoType = getIntent().getIntExtra("DEVICE_VIDEO_TYPE", DEVICE_VIDEO_TYPE_NORMAL);
		}
		loadVideoAsync();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mDownloadFileList = AppFileManager.getInstance().getDownloadedVideo();
	}

	@Override
	protected void onStop() {
		if(mVideoAdapter != null){
			// Stops thumbnail loading while the screen is hidden; the long-press and item-click
			// paths also call this before using the device.
			mVideoAdapter.cancelLoadThumb();
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		
		mBottomView = this.findViewById(com.evvalia.ttools.R.id.bottom_layout);
		// The action bar starts hidden and the adapter out of edit mode; the more button, a long
		// press and onBackPressed later keep the two in step.
		mBottomView.setVisibility(View.INVISIBLE);
		
		findButtonAndSetListenerThis(R.id.back_button);
		findButtonAndSetListenerThis(R.id.activity_device_video_map_button);
		findButtonAndSetListenerThis(R.id.activity_device_video_more_button);
		findButtonAndSetListenerThis(R.id.activity_device_video_delete_button);
		findRelativeLayoutAndSetListenerThis(R.id.activity_device_video_delete_button_layout);
		findButtonAndSetListenerThis(R.id.activity_device_video_download_button);
		findRelativeLayoutAndSetListenerThis(R.id.activity_device_video_download_button_layout);
		mAllCheckButton = findButtonAndSetListenerThis(R.id.activity_device_video_allcheck_button);
		findRelativeLayoutAndSetListenerThis(R.id.activity_device_video_allcheck_button_layout);
		
		mVideoGridView = (GridView) this.findViewById(R.id.activity_device_video_gridview);
		mVideoAdapter = new DeviceVideoSingleLoadAdapter(this, mVideoGridView);
		mVideoGridView.setAdapter(mVideoAdapter);
		
		mVideoAdapter.setEdit(false);
		
		mNoFileTextView = findTextView(R.id.no_file_hint);
		
		mWaitDialog = new TransparentWaitDialog(this);
		// The wait dialog cannot be cancelled by the user, so it stays up until a MSG_HIDDEN_WAIT
		// arrives or its run helper ends.
		mWaitDialog.setCancelable(false);
	}
	
	/**
	 * Returns true when any downloaded file's name equals the device file's name, ignoring case;
	 * for example "A.MP4" on the device matches "a.mp4" locally. A null or empty download list, or
	 * a null file, gives false.
	 */
	private boolean isVideoDownload(CbbFile videoNode){
		boolean bFindInDownloadList = false;
		if(mDownloadFileList == null || mDownloadFileList.size() == 0 || videoNode == null){
			return bFindInDownloadList;
		}
		for(AppVideo file : mDownloadFileList){
			if(file.fileName.equalsIgnoreCase(videoNode.fileName)){
				bFindInDownloadList = true;
				break;
			}
		}
		return bFindInDownloadList;				
	}
	
	/**
	 * Same case-insensitive name match as isVideoDownload, but returns the first matching local
	 * video, or null when none is found.
	 */
	private AppVideo getDownloadVideo(CbbFile videoNode){
		if(mDownloadFileList == null || mDownloadFileList.size() == 0 || videoNode == null){
			return null;
		}
		for(AppVideo file : mDownloadFileList){
			if(file.fileName.equalsIgnoreCase(videoNode.fileName)){
				return file;
			}
		}
		return null;				
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		mVideoGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// In edit mode a tap only flips that item's selection and opens nothing.
				if(mVideoAdapter.isEdit()){
					boolean bIsSelected = ((DeviceVideoNode)mVideoAdapter.getItem(position)).isSelected;
					mVideoAdapter.setItemSelected(position, !bIsSelected);
				}else{
					mWaitDialog.showWhileRun(new Runnable() {
						
						@Override
						public void run() {
							// Thumbnail loading is stopped and the FTP link closed before a player
							// is started.
							mVideoAdapter.cancelLoadThumb();
							CarDevice.getInstance().disConnectFtp();
							DeviceVideoNode node = (DeviceVideoNode) mVideoAdapter.getItem(position);
							AppVideo appVideo = getDownloadVideo(node.video);
							// Without a local copy the whole device list is passed together with
							// the tapped position; with one, only that local file is passed, at
							// position 0.
							if(appVideo == null){
								List<DeviceVideoNode> videoList = mVideoAdapter.getList();
								ArrayList<CbbFile> videoListParcel = new ArrayList<CbbFile>();
								for(DeviceVideoNode nd : videoList){
									videoListParcel.add(nd.video);
								}
								Intent intent = new Intent(DeviceVideoActivity.this, DevicePlayVideoActivity.class);
								intent.putParcelableArrayListExtra("device_video_list", videoListParcel);
								intent.putExtra("device_video_list_position", position);
								startActivity(intent);
							}else{
								ArrayList<AppVideo> videoList = new ArrayList<AppVideo>();
								videoList.add(appVideo);
								Intent intent = new Intent(DeviceVideoActivity.this, LocalPlayVideoActivity.class);
								intent.putParcelableArrayListExtra("app_file_play_video_list", videoList);
								intent.putExtra("app_file_play_video_POSITION", 0);
								startActivity(intent);
							}
						}
					});
				}
			}
		});
		mVideoGridView.setOnItemLongClickListener(new OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean bRet = false;
				// A long press starts edit mode with the pressed item already selected, but only
				// while the bottom bar is not in its selected state; returning true consumes the
				// press so no normal click follows.
				if(!mBottomView.isSelected()){
					mVideoAdapter.setEdit(true);
					mVideoAdapter.setItemSelected(position, true);
					mBottomView.setVisibility(View.VISIBLE);
					bRet = true;
				}
				return bRet;
			}});
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves edit mode; only a back press outside edit mode closes the screen.
		if(mVideoAdapter.isEdit()){
			mVideoAdapter.setEdit(false);
			mBottomView.setVisibility(View.INVISIBLE);
		}else{
			mWaitDialog.showRunnable(new Runnable() {
				@Override
				public void run() {
					if(mVideoAdapter != null){
						mVideoAdapter.cancelLoadThumb();;
					}
					CarDevice.getInstance().disConnectFtp();
					// The dialog is hidden and the activity finished through the handler, after
					// the thumbnail loading and FTP link have been stopped on the worker thread.
					mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT);
					mHandler.sendEmptyMessage(MSG_FINISH_ACTIVITY);
				}
			});
		}
	}

	private void onClickDownloadButton(){
		List<DeviceVideoNode> list = mVideoAdapter.getSelectedItems();
		if(list != null && list.size() != 0){
			for(DeviceVideoNode node : list){
				// A selected file is downloaded only when no file of the same name exists in the
				// download root. The target gets a ".tmp" suffix, so "a.mp4" is written to
				// "<root>/a.mp4.tmp". The download screen opens even when nothing is selected.
				String localPath = AppFileManager.getInstance().getDownloadRootPath() + "/" + node.video.fileName;
				File file = new File(localPath);
				if(!file.exists()){
					localPath = localPath + ".tmp";
					CarDevice.getInstance().downloadFile(node.video, localPath);
				}
			}
		}
		gotoActivity(DeviceFileDownloadActivity.class);
	}
	
	private void onClickDeleteButton(){
		final List<DeviceVideoNode> list = mVideoAdapter.getSelectedItems();
		if(list == null || list.size() == 0){
			TLog.Toast(this, getString(R.string.no_selecte_file));
			return;
		}
		
		if(mDeleteFileDialog == null){
			mDeleteFileDialog = new NormalDialog(this, getString(R.string.sure_delete_file));
		}
		// The listener is set again on each call so it captures the current selection, while the
		// dialog itself is created once and reused.
		mDeleteFileDialog.setOnOkClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(){
					@Override
					public void run() {
						mHandler.sendEmptyMessage(MSG_SHOW_WAIT);
						for(DeviceVideoNode node : list){
							try{
								// A failed delete is only printed, and the node is still removed
								// from the adapter, so the grid drops it either way.
								CarDevice.getInstance().deleteFile(node.video);
							}catch(Exception e){
								e.printStackTrace();
							}
							mVideoAdapter.removeItem(node);
						}
						mHandler.sendEmptyMessage(MSG_UPDATE_ADAPTER);
						mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT);
					}
				}.start();
			}
		});
		mDeleteFileDialog.show();
	}
	
	private void onClickAllCheckButton(){
		boolean bIsSelected = mAllCheckButton.isSelected();
		mAllCheckButton.setSelected(!bIsSelected);
		// The button's new selected state is applied to all items: selecting the button checks
		// every item, and unselecting it clears them.
		mVideoAdapter.setAllCheck(mAllCheckButton.isSelected());
	}
	
	private void onClickMapButton(){
		if(!mIsMapClicked){
			mIsMapClicked = true;
			new Thread(){
				@Override
				public void run() {
					mHandler.sendEmptyMessage(MSG_SHOW_WAIT);
					ArrayList<CbbFile> list = new ArrayList<CbbFile>();
					// Device file entries are collected off the main thread and sent to the map
					// screen under "MAP_FILE_LIST".
					for(DeviceVideoNode node : mVideoAdapter.getList()){
						list.add(node.video);
					}
					mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT);
					Intent intent = new Intent(DeviceVideoActivity.this, DeviceVideoMapActivity.class);
					intent.putParcelableArrayListExtra("MAP_FILE_LIST", list);
					startActivity(intent);
					mIsMapClicked = false;
				}
			}.start();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_button:
				onBackPressed();
				break;
			case R.id.activity_device_video_more_button:
				// The more button toggles the action bar and edit mode together, keyed on whether
				// the bar is currently INVISIBLE.
				if(mBottomView.getVisibility() == View.INVISIBLE){
					mBottomView.setVisibility(View.VISIBLE);
					mVideoAdapter.setEdit(true);
				}else{
					mBottomView.setVisibility(View.INVISIBLE);
					mVideoAdapter.setEdit(false);
				}
				break;
			case R.id.activity_device_video_map_button:
				onClickMapButton();
				break;
			case R.id.activity_device_video_delete_button_layout:
			case R.id.activity_device_video_delete_button:
				onClickDeleteButton();
				break;
			case R.id.activity_device_video_download_button_layout:
			case R.id.activity_device_video_download_button:
				onClickDownloadButton();
				break;	
			case R.id.activity_device_video_allcheck_button_layout:
			case R.id.activity_device_video_allcheck_button:
				onClickAllCheckButton();
				break;
			default:
			break;
		}
	}


}
