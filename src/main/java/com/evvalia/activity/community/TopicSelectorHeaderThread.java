/*
 * Runs the topic selector's refreshTopics off the UI thread after a pull-down.
 */
package com.evvalia.activity.community;

class TopicSelectorHeaderThread extends Thread {
	
	final TopicSelectorRefreshListener listener;
	
	TopicSelectorHeaderThread(TopicSelectorRefreshListener a1) {
		listener = a1;
	}
	
	public void run() {
		listener.activity.refreshTopics();
	}
	
}
