/*
 * Callback receiving the view, its new State and a recommended Mode.
 */
package com.evvalia.tools.tviews.pulltorefresh;

public interface OnStateChangeListener {

    public void onStateChanged(PullToRefreshBase refreshView, State state, Mode recommendMode);
}
