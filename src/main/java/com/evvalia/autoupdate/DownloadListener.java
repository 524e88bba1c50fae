/*
 * Progress callbacks from DownloadThread, each invoked on its worker thread.
 */
package com.evvalia.autoupdate;

public interface DownloadListener {
	public void onDownloadStart();
	public void onDownloading(long currentSize, long totalSize);
	public void onDownloadEnd();
	public void onDownloadCancel();

}
