/*
 * Shows whatever view the static imageView holds as the whole screen, closing at once if none was
 * set, and closes on any touch.
 */
package com.altafen.app2.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * Displays an image full screen
 */
public class DialogActivity extends Activity implements View.OnTouchListener {

	public static ImageView imageView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (imageView == null) {
			finish();
			return;
		}
		// A view can have only one parent, so it is detached from its previous container before
		// becoming this screen's content.
		if (imageView.getParent() != null) {
			((ViewGroup) imageView.getParent()).removeView(imageView);
		}
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(imageView);
		imageView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		finish();
		return false;
	}

}
