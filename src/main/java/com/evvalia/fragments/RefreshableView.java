/*
 * Contract for screens that can show progress, refresh their list and hide progress.
 */
package com.evvalia.fragments;

public interface RefreshableView {
	void showProgress();
	void refreshList();
	void hideProgress();
}
