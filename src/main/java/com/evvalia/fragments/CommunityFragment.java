/*
 * Base for community pages; categoryId, default 0, is read by the hot timeline fetch.
 */
package com.evvalia.fragments;

public class CommunityFragment extends WifiFragment {
	public int categoryId = 0;
}
