/*
 * Abstract ViewClickCallback that carries a list position, which starts at -1.
 */
package com.evvalia.adapter.base;

import com.evvalia.tools.tviews.ViewClickCallback;

public abstract class BaseSelectableItem implements ViewClickCallback {
	public int position = -1;
}
