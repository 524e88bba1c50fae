/*
 * Abstract click listener that carries a list position, starting at -1.
 */
package com.evvalia.adapter.base;

import android.view.View;

public abstract class BaseClickItem implements View.OnClickListener {
	public int position = -1;
}
