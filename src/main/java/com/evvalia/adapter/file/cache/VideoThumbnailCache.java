/*
 * Loads video grid thumbnails in two stages on a QueuedWorker, for FileGridAdapter. The thumbnail
 * name is the video file name with ".avi" replaced by ".jpg", looked up under the given directory.
 * A local file is decoded at once. Otherwise the holder goes to the secondary queue, which
 * downloads the image from the device's /SD/THUMB folder and then decodes it. Results are put into
 * the holder's thumbnail; failures clear it. The directory is used as given, with no fallback for
 * null.
 */
package com.evvalia.adapter.file.cache;

import com.evvalia.adapter.app.loader.QueuedWorker;
import com.evvalia.adapter.file.holder.VideoItemHolder;
import com.evvalia.adapter.file.model.SelectableFileItem;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.tools.util.BitmapUtils;
import com.cyvetec.sdk.CbbFile;

import java.io.File;
import java.io.IOException;

public class VideoThumbnailCache extends QueuedWorker {
	private String directory = null;
	private int decodeWidth = -1;
	private int decodeHeight = -1;
	
	public VideoThumbnailCache(String pathname, int width, int height) {
		directory = pathname;
		decodeWidth =width;
		decodeHeight = height;
	}

	/**
	 * Canonicalizes both paths and accepts only targets strictly inside the directory; a name that
	 * escapes it, such as "../a.jpg", gives null, and so does an IOException.
	 */
	private File resolveLocalFile(String name) {
		if (name == null)
			return null;
		try {
			File base = new File(directory, ".").getCanonicalFile();
			File target = new File(directory, name).getCanonicalFile();
			if (!target.getPath().startsWith(base.getPath() + File.separator))
				return null;
			return target;
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * For example "clip01.avi" looks for "clip01.jpg"; a name without ".avi" is looked up
	 * unchanged, and a missing file returns null while the download is queued.
	 */
	protected LoadedVideoThumb loadVideoThumb(VideoItemHolder holder) {
		SelectableFileItem fileItem = holder.item;
		String thumbName = ((CbbFile)fileItem.file).fileName.replace(".avi", ".jpg");
		File thumb = resolveLocalFile(thumbName);
		if (thumb == null)
			return null;
		
		LoadedVideoThumb loadedThumb = null;
		// load local thumb jpg
		if (thumb.exists()) {
			loadedThumb = new LoadedVideoThumb();
			loadedThumb.item = holder;
			// load bitmap from local
			loadedThumb.bitmap = BitmapUtils.decodeFileToWidth(thumb.getAbsolutePath(), decodeWidth);
		} else {
			enqueueSecondary(holder);
		}
		
		return loadedThumb;
	}
	
	@Override
	protected Object process(Object task) {
		return loadVideoThumb((VideoItemHolder) task);
	}

	protected void showVideoThumb(int position, LoadedVideoThumb loadedVideoThumb) {
		if (loadedVideoThumb == null || loadedVideoThumb.item == null)
			return;
		
		loadedVideoThumb.item.thumb.setImageBitmap(loadedVideoThumb.bitmap);
	}

	@Override
	protected void onResult(int position, Object result) {
		showVideoThumb(position, (LoadedVideoThumb) result);
	}
	
	/**
	 * fileItem is captured before the download so a later rebind of the holder can be detected.
	 */
	protected LoadedVideoThumb downloadVideoThumb(VideoItemHolder holder) {
		LoadedVideoThumb loadedThumb = null;
		SelectableFileItem fileItem = holder.item;
		
		String thumbName = ((CbbFile)fileItem.file).fileName.replace(".avi", ".jpg");
		File thumb = resolveLocalFile(thumbName);
		if (thumb == null)
			return null;
		
		CbbFile remoteFile = new CbbFile("/SD/THUMB", thumbName, -1L, 0L);
		// download from remote
		CarDeviceManager.getInstance().downloadFile(remoteFile,
				thumb.getAbsolutePath(), null);
		
		if (thumb.exists()) {
			loadedThumb = new LoadedVideoThumb();
			loadedThumb.item = holder;
			// load bitmap from local
			loadedThumb.bitmap = BitmapUtils.decodeFileToWidth(thumb.getAbsolutePath(), decodeWidth);
			
			// If the holder now shows another item, the decoded bitmap is dropped so it is not put
			// into the wrong cell.
			if (holder.item != fileItem) // changed tag
				loadedThumb = null;
		}

		return loadedThumb;
	}

	@Override
	protected Object processSecondary(Object task) {
		return downloadVideoThumb((VideoItemHolder)task);
	}

	/**
	 * The base failure handling runs first, then the image is cleared so the recycled cell shows
	 * no stale thumbnail.
	 */
	protected void recycleVideoThumb(VideoItemHolder holder) {
		super.onFailed(holder);
		if (holder != null) {
			holder.thumb.setImageBitmap(null);
		}
	}
	
	@Override
	protected void onFailed(Object task) {
		recycleVideoThumb((VideoItemHolder) task);
	}
}
