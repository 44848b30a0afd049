/*
 * A TextView that flashes its text between red and black and then restores its original colour.
 * startBlink runs an AsyncTask loop that posts a colour toggle to a Handler every 250 ms until
 * mRepeat drops below zero. A last posted runnable restores the colour and clears isBlinking, and
 * calls made while blinking are ignored.
 */
package com.altafen.app2.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class BlinkTextView extends TextView {
	/**
	 * Created lazily on the thread that first calls startBlink, so the toggles run on that
	 * thread's looper.
	 */
	private Handler mHandler;
	private int mRepeat;
	private boolean flag;
	private boolean isBlinking;

	public BlinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startBlink() {
		// Default of 10 countdown steps.
		startBlink(10);
	}

	public void startBlink(int repeat) {
		if (!isBlinking) {
			if (mHandler == null) {
				mHandler = new Handler();
			}

			mRepeat = repeat;
			// Captured before blinking so the final runnable can restore it.
			final int currentColor = getCurrentTextColor();
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if (flag) {
						setTextColor(Color.BLACK);
					} else {
						setTextColor(Color.RED);
					}
					flag = !flag;
					mRepeat--;
				}

			};
			isBlinking = true;
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					while (mRepeat >= 0) {
						try {
							// wait needs the monitor of this AsyncTask, so the synchronized block
							// is required; the wait serves only as a 250 ms pause.
							synchronized (this) {
								wait(250);
								mHandler.post(runnable);
							}
						} catch (InterruptedException e) {
						}
					}
					// Posted after the loop so the restore runs after the toggles already queued.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							setTextColor(currentColor);
							isBlinking = false;
						}
					});
					return null;
				}
			}.execute();
		}
	}
}
