/*
 * Message dialog with one confirm button, a main text line, a second text view and a progress bar,
 * sized the same way as ConnectingDialog. The constructor shows the given message or a generic I/O
 * error text, showMessage replaces that text and shows the dialog, and setProgress moves the bar.
 * The confirm button is handled by MessageDialogClickListener, which reads mode, confirmListener
 * and confirmDialog; these fields are package-private so it can reach them.
 */
package com.evvalia.tviews;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.xiangpai.R;

public class MessageDialog extends Dialog{

	private Context context = null;
	protected int screenWidth, screenHeight;
	private Button confirmButton = null;
	private TextView messageView = null;
	private TextView subMessageView = null;
	View.OnClickListener confirmListener = null;
	private ProgressBar progressBar = null;
	private String message = null;
	/**
	 * Created in initViews and opened by the click handler in confirm mode.
	 */
	NormalDialog confirmDialog = null;
	private NormalDialog cancelDialog = null;
	
	static int MODE_CONFIRM = 1;
	private static int MODE_CANCEL = 2;
	private static final int DEFAULT_STYLE = 100;
	
	
	private static int defaultMode = 0;
	/**
	 * This starts at defaultMode, which is 0, while MODE_CONFIRM is 1. So a click runs
	 * confirmListener and dismisses the dialog unless mode is set to MODE_CONFIRM.
	 */
	int mode = defaultMode;
	
	public MessageDialog(Context context) {	
		
		this(context, R.style.cm_dialog, null, -1, -1);
	}
	
	public MessageDialog(Context context, String message) {
		
		this(context, R.style.cm_dialog, message, -1, -1);
	}
    
    public MessageDialog(Context context, int theme, String message, int width, int height)
    {
    	super(context, theme);
    	this.context = context;
    	DisplayMetrics dm = context.getResources().getDisplayMetrics();
    	screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        
    	//keep resize window but don't focus on the first edittext.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | 
        		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
     
    	this.getWindow().setContentView(R.layout.dialog_message);
    	initViews();
    	bindListeners();
    	
    	WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        if (width < 0) {
        	// A negative width means 80% of the screen width, so 1080 px gives 864 px; a negative
        	// height means wrap content.
        	width = (int)(screenWidth * 0.8);
        }
        if (height < 0) {
        	height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        lp.width = width;
        lp.height = height;
        getWindow().setAttributes(lp);
        // A null message falls back to the io_error string.
        if (message == null) {
        	messageView.setText(this.context.getString(R.string.io_error));
        } else {
        	messageView.setText(message);
        }
    }

    
    
    public void setWindowType(int windowType) {
    	getWindow().setType(windowType);
    }
    
    public void setConfirmListener(View.OnClickListener listener) {
    	confirmListener = listener;
    }
    
    private void initViews() {
    	confirmButton = (Button) findViewById(R.id.Btn_message_msg_confirm);
    	messageView = (TextView) findViewById(R.id.tv_message_msg_title);
    	subMessageView = (TextView) findViewById(R.id.tv_message_msg_message);
    	progressBar = (ProgressBar) findViewById(R.id.pb);
    	confirmDialog = new NormalDialog(context, context.getString(R.string.dialog_title));
    	cancelDialog = new NormalDialog(context, context.getString(R.string.error_tip));
    }
    
    private void bindListeners() {
    	confirmButton.setOnClickListener(new MessageDialogClickListener(this));
    }
    
	public void showMessage(CharSequence message) {
		
		// setTitle is overridden to write into messageView, so this replaces the constructor's
		// message.
		this.setTitle(message);
    	super.show();
    }
	
	public void setProgress(int progress) {
		// The null check covers a layout without the pb view, where findViewById returns null.
		if (progressBar != null) {
			progressBar.setProgress(progress);
			progressBar.invalidate();
		}
    }
	
	@Override
	public void setTitle(CharSequence title) {
		this.messageView.setText(title);
    }
}
