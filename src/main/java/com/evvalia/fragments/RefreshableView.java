package com.evvalia.fragments;

/**
 * Loading and refresh callbacks for a list view.
 */
public interface RefreshableView {
	void showLoading();
	void refreshList();
	void hideLoading();
}
