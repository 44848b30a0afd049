/*
 * A stepper that inflates button_num2 but never changes its own number. Each plus or minus click
 * is passed to the registered OnButtonNumListener2 as "+" or "-", together with the view itself.
 * The listener then decides the new value and writes it back with setNum.
 */
package com.altafen.app2.ui.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;

public class ButtonNum2 extends LinearLayout implements View.OnClickListener  {
	
	private Button mPlusButton;
	
	private Button mMinusButton;
	
	private TextView mButtonNumTextView;
	
	private Context mContext;
	
	private OnButtonNumListener2 mCallback;
	
	public ButtonNum2 (Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		mContext = context;
		
		LayoutInflater layoutInflater 
			= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (layoutInflater != null) {
			layoutInflater.inflate(R.layout.button_num2, this);
			findView();
		}
	}
	
	private void findView () {
		
		mPlusButton = (Button) findViewById(R.id.button_num_plus_button);
		mMinusButton = (Button) findViewById(R.id.button_num_minus_button);
		mButtonNumTextView = (TextView) findViewById(R.id.button_num_textview);
		
		mPlusButton.setOnClickListener(this);
		mMinusButton.setOnClickListener(this);
	}
	
	/**
	 * 注册回调接口
	 * @param callback
	 */
	public void setCallback (OnButtonNumListener2 callback) {
		mCallback = callback;
	}
	
	/**
	 * 设置数量
	 * @param num
	 */
	public void setNum (int num) {
		mButtonNumTextView.setText(String.valueOf(num));
	}
	
	/**
	 * 获取数量
	 * @return
	 */
	public int getNum () {
		String numString = "";
		if (mButtonNumTextView.getText() != null) {
			numString = mButtonNumTextView.getText().toString();
		}
		// An empty text reads as 0. Text that is not an integer makes parseInt throw.
		return !"".equals(numString) && numString != null 
			? Integer.parseInt(numString) : 0;     
	}

	@Override
	public void onClick(View v) {
		// With no callback registered, clicks have no effect at all.
		switch (v.getId()) {
		case R.id.button_num_plus_button:
			if (mCallback != null) {
				// The view passes itself so that one listener can serve several steppers and read
				// or set the right one.
				mCallback.onCallback2(this, "+");
			}
			break;
		case R.id.button_num_minus_button:
			if (mCallback != null) {
				mCallback.onCallback2(this, "-");
			}
			break;

		default:
			break;
		}
	}
}
