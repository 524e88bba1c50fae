/*
 * Groups map files into clusters whose markers would overlap on screen, then has each cluster load
 * its marker bitmap. clusterFiles walks the list once. Each unclaimed file with a usable GPS point
 * seeds a new cluster and pulls in every later unclaimed file whose projected point lies within
 * one marker size plus margin of the seed. Files without such a point all go into one extra
 * cluster, appended last. Subclasses choose the cluster type through createCluster.
 */
package com.evvalia.manager.map;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.evvalia.manager.BaseFile;
import com.evvalia.tools.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ClusterBuilder {
	protected Context context = null;
	protected ProjectionHelper projection = null;
	protected int markerWidth = -1, markerHeight = -1, margin = 0;
	
	public ClusterBuilder(Context context, ProjectionHelper projection)
	{
		this.context = context;
		this.projection = projection;
		
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		// The 80dp marker size and the 5dp margin are converted to pixels for the current display,
		// so the overlap test compares screen pixels.
		markerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
		markerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
		margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
	}
	
	private boolean isOverlapping(BaseFile bf, BaseFile bf2)
	{
		if (bf == null || bf2 == null || bf.location == null || bf2.location == null)
		{
			return false;
		}
		
		Point pt = projection.coordinatesToPoint(bf.location.getLatitude(), bf.location.getLongitude());
		Point pt2 = projection.coordinatesToPoint(bf2.location.getLatitude(), bf2.location.getLongitude());
		
		if (pt == null || pt2 == null)
		{
			return false;
		}
		
		double hDis = Math.abs(pt.x - pt2.x);
		double vDis = Math.abs(pt.y - pt2.y);
		
		Logger.logDebug("photo overlay", "hDis, vDis = " + hDis + ", " + vDis);
		// At density 2 the bound is 160 + 10 = 170 px on each axis. Points 100 px apart across and
		// 20 px apart down overlap, while points 180 px apart across do not. Missing locations or
		// unprojectable points count as not overlapping.
		return hDis < markerWidth + margin && vDis < markerHeight + margin;
	}
	
	public List clusterFiles(List files)
	{
		// A null list yields null, while an empty list yields an empty result.
		if (files == null)
		{
			return null;
		}
		
		List clustered = new ArrayList();
		PhotoCluster wp = createCluster(markerWidth, markerHeight);
		
		// photo_flags[j] marks files already taken into an earlier seed's cluster, so no file
		// lands in two clusters.
		boolean[] photo_flags = new boolean[files.size()];
		for (int i = 0; i < photo_flags.length; i++)
		{
			photo_flags[i] = false;
		}
		
		for (int i = 0; i < files.size(); i++)
		{
			if (!photo_flags[i])
			{
				BaseFile bf = (BaseFile)files.get(i);
				if (bf.location != null && bf.location.isAvailableGPSPoint())
				{
					PhotoCluster wpb = createCluster(markerWidth, markerHeight);
					
					wpb.addFile(bf);
					for (int j = i + 1; j < files.size(); j++)
					{
						if (!photo_flags[j])
						{
							BaseFile bf2 = (BaseFile)files.get(j);
							// Overlap is tested against the seed only, not against files already
							// added, so a chain of close files can be split across clusters.
							if (isOverlapping(bf, bf2))
							{
								photo_flags[j] = true;
								wpb.addFile(bf2);
							}
						}
					}
					
					clustered.add(wpb);
				}
				else
				{
					wp.addFile(bf);
				}
			}
		}
		
		if (wp.getCount() > 0)
		{
			clustered.add(wp);
		}
		
		Iterator it = clustered.iterator();
		while (it.hasNext())
		{
			PhotoCluster wropper = (PhotoCluster)it.next();
			// Bitmaps are loaded only after grouping is finished, so the badge drawn in loadBitmap
			// shows each cluster's final file count.
			wropper.loadBitmap();
		}
		
		return clustered;
	}
	
	protected abstract PhotoCluster createCluster(int width, int height);
}
