/*
 * Shows hot topics in a pull-to-refresh grid; tapping one opens TopicBlogActivity for its name.
 * Fetches run on background threads through pullRefresh and pullLoadMore. These page through
 * SnsApiManager.getHotTopics 30 at a time, using the inherited mCurrentPosition offset, and post
 * results to mHandler. handleMessage then replaces or appends the adapter's list and ends the
 * refresh animation on the UI thread.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sydatro.api.Topic;
import com.evvalia.community.SnsApiManager;
import com.evvalia.newui.activity.adapter.TopicSingleAdapter;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshGridView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class TopicHotActivity extends CommunityActivity {
	private static final int MSG_UPDATE_TOPIC_LIST = 1;
	private static final int MSG_ADD_TOPIC_LIST = 2;
	private static final int MSG_STOP_LISTVIEW_REFRESH = 3;
	private PullToRefreshGridView mTopicGridView = null;
	private TopicSingleAdapter    mTopicAdapter  = null;
	
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_UPDATE_TOPIC_LIST:
			updateTopicListView((List<Topic>)msg.obj);
			break;
		case MSG_ADD_TOPIC_LIST:
			addTopicListView((List<Topic>)msg.obj);
			break;
			
		case MSG_STOP_LISTVIEW_REFRESH:
			this.mTopicGridView.onRefreshComplete();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_hot_layout);
		
		setupViews();
		setListeners();
		
		// The first page loads once at creation, between the show and hide messages for the wait
		// dialog.
		Thread thread = new Thread() {
			public void run() {
				sendShowWaitDialogMessage();
				pullRefresh();
				sendHiddenWaitDialogMessage();
			}
		};
		
		thread.start();
		
		
		
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		this.findButtonAndSetListenerThis(R.id.back_button);
		
		this.mTopicGridView = (PullToRefreshGridView)this.findViewById(R.id.activity_topic_hot_blog_gridview);
		
		this.mTopicAdapter = new TopicSingleAdapter(this, this.mTopicGridView.getRefreshableView());
		mTopicGridView.setAdapter(this.mTopicAdapter);
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		
		// Pull-down reloads from the start and pull-up appends the next page. Each runs its fetch
		// on a new thread so that the network call stays off the UI thread.
		this.mTopicGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				Thread th = new Thread() {
					@Override
					public void run() {
						pullRefresh();
					}
				};
				th.start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				Thread th = new Thread() {
					@Override
					public void run() {
						pullLoadMore();
					}
				};
				th.start();
			}
			
		});
		
		this.mTopicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Topic t = (Topic) mTopicAdapter.getItem(position);
				Intent i = new Intent(TopicHotActivity.this, TopicBlogActivity.class);
				// The topic name goes in the TOPIC extra, which TopicBlogActivity reads in
				// onCreate.
				i.putExtra("TOPIC", t.name);
				startActivity(i);
				
			}
		});
		
	}
	
	private void updateTopicListView(List<Topic> l) {
        // Replaces the adapter content with a freshly reloaded first page.
        mTopicAdapter.setList(l);
        mTopicAdapter.refresh();
       
    }
	
	private void addTopicListView(List<Topic> l) {
        // A null page from a failed fetch is ignored, so the existing items stay.
        if (l != null) {
        	mTopicAdapter.addAll(l);
        	mTopicAdapter.refresh();
        }
    }
	
	private void pullRefresh() {
		// The offset starts at 0; a full page of 30 leaves it at 30 for the next pull-up, and a
		// null result leaves it at 0.
		mCurrentPosition = 0;
		List<Topic> tags = SnsApiManager.getHotTopics(mCurrentPosition, 30);
		
		if (tags != null) {
			mCurrentPosition += tags.size();
		}
		
		// The stop message is queued before the list, so the handler ends the refresh indicator
		// and then shows the data, in that order on the UI thread.
		mHandler.sendEmptyMessage(MSG_STOP_LISTVIEW_REFRESH);
		Message.obtain(mHandler, MSG_UPDATE_TOPIC_LIST, tags).sendToTarget();
	}
	
	private void pullLoadMore() {
		// Continues from the offset left by earlier loads, for example 30 after one full page, and
		// advances it only by the number of topics returned.
		List<Topic> tags = SnsApiManager.getHotTopics(mCurrentPosition, 30);
		
		if (tags != null) {
			mCurrentPosition += tags.size();
		}
		
		mHandler.sendEmptyMessage(MSG_STOP_LISTVIEW_REFRESH);
		Message.obtain(mHandler, MSG_ADD_TOPIC_LIST, tags).sendToTarget();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		}
	}
	
	
}
