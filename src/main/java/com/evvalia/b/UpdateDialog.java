/*
 * A dialog that downloads an APK and then launches the package installer. startDownload runs a
 * DownloadThread with this dialog as its listener. The listener callbacks fire on that thread and
 * post messages to a ProgressHandler, which updates the views on the thread that built the dialog.
 * state moves from idle to downloading to finished, or back to idle on cancel, and the confirm
 * button's listener reads it to choose between asking to cancel and dismissing.
 */
package com.evvalia.b;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.xiangpai.R;

import java.io.File;

public class UpdateDialog extends Dialog implements DownloadListener {
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_SET_PROGRESS = 2;
	private static final int MAX_PROGRESS = 100;

	private static int STATE_IDLE = 0;

	static int STATE_DOWNLOADING = 1;
	private static int STATE_FINISHED = 2;

	private Context context = null;
	private Button confirmButton = null;
	private TextView titleView = null;
	
	/**
	 * Package-visible so that ProgressHandler and the click listeners can reach them.
	 */
	TextView sizeText = null;
	View.OnClickListener clickListener = null;
	ProgressBar progressBar = null;
	private String apkPath = null;
	NormalDialog cancelConfirmDialog = null;
	private NormalDialog alertDialog = null;
	int state = STATE_IDLE;
	protected DownloadThread downloadThread = null;
	/**
	 * Created during construction, so messages are handled on the constructing thread's looper.
	 */
	private Handler handler = new ProgressHandler(this);
	
	protected int screenWidth;
	protected int screenHeight;

	public UpdateDialog(Context context) {
		this(context, R.style.FilterDialog, null, -1, -1);
	}

	public UpdateDialog(Context context, String title) {
		this(context, R.style.FilterDialog, title, -1, -1);
	}

	public UpdateDialog(Context context, int style, String title,
			int width, int height) {
		super(context, style);
		
		this.context = context;
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The layout must be set before bindViews, whose findViewById calls look up views in it;
		// bindListeners then needs those views and cancelConfirmDialog.
		getWindow().setContentView(R.layout.tool_dialog_update);
		bindViews();
		
		bindListeners();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		
		// A negative width means 80% of the screen, e.g. 864 px on a 1080 px display; a negative
		// height wraps the content.
		int cW = width < 0 ? (int) (screenWidth * 0.8)
				: width;
		int cH = height < 0 ? WindowManager.LayoutParams.WRAP_CONTENT
				: height;
		lp.width = cW;
		lp.height = cH;
		getWindow().setAttributes(lp);
		
		if (title != null) {
			titleView.setText(title);
		} 
	}
	
	private void bindViews() {
		confirmButton = (Button)findViewById(R.id.dialog_update_confirm_button);
		titleView = (TextView)findViewById(R.id.dialog_update_title);
		sizeText = (TextView)findViewById(R.id.dialog_update_size);
		progressBar = (ProgressBar)findViewById(R.id.dialog_progress_bar);
		
		cancelConfirmDialog = new NormalDialog(context, context.getString(R.string.update_confirm_cancel));
		alertDialog = new NormalDialog(context, context.getString(R.string.alert_system_install));
	}
	
	private void bindListeners() {
		cancelConfirmDialog.setOkListener(new CancelClickListener(this));
		confirmButton.setOnClickListener(new ActionClickListener(this));
	}
	
	private void openInstaller() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// apkPath is the path given to the last startDownload call.
		Uri uri = Uri.fromFile(new File(apkPath));
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	@Override
	public void onDownloadStart() {
		state = STATE_DOWNLOADING;
		Message msg = Message.obtain();
		msg.what = MSG_SET_PROGRESS;
		msg.arg1 = 0;
		handler.sendMessage(msg);
	}

	public void setWindowType(int type) {
		getWindow().setType(type);
	}

	@Override
	public void onProgress(long currentSize, long totalSize) {
		Message msg = Message.obtain();
		msg.what = MSG_PROGRESS;
		// Sizes are narrowed to int to fit Message's int arguments.
		msg.arg1 = (int) currentSize;
		msg.arg2 = (int) totalSize;
		handler.sendMessage(msg);
	}

	public void setOnConfirmClickListener(View.OnClickListener l) {
		clickListener = l;
	}

	public void showWithTitle(CharSequence title) {
		setTitle(title);
		super.show();
	}

	public void startDownload(String url, String apkPath) {
		// A previous thread is cancelled before a new one starts; its listener is still this
		// dialog, so it may still report onCancel here.
		if (downloadThread != null) {
			downloadThread.cancel();
			downloadThread = null;
		}
		this.apkPath = apkPath;
		downloadThread = new DownloadThread(url, apkPath);
		downloadThread.setListener(this);
		downloadThread.start();
		// Set here as well as in onDownloadStart, so the confirm button asks to cancel even before
		// the response arrives.
		state = STATE_DOWNLOADING;
	}

	@Override
	public void onFinish() {
		state = STATE_FINISHED;

		Message msg = Message.obtain();
		msg.what = MSG_SET_PROGRESS;
		msg.arg1 = MAX_PROGRESS;
		handler.sendMessage(msg);
		dismiss();
		openInstaller();
	}

	@Override
	public void onCancel() {
		state = STATE_IDLE;
		Message msg = Message.obtain();
		msg.what = MSG_SET_PROGRESS;
		msg.arg1 = 0;
		handler.sendMessage(msg);
	}
	
	public void cancelDownload() {
		if (downloadThread != null) {
			downloadThread.cancel();
			downloadThread = null;
		}
		// The thread's own onCancel may also arrive afterwards and reset the progress bar to 0.
		state = STATE_IDLE;
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Writes to the layout's title view instead of the window title, which showWithTitle
		// relies on.
		titleView.setText(title);
	}
}
