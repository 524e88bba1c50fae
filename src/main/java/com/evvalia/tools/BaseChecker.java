/*
 * Abstract base for a check bound to a Context: performCheck runs checkPrecondition and then
 * checkResult, and onStart and onEnd are empty hooks for subclasses.
 */
package com.evvalia.tools;

import android.content.Context;

public abstract class BaseChecker {
	public Context context;

	public BaseChecker(Context c) {
		this.context = c;
	}

	public void performCheck() {
		checkPrecondition();
		checkResult();
	}

	public void onStart() {
	}

	public void onEnd() {
	}

	public abstract boolean checkPrecondition();

	public abstract boolean checkResult();
}
