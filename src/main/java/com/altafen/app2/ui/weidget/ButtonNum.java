/*
 * A quantity stepper that inflates button_num and shows a number between plus and minus buttons.
 * Clicks act only after setIsUpdateDisplayNum(true) has been called. Plus stops at mMaxNum unless
 * that value is 0, and minus stops at 1. When the view is hosted in CartActivity and its tag holds
 * a numeric cart item ID, each change is passed to Cart.setQuantity, and the OnButtonNumListener
 * is called once that save reports it has loaded.
 */
package com.altafen.app2.ui.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altafen.app2.R;
import com.altafen.app2.activity.cart.CartActivity;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.listener.OnCartSaveServerListener;

public class ButtonNum extends LinearLayout implements View.OnClickListener  {
	
	private Button mPlusButton;
	
	private Button mMinusButton;
	
	private TextView mButtonNumTextView;
	
	private Context mContext;
	
	/**
	 * A value of 0 means there is no purchase limit.
	 */
	private int mMaxNum = 0;
	
	private OnButtonNumListener mCallback;
	
	/**
	 * 默认操作数据库更新
	 */
	private boolean mIsUpdateCart = true;
	
	/**
	 * 默认不更新数量显示
	 */
	private boolean mIsUpdateDisplayNum = false;
	
	public ButtonNum (Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		mContext = context;
		
		LayoutInflater layoutInflater 
			= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// findView runs only when an inflater is available, and the button and text fields are set
		// only there.
		if (layoutInflater != null) {
			layoutInflater.inflate(R.layout.button_num, this);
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
	public void setCallback (OnButtonNumListener callback) {
		mCallback = callback;
	}
	
	/**
	 * 设置允许最大的购买数量
	 * @param maxNum
	 */
	public void setMaxNum (int maxNum) {
		// Negative limits are clamped, for example setMaxNum(-3) stores 0, which means unlimited.
		mMaxNum = maxNum < 0 ? 0 : maxNum;
	}
	
	/**
	 * 设置数量
	 * @param num
	 */
	public void setNum (int num) {
		// The number is shown as given, with no check against mMaxNum or the minimum of 1.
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
		// Empty text reads as 0. Text that is not an integer makes parseInt throw
		// NumberFormatException.
		return !"".equals(numString) && numString != null 
			? Integer.parseInt(numString) : 0;     
	}
	
	/**
	 * 是否在点击后更新数据库, 默认更新
	 * @param isUpdateCart
	 */
	public void setIsUpdateCart (boolean isUpdateCart) {
		mIsUpdateCart = isUpdateCart;
	}
	
	public void setIsUpdateDisplayNum (boolean isUpdateDisplayNum) {
		mIsUpdateDisplayNum = isUpdateDisplayNum;
	}
	
	/**
	 * 更新购物车
	 * @param num
	 */
	private void updateCartNum (int num) {
		// The cart is updated only when the tag's string form parses as an item ID, for example
		// "42".
		if (mIsUpdateCart 
				&& getTag() != null 
				&& !"".equals(getTag().toString())) {
			int id = Integer.parseInt(getTag().toString());
			// The callback fires from onLoaded, after the quantity save completes, not at click
			// time.
			Cart.getInstance().setQuantity(id, num, true, new OnCartSaveServerListener () {

				@Override
				public void onLoaded() {
					if (mCallback != null) {
						mCallback.onCallback();
					}
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		// With the default false, every click is ignored and the number never changes.
		if (mIsUpdateDisplayNum) {
			switch (v.getId()) {
			case R.id.button_num_plus_button:
				if (mMaxNum == 0) {
					int num = getNum() + 1;
					setNum(num);
					if (mContext instanceof CartActivity) {
						updateCartNum(num);
					}
				} else {
					// When the number equals the limit, for example 3 shown with a max of 3, a
					// limit toast appears and the number is unchanged.
					if (getNum() == mMaxNum) {
						Toast.makeText(mContext, 
								"此商品限购" + String.valueOf(mMaxNum) + "件", 200).show();
					} else {
						int num = getNum() + 1;
						setNum(num);
						if (mContext instanceof CartActivity) {
							updateCartNum(num);
						}
					}
				}
				break;
			case R.id.button_num_minus_button:
				// Minus refuses to go below 1. The toast says "at least 1" when there is no limit,
				// and repeats the purchase limit otherwise.
				if (getNum() == 1) {
					if (mMaxNum == 0) {
						Toast.makeText(mContext, 
								"商品数量不能小于1", 200).show();
					} else {
						Toast.makeText(mContext, 
								"此商品限购" + String.valueOf(mMaxNum) + "件", 200).show();
					}
					
				} else {
					int num = getNum() - 1;
					setNum(num);
					if (mContext instanceof CartActivity) {
						updateCartNum(num);
					}
				}
				break;

			default:
				break;
			}
		}
	}
}
