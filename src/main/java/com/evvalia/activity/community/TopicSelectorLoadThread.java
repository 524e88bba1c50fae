/*
 * Does the first load of the topic selector. refreshTopics runs on this thread, between showing
 * and hiding the wait dialog.
 */
package com.evvalia.activity.community;

class TopicSelectorLoadThread extends Thread {
	
	final CommunityTopicSelectorActivity activity;
	
	TopicSelectorLoadThread(CommunityTopicSelectorActivity a1) {
		activity = a1;
	}
	
	public void run() 
	{
		activity.showWaitDialog();
		activity.refreshTopics();
        activity.hideWaitDialog();
	}
	
}
