/*
 * Binds BlogNode items to feed rows that show the author's round avatar, nickname, publish time, a
 * title whose #topic# segments are tappable, a 16:9 media thumbnail with a video mark, like and
 * comment counts, share, and an optional location. createViewAtPosition inflates a row and stores
 * its views and click listeners in a BlogHolder tag. setupViewAtPosition fills that holder from
 * the item and records the position the listeners report. Images come from GlobalImageMemoryCache
 * by URL, or else from an AsyncNetworkCacheLoader. Taps go to three optional listener interfaces,
 * and addCommentValue and getContentView map an adapter position back to an on-screen row.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydatro.api.Blog;
import com.evvalia.newui.activity.adapter.node.BlogNode;
import com.evvalia.tools.AsyncNetworkCacheLoader;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.TimeFormat;
import com.evvalia.tools.adapter.TBaseLVAdapter;
import com.evvalia.tools.tviews.AsyncLoaderImageView;
import com.evvalia.tools.tviews.RoundImageView;
import com.evvalia.xiangpai.R;

public class BlogAdapter extends TBaseLVAdapter<BlogNode> {

    /**
     * Avatar load size in pixels, 30 dip each way; the -1 values are replaced in the constructor.
     */
    private int         mUserIconWidth              = -1;
    private int         mUserIconHeight             = -1;

    /**
     * Thumbnail box: full screen width and 9/16 of it, used both for the view's layout params and
     * as the loader's target size.
     */
    private int         mContentImageWidth          = 0;
    private int         mContentImageHeight         = 0;

    /**
     * Placeholder shown in the avatar while its network load runs; it stays null when the drawable
     * is not a BitmapDrawable, so the avatar is then cleared instead.
     */
    private Bitmap      mIconPreviewBitmap          = null;

    /**
     * Each listener is optional; every tap handler checks for null and reads the field at click
     * time, so a listener set after rows are bound still takes effect.
     */
    private OnTopicClickListener mOnTopicClickListener = null;
    private OnOpButtonClickListener mOnOpButtonClickListener = null;
    private OnContentImageClickListener mOnContentImageClickListener = null;

    public BlogAdapter(Context context, AbsListView absListView) {
        super(context, absListView);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // applyDimension multiplies by the display density and the cast truncates, e.g. 30 dip at
        // density 3.0 gives 90 px.
        mUserIconWidth    = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  30, dm);
        mUserIconHeight   = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  30, dm);
        mContentImageWidth = dm.widthPixels;
        // Integer math gives a 16:9 box, e.g. width 1080 gives 1080*9/16 = 607 (607.5 truncated).
        mContentImageHeight = mContentImageWidth * 9 / 16;

        Drawable drawable = mContext.getResources().getDrawable(R.drawable.head_unload_round);
        if(drawable instanceof BitmapDrawable) {
            mIconPreviewBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
    }

    @Override
    protected View createViewAtPosition(int position, View view, ViewGroup parent) {
        // The incoming view is not reused; a fresh row is inflated on each call, with parent used
        // only for layout params since attachToRoot is false.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_blog_layout, parent, false);
        BlogHolder holder = new BlogHolder();
        holder.userIcon = (RoundImageView)itemView.findViewById(R.id.adapter_topics_user_icon_imageview);
        // The listeners attached here belong to the holder and read holder.position, so a tap
        // before setupViewAtPosition has run, while position is still -1, is ignored.
        holder.userIcon.setOnClickListener(holder.userIconClickListener);
        holder.userName = (TextView)itemView.findViewById(R.id.adapter_topics_username_textview);
        holder.publishTime = (TextView)itemView.findViewById(R.id.adapter_topics_publish_time_textview);
        holder.title = (TextView)itemView.findViewById(R.id.adapter_topics_title_textview);

        holder.praiseLayout = (LinearLayout)itemView.findViewById(R.id.adapter_topics_praise_layout);
        holder.praiseButton = (Button)itemView.findViewById(R.id.adapter_topics_praise_button);
        holder.praiseCountTextView = (TextView)itemView.findViewById(R.id.adapter_topics_praise_value_textview);
        // The layout and the button share one listener, so a tap on either reports the same like
        // action; the message and share groups below follow the same pattern.
        holder.praiseLayout.setOnClickListener(holder.praiseListener);
        holder.praiseButton.setOnClickListener(holder.praiseListener);

        holder.messageLayout = (LinearLayout)itemView.findViewById(R.id.adapter_topics_message_layout);
        holder.messageTextView = (TextView)itemView.findViewById(R.id.adapter_topics_message_textview);
        holder.messageCountTextView = (TextView)itemView.findViewById(R.id.adapter_topics_message_value_textview);
        holder.messageLayout.setOnClickListener(holder.messageListener);
        holder.messageTextView.setOnClickListener(holder.messageListener);
        holder.messageCountTextView.setOnClickListener(holder.messageListener);

        holder.shareLayout = (LinearLayout)itemView.findViewById(R.id.adapter_topics_share_layout);
        holder.shareButton = (Button)itemView.findViewById(R.id.adapter_topics_share_button);
        holder.shareLayout.setOnClickListener(holder.shareListener);
        holder.shareButton.setOnClickListener(holder.shareListener);

        holder.contentThumb = (AsyncLoaderImageView)itemView.findViewById(R.id.adapter_topics_content_thumb_imageview);
        holder.contentThumb.setOnClickListener(holder.contentClickListener);
        // A fixed pixel size keeps the thumbnail in its 16:9 box before any image arrives.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mContentImageWidth, mContentImageHeight);
        holder.contentThumb.setLayoutParams(lp);

        holder.videoMarkImageView = (ImageView)itemView.findViewById(R.id.adapter_topics_content_video_mark_imageview);

        holder.locationLayout = (LinearLayout)itemView.findViewById(R.id.adapter_topics_location_layout);
        holder.locationTextView = (TextView)itemView.findViewById(R.id.adapter_topics_location_textview);

        // setupViewAtPosition, addCommentValue and getContentView all read this tag back to reach
        // the row's views.
        itemView.setTag(holder);
        return itemView;
    }

    @Override
    protected void setupViewAtPosition(View view, int position) {
        // Nothing is bound when either the item or the holder tag is null.
        BlogNode  node = getItem(position);
        BlogHolder holder = (BlogHolder)view.getTag();

        if(node != null && holder != null) {
            // Recorded first so the holder's click listeners report the item now shown in this
            // row.
            holder.position = position;

            Blog blog = node.blog;
            holder.userName.setText(blog.user.nickname);
            holder.publishTime.setText(TimeFormat.getTimeString(mContext, blog.dateLong));

            // A null or empty title hides the view, so setBlogLinkTitle only ever receives a
            // non-empty string from here.
            if(blog.title != null && blog.title.length() != 0) {
            	holder.title.setVisibility(View.VISIBLE);

	            setBlogLinkTitle(holder.title, blog.title);
            } else {
            	holder.title.setVisibility(View.GONE);
            }

            // type 2 is a video blog
            if(blog.type == 2) {
                holder.videoMarkImageView.setVisibility(View.VISIBLE);
            } else {
                holder.videoMarkImageView.setVisibility(View.GONE);
            }

            holder.praiseCountTextView.setText(""+blog.likeCount);
            // The selected state is set on every bind, so a reused row never keeps the liked state
            // of another item.
            holder.praiseButton.setSelected(node.blog.isUserLiked);

            if(blog.location != null && blog.location.length() != 0) {
                holder.locationTextView.setText(blog.location);
                holder.locationLayout.setVisibility(View.VISIBLE);
            } else {
                holder.locationLayout.setVisibility(View.GONE);
            }

            // The thumbnail URL is the cache key. On a miss the image view gets a loader sized to
            // the 16:9 box; on a hit the bitmap is shown at once.
            Bitmap cachedContentBitmap = GlobalImageMemoryCache.getMemoryCache(blog.mediaThumbUrl);
            if(cachedContentBitmap == null) {
                holder.contentThumb.setAsyncImage(new AsyncNetworkCacheLoader(holder.contentThumb, mContentImageWidth, mContentImageHeight), blog.mediaThumbUrl);
            } else {
                holder.contentThumb.setImageBitmap(cachedContentBitmap);
            }

            Bitmap cachedIconBitmap = GlobalImageMemoryCache.getMemoryCache(blog.user.avatarUrl);
            if(cachedIconBitmap == null) {
                try {
                    // Cancels the avatar load started when this holder was last bound, then shows
                    // the placeholder while a new load for this item's avatar runs.
                    if (holder.iconLoader != null) {
                        holder.iconLoader.cancel(false);
                    }

                    holder.iconLoader = new AsyncNetworkCacheLoader(holder.userIcon, mUserIconWidth, mUserIconHeight);
                    holder.userIcon.setImageBitmap(mIconPreviewBitmap);
                    holder.iconLoader.execute(blog.user.avatarUrl);
                } catch (Exception e) {
                    // Any failure while starting the load is printed and swallowed, and binding
                    // carries on with the comment count.
                    e.printStackTrace();
                }
            } else {
                // On a cache hit any earlier load is cancelled and dropped from the holder, and
                // the cached avatar is shown right away.
                if (holder.iconLoader != null) {
                    holder.iconLoader.cancel(false);
                    holder.iconLoader = null;
                }
                holder.userIcon.setImageBitmap(cachedIconBitmap);
            }

            // A count of zero or less hides the number instead of showing it.
            if(blog.commentCount > 0) {
                holder.messageCountTextView.setText(""+blog.commentCount);
                holder.messageCountTextView.setVisibility(View.VISIBLE);
            } else {
                holder.messageCountTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes each pair of '#' characters one clickable span that covers both marks and the text
     * between, e.g. "go #trip# now" links index 3 to 9, "#trip#". The scan resumes after the
     * closing '#', so in "a#b#c#d" only "#b#" is linked, and an unpaired last '#' stays plain.
     */
    private void setBlogLinkTitle(TextView textview, String title) {
        if(title == null || title.length() == 0) {
            textview.setText(title);
            return;
        }

        int start = 0;
        int end   = 0;
        SpannableString sp = new SpannableString(title);

        start = 0;
        while(start != -1) {
            start = title.indexOf('#', start);
            if(start == -1) {
                break;
            }

            end = title.indexOf('#', start + 1);
            if(end == -1) {
                break;
            }

            // Get topic string
            String topic = title.substring(start, ++end);

            // Set clickable span
            sp.setSpan(new StringClickableSpan(topic) {
                @Override
                public void onClick(View widget) {
                    // The adapter's listener is read when the span is tapped, not when the span is
                    // created.
                    if(mOnTopicClickListener != null) {
                        mOnTopicClickListener.onClickTopic(getText()) ;
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end;
        }

        textview.setText(sp);
        // LinkMovementMethod routes taps to the ClickableSpans. setMovementMethod also makes the
        // TextView focusable and clickable, which the next three calls undo so the text view does
        // not take focus or clicks from the list row.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        textview.setFocusable(false);
        textview.setClickable(false);
        textview.setLongClickable(false);
    }

    /**
     * Adds one to the item's comment count and refreshes the number on its row only when that row
     * is on screen; if the item or its row view is missing, even the stored count is left
     * unchanged.
     */
    public void addCommentValue(int position) {
        BlogNode node = getItem(position);
        if(node == null) return;

		// Maps the adapter position to a child index by adding ListView header rows and
		// subtracting the first visible position, e.g. position 5 with one header and first
		// visible 4 gives child 2.
		int adjustPosition = position;
		if(mAbsListView instanceof ListView) {
			ListView listview = (ListView)mAbsListView;
			adjustPosition += listview.getHeaderViewsCount();
		}
		adjustPosition -= mAbsListView.getFirstVisiblePosition();

		View view = mAbsListView.getChildAt(adjustPosition);
        if(view == null) return;

        Object tag = view.getTag();
        // Rows without a BlogHolder tag are left untouched.
        if(tag == null || !(tag instanceof BlogHolder)) return;

        BlogHolder holder = (BlogHolder)tag;
        node.blog.commentCount++;

        if(node.blog.commentCount > 0) {
            holder.messageCountTextView.setText(""+node.blog.commentCount);
            holder.messageCountTextView.setVisibility(View.VISIBLE);
        } else {
            holder.messageCountTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the thumbnail view of the on-screen row for this adapter position, mapped as in
     * addCommentValue, or null when that row is not visible or has no BlogHolder tag.
     */
    public View getContentView (int position) {
        int adjustPosition = position;
        if(mAbsListView instanceof ListView) {
            ListView listview = (ListView)mAbsListView;
            adjustPosition += listview.getHeaderViewsCount();
        }
        adjustPosition -= mAbsListView.getFirstVisiblePosition();

        AsyncLoaderImageView view = null;
        View itemView = mAbsListView.getChildAt(adjustPosition);
        if(itemView != null) {
            Object tag = itemView.getTag();
            if(tag != null && (tag instanceof BlogHolder)) {
                BlogHolder holder = (BlogHolder)tag;
                view = holder.contentThumb;
            }
        }

        return view;
    }

    /**
     * Each setter replaces the single stored listener; passing null turns that callback off.
     */
    public void setOnTopicClickListener(OnTopicClickListener l) {
        mOnTopicClickListener = l;
    }

    public void setOnOpButtonClickListener(OnOpButtonClickListener listener) {
        mOnOpButtonClickListener = listener;
    }

    public void setOnContentImageClickListener (OnContentImageClickListener listener) {
        mOnContentImageClickListener = listener;
    }

    /**
     * Per-row view cache. As an inner class, its listeners read the adapter's listener fields and
     * this holder's position when tapped.
     */
    private class BlogHolder {
        public RoundImageView  userIcon;
        public TextView    userName;
        public TextView    publishTime;
        public TextView    title;

        public LinearLayout  praiseLayout;
        public Button      praiseButton;
        public TextView    praiseCountTextView;

        public LinearLayout  messageLayout;
        public TextView    messageTextView;
        public TextView    messageCountTextView;

        public LinearLayout  shareLayout;
        public Button      shareButton;

        public AsyncLoaderImageView contentThumb;
        public ImageView    videoMarkImageView;

        public LinearLayout  locationLayout;
        public TextView    locationTextView;

        /**
         * Avatar loader from the last bind that missed the cache, kept so the next bind or a cache
         * hit can cancel it.
         */
        public AsyncLoaderImageView.ImageAsyncLoader iconLoader = null;

        /**
         * Stays -1 until setupViewAtPosition runs, and every listener below ignores taps while it
         * is negative.
         */
        public int position = -1;

        public View.OnClickListener praiseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position < 0) {
                    return;
                }

                if(mOnOpButtonClickListener != null) {
                    mOnOpButtonClickListener.onClickPraiseButton(praiseButton, praiseCountTextView, position);
                }
            }
        };

        public View.OnClickListener messageListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position < 0) {
                    return;
                }

                if(mOnOpButtonClickListener != null) {
                    mOnOpButtonClickListener.onClickCommentButton(messageTextView, position);
                }
            }
        };

        public View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position < 0) {
                    return;
                }

                if(mOnOpButtonClickListener != null) {
                    mOnOpButtonClickListener.onClickShareButton(shareButton, position);
                }
            }
        };

        public View.OnClickListener contentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position < 0) {
                    return;
                }

                if(mOnContentImageClickListener != null) {
                    mOnContentImageClickListener.onClickContentImage(contentThumb, position);
                }
            }
        };

        /**
         * Avatar taps go to OnContentImageClickListener.onClickUserIcon, the same listener that
         * receives thumbnail taps.
         */
        public View.OnClickListener userIconClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position < 0) {
                    return;
                }


                if(mOnContentImageClickListener != null) {
                    mOnContentImageClickListener.onClickUserIcon(userIcon, position);
                }
            }
        };
    }

    /**
     * Holds the topic text with its '#' marks; the anonymous subclass in setBlogLinkTitle supplies
     * onClick, while updateDrawState draws the span in a fixed opaque color without an underline.
     */
    private static abstract class StringClickableSpan extends ClickableSpan {
        private String mText = null;

        public StringClickableSpan(String text) {
            mText = text;
        }
        public String getText() {
            return mText;
        }
        public void setText(String text) {
            mText = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF7C52D0);
            ds.setUnderlineText(false);
        }
    }

    public interface OnTopicClickListener {
        public void onClickTopic(String topicString);
    }

    /**
     * Receives the like button with its count view, or the tapped comment or share view, together
     * with the adapter position of the item.
     */
    public interface OnOpButtonClickListener {
        public void onClickPraiseButton(Button praiseButton, TextView praiseCountTextView, int position);
        public void onClickCommentButton(View messageButton, int position);
        public void onClickShareButton(View shareButton, int position);
    }

    /**
     * Receives taps on both the media thumbnail and the author's avatar.
     */
    public interface OnContentImageClickListener {
        public void onClickContentImage(View view, int position);
        public void onClickUserIcon(View view, int position);

    }

    private static void setClickableSpanForTextView(TextView tv, ClickableSpan clickableSpan, String text, int start, int end)
    {
        SpannableString sp = new SpannableString(text);
        sp.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sp);
        tv.setLinkTextColor(0xFF7B52CD);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setFocusable(false);
        tv.setClickable(false);
        tv.setLongClickable(false);
    }
}
