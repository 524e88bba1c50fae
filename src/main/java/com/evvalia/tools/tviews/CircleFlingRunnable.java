package com.evvalia.tools.tviews;

/**
 * Continue rotating CircleLayout at the given velocity, decaying it on every step.
 */
class CircleFlingRunnable implements Runnable
{
	private float velocity;
	float angleStep;
	boolean pendingSettle;
	final CircleLayout layout;

	public CircleFlingRunnable(CircleLayout layout, float velocity)
	{
		this(layout, velocity, true);
	}

	/*if pendingSettle set, CircleFlingRunnable would try to settle after fling finished*/
	public CircleFlingRunnable(CircleLayout layout, float velocity, boolean pendingSettle)
	{
		this.layout = layout;
		this.pendingSettle = true;
		this.velocity = velocity;
		// Float division, as in CircleLayout, so 7 children give a step of about 51.43 degrees.
		this.angleStep = 360f / layout.getChildCount();
		this.pendingSettle = pendingSettle;
	}

	public void run()
	{
		// Below a speed of 5, or with rotation disabled, the fling stops and may settle.
		if(Math.abs(velocity) > 5 && layout.idle)
		{
			if(layout.rotateToCenter)
			{
				// slow enough and close to an item position: stop here without settling
				if(Math.abs(velocity) < 200 && (Math.abs(layout.currentAngle - layout.targetAngle) % angleStep) < 2)
				{
					return;
				}
				else
				{
					// Each frame turns by velocity/75 degrees, so 1500 gives 20 degrees, then the
					// velocity shrinks by about 6 percent.
					layout.rotateChildren(velocity / 75);
					velocity /= 1.0666f;
					// processed velocity decays
					layout.post(this);
					return;
				}
			}
			else
			{
				// rotate children around center
				layout.rotateChildren(velocity / 75);
				// processed velocity decays
				velocity /= 1.0666f;
				layout.post(this);
				return;
			}
		}

		if(pendingSettle) // settle selected item to default position
		{
			pendingSettle = false;
			// Settling runs once; the flag is cleared first so a repost cannot repeat it.
			layout.adjustChildrenAndSettleItem((CircleLayoutImageView)layout.getChildAt(layout.selectedPosition), true);
		}
	}
}
