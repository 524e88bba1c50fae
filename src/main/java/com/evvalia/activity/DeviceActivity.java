/*
 * An empty subclass of TFragmentActivity that adds no behaviour of its own.
 */
package com.evvalia.activity;

import com.evvalia.tools.activitytools.TFragmentActivity;

public class DeviceActivity extends TFragmentActivity
{
}
