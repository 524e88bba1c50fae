/*
 * Callback that receives the integer result code of a background upload.
 */
package com.evvalia.net;

public interface ResultListener {
	public void onResult(int ret);
}
