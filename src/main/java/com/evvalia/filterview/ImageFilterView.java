/*
 * Abstract image-filter base that adds nothing to MediaFilterView.
 */
package com.evvalia.filterview;

import android.content.Context;

public abstract class ImageFilterView extends MediaFilterView {

	public ImageFilterView(Context context) {
		super(context);
	}

}
