/*
 * Runs the hot-topics activity's loadMoreTopics off the UI thread after a pull-up.
 */
package com.evvalia.activity.community;

class TopicHotFooterThread extends Thread {
	
	final TopicHotRefreshListener listener;
	
	TopicHotFooterThread(TopicHotRefreshListener a1) {
		listener = a1;
	}
	
	public void run() {
		listener.activity.loadMoreTopics();
	}
	
}
