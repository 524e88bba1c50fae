/*
 * Filter with no filter string and no view: both methods return null, so getView also yields null.
 */
package com.evvalia.filterview;

import android.content.Context;
import android.view.View;

public class ImageFilterViewLogo extends ImageFilterView {

	public ImageFilterViewLogo(Context context) {
		super(context);
	}

	@Override
	public String getFilterString() {
		return null;
	}

	@Override
	public View createView() {
		return null;
	}

}
