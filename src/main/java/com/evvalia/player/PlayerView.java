package com.evvalia.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evvalia.player.view.GLFrameSurface;

/**
 * The player's view: a layout holding the GL surface that decoded YUV frames are drawn on.
 */
public class PlayerView extends RelativeLayout {

	private GLFrameSurface mSurface = null;

	public PlayerView(Context context) {
		// Views made in code go through the two-argument constructor, so both paths add the
		// surface.
		this(context, null);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSurface = new GLFrameSurface(context);
		// The surface fills the whole layout, and getSurface always returns this same instance.
		addView(mSurface, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	public GLFrameSurface getSurface() {
		return mSurface;
	}
}
