package com.evvalia.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evvalia.tools.tviews.ViewClickListener;

/**
 * Opens the current banner's link in a viewer picked by the system.
 */
class BannerLinkClickListener implements ViewClickListener {

    final CommunityChannelFragment channelFragment;

    BannerLinkClickListener(CommunityChannelFragment fragment) {
        channelFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A tap with no item at the pager's current position, such as on an empty list, does
        // nothing.
        int currentItem = channelFragment.bannerPager.getCurrentItem();
        if (currentItem >= channelFragment.bannerAdapter.getCount()) {
            return;
        }
        BannerItem item = channelFragment.bannerAdapter.getItem(currentItem);
        Uri uri = Uri.parse(item.linkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        channelFragment.startActivity(intent);
    }

}
