/*
 * Single callback that HeaderScrollRunnable invokes once its header scroll stops.
 */
package com.evvalia.tools.tviews.pulltorefresh;

interface OnAnimationEndListener {

    public void onAnimationEnd();

}
