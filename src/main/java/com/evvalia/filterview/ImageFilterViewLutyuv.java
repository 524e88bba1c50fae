/*
 * One seek bar (0–255, default 128) sets the gamma of a luma lookup filter. Its value is stored
 * when a touch ends and is then reported to the listener.
 */
package com.evvalia.filterview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import java.util.Locale;

import com.evvalia.player.R;

public class ImageFilterViewLutyuv extends ImageFilterView {

	//lutyuv=y=gammaval(1.5)
	private int mGammaval = 128;
	
	public ImageFilterViewLutyuv(Context context) {
		super(context);
	}

	@Override
	public String getFilterString() {
		// Progress is divided by 255 and formatted to one decimal with Locale.US, so the separator
		// is always a dot: 128 gives 0.50196, written "gammaval(0.5)"; 255 gives "1.0", and 0
		// gives "0.0".
		float cchval = 1.0f * mGammaval / 255;
		return String.format(Locale.US, "lutyuv=y=gammaval(%.1f)", cchval);
	}

	@Override
	public View createView() {
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.image_filter_lutyuv_layout, null);
		
		SeekBar uSeekBar = (SeekBar)convertView.findViewById(R.id.image_filter_lutyuv_layout_u_seekbar);
		uSeekBar.setMax(255);
		uSeekBar.setProgress(mGammaval);
		uSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mGammaval = seekBar.getProgress();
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
