/*
 * Row views for one video item and the node currently bound to it. The click listener toggles the
 * checkbox's selected state and stores it in node.isChecked, and ignores clicks while node is
 * null. It reads node at click time, so after recycling it changes whichever node the row now
 * shows.
 */
package com.evvalia.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.adapter.node.AppVideoNode;

public class AppVideoHolder extends TBaseHolder
{
	public TextView  name       = null;
	public TextView  size       = null;
	public TextView  resolution = null;
	public ImageView  thumb      = null;
	public Button checkButton = null;
	public TextView  duration   = null;
	public RelativeLayout thumbLayout = null;
	public AppVideoNode node = null;
	
	public View.OnClickListener checkButtonClickListener =
			new View.OnClickListener() 
	{			
		@Override
		public void onClick(View v) 
		{
			if (node == null)
 			{
				return;
			}
			
			v.setSelected(v.isSelected() ? false : true);
			node.isChecked = v.isSelected();
		}
	};
}
