package com.evvalia.tools.util;

/**
 * Subclasses should loop while running is true and exit once stopRunning clears it.
 */
public class StoppableThread extends Thread {
	
	/**
	 * Not volatile, so another thread setting it false may not be seen promptly.
	 */
	protected boolean running = true;
	
	public void stopRunning() {
		running = false;
	}
}
