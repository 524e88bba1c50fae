/*
 * Each constructor chains to the three-argument one, which passes the double literals 0.0 and 1.0
 * to the parent before the context, attributes and style.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.util.AttributeSet;

public class RangeSeekBarDouble extends RangeSeekBar {
	public RangeSeekBarDouble(Context context) {
		this(context, null);
	}
	
	public RangeSeekBarDouble(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public RangeSeekBarDouble(Context context, AttributeSet attrs, int defStyle) {
		super(0.0, 1.0, context, attrs, defStyle);
	}
}
