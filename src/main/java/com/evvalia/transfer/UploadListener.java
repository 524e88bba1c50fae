/*
 * Callbacks UploadTask delivers on the UI thread for start, byte progress against total, and
 * completion.
 */
package com.evvalia.transfer;

public interface UploadListener {
	void onStart(String path);
	void onProgress(String path, long progress, long total);
	void onComplete(String path);
}
