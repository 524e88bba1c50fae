package com.evvalia.tviews;

/**
 * One entry of VideoFilterScrollView: its label, the drawables shown when it is not selected and
 * when it is, and the name of the filter it applies.
 */
public class FilterItem {

	public String name = null;
	/**
	 * These are drawable resource ids; 0 is never a valid resource id.
	 */
	public int normalIcon = 0;
	public int selectedIcon = 0;
	public String filterName = null;

	public FilterItem(String name, int normalIcon, int selectedIcon, String filterName) {
		this.name = name;
		this.normalIcon = normalIcon;
		this.selectedIcon = selectedIcon;
		this.filterName = filterName;
	}
}
