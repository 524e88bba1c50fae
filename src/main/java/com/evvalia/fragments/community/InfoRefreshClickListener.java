/*
 * Retry callback for the user info screen: a click asks CommunityUserInfoFragment to run
 * showAvatar again.
 */
package com.evvalia.fragments.community;

import android.view.View;

import com.evvalia.tools.tviews.ViewClickCallback;

class InfoRefreshClickListener implements ViewClickCallback {
    final CommunityUserInfoFragment fragment;

    InfoRefreshClickListener(CommunityUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 点击重试
        fragment.showAvatar();
    }
}
