/*
 * A ListView subclass that adds nothing: each constructor passes its arguments to the matching
 * ListView constructor.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LevelListView extends ListView{

	public LevelListView(Context context) {
		super(context);
	}
	
	public LevelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LevelListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	
}
