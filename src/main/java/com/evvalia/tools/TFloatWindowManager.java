/*
 * Puts views on screen as system-alert overlay windows that the user can drag, and tracks them so
 * they can be shown, hidden or removed. checkResult must run first: it creates the view map,
 * fetches the WindowManager, reads the screen size and margins, and builds a black placeholder
 * view. checkPrecondition later removes every tracked window and drops the map. Each added view
 * gets its own MoveTouchListener, which moves the window during a drag and reports a
 * press-and-release without movement to an IOnFloatSingleTouchListener. A null view passed to
 * addFloatView, setViewVisable or removeFloatView stands for the shared placeholder.
 */
package com.evvalia.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class TFloatWindowManager extends BaseChecker
{
	private static final String TAG = TFloatWindowManager.class.getSimpleName();
	
	private WindowManager mWindowManager = null;
	/**
	 * Keys and values are the same view, so the map works as a set that setViewVisable and
	 * removeFloatView look views up in.
	 */
	private Map<View, View> mViewMap = null;
	
	/**
	 * A single instance is used for every call that passes a null view.
	 */
	private RelativeLayout mEmptyView = null;
	private int mWindowWidth = -1;
	private int mWindowHeight = -1;
	
	private int mMarginTop;
	private int mMarginRight;
	
	public TFloatWindowManager(Context context) 
	{
		super(context);
	}

	@Override
	public boolean checkResult() 
	{
		// Every field the add, show and remove methods rely on is created here; if this has not
		// run, they throw NullPointerException on the null map or window manager.
		mViewMap = new HashMap<View, View>();
		mWindowManager = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		
		mWindowWidth = context.getResources().getDisplayMetrics().widthPixels;
		mWindowHeight = context.getResources().getDisplayMetrics().heightPixels;
		
		mMarginTop = context.getResources().getDimensionPixelSize(R.dimen.map_margin_top);
		mMarginRight = context.getResources().getDimensionPixelSize(R.dimen.map_margin_right);
		
		mEmptyView = new RelativeLayout(context);
		mEmptyView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
		return true;
	}

	@Override
	public boolean checkPrecondition() 
	{
		// A null map means teardown already ran or setup never did, so there is nothing to remove.
		if (mViewMap != null)
		{
			// 遍历副本, removeFloatView 会修改 mViewMap
			Iterator iterator = new ArrayList<View>(mViewMap.keySet()).iterator();  
			while(iterator.hasNext())
			{  
				Object key = iterator.next();  
				View v = mViewMap.get(key);
				removeFloatView(v);
			}  
			// removeFloatView has already taken out each entry. Nulling the map makes a second
			// call return straight away.
			mViewMap.clear();
			mViewMap = null;
			return true;
		}
		return true;
	}
	
	public boolean addFloatView(View addedView, int width, int height,
			IOnFloatSingleTouchListener l)
	{
		// Default placement near the top-right corner. With no gravity set, x and y offset the
		// window's centre from the screen's centre. For a 1080x1920 screen, a 300x200 view, a
		// right margin of 20 and a top margin of 40: x = 540 - 150 - 20 = 370 and y = -(960 - 100
		// - 40) = -820.
		int x = mWindowWidth / 2 - width / 2 - mMarginRight;
		int y = -(mWindowHeight / 2 - height / 2 - mMarginTop);
		return addFloatView(addedView, width, height, x, y, l);
	}
	
	public boolean addFloatView(View addedView, int width, int height,
			int pointX, int pointY,
			IOnFloatSingleTouchListener l)
	{
		if (addedView == null)
		{
			addedView = mEmptyView;
		}
		// The window is neither focusable nor touch-modal, so key events and touches outside the
		// view still reach the windows behind it.
		LayoutParams lp = new LayoutParams(
				LayoutParams.TYPE_SYSTEM_ALERT, 
				LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.RGBA_8888);
		lp.width = width;
		lp.height = height;
		
		lp.x = pointX;
		lp.y = pointY;
		
		// The view is registered before addView so the other methods can find it. A fresh listener
		// per view keeps each window's drag state separate.
		mViewMap.put(addedView, addedView);
		addedView.setOnTouchListener(new MoveTouchListener(width, height, l));
		mWindowManager.addView(addedView, lp);
		return true;
	}
	
	/**
	 * 显示或隐藏显示窗口
	 */
	public boolean setViewVisable(View view, boolean visable)
	{
		boolean ret = false;
		if (view == null)
		{
			view = mEmptyView;
		}
		
		// Only views added through this manager are changed; any other view returns false.
		View v = mViewMap.get(view);
		if (v != null)
		{
			v.setVisibility(visable ? View.VISIBLE : View.GONE);
			ret = true;
		}
		
		return ret;
	}
	
	public boolean removeFloatView(View removeView)
	{
		boolean ret = false;
		try
		{
			if (removeView == null)
			{
				removeView = mEmptyView;
			}
			// The map entry and the window are removed together under the view's lock. Any
			// exception is printed and leaves the result false.
			synchronized (removeView)
			{
				if (mViewMap.containsKey(removeView))
				{
					mViewMap.remove(removeView);
					mWindowManager.removeView(removeView);
					ret = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Called on a press and release with no movement. Its return value becomes onTouch's result
	 * for that release event.
	 */
	public interface IOnFloatSingleTouchListener
	{
		boolean onSingleTouch(View v);
	}
	
	/**
	 * 浮动窗口的触摸控制监听者
	 */
	public class MoveTouchListener implements View.OnTouchListener
	{
		// layout窗口上的触摸状态
		private final static int TYPE_NONE = 1;	// 无状态
		private final static int TYPE_DRAG = 2;	// 拖拽状态
		private final static int TYPE_ZOOM = 3; // 缩放状态
		// 记录上次的触摸点
		private PointF mFirstPoint = new PointF();
		// 记录窗口的位置
		private Point mLayoutPoint = new Point();
		// 记录上次触摸点距离,用用于计算页面的缩放比例
		private float mOriginDis = 1.0f;
		private float mNewDis = 1.0f;
		// 记录原始窗口大小
		private int mOriginWidth = 1;
		private int mOriginHeight = 1;
		// 记录缩放比例最大最小值
		private float mMaxZoom = 3.0f;
		private float mMinZoom = 0.5f;

		/**
		 * Set to TYPE_DRAG on the first finger down, to TYPE_ZOOM when a second finger lands more
		 * than 10 px away, and back to TYPE_NONE when an extra finger lifts.
		 */
		private int mMode = TYPE_NONE;

		private boolean mHasMove = false;
		private IOnFloatSingleTouchListener mListener = null;

		private MyScaleAnimation mScaleAnimation = null;

		/**
		 * True only while onSingleTouch runs. The finally block in onTouch clears it after every
		 * event, so it never lasts beyond one call.
		 */
		private boolean mIsDisableMove = false;
		
		public MoveTouchListener(int width, int height, IOnFloatSingleTouchListener l) 
		{
			mOriginWidth = width;
			mOriginHeight = height;
			mListener = l;
		}

	    public boolean onTouch(View v, MotionEvent event) 
	    {
	    	boolean ret = true;
	    	if (mIsDisableMove)
	    	{
	    		Logger.logDebug(TAG, "disable move");
	    		ret = false;
	    	}
			else
	    	{
		    	try 
		    	{
					// 获得标签的布局参数
					LayoutParams vLp = (LayoutParams) v.getLayoutParams();
					// Touches are refused while a scale animation is between its start and end
					// callbacks.
					if (mScaleAnimation != null && mScaleAnimation.isScale())
					{
						return false;
					}
					switch (event.getAction() & MotionEvent.ACTION_MASK) 
					{
						// 触摸按下时
						case MotionEvent.ACTION_DOWN:
							// Raw screen coordinates are used because the view moves with its
							// window. View-relative coordinates would shift under the finger
							// during a drag.
							mHasMove = false;
							// 记录触摸点坐标
							mFirstPoint.set(event.getRawX(), event.getRawY());
							// 记录窗口位置
							mLayoutPoint.set(vLp.x, vLp.y);
							// 标记为拖拽模式
							mMode = TYPE_DRAG;
							Logger.logDebug(TAG, "mMode = " + mMode);
							ret = false;
							break;
						// 松开触摸时,未移动则视为单击
						case MotionEvent.ACTION_UP:
							ret = false;
							// Counts as a tap only if the gesture stayed in drag mode and no move
							// changed the position. Once a second finger has landed and lifted,
							// the mode is no longer DRAG, so no tap fires.
							if (mMode == TYPE_DRAG && !mHasMove)
							{
								if (mListener != null)
								{
									if (!mIsDisableMove)
									{
										Logger.logDebug(TAG, "disable");
										mIsDisableMove = true;
										ret = mListener.onSingleTouch(v);
										if (!ret)
										{
											mIsDisableMove = false;
											Logger.logDebug(TAG, "able");
										}
									}
									
								}
							}
							break;
						// 当屏幕上有两个点被按下时
						case MotionEvent.ACTION_POINTER_DOWN:
							mOriginDis = getPointDistance(event);
							Logger.logDebug(TAG, "mOriginDis = " + mOriginDis);
							// 当触点距离大于10时,认为多点触摸
							if (getPointDistance(event) > 10f) 
							{
								mMode = TYPE_ZOOM;
								Logger.logDebug(TAG, "ZOOM MODE");
							}
							ret = false;
							break;
						// 当屏幕上有触点抬起时,回到无状态
						case MotionEvent.ACTION_POINTER_UP:
							mMode = TYPE_NONE;
							ret = false;
							break;
						// 触摸点移动时
						case MotionEvent.ACTION_MOVE:
							if (mMode == TYPE_DRAG) 
							{
								// The new position is the window's position at ACTION_DOWN plus
								// the finger's total offset. Down at (100, 200) with the window at
								// (370, -820), then the finger at (130, 180): dx is 30, dy is -20,
								// and the window moves to (400, -840).
								int dx = (int) (event.getRawX() - mFirstPoint.x);
								int dy = (int) (event.getRawY() - mFirstPoint.y);
								if (dx != 0 || dy != 0)
								{
									mHasMove = true;
								}
								vLp.x = mLayoutPoint.x + dx;
								vLp.y = mLayoutPoint.y + dy;
								if (!mIsDisableMove)
								{
									mWindowManager.updateViewLayout(v, vLp);
								}
								
							} 
							else if (mMode == TYPE_ZOOM) 
							{
								// Scale is the current finger spread divided by the spread at
								// POINTER_DOWN, clamped to 0.5..3. A spread of 100 px growing to
								// 400 px gives 4, which is stored as 3.
								mNewDis = getPointDistance(event);

								Logger.logDebug(TAG, "newDis = " + mNewDis);
								if (mNewDis > 10f) 
								{
									float scale = mNewDis / mOriginDis;

									if (scale < mMinZoom) 
									{
										scale = mMinZoom;
									}

									if (scale > mMaxZoom) 
									{
										scale = mMaxZoom;
									}
									Logger.logDebug(TAG, "Scale = " + scale);
								}
							}
							ret = false;
							break;
						default:
							ret = false;
							break;
					}
				} 
		    	catch (Exception e) 
		    	{
					// On any exception the event is reported as handled.
					e.printStackTrace();
					ret = true;
				}
		    	finally
		    	{
		    		mIsDisableMove = false;
		    	}
	    	}
			return ret;
	    }
	}
	
	/**
	 * A scale animation that applies its stored layout params to the window when it ends. isScale
	 * is true from its start callback to its end callback.
	 */
	private class MyScaleAnimation extends ScaleAnimation
	{
		private View mView = null;
		private WindowManager.LayoutParams mLp = null;
		private boolean mIsScale = false;
		public MyScaleAnimation(View view, 
				WindowManager.LayoutParams lp,
				float fromX, float toX, float fromY,
				float toY) 
		{
			super(fromX, toX, fromY, toY, 0.5f, 0.5f);
			mView = view;
			mLp = lp;
			setAnimationListener(new Animation.AnimationListener()
			{
				public void onAnimationStart(Animation animation) 
				{
					mIsScale = true;
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) 
				{
					// The view and params are dropped after being applied, so the finished
					// animation keeps no references to them.
					mWindowManager.updateViewLayout(
							mView, mLp);
					mLp = null;
					mView = null;
					mIsScale = false;
				}

			});
		}
		
		public boolean isScale()
		{
			return mIsScale;
		}
	}
	
    /** 
     * 取两个触点的距离
     * 
     * @return 距离
     */
    private float getPointDistance(MotionEvent event) 
    {
        // Reads pointers 0 and 1, so the event must carry at least two. Points (0, 0) and (30, 40)
        // give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return FloatMath.sqrt(x * x + y * y);
    }

    /** 
     * 取两个触点的中点
     * 
     * @param point 记录中点的容器
     * @param event 触摸事件
     */
    private void getMidPoint(PointF point, MotionEvent event) 
    {
        // The midpoint is the average of pointers 0 and 1: (10, 20) and (30, 60) give (20, 40).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);

        point.set(x / 2, y / 2);
    }
}
