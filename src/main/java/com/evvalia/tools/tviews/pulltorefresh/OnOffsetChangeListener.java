/*
 * Receives offset changes with a mode flag, either MODE_NONE or MODE_ACTIVE, alongside the offset.
 */
package com.evvalia.tools.tviews.pulltorefresh;

public interface OnOffsetChangeListener {

    // 空闲状态
    public static final int MODE_NONE = 0;
    // 正在滑动
    public static final int MODE_ACTIVE = 1;

    public abstract void onOffsetChanged(int mode, int offset);

}
