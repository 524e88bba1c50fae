/*
 * Does the first load of hot topics. refreshTopics runs on this thread, between showing and hiding
 * the activity's wait dialog.
 */
package com.evvalia.activity.community;

class TopicHotLoadThread extends Thread {
	
	final CommunityTopicHotActivity activity;
	
	TopicHotLoadThread(CommunityTopicHotActivity a1) {
		activity = a1;
	}
	
	public void run() 
	{
		activity.showWaitDialog();
		activity.refreshTopics();
        activity.hideWaitDialog();
	}
	
}
