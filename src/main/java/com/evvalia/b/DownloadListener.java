/*
 * Callbacks a download reports through; onCancel also covers failed downloads.
 */
package com.evvalia.b;

public interface DownloadListener {
	public void onDownloadStart();
	public void onProgress(long currentSize, long totalSize);
	public void onFinish();
	public void onCancel();
}
