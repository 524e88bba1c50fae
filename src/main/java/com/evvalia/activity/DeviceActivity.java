package com.evvalia.activity;

import com.evvalia.tools.TFragmentActivity;

/**
 * Empty subclass of TFragmentActivity with no members of its own.
 */
public class DeviceActivity extends TFragmentActivity
{
}
