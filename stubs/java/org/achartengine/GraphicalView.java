/*
 * Stand-in for AChartEngine's GraphicalView (org.achartengine): a View that draws the pie of a
 * CategorySeries: one slice per value, its angle the value's share of the total, in the colour of
 * the series renderer at its index; the labels (with the values when the renderer displays them)
 * beside the slices and, when the renderer shows a legend, a colour key below the pie.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {
	private final CategorySeries series;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
		super(context);
		this.series = series;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] margins = renderer.getMargins();
		float left = margins[1];
		float top = margins[0];
		float right = getWidth() - margins[3];
		float bottom = getHeight() - margins[2];
		int count = series.getItemCount();
		float legendHeight = renderer.isShowLegend() ? count * renderer.getLegendTextSize() * 1.5f : 0;
		double total = 0;
		for (int i = 0; i < count; i++) {
			total += series.getValue(i);
		}
		// the pie is a circle in the space above the legend, leaving room for the labels
		float labelRoom = renderer.getLabelsTextSize() * 2;
		float radius = Math.min(right - left, bottom - legendHeight - top) / 2 - labelRoom;
		float cx = (left + right) / 2;
		float cy = top + (bottom - legendHeight - top) / 2;
		if (radius <= 0 || total <= 0) {
			return;
		}
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setTextSize(renderer.getLabelsTextSize());
		float start = -90;
		for (int i = 0; i < count; i++) {
			float sweep = (float) (series.getValue(i) / total * 360);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(colorOf(i));
			canvas.drawArc(oval, start, sweep, true, paint);
			double middle = Math.toRadians(start + sweep / 2);
			String label = series.getCategory(i)
					+ (renderer.isDisplayValues() ? " " + series.getValue(i) : "");
			float x = (float) (cx + (radius + labelRoom / 2) * Math.cos(middle));
			float y = (float) (cy + (radius + labelRoom / 2) * Math.sin(middle));
			paint.setColor(renderer.getLabelsColor());
			paint.setTextAlign(Math.cos(middle) < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
			canvas.drawText(label, x, y, paint);
			start += sweep;
		}
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(renderer.getLegendTextSize());
		for (int i = 0; renderer.isShowLegend() && i < count; i++) {
			float size = renderer.getLegendTextSize();
			float y = bottom - legendHeight + i * size * 1.5f;
			paint.setColor(colorOf(i));
			canvas.drawRect(left, y, left + size, y + size, paint);
			paint.setColor(renderer.getLabelsColor());
			canvas.drawText(series.getCategory(i), left + size * 1.5f, y + size * 0.85f, paint);
		}
	}

	private int colorOf(int index) {
		return renderer.getSeriesRendererAt(index).getColor();
	}
}
