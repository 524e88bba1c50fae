/*
 * Lets the user pick a topic from a pull-to-refresh grid loaded from ShareManager in pages of up
 * to 30, or type a custom one. After init and initViews, onCreate starts a
 * TopicSelectorLoadThread. The fetch methods advance the inherited state offset and post each page
 * to the handler, and onMessage replaces or appends the adapter items. A typed topic goes back to
 * the caller as the SELECTED_TOPIC extra with RESULT_OK.
 */
package com.evvalia.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.evvalia.adapter.blog.TextListAdapter;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshGridView;
import com.evvalia.xiangpai.R;

import java.util.List;

public class CommunityTopicSelectorActivity extends CommunityActivity {

	private final static int MSG_LOAD_TOP = 1;
	private final static int MSG_LOAD_MORE = 2;
	private final static int MSG_STOP_REFRESH = 3;
	private PullToRefreshGridView gridView = null;
	TextListAdapter adapter = null;
	private EditText topicInput = null;

	/**
	 * 
	 * <br>Description: 替换话题列表
	 * @param topics
	 */
	private void replaceTopics(List<String> topics) {
		adapter.setItems(topics);
		adapter.refresh();
	}

	/**
	 * 
	 * <br>Description: 追加话题列表
	 * @param topics
	 */
	private void appendTopics(List<String> topics) {
		// A null page is skipped, so the items already shown stay in place.
		if (topics != null) {
			adapter.addItems(topics);
			adapter.refresh();
		}
	}

	/**
	 * 
	 * <br>Description: 刷新话题
	 */
	final void refreshTopics() {
		// The offset restarts at 0. If 30 topics come back it becomes 30, and the next load-more
		// starts there.
		state = 0;
		List<String> topics = ShareManager.fetchTopics(state, 30);
		if (topics != null) {
			state += topics.size();
		}

		// Both messages go to the same handler in this order, so the refresh spinner stops before
		// the grid content changes.
		handler.sendEmptyMessage(MSG_STOP_REFRESH);
		Message.obtain(handler, MSG_LOAD_TOP, topics).sendToTarget();
	}

	/**
	 * 
	 * <br>Description: 追加刷新话题
	 */
	final void loadMoreTopics() {
		// A null page does not advance the offset, so the next load-more repeats the same request.
		// A page of 12 after 30 moves the offset to 42.
		List<String> topics = ShareManager.fetchTopics(state, 30);
		if (topics != null) {
			state += topics.size();
		}

		handler.sendEmptyMessage(MSG_STOP_REFRESH);
		Message.obtain(handler, MSG_LOAD_MORE, topics).sendToTarget();
	}
	
	/**
	 * 
	 * <br>Description: 提交自定义话题
	 */
	private void submitTopic(){
		// The keyboard is hidden even when the input turns out empty and the screen stays open.
		hideKeyboard(topicInput);
		
		String topic = topicInput.getEditableText().toString();
		if(topic != null && topic.length() != 0){
			// The text is wrapped in hash marks, so "travel" becomes "#travel#". Empty input
			// returns nothing and does not finish the screen.
			topic = "#" + topic + "#";
			
			Intent data = new Intent();
			data.putExtra("SELECTED_TOPIC", topic);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void init() {
		super.init();

		this.findClickableButton(R.id.btn_back);
		
		gridView = (PullToRefreshGridView) findViewById(R.id.topicselectgrid);
		adapter = new TextListAdapter(this, gridView.getRefreshableView());
		gridView.setAdapter(adapter);
		
		topicInput = this.findEditText(R.id.input_topic_name);
		this.findClickableButton(R.id.btn_submit_topic);
	}

	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);

		switch (msg.what) {
		case MSG_LOAD_TOP:
			replaceTopics((List<String>) msg.obj);
			break;
		case MSG_LOAD_MORE:
			appendTopics((List<String>) msg.obj);
			break;
		case MSG_STOP_REFRESH:
			gridView.onRefreshComplete();
			break;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		gridView.setOnRefreshListener(new TopicSelectorRefreshListener(this));
		gridView.setOnItemClickListener(new TopicSelectorItemClickListener(
				this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit_topic:
			submitTopic();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_community_topicselector);

		init();
		initViews();

		TopicSelectorLoadThread t = new TopicSelectorLoadThread(this);
		t.start();
	}

}
