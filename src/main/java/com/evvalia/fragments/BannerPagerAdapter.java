/*
 * Supplies banner pages to a ViewPager. setItems builds one image view per item and starts its
 * download, and instantiateItem hands back that prebuilt view by position. The view itself is the
 * page key, so isViewFromObject compares by identity. Call refresh after setItems, because
 * setItems alone does not notify the pager.
 */
package com.evvalia.fragments;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvalia.tools.DownloadBitmapTask;
import com.evvalia.tools.tviews.AsyncLoaderImageView;

import java.util.ArrayList;
import java.util.List;

class BannerPagerAdapter extends PagerAdapter {

    private Context context = null;
    private List<BannerItem> items = new ArrayList<BannerItem>();
    private List<AsyncLoaderImageView> views = new ArrayList<AsyncLoaderImageView>();

    public BannerPagerAdapter(Context ctx) {
        context = ctx;
    }

    public BannerItem getItem(int index) {
        return items.get(index);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself rather than a copy. A null list clears the held list in place,
     * which empties the caller's previous list if one was passed.
     */
    public void setItems(List<BannerItem> src) {
        if(src == null) {
            items.clear();
            views.clear();
            return;
        }
        items = src;
        views.clear();
        for(BannerItem item : items) {
            AsyncLoaderImageView imageView = new AsyncLoaderImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(imageView);
            imageView.setAsyncImage(new DownloadBitmapTask(imageView, -1, -1), item.imageUrl);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can still be inside another container, so it is detached before being added here.
        AsyncLoaderImageView iv = views.get(position);
        if (iv.getParent() != container) {
            if (iv.getParent() != null) {
                ViewGroup parent = (ViewGroup) iv.getParent();
                parent.removeView(iv);
            }
            container.addView(iv);
        }
        return iv;
    }

    /**
     * Every page is rebuilt after setItems, so the views of the old list leave the pager.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the container loses the view; it stays in views for reuse.
        container.removeView((View) object);
    }
}
