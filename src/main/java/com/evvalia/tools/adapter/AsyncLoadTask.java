/*
 * Declares an abstract AsyncTask subtype that adds only a protected no-argument constructor.
 */
package com.evvalia.tools.adapter;

import android.os.AsyncTask;

public abstract class AsyncLoadTask extends AsyncTask {

	protected AsyncLoadTask() {}
}
