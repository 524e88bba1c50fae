/*
 * Abstract base that only forwards its Context to BaseChecker's constructor.
 */
package com.evvalia.manager.app_file;

import android.content.Context;

import com.evvalia.tools.BaseChecker;

public abstract class BaseFileManager extends BaseChecker{
	public BaseFileManager(Context context){
		super(context);
	}
}
