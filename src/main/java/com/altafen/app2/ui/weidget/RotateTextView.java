/*
 * A TextView subclass that obtains and recycles its RotateTextView styled attributes without
 * reading any of them. onDraw defers entirely to TextView, so the translate and rotate fields stay
 * at 0 and the text draws like a plain TextView.
 */
package com.altafen.app2.ui.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.altafen.app2.R;

public class RotateTextView extends TextView {
	
	private float mTranslateX = 0;
	
	private float mTranslateY = 0;
	
	private float mRoateX = 0;
	
	private float mRoateY = 0;
	
	private float mRoateValue = 0;
	
	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = 
			context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);	
		
		// After recycle the TypedArray goes back to the pool and must not be read again.
		typedArray.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}	
}
