/*
 * Resets offset to 0 and fetches the topic's first 30 blogs. It posts them as what=1, then sends
 * what=2, whereas the load-more thread ends with what=3.
 */
package com.evvalia.activity.community;

import android.os.Message;

import com.evvalia.net.ShareManager;

import java.util.List;

class TopicRefreshLoadThread extends Thread {
	
	final TopicRefreshListener listener;
	
	TopicRefreshLoadThread(TopicRefreshListener a1) {
		listener = a1;
	}
	
	public void run() 
	{
		listener.activity.offset = 0;
        List items = ShareManager.searchBlogs(listener.activity.topic, listener.activity.offset, 30);
        if(items != null)
        {
        	// After a full page, offset is 30, which is where TopicLoadMoreThread starts its next
        	// fetch.
        	listener.activity.offset += items.size();
        }
		Message.obtain(listener.activity.handler, 1, items).sendToTarget();
		listener.activity.handler.sendEmptyMessage(2);
	}
	
}
