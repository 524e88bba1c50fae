package com.evvalia.transfer;

/**
 * Simple class to send progress updates from download thread to AsyncTask
 */
class DownloadProgressRelay implements  ProgressListener{

	final DownloadTask task;
	
	 /**
	  * Progress values reach the listener as (bytes so far, task.contentLength).
	  */
	 DownloadProgressRelay(DownloadTask task) {
		 this.task = task;
	 }
	
	@Override
	public void onBytesTransferred(long bytes) {
		task.postProgress(bytes, task.contentLength);
	}

}
