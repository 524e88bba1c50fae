/*
 * A clickable text span on the followed-posts screen that opens the hot topics screen when tapped;
 * the URL given to the constructor goes only to the ClickableLinkSpan base, and the click ignores
 * it.
 */
package com.evvalia.fragments;

import android.view.View;

import com.evvalia.activity.community.CommunityTopicHotActivity;
import com.evvalia.tools.ClickableLinkSpan;

class HotTopicClickListener2 extends ClickableLinkSpan {
    final CommunityAttentionFragment attentionFragment;

    HotTopicClickListener2(CommunityAttentionFragment fragment, String url) {
        super(url);
        this.attentionFragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        this.attentionFragment.openActivity(CommunityTopicHotActivity.class);
    }
}
