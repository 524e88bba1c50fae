/*
 * Holds data for one item of a circle layout: the name is read once from XML at construction,
 * while angle and position start at zero and are only changed through their setters by the code
 * that arranges the items.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evvalia.ttools.R;

/**
 * Item of a CircleLayout: its name (attribute "name"), its angle on the circle in degrees and
 * its position among the layout's children.
 */
public class CircleLayoutImageView extends ImageView {
	private String name = null;
	private float angle = 0;
	private int position = 0;

	public CircleLayoutImageView(Context context) {
		this(context, null);
	}

	public CircleLayoutImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleLayoutImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			// The styled attribute array is recycled straight after the one read; name stays null
			// when the view is built without attributes or the attribute is absent.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleLayoutImageView);
			name = a.getString(R.styleable.CircleLayoutImageView_name);
			a.recycle();
		}
	}

	public String getName() {
		return name;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
