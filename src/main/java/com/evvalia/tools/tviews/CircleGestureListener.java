package com.evvalia.tools.tviews;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CircleGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final CircleLayout layout;
	CircleGestureListener(CircleLayout layout)
	{
		super();
		this.layout = layout;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if(!layout.rotatable)
			return false;

		// check fling region(quadrants) of the start and end touch points
		int stRegion = CircleLayout.quadrantOf(e1.getX() - layout.viewWidth / 2, layout.viewHeight - e1.getY() - layout.viewHeight / 2);
		int etRegion = CircleLayout.quadrantOf(e2.getX() - layout.viewWidth / 2, layout.viewHeight - e2.getY() - layout.viewHeight / 2);
		// These combinations reverse the sign of the combined velocity so that the rotation
		// follows the swipe direction around the circle.
		if(
			// diagonal-shaped
			((stRegion == 2 && etRegion == 2 && Math.abs(velocityX) < Math.abs(velocityY)) ||
			 // horizontal-shaped, down
			 (stRegion == 3 && etRegion == 3) ||
			 (stRegion == 1 && etRegion == 3) ||
			 // horizontal-shaped, up
			 (stRegion == 4 && etRegion == 4 && Math.abs(velocityX) > Math.abs(velocityY)) ||
			 // across two quadrants
			 (stRegion == 2 && etRegion == 3) ||
			 (stRegion == 3 && etRegion == 2) ||
			 (stRegion == 3 && etRegion == 4) ||
			 (stRegion == 4 && etRegion == 3) ||
			 (stRegion == 2 && etRegion == 4 && layout.sectorTouched[3]) ||
			 (stRegion == 4 && etRegion == 2 && layout.sectorTouched[3])
		  ))
		{
			// The sign is inverted for the listed paths and kept for all others.
			layout.post(new CircleFlingRunnable(layout, -(velocityX + velocityY)));
		}
		else
		{
			layout.post(new CircleFlingRunnable(layout, velocityX + velocityY));
		}
		// Returns true even when no case matched, since every fling posts a runnable.
		return true;
	}

	// a tap either hits an item, the center circle, or nothing
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		// A negative index means no child was hit.
		layout.tappedIndex = layout.pointToChildIndex(e.getX(), e.getY());	// get pressed item index
		if(layout.tappedIndex >= 0)	// tapped on an item
		{
			layout.tappedView = layout.getChildAt(layout.tappedIndex);
			layout.tappedView.setPressed(true);
		}
		else
		{
			//click the center circle
			float posx = layout.viewWidth / 2;
			float posy = layout.viewHeight / 2;
			// The center is a box of childWidth by childHeight; taps there are consumed only
			// when a center listener is set.
			if(e.getX() < posx + layout.childWidth / 2 && 
					e.getX() > posx - layout.childWidth / 2 && 
					e.getY() < posy + layout.childHeight / 2 &&
					e.getY() > posy - layout.childHeight / 2 && 
					layout.centerClickListener != null)
			{
				layout.centerClickListener.onCenterTapped();
				return true;
			}
		}

		// tappedView is not cleared on a miss, so the index is checked as well before reusing it.
		if(layout.tappedIndex >= 0 && layout.tappedView != null)	// click on one item
		{
			CircleLayoutImageView item = (CircleLayoutImageView)layout.tappedView;
			// tapped an item other than the selected one
			if(layout.selectedPosition != layout.tappedIndex)
			{
				layout.adjustChildrenAndSettleItem(item, false);

				// Click and select callbacks fire here only when rotateToCenter is off.
				if(!layout.rotateToCenter)
				{
					if(layout.itemClickListener != null)
						layout.itemClickListener.onItemClicked(layout.tappedView, layout.tappedIndex, layout.tappedView.getId(), item.getName());

					if(layout.itemSelectedListener != null)
						layout.itemSelectedListener.onItemSelected(layout.tappedView, layout.tappedIndex, layout.tappedView.getId(), item.getName());
				}
			}
			else
			{
				// Re-tapping the selected item settles it again and reports a select only, never a
				// click.
				layout.adjustChildrenAndSettleItem(item, false);
				if(layout.itemSelectedListener != null)
					layout.itemSelectedListener.onItemSelected(layout.tappedView, layout.tappedIndex, layout.tappedView.getId(), item.getName());
			}
			return true;
		}
		return super.onSingleTapUp(e);
	}
}
