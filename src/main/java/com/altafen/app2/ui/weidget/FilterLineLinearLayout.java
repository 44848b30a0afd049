/*
 * A LinearLayout that watches vertical drags on touches passing to its children and asks a
 * ViewControl to show or hide something.
 */
package com.altafen.app2.ui.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class FilterLineLinearLayout extends LinearLayout{
	
	
	private float startY = 0.0f;
	private float endY = 0.0f;
	private  ViewControl mViewControl;
	public  interface ViewControl{	
		public void  viewGone();
		
		public void  viewVisulable();
		
	}

	
	
	public FilterLineLinearLayout(Context context, AttributeSet attrs) {

		super(context, attrs);
		

	}
	
	public  FilterLineLinearLayout(Context context) {
		super(context);
		
	}

	public void setTouchListner(ViewControl viewcontrol) {
		
		this.mViewControl=viewcontrol;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			startY = ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			endY = ev.getY();
			// The threshold is 50 pixels. Starting at y 100 and ending at 170 (down by 70) calls
			// viewVisulable, while a drag up by more than 50 calls viewGone.
			if (endY - startY > 50) {
				mViewControl.viewVisulable();
			} else if (startY - endY > 50) {
				mViewControl.viewGone();
			}
		}
		// Returning the superclass result leaves the events with the children. setTouchListner
		// must be called before any up event, because mViewControl is used without a null check.
		return super.onInterceptTouchEvent(ev);

	}



	

}
