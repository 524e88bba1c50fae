/*
 * A fit-centred ImageView on black whose touches go to a MatrixTouchListener, with a gesture
 * detector driven by a MatrixGestureListener that shares that same listener. Setting a bitmap
 * stores the matrix the view then applies and derives two ratios from it.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

public class MatrixImageView extends ImageView{
	final static private String TAG = "MatrixImageView";
	Matrix imageMatrix = new Matrix();
	float widthRatio, heightRatio;
	
	GestureDetector gestureDetector;
	
	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		MatrixTouchListener onTouchListener = new MatrixTouchListener(this);
		setOnTouchListener(onTouchListener);
		gestureDetector = new GestureDetector(this.getContext(), new MatrixGestureListener(this, onTouchListener));
		setBackgroundColor(Color.BLACK);
		setScaleType(ScaleType.FIT_CENTER);
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		
		imageMatrix.set(getImageMatrix());
    	float[] matrixValues = new float[9];
    	imageMatrix.getValues(matrixValues);
    	// Values 0 and 4 are the x and y scales and 5 the y offset; e.g. width 1080 at scale 2
    	// gives 540, and height 1920 with offset 160 at scale 2 gives 800.
    	widthRatio = this.getWidth() / matrixValues[0];
    	heightRatio = (this.getHeight() - matrixValues[5] * 2) / matrixValues[4];
	}



}
