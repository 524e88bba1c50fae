/*
 * Callback that receives a RangeSeekBar's new minimum and maximum as untyped objects.
 */
package com.evvalia.tools.tviews;

public interface RangeChangeListener {

	public void onRangeChanged(RangeSeekBar rangeSeekBar, Object minValue,
							   Object maxValue);
}
