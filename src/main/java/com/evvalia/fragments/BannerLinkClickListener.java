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
        // This needs the adapter to hold an item at the pager's current position. An empty list
        // would throw here.
        int currentItem = channelFragment.bannerPager.getCurrentItem();
        BannerItem item = channelFragment.bannerAdapter.getItem(currentItem);
        Uri uri = Uri.parse(item.linkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        channelFragment.startActivity(intent);
    }

}
