package com.evvalia.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.sydatro.api.Blog;
import com.evvalia.adapter.blog.PostListAdapter;
import com.evvalia.adapter.model.BlogModel;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.util.Iterator;
import java.util.List;

/**
 * Searches posts by keyword and shows them in a list that loads more when pulled up; the pages are
 * fetched on threads and come back through handler messages.
 */
public class CommunityBlogSearchActivity extends CommunityActivity {

	private static final int MSG_SEARCH_FINISH = 1;
	private static final int MSG_STOP_LOAD_MORE = 3;
	private static final int MSG_ADD_SEARCH_LIST = 4;

	private static final int REQUEST_PUBLISH_COMMENT = 1;

	String keyword = null;
	/**
	 * Offset of the next page on the server; the search threads reset and advance it.
	 */
	int offset = 0;
	/**
	 * Held by the search threads for a whole page request, so a search and a load-more never
	 * interleave their offset updates and pages.
	 */
	final Object searchLock = new Object();
	/**
	 * Row whose comment screen is open, so its comment count can grow when a comment is sent.
	 */
	int clickedPosition = -1;
	/**
	 * Set here and cleared by the search thread, so only one search runs at a time.
	 */
	boolean searching = false;
	PostListAdapter adapter = null;
	private EditText searchEdit = null;
	private PullToRefreshListView listView = null;

	/**
	 * A null list is dropped and the results shown stay.
	 */
	private void updateBlogList(List blogs) {
		if (blogs != null) {
			// A new search replaces every row, including those added by load-more.
			adapter.clearItems();
			Iterator it = blogs.iterator();
			while (it.hasNext()) {
				adapter.addItem(new BlogModel((Blog) it.next()));
			}
			adapter.refresh();
		}
	}

	private void addBlogList(List blogs) {
		// An empty page adds nothing and skips the refresh.
		if (blogs != null && !blogs.isEmpty()) {
			Iterator it = blogs.iterator();
			while (it.hasNext()) {
				adapter.addItem(new BlogModel((Blog) it.next()));
			}
			adapter.refresh();
		}
	}

	/**
	 * An empty keyword only shows a toast; a tap while a search runs only hides the keyboard.
	 */
	private void search() {
		// Stored in a field because the search thread reads it from there.
		keyword = searchEdit.getText().toString();
		if (keyword.length() != 0) {
			hideKeyboard(searchEdit);
			// searching is set on the main thread before the thread starts, so a second tap can't
			// start another search.
			if (!searching) {
				searching = true;
				new BlogSearchRefreshThread(this).start();
			}
		} else {
			Logger.showSingleToast(this, getString(R.string.search_key_word_must_be_not_empty));
		}
	}

	@Override
	protected void init() {
		super.init();

		findClickableButton(R.id.btn_back);
		findClickableButton(R.id.activity_search_blog_search_button);
		searchEdit = findEditText(R.id.activity_search_blog_search_edittext);

		listView = (PullToRefreshListView) findViewById(R.id.activity_search_blog_blog_listview);
		adapter = new PostListAdapter(this, listView.getRefreshableView());
		listView.setAdapter(adapter);
	}

	@Override
	protected void initViews() {
		super.initViews();
		adapter.setImageListener(new BlogSearchItemListener(this));
		adapter.setHashtagListener(new BlogSearchTopicClickListener(this));
		adapter.setItemActionListener(new BlogSearchActionListener(this));
		listView.setOnRefreshListener(new BlogSearchRefreshListener(this));
	}

	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case MSG_SEARCH_FINISH:
			updateBlogList((List) msg.obj);
			break;
		case MSG_STOP_LOAD_MORE:
			// Ends the pull animation whether or not a page came back.
			listView.onRefreshComplete();
			break;
		case MSG_ADD_SEARCH_LIST:
			addBlogList((List) msg.obj);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PUBLISH_COMMENT && resultCode == RESULT_OK) {
			// Uses the row saved when the comment screen was opened.
			adapter.incrementCommentCount(clickedPosition);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.activity_search_blog_search_button:
			search();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_community_blog_search);
		init();
		initViews();
	}
}
