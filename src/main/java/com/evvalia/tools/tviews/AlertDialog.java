/*
 * Builds a custom dialog from the alert_dialog layout, with a title text view and an OK button.
 * The constructor inflates the layout, binds both views, attaches a ButtonClickListener created
 * with this dialog to the button, and then sizes the window. setOkListener only stores a listener
 * in the package-visible clickListener field.
 */
package com.evvalia.tools.tviews;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evvalia.ttools.R;

public class AlertDialog extends Dialog {
	protected int screenWidth;
	protected int screenHeight;
	private Context context = null;
	private Button okButton = null;
	private TextView titleView = null;
    View.OnClickListener clickListener = null;
	
	public AlertDialog(Context context) {
		this(context, R.style.TransparentDialog, null, -1, -1);
	}
	
	/**
	 * Order matters here: the layout must be set before bindViews looks up its views, and
	 * bindListeners needs the okButton that bindViews finds. A negative width becomes 80 percent
	 * of the screen width, so 1080 px gives 864. A negative height becomes WRAP_CONTENT, and a
	 * null title leaves the layout's text.
	 */
	public AlertDialog(Context context, int theme, String title, int width, int height) {
		super(context, theme);
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().setContentView(R.layout.alert_dialog);
		bindViews();
		bindListeners();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if(width < 0) {
			width = (int) (screenWidth * 0.8);
		}
		if(height < 0) {
			height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		lp.width = width;
		lp.height = height;
		getWindow().setAttributes(lp);
		if(null != title) {
			titleView.setText(title);
		}
	}
	
	public AlertDialog(Context context, String title) {
		this(context, R.style.TransparentDialog, title, -1, -1);
	}
	
	private void bindViews() {
		okButton = (Button) findViewById(R.id.alert_ok_button);
		titleView = (TextView) findViewById(R.id.alert_dialog_title);
	}
	
	private void bindListeners() {
		okButton.setOnClickListener(new ButtonClickListener(this));
	}
	
	public void setWindowType(int type) {
		getWindow().setType(type);
	}
	
	public void setOkListener(View.OnClickListener tlistener) {
		this.clickListener = tlistener;
	}

    public void showWithTitle(CharSequence title) {
        setTitle(title);
        super.show();
    }

	/**
	 * Writes to the layout's own title view instead of the platform dialog title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}
}
