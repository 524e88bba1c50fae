/*
 * Two-value enum that LoadingAnimation passes to loading layouts as their scroll direction.
 */
package com.evvalia.tools.tviews.pulltorefresh;

/**
 * 下拉刷新列表支持的滚动方向，垂直方向还是水平方向
 */
public enum Orientation {
    VERTICAL, HORIZONTAL;
}
