/*
 * Shows an update download in a dialog and drives a DownloadThread, acting as its
 * DownloadListener. The thread's callbacks run on the download thread, so they post Messages to
 * mHandler, which updates the progress bar and size text on the thread that built the dialog.
 * mDownloadState decides what the cancel button does. onDownloadEnd dismisses the dialog and hands
 * the saved file to the system package installer.
 */
package com.evvalia.autoupdate;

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

/**
 * 下载对话框 
 */
public class DownloadDialog extends Dialog implements DownloadListener{
	//消息标记
	private static final int MSG_UPDATE_DOWNLOAD_INFO = 1;	//下载信息更新
	private static final int MSG_UPDATE_DOWNLOAD_PROGRESS = 2; //下载状态更新

	//进度标记
	private static final int PROGRESS_MAX = 100;
	
	/**
	 * mDownloadState moves from NO_DOWNLOAD to DOWNLOADING when a download starts, then to
	 * DOWNLOAD_FINISH when it ends, and returns to NO_DOWNLOAD on cancel.
	 */
	private static int STATE_NO_DOWNLOAD = 0;			//没有下载动作
	private static int STATE_DOWNLOADING = 1;		//正在下载
	private static int STATE_DOWNLOAD_FINISH = 2;	//下载结束
	
	private Context mContext = null;
	private Button mCancelButton = null;
	private TextView mTitleText = null;
	private TextView mInfoText = null;
	private View.OnClickListener mCancelLinstener = null;
	private ProgressBar mProcess = null;
	
	private String mSavePath = null;
	
	private NormalDialog mCancelDownloadDialog = null;
	private NormalDialog mDownloadFinishDialog = null;
	
	private int mDownloadState = STATE_NO_DOWNLOAD;
	
	protected int mWindowWith = 0;
	protected int mWindowHeight = 0;
	
	protected DownloadThread mDownloadThread = null;
	

	
	public DownloadDialog(Context context){
		this(context, R.style.TransparentDialog, null, -1, -1);
	}


	public DownloadDialog(Context context, String title) {
		this(context, R.style.TransparentDialog, title, -1, -1);
	}

	public DownloadDialog(Context context, int theme, String title,
			int width, int height) {
		super(context, theme);
		mContext = context;
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mWindowWith = dm.widthPixels;
		mWindowHeight = dm.heightPixels;
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The layout must be set before setupViews, or its findViewById calls would find no views.
		getWindow().setContentView(R.layout.download_dialog);
		
		setupViews();
		setLinsteners();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		
		// A negative width becomes 80% of the screen width (a 1080 px screen gives 864), and a
		// negative height becomes WRAP_CONTENT.
		if(width < 0)
			width = (int) (mWindowWith * 0.8);
		if(height < 0)
			height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		lp.width = width;
		lp.height = height;
		
		getWindow().setAttributes(lp);
		
		if(title != null)
			mTitleText.setText(title);
		
	}
	
	public void setType(int type){
		getWindow().setType(type);
	}
	
	
	private void setupViews() {
		mCancelButton = (Button) findViewById(R.id.download_cancel_button);
		mTitleText = (TextView) findViewById(R.id.title_value);
		mInfoText = (TextView) findViewById(R.id.download_info_text);
		mProcess = (ProgressBar) findViewById(R.id.download_progress);
		
		mCancelDownloadDialog = new NormalDialog(mContext, 
				mContext.getString(R.string.cancel_download));
		mDownloadFinishDialog = new NormalDialog(mContext,
				mContext.getString(R.string.donwload_finish));
	}
	
	private void setLinsteners() {
		// Confirming the cancellation stops the thread before the caller's listener runs, and then
		// closes the download dialog.
		mCancelDownloadDialog.setOnOkClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelDownload();
				if(mCancelLinstener != null)
					mCancelLinstener.onClick(v);
				dismiss();
			}
		});
		
		
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While a download runs, the button only asks for confirmation; in any other state
				// it runs the caller's listener and closes the dialog at once.
				if(mDownloadState == STATE_DOWNLOADING){
					if(mCancelDownloadDialog != null)
						mCancelDownloadDialog.show();
				}else{
					if(mCancelLinstener != null)
						mCancelLinstener.onClick(v);
					dismiss();
				}
				
			}
		});
	}
	
	public void setOnOkClickListener(View.OnClickListener okListener){
		this.mCancelLinstener = okListener;
	}
	
	@Override
	public void setTitle(CharSequence title) {
		mTitleText.setText(title);;
	}
	
	public void show(CharSequence title) {
		setTitle(title);
		super.show();
	}
	
	@Override
	public void onDownloadStart() {
		mDownloadState = STATE_DOWNLOADING;
		Message msg = Message.obtain();
		msg.what = MSG_UPDATE_DOWNLOAD_PROGRESS;
		msg.arg1 = 0;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDownloading(long currentSize, long totalSize) {
		Message msg = Message.obtain();
		msg.what = MSG_UPDATE_DOWNLOAD_INFO;
		// The sizes are narrowed to int because a Message carries only int arguments; mHandler
		// then does the percentage and MB formatting on its own thread.
		int c = (int) currentSize;
		int t = (int) totalSize;
		msg.arg1 = c;
		msg.arg2 = t;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDownloadEnd() {
		// The installer opens the file at mSavePath, which startDownload sets before the thread
		// starts.
		mDownloadState = STATE_DOWNLOAD_FINISH;
		Message msg = Message.obtain();
		msg.what = MSG_UPDATE_DOWNLOAD_PROGRESS;
		msg.arg1 = 100;
		mHandler.sendMessage(msg);
		
		dismiss();
		installApk();
	}

	@Override
	public void onDownloadCancel() {
		mDownloadState = STATE_NO_DOWNLOAD;
		Message msg = Message.obtain();
		msg.what = MSG_UPDATE_DOWNLOAD_PROGRESS;
		msg.arg1 = 0;
		mHandler.sendMessage(msg);
	}
	
	public void startDownload(String downloadPath, String savePath){
		// Any earlier thread is cancelled first, so only one thread writes to the save path and
		// reports to this dialog.
		if(mDownloadThread != null){
			mDownloadThread.cancelThread();
			mDownloadThread = null;
		}
		mSavePath = savePath;
		mDownloadThread = new DownloadThread(downloadPath, savePath);
		mDownloadThread.setDownloadListener(this);
		mDownloadThread.start();
		
		// Set here as well as in onDownloadStart, so the cancel button asks for confirmation even
		// before the thread has connected.
		mDownloadState = STATE_DOWNLOADING;
	}
	
	public void cancelDownload(){
		if(mDownloadThread != null){
			mDownloadThread.cancelThread();
			mDownloadThread = null;
		}
		mDownloadState = STATE_NO_DOWNLOAD;
	}
	
	/**
	 * 安装应用,路径存储在mSavePath中
	 */
    private void installApk() {
        // 通过intent调用系统的安装程序来安装apk
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(mSavePath)), 
        		"application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
    
    
	
	
	//初始化handler对象，可以异步更新界面
	private Handler mHandler = new Handler(){
		// The Handler is created without a Looper argument, so it processes messages on the thread
		// that constructed the dialog.
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_UPDATE_DOWNLOAD_INFO:{
				int current = msg.arg1;
				int total = msg.arg2;
				
				// Bytes become MB by dividing by 1024*1024, so 524288 of 1048576 bytes reads 0.50
				// / 1.00 MB.
				if(mInfoText != null){
					//更新信息
					String info = String.format("%.2f / %.2f MB", 
							1.0 * current / (1024*1024),1.0 * total / (1024*1024));
					mInfoText.setText(info);
				}
				// current*100/total is computed in long because 100 times any byte count past
				// 21,474,836 exceeds int. For example, 524288 of 1048576 gives 50.
				if(mProcess != null){
					//更新进度
					long lp = (long) PROGRESS_MAX * current / total;
					int progress = (int)lp;
					mProcess.setProgress(progress);
				}
			}
				break;
			// Start, cancel and finish set the bar directly to 0 or 100 and leave the size text
			// unchanged.
			case MSG_UPDATE_DOWNLOAD_PROGRESS:{
				if(mProcess != null){
					mProcess.setProgress(msg.arg1);
				}
			}
				break;
			}
		}
		
	};

}
