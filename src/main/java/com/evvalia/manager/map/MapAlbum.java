/*
 * Base for a group of files shown as one thumbnail on the map. Files are appended with addFile.
 * createAlbumThumb then picks the first file whose bitmap is already cached, scales it when a
 * positive size is set and stamps it with the file count. If no file is cached, it builds a fresh
 * thumbnail from the first file. getLocation reuses the chosen file's location unless an explicit
 * one was set.
 */
package com.evvalia.manager.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvalia.manager.BaseFile;
import com.evvalia.tools.ttools.BitmapTools;

import java.util.ArrayList;
import java.util.List;

public abstract class MapAlbum<T extends BaseFile> {
	
	protected Context mContext = null;
	protected List<T> mFileList = null;
    protected Bitmap mThumb = null;
    /**
     * -1 in either dimension means no size is set: cached bitmaps are used unscaled and
     * LocalPhotoMapAlbum decodes whole files.
     */
    protected int mThumbWidth = -1;
    protected int mThumbHeight = -1;
    /**
     * Index in mFileList of the file whose image became the thumbnail; stays 0 until
     * createAlbumThumb finds a cached one.
     */
    protected int mThumbFileIndex =  0; 
    /**
     * When non-null, overrides every file-derived location in getLocation.
     */
    protected TLocation mSpecifyLocation = null;
    public MapAlbum(Context context,int width,int height){
    	mContext = context;
    	mThumbWidth = width;
    	mThumbHeight = height;
    }

    public List<T>  getFileList(){
   	    return mFileList;
    }

    /**
     * The list is created lazily, so getFileList returns null until the first add.
     */
    public void addFile(T file){
    	if(mFileList == null){
    		mFileList = new ArrayList<T>();
    	}
    	mFileList.add(file);
    }
    
    public int getFileCount(){
   	    return mFileList == null ? 0 : mFileList.size();
    }
    
    public int getFileThumbIndex(){
   	    return mThumbFileIndex;
    }
    
    public Bitmap getThumb(){
    	return mThumb;
    }

    public TLocation getLocation(){
    	if(mSpecifyLocation != null){
    		return mSpecifyLocation;
    	}
		if(mFileList == null || mFileList.size() == 0){
	    	return null;
		}
		// Out-of-range indexes fall back to the first file, whose location may itself be null.
		if(mThumbFileIndex >= 0 && mThumbFileIndex < mFileList.size()){
		    return mFileList.get(mThumbFileIndex).location;
		}else{
			return mFileList.get(0).location;
		}
    }
    
    public void setSpecifyLocation(TLocation location){
    	mSpecifyLocation = location;
    }
    
    public void createAlbumThumb(){
    	if(mFileList == null || mFileList.size() == 0){
    		mThumb = null;
    		return;
    	}
    	// Scans in insertion order and stops at the first cache hit: with files A (not cached), B
    	// (cached) and C, the thumb comes from B and mThumbFileIndex becomes 1.
    	for(int i = 0 ; i < mFileList.size() ; i ++){
            T file = mFileList.get(i);
            Bitmap cacheBitmap = getCacheBitmap(file);
            if(cacheBitmap != null){
            	if(mThumbWidth > 0 && mThumbHeight > 0){
            		mThumb = BitmapTools.createSmallBitmap(cacheBitmap,mThumbWidth,mThumbHeight);
            	}else{
            		mThumb = cacheBitmap;
            	}
            	// Overlays the file count on the chosen bitmap, for example "3" for three files.
            	mThumb = BitmapTools.generatorNumIcon(mContext, mThumb, true, ""+mFileList.size());
            	mThumbFileIndex = i;
    		    return;
            }
    	}
        // No file had a cached bitmap, so the first file gets a newly built thumbnail; unlike the
        // cache path, this result is not scaled here.
        mThumbFileIndex = 0;
    	mThumb = createFileThumb(mFileList.get(0));
    	mThumb = BitmapTools.generatorNumIcon(mContext, mThumb, true, ""+mFileList.size());
    }
    
	protected abstract Bitmap getCacheBitmap(T fileT);
	protected abstract Bitmap createFileThumb(T fileT);
	/**
	 * Affects only later createAlbumThumb calls; an existing mThumb keeps its size.
	 */
	public void setThumbSize(int width, int height) {
	    mThumbWidth = width;
	    mThumbHeight = height;
    }
	public int getThumbWidth(){
		return mThumbWidth;
	}
	
	public int getThumbHeight(){
		return mThumbHeight;
	}
    
}
