/*
 * Shows blogs from followed accounts in a pull-to-refresh list for the logged-in user.
 * refreshBlogs starts an AttentionInitialLoadThread only when a current user exists and no load is
 * marked running. Results come back as handler messages that dispatchMessage turns into replacing
 * or appending items, or ending the refresh spinner. An empty result hides the list and shows a
 * hint with tappable login and register links. The first visible resume without a user opens the
 * login screen with request code 2.
 */
package com.evvalia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sydatro.api.Blog;
import com.sydatro.api.User;
import com.evvalia.activity.community.CommunityUserLoginActivity;
import com.evvalia.adapter.blog.PostListAdapter;
import com.evvalia.adapter.model.BlogModel;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshListView;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.util.Iterator;
import java.util.List;

public class CommunityAttentionFragment extends CommunityFragment {
	private static final int MSG_SHOW_BLOGS = 1;
	private static final int MSG_STOP_REFRESH = 2;
	/**
	 * These two reuse values 1 and 2, so a message sent with either lands in the same case as
	 * MSG_SHOW_BLOGS or MSG_STOP_REFRESH.
	 */
	private static final int MSG_SHOW_BLOGS_ALT = 1;
	private static final int MSG_STOP_REFRESH_ALT = 2;
	private static final int MSG_STOP_LOAD_MORE = 3;
	private static final int MSG_REFRESH_DONE = 4;
	private static final int MSG_APPEND_BLOGS = 5;
	private static final int MSG_SHOW_TOAST = 6;

	private PullToRefreshListView listView = null;
	PostListAdapter adapter = null;
	/**
	 * List index that onActivityResult removes when request code 1 returns RESULT_OK. It starts at
	 * -1 and is not assigned in this class.
	 */
	int pendingPosition = -1;
	private TextView emptyHint = null;

	User user = null;
	/**
	 * True means the automatic login prompt may still be shown. onResume clears it the first time
	 * it opens the login screen, so the prompt appears at most once per fragment instance.
	 */
	private boolean loginPromptShown = true;
	/**
	 * Blocks refreshBlogs from starting a second load thread. This class only ever sets it to
	 * true.
	 */
	boolean loading = false;

	/**
	 * Replaces the whole list. A null or empty result clears the adapter, hides the list and shows
	 * the login hint instead.
	 */
	private void showBlogs(List blogs) {
		if (blogs == null || blogs.size() == 0) {
			adapter.clearItems();
			adapter.refresh();
			emptyHint.setVisibility(View.VISIBLE);
			showLoginHint();
			listView.setVisibility(View.GONE);
		} else {
			adapter.clearItems();
			adapter.refresh();
			Iterator it = blogs.iterator();
			while (it.hasNext()) {
				Blog t = (Blog) it.next();
				adapter.addItem(new BlogModel(t));
			}
			emptyHint.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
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

	private void refreshBlogs() {
		// With no user, a toast is shown and no thread starts, so the list stays as it is.
		if (user == null) {
			Logger.showSingleToast(getActivity(), getString(R.string.commnuity_account_info_no_login));
		} else if (!loading) {
			loading = true;
			new AttentionInitialLoadThread(this).start();
		}
	}

	/**
	 * Builds the text as pre + login + "/" + register and marks the login and register words as
	 * tappable ranges. For example, with pre "None. ", login "Log in" and register "Sign up", the
	 * text is "None. Log in/Sign up" and the login span covers 6 to 12. indexOf finds the first
	 * match, so if either word also appears inside pre, its span lands there instead.
	 */
	private void showLoginHint() {
		if (emptyHint != null) {
			String pre = getString(R.string.community_attention_no_attention);
			String login = getString(R.string.commnuity_login);
			String register = getString(R.string.community_login_register);
			String text = pre + login + "/" + register;
			SpannableString ss = new SpannableString(text);
			int loginStart = text.indexOf(login);
			if (loginStart != -1) {
				int loginEnd = loginStart + login.length();
				ss.setSpan(new UserSearchClickListener(this, login), loginStart, loginEnd,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			int registerStart = text.indexOf(register);
			if (registerStart != -1) {
				int registerEnd = registerStart + register.length();
				ss.setSpan(new HotTopicClickListener2(this, register), registerStart, registerEnd,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			emptyHint.setText(ss);
			// Without LinkMovementMethod, touches on the text are not passed to clickable spans,
			// and the links would not react.
			emptyHint.setMovementMethod(LinkMovementMethod.getInstance());
			emptyHint.setFocusable(false);
			emptyHint.setClickable(false);
			emptyHint.setLongClickable(false);
		}
	}

	@Override
	protected void dispatchMessage(Message msg) {
		// The base class handles the message first; the switch below only covers this page's
		// codes.
		super.dispatchMessage(msg);
		switch (msg.what) {

		case MSG_SHOW_BLOGS:
			if (msg.obj != null) {
				showBlogs((List) msg.obj);
			}
			break;

		case MSG_STOP_REFRESH:
			listView.onRefreshComplete();
			break;

		case MSG_STOP_LOAD_MORE:
			listView.onRefreshComplete();
			break;

		// MSG_REFRESH_DONE (4), sent after a refresh, has no case here.
		case MSG_APPEND_BLOGS:
			if (msg.obj != null) {
				appendBlogs((List) msg.obj);
			}
			break;

		case MSG_SHOW_TOAST:
			Logger.showSingleToast(getActivity(), getString(R.string.community_file_not_exists));
			break;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		// empty hint
		emptyHint = findTextView(R.id.attention_empty_hint);

		// list
		listView = (PullToRefreshListView) rootView.findViewById(R.id.attention_list);
		// The adapter is given the inner list view that the pull-to-refresh wrapper holds.
		adapter = new PostListAdapter(getActivity(), ((AbsListView) listView.getRefreshableView()));
		listView.setAdapter(adapter);

		// fetch user
		user = ShareManager.getCurrentUser();

		// load data
		refreshBlogs();
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		adapter.setImageListener(new CommunityAttentionBlogClickListener(this));
		adapter.setHashtagListener(new AttentionTopicClickListener(this));
		adapter.setItemActionListener(new AttentionBlogActionListener(this));
		listView.setOnRefreshListener(new AttentionRefreshListener(this));
	}

	@Override
	protected void onWifiReady() {
		// Reloads on Wi-Fi only when nothing is shown yet, so content already on screen is not
		// replaced.
		if (adapter.getCount() == 0) {
			refreshBlogs();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// remove the affected item
		if (requestCode == 1) {
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			// A result code other than RESULT_OK returns early, so the item stays in the list.
			adapter.removeItem(pendingPosition);
		}

		// goto login
		if (requestCode == 2) {
			if (requestCode != Activity.RESULT_OK) {
				return;
			}
			refreshBlogs();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createContentView(inflater, container, savedInstanceState, R.layout.community_attention_fragment);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped while hidden, so a tab that is not on screen neither prompts for login nor
		// loads.
		if (isVisible()) {
			user = ShareManager.getCurrentUser();
			if (loginPromptShown && user == null) {
				loginPromptShown = false;
				Intent it = new Intent(getActivity(), CommunityUserLoginActivity.class);
				startActivityForResult(it, 2);
			}
			// Loads only when the list is empty and a user is now known, for example after
			// returning from the login screen.
			if ((adapter != null) && (adapter.getCount() == 0) && (user != null)) {
				refreshBlogs();
			}
		}
	}
}
