/*
 * Turns the image as the pull grows and, once refreshing, spins it without end until reset. The
 * label changes come from LoadingLayout, so the pull and release hooks do nothing here.
 */
package com.evvalia.tools.tviews.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.evvalia.ttools.R;

/**
 * The image turns with the pull and spins while refreshing.
 */
class RotateLoadingLayout extends LoadingLayout {

    static final int ROTATION_ANIMATION_DURATION = 1200;

    private final Animation rotateAnimation;

    public RotateLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // Two full turns about the image centre in each 1200 ms cycle. The cycle restarts forever,
        // and the linear interpolator keeps the speed even across each restart.
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        // Example: a pull of half the content size gives 45 degrees; the angle keeps growing past
        // 90 when the pull goes beyond the content size.
        headerImage.setRotation(scaleOfLayout * 90f);
    }

    @Override
    protected void pullToRefreshImpl() {
    }

    @Override
    protected void releaseToRefreshImpl() {
    }

    @Override
    protected void refreshingImpl() {
        headerImage.startAnimation(rotateAnimation);
    }

    @Override
    protected void resetImpl() {
        // The spin is a view animation laid over the rotation property, so both are cleared to
        // bring the image back upright.
        headerImage.clearAnimation();
        headerImage.setRotation(0f);
    }
}
