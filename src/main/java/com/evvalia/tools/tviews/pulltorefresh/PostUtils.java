package com.evvalia.tools.tviews.pulltorefresh;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Runs a runnable on the view at the next animation frame.
 */
final class PostUtils {

    private PostUtils() {
    }

    /**
     * The runnable runs later, on the view's thread, not during this call.
     */
    static void postRunnable(View view, Runnable runnable) {
        ViewCompat.postOnAnimation(view, runnable);
    }
}
