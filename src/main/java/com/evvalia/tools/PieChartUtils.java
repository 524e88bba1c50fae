/*
 * Builds pie chart views from parallel title and value arrays. createPieChartView trims both
 * arrays to the shorter length. It builds a series of that many slices and a renderer with one
 * colored series renderer per slice, then passes both to ChartFactory.
 */
package com.evvalia.tools;

import android.content.Context;
import android.graphics.Color;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class PieChartUtils {
	public static final int[] DEFAULT_COLORS = new int[] { 0xff5c4af1, 0xff33bbcc, 0xffcccccc };

	public static GraphicalView createPieChart(Context context, String[] titles, double[] values) {
		return createPieChartView(context, titles, values, DEFAULT_COLORS);
	}

	public static GraphicalView createPieChartView(Context context, String[] titles, double[] values, int[] colors) {
		int size = titles.length;
		// The size is the smaller length, so 4 titles with 3 values give 3 slices and the extra
		// title is ignored.
		size = size > values.length ? values.length : size;
		CategorySeries series = buildSeries("", titles, values, size);
		DefaultRenderer renderer = buildRenderer(colors, size);
		return ChartFactory.getPieChartView(context, series, renderer);
	}

	public static CategorySeries buildSeries(String title, String[] titles, double[] values, int size) {
		CategorySeries series = null;
		// A null array gives a null series, and size must not exceed either array's length.
		if (titles != null && values != null) {
			series = new CategorySeries(title);
			for (int i = 0; i < size; i++) {
				series.add(titles[i], values[i]);
			}
		}
		return series;
	}

	public static DefaultRenderer createDefaultRenderer(int size) {
		return buildRenderer(DEFAULT_COLORS, size);
	}

	public static DefaultRenderer buildRenderer(int[] colors, int size) {
		DefaultRenderer renderer = null;
		// Null colors give a null renderer.
		if (colors != null) {
			renderer = new DefaultRenderer();
			renderer.setShowLegend(true);
			renderer.setLegendTextSize(30);

			renderer.setDisplayValues(true);
			renderer.setLabelsTextSize(20);
			renderer.setLabelsColor(Color.BLACK);

			renderer.setClickEnabled(true);
			renderer.setMargins(new int[] { 5, 5, 5, 5 });
			for (int i = 0; i < size; i++) {
				SimpleSeriesRenderer r = new SimpleSeriesRenderer();
				// Colors cycle by index, so 5 slices with the 3 default colors reuse colors 0 and
				// 1 for slices 3 and 4.
				r.setColor(colors[i % colors.length]);
				renderer.addSeriesRenderer(r);
			}
		}
		return renderer;
	}
}
