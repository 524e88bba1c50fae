/*
 * Names the two loading indicator styles. fromValue turns a stored integer into a style, and
 * createLoadingLayout builds the matching LoadingLayout.
 */
package com.evvalia.tools.tviews.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;

public enum LoadingAnimation {
    ROTATE, FLIP;

    static LoadingAnimation getDefault() {
        return ROTATE;
    }

    /**
     * Only 1 gives FLIP; 0 and any unknown value, say 5, give ROTATE.
     */
    static LoadingAnimation fromValue(int value) {
        switch (value) {
            case 1:
                return FLIP;
            case 0:
            default:
                return ROTATE;
        }
    }

    LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        switch (this) {
            case FLIP:
                return new FlipLoadingLayout(context, mode, scrollDirection, attrs);
            case ROTATE:
            default:
                return new RotateLoadingLayout(context, mode, scrollDirection, attrs);
        }
    }
}
