/*
 * Runs the topic selector's loadMoreTopics off the UI thread after a pull-up.
 */
package com.evvalia.activity.community;

class TopicSelectorFooterThread extends Thread {
	
	final TopicSelectorRefreshListener listener;
	
	TopicSelectorFooterThread(TopicSelectorRefreshListener a1) {
		listener = a1;
	}
	
	public void run() {
		listener.activity.loadMoreTopics();
	}
	
}
