package com.evvalia.fragments;

import android.os.Message;

import com.evvalia.net.ShareManager;

import java.util.List;

/**
 * Loads topics, then adverts, off the main thread. The results are sent as handler messages.
 */
class ChannelLoadThread extends Thread {

    final CommunityChannelFragment channelFragment;

    ChannelLoadThread(CommunityChannelFragment fragment) {
        this.channelFragment = fragment;
    }

    @Override
    public void run() {
        // The first message (-65535) and the last one (-65534) bracket the load. Their meaning is
        // fixed by the fragment's handler.
        channelFragment.handler.sendEmptyMessage(-65535);
        // Fetches up to 30 topics from offset categoryId. Message 4 carries the topics,
        // and message 1 carries the adverts.
        List tags = ShareManager.getTopicsAdmin(channelFragment.categoryId, 30);
        Message msg = Message.obtain(channelFragment.handler, 4, tags);
        msg.sendToTarget();
        List notices = ShareManager.getAdverts();
        msg = Message.obtain(channelFragment.handler, 1, notices);
        msg.sendToTarget();
        channelFragment.handler.sendEmptyMessage(-65534);
    }
}
