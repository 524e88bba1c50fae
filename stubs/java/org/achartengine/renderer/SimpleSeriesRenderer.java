/*
 * Stand-in for AChartEngine's SimpleSeriesRenderer (org.achartengine.renderer): how one series (one
 * pie slice) is drawn, here its colour.
 */
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
	private int color = Color.BLUE;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
