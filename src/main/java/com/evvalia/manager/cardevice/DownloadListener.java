/*
 * Callbacks for one download keyed by path; onProgress adds percent, current and total.
 */
package com.evvalia.manager.cardevice;

public interface DownloadListener {

	void onStart(String path);
	void onProgress(String path, float percent, long current, long total);
	void onComplete(String path);
	void onError(String path);
	
}
