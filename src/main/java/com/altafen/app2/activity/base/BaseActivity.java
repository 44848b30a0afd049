/*
 * Gives each screen one frame: putContentView inflates the screen's layout into base_frame's
 * base_content, fills or removes the title bar and, for tabs 10 to 14, shows the tab bar. The
 * other helpers find their views by id in that frame, so they come after putContentView.
 * checkLogin stores a return target in BaseApp before opening the login screen. showLoading and
 * closeLoading share mLoadingDialog, and onDestroy drops the screen from three managers' lists.
 */
package com.altafen.app2.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.cart.CartActivity;
import com.altafen.app2.activity.category.CategoryActivity;
import com.altafen.app2.activity.gift.ActivityManager;
import com.altafen.app2.activity.home.HomeActivity;
import com.altafen.app2.activity.unionmerchant.PromotionActivityManager;
import com.altafen.app2.activity.unionmerchant.UnionHomeActivity;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.activity.myaccount.MyAccountActivity;
import com.altafen.app2.activity.myaccount.RMAActivityManager;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;

/**
 * 所有页面的基类：页面框架（上方标题栏，带返回按钮和右侧按钮；内容；加载中和出错的视图；主页面下方的标签栏），
 * 加载对话框、字体和登录检查。
 */
public class BaseActivity extends Activity {

	/** 标签栏的标签编号（putContentView 的 tab 参数）从首页 10 到我的 14，依次对应下面的页面 */
	private static final int FIRST_TAB = 10;

	/**
	 * Parallel to TAB_ACTIVITIES: index tab - FIRST_TAB picks both the tab view and the screen it
	 * opens, so the two arrays must keep the same order and length. For example, tab 13 gives
	 * index 3, which is navigation_bar_cart and CartActivity.
	 */
	private static final int[] TAB_IDS = { R.id.navigation_bar_home, R.id.navigation_bar_union,
			R.id.navigation_bar_category, R.id.navigation_bar_cart, R.id.navigation_bar_myaccount };

	private static final String[] TAB_ACTIVITIES = { HomeActivity.class.getName(),
			UnionHomeActivity.class.getName(),
			CategoryActivity.class.getName(), CartActivity.class.getName(),
			MyAccountActivity.class.getName() };

	private static final String LOGIN_ACTIVITY = LoginActivity.class.getName();

	/**
	 * The loading dialog currently tracked; closeLoading always sets it back to null, so null
	 * means no dialog is tracked.
	 */
	private ProgressDialog mLoadingDialog;

	/** 页面关闭后，从一起关闭页面的管理器中移除，不再被其列表持有。 */
	@Override
	protected void onDestroy() {
		PromotionActivityManager.activitiyList.remove(this);
		RMAActivityManager.activitiyList.remove(this);
		ActivityManager.activitiyList.remove(this);
		super.onDestroy();
	}

	protected void putContentView(int layoutId, int titleResId) {
		putContentView(layoutId, getString(titleResId), 0);
	}

	/**
	 * @param title 标题；为 null 时不显示标题栏（页面自己有）
	 */
	protected void putContentView(int layoutId, String title) {
		putContentView(layoutId, title, 0);
	}

	protected void putContentView(int layoutId, int titleResId, int tab) {
		putContentView(layoutId, getString(titleResId), tab);
	}

	/**
	 * @param tab 主页面在标签栏中的标签（10 首页、11 商户、12 分类、13 购物车、14 我的），其他页面为 0（不显示标签栏）
	 */
	protected void putContentView(int layoutId, String title, int tab) {
		setContentView(R.layout.base_frame);
		ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
		// Inflated with base_content as parent for its layout params but not attached, then added
		// at index 0 so it sits before any children base_content already holds.
		content.addView(getLayoutInflater().inflate(layoutId, content, false), 0);
		if (title == null) {
			// The bar leaves the frame, so that a screen with its own header finds its own btn_back.
			View bar = findViewById(R.id.custom_title_layout);
			((ViewGroup) bar.getParent()).removeView(bar);
		} else {
			setPageTitle(title);
		}
		if (tab >= FIRST_TAB && tab < FIRST_TAB + TAB_IDS.length) {
			findViewById(R.id.navigation_bar).setVisibility(View.VISIBLE);
			for (int i = 0; i < TAB_IDS.length; i++) {
				final String target = TAB_ACTIVITIES[i];
				View tabView = findViewById(TAB_IDS[i]);
				// Only the current tab is selected, and it gets no click listener here, so tapping
				// it does not restart its own screen.
				tabView.setSelected(i == tab - FIRST_TAB);
				if (i != tab - FIRST_TAB) {
					tabView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running instance of
							// the target to the front instead of starting another, so switching
							// tabs back and forth does not stack copies.
							startActivity(new Intent().setClassName(BaseActivity.this, target)
									.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
						}
					});
				}
			}
		}
	}

	/**
	 * activity_title is in the title bar, which putContentView removes for a null title; after
	 * that this finds the view only if the screen's own layout has one with that id.
	 */
	public void setPageTitle(String title) {
		((TextView) findViewById(R.id.activity_title)).setText(title);
	}

	public void setPageTitle(int titleResId) {
		setPageTitle(getString(titleResId));
	}

	/**
	 * 显示标题栏的返回按钮，点击关闭 activity。
	 */
	public void returnPrevious(final Activity activity) {
		View back = findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	/**
	 * 已登录（有顾客编号）时返回 true；否则记下登录后要回到的页面 target，打开登录页，返回 false。
	 */
	public static boolean checkLogin(Activity activity, Class<?> target) {
		CustomerInfo customer = CustomerAccountManager.getInstance().getCustomer();
		if (customer != null && !TextUtils.isEmpty(customer.getId())) {
			return true;
		}
		// The target is stored app-wide before the login screen starts; a second failed check
		// before login overwrites it.
		BaseApp.instance().setLoginBeforeCls(target);
		activity.startActivity(new Intent().setClassName(activity, LOGIN_ACTIVITY));
		return false;
	}

	/**
	 * 同上，extras 是回到 target 时带的参数。
	 */
	public static boolean checkLogin(Activity activity, Class<?> target, Bundle extras) {
		boolean logined = checkLogin(activity, target);
		// extras are stored only when the check failed, next to the target set by the call above;
		// when logged in nothing is stored and the caller goes on itself.
		if (!logined) {
			BaseApp.instance().setLoginBundle(extras);
		}
		return logined;
	}

	/**
	 * 标题栏右侧的图标按钮（按钮 id 为 btn_right_icon_btn）。
	 * @return 按钮所在的容器
	 */
	public LinearLayout showRightIconButton(int drawableId, View.OnClickListener listener) {
		LinearLayout container = (LinearLayout) findViewById(R.id.btn_right_icon);
		ImageButton button = (ImageButton) findViewById(R.id.btn_right_icon_btn);
		button.setImageResource(drawableId);
		button.setOnClickListener(listener);
		container.setVisibility(View.VISIBLE);
		return container;
	}

	/**
	 * 标题栏右侧的文字按钮。
	 * @return 按钮所在的容器
	 */
	public LinearLayout showRightNormalButton(String text, View.OnClickListener listener) {
		LinearLayout container = (LinearLayout) findViewById(R.id.btn_right_normal);
		Button button = (Button) findViewById(R.id.btn_right_normal_btn);
		button.setText(text);
		button.setOnClickListener(listener);
		container.setVisibility(View.VISIBLE);
		return container;
	}

	public LinearLayout showRightNormalButton(String text, Drawable background, View.OnClickListener listener) {
		LinearLayout container = showRightNormalButton(text, listener);
		findViewById(R.id.btn_right_normal_btn).setBackground(background);
		return container;
	}

	public void hideRightNormalButton() {
		findViewById(R.id.btn_right_normal).setVisibility(View.GONE);
	}

	/**
	 * 标题栏右侧的两个按钮：认证和筛选。
	 */
	public void showRightCrossButton(View.OnClickListener first, View.OnClickListener second) {
		findViewById(R.id.btn_right_regist_text).setOnClickListener(first);
		findViewById(R.id.btn_right_filter_text).setOnClickListener(second);
		findViewById(R.id.btn_right_text).setVisibility(View.VISIBLE);
	}

	/**
	 * 显示不可取消的加载对话框。
	 */
	public void showLoading(String message) {
		// Dismissing any earlier dialog first keeps repeated calls from leaving an older dialog on
		// screen with no field still pointing at it.
		closeLoading();
		mLoadingDialog = DialogUtil.getProgressDialog(this, message);
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show();
	}

	public void closeLoading() {
		// The isShowing check makes a second call, or a call after the dialog was already
		// dismissed, do nothing but clear the field.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = null;
	}

	/**
	 * 给 root 下的文字设置字体；recursive 时包括所有下层的视图。
	 */
	protected void setAppFont(ViewGroup root, Typeface font, boolean recursive) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			// Buttons and EditTexts are TextViews too, so they take the font; a TextView's
			// children are not searched, and ViewGroups are entered only when recursive is true.
			if (child instanceof TextView) {
				((TextView) child).setTypeface(font);
			} else if (recursive && child instanceof ViewGroup) {
				setAppFont((ViewGroup) child, font, true);
			}
		}
	}
}
