package com.evvalia.tools.tviews.pulltorefresh;

import android.view.animation.Interpolator;

/**
 * Animates the header scroll from fromY to toY by reposting itself on the view each frame.
 */
final class HeaderScrollRunnable implements Runnable {

    final PullToRefreshBase refreshableView;

    private final int fromY;

    private final Interpolator interpolator;
    private final long duration;


    private boolean running = true;

    private long startTime = -1;
    private int currentY = -1;
    private final int toY;

    private OnAnimationEndListener listener;

    /**
     * duration must be greater than zero, or the long division in run() throws.
     */
    public HeaderScrollRunnable(PullToRefreshBase refreshView, int fromY, int toY, long duration, OnAnimationEndListener listener) {

        refreshableView = refreshView;
        this.fromY = fromY;
        this.toY = toY;
        interpolator = refreshableView.scrollInterpolator;
        this.duration = duration;
        this.listener = listener;
    }

    /**
     * This only stops future frames. A frame already executing still finishes.
     */
    public void cancel() {
        running = false;
        refreshableView.removeCallbacks(this);
    }

    public void run() {

        /*
         * Only set startTime if this is the first time we're starting,
         * else actually calculate the Y delta
         */
        if (startTime == -1) {
            // The first pass only records the start time. currentY stays at -1, so when toY is -1
            // the animation ends at once without scrolling.
            startTime = System.currentTimeMillis();
        } else {

            /*
             * Elapsed time is scaled to the range 0..1000 in long arithmetic
             */
            long currentTime = Math.max(Math.min((System.currentTimeMillis() - startTime) * 1000L / duration, 1000L), 0L);

            // Example: duration 200 ms with 100 ms elapsed gives 500, so the interpolator is
            // sampled at 0.5.
            int deltaY = Math.round((fromY - toY) * interpolator.getInterpolation((float)currentTime / 1000));
            currentY = fromY - deltaY;
            refreshableView.setHeaderScroll(currentY);
        }

        // If we're not at the target Y, keep going...
        if (running && toY != currentY) {
            // Keeps reposting until currentY reaches toY or cancel() clears running. The listener,
            // if set, is told once either way.
            PostUtils.postRunnable(refreshableView, this);
        } else {
            if (null != listener) {
                listener.onAnimationEnd();
            }
        }
    }

}
