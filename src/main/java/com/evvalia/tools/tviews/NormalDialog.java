/*
 * Builds a confirmation dialog from the normal_dialog layout, with a scrollable title text and
 * optional OK and Cancel buttons. The constructor sizes the window, binds the views and wires
 * NormalOkClickListener and NormalCancelClickListener. Those listeners run the package-visible
 * okListener or cancelListener and then dismiss. setTitle keeps a long title's scroll area at most
 * half the screen tall, and showWithTitle sets the title before showing.
 */
package com.evvalia.tools.tviews;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvalia.ttools.R;

public class NormalDialog extends Dialog {
	private Context context = null;
	private LinearLayout root = null;
	private Button okButton = null;
	private Button cancelButton = null;
	private TextView titleView = null;
	View.OnClickListener okListener = null;
	View.OnClickListener cancelListener = null;
	protected int screenWidth;
	protected int screenHeight;
	private ScrollView titleScrollView = null;
	
	public NormalDialog(Context context) {
		// A null title leaves the layout's own title text in place.
		this(context, R.style.TransparentDialog, null, -1, -1);
	}
	
	public NormalDialog(Context context, String title) {
		this(context, R.style.TransparentDialog, title, -1, -1);
	}
	
	public NormalDialog(Context context, int theme, String title, int width, int height) {
		super(context, theme);
		this.context = context;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Sets the window's content directly; the findViewById calls in bindViews search this
		// content.
		getWindow().setContentView(R.layout.normal_dialog);
		bindViews();
		setListeners();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Any negative width, MATCH_PARENT included, becomes 80% of the screen width; a
		// 720-pixel-wide screen gives 576.
		if (width < 0) {
			width = (int) (screenWidth * 0.8);
		}
		if (height < 0) {
			height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		params.width = width;
		params.height = height;
		getWindow().setAttributes(params);
		// Unlike InputDialog, a null title keeps the title view visible, showing whatever text the
		// layout gives it.
		if (title != null) {
			this.titleView.setText(title);
		}
	}
	
	private void bindViews() {
		root = (LinearLayout) findViewById(R.id.layout);
		okButton = (Button) findViewById(R.id.normal_dialog_ok_button);
		cancelButton = (Button) findViewById(R.id.normal_dialog_cancel_button);
		titleView = (TextView) findViewById(R.id.normal_dialog_title);
		titleScrollView = (ScrollView) findViewById(R.id.normal_dialog_title_scrollview);
	}
	
	private void setListeners() {
		// The null checks let a layout that lacks one of the buttons still build.
		if (okButton != null) {
			okButton.setOnClickListener(new NormalOkClickListener(this));
		}

		if (cancelButton != null) {
			cancelButton.setOnClickListener(new NormalCancelClickListener(this));
		}
	}
	
	public void setWindowType(int type) {
		this.getWindow().setType(type);
	}
	
	public void setOkListener(View.OnClickListener okListener) {
		this.okListener = okListener;
	}
	
	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	
	// Limits the title area to half of the screen height.
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		// Reads the height from the last layout pass, so new text takes effect on the next layout,
		// not now. Before the first layout the height is measured from the new text instead.
		int height = titleScrollView.getHeight();
		if (height == 0) {
			// A window width of zero or below falls back to the full screen width as the measuring
			// bound.
			int width = getWindow().getAttributes().width;
			titleScrollView.measure(View.MeasureSpec.makeMeasureSpec(width > 0 ? width : screenWidth, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height = titleScrollView.getMeasuredHeight();
		}
		// Example: on a 1920-pixel-tall screen, a title measuring 1200 pixels caps the scroll view
		// at 960. Nothing resets this cap, so later, shorter titles keep the 960 height.
		if (height > screenHeight / 2) {
			titleScrollView.getLayoutParams().height = screenHeight / 2;
		}
	}
	
	public void showWithTitle(CharSequence title) {
		// Setting the title before show means that on first show the height check measures the
		// text, because the layout height still reads zero.
		setTitle(title);
		super.show();
	}
	
	/**
	 * colorId is a color resource id, resolved through the context's resources.
	 */
	public void setBackgroundColor(int colorId) {
		if (root != null) {
			root.setBackgroundColor(context.getResources().getColor(colorId));
		}
	}
}
