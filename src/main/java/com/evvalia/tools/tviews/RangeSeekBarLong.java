/*
 * Constructors chain to the three-argument one, which passes the long literals 0L and 100L to the
 * parent ahead of the context, attributes and style.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.util.AttributeSet;

public class RangeSeekBarLong extends RangeSeekBar{
	public RangeSeekBarLong(Context context) {
		this(context, null);
	}
	
	public RangeSeekBarLong(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public RangeSeekBarLong(Context context, AttributeSet attrs, int defStyle) {
		super(0L, 100L, context, attrs, defStyle);
	}
}
