/*
 * Lets the user pick a topic and returns it to the caller as the SELECTED_TOPIC extra with
 * RESULT_OK. Choices come from a pull-to-refresh grid of hot topics or from a custom text field.
 * The grid pages 30 at a time through SnsApiManager.getHotTopics on background threads, which post
 * results to mHandler. Tapping a grid item, or confirming non-empty custom text, sets the result
 * and closes the screen; the back button closes it without setting one.
 */
package com.evvalia.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.sydatro.api.Topic;
import com.evvalia.community.SnsApiManager;
import com.evvalia.newui.activity.adapter.TopicSingleAdapter;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshGridView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class TopicSelectorActivity extends CommunityActivity {
	private static final int MSG_UPDATE_TOPIC_LIST = 1;
	private static final int MSG_ADD_TOPIC_LIST = 2;
	private static final int MSG_STOP_LISTVIEW_REFRESH = 3;
	private PullToRefreshGridView mTopicGridView = null;
	private TopicSingleAdapter    mTopicAdapter  = null;
	
	/**
	 * Replaces the grid content with a freshly loaded first page.
	 */
	private void updateTopicListView(List<Topic> l) {
        mTopicAdapter.setList(l);
        mTopicAdapter.refresh();
       
    }
	
	private void addTopicListView(List<Topic> l) {
        // A null page from a failed fetch is skipped, so the current items stay.
        if (null != l) {
        	mTopicAdapter.addAll(l);
        	mTopicAdapter.refresh();
        }
    }
	
	/**
	 * Holds free text for a topic that is not in the grid.
	 */
	private EditText mCustomEditText = null;
	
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
			mTopicGridView.onRefreshComplete();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_selector_layout);
		
		setupViews();
		setListeners();
		
		// The first page loads at creation, between the show and hide messages for the wait
		// dialog.
		new Thread() {
			public void run() {
				sendShowWaitDialogMessage();
				pullRefresh();
				sendHiddenWaitDialogMessage();
			}
		}.start();
	}
	
	private void pullRefresh() {
		// Resets paging; after a full page of 30, the next pull-up starts at offset 30.
		mCurrentPosition = 0;
		List<Topic> tags = SnsApiManager.getHotTopics(mCurrentPosition, 30);
		
		if (tags != null) {
			mCurrentPosition += tags.size();
		}
		
		// The stop message is queued before the list, so the indicator ends and then the list is
		// shown.
		mHandler.sendEmptyMessage(MSG_STOP_LISTVIEW_REFRESH);
		Message.obtain(mHandler, MSG_UPDATE_TOPIC_LIST, tags).sendToTarget();
	}
	
	private void pullLoadMore() {
		// Fetches the next page from the current offset. The offset grows only by what came back,
		// so a null page leaves it for a retry.
		List<Topic> tags = SnsApiManager.getHotTopics(mCurrentPosition, 30);
		
		if (tags != null) {
			mCurrentPosition += tags.size();
		}
		
		mHandler.sendEmptyMessage(MSG_STOP_LISTVIEW_REFRESH);
		Message.obtain(mHandler, MSG_ADD_TOPIC_LIST, tags).sendToTarget();
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		
		this.findButtonAndSetListenerThis(R.id.back_button);
		
		this.mTopicGridView = (PullToRefreshGridView)this.findViewById(R.id.activity_topic_selector_gridview);	
		this.mTopicAdapter = new TopicSingleAdapter(this, this.mTopicGridView.getRefreshableView());
		mTopicGridView.setAdapter(this.mTopicAdapter);
		
		
		this.mCustomEditText = this.findEditView(R.id.activity_topic_selector_custom_edittext);
		this.findButtonAndSetListenerThis(R.id.activity_topic_selector_custom_button);
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		
		this.mTopicGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				new Thread() {
					@Override
					public void run() {
						pullRefresh();
					}
				}.start();	
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				new Thread() {
					@Override
					public void run() {
						pullLoadMore();
					}
				}.start();
			}
			
		});
		
		this.mTopicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A grid topic's name is returned as it is; no '#' wrapping happens on this path.
				Topic t = (Topic) mTopicAdapter.getItem(position);
				Intent i = new Intent();
				i.putExtra("SELECTED_TOPIC", t.name);
				TopicSelectorActivity.this.setResult(RESULT_OK, i);
				
				finish();
			}
		});
	}

	private void onClickCustomOkButton() {
		this.hiddenKeyBoard(mCustomEditText);
		
		// An empty field leaves the screen open with no result set.
		String s = mCustomEditText.getEditableText().toString();
		if ((s == null) || (s.length() == 0)) {
			// Empty input is ignored.
		} else {
			// Custom text is wrapped in '#', so 'travel' is returned as '#travel#'.
			s = "#" + s + "#";
			Intent i = new Intent();
			i.putExtra("SELECTED_TOPIC", s);
			this.setResult(RESULT_OK, i);
			finish();
		}		
	}
	@Override
	public void onClick(View v) {
		// Back finishes without setResult, so the caller receives the default canceled result.
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.activity_topic_selector_custom_button:
			onClickCustomOkButton();
			break;
		}
	}
	
	
}
