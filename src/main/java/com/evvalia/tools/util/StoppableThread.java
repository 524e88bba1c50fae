package com.evvalia.tools.util;

/**
 * Subclasses should loop while running is true and exit once stopRunning clears it.
 */
public class StoppableThread extends Thread {
	
	/**
	 * Volatile, so another thread setting it false is seen promptly.
	 */
	protected volatile boolean running = true;
	
	public void stopRunning() {
		running = false;
	}
}
