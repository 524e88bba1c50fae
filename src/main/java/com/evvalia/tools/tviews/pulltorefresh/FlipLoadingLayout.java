/*
 * Drives the flip-arrow header or footer from the state calls of LoadingLayout. The arrow turns
 * between its base angle and half a turn further, and a spinner takes its place while refreshing.
 * The pull distance is ignored; only the state changes move the arrow.
 */
package com.evvalia.tools.tviews.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import com.evvalia.ttools.R;

/**
 * An arrow that points the way to pull and flips round once a release would refresh; a spinner
 * replaces it while refreshing.
 */
class FlipLoadingLayout extends LoadingLayout {

    /**
     * Length in milliseconds of each half-turn of the arrow.
     */
    static final int FLIP_ANIMATION_DURATION = 150;

    /**
     * The footer's arrow points the other way.
     */
    private final float baseRotation;

    public FlipLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // The header gets 0 and the footer 180; releaseToRefreshImpl adds 180 to this, so a footer
        // arrow turns from 180 to 360.
        baseRotation = mode == Mode.PULL_FROM_END ? 180f : 0f;
        headerImage.setRotation(baseRotation);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_flip;
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
    }

    @Override
    protected void pullToRefreshImpl() {
        // The animation starts from the arrow's current angle, so a switch back in mid-flip turns
        // it back from where it is.
        headerImage.animate().rotation(baseRotation).setDuration(FLIP_ANIMATION_DURATION);
    }

    @Override
    protected void releaseToRefreshImpl() {
        headerImage.animate().rotation(baseRotation + 180f).setDuration(FLIP_ANIMATION_DURATION);
    }

    @Override
    protected void refreshingImpl() {
        // Stops a running flip so it cannot keep turning the hidden arrow; resetImpl later sets
        // the base angle directly.
        headerImage.animate().cancel();
        headerImage.setVisibility(View.INVISIBLE);
        headerProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void resetImpl() {
        headerImage.setRotation(baseRotation);
        headerImage.setVisibility(View.VISIBLE);
        headerProgress.setVisibility(View.GONE);
    }
}
