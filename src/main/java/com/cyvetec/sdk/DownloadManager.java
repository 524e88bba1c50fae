/*
 * Queues DownloadTasks and runs them one at a time on a DownloadThread, which it starts on demand
 * when a task arrives and no worker is alive. It receives download callbacks from the device
 * manager and conversion callbacks from MediaUtils, and forwards both to a single
 * DownloadListener. The worker reads taskQueue and writes currentTask directly through these
 * package-private fields.
 */
package com.cyvetec.sdk;

import com.evvalia.database.DatabaseHelper;
import com.evvalia.database.DownFile;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.player.mediautils.MediaUtils.VideoConvertCallback;
import com.evvalia.tools.util.SynchronizedList;

import java.util.List;

public class DownloadManager implements com.evvalia.manager.cardevice.DownloadListener, VideoConvertCallback {
	private static final int BUFFER_SIZE = 1024;
	private DownloadListener listener = null;
	/**
	 * Shared with DownloadThread, which takes from index 0, so tasks run in the order they were
	 * added.
	 */
	SynchronizedList<DownloadTask> taskQueue = new SynchronizedList<DownloadTask>();
	/**
	 * Set by the worker to the task it is processing. It stays set after that task ends until the
	 * next task starts or removeTask clears it.
	 */
	DownloadTask currentTask = null;
	private Thread worker = null;
	 
	/**
	 * True only if a worker exists, has not been interrupted, and is still alive.
	 */
	private boolean isWorking() {
		if (this.worker != null) {
			if (!this.worker.isInterrupted()) {
				return this.worker.isAlive();
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private void startWorker() {
		if (!isWorking()) {
			this.worker = new DownloadThread(this);
			this.worker.start();
		}
	}

	/**
	 * Removing the active task stops its running download (stopDownload) and clears currentTask.
	 */
	public void removeTask(DownloadTask task) {
		taskQueue.remove(task);
		if (task == currentTask) {
			CarDeviceManager.getInstance().stopDownload();
			currentTask = null;
		}
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onStart(String localPath) {
		if (this.listener != null) {
			listener.onStart(localPath);
		}

	}

	@Override
	public void onProgress(String localPath, float fr, long downloadCount,
			long totalSize) {
		if (this.listener != null) {
			listener.onProgress(localPath, fr, downloadCount, totalSize);
		}
	}

	public boolean isRunning() {
		return isWorking();
	}
	
	public DownloadTask getCurrentTask() {
		return this.currentTask;
	}

	/**
	 * The worker exits once the queue is empty, so a task added after that starts a new thread.
	 */
	public void addTask(DownloadTask task) {
		taskQueue.add(task);
		if (!isWorking()) {
			startWorker();
		}
	}

	/**
	 * A finished download is recorded in the download table under its file name, with the file
	 * that stays on the phone (the converted .mp4 of a cached .avi).
	 */
	void saveDownload(DownloadTask task, String keptPath) {
		if (DatabaseHelper.getInstance() != null) {
			DownFile record = new DownFile();
			record.fileName = ((CbbFile) task.file).fileName;
			record.filePath = keptPath;
			// The long file size is narrowed to int, so a size above 2,147,483,647 bytes wraps to
			// a negative value.
			record.currentSize = record.totalSize = (int) ((CbbFile) task.file).fileSize;
			record.state = DownFile.DOWNLOAD_STATE_FINISH;
			DatabaseHelper.getInstance().saveDownload(record);
		}
	}

	@Override
	public void onComplete(String localPath) {
		if (this.listener != null) {
			listener.onFinish(localPath);
		}
	}

	/**
	 * Stops the running transfer first, clears the queue so the loop takes nothing more, then
	 * interrupts and waits for the thread to end. If no worker is alive, the queue is left as is.
	 */
	public void stopAll() {
		if (isWorking()) {
			try {
				CarDeviceManager.getInstance().stopDownload();
				taskQueue.clear();
				worker.interrupt();
				worker.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(String localPath) {
		if (this.listener != null) {
			listener.onError(localPath);
		}
	}

	public List<DownloadTask> getTaskList() {
		return taskQueue.getList();
	}

	/**
	 * Flag 0 is start, 1 progress, 2 success, 3 failed and 4 cancelled; other values are ignored.
	 * Each report names the camera-side filePath of currentTask, not the local file.
	 */
	@Override
	public void onConvertCallback(int flag, long curSizeMS, long durationMS) {
		if (this.listener != null) {
			if (currentTask != null) {
				if (currentTask.file != null) {
					if (flag == 1) {
						this.listener.onConvertProgress(((CbbFile) currentTask.file).filePath, curSizeMS, durationMS);
					} else if (flag == 0) {
						this.listener.onConvertStart(((CbbFile) currentTask.file).filePath);
					} else if (flag == 2) {
						this.listener.onConvertSuccess(((CbbFile) currentTask.file).filePath);
					} else if (flag == 3) {
						this.listener.onConvertFailed(((CbbFile) currentTask.file).filePath);
					} else if (flag == 4) {
						this.listener.onConvertCancelled(((CbbFile) currentTask.file).filePath);
					}
				}
			}
		}
	}
	
}
