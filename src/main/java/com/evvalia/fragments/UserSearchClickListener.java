/*
 * A clickable text span on the followed-posts screen that opens the user search screen when
 * tapped; the click ignores both the tapped widget and the URL passed to the ClickableLinkSpan
 * base.
 */
package com.evvalia.fragments;

import android.view.View;

import com.evvalia.activity.community.CommunityUserSearchActivity;
import com.evvalia.tools.ClickableLinkSpan;

class UserSearchClickListener extends ClickableLinkSpan {
    final CommunityAttentionFragment attentionFragment;

    UserSearchClickListener(CommunityAttentionFragment fragment, String url) {
        super(url);
        this.attentionFragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        this.attentionFragment.openActivity(CommunityUserSearchActivity.class);
    }
}
