/*
 * A base FragmentActivity that registers each instance in a static list from onCreate until
 * onDestroy. removeDeviceActivityToMain uses that list to finish activities from the top down. The
 * class also gives the back key to the current fragment first, wraps fragment add and remove
 * transactions, and reports the screen's shape and rotation. Subclasses fill in the empty hooks.
 */
package com.evvalia.tools;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.evvalia.activity.DeviceActivity;
import com.evvalia.tools.fragment.TFragment;
import com.evvalia.tools.ttools.TLog;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TFragmentActivity extends FragmentActivity
{
	/**
	 * Ordered by creation, so the last element is the most recently created activity that has not
	 * been destroyed. One list is shared by all instances.
	 */
	private static List<TFragmentActivity> sActivityList = null;
	protected TFragment mCurrentFragment = null;
	
	protected Bundle mBundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		addActivity();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
	}

	@Override
	protected void onDestroy() 
	{
		if (mBundle != null)
		{
			mBundle.clear();
			mBundle = null;
		}
		// Keeps the list limited to activities not yet destroyed. Removing an activity that
		// removeDeviceActivityToMain already dropped does nothing.
		removeActivity();
		super.onDestroy();
	}

	protected boolean initTools()
	{
		return true;
	}
	
	protected boolean uninitTools()
	{
		return true;
	}
	
	/**
	 * 屏幕宽是否大于屏幕高
	 */
	public boolean isWidthBigThanHeight()
	{
	    DisplayMetrics metrics = getResources().getDisplayMetrics();
	    
	    // Equal width and height returns false.
	    if(metrics.widthPixels > metrics.heightPixels)
	    {
	        return true;
	    }
	    return false;
	}
	
	public int getRotation()
	{
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		return rotation;
	}

	@Override
	public void startActivity(Intent intent) 
	{
		super.startActivity(intent);
	}

	private void addActivity()
	{
		if (sActivityList == null)
		{
			sActivityList = new ArrayList<TFragmentActivity>();
		}
		sActivityList.add(this);
	}
	
	private void removeActivity()
	{
		if (sActivityList != null)
		{
			sActivityList.remove(this);
		}
	}
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) 
	{
		super.startActivityForResult(intent, requestCode, options);
	}
	
	/**
	 * Subclasses return true so that removeDeviceActivityToMain finishes them along with
	 * DeviceActivity instances.
	 */
	public boolean needOurWifi()
	{
		return false;
	}
	
	public static void removeDeviceActivityToMain()
	{
		TLog.d("fragment activity", "removeActivityStackToMain");
		if (sActivityList != null && sActivityList.size() != 0)
		{
			int index = -1;
			int size = 0;
			TFragmentActivity fa = null;
			// Pops from the top while the top activity is a DeviceActivity or needs our Wi-Fi, and
			// stops at the first other activity. With [Main, A(device), B(wifi)] it finishes B,
			// then A, and leaves Main. Each pass either removes one entry or breaks, so the loop
			// always ends.
			while(true)
			{
				size = sActivityList.size();
				index = size - 1;
				if (index < 0)
				{
					break;
				}
				fa = sActivityList.get(index);
				if (fa instanceof DeviceActivity
						|| fa.needOurWifi())
				{
					TLog.d("fragment activity", "fa finish = " + fa);
					fa.finish();
					sActivityList.remove(index);
				}
				else
				{
					break;
				}
			}
		}
	}

	@Override
	public void finish() 
	{
		super.finish();
	}
	
	protected void setupViews()
	{
		
	}
	
	protected void setListeners()
	{
		
	}
	
	public boolean addFragment(int fId, TFragment fragment)
    {
    	return addFragment(fId, fragment, null);
    }
	
	public boolean addFragment(int fId, TFragment fragment, String tag)
	{
		try
		{
			getSupportFragmentManager().beginTransaction()
			.add(fId, fragment, tag).commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Returns false whether or not the commit succeeded; a failure only prints a stack trace.
		return false;
	}
	
	protected boolean removeFragment(TFragment fragment)
	{
		try
		{
			getSupportFragmentManager().beginTransaction()
			.remove(fragment).commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void onBackPressed() 
	{
		// The current fragment handles back first. Default back handling runs only when there is
		// no current fragment or it returns false.
		if (mCurrentFragment == null || !mCurrentFragment.onBackPressed())
		{
			super.onBackPressed();
		}
	}
}
