/*
 * Lays children out in lines that wrap at the available width, with an 8dp gap between children
 * and between lines. onMeasure and onLayout walk the children with the same wrap rule, so the
 * lines measured are the lines placed. GONE children take no space.
 */
package com.altafen.app2.ui.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 自动换行的布局: children are placed left to right and wrap to a new line when the width is used
 * up (product property values). Children keep their margins and stand a small gap apart.
 *
 */
public class AutoLineLinearLayout extends LinearLayout {

	private final int mGap;

	public AutoLineLinearLayout(Context context) {
		this(context, null);
	}

	public AutoLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8dp in pixels, e.g. 12 at density 1.5.
		mGap = Math.round(8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit, every child stays on one line.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 test gives a child wider than the line a line of its own, instead
			// of leaving an empty line before it.
			if (lineWidth > 0 && lineWidth + w > maxWidth) {
				height += lineHeight + mGap;
				lineWidth = 0;
				lineHeight = 0;
			}
			// lineWidth carries a gap after each child, and usedWidth drops the last one. Example:
			// with maxWidth 200, gap 8 and children 90 wide, lineWidth goes to 98 and then 196.
			// The third child wraps because 196 + 90 > 200, and usedWidth ends at 188.
			lineWidth += w + mGap;
			lineHeight = Math.max(lineHeight, h);
			usedWidth = Math.max(usedWidth, lineWidth - mGap);
		}
		// Adds the last line, which the loop never closes.
		height += lineHeight;
		int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Same test as in onMeasure, with x counted from the left padding.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mGap;
				lineHeight = 0;
			}
			int left = x + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += w + mGap;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
