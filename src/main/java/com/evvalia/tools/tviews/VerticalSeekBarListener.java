/*
 * Callbacks for a VerticalSeekBar drag: start, each progress change with a from-user flag, and
 * stop.
 */
package com.evvalia.tools.tviews;

public interface VerticalSeekBarListener {
	public void onStartTracking(VerticalSeekBar v);

	public void onProgressChanged(VerticalSeekBar v, int progress, boolean fromuser);

	public void onStopTracking(VerticalSeekBar v);
}
