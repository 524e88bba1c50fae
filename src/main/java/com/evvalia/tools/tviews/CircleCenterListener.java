package com.evvalia.tools.tviews;

/*Callback when the center be tapped or clicked.*/
public interface CircleCenterListener
{
	/**
	 * Called from single-tap handling when the tap lands inside the center box.
	 */
	public abstract void onCenterTapped();
}
