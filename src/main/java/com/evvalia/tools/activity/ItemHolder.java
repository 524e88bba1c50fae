package com.evvalia.tools.activity;

import com.evvalia.tools.tviews.AsyncLoaderImageView;

//for file item view
class ItemHolder{
	
	/**
	 * Image view of one file cell, cached to avoid repeated findViewById calls.
	 */
	public AsyncLoaderImageView image = null;

}
