/*
 * Pairs a ListItemAdapter owner with a public AsyncTask slot.
 */
package com.evvalia.tools.adapter;

import android.os.AsyncTask;

public class TaskHolder {
	
	protected TaskHolder(ListItemAdapter owner) {
		this.owner = owner;
	}
	
	final ListItemAdapter owner;
	
	public AsyncTask task;
}
