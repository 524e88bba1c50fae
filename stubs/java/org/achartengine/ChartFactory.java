/*
 * Stand-in for the AChartEngine chart library (org.achartengine), which is not in the package
 * registry: a small working replacement with the members the app calls. ChartFactory makes the pie
 * chart view of a CategorySeries drawn as DefaultRenderer says (colours, labels, legend, margins).
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {
	public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}
}
