/*
 * Builds a text-entry dialog from the input_dialog layout, with a title, an edit field and OK and
 * Cancel buttons. The constructor inflates the layout, binds the views and attaches
 * InputOkClickListener and InputCancelClickListener. Those listeners read the package-visible
 * okListener, cancelListener and input fields, run the caller's listener, hide the keyboard and
 * dismiss. Because the caller's OK listener runs before the dismiss, getInputText called from
 * inside it still sees the typed text.
 */
package com.evvalia.tools.tviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.ttools.R;

public class InputDialog extends Dialog {
	private Context context = null;
	/**
	 * Package-visible so the click listeners can hide the keyboard through this field's window
	 * token.
	 */
	EditText input = null;
	private Button okButton = null;
	private Button cancelButton = null;
	private TextView titleView = null;
	private RelativeLayout rootLayout = null;
	/**
	 * Read at click time, so a listener set after construction still takes effect; null means the
	 * button only closes the dialog.
	 */
	View.OnClickListener okListener = null;
	View.OnClickListener cancelListener = null;
	protected int screenWidth;
	protected int screenHeight;
	
	public InputDialog(Context context, String title) {
		// Passing -1 for width and height selects the defaults: 80% of the screen width and
		// wrap-content height.
		this(context, R.style.TransparentDialog, title, -1, -1);
	}
	
	public InputDialog(Context context, int theme, String title, int width, int height) {
		super(context, theme);
		this.context = context;
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
		
		// Asks for the soft keyboard to appear with the dialog and resizes the window around it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Must come before bindViews, because findViewById searches this content.
		setContentView(R.layout.input_dialog);
		
		bindViews();
		setListeners();
		
		// Replaces the theme's window background with a drawable that has no bitmap, so nothing is
		// painted behind the layout.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Only -1 selects the default; other values, including WRAP_CONTENT (-2), go to the window
		// as given, and MATCH_PARENT cannot be requested because its value is also -1.
		if (width == -1) {
			// For example, a 1080-pixel-wide screen gives a width of 864 pixels.
			width = (int) (screenWidth * 0.8);
		}
		if (height == -1) {
			height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		params.width = width;
		params.height = height;
		getWindow().setAttributes(params);
		// A null title removes the title view from the layout rather than leaving it empty.
		if (title == null) {
			this.titleView.setVisibility(View.GONE);
		} else {
			this.titleView.setText(title);
		}
	}
	
	/**
	 * Works through the view's window token, so the view must be attached to a window for the
	 * keyboard to close.
	 */
	void hideKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.layout);
		input = (EditText) findViewById(R.id.input_edit);
		okButton = (Button) findViewById(R.id.input_ok_button);
		cancelButton = (Button) findViewById(R.id.input_cancel_button);
		titleView = (TextView) findViewById(R.id.input_dialog_title);
	}
	
	private void setListeners() {
		okButton.setOnClickListener(new InputOkClickListener(this));
		cancelButton.setOnClickListener(new InputCancelClickListener(this));
	}
	
	public String getInputText() {
		return input.getText().toString();
	}
	
	public void setOkListener(View.OnClickListener okListener) {
		this.okListener = okListener;
	}
	
	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	
	/**
	 * Overwrites any text typed earlier, so a reused dialog starts again from defaultText.
	 */
	public void showWithText(String defaultText) {
		input.setText(defaultText);
		this.show();
	}
	
	/**
	 * colorId is a color resource id, not a color value; it is resolved through the context's
	 * resources.
	 */
	public void setLayoutColor(int colorId) {
		if (rootLayout != null) {
			rootLayout.setBackgroundColor(context.getResources().getColor(colorId));
		}
	}
	
	public void setTitleColor(int colorId) {
		if (titleView != null) {
			titleView.setTextColor(context.getResources().getColor(colorId));
		}
	}
	
	public void setButtonTextColor(int colorId) {
		if (okButton != null) {
			okButton.setTextColor(context.getResources().getColor(colorId));
		}
		if (cancelButton != null) {
			cancelButton.setTextColor(context.getResources().getColor(colorId));
		}
	}
	
	public void maskInput() {
		if (input != null) {
			input.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	
	/**
	 * Replaces every filter on the field with this single length limit, so filters set earlier are
	 * dropped.
	 */
	public void setMaxLength(int maxLength) {
		if (input != null) {
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(maxLength);
			input.setFilters(filters);
		}
	}
	
	public void setInputType(int type) {
		if (input != null) {
			input.setInputType(type);
		}
	}
}
