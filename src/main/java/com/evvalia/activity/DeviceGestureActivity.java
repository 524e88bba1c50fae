package com.evvalia.activity;

import com.evvalia.tools.TGestureActivity;

/**
 * An abstract, empty subclass of TGestureActivity with no members of its own.
 */
public abstract class  DeviceGestureActivity extends TGestureActivity
{
}
