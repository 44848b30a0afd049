/*
 * Runs a lucky-draw wheel screen. onCreate loads the wheel data through a CBContentResolver. On
 * success, setLabelView posts mRunnable, which measures the wheel, derives the radii and
 * characters per line, and places one tilted label per prize in up to eight 45-degree slots. After
 * login and a confirm dialog, the button starts an endless spin and requests a prize; the reply
 * swaps the spin for a finite rotation that lands on the prize slot, and its end shows a no-win
 * dialog or a prize popup. The button's tag marks a draw in progress, and mTurntableResult and the
 * radii are shared by the layout, spin and popup code.
 */
package com.altafen.app2.activity.product;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.cart.CartLoginCallback;
import com.altafen.app2.activity.cart.CartLoginListener;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.ServiceMessage;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.product.TurntableContentInfo;
import com.altafen.app2.entity.product.TurntablePrizeResult;
import com.altafen.app2.entity.product.TurntableResult;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

/**
 * 幸运大转盘
 * 
 */
public class LuckyDrawActivity extends BaseActivity {

	/** 旋转速度标识 */
	private static final int ROTATE_TYPE = 0;
	/** 加载滚轮标识 */
	private View mLoadingView;
	/** 内容显示布局 */
	private LinearLayout mLinearLayout;
	/** 抽奖按钮 */
	private Button mButton;
	/** 转盘图片显示布局 */
	private AbsoluteLayout mLayout;
	/** 转盘图片 */
	private ImageView mImageView;
	/** 转盘大小 */
	private double mOutsideRadius = 0.00;
	/**
	 * mOutsideRadius is half the wheel layout's height and is the rotation pivot; mInsideRadius is
	 * the circle the label anchors sit on. Both are zero until mRunnable sets them.
	 */
	private double mInsideRadius = 0.00;
	/** 内外圆半径的差值 */
	private double DIFFERENCE = 67;
	/**
	 * Width taken per character when setTextNum works out how many characters fit on a label line;
	 * initSize lowers DIFFERENCE to 37 and TEXT_SIZE to 29 on screens 480 px wide or less.
	 */
	private double TEXT_SIZE = 40.84;
	/** 每行内容显示数量 */
	private int mTextNum = 5;
	/** 屏幕的宽度和高度 */
	private int mScreenWidth = 0;
	private int mScreenHeigh = 0;
	
	/** 消息处理 */
	private Handler mHandler;
	/** 控件布局 */
	private LayoutInflater mLayoutInflater;
	/** 抽奖结果弹出窗体 */
	private PopupWindow mPopupWindow = null;

	/** 异步获取数据 */
	private CBContentResolver<ServiceMessage<TurntableResult>> mResolver;
	/** 获取页面状态观察者 */
	private ContentStateObserver mObserver;
	/** 文本提示 */
	private TextView mPromptTextView;
	/** 暂时的转盘数据信息 */
	private TurntableResult mTurntableResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before init, because init looks views up by id; getData
		// runs after init because its callbacks use those views.
		putContentView(R.layout.lucky_draw_layout, R.string.lucky_draw_title_label);
		// 控件填充
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 初始化
		init();
		// 获取数据
		getData();
		// 返回键监听
		returnPrevious(this);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 初始化消息处理
		setHandler();
		// 获取屏幕的大小
		getScreenSize();
		// 初始化大小
		initSize();

		mLinearLayout = (LinearLayout) findViewById(R.id.lucky_draw_content_linearlayout);
		mLayout = (AbsoluteLayout) findViewById(R.id.lucky_draw_layout);
		mButton = (Button) findViewById(R.id.luck_draw_button);
		mImageView = (ImageView) findViewById(R.id.luck_draw_imageview);
		mPromptTextView = (TextView) findViewById(R.id.lucky_draw_prompt_textview);
		mLoadingView = findViewById(R.id.loading_view);

		// 设置抽奖按钮处理
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// A null tag means no draw is running. While a draw is in flight the tag is "1"
				// and clicks fall through, so a second prize request cannot start until
				// getTurntablePrize's reply clears the tag.
				if (v.getTag() == null) {
					// 跳到登录
					CustomerAccountManager.getInstance().checkLogin(LuckyDrawActivity.this,
							LoginActivity.class, new CartLoginListener(
									new CartLoginCallback() {

										@Override
										public void OnLogined(CustomerInfo customer,
												Bundle state) {
											// Runs only once the user is logged in; the confirm
											// text shows the draw's point cost, or an empty string
											// if the wheel data has not loaded.
											DialogUtil
													.getConfirmAlertDialog(
															LuckyDrawActivity.this,
															"温馨提示",
															getResources()
																	.getString(
																			R.string.lucky_draw_prompt_label1,
																			mTurntableResult != null ? mTurntableResult
																					.getCostPoint()
																					: ""),
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	// The tag is set before the spin and the request
																	// start, so taps during the spin are ignored.
																	v.setTag("1");
																	// 设置动画
																	setAnimation();
																	// 获取幸运大转盘的抽奖结果
																	getTurntablePrize();
																}
															}).show();
										}
									}), null);
				}
			}
		});
	}

	/**
	 * 初始化消息处理
	 */
	private void setHandler() {
		// Created during onCreate, so messages are handled on the UI thread; message 1 comes from
		// the background thread in mRunnable and hides the content layout and loading view once
		// the labels are placed.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					mLinearLayout.setVisibility(View.GONE);
					mLoadingView.setVisibility(View.GONE);
				}
			}
		};
	}

	/**
	 * 获取屏幕的大小
	 */
	private void getScreenSize() {
		// 屏幕的大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeigh = dm.heightPixels;
	}

	/**
	 * 初始化大小
	 */
	private void initSize() {
		// Example: a 480 px wide screen gives DIFFERENCE 37 and TEXT_SIZE 29; a 720 px screen
		// keeps 67 and 40.84.
		if (mScreenWidth <= 480) {
			DIFFERENCE = 37;
			TEXT_SIZE = 29;
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// query calls the service for the wheel data, and onLoaded handles the reply; a null
		// result changes nothing.
		mResolver = new CBContentResolver<ServiceMessage<TurntableResult>>() {

			@Override
			public ServiceMessage<TurntableResult> query() throws IOException,
					ServiceException, BizException {
				// 获取幸运大转盘的信息
				return new ProductService().getTurntableResult();
			}

			@Override
			public void onLoaded(ServiceMessage<TurntableResult> result) {
				if (result != null) {
					// A non-empty description is treated as a load error: the content layout is
					// shown with a toast and no labels are drawn; otherwise setLabelView builds
					// the wheel.
					mTurntableResult = result.getData();
					// 是否加载错误
					if (!StringUtil.isEmpty(result.getDescription())) {
						// 显示按钮
						mLinearLayout.setVisibility(View.VISIBLE);
						MyToast.show(LuckyDrawActivity.this, result.getDescription());
					} else {
						// 设置文本内容
						setLabelView();
					}
				}
			}

		};
		// 异步抓取数据
		mObserver = new ContentStateObserver();
		// The observer gets the content root plus the ids of the content, loading and error views,
		// and is bound to the resolver before startQuery.
		mObserver.setView(this.getWindow().getDecorView()
				.findViewById(android.R.id.content),
				R.id.lucky_draw_linearlayout, R.id.loading, R.id.error);
		mObserver.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}
	
	/**
	 * 获取抽奖结果
	 */
	private void getTurntablePrize() {
		// Reached only from the logged-in path, so getCustomer() is expected to return the current
		// customer here. Every branch of onLoaded calls setStopAnimation, so the endless spin
		// always gets a finishing rotation.
		new MyAsyncTask<ServiceMessage<TurntablePrizeResult>>(this) {

			@Override
			public ServiceMessage<TurntablePrizeResult> callService()
					throws IOException, JsonParseException, BizException,
					ServiceException {
				return new ProductService().getTurntablePrize(CustomerAccountManager.getInstance().getCustomer().getId());
			}

			@Override
			public void onLoaded(ServiceMessage<TurntablePrizeResult> result)
					throws Exception {
				if (result != null) {
					if (!StringUtil.isEmpty(result.getDescription())) {
						// Index -1 means no slot; the message is passed on for setPopupWindow to
						// show in place of the default no-win text.
						setStopAnimation(-1, result.getDescription());
					} else {
						TurntablePrizeResult turntablePrizeResult = result.getData();
						if (!StringUtil.isEmpty(turntablePrizeResult.getResultMsg())) {
							setStopAnimation(-1, turntablePrizeResult.getResultMsg());
						} else {
							// The server's prize index is taken as 1-based while slots are
							// 0-based: PrizeIndex 3 stops on slot 2.
							setStopAnimation(turntablePrizeResult.getPrizeIndex() - 1, "");
						}
					}
				} else {
					// A null reply stops with no slot and an empty message, which leads to the
					// default no-win dialog.
					setStopAnimation(-1, "");
				}
				// The tag is cleared as soon as the reply arrives, before the finishing rotation
				// ends.
				mButton.setTag(null);
			}}.executeTask();
	}

	/**
	 * 设置文本内容
	 */
	private void setLabelView() {
		// Content and loading views are shown only when there is at least one prize entry. A
		// non-empty resultMsg is shown as a toast and no labels are drawn. Otherwise mRunnable is
		// posted 20 ms later, because it reads view heights that stay zero until the views have
		// been laid out.
		if (mTurntableResult != null) {
			if (mTurntableResult != null
					&& mTurntableResult.getDataList() != null
					&& mTurntableResult.getDataList().size() > 0) {
				// 显示按钮
				mLinearLayout.setVisibility(View.VISIBLE);
				// 显示进度条
				mLoadingView.setVisibility(View.VISIBLE);
			}
			if (!StringUtil.isEmpty(mTurntableResult.getResultMsg())) {
				MyToast.show(this, mTurntableResult.getResultMsg());
			} else {
				mHandler.postDelayed(mRunnable, 20);
			}
		} else {
			// With no data, only the content layout is shown.
			mLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取文本视图
	 * 
	 * @param value
	 * @return
	 */
	private TextView getTextView(String value) {
		// Inflated without a parent; the item layout's root must be a TextView, or the cast fails.
		TextView textView = (TextView) mLayoutInflater.inflate(
				R.layout.lucky_draw_item_layout, null);
		if (textView != null) {
			textView.setText(value);
		}
		return textView;
	}

	/**
	 * 获取布局参数
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private AbsoluteLayout.LayoutParams getTextLayoutParams(double x, double y) {
		// The double coordinates are truncated to whole pixels.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) x, (int) y);
		return layoutParams;
	}

	/**
	 * 设置文本布局参数
	 * 
	 * @param coordinates
	 */
	private void setTextLayoutParams(final TextView textView,
			final Coordinates coordinates) {
		// Deferred so that the label, just added to mLayout, has a width. Shifting x left by half
		// that width centres the label on its anchor: anchor x 300 and width 80 give a left edge
		// of 260.
		textView.postDelayed(new Runnable() {
			@Override
			public void run() {
				double x = coordinates.x - textView.getWidth() / 2.0;
				textView.setLayoutParams(getTextLayoutParams(x, coordinates.y));
				setTextViewAnimation(textView, coordinates.index);
			}
		}, 2);
	}

	/**
	 * 获取坐标点
	 * 
	 * @return
	 */
	private Coordinates getCoordinates(int index) {
		// Returns the anchor for slot index on a circle of radius mInsideRadius centred at
		// (mOutsideRadius, mOutsideRadius), in mLayout pixels with y growing downward. Slot 0 sits
		// 22.5 degrees clockwise from 12 o'clock, and each next slot is 45 degrees further
		// clockwise. Example: R 300 and r 233 give slot 0 at x = 300 + 233·sin 22.5 ≈ 389.2 and y
		// = 300 − 233·cos 22.5 ≈ 84.7. An index outside 0–7 leaves x, y and index at 0.
		Coordinates coordinates = new Coordinates();
		// 计算
		double radians = Math.toRadians(22.5);
		switch (index) {// 根据坐标计算获取坐标点的值
		case 0:
			coordinates.x = mOutsideRadius + mInsideRadius * Math.sin(radians);
			coordinates.y = mOutsideRadius - mInsideRadius * Math.cos(radians);
			coordinates.index = 0;
			break;
		case 1:
			coordinates.x = mOutsideRadius + mInsideRadius * Math.cos(radians);
			coordinates.y = mOutsideRadius - mInsideRadius * Math.sin(radians);
			coordinates.index = 1;
			break;
		case 2:
			coordinates.x = mOutsideRadius + mInsideRadius * Math.cos(radians);
			coordinates.y = mOutsideRadius + mInsideRadius * Math.sin(radians);
			coordinates.index = 2;
			break;
		case 3:
			coordinates.x = mOutsideRadius + mInsideRadius * Math.sin(radians);
			coordinates.y = mOutsideRadius + mInsideRadius * Math.cos(radians);
			coordinates.index = 3;
			break;
		case 4:
			coordinates.x = mOutsideRadius - mInsideRadius * Math.sin(radians);
			coordinates.y = mOutsideRadius + mInsideRadius * Math.cos(radians);
			coordinates.index = 4;
			break;
		case 5:
			coordinates.x = mOutsideRadius - mInsideRadius * Math.cos(radians);
			coordinates.y = mOutsideRadius + mInsideRadius * Math.sin(radians);
			coordinates.index = 5;
			break;
		case 6:
			coordinates.x = mOutsideRadius - mInsideRadius * Math.cos(radians);
			coordinates.y = mOutsideRadius - mInsideRadius * Math.sin(radians);
			coordinates.index = 6;
			break;
		case 7:
			coordinates.x = mOutsideRadius - mInsideRadius * Math.sin(radians);
			coordinates.y = mOutsideRadius - mInsideRadius * Math.cos(radians);
			coordinates.index = 7;
			break;
		}

		return coordinates;
	}

	/**
	 * 根据类别获取值
	 * 
	 * @param contentInfo
	 * @return
	 */
	private String getTextValueByType(TurntableContentInfo contentInfo) {
		// Type 1 gives the product title, 2 the coupon amount plus 元, 3 the points plus 积分, and 0
		// the thank-you text; a null item, a missing product or coupon, or any other type gives
		// "".
		String textValue = "";
		if (contentInfo != null) {
			if (contentInfo.getContentType() == 1) {
				// 商品
				if (contentInfo.getProductInfo() != null)
					textValue = contentInfo.getProductInfo().getTitle();
			} else if (contentInfo.getContentType() == 2) {
				// 优惠券
				if (contentInfo.getCouponInfo() != null)
					textValue = new StringBuilder(String.valueOf(
							formatPrice(contentInfo.getCouponInfo()
									.getPromotionAmt()))).append("元").toString();
			} else if (contentInfo.getContentType() == 3) {
				textValue = new StringBuilder(String.valueOf(contentInfo
						.getPoint())).append("积分").toString();
			} else if (contentInfo.getContentType() == 0) {
				// 感谢参与
				textValue = "谢谢参与";
			}
		}
		return textValue;
	}

	/**
	 * 添加截取处理
	 * 
	 * @param value
	 * @return
	 */
	private String getTextValue(String value) {
		// Wraps the text to at most two lines of mTextNum characters, and mTextNum must be above 0
		// because it is the divisor. With mTextNum 5: 12 characters give "ABCDE\nFGHIJ" and drop
		// the rest; 7 give "ABCDE\nFG"; exactly 5 and 3 characters are returned unchanged.
		if (!StringUtil.isEmpty(value)) {
			int row = 0;
			row = value.length() / mTextNum;
			if (row > 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(value.substring(0, mTextNum));
				if (row >= 2) {
					buffer.append("\n");
					buffer.append(value.substring(mTextNum, mTextNum* 2));
				} else {
					if (value.length() % mTextNum > 0) {
						buffer.append("\n");
						buffer.append(value.substring(mTextNum, value.length()));
					}
				}
				value = buffer.toString();
			}
		}
		return value;
	}

	/**
	 * 设置文本的个数
	 */
	private void setTextNum() {
		// 2·r·tan 22.5 is the width of a 45-degree slot at the label radius, and the character
		// count is that width divided by TEXT_SIZE, truncated. Example: r 233 gives 193.02 / 40.84
		// = 4.73, so 4 characters per line.
		double radians = Math.toRadians(22.5);
		// 底边长度
		double value = mInsideRadius * Math.tan(radians) * 2;
		mTextNum = (int) (value / TEXT_SIZE);
	}

	/**
	 * 设置文本动画效果
	 */
	private void setTextViewAnimation(TextView textView, int index) {
		if (textView != null) {
			// 首先清除之前的动画效果
			textView.clearAnimation();
			// 参数说明 fromDegrees为起始角度 toDegrees为结束角度 pivotX为x轴坐标 pivotY
			// PivotY为y轴坐标(pivotX,pivotY)为旋转控件的参照点)
			RotateAnimation rotateAnimation = new RotateAnimation(0,
					22.5f + (index * 45), textView.getWidth() / 2.0f, 0);
			rotateAnimation.setDuration(1);
			rotateAnimation.setRepeatCount(1);
			// 设置保持动画最后的状态
			rotateAnimation.setFillAfter(true);
			// 匀速旋转
			LinearInterpolator lin = new LinearInterpolator();
			rotateAnimation.setInterpolator(lin);
			textView.startAnimation(rotateAnimation);
		}
	}

	/**
	 * 旋转动画
	 */
	private void setAnimation() {
		// The pivot (R, R) is the wheel's centre inside mLayout.
		setAnimation(mLayout, (float) mOutsideRadius, (float) mOutsideRadius);
	}
	
	/**
	 * 停止旋转动画
	 */
	private void setStopAnimation(int index, String errorMessage) {
		setStopAnimation(mLayout, (float) mOutsideRadius, (float) mOutsideRadius, index, errorMessage);
	}

	/**
	 * 转圈圈 不停顿
	 * 
	 * @param view
	 *            需要动画的view
	 * @param x
	 *            圆心坐标x
	 * @param y
	 *            圆心坐标y
	 */
	private void setAnimation(View view, float x, float y) {
		// 首先清除之前的动画效果
		view.clearAnimation();
		// 参数说明 fromDegrees为起始角度 toDegrees为结束角度 pivotX为x轴坐标 pivotY PivotY为y轴坐标
		// (pivotX,pivotY)为旋转控件的参照点)
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360, x, y);
		// Repeats forever at one turn per 1000 ms until setStopAnimation replaces it.
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setDuration(1000);
		// RESTART：每次从起始位置重新开始
		rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
		// 设置保持动画最后的状态
		rotateAnimation.setFillAfter(true);
		// 不停顿转圈--圆心坐标位转盘的中心
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		view.startAnimation(rotateAnimation);
	}
	
	/**
	 * 转到指定地点
	 * @param view
	 * @param x
	 * @param y
	 */
	private void setStopAnimation(View view, float x, float y, final int index, final String errorMessage) {
		// Index -1 gives one full turn, ending where it began. Otherwise (8 − index)·45 − 22.5
		// degrees moves slot index's centre, which sits at 45·index + 22.5, round to 12 o'clock.
		// Example: index 0 gives 337.5 and index 2 gives 247.5, while index 4 gives 157.5, which
		// is below 200 and so becomes 517.5, making every stop turn at least 200 degrees.
		float degrees = 360;// (index - 8) * 45 * -1 - 22.5
		if (index != -1) {
			degrees = (index - 8) * 45 * -1 - 22.5f;
			if (degrees < 200) {
				degrees += 360;
			}
		}
		// 参数说明 fromDegrees为起始角度 toDegrees为结束角度 pivotX为x轴坐标 pivotY PivotY为y轴坐标
		// (pivotX,pivotY)为旋转控件的参照点)
		RotateAnimation rotateAnimation = new RotateAnimation(0, degrees, x, y);
		rotateAnimation.setRepeatCount(1);
		// 1s=1000ms 60000ms=1分钟
		double proportion = 0.36;
		// 计算时间
		int roundInt = (int) (degrees / proportion);
		
		rotateAnimation.setDuration(roundInt);
		// 不停顿--圆心坐标位转盘的中心
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		// 设置保持动画最后的状态
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 抽奖结果处理
				setPopupWindow(index, errorMessage);
			}
		});
		// Attaching this to mLayout replaces the endless spin set by setAnimation; when it ends,
		// the listener opens the result popup with the same index and message.
		view.setAnimation(rotateAnimation);
	}
	
	/**
	 * 实现动画
	 */
	private final Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// Example: a wheel layout 600 px high gives an outer radius of 300 and an inner radius
			// of 300 − 67 = 233.
			mOutsideRadius = mLayout.getHeight() / 2.000;
			mInsideRadius = mOutsideRadius - DIFFERENCE;
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
			layoutParams.bottomMargin = (int) (mImageView.getHeight() / 2.0);
			mImageView.setLayoutParams(layoutParams);
			
			// Must run after mInsideRadius is set, since the character count depends on it.
			setTextNum();

			boolean isExit = false;
			if (mTurntableResult != null) {
				mPromptTextView.setText(getResources().getString(R.string.lucky_draw_prompt_label, mTurntableResult.getCostPoint()));
				if (mTurntableResult.getDataList() != null
						&& mTurntableResult.getDataList().size() > 0) {
					isExit = true;
					// 列表数结果
					int i = 0;
					// Labels are placed in list order, so list position i is slot i, which matches
					// the PrizeIndex − 1 lookup in setPopupWindow.
					for (TurntableContentInfo item : mTurntableResult
							.getDataList()) {
						TextView textView = getTextView(getTextValue(getTextValueByType(item)));
						mLayout.addView(textView);
						setTextLayoutParams(textView, getCoordinates(i));
						i++;
					}
				}
			}
			
			if (isExit) {
				// 稍后隐藏
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
						Message message = new Message();
						message.what = 1;
						mHandler.sendMessage(message);
					}
				}).start();
			}
		}
	};

	/** 弹出幸运大转盘抽奖结果 */
	private void setPopupWindow(int index, String errorMessage) {
		TurntableContentInfo contentInfo = null;
		// A slot of -1 or past the list end leaves contentInfo null, which leads to the no-win or
		// error dialog, as does a type-0 entry.
		if (index >= 0 && mTurntableResult.getDataList().size() > index) {
			contentInfo = mTurntableResult.getDataList().get(index);
		}
		if (contentInfo == null || contentInfo.getContentType() == 0) {
			// 没有中奖
			if (StringUtil.isEmpty(errorMessage)) {
				DialogUtil.getAlertDialog(LuckyDrawActivity.this, "",
						"很遗憾，本次您没有中奖，请再接再厉！", "返回", null,
						"", null, true, false).show();
			} else {
				DialogUtil.getAlertDialog(LuckyDrawActivity.this, "",
						errorMessage, "返回", null,
						"", null, true, false).show();
			}
		} else {
			// 中了
			if (mPopupWindow != null) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				mPopupWindow = null;
			}
			// -1 for width and height is MATCH_PARENT; true makes the popup focusable.
			mPopupWindow = new PopupWindow(getPopupWindowView(contentInfo), -1, -1, true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.showAtLocation(LuckyDrawActivity.this.getWindow()
					.getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 获取弹框视图
	 * @param contentInfo
	 * @return
	 */
	private View getPopupWindowView(TurntableContentInfo contentInfo) {
		View view = mLayoutInflater.inflate(R.layout.lucky_draw_success_layout, null, false);

		ImageView imageView = (ImageView) view.findViewById(R.id.luck_draw_success_imageview);
		TextView textView = (TextView) view.findViewById(R.id.luck_draw_success_textview);
		Button button = (Button) view.findViewById(R.id.luck_draw_success_button);

		if (contentInfo != null) {
			if (contentInfo.getContentType() == 1) {
				// 商品
				if (contentInfo.getProductInfo() != null) {
					ImageLoaderUtil.displayImage(contentInfo
									.getProductInfo().getImageUrl(),
							imageView, R.drawable.loadingimg_s);
					textView.setText("恭喜您，获得"
							+ contentInfo.getProductInfo()
									.getTitle());
					// A won product is also added to the shared cart by its system number.
					Cart.getInstance().add(
							contentInfo.getProductInfo()
									.getProductSysNo());
				}
			} else if (contentInfo.getContentType() == 2) {
				// 优惠券
				if (contentInfo.getCouponInfo() != null) {
					imageView.setImageResource(R.drawable.img_coupon);
					textView.setText("恭喜您，获得"
							+ formatPrice(contentInfo.getCouponInfo()
									.getPromotionAmt()) + "元");
				}
			} else if (contentInfo.getContentType() == 3) {
				imageView.setImageResource(R.drawable.img_coins);
				textView.setText("恭喜您，获得"
						+ String.valueOf(contentInfo.getPoint()) + "个积分");
			} else if (contentInfo.getContentType() == 0) {
				textView.setText("谢谢参与");
			}
		}
		
		// The button only dismisses the popup.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});
		
		return view;
	}

	/**
	 * Whole amounts print without decimals: 20.0 gives 20.0 / 20 = 1, so "20". 20.5 gives 1.025,
	 * so it goes to getPriceByDouble, and 0.5 divides by 0 into Infinity and takes the same path.
	 * The early return for 0 avoids 0/0.
	 */
	private String formatPrice(double price) {
		if (price == 0) {
			return String.valueOf(0);
		}
		return price / ((int) price) == 1 ? String.valueOf((int) price)
				: StringUtil.getPriceByDouble(price);
	}

	/**
	 * 坐标点
	 * 
	 */
	private class Coordinates {
		/**
		 * x and y are the label anchor in mLayout pixels, and index is the slot number used for
		 * the label's tilt.
		 */
		private double x;
		private double y;
		private int index;
	}

	@Override
	protected void onDestroy() {
		// Stops any spin or stop rotation still on the wheel when the activity is destroyed.
		if (mLayout != null) {
			mLayout.clearAnimation();
		}
		super.onDestroy();
	}
}
