/*
 * Callbacks DownloadTask delivers on the UI thread: start, byte progress against total,
 * completion.
 */
package com.evvalia.transfer;

public interface DownloadListener {
	void onStart();
	void onProgress(long progress, long total);
	void onComplete();
}
