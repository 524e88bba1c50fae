/*
 * The worker loop for DownloadManager. It takes tasks from the front of the owner's queue until
 * the queue is empty or the thread is interrupted. Each file is downloaded unless a local copy
 * already exists; a video is then converted from AVI to MP4, its GPS track is extracted, and the
 * download is recorded in the database.
 */
package com.cyvetec.sdk;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.player.mediautils.MediaUtils;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;

import java.io.File;

class DownloadThread extends Thread {
	final DownloadManager owner;
	
	DownloadThread(DownloadManager dManager) {
		owner = dManager;
	}
	
	@Override
	public void run() {
		DownloadTask task = null;
		// The interrupt check happens only between tasks. A download in progress is ended through
		// stopDownload, which stopAll calls before interrupting.
		while (!isInterrupted() && (owner.taskQueue.size() != 0)) {
			task = owner.taskQueue.remove(0);
			if (task == null) {
				break;
			}
			owner.currentTask = task;
			// Video files go to the video dir and are converted afterwards. Other files go to the
			// photo path.
			boolean isCacheFile = AppFileManager.getInstance().isVideoFile(((CbbFile) task.file).fileName);
			File localFile = null;
			if (isCacheFile) {
				localFile = new File(AppFileManager.getInstance().getVideoDirectory(), ((CbbFile) task.file).fileName);
			}
			else {
				localFile = new File(AppFileManager.getInstance().getPhotoPath(), ((CbbFile) task.file).fileName);
			}
			boolean result = false;
			// An existing local file skips the download and counts as success, so it is converted
			// again if needed and recorded again.
			if (localFile.exists()) {
				result = true;
			}
			else {
				result = CarDeviceManager.getInstance().downloadFile(task.file, localFile.getAbsolutePath(), owner);
				Logger.logDebug("DownloadThread", "download finish = " + result);
			}
			if (result) {
				String keptPath = localFile.getAbsolutePath();
				if (isCacheFile) {
					String name = FormatUtils.getBeforeDot(localFile.getName());
					// The MP4 keeps the base name of the cached file and goes to the video path,
					// not the cache directory.
					File sdcardFile = new File(AppFileManager.getInstance().getVideoPath(), name+".mp4");
					//转成MP4, 
					int convertResult = -1;
					convertResult = MediaUtils.convertAvi2Mp4(localFile.getAbsolutePath(), sdcardFile.getAbsolutePath(), owner);
					
					File gpsFile = new File(AppFileManager.getInstance().getGpsCacheDir(), name+".gps");
					// GPS extraction runs on the AVI whether or not the conversion succeeded.
					MediaUtils.readVideoGPSFromC1AVI(localFile.getAbsolutePath(), gpsFile.getAbsolutePath());
					
					//转换成功后, 删除AVI缓存文件
					if (convertResult >= 0) {
						localFile.delete();
						keptPath = sdcardFile.getAbsolutePath();
					}
					
				}
				owner.saveDownload(task, keptPath);
			}
		}
	}
}
