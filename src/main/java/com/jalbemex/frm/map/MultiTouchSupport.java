/*
 * Tracks the first two fingers. The second finger down sets the starting distance and angle, moves
 * report scale and turn relative to them, and any finger up ends the gesture. mInZoomMode decides
 * whether later events are consumed.
 */
package com.jalbemex.frm.map;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 双指缩放、旋转手势
 */
public class MultiTouchSupport {

	public interface MultiTouchZoomListener {
		void onGestureInit(float x1, float y1, float x2, float y2);

		void onZoomStarted(float initialDistance, PointF center);

		/** xAxisAngle: radians turned since the gesture started. */
		void onZooming(float initialDistance, float relativeToInitialDistance, double xAxisAngle);

		void onZoomEnded(float initialDistance, float relativeToStart);
	}

	private final MultiTouchZoomListener mListener;

	private boolean mInZoomMode;

	private float mInitialDistance;

	private double mInitialAngle;

	private float mRelative = 1;

	public MultiTouchSupport(Context context, MultiTouchZoomListener listener) {
		mListener = listener;
	}

	/** True while two fingers are down: the event belongs to the zoom gesture. */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Only the moment a second finger lands starts a gesture; a third finger's down falls
		// through to the code below.
		if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
			float x1 = event.getX(0), y1 = event.getY(0), x2 = event.getX(1), y2 = event.getY(1);
			mListener.onGestureInit(x1, y1, x2, y2);
			mInitialDistance = (float) Math.hypot(x2 - x1, y2 - y1);
			mInitialAngle = Math.atan2(y2 - y1, x2 - x1);
			mRelative = 1;
			// Two fingers on the same point give distance 0, so no gesture starts; this also
			// avoids dividing by zero below.
			mInZoomMode = mInitialDistance > 0;
			if (mInZoomMode) {
				mListener.onZoomStarted(mInitialDistance, new PointF((x1 + x2) / 2, (y1 + y2) / 2));
			}
			return mInZoomMode;
		}
		if (!mInZoomMode) {
			return false;
		}
		if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
			float dx = event.getX(1) - event.getX(0), dy = event.getY(1) - event.getY(0);
			// This is the ratio to the start: fingers 200 px apart that move to 300 px give 1.5.
			mRelative = (float) Math.hypot(dx, dy) / mInitialDistance;
			// The turn is not wrapped, so it lies between -2π and 2π.
			mListener.onZooming(mInitialDistance, mRelative, Math.atan2(dy, dx) - mInitialAngle);
		} else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			// Any finger lifting, including a third, ends the gesture, and the last ratio is
			// reported.
			mInZoomMode = false;
			mListener.onZoomEnded(mInitialDistance, mRelative);
		}
		return true;
	}
}
