/*
 * Fetches the topic's next page of up to 30 blogs, starting at the shared offset. It posts the
 * list as what=5, followed by what=3.
 */
package com.evvalia.activity.community;

import android.os.Message;

import com.evvalia.net.ShareManager;

import java.util.List;

class TopicLoadMoreThread extends Thread {
	
	final TopicRefreshListener listener;
	
	TopicLoadMoreThread(TopicRefreshListener a1) {
		listener = a1;
	}
	
	public void run() 
	{
        List items = ShareManager.searchBlogs(listener.activity.topic,
        		listener.activity.offset, 30);
        if(items != null)
        {
        	// The offset advances by the number of items received. For example, an offset of 30
        	// with 12 items returned becomes 42. A null list leaves it unchanged.
        	listener.activity.offset += items.size();
        }
		Message.obtain(listener.activity.handler, 5, items).sendToTarget();
		listener.activity.handler.sendEmptyMessage(3);
	}
}
