/*
 * One seek bar (0–360) sets a rotation angle in degrees, which is stored at touch end and written
 * into the filter string as a radians expression.
 */
package com.evvalia.filterview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.evvalia.player.R;

public class ImageFilterViewRotate extends ImageFilterView {

	//rotate=45*PI/180
	private int mAngle = 0;//角度，单位度，0~360
	
	public ImageFilterViewRotate(Context context) {
		super(context);
	}

	@Override
	public String getFilterString() {
		// The degree-to-radian conversion is left as an expression for the filter engine; for
		// example 90 gives "rotate=90*PI/180".
		return "rotate=" + mAngle + "*PI/180";
	}

	@Override
	public View createView() {
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.image_filter_rotate_layout, null);
		
		SeekBar rotateSeekBar = (SeekBar)convertView.findViewById(R.id.image_filter_rotate_layout_rotate_seekbar);
		rotateSeekBar.setMax(360);//从0~360
		rotateSeekBar.setProgress(0);
		rotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mAngle = seekBar.getProgress();
				callToucnEnd();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
		});
		
		return convertView;
	}

}
