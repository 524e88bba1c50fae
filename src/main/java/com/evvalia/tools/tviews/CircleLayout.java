/*
 * Lays out its children, each cast to CircleLayoutImageView, evenly on a circle around the view
 * centre and lets the user drag them round. onLayout sets the radius, child size, angles and
 * positions. Touch moves feed angle changes from angleAt into rotateChildren, which lays each
 * child out again and reports a new selection when a child enters the slot around targetAngle. On
 * finger lift, adjustChildrenAndSettleItem posts a CircleFlingRunnable to turn the selected child
 * onto targetAngle. currentAngle is shared state that both layout paths advance child by child and
 * carry over between calls.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evvalia.ttools.R;

/**
 * ViewGroup that positions child views on a circle.
 */
public class CircleLayout extends ViewGroup {

	OnCircleItemClickListener itemClickListener = null;
	OnCircleItemSelectListener itemSelectedListener = null;
	CircleCenterListener centerClickListener = null;
	int tappedIndex = -1;
	
	View tappedView = null;
	/**
	 * Child index that getSelectedItem and ACTION_UP look up, so children must keep the positions
	 * onLayout gave them.
	 */
	int selectedPosition = 0;	// current select item position
	
	/**
	 * Angle from angleAt at the previous touch event, in degrees; each move rotates by its
	 * difference from the new one.
	 */
	private double lastAngle;
	private GestureDetector gestureDetector;	

	int viewHeight;
	int viewWidth;
	
	private int maxChildWidth = 0;
	private int maxChildHeight = 0;
	int childWidth = 0;
	int childHeight = 0;
	private int radius = 0;
	private Bitmap backgroundBitmap;
	private Bitmap scaledBitmap;
	private Matrix matrix;
	/**
	 * onTouchEvent indexes this by quadrantOf, so it uses slots 1 to 4; ACTION_DOWN resets all
	 * five.
	 */
	boolean[] sectorTouched;

	/**
	 * False between ACTION_DOWN and ACTION_UP while rotation is on.
	 */
	boolean idle = true;
	float currentAngle = 90; 	// where the first view currently is, in degrees
	float targetAngle = 90; 	// where the first view should normally be, in degrees
	/**
	 * When false, no settle runnable is posted and no selection callback fires; readAttributes
	 * forces it false for a circle that can't rotate.
	 */
	boolean rotateToCenter = true;
	boolean rotatable = true;		// rotateable
	
	public CircleLayout(Context context) {
		this(context, null);
	}
	
	public CircleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(attrs);
	}

	/**
	 * Returns the first child whose bounds strictly contain the point, or -1; points on an edge
	 * miss.
	 */
	int pointToChildIndex(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLeft()<x & child.getRight()>x & child.getTop()<y & child.getBottom()>y) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Moves every child by degrees along the circle. childRot uses float division, so 6 children
	 * give 60 and 7 give about 51.43. At least one child is needed.
	 */
	void rotateChildren(float degrees) {
		int stepNum = getChildCount();
		float childRot = 360f/stepNum;
		
		// One add or subtract of 360 brings the angle back into range while a single move stays
		// under a full turn.
		currentAngle += degrees;
		
		if( currentAngle > 360)
			currentAngle -= 360;
		else if (currentAngle < 0)
			currentAngle += 360;
		
		for (int i=0; i<stepNum; i++) {
			// Adding childRot can pass 360, so each child's angle is wrapped again; e.g. 330 + 60
			// = 390 becomes 30.
			if( currentAngle > 360)
				currentAngle -= 360;
			else if (currentAngle < 0)
				currentAngle += 360;
			
            CircleLayoutImageView child = (CircleLayoutImageView)getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // Centres the child at radius from the view centre; since screen y points down, angles
            // grow clockwise and 90 puts the child straight below the centre.
            int layL = Math.round((float) (viewWidth / 2 - childWidth / 2 + radius * Math.cos(Math.toRadians(currentAngle))));
            int layT = Math.round((float) (viewHeight / 2 - childHeight / 2 + radius * Math.sin(Math.toRadians(currentAngle))));
            
            child.setAngle(currentAngle);

            // the child closest to the target angle becomes the selected one
			if (Math.abs(currentAngle - targetAngle) < (childRot / 2.0f)) {
            	// The listener fires only when the selected position actually changes.
            	if( selectedPosition != child.getPosition()){
                    selectedPosition = child.getPosition();
            		if(itemSelectedListener != null && rotateToCenter)
            			itemSelectedListener.onItemSelected(child, selectedPosition, child.getId(), child.getName());
            	}
            }

            child.layout(layL, layT, layL+childWidth, layT+childHeight);
            currentAngle += childRot;
        }
	}
	 
	/**
	 * Works out the signed start speed a CircleFlingRunnable needs to turn locatedChild onto
	 * targetAngle the shorter way and posts it with boolAnimate negated.
	 */
	void adjustChildrenAndSettleItem(final CircleLayoutImageView locatedChild, boolean boolAnimate) {
		// init the opening speed of the fling runnable
        float startSpeed = 1;
        float speedDistance = 0;
        
        // calculate the distance between current angle & target angle
        if (rotateToCenter) {
            // Takes the gap into 0..360; e.g. target 90 and child at 150 give -60, then 300.
            float diffValue = targetAngle - locatedChild.getAngle();
            if(diffValue < 0)
            	diffValue += 360;
            
            boolean direction = true;	// flag of clock rotation
            
            // Gaps over 180 go the other way: 300 becomes 60 with direction false, so the speed
            // comes out negative.
            if(diffValue > 180){
            	direction = false;	// counter clock rotation
            	diffValue = 360 - diffValue;
            }
            
            // work out the start speed the runnable needs to cover the distance
            while (speedDistance < diffValue) {
            	speedDistance += (startSpeed / 75.0f);
                startSpeed *= 1.0666f;
            }
            
            startSpeed = direction? startSpeed:-startSpeed;

            post(new CircleFlingRunnable(this, startSpeed, !boolAnimate));
        }
	}
	
	/**
	 * Angle of (x, y) around the view centre in 0..360, counted counterclockwise from the right
	 * with y flipped up. asin of the upward offset over the distance gives -90..90, and each
	 * quadrant maps it: a point straight above is 90, one 30 degrees below the right axis is 330.
	 * At the exact centre the distance is zero and the result is NaN.
	 */
	private double angleAt(double x, double y) {
		double sc = Math.hypot(x - viewWidth / 2.0, y - viewHeight / 2.0);
		double angle = 0;
		
		switch (quadrantOf(x - viewWidth / 2.0, viewHeight - y - viewHeight / 2.0)) {
		case 1:
			angle = Math.asin((viewHeight - y - viewHeight / 2.0) / sc) *180 / Math.PI;
			break;
		case 2:
			angle = 180 - Math.asin((viewHeight - y - viewHeight / 2.0) / sc) *180 / Math.PI ;
			break;
		case 3:
			angle = 180 - Math.asin((viewHeight - y - viewHeight / 2.0) / sc) *180 / Math.PI ;
			break;
		case 4:
			angle = 360 + Math.asin((viewHeight - y - viewHeight / 2.0) / sc) *180 / Math.PI ;
			break;
		}
		return angle;
		
	}

	/**
	 * Quadrants 1 to 4 run counterclockwise from the upper right with y up; points on an axis go
	 * to the positive side, e.g. (0, -1) is 4 and (-1, 0) is 2.
	 */
	static int quadrantOf(double x, double y) {
		if (x>=0) {
			return y >= 0 ? 1 : 4;
		}
		else {
			return y >= 0 ? 2 : 3;
		}
	}

	/**
	 * The gesture detector and sector flags are built even when attrs is null; only with attrs are
	 * the angles, rotation flags, background, matrix and drawing set up.
	 */
	protected void readAttributes(AttributeSet attrs) {

		gestureDetector = new GestureDetector(getContext(), new CircleGestureListener(this));

		sectorTouched = new boolean[5];
		sectorTouched[0] = false;
		sectorTouched[1] = false;
		sectorTouched[2] = false;
		sectorTouched[3] = false;
		sectorTouched[4] = false;

		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Circle);
			
			// Sets both where the first child starts and where the selection settles, 90 by
			// default.
			currentAngle = a.getInt(R.styleable.Circle_firstChildPosition, 90);
			targetAngle = currentAngle;
			
			rotateToCenter = a.getBoolean(R.styleable.Circle_rotateToCenter, true);
			
			rotatable = a.getBoolean(R.styleable.Circle_isRotating, true);
			
			if(!rotatable){
				rotateToCenter = false;
			}
			
			if(backgroundBitmap == null){
				int resource = a.getResourceId(R.styleable.Circle_circleBackground, -1);
				// -1 marks the background attribute as absent.
				if(resource != -1) {
					backgroundBitmap = BitmapFactory.decodeResource(getResources(), resource);
				}
			}
			a.recycle();
			
			if(matrix == null) {
				matrix = new Matrix();
			}else {
				matrix.reset();
			}
			
			// A ViewGroup skips onDraw by default, so this is needed for the background bitmap to
			// appear.
			setWillNotDraw(false);
		}
	}
	
	/**
	 * selectedPosition starts at 0, so child 0 counts as selected before any rotation; getChildAt
	 * gives null when no child has that index.
	 */
	public View getSelectedItem() {
		if(selectedPosition >= 0)
			return getChildAt(selectedPosition);
		else return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// Recorded before the early return because angleAt, rotateChildren and onTouchEvent read
		// these sizes even when no background is drawn.
		viewHeight = getHeight();
    	viewWidth = getWidth();
		
		if (backgroundBitmap == null) return;
		
		// The scaled copy is built once and reused on later draws; its side is 2 × (radius +
		// childWidth/4), e.g. radius 100 and childWidth 66 give 232 pixels.
		if (scaledBitmap == null ) {
			matrix = new Matrix();
			float scaledWidth = (float) ((radius + childWidth / 4) * 2) / backgroundBitmap.getWidth();
            float scaledHeight = (float) ((radius + childWidth / 4) * 2) / backgroundBitmap.getHeight();
			
            matrix.postScale(scaledWidth, scaledHeight);
            
            scaledBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), matrix, false);
		}
		
		if(scaledBitmap != null) {
			int xForScaledBitmap = (viewWidth - scaledBitmap.getWidth()) / 2;
	        int yForScaledBitmap = (viewHeight - scaledBitmap.getHeight()) / 2;
	        
	        canvas.rotate(0, viewWidth/2, viewHeight/2);
	        canvas.drawBitmap(scaledBitmap, xForScaledBitmap, yForScaledBitmap, null);
		}
	}
	
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;

        final int count = getChildCount();

    	// Radius is a third of the shorter side and children are squares of radius/1.5; e.g. 600
    	// by 900 gives radius 200 and children of 133.
    	radius = w > h ? h/3:w/3;
		childWidth = (int)(radius / 1.5);
		childHeight = (int)(radius / 1.5);
		
		// Float division as in rotateChildren; with no children the result is never used.
		float rotate = 360f/getChildCount();
		
        // Starts from the current currentAngle so a new layout pass keeps the rotation, and gives
        // each child its index as position for the selection logic.
        for (int i = 0; i < count; i++) {
            CircleLayoutImageView child = (CircleLayoutImageView)getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            if(currentAngle > 360)
    			currentAngle -= 360;
    		else if (currentAngle < 0)
    			currentAngle += 360;
            
            child.setAngle(currentAngle);
            child.setPosition(i);
            
            int layL = Math.round((float) (w / 2 - childWidth / 2 + radius * Math.cos(Math.toRadians(currentAngle))));
            int layT = Math.round((float) (h / 2 - childHeight / 2 + radius * Math.sin(Math.toRadians(currentAngle))));

            child.layout(layL, layT, layL+childWidth, layT+childHeight);
            currentAngle += rotate;
        }

    }
	
	 /**
	  * Measures children twice: first loosely within the parent's width to find the largest child,
	  * then all at exactly that size. The view asks for the largest size, limited by resolveSize,
	  * though onLayout then sizes children from the radius instead.
	  */
	 @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		maxChildWidth = 0;
		maxChildHeight = 0;

        int childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            child.measure(childWidthSpec, childHeightSpec);
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }

        childWidthSpec = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY);
        childHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
        
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            child.measure(childWidthSpec, childHeightSpec);
        }

        setMeasuredDimension(resolveSize(maxChildWidth, widthMeasureSpec),
        		resolveSize(maxChildHeight, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view takes no touches at all.
		if(!isEnabled())
			return false;
		
		// disable rotate procedure in touch event if rotate is prohibited
		if(rotatable){
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				for (int i=0; i<sectorTouched.length; i++) {
					sectorTouched[i] = false;
				}
				idle = false;
				lastAngle = angleAt(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				double angle = angleAt(event.getX(), event.getY());
				// Uses lastAngle - angle because angleAt counts counterclockwise while layout
				// angles grow clockwise on screen; a drag from 0 to 90 counterclockwise rotates by
				// -90, so the children follow the finger.
				rotateChildren((float)(lastAngle-angle));
				
				lastAngle = angle;
				break;
			case MotionEvent.ACTION_UP:
				idle = true;
				// Needs a child at selectedPosition to settle on.
				adjustChildrenAndSettleItem((CircleLayoutImageView)getChildAt(selectedPosition), false);
				break;
			}
		}
		
		// Flags the touched quadrant on every event, even with rotation off; returning true keeps
		// the rest of the gesture coming here.
		sectorTouched[quadrantOf(event.getX()-viewWidth/2, viewHeight - event.getY() - viewHeight / 2)]=true;
		gestureDetector.onTouchEvent(event);

		return true;
	}

	public void setOnCenterClickListener(CircleCenterListener l) {
		centerClickListener = l;
	}

    public void setOnItemClickListener(OnCircleItemClickListener l) {
    	itemClickListener = l;
    }
    
    public void setOnItemSelectedListener(OnCircleItemSelectListener listener){
    	itemSelectedListener = listener;
    }
    
}
