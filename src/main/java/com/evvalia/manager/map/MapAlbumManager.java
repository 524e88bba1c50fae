/*
 * Groups files into map albums so that items which would overlap on screen appear as one marker.
 * getMapAlbumList walks the files once. Each unclaimed file with a usable GPS point seeds a new
 * album. Every later unclaimed file whose projected screen point lies within one album size plus
 * margin of that seed joins it. Files without a usable GPS point all go into a single album placed
 * last. Subclasses supply the album type through getNewAlbum, and projection goes through the
 * shared MapManager, so grouping follows the map's current projection.
 */
package com.evvalia.manager.map;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.evvalia.manager.BaseFile;
import com.evvalia.tools.ttools.TLog;

import java.util.ArrayList;
import java.util.List;

public abstract class MapAlbumManager<FILE extends BaseFile,T extends MapAlbum<FILE>>{
	protected Context mContext = null;
	protected MapManager mMapManager = null;
	protected int mAlbumWidth = -1;
	protected int mAlbumHeight = -1;
	protected int mAlbumMargin = 0;

	public MapAlbumManager(Context context,MapManager mapManager){
		mContext = context;
		mMapManager = mapManager;
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// 80 dp converted to pixels for the screen density, e.g. 160 px at density 2.0; the same
		// size is used for new albums and in the overlap test.
		mAlbumWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
		mAlbumHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
		// 5 dp margin, e.g. 10 px at density 2.0, which widens the overlap box to 170 px there.
		mAlbumMargin =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
	}

	public List<T> getMapAlbumList(List<FILE> fileList) {
		if(fileList != null){
			List<T> albumList = new ArrayList<T>();
			// Collects every file without a usable GPS point; it is created up front but added to
			// the result only when non-empty.
			T noGSPAlbum  = getNewAlbum(mAlbumWidth, mAlbumHeight);
			// Marks files already claimed by an earlier seed; Java starts the array as all false,
			// so the loop below only repeats that.
			boolean[] statusList = new boolean[fileList.size()];
			for(int i = 0 ; i < statusList.length ; i ++){
				statusList[i] = false;
			}
			for(int i = 0 ; i < fileList.size() ; i ++){
				if(statusList[i]){
					continue;
				}
				FILE file_0 = fileList.get(i);
				if((file_0.location == null || !file_0.location.isAvailableGPSPoint())){
					noGSPAlbum.addFile(file_0);
				}else{
					T mapAlbum = getNewAlbum(mAlbumWidth, mAlbumHeight);
					mapAlbum.addFile(file_0);
					// Each later file is compared with the seed file_0 only, not with files
					// already added, so an album does not grow by chaining neighbor to neighbor.
					for(int j = i + 1; j < fileList.size() ; j ++){
						if(statusList[j]){
							continue;
						}
						FILE file_1 = fileList.get(j);
						if(isFileInsert(file_0,file_1)){
							statusList[j] = true;
							mapAlbum.addFile(file_1);
						}
					}
					albumList.add(mapAlbum);
				}
			}
			if(noGSPAlbum.getFileCount() > 0){
				albumList.add(noGSPAlbum);
			}
			// Thumbnails are built after grouping so each badge shows the final file count.
			for(T mapAlbum : albumList){
				mapAlbum.createAlbumThumb();
			}
			return albumList;
		}
		// A null list yields null, while an empty list yields an empty album list.
		return null;
	}
	
	/**
	 * True only when both files have locations, both project to non-null screen points, and each
	 * pixel gap is under album size plus margin. At density 2.0, gaps of 100 px horizontally and
	 * 150 px vertically are both under 170, so the files share an album; a 200 px horizontal gap
	 * keeps them apart.
	 */
	private boolean isFileInsert(FILE file_0,FILE file_1){
		if(file_0 != null && file_1 != null && file_0.location != null && file_1.location != null){
			Point screenPoint_0 = mMapManager.toScreenLocation(file_0.location.getLatitude(), file_0.location.getLongitude());
			Point screenPoint_1 = mMapManager.toScreenLocation(file_1.location.getLatitude(), file_1.location.getLongitude());
			if(screenPoint_0 != null && screenPoint_1 != null){
				double hDis = Math.abs(screenPoint_0.x - screenPoint_1.x);
				double vDis = Math.abs(screenPoint_0.y - screenPoint_1.y);
			    TLog.d("photo overlay","hDis, vDis = " + hDis + ", " + vDis);
                if(hDis < (mAlbumWidth + mAlbumMargin) && vDis < (mAlbumHeight + mAlbumMargin)){
                	return true;
                }
				return false;
			}
		}
		return false;
	}
	
	protected abstract T getNewAlbum(int albumWidth,int albumHeight);
	
}
