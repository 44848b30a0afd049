/*
 * A plain ImageView, with the two constructors needed in code and for layout inflation.
 */
package com.altafen.app2.ui.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 画廊图片: an image of a Gallery, also used to load the neighbouring pictures ahead.
 *
 */
public class GalleryImageView extends ImageView {

	public GalleryImageView(Context context) {
		super(context);
	}

	public GalleryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
