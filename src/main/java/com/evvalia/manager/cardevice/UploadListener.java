/*
 * Upload callbacks keyed by path; unlike DownloadListener, onProgress has no percent.
 */
package com.evvalia.manager.cardevice;

public interface UploadListener {

	void onStart(String path);
	void onProgress(String path, long current, long total);
	void onComplete(String path);
	void onError(String path);
	
}
