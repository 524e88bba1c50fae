/*
 * Builds thumbnail bitmaps and thumbnail files for photos and videos, and reads a video's duration
 * and frame size. Photos are decoded with BitmapTools and videos give a frame through
 * MediaMetadataRetriever. Either bitmap is scaled with BitmapTools.createSmallBitmap only when
 * both requested dimensions are above zero. The create*ThumbFile methods chain one of these
 * getters with BitmapTools.saveBitmapAsFile. Failures are printed and reported as null, -1 or 0
 * rather than thrown.
 */
package com.evvalia.tools.ttools;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

@TargetApi(10)
public class MediaTools {

	public static final int DEFAULT_THUMB_WIDTH = 640;
	public static final int DEFAULT_THUMB_HEIGHT = 360;
	
	public static Bitmap getPhotoThumb(String filePath,int thumbWidthSize,int thumbHeightSize)
	{
		Bitmap bitmap = BitmapTools.decodeFile(filePath);
		// A zero or negative width or height skips scaling and returns the bitmap at its decoded
		// size.
		if(thumbWidthSize > 0 && thumbHeightSize > 0)
			bitmap = BitmapTools.createSmallBitmap(bitmap,thumbWidthSize,thumbHeightSize);
		
		return bitmap;
	}
	
	public static Bitmap getVideoThumb(String filePath,int thumbWidthSize,int thumbHeightSize)
	{
		// The frame comes from getVideoThumbnail(String), which gives null when the file cannot be
		// read.
		Bitmap bitmap = getVideoThumbnail(filePath);
		if(thumbWidthSize > 0 && thumbHeightSize > 0)
			bitmap = BitmapTools.createSmallBitmap(bitmap,thumbWidthSize,thumbHeightSize);
		
		return bitmap;
	}
	
	/**
	 * 生成图片的缩略图文件
	 * @param filePath 图片路径
	 * @param thumbFilePath 缩略图保存路径
	 * @param thumbWidthSize 缩略图宽度
	 * @param thumbHeightSize 缩略图高度
	 * @return 成功返回0，获取图片失败或保存缩略图失败返回-1
	 */
	public static int createPhotoThumbFile(String filePath,String thumbFilePath,int thumbWidthSize,int thumbHeightSize)
	{
		Bitmap bitmap = getPhotoThumb(filePath,thumbWidthSize,thumbHeightSize);
		if(null == bitmap)
			return -1;
		
		// The output format follows the suffix of thumbFilePath, with JPEG for any other suffix.
		// Every branch uses quality 75, and any exception while saving makes the result -1.
		try
		{
			String suffix = StringTools.getFileNameSuffix(thumbFilePath,true);
			if("png".equalsIgnoreCase(suffix))
			{
				BitmapTools.saveBitmapAsFile(bitmap,Bitmap.CompressFormat.PNG,75,thumbFilePath);
			}
			else if("jpg".equalsIgnoreCase(suffix))
			{
				BitmapTools.saveBitmapAsFile(bitmap,Bitmap.CompressFormat.JPEG,75,thumbFilePath);
			}
			else
			{
				BitmapTools.saveBitmapAsFile(bitmap,Bitmap.CompressFormat.JPEG,75,thumbFilePath);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return -1;
		}

		return 0;
	}
	
	/**
	 * 生成视频的缩略图文件
	 * @param filePath 视频路径
	 * @param thumbFilePath 缩略图保存路径
	 * @param thumbWidthSize 缩略图宽度
	 * @param thumbHeightSize 缩略图高度
	 * @return 成功返回0，获取视频画面失败或保存缩略图失败返回-1
	 */
	public static int createVideoThumbFile(String filePath,String thumbFilePath,int thumbWidthSize,int thumbHeightSize)
	{
		Bitmap bitmap = getVideoThumb(filePath,thumbWidthSize,thumbHeightSize);
		if(null == bitmap)
			return -1;
		
		try
		{
			String suffix = StringTools.getFileNameSuffix(thumbFilePath,true);
			if("png".equalsIgnoreCase(suffix))
			{
				BitmapTools.saveBitmapAsFile(bitmap,Bitmap.CompressFormat.PNG,75,thumbFilePath);
			}
			else if("jpg".equalsIgnoreCase(suffix))
			{
				BitmapTools.saveBitmapAsFile(bitmap,Bitmap.CompressFormat.JPEG,75,thumbFilePath);
			}
			else
			{
				BitmapTools.saveBitmapAsFile(bitmap,Bitmap.CompressFormat.JPEG,75,thumbFilePath);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	
	/**
	 * 获取视频的一帧图片
	 * @param filePath
	 * @return
	 */
	@SuppressLint("NewApi") public static Bitmap getVideoThumbnail(String filePath)
	{
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try 
		{
			retriever.setDataSource(filePath);
			// getFrameAtTime with no argument leaves the choice of frame to the retriever; a bad
			// path or unreadable file ends in one of the catches, and null is returned.
			bitmap = retriever.getFrameAtTime();
		} 
		catch(IllegalArgumentException e) 
		{
			e.printStackTrace();
		} 
		catch (RuntimeException e)
		{
			e.printStackTrace();
		} 
		finally 
		{
			// Release runs on every path, so the retriever's native resources are freed even after
			// a failure; a failure in release itself is only printed.
			try 
			{
				retriever.release();
			} 
			catch (RuntimeException e1) 
			{
				e1.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	 * 获取视频的一帧画面
	 * @param context
	 * @param uri
	 * @return
	 */
	public static Bitmap getVideoThumbnail(Context context,Uri uri)
	{
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try 
		{
			retriever.setDataSource(context,uri);
			bitmap = retriever.getFrameAtTime();
		} 
		catch(IllegalArgumentException e) 
		{
			e.printStackTrace();
		} 
		catch (RuntimeException e)
		{
			e.printStackTrace();
		} 
		finally 
		{
			try 
			{
				retriever.release();
			} 
			catch (RuntimeException e1) 
			{
				e1.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	 * 获取视频的时长
	 * @param filePath 视频路径
	 * @return 返回视频的时长（毫秒），出错返回0
	 */
	public static int getVideDuration(String filePath)
	{
		int videoTime = 0;
		MediaPlayer mediaPlayer = null;
		try
		{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(filePath);
			// prepare is synchronous and must finish before getDuration can report the length in
			// milliseconds; on any failure 0 is returned.
			mediaPlayer.prepare();
			videoTime = mediaPlayer.getDuration();
			mediaPlayer.release();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(null != mediaPlayer)
				mediaPlayer.release();
		}
		
		return videoTime;
		
	}
	
	/**
	 * Output holder for getVideoResolution; the fields keep their values unless a frame was read.
	 */
	public static class VideoResulution
	{
		public int width = 0;
		public int height = 0;
	}
	
	/**
	 * 获取视频分辨率
	 * @param filePath
	 * @param videoResulution
	 * @return
	 */
	public static int getVideoResolution(String filePath,VideoResulution videoResulution)
	{
		try
		{
			MediaMetadataRetriever retr = new MediaMetadataRetriever();
			retr.setDataSource(filePath);
			// The size is taken from a decoded frame rather than from metadata. It is written to
			// videoResulution only when that object is non-null, and the return value is 0 in
			// every case.
			Bitmap bm = retr.getFrameAtTime();
			if(null != videoResulution)
			{
				videoResulution.width = bm.getWidth();
				videoResulution.height = bm.getHeight();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return 0;
	}
}
