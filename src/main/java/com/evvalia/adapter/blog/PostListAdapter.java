/*
 * Adapter for the blog post feed. createView inflates each row, builds a BlogHolder and wires its
 * buttons and images to five per-row click objects. bindView writes the post into the holder and
 * stores the row position in those objects, so each tap reports the item the row currently shows.
 * The click objects and hashtag spans read the three listener fields at tap time. A
 * DualImageAdapter sized for 30 dp avatars and full-width 16:9 images loads pictures for queued
 * holders.
 */
package com.evvalia.adapter.blog;

import android.content.Context;
import android.text.SpannableString;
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
import com.evvalia.adapter.holder.BlogHolder;
import com.evvalia.adapter.list.image.DualImageAdapter;
import com.evvalia.adapter.model.BlogModel;
import com.evvalia.tools.TimeUtils;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.tviews.XploreImageView;
import com.evvalia.xiangpai.R;

public class PostListAdapter extends AbsListViewAdapter {
    private int avatarWidth = -1;
    private int avatarHeight = -1;
    private int screenWidth = 0;
    private int imageHeight = 0;
    private DualImageAdapter imageLoader = null;
    /**
     * Package-visible so that HashtagSpan and the click classes can read them; null means their
     * taps are ignored.
     */
    HashtagListener hashtagListener = null;
    ItemActionListener itemActionListener = null;
    ImageListener imageListener = null;

    public PostListAdapter(Context context, AbsListView absListView) {
        super(context, absListView);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so at density 3.0 both sides are 90 pixels.
        this.avatarWidth = (int) TypedValue.applyDimension(1, 30.0f, displayMetrics);
        this.avatarHeight = (int) TypedValue.applyDimension(1, 30.0f, displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        // The 16:9 height for a full-width image: 1080 pixels wide gives 9720 / 16 = 607 after
        // integer division.
        this.imageHeight = (this.screenWidth * 9) / 16;
        this.imageLoader = new DualImageAdapter(context, this.avatarWidth, this.avatarHeight, this.screenWidth, this.imageHeight);
    }

    /**
     * Wraps characters i up to i2 (end exclusive) of str in one span; flag 33 is
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private static void setClickableSpan(TextView textView, ClickableSpan clickableSpan, String str, int i, int i2) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(clickableSpan, i, i2, 33);
        textView.setText(spannableString);
        textView.setLinkTextColor(-8695091);
        // setMovementMethod turns focusable and clickable on, so they are switched off after it.
        // The link movement method still delivers taps to the span, while the text view takes no
        // focus or clicks for itself.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setLongClickable(false);
    }

    /**
     * Marks each pair of '#' characters, together with the text between them, as one HashtagSpan,
     * and resumes scanning after the closing '#'. For "go #fun# now #x" the span covers "#fun#" at
     * 3 to 8, and the unpaired "#x" stays plain.
     */
    private void setHashtagText(TextView textView, String str) {
        // Null or empty text is set as it is, without a movement method.
        if (str == null || str.length() == 0) {
            textView.setText(str);
            return;
        }
        SpannableString spannableString = new SpannableString(str);
        int i;
        int i2 = 0;
        while (true) {
            i = str.indexOf('#', i2);
            if (i == -1) {
                break;
            }
            int indexOf = str.indexOf('#', i + 1);
            if (indexOf == -1) {
                break;
            }
            // A '#' belongs to at most one tag, so "#a##b#" yields "#a#" and "#b#".
            i2 = indexOf + 1;
            spannableString.setSpan(new HashtagSpan(this, str.substring(i, i2)), i, i2, 33);
        }
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setLongClickable(false);
    }

    @Override // com.evvalia.tools.adapter.AbsListViewAdapter
    protected View createView(int i, View view, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.blog_post_row, viewGroup, false);
        BlogHolder blogHolder = new BlogHolder();
        // One listener set per row, made before the views get them (the buttons and texts inside
        // the rows would take the taps with no listener). bindView updates their position, so
        // listeners are reused across rows.
        blogHolder.menuItem1 = new ItemLikeListener(this);
        blogHolder.menuItem2 = new ItemCommentListener(this);
        blogHolder.menuItem3 = new ItemOpenListener(this);
        blogHolder.menuItem4 = new ImageClickListener(this);
        blogHolder.itemState = new ImageMaskListener(this);
        blogHolder.picture = (XploreImageView) inflate.findViewById(R.id.blog_image);
        blogHolder.nameText = (TextView) inflate.findViewById(R.id.blog_name);
        blogHolder.timeText = (TextView) inflate.findViewById(R.id.blog_time);
        blogHolder.contentText = (TextView) inflate.findViewById(R.id.blog_content);
        blogHolder.row1 = (LinearLayout) inflate.findViewById(R.id.blog_menu_item_row_1);
        blogHolder.followButton = (Button) inflate.findViewById(R.id.blog_menu_item_1);
        blogHolder.countText = (TextView) inflate.findViewById(R.id.blog_menu_item_1_count);
        blogHolder.row1.setOnClickListener(blogHolder.menuItem1);
        blogHolder.followButton.setOnClickListener(blogHolder.menuItem1);
        blogHolder.row2 = (LinearLayout) inflate.findViewById(R.id.blog_menu_item_row_2);
        blogHolder.commentText = (TextView) inflate.findViewById(R.id.blog_menu_item_2);
        blogHolder.repostText = (TextView) inflate.findViewById(R.id.blog_menu_item_repost);
        blogHolder.row2.setOnClickListener(blogHolder.menuItem2);
        blogHolder.commentText.setOnClickListener(blogHolder.menuItem2);
        blogHolder.repostText.setOnClickListener(blogHolder.menuItem2);
        blogHolder.row3 = (LinearLayout) inflate.findViewById(R.id.blog_menu_item_row_3);
        blogHolder.shareButton = (Button) inflate.findViewById(R.id.blog_menu_item_3);
        blogHolder.row3.setOnClickListener(blogHolder.menuItem3);
        blogHolder.shareButton.setOnClickListener(blogHolder.menuItem3);
        blogHolder.avatar = (ImageView) inflate.findViewById(R.id.blog_avatar_image);
        blogHolder.avatar.setOnClickListener(blogHolder.menuItem4);
        // The avatar view gets the full screen width and the 16:9 image height; its taps go to
        // menuItem4, which reports onImageClick.
        blogHolder.avatar.setLayoutParams(new RelativeLayout.LayoutParams(this.screenWidth, this.imageHeight));
        blogHolder.badge = (ImageView) inflate.findViewById(R.id.blog_badge_image);
        blogHolder.actionsLayout = (LinearLayout) inflate.findViewById(R.id.blog_actions_layout);
        blogHolder.footerText = (TextView) inflate.findViewById(R.id.blog_footer);
        blogHolder.row1.setOnClickListener(blogHolder.menuItem1);
        blogHolder.row2.setOnClickListener(blogHolder.menuItem2);
        blogHolder.row3.setOnClickListener(blogHolder.menuItem3);
        // Taps on the picture's mask go to ImageMaskListener, which reports onMaskClick.
        blogHolder.picture.setOnMaskClickListener(blogHolder.itemState);
        blogHolder.avatar.setOnClickListener(blogHolder.menuItem4);
        inflate.setTag(blogHolder);
        return inflate;
    }

    /**
     * Returns a row's holder only while the base adapter's getVisibleView finds the row on screen;
     * otherwise it returns null.
     */
    public BlogHolder getHolder(int i) {
        View visibleView = getVisibleView(i);
        if (visibleView == null) {
            return null;
        }
        return (BlogHolder) visibleView.getTag();
    }

    @Override // com.evvalia.tools.adapter.AbsListViewAdapter
    protected void bindView(View view, int i) {
        BlogModel blogModel = (BlogModel) getItem(i);
        BlogHolder blogHolder = (BlogHolder) view.getTag();
        // Without an item or a holder the row is left as it was, listener positions included.
        if (blogModel == null || blogHolder == null) {
            return;
        }
        // Each click object reports whatever position was stored last, so all five are set on
        // every bind.
        blogHolder.menuItem1.position = i;
        blogHolder.menuItem2.position = i;
        blogHolder.menuItem3.position = i;
        blogHolder.menuItem4.position = i;
        blogHolder.itemState.position = i;
        Blog blog = blogModel.blog;
        blogHolder.nameText.setText(blog.user.nickname);
        blogHolder.timeText.setText(TimeUtils.formatRelativeTime(this.context, blog.dateLong));
        // Visibility 8 is View.GONE and 0 is View.VISIBLE; an empty or null title hides the
        // content text.
        if (blog.title == null || blog.title.length() == 0) {
            blogHolder.contentText.setVisibility(8);
        } else {
            blogHolder.contentText.setVisibility(0);
            setHashtagText(blogHolder.contentText, blog.title);
        }
        // Only type 2 shows the badge.
        if (blog.type == 2) {
            blogHolder.badge.setVisibility(0);
        } else {
            blogHolder.badge.setVisibility(8);
        }
        blogHolder.countText.setText("" + blog.likeCount);
        // The like button's selected state shows whether the user liked the post.
        blogHolder.followButton.setSelected(blogModel.blog.isUserLiked);
        // The actions layout is hidden when the location is null or empty; otherwise it shows the
        // location in footerText.
        if (blog.location == null || blog.location.length() == 0) {
            blogHolder.actionsLayout.setVisibility(8);
        } else {
            blogHolder.footerText.setText(blog.location);
            blogHolder.actionsLayout.setVisibility(0);
        }
        // The comment count appears in repostText only when it is above zero.
        if (blog.commentCount > 0) {
            blogHolder.repostText.setText("" + blog.commentCount);
            blogHolder.repostText.setVisibility(0);
        } else {
            blogHolder.repostText.setVisibility(8);
        }
        // Stored before enqueuePrimary, so the image loader sees the post now bound to this
        // holder.
        blogHolder.blogModel = blogModel;
        this.imageLoader.enqueuePrimary(blogHolder);
    }

    /**
     * A null argument disables the matching callbacks, since every tap checks for null.
     */
    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public void setHashtagListener(HashtagListener hashtagListener) {
        this.hashtagListener = hashtagListener;
    }

    /**
     * Adds one to the post's comment count and shows it at once, but only when the row is on
     * screen with a BlogHolder tag; otherwise neither the model nor any view changes.
     */
    public void incrementCommentCount(int i) {
        BlogModel blogModel = (BlogModel) getItem(i);
        if (blogModel != null) {
            // ListView headers take the first child slots, so the data position is shifted past
            // them.
            if (this.listView instanceof ListView) {
                i += ((ListView) this.listView).getHeaderViewsCount();
            }
            // The child index is the adapter position minus the first visible one: with one
            // header, item 4 and first visible position 2, child 3 is read. getChildAt returns
            // null outside the visible range.
            View childAt = this.listView.getChildAt(i - this.listView.getFirstVisiblePosition());
            if (childAt != null) {
                Object tag = childAt.getTag();
                if (tag != null && (tag instanceof BlogHolder)) {
                    BlogHolder blogHolder = (BlogHolder) tag;
                    blogModel.blog.commentCount++;
                    if (blogModel.blog.commentCount > 0) {
                        blogHolder.repostText.setText("" + blogModel.blog.commentCount);
                        blogHolder.repostText.setVisibility(0);
                        return;
                    }
                    blogHolder.repostText.setVisibility(8);
                }
            }
        }
    }

    /**
     * Returns a visible row's avatar view, which is sized as the post image, using the same header
     * shift and child index as incrementCommentCount. Returns null when the row is off screen or
     * is not a BlogHolder row.
     */
    public View getImageView(int i) {
        if (this.listView instanceof ListView) {
            i += ((ListView) this.listView).getHeaderViewsCount();
        }
        View childAt = this.listView.getChildAt(i - this.listView.getFirstVisiblePosition());
        if (childAt == null) {
            return null;
        }
        Object tag = childAt.getTag();
        if (tag == null || !(tag instanceof BlogHolder)) {
            return null;
        }
        return ((BlogHolder) tag).avatar;
    }
}
