/*
 * Shows the car device's download queue and mirrors its progress through the DownloadListener
 * callbacks. onCreate takes the DownloadManager from CarDeviceManager, puts the current task and
 * then the queued tasks into the adapter, and registers itself as listener. Each callback finds
 * the task's row by file name, writes state, size or progress fields on that DownloadTask, and
 * posts MSG_FILE_STATE_CHANGED with the row index in arg1. onMessage then redraws that one row.
 * Back is allowed directly only when a manager exists and is idle; otherwise a confirmation dialog
 * is shown.
 */
package com.evvalia.activity.device;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.evvalia.activity.app.XploreDeviceActivity;
import com.evvalia.adapter.file.TransferListAdapter;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.xiangpai.R;
import com.cyvetec.sdk.DownloadListener;
import com.cyvetec.sdk.DownloadManager;
import com.cyvetec.sdk.DownloadTask;

import java.util.List;

public class DeviceFileDownloadActivity extends XploreDeviceActivity implements DownloadListener {
	private ListView listView = null;
	TransferListAdapter adapter = null;
	private List files = null;
	DownloadManager downloadTask = null;
	TransparentWaitDialog progressDialog = null;
	private static final int MSG_FILE_STATE_CHANGED = 4;
	private static final int MSG_WAIT_SHOW = 16;
	private static final int MSG_WAIT_HIDE = 17;
	private static final int MSG_FINISH = 32;
	private static final int STATE_NONE = 0;
	
	/**
	 * Empties the pending task list before calling stopAll. Does nothing when no manager was
	 * obtained.
	 */
	private void clearDownloadQueue() {
		if (downloadTask != null) {
			downloadTask.getTaskList().clear();
			downloadTask.stopAll();
		}
	}
	
	/**
	 * Reduces the callback path with FormatUtils.getFileName and compares it to each row's
	 * task.file.fileName, returning the first matching row or -1. The search is linear over the
	 * adapter. If two tasks share a file name, only the first row is ever updated.
	 */
	private int indexOfFile(String file) {
		for (int i = 0; i < adapter.getCount(); ++i) {
			DownloadTask task = (DownloadTask) adapter.getItem(i);
			if (FormatUtils.getFileName(file).equals(task.file.fileName)) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	protected void init() {
		super.init();
		findClickableButton(R.id.back);
		listView = (ListView) findViewById(R.id.download_list);
		adapter = new TransferListAdapter(this, listView);
		listView.setAdapter(adapter);
		progressDialog = new TransparentWaitDialog(this);
		progressDialog.setCancelable(false);
	}
	
    @Override
    protected void onMessage(Message msg) {
    	super.onMessage(msg);
    	// All adapter and dialog work happens here, so the callbacks below only mutate task fields
    	// and post messages.
    	switch (msg.what) {
    	case MSG_FINISH:
    		finish();
    		break;
		case MSG_WAIT_HIDE:
			progressDialog.dismiss();
			break;
		case MSG_WAIT_SHOW:
			progressDialog.show();
			break;
		case MSG_FILE_STATE_CHANGED:
			// arg1 == -1 asks for a full refresh. The callbacks in this class post only found,
			// non-negative indexes, so they always take the single-row updateProgress path.
			if (msg.arg1 == -1) {
				adapter.refresh();
			} else {
				adapter.updateProgress(msg.arg1);
			}
			break;
    	}
    }
	public void onCarDeviceDisconnected() {
		clearDownloadQueue();
		// stopTransfer is called only while the manager still reports a connection; the local
		// queue is cleared either way.
		if (CarDeviceManager.getInstance() != null && CarDeviceManager.getInstance().isConnected()) {
			CarDeviceManager.getInstance().stopTransfer();
		}
	}
	/**
	 * Every callback follows the same pattern: files that are not in the list are ignored
	 * silently, and otherwise a state code is written and a row update is posted. Here the code is
	 * 2, which onProgress also uses.
	 */
	@Override
	public void onStart(String file) {
		int idx = indexOfFile(file);
		if (idx != -1) {
			DownloadTask task = (DownloadTask) adapter.getItem(idx);
			task.state = 2;
			Message.obtain(handler, MSG_FILE_STATE_CHANGED, idx, 0).sendToTarget();
		}
	}
	@Override
	public void onProgress(String file, float delta, long current, long total) {
		int idx = indexOfFile(file);
		if (idx != -1) {
			DownloadTask task = (DownloadTask) adapter.getItem(idx);
			task.downloadedSize = current;
			// The size is overwritten only when the reported total is positive, so a callback with
			// total 0 keeps the previously known size.
			if (total > 0) {
				task.file.fileSize = total;
			}
			task.state = 2;
			task.delta = delta;
			Message.obtain(handler, MSG_FILE_STATE_CHANGED, idx, 0).sendToTarget();
		}
	}
	@Override
	public void onFinish(String file) {
		int idx = indexOfFile(file);
		if (idx != -1) {
			DownloadTask task = (DownloadTask) adapter.getItem(idx);
			task.state = 4;
			Message.obtain(handler, MSG_FILE_STATE_CHANGED, idx, 0).sendToTarget();
		}
	}
	@Override
	public void onError(String file) {
		int idx = indexOfFile(file);
		if (idx != -1) {
			DownloadTask task = (DownloadTask) adapter.getItem(idx);
			task.state = 3;
			Message.obtain(handler, MSG_FILE_STATE_CHANGED, idx, 0).sendToTarget();
		}
	}
	public void onCarDeviceConnected() {
	}
	@Override
	public void onConvertStart(String file) {
		int idx = indexOfFile(file);
		if (idx != -1) {
			DownloadTask task = (DownloadTask) adapter.getItem(idx);
			task.state = 16;
			// The percentage is reset to 0 at conversion start so the row does not keep a value
			// from an earlier run.
			task.convertProgress = 0;
			Message.obtain(handler, MSG_FILE_STATE_CHANGED, idx, 0).sendToTarget();
		}
	}
	@Override
	public void onConvertProgress(String file, long current, long total) {
		int idx = indexOfFile(file);
		if (idx != -1) {
			DownloadTask task = (DownloadTask) adapter.getItem(idx);
			task.state = 18;
			// The 100f factor makes the division floating-point. For example, current 50 of total
			// 200 gives 25.0. With total 0 the result is Infinity, or NaN when current is also 0,
			// rather than an exception.
			task.convertProgress = 100f * current / total;
			Message.obtain(handler, MSG_FILE_STATE_CHANGED, idx, 0).sendToTarget();
		}
	}
	@Override
	public void onConvertSuccess(String file) {
		int idx = indexOfFile(file);
		if (idx != -1) {
			DownloadTask task = (DownloadTask) adapter.getItem(idx);
			task.state = 17;
			Message.obtain(handler, MSG_FILE_STATE_CHANGED, idx, 0).sendToTarget();
		}
	}
	@Override
	public void onConvertFailed(String file) {
		int idx = indexOfFile(file);
		if (idx != -1) {
			DownloadTask task = (DownloadTask) adapter.getItem(idx);
			task.state = 19;
			Message.obtain(handler, MSG_FILE_STATE_CHANGED, idx, 0).sendToTarget();
		}
	}
	@Override
	public void onConvertCancelled(String file) {
		int idx = indexOfFile(file);
		if (idx != -1) {
			DownloadTask task = (DownloadTask) adapter.getItem(idx);
			task.state = 20;
			Message.obtain(handler, MSG_FILE_STATE_CHANGED, idx, 0).sendToTarget();
		}
	}
	@Override
	protected void initViews() {
		super.initViews();
		adapter.setItemButtonListener(new DownloadItemCallback(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_download);
		
		init();
		initViews();
		// The manager object is read from getDownloadManager(). When it is null the list stays empty
		// and no listener is registered.
		downloadTask = CarDeviceManager.getInstance().getDownloadManager();
		files = AppFileManager.getInstance().listDownloadedVideos();
		if (downloadTask != null) {
			// The running task is added first so it occupies row 0, followed by the queued tasks
			// in list order.
			DownloadTask task = downloadTask.getCurrentTask();
			if (task != null) {
				adapter.addItem(task);
			}
			List tasks = downloadTask.getTaskList();
			adapter.addItems(tasks);
			adapter.refresh();
			// The listener is attached only after the rows are in place, so indexOfFile can
			// resolve the callbacks that follow.
			downloadTask.setListener(this);
		}
	}
	@Override
	public void onBackPressed() {
		// A null manager also takes the dialog branch, because direct back needs both a manager
		// and !isRunning().
		if (downloadTask != null && !downloadTask.isRunning()) {
			super.onBackPressed();
		} else {
			NormalDialog dialog = new NormalDialog(this, getString(R.string.dlg_quitEditTitle));
			dialog.setOkListener(new DownloadAllClickListener(this));
			dialog.show();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		
		}
	}
}
