/*
 * The only child is a horizontal row. onMeasure makes its first child (the menu) the view width
 * minus rightPadding, and its second child (the page) the full width. A scroll position of 0 shows
 * the menu, while a scroll equal to the menu width hides it. The first layout, and any size
 * change, scrolls to match mIsOpen. Releasing a drag snaps to whichever side is closer, and toggle
 * animates to the other side.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.altafen.app2.R;

/**
 * 抽屉菜单：唯一的子视图是横向的一行，左边是菜单，右边是页面。菜单关闭时只显示页面；打开时菜单滑出，
 * 页面在右边留出 rightPadding 宽。
 */
public class SlidingMenu extends HorizontalScrollView {

	private int mRightPadding;
	private int mMenuWidth;
	private boolean mIsOpen;
	private boolean mMeasured;

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu, defStyle, 0);
		mRightPadding = a.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding, 0);
		a.recycle();
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		ViewGroup row = (ViewGroup) getChildAt(0);
		mMenuWidth = width - mRightPadding;
		// The widths are written into the children's LayoutParams before super.onMeasure, so the
		// row measures with them. The row must already have both children.
		row.getChildAt(0).getLayoutParams().width = mMenuWidth;
		row.getChildAt(1).getLayoutParams().width = width;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs on the first layout and on any size change, so a resize keeps the menu in its
		// current open or closed state.
		if (changed || !mMeasured) {
			// 开始时菜单隐藏
			scrollTo(mIsOpen ? 0 : mMenuWidth, 0);
			mMeasured = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// 松手时停在离得近的一边
			if (getScrollX() > mMenuWidth / 2) {
				close();
			} else {
				open();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void open() {
		// mIsOpen is set right away while the scroll is still animating, so toggle acts on the
		// target state.
		smoothScrollTo(0, 0);
		mIsOpen = true;
	}

	private void close() {
		smoothScrollTo(mMenuWidth, 0);
		mIsOpen = false;
	}

	/** 菜单关着时打开，开着时关上 */
	public void toggle() {
		if (mIsOpen) {
			close();
		} else {
			open();
		}
	}
}
