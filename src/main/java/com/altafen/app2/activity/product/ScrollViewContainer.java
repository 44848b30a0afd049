/*
 * Measures every child to exactly this view's size and stacks the children vertically: mPage
 * selects which child sits at the top and mOffset shifts them all while a pull is in progress.
 * dispatchTouchEvent watches each gesture before the children see it. When a child is scrolled to
 * the matching edge, it sends the children a cancel, takes over the gesture, updates mOffset and
 * requests a new layout. On release it either switches mPage or snaps back, with no animation.
 */
package com.altafen.app2.activity.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 商品详情的上下两页（两个子视图都是 ScrollView，与本视图同高）：上页滚到底后继续上拉，松手时拉过
 * 本视图高度的六分之一就翻到下页（图文详情）；下页滚到顶后继续下拉，同样翻回上页。拉动时两页跟着手指移动。
 */
public class ScrollViewContainer extends ViewGroup {

    /** 当前页：0 上页，1 下页 */
    private int mPage;
    /** 拉动中两页移动的距离（上拉为负） */
    private float mOffset;
    /**
     * Y of the previous event, so each MOVE adds only the change since the last one.
     */
    private float mLastY;
    /** 本次手势是否由本视图拉动页面（不再交给子视图） */
    private boolean mDragging;

    public ScrollViewContainer(Context context) {
        super(context);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // For example, with a height of 1200, page 0 and an offset of -300, child 0 gets top
            // -300 and child 1 gets top 900. On page 1 with offset 0, child 0 gets -1200 and child
            // 1 gets 0.
            int top = (i - mPage) * height + (int) mOffset;
            getChildAt(i).layout(0, top, r - l, top + height);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With fewer than two children there is nothing to page to, and getChildAt(1) would be
        // null, so events pass through untouched.
        if (getChildCount() < 2) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                // Each gesture starts undragged with no offset; a pull never carries over into the
                // next touch.
                mOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // On page 0 a pull starts only on an upward move while the top child is at its
                // bottom. Once started, it follows the finger both ways, but the clamp keeps
                // mOffset at or below 0. Page 1 mirrors this with downward moves and mOffset at or
                // above 0.
                if (mPage == 0 && (mOffset < 0 || dy < 0 && isAtBottom(getChildAt(0)))) {
                    mOffset = Math.min(0, mOffset + dy);
                    startDragging(ev);
                } else if (mPage == 1 && (mOffset > 0 || dy > 0 && isAtTop(getChildAt(1)))) {
                    mOffset = Math.max(0, mOffset + dy);
                    startDragging(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // The threshold uses integer division: a height of 1200 gives 200, so an
                    // offset of -250 switches to page 1 and -150 stays on page 0. The sign of
                    // mOffset alone picks the page because each page can only pull in one
                    // direction.
                    if (Math.abs(mOffset) > getHeight() / 6) {
                        mPage = mOffset < 0 ? 1 : 0;
                    }
                    mOffset = 0;
                    mDragging = false;
                    requestLayout();
                    // The UP is consumed so the children, which have already received a cancel,
                    // never see it.
                    return true;
                }
                break;
        }
        // While dragging, every event is consumed and each one requests a layout, so the pages
        // follow the finger through onLayout.
        if (mDragging) {
            requestLayout();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 开始拉动页面时，子视图收到取消，不再滚动 */
    private void startDragging(MotionEvent ev) {
        if (!mDragging) {
            mDragging = true;
            // Sends the children a copy of the current event as CANCEL, only once per pull, so
            // they drop pending presses and their own scrolling. The obtained copy must be
            // recycled afterwards.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
    }

    private static boolean isAtBottom(View view) {
        // A child that is not a ScrollView, or one with no content, counts as scrolled to the
        // bottom, so an upward pull on it starts paging at once.
        if (!(view instanceof ScrollView) || ((ScrollView) view).getChildCount() == 0) {
            return true;
        }
        ScrollView scrollView = (ScrollView) view;
        return scrollView.getScrollY() + scrollView.getHeight() >= scrollView.getChildAt(0).getHeight();
    }

    /**
     * Works for any View, since it only checks that nothing is scrolled off the top.
     */
    private static boolean isAtTop(View view) {
        return view.getScrollY() == 0;
    }
}
