/*
 * Builds the channel page: an auto-scrolling advert banner above a grid of topics, inside a
 * pull-to-refresh scroll view. loadChannel starts a ChannelLoadThread, and results return through
 * handler messages. MSG_SHOW_BANNER fills the banner and starts a five-second auto-scroll loop.
 * MSG_SHOW_TOPICS rebuilds the grid and tag row and ends the refresh. Taps on grid images come
 * back to onClick, which finds the topic at the same index in the block's items list.
 */
package com.evvalia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydatro.api.Advert;
import com.sydatro.api.Topic;
import com.evvalia.activity.community.CommunityTopicBlogActivity;
import com.evvalia.activity.community.CommunityTopicHotActivity;
import com.evvalia.squarelayout.SquareLayout;
import com.evvalia.squarelayout.SquareNoScrollLayout;
import com.evvalia.tools.tviews.IndicatorView;
import com.evvalia.tools.tviews.InnerViewPager;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshScrollView;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommunityChannelFragment extends CommunityFragment {
	private static final int MSG_SHOW_BANNER = 1;
	private static final int MSG_AUTO_SCROLL = 2;
	private static final int MSG_STOP_SCROLL = 3;
	private static final int MSG_SHOW_TOPICS = 4;
	InnerViewPager bannerPager = null;
	BannerPagerAdapter bannerAdapter = null;
	private IndicatorView indicator = null;
	private PullToRefreshScrollView scrollView = null;
	private LinearLayout topicContainer = null;
	private SquareNoScrollLayout gridLayout = null;
	/**
	 * Holds the grid blocks built by the latest showTopicGrid; null until topics first arrive.
	 * onClick walks it to map a tapped view back to its topic.
	 */
	private List gridItems = null;
	/**
	 * Tracks the row currently in the container so the next rebuild can remove it first.
	 */
	private LinearLayout tagRow = null;

	/**
	 * Adds a 50dp-high row with up to three topics starting at startIndex, followed by a "more"
	 * cell that opens the hot-topic list. All cells have weight 1, so they share the width
	 * equally. For example, with 10 topics and startIndex 8, the row holds topics 8 and 9 plus
	 * "more".
	 */
	private void addTagRow(LinearLayout container, List topics, int startIndex) {
		// Removing the previous row keeps repeated loads from stacking rows.
		container.removeView(tagRow);
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				container.getContext().getResources().getDisplayMetrics());
		int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				container.getContext().getResources().getDisplayMetrics());
		int m = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				container.getContext().getResources().getDisplayMetrics());
		tagRow = new LinearLayout(container.getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
		tagRow.setOrientation(LinearLayout.HORIZONTAL);
		tagRow.setLayoutParams(lp);
		for (int i = startIndex; (i < topics.size()) && (i < startIndex + 3); i++) {
			String name = ((Topic) topics.get(i)).name;
			TextView tv = new TextView(container.getContext());
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			lp2.weight = 1;
			lp2.setMargins(m, m, m, m);
			tv.setLayoutParams(lp2);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(p, p, p, p);
			tv.setTextColor(0xFF232323);
			tv.setText(name);
			tv.setBackgroundColor(0xFFDED6C0);
			tagRow.addView(tv);
			tv.setOnClickListener(new TopicClickListener(this, name));
		}
		TextView tv = new TextView(container.getContext());
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		lp3.weight = 1;
		lp3.setMargins(m, m, m, m);
		tv.setLayoutParams(lp3);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(p, p, p, p);
		tv.setTextColor(0xFF232323);
		tv.setText(getString(R.string.community_channel_more));
		tv.setBackgroundColor(0xFFDED6C0);
		tagRow.addView(tv);
		tv.setOnClickListener(new HotTopicClickListener(this));
		container.addView(tagRow);
	}

	/**
	 * A null topic opens the hot-topic list instead of a single topic's blogs.
	 */
	private void openTopic(Topic topic) {
		if (topic != null) {
			Intent it = new Intent(getActivity(), CommunityTopicBlogActivity.class);
			it.putExtra("TOPIC", topic.name);
			startActivity(it);
			return;
		}
		openActivity(CommunityTopicHotActivity.class);
	}

	/**
	 * Fills the grid in up to three blocks: topics 0–1 when there are at least 2, then 2–4 at 5 or
	 * more, then 5–7 at 8 or more. With 6 topics, the first two blocks are built, topic 5 is left
	 * out, and the tag row is removed. A null or empty list returns early and leaves the old grid
	 * in place.
	 */
	private void showTopicGrid(List topics) {
		if ((topics == null) || (topics.size() == 0)) {
			return;
		}
		gridLayout.removeAllViews();
		gridItems = new ArrayList();
		gridItems.clear();
		if (2 <= topics.size()) {
			ImageSquare2x1Layout sl = new ImageSquare2x1Layout(gridLayout.getContext());
			sl.layoutTwoItems(topics.get(0), topics.get(1));
			gridItems.add(sl);
			gridLayout.addLayout(sl);

			if (5 <= topics.size()) {
				TwoLine1x2ImageLayout tll = new TwoLine1x2ImageLayout(gridLayout.getContext());
				tll.layoutThreeItemsTwoLine((Topic) topics.get(2), (Topic) topics.get(3), (Topic) topics.get(4));
				gridItems.add(tll);
				gridLayout.addLayout(tll);

				if (8 <= topics.size()) {
					ImageSquare1x1x1Layout sll = new ImageSquare1x1x1Layout(gridLayout.getContext());
					sll.layoutThreeItems((Topic) topics.get(5), (Topic) topics.get(6), (Topic) topics.get(7));
					gridItems.add(sll);
					gridLayout.addLayout(sll);
				}
			}
		}
		// Click listeners go on whichever blocks were built; the tag row needs all eight grid
		// topics, and an old one is removed otherwise.
		for (SquareLayout l : ((List<SquareLayout>) gridItems)) {
			if (l != null) {
				for (View v : l.imageViews) {
					if (v != null) {
						// Each image reports to this fragment's onClick, which works out which
						// topic was tapped.
						v.setOnClickListener(this);
					}
				}
			}
		}
		if (8 <= topics.size()) {
			// Tag row topics start after the eight shown in the grid.
			addTagRow(topicContainer, (List) topics, 8);
		} else {
			topicContainer.removeView(tagRow);
		}
	}

	/**
	 * Converts each advert into a banner item holding its thumbnail and media URLs, then resets
	 * the pager to the first page.
	 */
	private void showBanner(List banners) {
		if ((banners == null) || (banners.size() == 0)) {
			return;
		}
		List bs = new ArrayList();
		Iterator it = banners.iterator();
		while (it.hasNext()) {
			Advert model = (Advert) it.next();
			bs.add(new BannerItem(model.mediaThumbUrl, model.mediaUrl));
		}
		bannerAdapter.setItems(bs);
		bannerAdapter.refresh();
		bannerPager.setCurrentItem(0);
		// A limit equal to the page count keeps every banner page alive, so auto-scroll never
		// rebuilds a page.
		bannerPager.setOffscreenPageLimit(bannerAdapter.getCount());
		// A single banner has nothing to page through, so the indicator is hidden.
		if (bs.size() == 1) {
			indicator.setVisibility(View.GONE);
		} else {
			indicator.setVisibility(View.VISIBLE);
		}
		indicator.setPageInfo(bannerAdapter.getCount(), 0);
		// Calling this again can leave two auto-scroll messages pending. The MSG_AUTO_SCROLL
		// handler removes pending copies before it reschedules, so only one loop keeps running.
		handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 5000);
	}

	final void loadChannel() {
		new ChannelLoadThread(this).start();
	}

	@Override
	protected void dispatchMessage(Message msg) {
		switch (msg.what) {

		case MSG_SHOW_BANNER:
			if (msg.obj != null) {
				showBanner((List) msg.obj);
			}
			break;

		case MSG_AUTO_SCROLL:
			int count = bannerAdapter.getCount();
			if ((bannerPager != null) && (bannerAdapter != null) && (count > 1)) {
				int i = bannerPager.getCurrentItem();
				// Wraps to the first page after the last. With 3 banners, current page 2 moves to
				// (2+1)%3 = 0.
				int next = ((i + 1) % count);
				bannerPager.setCurrentItem(next, true);
			}
			// Removing before resending keeps exactly one pending tick, five seconds apart.
			handler.removeMessages(MSG_AUTO_SCROLL);
			handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 5000);
			break;

		case MSG_STOP_SCROLL:
			// Ends the loop until showBanner schedules a new tick.
			handler.removeMessages(MSG_AUTO_SCROLL);
			break;

		case MSG_SHOW_TOPICS:
			if (msg.obj != null) {
				// An exception while building the grid is printed and dropped, so the refresh
				// below still completes.
				try {
					List topics = (List) msg.obj;
					showTopicGrid(topics);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs even when msg.obj is null, so the pull-to-refresh spinner always stops after a
			// topic load.
			scrollView.onRefreshComplete();
			break;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		// scroll view
		scrollView = (PullToRefreshScrollView) findView(R.id.channel_scrollview);
		// banner
		RelativeLayout bannerLayout = (RelativeLayout) findView(R.id.channel_banner_container);
		int w = getActivity().getResources().getDisplayMetrics().widthPixels;
		// The banner is 2/5 as high as the screen is wide; a 1080-pixel screen gives 432.
		int h = w * 2 / 5;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		bannerLayout.setLayoutParams(lp);

		bannerPager = (InnerViewPager) findView(R.id.channel_banner);
		bannerAdapter = new BannerPagerAdapter(getActivity());
		bannerPager.setAdapter(bannerAdapter);
		indicator = (IndicatorView) findView(R.id.channel_indicator);
		indicator.setViewPager(bannerPager);

		// topic grid
		topicContainer = (LinearLayout) findView(R.id.channel_grid_container);
		gridLayout = new SquareNoScrollLayout(getActivity());
		// The grid is the container's first child; addTagRow appends the tag row after it.
		topicContainer.addView(gridLayout);

		// load data
		loadChannel();
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		// Single taps on the banner are handled by a separate listener, not by onClick.
		bannerPager.setOnSingleTouchListener(new BannerLinkClickListener(this));
		scrollView.setOnRefreshListener(new ChannelRefreshListener(this));
	}

	@Override
	public void onClick(View v) {
		// The base handler sees every click before the grid lookup.
		super.onClick(v);
		for (SquareLayout l : ((List<SquareLayout>) gridItems)) {
			if (l != null) {
				for (int i = 0; i < l.imageViews.size(); i++) {
					// imageViews and items run in parallel, so the tapped view's index is also its
					// topic's index. The break only ends the inner loop; later blocks are still
					// checked.
					if (v == l.imageViews.get(i)) {
						openTopic((Topic) l.items.get(i));
						break;
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createContentView(inflater, container, savedInstanceState, R.layout.community_channel_fragment);
	}
}
