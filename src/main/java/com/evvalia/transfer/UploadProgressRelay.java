/*
 * Passes each running byte total from the upload stream to UploadTask as progress against its
 * contentLength.
 */
package com.evvalia.transfer;

class UploadProgressRelay implements  ProgressListener{

	final UploadTask task;
	
	UploadProgressRelay(UploadTask task) {
		 this.task = task;
	 }
	@Override
	public void onBytesTransferred(long bytes) {
		task.postProgress(bytes, task.contentLength);
	}

}
