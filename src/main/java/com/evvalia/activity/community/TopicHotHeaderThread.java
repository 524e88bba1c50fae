/*
 * Runs the hot-topics activity's refreshTopics off the UI thread after a pull-down.
 */
package com.evvalia.activity.community;

class TopicHotHeaderThread extends Thread {
	
	final TopicHotRefreshListener listener;
	
	TopicHotHeaderThread(TopicHotRefreshListener a1) {
		listener = a1;
	}
	
	public void run() {
		listener.activity.refreshTopics();
	}
	
}
