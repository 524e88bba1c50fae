/*
 * Pull modes with integer codes, where BOTH (0x3) is the two single-direction codes combined;
 * fromValue decodes a code and the can/is methods tell which edges may be pulled.
 */
package com.evvalia.tools.tviews.pulltorefresh;

public enum Mode {

    /**
     * 无刷新模式
     */
    DISABLED (0x0),

    /**
     * 只支持顶部一般为下拉刷新
     */
    PULL_FROM_START (0x1),

    /**
     * 只支持底部，一般为上拉加载更多
     */
    PULL_FROM_END (0x2),

    /**
     * 支持顶部和底部
     */
    BOTH (0x3),

    /**
     * 只支持手动刷新
     */
    MANUAL_REFRESH_ONLY (0x4);


    /**
     * Public, non-final statics shared across the process, so any caller may reassign them.
     */
    public static Mode defaultMode = Mode.PULL_FROM_START;
    public static Mode defaultEndMode = Mode.PULL_FROM_END;


    private int value;

    Mode (int value) {
        this.value = value;
    }

    static Mode getDefault () {
        return PULL_FROM_START;
    }

    /**
     * Linear search by code; an unmatched code such as 7 returns PULL_FROM_START.
     */
    static Mode fromValue (int intValue) {
        for (Mode value : values()) {
            if (intValue == value.getIntValue()) {
                return value;
            }
        }

        return getDefault();
    }

    boolean isPullToRefreshEnabled () {
        return this != DISABLED && this != MANUAL_REFRESH_ONLY;
    }

    public boolean canPullFromStart () {
        return this == BOTH || this == PULL_FROM_START;
    }

    /**
     * MANUAL_REFRESH_ONLY counts here even though isPullToRefreshEnabled returns false for it.
     */
    public boolean canPullFromEnd () {
        return this == BOTH || this == PULL_FROM_END || this == MANUAL_REFRESH_ONLY;
    }

    int getIntValue () {
        return value;
    }
}
