/*
 * Routes pull-to-refresh gestures on the followed-posts list: pulling down reloads from the first
 * page and pulling up loads the next page, each on its own thread. If the fragment has no
 * signed-in user, either gesture only shows a toast asking the user to log in and starts no
 * request.
 */
package com.evvalia.fragments;

import com.evvalia.tools.tviews.pulltorefresh.PullRefreshListener;
import com.evvalia.tools.tviews.pulltorefresh.PullToRefreshBase;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class AttentionRefreshListener implements PullRefreshListener {
    final CommunityAttentionFragment attentionFragment;

    AttentionRefreshListener(CommunityAttentionFragment fragment) {
        this.attentionFragment = fragment;
    }

    @Override
    public void onPullDown(PullToRefreshBase refreshView) {
        // The user is read when the gesture happens, so a login made later is picked up on the
        // next pull.
        if (this.attentionFragment.user == null) {
            Logger.showSingleToast(this.attentionFragment.getActivity(), this.attentionFragment.getString(R.string.please_login_first));
        } else {
            new AttentionRefreshThread(this).start();
        }
    }

    @Override
    public void onPullUp(PullToRefreshBase refreshView) {
        if (this.attentionFragment.user == null) {
            Logger.showSingleToast(this.attentionFragment.getActivity(), this.attentionFragment.getString(R.string.please_login_first));
        } else {
            new AttentionLoadMoreThread(this).start();
        }
    }
}
