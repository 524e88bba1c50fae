/*
 * Callback contract for MultipySeekBar: start and stop of touch tracking, and progress changes
 * flagged as user-made or not.
 */
package com.evvalia.tools.tviews;

public interface MultipySeekBarListener {
	public void onStartTrackingTouch(MultipySeekBar multipySeekBar);
	public void onStopTrackingTouch(MultipySeekBar multipySeekBar);
	public void onProgressChanged(MultipySeekBar multipySeekBar, int progress, boolean fromUser);
}
