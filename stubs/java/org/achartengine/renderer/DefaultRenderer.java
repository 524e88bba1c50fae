/*
 * Stand-in for AChartEngine's DefaultRenderer (org.achartengine.renderer): how a chart is drawn:
 * the series renderers (one per slice), the labels (colour, size, with or without the values), the
 * legend and the margins (top, left, bottom, right).
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private boolean displayValues = false;
	private int labelsColor = Color.LTGRAY;
	private float labelsTextSize = 10;
	private float legendTextSize = 12;
	private int[] margins = new int[] { 20, 30, 10, 20 };
	private boolean showLegend = true;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	/** Clicks on the slices are not reported by this stand-in. */
	public void setClickEnabled(boolean enabled) {
	}

	public void setDisplayValues(boolean display) {
		displayValues = display;
	}

	public boolean isDisplayValues() {
		return displayValues;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public float getLegendTextSize() {
		return legendTextSize;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int[] getMargins() {
		return margins;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public boolean isShowLegend() {
		return showLegend;
	}
}
