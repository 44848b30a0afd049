/*
 * A LinearLayout menu item that shows either an icon ImageView with a Button caption, or a single
 * view supplied by the caller. The children are identified by tags, and getViewLayoutParams picks
 * size, gravity and margins from the tag and the current orientation. setActionMenuItemOrientation
 * clears and re-adds the children, and setActionMenuItemCustomView calls it, so either change
 * rebuilds the layout. Clicks reach the caller through ActionMenuItemEventResponser once one is
 * registered.
 */
package com.altafen.app2.framework.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altafen.app2.R;

public class ActionMenuItemView extends LinearLayout {
	/**
	 * Pixel padding applied on all four sides by both constructors.
	 */
	public static final int PADDING = 2;
	public static final int ICON_TEXT_ORIENTATION_HORIZONTAL = 0;
	public static final int ICON_TEXT_ORIENTATION_VERTICAL = 1;

	private static final String ICON_TAG = "icon";
	private static final String TEXT_TAG = "text";
	private static final String CUSTOM_TAG = "custom";
	private static final int FILL_PARENT = LayoutParams.FILL_PARENT;
	private static final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;

	public interface ActionMenuItemEventResponser {
		void onActionMenuItemClicked(ActionMenuItemView menuItemView);
	}

	private Context mContext;
	private ImageView mActionMenuItemIconImageView;
	private Button mActionMenuItemTextTextView;
	private View mActionMenuItemCustomView;

	/**
	 * The two orientation constants equal LinearLayout.HORIZONTAL and VERTICAL, which is why the
	 * value can be passed straight to setOrientation.
	 */
	private int mActionMenuItemOrientation = ICON_TEXT_ORIENTATION_VERTICAL;
	private ActionMenuItemEventResponser mActionMenuItemEventResponser;

	public ActionMenuItemView(Context context) {
		super(context);

		setGravity(Gravity.CENTER);
		setPadding(PADDING, PADDING, PADDING, PADDING);
		mContext = context;

		// 图标按钮
		mActionMenuItemIconImageView = new ImageView(mContext);
		// The caption is a Button styled with the add-to-cart background and white text.
		mActionMenuItemTextTextView = new Button(mContext);
		mActionMenuItemTextTextView.setBackgroundResource(R.drawable.bg_btn_add_cart);
		mActionMenuItemTextTextView.setTextColor(context.getResources().getColor(R.color.home_white));
		// Tags must be set before the layout is built, because getViewLayoutParams calls
		// getTag().equals and would throw on an untagged view.
		mActionMenuItemIconImageView.setTag(ICON_TAG);
		mActionMenuItemTextTextView.setTag(TEXT_TAG);
		setActionMenuItemOrientation(mActionMenuItemOrientation);
	}

	/**
	 * actionMenuItemCustomView must be non-null because it is tagged at once.
	 */
	public ActionMenuItemView(Context context, View actionMenuItemCustomView) {
		super(context);

		setGravity(Gravity.CENTER);
		setPadding(PADDING, PADDING, PADDING, PADDING);
		mContext = context;

		mActionMenuItemCustomView = actionMenuItemCustomView;
		mActionMenuItemCustomView.setTag(CUSTOM_TAG);

		// 自定义图标按钮
		setBackgroundResource(R.drawable.hyperlink_bg);
		setOrientation(mActionMenuItemOrientation);
		// With both views null, the icon and text setters do nothing for this variant.
		mActionMenuItemIconImageView = null;
		mActionMenuItemTextTextView = null;
		addView(mActionMenuItemCustomView, getViewLayoutParams(mActionMenuItemCustomView));
	}

	public void setActionMenuItemOrientation(int orientation) {
		mActionMenuItemOrientation = orientation;
		setOrientation(orientation);

		removeAllViews();
		// A custom view takes precedence and the icon and caption are left out of the layout.
		if (mActionMenuItemCustomView != null) {
			addView(mActionMenuItemCustomView, getViewLayoutParams(mActionMenuItemCustomView));
			return;
		}
		addView(mActionMenuItemIconImageView, getViewLayoutParams(mActionMenuItemIconImageView));
		addView(mActionMenuItemTextTextView, getViewLayoutParams(mActionMenuItemTextTextView));
	}

	private LayoutParams getViewLayoutParams(View v) {
		LayoutParams ll = null;
		// Horizontal gives WRAP_CONTENT width and FILL_PARENT height with a 3 px left margin on
		// the caption; vertical wraps both sides and gives the caption a 3 px top margin; the
		// custom view is centred either way.
		if (mActionMenuItemOrientation == ICON_TEXT_ORIENTATION_HORIZONTAL) {
			// 水平
			ll = new LayoutParams(WRAP_CONTENT, FILL_PARENT);
			if (v.getTag().equals(ICON_TAG)) {
				ll.gravity = Gravity.CENTER_VERTICAL;
			} else if (v.getTag().equals(TEXT_TAG)) {
				ll.leftMargin = 3;
				ll.gravity = Gravity.CENTER_VERTICAL;
				((TextView) v).setGravity(Gravity.CENTER_VERTICAL);
			} else {
				ll.gravity = Gravity.CENTER;
			}
		} else {
			// 垂直
			ll = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
			if (v.getTag().equals(ICON_TAG)) {
				ll.gravity = Gravity.CENTER_HORIZONTAL;
			} else if (v.getTag().equals(TEXT_TAG)) {
				ll.topMargin = 3;
				ll.gravity = Gravity.CENTER_HORIZONTAL;
			} else {
				ll.gravity = Gravity.CENTER;
			}
		}
		return ll;
	}

	public void setActionMenuItemIcon(Drawable iconDrawable) {
		if (mActionMenuItemIconImageView != null) {
			mActionMenuItemIconImageView.setImageDrawable(iconDrawable);
		}
	}

	/**
	 * Takes a drawable resource id and loads it into the icon view.
	 */
	public void setActionMenuItemIcon(int viewId) {
		if (mActionMenuItemIconImageView != null) {
			mActionMenuItemIconImageView.setImageResource(viewId);
		}
	}

	public void setActionMenuItemText(String text) {
		if (mActionMenuItemTextTextView != null) {
			mActionMenuItemTextTextView.setText(text);
		}
	}

	/**
	 * Passing null drops the custom view; a non-null view is tagged so getViewLayoutParams can
	 * place it.
	 */
	public void setActionMenuItemCustomView(View view) {
		mActionMenuItemCustomView = view;
		if (view != null) {
			view.setTag(CUSTOM_TAG);
		}
		setActionMenuItemOrientation(mActionMenuItemOrientation);
	}

	public void setActionMenuItemEventResponser(ActionMenuItemEventResponser responser) {
		// A null responser is ignored, and any earlier listener stays in place.
		if (responser != null) {
			mActionMenuItemEventResponser = responser;
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mActionMenuItemEventResponser.onActionMenuItemClicked(ActionMenuItemView.this);
				}
			});

			// Returning false means the long press is not reported as handled.
			setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return false;
				}
			});
		}
	}

	public ImageView getActionMenuItemIconView() {
		return mActionMenuItemIconImageView;
	}

	public TextView getActionMenuItemTextView() {
		return mActionMenuItemTextTextView;
	}

	public View getActionMenuItemCustomView() {
		return mActionMenuItemCustomView;
	}

	/**
	 * The custom variant returns the literal tag "custom" instead of any text, and null is
	 * returned when neither view exists.
	 */
	public String getActionMenuItemText() {
		if (mActionMenuItemTextTextView != null) {
			return (String) mActionMenuItemTextTextView.getText();
		} else if (mActionMenuItemCustomView != null) {
			return CUSTOM_TAG;
		} else {
			return null;
		}
	}

	public void showActionMenuItemTip(String tip) {
		int[] outLocation = new int[2];
		getLocationInWindow(outLocation);
		Toast t = Toast.makeText(mContext, tip, Toast.LENGTH_SHORT);
		// Places the toast at the view's left edge, just below its bottom; for example, a view at
		// (100, 40) with a measured height of 60 gives the offset (100, 100).
		t.setGravity(Gravity.TOP, outLocation[0], outLocation[1] + getMeasuredHeight());
		t.show();
	}
}
