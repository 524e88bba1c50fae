/*
 * Lists the files queued in the car device's download thread and shows their progress as its
 * callbacks arrive. Each FtpApi callback finds the adapter row whose file name matches, then
 * updates its state and sizes under the adapter's lock. It then posts MSG_UPDATE_DOWNLOAD_ADAPTER
 * so handleMessage redraws that row, or the whole list, on the main thread. A finished download
 * also gets a JPEG thumbnail saved into the photo folder. setupViews must build the adapter before
 * onCreate fills it and registers as listener.
 */
package com.evvalia.newui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.cardevice.CarDevice;
import com.evvalia.newui.activity.adapter.DownloadAdapter;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.ttools.MediaTools;
import com.evvalia.tools.ttools.StringTools;
import com.evvalia.xiangpai.R;
import com.cyvetec.sdk.CbbDownloadFile;
import com.cyvetec.sdk.FtpApi;

import java.io.File;
import java.util.List;

public class DeviceFileDownloadActivity extends TNormalActivity implements FtpApi.FileDownLoadListener {
	
	private static final int MSG_FILE_DOWNLOAD_START = 0;
	private static final int MSG_FILE_DOWNLOAD_DOWNLOADING = 1;
	private static final int MSG_FILE_DOWNLOAD_END = 2;
	private static final int MSG_FILE_DOWNLOAD_FAILED = 3;
	private static final int MSG_UPDATE_DOWNLOAD_ADAPTER = 4;
	
	private ListView mDownloadListView = null;
	private DownloadAdapter mDownloadAdapter = null;
	private List<File> mDownloadFileList = null;
	private FtpApi.DownloadThread mDownloadThread = null;

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case MSG_UPDATE_DOWNLOAD_ADAPTER:
			// Redraws a single row only when the message's position still holds the same item
			// object. A position of -1, an out-of-range index, or a row that changed after a
			// delete triggers a full refresh. For example, if row 2 was removed before this runs,
			// row 2 now holds another item, the reference check fails and the whole list
			// refreshes.
			if (msg.arg1 == -1 || msg.arg1 >= mDownloadAdapter.getCount() || mDownloadAdapter.getItem(msg.arg1) != msg.obj)
				mDownloadAdapter.refresh();
			else
				mDownloadAdapter.updateAtPosition(msg.arg1);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_download_file_layout);
		setupViews();
		setListeners();
		
		// Without a download thread the list stays empty and no callbacks are registered.
		mDownloadThread = CarDevice.getInstance().getDownloadThread();
		mDownloadFileList = AppFileManager.getInstance().getDownloadFileList();
		
		if (mDownloadThread != null) {
			List<CbbDownloadFile> list = mDownloadThread.getDownloadFileList();
			mDownloadAdapter.setList(list);
			mDownloadAdapter.refresh();
			mDownloadThread.setDownloadListener(this);
		}
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		findButtonAndSetListenerThis(R.id.back_button);
		
		mDownloadListView = (ListView) findViewById(R.id.activity_download_file_listview);
		mDownloadAdapter = new DownloadAdapter(this, mDownloadListView);
		mDownloadListView.setAdapter(mDownloadAdapter);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		mDownloadAdapter.setOnItemButtonClickListener(new DownloadAdapter.OnItemButtonClickListener() {
			@Override
			public void onClickStartOrPauseButton(int position) {
				
			}

			@Override
			public void onClickDeleteButton(int position) {
				// This is the same lock the download callbacks take, so a removal cannot run
				// between a callback's lookup and its write. The item is set to state 3 before it
				// leaves the list.
				synchronized (mDownloadAdapter) {
					CbbDownloadFile item = mDownloadAdapter.getItem(position);
					item.downloadState = 3;
					mDownloadAdapter.removeItem(position);
				}
				mDownloadAdapter.refresh();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		}
	}
	
	@Override
	public void onDownLoadStart(String strName) {
		int position;
		CbbDownloadFile item = null;
		// The lookup and state write share the adapter lock. The message carries both the index
		// and the item so handleMessage can check that the row has not moved.
		synchronized (mDownloadAdapter) {
			position = getDownloadFilePosition(strName);
			if (position != -1) {
				item = mDownloadAdapter.getItem(position);
				item.downloadState = 2;
			}
		}
		Message.obtain(mHandler, MSG_UPDATE_DOWNLOAD_ADAPTER, position, 0, item).sendToTarget();
	}

	@Override
	public void onDownLoad(String strName, float fSpeed, long lCurrentSize,	long lTotalSize) {
		int position;
		CbbDownloadFile item = null;
		synchronized (mDownloadAdapter) {
			position = getDownloadFilePosition(strName);
			if (position != -1) {
				item = mDownloadAdapter.getItem(position);
				item.currentSize = lCurrentSize;
				item.fileSize = lTotalSize;
				item.downloadState = 2;
			}
		}
		Message.obtain(mHandler, MSG_UPDATE_DOWNLOAD_ADAPTER, position, 0, item).sendToTarget();
	}

	@Override
	public void onDownloadFinish(String strName) {
		int position;
		CbbDownloadFile item = null;
		synchronized (mDownloadAdapter) {
			position = getDownloadFilePosition(strName);
			if (position != -1) {
				item = mDownloadAdapter.getItem(position);
				item.downloadState = 4;
			}
		}
		// Only a row that was found gets a message and a thumbnail.
		if (position != -1) {
			Message.obtain(mHandler, MSG_UPDATE_DOWNLOAD_ADAPTER, position, 0, item).sendToTarget();
			
			try {
				// Drops the last four characters of savePath to get the video file path; for
				// example, a 20-character savePath keeps its first 16. The file name from that
				// path, passed through removeFileNameLastType, names a .jpg in the photo root.
				String filePath = item.savePath.substring(0, item.savePath.length() - 4);
				String fileName = StringTools.getFileNameFromPath(filePath);
				fileName = StringTools.removeFileNameLastType(fileName);
				String thumbName = AppFileManager.getInstance().getPhotoRootPath() + "/" + fileName + ".jpg";
				Bitmap b = MediaTools.getVideoThumbnail(filePath);
				BitmapTools.saveBitmapAsFile(b, thumbName);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDownloadFailed(String strName) {
		int position;
		CbbDownloadFile item = null;
		synchronized (mDownloadAdapter) {
			position = getDownloadFilePosition(strName);
			if (position != -1) {
				item = mDownloadAdapter.getItem(position);
				// A failed download ends in state 3, as in the built download screen, not in the
				// finished state 4.
				item.downloadState = 3;
			}
		}
		Message.obtain(mHandler, MSG_UPDATE_DOWNLOAD_ADAPTER, position, 0, item).sendToTarget();
	}
	
	/**
	 * Linear scan comparing the file-name part of strName with each item's fileName. The first
	 * match wins and -1 means none. The callers hold the adapter lock while calling it.
	 */
	private int getDownloadFilePosition(String strName) {
		for (int i = 0; i < mDownloadAdapter.getCount(); i++) {
			CbbDownloadFile item = mDownloadAdapter.getItem(i);
			String fileName = StringTools.getFileNameFromPath(strName);
			if (fileName.equals(item.fileName))
				return i;
		}
		return -1;
	}
}
