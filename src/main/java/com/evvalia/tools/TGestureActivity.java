/*
 * A base activity that turns GestureDetector callbacks into directional scroll and fling events
 * for optional listeners. initSdks creates the detector and sets the scroll thresholds from the
 * screen size, and onTouchEvent feeds every touch to the detector. onScroll and onFling test left,
 * right, up and down in that order, stopping at the first listener method that returns true.
 * releaseSdks drops the detector. Subclasses can change the thresholds through the protected
 * fields or override the isScroll and isFling tests.
 */
package com.evvalia.tools;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evvalia.tools.activitytools.TFragmentActivity;
import com.evvalia.tools.util.Logger;

public abstract class TGestureActivity extends TFragmentActivity 
	implements GestureDetector.OnGestureListener
{
	public interface OnScrollListener
	{
		boolean onScrollLeft(MotionEvent e1, 
				MotionEvent e2, 
				float distanceX, 
				float distanceY);
		
		boolean onScrollRight(MotionEvent e1, 
				MotionEvent e2, 
				float distanceX, 
				float distanceY);
		
		boolean onScrollUp(MotionEvent e1, 
				MotionEvent e2, 
				float distanceX, 
				float distanceY);
		
		boolean onScrollDown(MotionEvent e1, 
				MotionEvent e2, 
				float distanceX, 
				float distanceY);
	}
	
	public interface OnFlingListener
	{
		boolean onFlingLeft(MotionEvent e1, 
				MotionEvent e2, 
				float velocityX, 
				float velocityY);
		
		boolean onFlingRight(MotionEvent e1, 
				MotionEvent e2, 
				float velocityX, 
				float velocityY);
		
		boolean onFlingUp(MotionEvent e1, 
				MotionEvent e2, 
				float velocityX, 
				float velocityY);
		
		boolean onFlingDown(MotionEvent e1, 
				MotionEvent e2, 
				float velocityX, 
				float velocityY);
	}
	private static final String TAG = TGestureActivity.class.getSimpleName();
	protected OnScrollListener mOnScrollListener = null;
	protected OnFlingListener mOnFlingListener = null;
	
	/**
	 * Minimum finger travel in pixels from the gesture's first event. These stay zero until
	 * initSdks sets them from the screen size.
	 */
	protected float mLeftScrollAccuracy = 0;
	protected float mRightScrollAccuracy = 0;
	protected float mUpScrollAccuracy = 0;
	protected float mDownScrollAccuracy = 0;
	
	/**
	 * Minimum fling speed in pixels per second, the unit GestureDetector reports velocities in.
	 */
	protected float mLeftFlingAccuracy = 60;
	protected float mRightFlingAccuracy = 60;
	protected float mUpFlingAccuracy = 60;
	protected float mDownFlingAccuracy = 60;
	
	protected GestureDetector mDetector = null;
	protected DisplayMetrics mWindowDisplayMetrics = null;
	
	public void setOnScrollListener(OnScrollListener listener)
	{
		mOnScrollListener = listener;
	}
	
	public void setOnFlingListener(OnFlingListener listener)
	{
		mOnFlingListener = listener;
	}
	
	@Override
	protected boolean initSdks() 
	{
		super.initSdks();
		mDetector = new GestureDetector(this, this);
		mWindowDisplayMetrics = getResources().getDisplayMetrics();
		// Integer division happens before the value is stored as a float. A 1080x1920 screen gives
		// 216 px for sideways scrolls and 192 px for vertical ones.
		mLeftScrollAccuracy = mWindowDisplayMetrics.widthPixels / 5;
		mRightScrollAccuracy = mWindowDisplayMetrics.widthPixels / 5;
		mUpScrollAccuracy = mWindowDisplayMetrics.heightPixels / 10;
		mDownScrollAccuracy = mWindowDisplayMetrics.heightPixels / 10;
		return true;
	}

	@Override
	protected boolean releaseSdks() 
	{
		mDetector = null;
		return super.releaseSdks();
	}

	@Override
	public boolean onScroll(MotionEvent e1, 
			MotionEvent e2, 
			float distanceX, 
			float distanceY) 
	{
		boolean ret = false;
		do
		{
			// A missing event ends the check and returns false.
			if (e1 == null || e2 == null)
			{	
				ret = false;
				break;
			}
			
			if (mOnScrollListener == null)
			{
				break;
			}
			
			// A diagonal move can pass both a horizontal and a vertical test. If the horizontal
			// callback returns false, the vertical ones are still tried.
			if (isScrollLeft(e1, e2))
			{
				if (mOnScrollListener != null)
				{
					if (mOnScrollListener.onScrollLeft(e1, e2, distanceX, distanceY))
					{
						ret = true;
						break;
					}
				}
			}
			
			if (isScrollRight(e1, e2))
			{
				if (mOnScrollListener != null)
				{
					if (mOnScrollListener.onScrollRight(e1, e2, distanceX, distanceY))
					{
						ret = true;
						break;
					}
				}
			}
			
			if (isScrollUp(e1, e2))
			{
				if (mOnScrollListener != null)
				{
					if (mOnScrollListener.onScrollUp(e1, e2, distanceX, distanceY))
					{
						ret = true;
						break;
					}
				}
			}
			
			if (isScrollDown(e1, e2))
			{
				if (mOnScrollListener != null)
				{
					if (mOnScrollListener.onScrollDown(e1, e2, distanceX, distanceY))
					{
						ret = true;
						break;
					}
				}
			}
			
		}while(false);
		
		return ret;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, 
			float velocityX, float velocityY) 
	{
		boolean ret = false;
		do
		{
			if (mOnFlingListener == null)
			{
				break;
			}
			if (isFlingLeft(e1, e2, velocityX, velocityY))
			{
				if (mOnFlingListener != null)
				{
					if (mOnFlingListener.onFlingLeft(e1, e2, velocityX, velocityY))
					{
						ret = true;
						break;
					}
				}
			}
			
			if (isFlingRight(e1, e2, velocityX, velocityY))
			{
				if (mOnFlingListener != null)
				{
					if (mOnFlingListener.onFlingRight(e1, e2, velocityX, velocityY))
					{
						ret = true;
						break;
					}
				}
			}
			
			if (isFlingUp(e1, e2, velocityX, velocityY))
			{
				if (mOnFlingListener != null)
				{
					if (mOnFlingListener.onFlingUp(e1, e2, velocityX, velocityY))
					{
						ret = true;
						break;
					}
				}
			}
			
			if (isFlingDown(e1, e2, velocityX, velocityY))
			{
				if (mOnFlingListener != null)
				{
					if (mOnFlingListener.onFlingDown(e1, e2, velocityX, velocityY))
					{
						ret = true;
						break;
					}
				}
			}
		}while(false);
		
		return ret;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
	    // initSdks must have run first; before it, or after releaseSdks, mDetector is null and
	    // this throws.
	    return mDetector.onTouchEvent(event);
	}

	protected boolean isScrollLeft(MotionEvent e1, MotionEvent e2)
	{
		boolean ret = false;
		// The difference is positive when the finger moved left. Moving from x 800 to 500 gives
		// 300, which is above a 216 threshold.
		if ((e1.getX() - e2.getX()) > mLeftScrollAccuracy)
		{
			Logger.logDebug(TAG, "scroll left e1.x, e2.x = " + e1.getX() + ", " + e2.getX());
			ret = true;
		}
		return ret;
	}
	
	protected boolean isScrollRight(MotionEvent e1, MotionEvent e2)
	{
		boolean ret = false;
		// The difference is negative when the finger moved right, so it is compared with the
		// negated threshold.
		if ((e1.getX() - e2.getX()) < -mRightScrollAccuracy)
		{
			Logger.logDebug(TAG, "scroll right e1.x, e2.x = " + e1.getX() + ", " + e2.getX());
			ret = true;
		}
		return ret;
	}
	
	protected boolean isScrollUp(MotionEvent e1, MotionEvent e2)
	{
		boolean ret = false;
		// Screen y grows downward, so a positive difference means the finger moved up.
		if ((e1.getY() - e2.getY()) > mUpScrollAccuracy)
		{
			ret = true;
		}
		return ret;
	}
	
	protected boolean isScrollDown(MotionEvent e1, MotionEvent e2)
	{
		boolean ret = false;
		if ((e1.getY() - e2.getY()) < -mDownScrollAccuracy)
		{
			ret = true;
		}
		return ret;
	}
	
	protected boolean isFlingLeft(MotionEvent e1, MotionEvent e2, 
			float velocityX, float velocityY)
	{
		boolean ret = false;
		// Only the velocity's sign and size decide the direction; the two events are not read.
		if (velocityX < -mLeftFlingAccuracy)
		{
			ret = true;
		}
		return ret;
	}
	
	protected boolean isFlingRight(MotionEvent e1, MotionEvent e2, 
			float velocityX, float velocityY)
	{
		boolean ret = false;
		if (velocityX > mRightFlingAccuracy)
		{
			ret = true;
		}
		return ret;
	}
	
	protected boolean isFlingUp(MotionEvent e1, MotionEvent e2, 
			float velocityX, float velocityY)
	{
		boolean ret = false;
		// A negative y velocity is upward, since screen y grows downward.
		if (velocityY < -mUpFlingAccuracy)
		{
			ret = true;
		}
		return ret;
	}
	
	protected boolean isFlingDown(MotionEvent e1, MotionEvent e2, 
			float velocityX, float velocityY)
	{
		boolean ret = false;
		if (velocityY > mDownFlingAccuracy)
		{
			ret = true;
		}
		return ret;
	}

}
