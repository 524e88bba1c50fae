/*
 * Loads thumbnails for remote file cells in two stages on a QueuedWorker. process looks for a
 * local copy under the directory with the remote file's name. If the copy is found it decodes it;
 * if not, it moves the holder to the secondary queue. processSecondary downloads the file from the
 * car device, then decodes it. onResult puts the bitmap into the holder's thumbnail, and onFailed
 * clears it. stopAndJoin stops any device download before the worker itself stops.
 */
package com.evvalia.adapter.file.cache;

import com.evvalia.adapter.app.loader.QueuedWorker;
import com.evvalia.adapter.file.holder.FileImageHolder;
import com.evvalia.adapter.file.model.RemoteFileItem;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.tools.util.BitmapUtils;
import com.cyvetec.sdk.CbbFile;

import java.io.File;
import java.io.IOException;

public class FileImageCache extends QueuedWorker {
	private String directory = null;
	private int decodeWidth = -1;
	private int decodeHeight = -1;

	public FileImageCache(String pathname, int width, int height) {
		// A null pathname falls back to the device video cache directory.
		if (pathname != null)
			directory = pathname;
		else
			directory = AppFileManager.getInstance().getDeviceVideoDir().getAbsolutePath();

		decodeWidth = width;
		decodeHeight = height;
	}

	/**
	 * Both paths are canonicalized and the target must lie strictly inside the directory, so
	 * "../x.jpg" or a name that resolves to the directory itself gives null; an IOException also
	 * gives null.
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
	 * A missing local file gives null for now and schedules a download, so the cell stays empty
	 * until the secondary pass finishes.
	 */
	protected LoadedFileImage loadFileImage(FileImageHolder holder) {
		if (holder == null || holder.file == null)
			return null;

		CbbFile file = holder.file.file;
		File thumb = resolveLocalFile(file.fileName);
		if (thumb == null)
			return null;
		if (!thumb.exists()) {
			enqueueSecondary(holder);
			return null;
		}

		LoadedFileImage loadedFile = new LoadedFileImage();
		loadedFile.item = holder;
		// load bitmap from local
		loadedFile.bitmap = BitmapUtils.decodeFileToWidth(thumb.getAbsolutePath(), decodeWidth);
		return loadedFile;
	}

	@Override
	protected Object process(Object task) {
		return loadFileImage((FileImageHolder) task);
	}

	protected void showFileImage(int position, LoadedFileImage loadedFileImage) {
		if (loadedFileImage == null || loadedFileImage.item == null)
			return;

		loadedFileImage.item.thumb.setImageBitmap(loadedFileImage.bitmap);
	}

	@Override
	protected void onResult(int position, Object result) {
		showFileImage(position, (LoadedFileImage) result);
	}

	/**
	 * Download exceptions are printed and swallowed; the result then depends only on whether the
	 * file now exists on disk.
	 */
	protected LoadedFileImage downloadFileImage(FileImageHolder holder) {
		if (holder == null || holder.file == null)
			return null;

		CbbFile file = holder.file.file;
		File thumb = resolveLocalFile(file.fileName);
		if (thumb == null)
			return null;
		
		LoadedFileImage loadedFile = null;
		RemoteFileItem remoteFile = holder.file;
		// download from remote
		try {
			CarDeviceManager.getInstance().downloadFile(remoteFile.file,
					thumb.getAbsolutePath(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// skip the result if the holder was rebound meanwhile
		if (thumb.exists() && holder.file == remoteFile) {
			loadedFile = new LoadedFileImage();
			loadedFile.item = holder;
			// load bitmap from local
			loadedFile.bitmap = BitmapUtils.decodeFileToWidth(thumb.getAbsolutePath(), decodeWidth);
		}

		return loadedFile;
	}

	@Override
	protected Object processSecondary(Object task) {
		return downloadFileImage((FileImageHolder) task);
	}

	/**
	 * The base failure handling runs first, then the thumbnail is cleared so a recycled cell does
	 * not keep an old image.
	 */
	protected void recycleFileImage(FileImageHolder holder) {
		super.onFailed(holder);
		if (holder != null) {
			holder.thumb.setImageBitmap(null);
		}
	}
	
	@Override
	protected void onFailed(Object task) {
		recycleFileImage((FileImageHolder) task);
	}

	/**
	 * The device download is stopped first, so any download in progress is told to end before the
	 * base stopAndJoin runs.
	 */
	@Override
	public void stopAndJoin() {
		CarDeviceManager.getInstance().stopDownload();
		super.stopAndJoin();
	}
}
