/*
 * Shows one community channel: an auto-rotating advert pager, a grid of topic image blocks and a
 * row of topic labels, all reloaded by pull-to-refresh. loadTopicsAsync fetches topics and then
 * adverts on a worker thread and posts each list to mHandler. handleMessage applies those lists
 * through createSquareLayout and updateSystemADs. The pager advances through a delayed message
 * that reposts itself every five seconds. Square taps all reach onClick, which maps the tapped
 * view to its topic by index, while labels and ads have their own listeners. setupViews must run
 * first, since both handlers write to the views it creates.
 */
package com.evvalia.newui.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydatro.api.Advert;
import com.sydatro.api.Topic;
import com.evvalia.community.SnsApiManager;
import com.evvalia.newui.activity.TopicBlogActivity;
import com.evvalia.newui.activity.TopicHotActivity;
import com.evvalia.squarelayout.SquareLayout;
import com.evvalia.squarelayout.SquareLayout1x1x1;
import com.evvalia.squarelayout.SquareLayout2x1;
import com.evvalia.squarelayout.SquareLayoutTwoLine1x2;
import com.evvalia.squarelayout.SquareLayoutTwoLine2x1;
import com.evvalia.squarelayout.SquareNoScrollLayout;
import com.evvalia.tools.AsyncNetworkCacheLoader;
import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.tools.tviews.IndicatorView;
import com.evvalia.tools.tviews.InnerViewPager;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshScrollView;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityChannelFragment extends CommunityFragment {
    /**
     * Message codes read in handleMessage. The worker in loadTopicsAsync posts codes 1 and 4 with
     * their result lists in msg.obj, and code 2 drives ad rotation.
     */
    private static final int MSG_LOAD_SYSTEM_AD_FINISH = 1;
    private static final int MSG_AUTO_UPDATE_AD        = 2;
    private static final int MSG_STOP_AUTO_UPDATE_AD   = 3;
    private static final int MSG_LOAD_CHANNEL_TOPIC    = 4;

    private InnerViewPager mAdViewPager = null;
    private ADAdapter mAdAdapter = null;
    private IndicatorView mIndicatorView = null;

    private PullToRefreshScrollView mPullToRefreshScrollView = null;

    private LinearLayout mLabelsLayout = null;

    // 正方形区域
    private SquareNoScrollLayout<Topic> mSquareNoScrollLayout = null;
    /**
     * Blocks built by the last createSquareLayout call, in display order.
     * attachSquareClickListeners and onClick walk this list to tie a tapped view back to its
     * topic.
     */
    private List<SquareLayout<Topic>> mSquareLayoutList = null;

    /**
     * The current label row, kept so it can be taken out of mLabelsLayout before a new row is
     * added, or when too few topics arrive to fill the squares.
     */
    private LinearLayout mLittileLabelLayout = null;

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_LOAD_SYSTEM_AD_FINISH:
            // 处理广告
            if (msg.obj != null) {
                @SuppressWarnings("unchecked")
                List<Advert> ads = (List<Advert>) msg.obj;
                updateSystemADs(ads);
            }
            break;
        case MSG_AUTO_UPDATE_AD:
            // 处理自动设置当前显示的广告项目
            int count = mAdAdapter.getCount();
            // Rotation only moves with at least two ads. The modulo wraps the last page to the
            // first: with 3 ads, page 2 goes to (2+1)%3 = 0.
            if (null != mAdViewPager && null != mAdAdapter && count > 1) {
                int currentItem = mAdViewPager.getCurrentItem();
                int nextItem = (currentItem + 1) % count;
                mAdViewPager.setCurrentItem(nextItem, true);
            }
            // Dropping any pending tick before posting the next keeps a single rotation chain,
            // even though updateSystemADs posts its own tick after every reload.
            mHandler.removeMessages(MSG_AUTO_UPDATE_AD);
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_UPDATE_AD, 5000); // 5秒后发送下一个消息再次作广告切换。
            break;
        case MSG_STOP_AUTO_UPDATE_AD:
            mHandler.removeMessages(MSG_AUTO_UPDATE_AD);
            break;
        case MSG_LOAD_CHANNEL_TOPIC:
            // 处理广场焦点模块topic
            if (msg.obj != null) {
                @SuppressWarnings("unchecked")
                List<Topic> topics = (List<Topic>) msg.obj;
                try {
                    createSquareLayout(topics);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The refresh spinner is stopped even when the topic list is null or building the
            // squares throws, so a failed load does not leave pull-to-refresh stuck.
            mPullToRefreshScrollView.onRefreshComplete();
            break;
        default:
            break;
        }
    }

    /**
     * Each call starts a new thread that runs both network calls in sequence, so a refresh during
     * a running load starts a second thread. Each result is posted as soon as it arrives, topics
     * first, then ads.
     */
    private void loadTopicsAsync() {
        new Thread() {
            @Override
            public void run() {
                // 发送开始
                mHandler.sendEmptyMessage(-65535);

                // 加载频道话题
                List<Topic> topics = SnsApiManager.getChannelTopics(mCurrentPosition, 30);
                // Topics for the channel at mCurrentPosition, requested with a count of 30. The
                // message is posted even for a null result, so the spinner still gets stopped.
                Message.obtain(mHandler, MSG_LOAD_CHANNEL_TOPIC, topics).sendToTarget();

                // 加载系统广告
                List<Advert> systemAD = SnsApiManager.getSystemAD();
                Message.obtain(mHandler, MSG_LOAD_SYSTEM_AD_FINISH, systemAD).sendToTarget();

                // 发送结束
                mHandler.sendEmptyMessage(-65534);
            }
        }.start();
    }

    private void createSquareLayout(List<Topic> topicList) {
        // A null or empty list returns before anything is cleared, so the previously shown squares
        // and labels stay in place.
        if (topicList == null || topicList.size() == 0) return;

        // Old blocks leave the view and the tracking list is replaced, so onClick cannot match
        // views from an earlier load.
        mSquareNoScrollLayout.removeAllViews();
        mSquareLayoutList = new ArrayList<SquareLayout<Topic>>();
        mSquareLayoutList.clear();

        int topic_i = 0;

        // 第一个2∶1*2
        if (2 <= topicList.size()) {
            Fall2x1 fall2x1_1 = new Fall2x1(mSquareNoScrollLayout.getContext());
            // 内容
            Topic topic1 = topicList.get(topic_i++);
            Topic topic2 = topicList.get(topic_i++);
            fall2x1_1.addItem(topic1, topic2);
            // 添加到管理列表
            mSquareLayoutList.add(fall2x1_1);
            // 添加到总的squareLayout
            mSquareNoScrollLayout.addItem(fall2x1_1);
        } else {
            // With fewer than two topics no block is built, so the loop over the fresh empty list
            // attaches nothing and only the old label row is removed.
            attachSquareClickListeners();
            mLabelsLayout.removeView(mLittileLabelLayout);
            return;
        }

        // 第二个two line 1x2
        if (5 <= topicList.size()) {
            FallTwoLine1x2 fallTwo1_1 = new FallTwoLine1x2(mSquareNoScrollLayout.getContext());
            // 内容
            Topic topic1 = topicList.get(topic_i++);
            Topic topic2 = topicList.get(topic_i++);
            Topic topic3 = topicList.get(topic_i++);
            fallTwo1_1.addItem(topic1, topic2, topic3);
            // 添加到管理列表
            mSquareLayoutList.add(fallTwo1_1);
            // 添加到总的squareLayout
            mSquareNoScrollLayout.addItem(fallTwo1_1);
        } else {
            attachSquareClickListeners();
            mLabelsLayout.removeView(mLittileLabelLayout);
            return;
        }

        // 第三个1x1x1的
        if (8 <= topicList.size()) {
            Fall1x1x1 fall1x1x1_0 = new Fall1x1x1(mSquareNoScrollLayout.getContext());
            // 内容
            Topic topic1 = topicList.get(topic_i++);
            Topic topic2 = topicList.get(topic_i++);
            Topic topic3 = topicList.get(topic_i++);
            fall1x1x1_0.addItem(topic1, topic2, topic3);
            // 添加到管理列表
            mSquareLayoutList.add(fall1x1x1_0);
            // 添加到总的squareLayout
            mSquareNoScrollLayout.addItem(fall1x1x1_0);
        } else {
            attachSquareClickListeners();
            mLabelsLayout.removeView(mLittileLabelLayout);
            return;
        }

        // Click listeners are attached to whichever blocks were built. onClick maps the view
        // back to its topic by its position in viewList.
        attachSquareClickListeners();

        // label
        createLittleLabel(mLabelsLayout, topicList, 8); // 从下标8开始加入little label
    }

    /**
     * Makes this fragment the click listener of every view in every built block, so all square
     * taps land in onClick. Null blocks and null views are skipped.
     */
    private void attachSquareClickListeners() {
        for (SquareLayout<Topic> ss : mSquareLayoutList) {
            if (ss != null) {
                for (View view : ss.viewList) {
                    if (view != null) {
                        view.setOnClickListener(this);
                    }
                }
            }
        }
    }

    /**
     * Builds a 50dp row of up to three topic labels starting at index, then a "more" cell. With 10
     * topics and index 8 the row shows topics 8 and 9 plus "more". Equal weights split the width
     * evenly among however many cells there are.
     */
    private void createLittleLabel(LinearLayout linearLayout, List<Topic> topicList, int index) {
        // The previous row is removed first so that repeated loads do not stack rows.
        linearLayout.removeView(mLittileLabelLayout);

        int height_dip = 50;
        // Converts dp to pixels with the screen density and truncates: 50dp at density 2.0 gives
        // 100 pixels.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height_dip, linearLayout.getContext().getResources()
                .getDisplayMetrics());
        int padding_dip = 5;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_dip, linearLayout.getContext().getResources()
                .getDisplayMetrics());
        int margin_dip = 5;
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin_dip, linearLayout.getContext().getResources()
                .getDisplayMetrics());

        mLittileLabelLayout = new LinearLayout(linearLayout.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        mLittileLabelLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLittileLabelLayout.setLayoutParams(layoutParams);
        for (int i = index; i < topicList.size() && i < index + 3; i++) {
            // The name goes into a final local so each label's listener opens the blog of its own
            // topic.
            final String topic = topicList.get(i).name;
            TextView textview = new TextView(linearLayout.getContext());
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            pp.weight = 1;
            pp.setMargins(margin, margin, margin, margin);
            textview.setLayoutParams(pp);
            textview.setGravity(Gravity.CENTER);
            textview.setPadding(padding, padding, padding, padding);
            textview.setTextColor(0xff232323);
            textview.setText(topic);
            textview.setBackgroundColor(0xffded6c0);
            mLittileLabelLayout.addView(textview);
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(getActivity(), TopicBlogActivity.class);
                    intent.putExtra("TOPIC", topic);
                    startActivity(intent);
                }
            });
        }
        // 更多
        TextView moreTextView = new TextView(linearLayout.getContext());
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        pp.weight = 1;
        pp.setMargins(margin, margin, margin, margin);
        moreTextView.setLayoutParams(pp);
        moreTextView.setGravity(Gravity.CENTER);
        moreTextView.setPadding(padding, padding, padding, padding);
        moreTextView.setTextColor(0xff232323);
        moreTextView.setText(getString(R.string.more_topic));
        moreTextView.setBackgroundColor(0xffded6c0);
        mLittileLabelLayout.addView(moreTextView);
        // The "more" cell opens the hot topics screen, the same target a null topic gets in
        // onClickTopic.
        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gotoActivity(TopicHotActivity.class);
            }
        });
        // Appended after the square area that setupViews added, so the row sits below the squares.
        linearLayout.addView(mLittileLabelLayout);
    }

    /**
     * Turns the adverts into pager items and resets the pager to the first page. A null or empty
     * list returns early and leaves the current ads and rotation as they were.
     */
    private void updateSystemADs(List<Advert> systemAD) {
        if (null == systemAD || 0 == systemAD.size()) {
            return;
        }

        List<ADItem> itemList = new ArrayList<ADItem>();
        for (Advert ad : systemAD) {
            // Each item keeps the image address to display and the address that a tap opens in
            // setListeners.
            ADItem item = new ADItem(ad.imageUrl, ad.url);
            itemList.add(item);
        }

        mAdAdapter.setList(itemList);
        // Together with the adapter's POSITION_NONE, this makes the pager drop and re-request
        // every page for the new list.
        mAdAdapter.refresh();
        mAdViewPager.setCurrentItem(0);
        // All ad pages are kept off screen, so destroyItem only removes pages when the ad list
        // is replaced.
        mAdViewPager.setOffscreenPageLimit(mAdAdapter.getCount());

        // 隐藏或显示广告指示器
        if (itemList.size() == 1) {
            mIndicatorView.setVisibility(View.GONE);
        } else {
            mIndicatorView.setVisibility(View.VISIBLE);
        }
        mIndicatorView.updateCountAndSelect(mAdAdapter.getCount(), 0);

        // Starts rotation. If a chain is already pending, the removeMessages call in the tick
        // handler merges the two at the next tick.
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_UPDATE_AD, 5000); // 每5秒自动切换广告
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_community_channel_layout);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.fragment_community_refresh_scrollview);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.fragment_community_channel_ad_viewpager_layout);
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        // The banner height is 2/5 of the screen width: a 1080 px wide screen gives a 432 px tall
        // banner.
        int height = width * 2 / 5;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        relativeLayout.setLayoutParams(layoutParams);

        mAdViewPager = (InnerViewPager) findViewById(R.id.fragment_community_channel_ad_viewpager);
        mAdAdapter = new ADAdapter(getActivity());
        // The adapter starts empty, and pages appear only after updateSystemADs fills it.
        mAdViewPager.setAdapter(mAdAdapter);
        mIndicatorView = (IndicatorView) findViewById(R.id.fragment_community_channel_ad_viewpager_indicator);
        mIndicatorView.setViewPager(mAdViewPager);

        // 广场
        mLabelsLayout = (LinearLayout) findViewById(R.id.fragment_community_channel_square_layout);
        // The square area is added to mLabelsLayout before any label row, so the row from
        // createLittleLabel always follows it.
        mSquareNoScrollLayout = new SquareNoScrollLayout<Topic>(getActivity());
        mLabelsLayout.addView(mSquareNoScrollLayout);

        loadTopicsAsync();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        mAdViewPager.setOnSingleTouchListener(new InnerViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(View v) {
                // Guards getItem against an empty adapter when the pager is touched before any ads
                // have loaded.
                if (0 == mAdAdapter.getCount()) {
                    return;
                }
                int currentItem = mAdViewPager.getCurrentItem();
                ADItem item = mAdAdapter.getItem(currentItem);

                // The ad's target address is opened with the system view action, so whichever app
                // handles that address receives it.
                Uri uri = Uri.parse(item.url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Re-runs the whole load. The spinner is stopped when the topic message is
                // handled.
                loadTopicsAsync();
            }
        });
    }

    /**
     * A real topic opens its blog screen, keyed by name under the TOPIC extra.
     */
    private void onClickTopic(Topic topic) {
        if (topic != null) {
            Intent intent = new Intent(getActivity(), TopicBlogActivity.class);
            intent.putExtra("TOPIC", topic.name);
            startActivity(intent);
        } else {
            // 点击了更多
            gotoActivity(TopicHotActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (SquareLayout<Topic> ss : mSquareLayoutList) {
            if (ss != null) {
                for (int i = 0; i < ss.viewList.size(); i++) {
                    if (v == ss.viewList.get(i)) {
                        onClickTopic(ss.objectList.get(i));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Block item that loads each topic's thumbnail into an image view. A solid colour drawable is
     * set first so the slot is coloured before the image request starts.
     */
    private static class Fall2x1 extends SquareLayout2x1<Topic> {
        public Fall2x1(Context context) {
            super(context);
        }

        @Override
        public ImageView createItem(SquareLayout<Topic> squareLayout, Topic item) {
            AsyncLoaderImageView imageView = new AsyncLoaderImageView(squareLayout.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundColor(0xffffffff);

            imageView.setImageDrawable(new ColorDrawable(0xffa17c6c));
            imageView.setAsyncImage(new AsyncNetworkCacheLoader(imageView, -1, -1), item.thumb_image_url,
                    BitmapTools.createColorBitmap(1, 1, 0xffa17c6c));
            return imageView;
        }
    }

    private static class FallTwoLine1x2 extends SquareLayoutTwoLine1x2<Topic> {
        public FallTwoLine1x2(Context context) {
            super(context);
        }

        @Override
        public ImageView createItem(SquareLayout<Topic> squareLayout, Topic item) {
            AsyncLoaderImageView imageView = new AsyncLoaderImageView(squareLayout.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundColor(0xffffffff);

            imageView.setAsyncImage(new AsyncNetworkCacheLoader(imageView, -1, -1), item.thumb_image_url,
                    BitmapTools.createColorBitmap(1, 1, 0xff709c9b));
            return imageView;
        }
    }

    private static class FallTwoLine2x1 extends SquareLayoutTwoLine2x1<Topic> {
        public FallTwoLine2x1(Context context) {
            super(context);
        }

        @Override
        public ImageView createItem(SquareLayout<Topic> squareLayout, Topic item) {
            AsyncLoaderImageView imageView = new AsyncLoaderImageView(squareLayout.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundColor(0xffffffff);

            imageView.setAsyncImage(new AsyncNetworkCacheLoader(imageView, -1, -1), item.thumb_image_url,
                    BitmapTools.createColorBitmap(1, 1, 0xff5395c6));
            return imageView;
        }
    }

    /**
     * Image item for the 1x1x1 block. A null topic gets no image request and keeps the white
     * background.
     */
    private static class Fall1x1x1 extends SquareLayout1x1x1<Topic> {
        public Fall1x1x1(Context context) {
            super(context);
        }

        @Override
        public ImageView createItem(SquareLayout<Topic> squareLayout, Topic item) {
            AsyncLoaderImageView imageView = new AsyncLoaderImageView(squareLayout.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundColor(0xffffffff);
            if (item != null) {
                imageView.setAsyncImage(new AsyncNetworkCacheLoader(imageView, -1, -1), item.thumb_image_url,
                        BitmapTools.createColorBitmap(1, 1, 0xff5b4850));
            }
            return imageView;
        }
    }

    // ///////////////////////////////////////////////////////////////////////

    /**
     * 广告栏adapter.
     */
    private static class ADAdapter extends PagerAdapter {
        /**
         * mList holds the items and mViewList holds one prebuilt image view per item at the same
         * index. instantiateItem hands out these views instead of creating new ones.
         */
        private Context mContext = null;
        private List<ADItem> mList = new ArrayList<ADItem>();
        private List<View> mViewList = new ArrayList<View>();

        public ADAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * A null list clears both lists. Otherwise the given list is adopted as is, and a fresh
         * image view is built and set loading for each item, so both lists keep the same length.
         */
        public void setList(List<ADItem> list) {
            if (list == null) {
                mList.clear();
                mViewList.clear();
            } else {
                mList = list;
                mViewList.clear();
                for (ADItem item : mList) {
                    AsyncLoaderImageView imageView = new AsyncLoaderImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mViewList.add(imageView);
                    imageView.setAsyncImage(new AsyncNetworkCacheLoader(imageView, -1, -1), item.thumbUrl);
                }
            }
        }

        /**
         * Indexes mList directly, so callers check getCount first, as the single-touch listener
         * does.
         */
        public ADItem getItem(int position) {
            return mList.get(position);
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        /**
         * Reporting every page as gone makes notifyDataSetChanged rebuild all pages after setList.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, because instantiateItem returns the view it adds.
            return arg0 == arg1;
        }

        /**
         * Reuses the prebuilt view for the position. A view still attached to another parent is
         * detached first, since adding a view that has a parent throws. A view already in this
         * container is left as it is.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);
            if (view.getParent() == container) {
                //do nothing
            } else {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the page's view. The view stays in mViewList and can be added again
            // later.
            container.removeView((View) object);
        }
    }

    /**
     * Holds an ad's image address in thumbUrl and, in url, the address opened when the ad is
     * tapped.
     */
    private static class ADItem {
        public ADItem(String thumbUrl, String url) {
            this.thumbUrl = thumbUrl;
            this.url = url;
        }

        public String thumbUrl;
        public String url;
    }

    private static class ADUrlItem extends ADItem {
        public ADUrlItem(String thumbUrl, String url) {
            super(thumbUrl, url);
        }
    }

    private static class ADTopicItem extends ADItem {
        public ADTopicItem(String thumbUrl, String url) {
            super(thumbUrl, url);
        }
    }

}
