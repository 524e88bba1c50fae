/*
 * List adapter for blog article rows. createView builds each row and its ImageHolder; bindView
 * fills the texts from a BlogModel and queues the holder on a MediaThumbAdapter, which loads the
 * image. The loader is built for half the screen width, the same half-width used for the row image
 * height, and clearImages and setPaused control its threads.
 */
package com.evvalia.adapter.blog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.adapter.holder.ImageHolder;
import com.evvalia.adapter.list.image.MediaThumbAdapter;
import com.evvalia.adapter.model.BlogModel;
import com.evvalia.tools.TimeUtils;
import com.evvalia.tools.adapter.AbsListViewAdapter;
import com.evvalia.xiangpai.R;

public class ArticleListAdapter extends AbsListViewAdapter {
    private MediaThumbAdapter imageSizer = null;
    private int screenWidth = -1;

    public ArticleListAdapter(Context context, AbsListView absListView) {
        super(context, absListView);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.imageSizer = new MediaThumbAdapter(displayMetrics.widthPixels / 2);
        this.screenWidth = displayMetrics.widthPixels;
    }

    @Override // com.evvalia.tools.adapter.AbsListViewAdapter
    protected View createView(int i, View view, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.blog_article_row, viewGroup, false);
        ImageHolder imageHolder = new ImageHolder();
        imageHolder.icon = (ImageView) inflate.findViewById(R.id.article_image);
        // The height is a 16:9 box on half the screen width: a 1080-pixel screen gives 540 * 9 /
        // 16 = 303 after integer division.
        imageHolder.icon.getLayoutParams().height = ((this.screenWidth / 2) * 9) / 16;
        imageHolder.titleText = (TextView) inflate.findViewById(R.id.main_title);
        imageHolder.subtitleText = (TextView) inflate.findViewById(R.id.subtitle);
        imageHolder.detailText = (TextView) inflate.findViewById(R.id.detail_title);
        imageHolder.countText = (TextView) inflate.findViewById(R.id.count_title);
        inflate.setTag(imageHolder);
        return inflate;
    }

    public void clearImages() {
        if (this.imageSizer != null) {
            this.imageSizer.stopAndJoin();
        }
    }

    @Override // com.evvalia.tools.adapter.AbsListViewAdapter
    protected void bindView(View view, int i) {
        ImageHolder imageHolder = (ImageHolder) view.getTag();
        BlogModel blogModel = (BlogModel) getItem(i);
        imageHolder.titleText.setText(blogModel.blog.title);
        // The like and comment counts become text by concatenation with an empty string, and
        // countText gets the relative age from dateLong.
        imageHolder.subtitleText.setText("" + blogModel.blog.likeCount);
        imageHolder.detailText.setText("" + blogModel.blog.commentCount);
        imageHolder.countText.setText(TimeUtils.formatRelativeTime(this.context, blogModel.blog.dateLong));
        // The holder carries the model before it is queued, so the loader reads the row's current
        // article. This method assumes the tag and the item are both non-null.
        imageHolder.blogModel = blogModel;
        this.imageSizer.enqueuePrimary(imageHolder);
    }

    /**
     * Passes the paused flag to the loader's stopThreads, as UserFollowAdapter does.
     */
    public void setPaused(boolean z) {
        if (this.imageSizer != null) {
            this.imageSizer.stopThreads(z);
        }
    }
}
