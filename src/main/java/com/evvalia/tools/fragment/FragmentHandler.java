/*
 * Forwards every message this handler receives to the owning fragment's dispatchMessage, on the
 * handler's looper thread.
 */
package com.evvalia.tools.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 统一的Handler 消息中转站
 *
 */
class FragmentHandler extends Handler {
    final TNormalFragment fragment;

    FragmentHandler(TNormalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.dispatchMessage(msg);
    }
}
