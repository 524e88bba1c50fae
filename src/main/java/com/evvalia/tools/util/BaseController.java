/*
 * Base for controllers that hold an Android Context; runChecks calls isEnabled and then
 * isSupported and discards both results, and onStart and onStop do nothing unless overridden.
 */
package com.evvalia.tools.util;

import android.content.Context;

public abstract class BaseController {
	protected Context context;
	
	public BaseController(Context context) {
		this.context = context;
	}
	
	public void runChecks() {
		isEnabled();
		isSupported();
	}
	
	public abstract boolean isSupported();
	public abstract boolean isEnabled();
	
	public void onStart() {
		
	}
	
	public void onStop() {
		
	}
}
