package com.evvalia.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydatro.api.Blog;
import com.sydatro.api.User;
import com.evvalia.adapter.blog.PostListAdapter;
import com.evvalia.adapter.model.BlogModel;
import com.evvalia.net.LikeThread;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.util.Iterator;
import java.util.List;

/**
 * Shows the posts under one topic, passed in the "TOPIC" extra, and lets the user follow the
 * topic, post to it, like, share and comment. Loading runs on threads whose results come back
 * through handler messages.
 */
public class CommunityTopicBlogActivity extends CommunityActivity {

	private static final int MSG_UPDATE_BLOG_LIST = 1;
	private static final int MSG_STOP_REFRESH = 2;
	private static final int MSG_STOP_LOAD_MORE = 3;
	private static final int MSG_ADD_BLOG_LIST = 5;
	private static final int MSG_UPDATE_ATTENTION_BUTTON = 6;

	String topic = null;
	/**
	 * Offset of the next page on the server; the loading threads reset and advance it.
	 */
	int offset = 0;
	PostListAdapter adapter = null;
	private PullToRefreshListView listView = null;
	private Button attentionButton = null;
	/**
	 * Kept so onResume doesn't start a second load while one runs.
	 */
	private Thread loadThread = null;

	/**
	 * A null list is dropped, so the rows shown stay when a load fails.
	 */
	private void updateBlogList(List blogs) {
		if (blogs != null) {
			// A successful load replaces every row, including those added by load-more.
			adapter.clearItems();
			Iterator it = blogs.iterator();
			while (it.hasNext()) {
				adapter.addItem(new BlogModel((Blog) it.next()));
			}
			adapter.refresh();
		}
	}

	private void addBlogList(List blogs) {
		if (blogs != null && !blogs.isEmpty()) {
			Iterator it = blogs.iterator();
			while (it.hasNext()) {
				adapter.addItem(new BlogModel((Blog) it.next()));
			}
			adapter.refresh();
		}
	}

	/**
	 * Whether the topic is followed is read from the button text, which changes at once without
	 * waiting for the server.
	 */
	private void onClickAttentionButton() {
		User user = ShareManager.getCurrentUser();
		if (user == null) {
			// Opened without a result, so the button stays as it was after login.
			openActivity(CommunityUserLoginActivity.class);
		} else if (attentionButton.getText().toString().equals(getString(R.string.topic_atttenion))) {
			new LikeThread(user, topic, true).start();
			Logger.showSingleToast(this, getString(R.string.attention_success));
			attentionButton.setText(getString(R.string.topic_atttenioned));
		} else {
			new LikeThread(user, topic, false).start();
			Logger.showSingleToast(this, getString(R.string.unattention_success));
			attentionButton.setText(getString(R.string.topic_atttenion));
		}
	}

	private void onClickJoinButton() {
		Intent intent = new Intent(this, CommunityBlogPublishActivity.class);
		// The publish screen adds this topic to the text and sends it as the tag.
		intent.putExtra("PUBLISH_TOPIC", topic);
		startActivity(intent);
	}

	@Override
	protected void init() {
		super.init();

		findClickableButton(R.id.btn_back);
		attentionButton = findClickableButton(R.id.activity_topic_attention_button);
		findClickableButton(R.id.activity_topic_join_button);

		// Topics may come wrapped in '#', as hashtags are; the title shows the name without them.
		TextView title = findTextView(R.id.activity_top_title_textview);
		// Needs topic, which onCreate reads before calling init.
		title.setText(FormatUtils.removePrefixAndSuffix(topic, "#", "#"));

		listView = (PullToRefreshListView) findViewById(R.id.activity_topic_blog_listview);
		adapter = new PostListAdapter(this, listView.getRefreshableView());
		listView.setAdapter(adapter);
	}

	@Override
	protected void initViews() {
		super.initViews();
		adapter.setImageListener(new TopicBlogItemListener(this));
		adapter.setHashtagListener(new TopicClickListener(this));
		adapter.setItemActionListener(new TopicBlogActionListener(this));
		listView.setOnRefreshListener(new TopicRefreshListener(this));
	}

	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case MSG_UPDATE_BLOG_LIST:
			updateBlogList((List) msg.obj);
			break;
		case MSG_STOP_REFRESH:
			listView.onRefreshComplete();
			break;
		// Same as MSG_STOP_REFRESH: both end the pull animation.
		case MSG_STOP_LOAD_MORE:
			listView.onRefreshComplete();
			break;
		case MSG_ADD_BLOG_LIST:
			addBlogList((List) msg.obj);
			break;
		// arg1 is 1 when the logged-in user follows the topic.
		case MSG_UPDATE_ATTENTION_BUTTON:
			// Any nonzero value counts as followed.
			if (msg.arg1 != 0) {
				attentionButton.setText(getString(R.string.topic_atttenioned));
			} else {
				attentionButton.setText(getString(R.string.topic_atttenion));
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.activity_topic_attention_button:
			onClickAttentionButton();
			break;
		case R.id.activity_topic_join_button:
			onClickJoinButton();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_community_topic_blog);

		if (getIntent() != null) {
			topic = getIntent().getStringExtra("TOPIC");
		}
		init();
		initViews();

		// finish in onCreate skips onResume, so no load starts without a topic.
		if (topic == null) {
			finish();
		}
	}

	/**
	 * The first page reloads on every resume, e.g. back from a comment or from publishing, unless
	 * the last load still runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume always loads, since loadThread is null.
		if (loadThread == null || !loadThread.isAlive()) {
			loadThread = new TopicBlogRefreshThread(this);
			loadThread.start();
		}
	}
}
