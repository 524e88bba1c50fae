/*
 * Parameterless callback fired when a refresh begins, with no arguments.
 */
package com.evvalia.tools.tviews.pulltorefresh;

public interface OnRefreshStartListener {

    public void onRefreshStart();
}
