/*
 * Shows the public hot-blog timeline in a pull-to-refresh list, with a drop-down panel of three
 * sort tabs. initViews first fills the list from cache only, then starts a
 * CommunityHotReloadThread through loadBlogs if Wi-Fi is connected. The loading flag stops a
 * second thread from starting. Results come back as handler messages that replace or append items
 * or stop the spinner. Choosing a sort tab stores sortMode, closes the panel and reloads.
 */
package com.evvalia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sydatro.api.Blog;
import com.sydatro.api.HttpCache;
import com.evvalia.adapter.blog.PostListAdapter;
import com.evvalia.adapter.model.BlogModel;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.xiangpai.R;

import java.util.Iterator;
import java.util.List;

public class CommunityHotFragment extends CommunityFragment {
	private static final int SORT_MODE_DEFAULT = 0;
	private static final int SORT_MODE_SECOND = 1;
	private static final int SORT_MODE_THIRD = 2;
	private static final int MSG_SHOW_BLOGS = 1;
	private static final int MSG_STOP_REFRESH = 2;
	private static final int MSG_STOP_REFRESH_ALT = 3;
	private static final int MSG_REFRESH_DONE = 4;
	private static final int MSG_APPEND_BLOGS = 5;
	/**
	 * Shares value 1 with MSG_SHOW_BLOGS, so it would be handled as a show-blogs message.
	 */
	private static final int MSG_LOAD_BLOGS = 1;
	private PullToRefreshListView listView = null;
	PostListAdapter adapter = null;
	/**
	 * List index that onActivityResult removes when request code 1 returns RESULT_OK. It starts at
	 * -1 and is not assigned in this class.
	 */
	int pendingPosition = -1;
	private View sortPanel = null;
	private TextView tabDefault = null;
	private TextView tabSecond = null;
	private TextView tabThird = null;
	/**
	 * One of the three SORT_MODE values. Each tab sets it just before loadBlogs, so a load started
	 * afterwards can see the chosen order.
	 */
	int sortMode = SORT_MODE_DEFAULT;
	int offset = 0;
	private Button sortButton = null;
	/**
	 * Blocks loadBlogs from starting a second thread. This class only sets it to true.
	 */
	boolean loading = false;

	/**
	 * INVISIBLE means the panel is closed. Opening slides the panel from half the gap between the
	 * two tops to one pixel below the button. For example, with the button at top 100 and bottom
	 * 160 and the panel at top 200, the slide runs from -50 to -39. clearAnimation drops any
	 * earlier slide, and fill-after holds the end position.
	 */
	private void toggleSortPanel(View b, View g) {

		if (g.getVisibility() == View.INVISIBLE) {
			g.clearAnimation();
			int fromYDelta = (b.getTop() - g.getTop()) / 2;
			int toYDelta = b.getBottom() + 1 - g.getTop();
			TranslateAnimation a = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, fromYDelta, Animation.ABSOLUTE,
					toYDelta);
			a.setDuration(50);
			a.setInterpolator(new AccelerateDecelerateInterpolator());
			a.setFillBefore(true);
			a.setFillAfter(true);
			g.startAnimation(a);
			b.setSelected(true);
			g.setVisibility(View.VISIBLE);
		} else {
			g.clearAnimation();
			g.setVisibility(View.INVISIBLE);
			b.setSelected(false);
		}
	}

	/**
	 * A null list empties the display, but no empty hint is shown. dispatchMessage never passes
	 * null, so this happens only when it is called from elsewhere.
	 */
	private void showHotBlogs(List blogs) {
		adapter.clearItems();
		if (blogs == null) {
			adapter.refresh();
		} else {
			Iterator it = blogs.iterator();
			while (it.hasNext()) {
				Blog t = (Blog) it.next();
				adapter.addItem(new BlogModel(t));
			}
			adapter.refresh();
		}
	}

	private void appendBlogs(List blogs) {
		if ((blogs != null) && !blogs.isEmpty()) {
			Iterator it = blogs.iterator();
			while (it.hasNext()) {
				Blog t = (Blog) it.next();
				adapter.addItem(new BlogModel(t));
			}
			adapter.refresh();
		}
	}

	private void loadBlogs() {
		if (!loading) {
			loading = true;
			new CommunityHotReloadThread(this).start();
		}
	}

	@Override
	protected void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {

		case MSG_SHOW_BLOGS:
			if (msg.obj != null) {
				showHotBlogs((List) msg.obj);
			}
			break;

		case MSG_STOP_REFRESH:
			listView.onRefreshComplete();
			break;

		case MSG_STOP_REFRESH_ALT:
			listView.onRefreshComplete();
			break;

		case MSG_APPEND_BLOGS:
			if (msg.obj != null) {
				appendBlogs((List) msg.obj);
			}
			break;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		// List
		listView = (PullToRefreshListView) rootView.findViewById(R.id.hot_list);
		adapter = new PostListAdapter(getActivity(), ((AbsListView) listView.getRefreshableView()));
		listView.setAdapter(adapter);

		// Sort button and panel
		sortPanel = findView(R.id.hot_sort_panel);
		sortButton = findButton(R.id.hot_sort);
		tabDefault = (TextView) findView(R.id.hot_sort_default);
		tabSecond = (TextView) findView(R.id.hot_sort_second);
		tabThird = (TextView) findView(R.id.hot_sort_third);
		tabDefault.setSelected(true);
		tabSecond.setSelected(false);
		tabThird.setSelected(false);
		tabDefault.setOnClickListener(this);
		tabSecond.setOnClickListener(this);
		tabThird.setOnClickListener(this);

		// Reads up to 30 blogs for this category from cache only, so the list has content before
		// any network load. A null result leaves the list empty.
		List blogs = ShareManager.fetchPublicTimeline(categoryId, 30, HttpCache.CACHE_ONLY, 0L);
		if (blogs != null) {
			adapter.clearItems();
			Iterator it = blogs.iterator();
			while (it.hasNext()) {
				Blog t = (Blog) it.next();
				adapter.addItem(new BlogModel(t));
			}
			adapter.refresh();
		}
		// Without Wi-Fi, loading waits for onWifiReady or a later onResume.
		if (ApWifiManager.getInstance().isWifiConnected()) {
			loadBlogs();
		}
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		adapter.setImageListener(new CommunityHotBlogClickListener(this));
		adapter.setHashtagListener(new CommunityHotTopicClickListener(this));
		adapter.setItemActionListener(new CommunityHotItemActionListener(this));
		listView.setOnRefreshListener(new CommunityHotRefreshListener(this));
		((ListView) listView.getRefreshableView()).setOnItemClickListener(new CommunityHotItemClickListener(this));
	}

	@Override
	protected void onWifiReady() {
		// Reloads on Wi-Fi only when the list is empty, so cached or loaded content stays.
		if (adapter.getCount() == 0) {
			loadBlogs();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			// A result code other than RESULT_OK returns early, so the item stays in the list.
			adapter.removeItem(pendingPosition);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hot_sort:
			toggleSortPanel(v, sortPanel);
			break;

		case R.id.hot_sort_default:
			sortMode = SORT_MODE_DEFAULT;
			tabDefault.setSelected(true);
			tabSecond.setSelected(false);
			tabThird.setSelected(false);
			// Clearing the fill-after slide before hiding keeps the panel from staying drawn at
			// its animated position.
			sortPanel.clearAnimation();
			sortPanel.setVisibility(View.INVISIBLE);
			sortButton.setSelected(false);
			loadBlogs();
			break;

		case R.id.hot_sort_second:
			sortMode = SORT_MODE_SECOND;
			tabDefault.setSelected(false);
			tabSecond.setSelected(true);
			tabThird.setSelected(false);
			sortPanel.clearAnimation();
			sortPanel.setVisibility(View.INVISIBLE);
			sortButton.setSelected(false);
			loadBlogs();
			break;

		// Sets the same state as the other tabs, only with the selection calls before the mode
		// assignment.
		case R.id.hot_sort_third:
			tabDefault.setSelected(false);
			tabSecond.setSelected(false);
			tabThird.setSelected(true);
			sortMode = SORT_MODE_THIRD;
			sortPanel.clearAnimation();
			sortPanel.setVisibility(View.INVISIBLE);
			sortButton.setSelected(false);
			loadBlogs();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createContentView(inflater, container, savedInstanceState, R.layout.community_hot_fragment);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same condition as onWifiReady, plus an adapter null check in case this runs before
		// initViews.
		if (ApWifiManager.getInstance().isWifiConnected() && (adapter != null) && (adapter.getCount() == 0)) {
			loadBlogs();
		}
	}
}
