/*
 * Converts density-independent pixels to unrounded pixels using the context's display metrics.
 */
package com.jalbemex.frm.utils;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtil {

	public static float toPixels(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
