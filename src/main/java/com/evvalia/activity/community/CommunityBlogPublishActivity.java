/*
 * Lets a logged-in user build a post from a file, an optional topic and a place, then hands the
 * slow work to threads. publish() fixes the text and the chosen file and starts BlogPublishThread.
 * videoCompressing converts a video, and onConvertCallback starts BlogPublishUploadThread when the
 * conversion ends. compressAndCheck prepares and sends the file, then posts MSG_* codes that
 * onMessage turns into toasts or a RESULT_OK finish. filePath is shared between the UI and those
 * threads, and pickedFilePath keeps the user's own choice so that a refused file can be restored.
 */
package com.evvalia.activity.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.sydatro.api.ErrorCode;
import com.evvalia.activity.app.LocalPhotoSelectorActivity;
import com.evvalia.activity.app.LocalVideoSelectorActivity;
import com.evvalia.activity.app.LocationSelectorActivity;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.map.TLocation;
import com.evvalia.net.ShareManager;
import com.evvalia.player.mediautils.VideoEdit;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tools.util.FileUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.tools.util.MediaUtils2;
import com.evvalia.transfer.UploadListener;
import com.evvalia.xiangpai.R;

import java.io.File;

/**
 * Publishes a photo or a video with a text, a place and a topic. The file comes in the
 * "publish_file_path" extra (with its place in "publish_file_location") or is picked here; the
 * topic comes in "PUBLISH_TOPIC" or from the topic screen. BlogPublishThread compresses a video
 * first; compressAndCheck then sends the post while the wait dialog shows the progress.
 */
public class CommunityBlogPublishActivity extends CommunityNeedLoginActivity implements UploadListener,
		VideoEdit.ConvertCallback {

	/**
	 * Request codes for onActivityResult. Each must differ from the others and from the base
	 * screen's REQUEST_CODE_LOGIN (0xFF01), whose result super.onActivityResult handles.
	 */
	private static final int REQUEST_PICK_PHOTO = 1;
	private static final int REQUEST_PICK_VIDEO = 2;
	private static final int REQUEST_PICK_FILE = 3;
	private static final int REQUEST_SELECT_TOPIC = 4;
	private static final int REQUEST_SELECT_LOCATION = 5;

	/**
	 * Codes posted to handler from the worker side and read in onMessage after super.onMessage has
	 * run.
	 */
	private static final int MSG_PUBLISH_OK = 1;
	private static final int MSG_PUBLISH_FAILED = 2;
	private static final int MSG_FILE_TOO_LARGE = 3;
	private static final int MSG_COMPRESS_FAILED = 4;

	/**
	 * 10 MB, the largest file a post may carry.
	 */
	private static final long MAX_FILE_SIZE = 10 * 1024 * 1024;

	/**
	 * Package-private so the publish threads can read it. compressAndCheck may replace it with the
	 * cached JPEG it writes, so after a send it can point at that copy rather than at the user's
	 * pick.
	 */
	String filePath = null;
	/**
	 * Copy of filePath taken in publish(). MSG_FILE_TOO_LARGE puts it back, so a refused photo is
	 * previewed and retried from the user's file, not from the cached JPEG.
	 */
	private String pickedFilePath = null;
	private String title = null;
	private String topic = null;
	private TLocation fileLocation = null;
	/**
	 * These stay 0 until a place comes from the "publish_file_location" extra or from the location
	 * screen, and they are sent as they stand.
	 */
	private double latitude = 0;
	private double longitude = 0;
	private EditText contentEdit = null;
	private ImageView thumbView = null;
	private TextView locationText = null;
	/**
	 * At most one converter is held at a time, and both videoCompressing and onDestroy call
	 * destory() on it before dropping it.
	 */
	private VideoEdit videoEditor = null;

	final void pickPhoto() {
		openActivityForResult(LocalPhotoSelectorActivity.class, REQUEST_PICK_PHOTO);
	}

	final void pickVideo() {
		openActivityForResult(LocalVideoSelectorActivity.class, REQUEST_PICK_VIDEO);
	}

	final void pickFile() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		startActivityForResult(intent, REQUEST_PICK_FILE);
	}

	final boolean checkVideoType(String path) {
		return AppFileManager.getInstance().isVideoFile(path);
	}

	/**
	 * Converts the video into outputPath; onConvertCallback goes on with the upload when it ends.
	 */
	final void videoCompressing(String inputPath, String outputPath) {
		// An earlier editor is released before a new one replaces it, so the field never loses an
		// editor without destory().
		if (videoEditor != null) {
			videoEditor.destory();
			videoEditor = null;
		}
		videoEditor = new VideoEdit(this);
		videoEditor.setAudioMode(VideoEdit.VIDEO_EDIT_AUDIO_MODE_ORIGINALLY);
		// The callback is set before startConvert, so an early finish or failure still reaches
		// onConvertCallback.
		videoEditor.setOnConvertCallback(this);
		videoEditor.startConvert(inputPath, "", outputPath);
	}

	/**
	 * Runs on a worker thread: a photo is sent at most IMAGE_WIDTH_LARGE wide as JPEG, a video with
	 * a frame of it as thumbnail; a file over MAX_FILE_SIZE is refused.
	 */
	final void compressAndCheck() {
		boolean isVideo = checkVideoType(filePath);
		String thumbPath = null;
		if (isVideo) {
			thumbPath = AppFileManager.getInstance().getNetworkCachePath() + "/publish_thumb.jpg";
			// A failed frame grab (a non-zero result) sends the video without a thumbnail instead
			// of stopping the post.
			if (MediaUtils2.saveScaledFrame(filePath, thumbPath, ShareManager.IMAGE_SIZE_THUMB) != 0) {
				thumbPath = null;
			}
		} else {
			// If decoding or the JPEG save fails (a null bitmap or a non-zero result), filePath
			// keeps the original file, which is then size-checked and sent unchanged.
			Bitmap bitmap = BitmapUtils.decodeFileToWidth(filePath, ShareManager.IMAGE_WIDTH_LARGE);
			String photoPath = AppFileManager.getInstance().getNetworkCachePath() + "/publish_photo.jpg";
			if (bitmap != null && BitmapUtils.saveBitmapAsJpeg(bitmap, photoPath) == 0) {
				filePath = photoPath;
			}
		}

		// The size is checked after any re-encoding, so a large photo can pass once it is shrunk.
		// For example, the limit is 10 × 1024 × 1024 = 10,485,760 bytes, so a result of 10,485,761
		// bytes is refused.
		if (new File(filePath).length() > MAX_FILE_SIZE) {
			hideWaitDialog();
			Message.obtain(handler, MSG_FILE_TOO_LARGE, isVideo ? 1 : 0, 0).sendToTarget();
			return;
		}

		Message.obtain(handler, MSG_SET_WAIT_MESSAGE, getString(R.string.publishing_blog)).sendToTarget();
		// The type is 2 for a video and 1 for a photo. This screen is the UploadListener, so
		// onProgress receives the send progress, and any return other than ErrorCode.SUCCESS
		// counts as a failure.
		int ret = ShareManager.publishBlogAtLocation(ShareManager.getCurrentUser(), title, isVideo ? 2 : 1, 1,
				filePath, thumbPath, topic, latitude, longitude, this);
		// The dialog is hidden before the result message is sent, whichever way the send ended.
		hideWaitDialog();
		handler.sendEmptyMessage(ret == ErrorCode.SUCCESS ? MSG_PUBLISH_OK : MSG_PUBLISH_FAILED);
	}

	private void showOptions() {
		String[] options = new String[] { getString(R.string.local_photo), getString(R.string.local_video),
				getString(R.string.choose_file) };
		new AlertView(getString(R.string.click_too_add_video_or_photo), null, getString(R.string.cancel), null,
				options, this, AlertView.Style.ActionSheet, new BlogPublishOptionListener(this)).show();
	}

	private void showFile() {
		if (filePath != null) {
			// The preview is scaled to the screen width, and a video is shown by one frame. If
			// decoding fails, thumb is null and the image view is cleared.
			int width = getResources().getDisplayMetrics().widthPixels;
			Bitmap thumb = checkVideoType(filePath) ? MediaUtils2.getScaledFrame(filePath, width)
					: BitmapUtils.decodeFileToWidth(filePath, width);
			thumbView.setImageBitmap(thumb);
		}
	}

	/**
	 * The topic is added to the text, coloured, and sent as the post's tag.
	 */
	private void setTopic(String topic) {
		// The field keeps only the latest topic, but each call appends another coloured span. The
		// text can therefore carry several topics while only one is sent. SPAN_EXCLUSIVE_EXCLUSIVE
		// keeps text typed right after the topic out of its span.
		this.topic = topic;
		SpannableString text = new SpannableString(topic);
		text.setSpan(new NoUnderlineClickableSpan(this), 0, topic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentEdit.append(text);
	}

	private void selectLocation() {
		Intent intent = new Intent(this, LocationSelectorActivity.class);
		// The file's own place is passed so that the selector can start from it.
		if (fileLocation != null) {
			intent.putExtra("publish_file_location", fileLocation);
		}
		startActivityForResult(intent, REQUEST_SELECT_LOCATION);
	}

	private void publish() {
		if (filePath == null) {
			Logger.showSingleToast(this, getString(R.string.publish_preview_must_not_empty));
			return;
		}
		// The text is read once, here, so the thread sends it as it stood at the tap, including
		// any topic that was appended.
		title = contentEdit.getText().toString();
		hideKeyboard(contentEdit);
		pickedFilePath = filePath;
		new BlogPublishThread(this).start();
	}

	@Override
	protected void init() {
		super.init();
		findClickableButton(R.id.btn_back);
		findClickableButton(R.id.activity_publish_publish_button);
		findClickableButton(R.id.activity_publish_topic_button);
		contentEdit = findEditText(R.id.activity_publish_content_edittext);
		thumbView = findClickableImageView(R.id.activity_publish_content_thumb_imageview);
		locationText = findClickableTextView(R.id.activity_publish_location_textview);
	}

	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case MSG_PUBLISH_OK:
			Logger.showSingleToast(this, getString(R.string.publish_success));
			setResult(RESULT_OK);
			finish();
			break;
		case MSG_PUBLISH_FAILED:
			Logger.showSingleToast(this, getString(R.string.publish_failed));
			break;
		// arg1 is 1 for a video.
		case MSG_FILE_TOO_LARGE:
			filePath = pickedFilePath;
			Logger.showSingleToast(this, getString(msg.arg1 == 1 ? R.string.publish_video_too_larger
					: R.string.publish_photo_too_larger));
			break;
		case MSG_COMPRESS_FAILED:
			Logger.showSingleToast(this, getString(R.string.compress_video_failed));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.activity_publish_publish_button:
			publish();
			break;
		case R.id.activity_publish_topic_button:
			openActivityForResult(CommunityTopicSelectorActivity.class, REQUEST_SELECT_TOPIC);
			break;
		case R.id.activity_publish_content_thumb_imageview:
			showOptions();
			break;
		case R.id.activity_publish_location_textview:
			selectLocation();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data changes nothing. super runs first, so the base screen
		// can close this one when a login fails.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_PICK_PHOTO:
		case REQUEST_PICK_VIDEO:
		case REQUEST_PICK_FILE:
			// All three pick routes return a Uri that is resolved to a path in the same way, and
			// the preview is then redrawn.
			filePath = FileUtils.getPathFromUri(this, data.getData());
			showFile();
			break;
		case REQUEST_SELECT_TOPIC:
			setTopic(data.getStringExtra("SELECTED_TOPIC"));
			break;
		// An empty place name is the "no location" choice.
		case REQUEST_SELECT_LOCATION:
			String place = data.getStringExtra("my_location_string");
			// The coordinates are stored whatever the name is, with 0 when an extra is missing.
			latitude = data.getDoubleExtra("my_location_latitude", 0);
			longitude = data.getDoubleExtra("my_location_longitude", 0);
			locationText.setText(place == null || place.length() == 0 ? getString(R.string.not_use_location) : place);
			break;
		}
	}

	@Override
	public void onConvertCallback(int type, long current, long total) {
		// Progress callbacks are ignored. Finish starts the upload thread, while fail or cancel
		// hides the dialog and reports the error, so nothing is sent.
		if (type == VideoEdit.CONVERT_CALLBACK_TYPE_FINISH) {
			new BlogPublishUploadThread(this).start();
		} else if (type == VideoEdit.CONVERT_CALLBACK_TYPE_FAILED || type == VideoEdit.CONVERT_CALLBACK_TYPE_CANCEL) {
			hideWaitDialog();
			handler.sendEmptyMessage(MSG_COMPRESS_FAILED);
		}
	}

	@Override
	public void onStart(String path) {
	}

	/**
	 * The wait dialog shows how much of the post is sent.
	 */
	@Override
	public void onProgress(String path, long sent, long total) {
		// The guard prevents a division by zero. The sum uses longs: for example, 2,500,000 of
		// 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25, shown as 25%.
		if (total > 0) {
			Message.obtain(handler, MSG_SET_WAIT_MESSAGE,
					getString(R.string.publishing_blog) + " " + (sent * 100 / total) + "%").sendToTarget();
		}
	}

	@Override
	public void onComplete(String path) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_community_blog_publish);
		init();
		initViews();

		// The extras are read after init(), so contentEdit and locationText already exist when
		// setTopic and the location text use them.
		if (getIntent() != null) {
			filePath = getIntent().getStringExtra("publish_file_path");
			fileLocation = getIntent().getParcelableExtra("publish_file_location");
			String publishTopic = getIntent().getStringExtra("PUBLISH_TOPIC");
			if (publishTopic != null) {
				setTopic(publishTopic);
			}
		}
		// A file's own place is used until another is chosen.
		if (fileLocation != null) {
			latitude = fileLocation.getLatitude();
			longitude = fileLocation.getLongitude();
			locationText.setText(getString(R.string.my_location));
		}
		showFile();
		// This runs last. With no user logged in it opens the login screen, and the base class
		// closes this screen if that login does not succeed.
		loadUser();
	}

	@Override
	protected void onDestroy() {
		// The converter is released before the screen is destroyed.
		if (videoEditor != null) {
			videoEditor.destory();
			videoEditor = null;
		}
		super.onDestroy();
	}
}
