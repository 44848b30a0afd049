/*
 * Runs a shake-to-win draw. Accelerometer readings are turned into a movement speed, and a fast
 * enough shake plays a sound. When the sound finishes, a server draw starts if tries remain and no
 * draw is in flight. The draw result picks the award popup. Point and coupon popups stash the
 * award in mPendingAward and go through a login check. ShakeAwardLoginListener then broadcasts an
 * action, and the inner receiver reads the stashed award and sends the matching collect request.
 * mIsLoading and mLeftTimes are the shared state that gate new draws.
 */
package com.altafen.app2.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.home.ShakeTimesInfo;
import com.altafen.app2.entity.home.UIShakeContentInfo;
import com.altafen.app2.entity.home.UIShakeCouponInfo;
import com.altafen.app2.entity.home.UIShakeProductInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DeviceIDUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.HomeService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

public class ShakeAwardActivity extends BaseActivity implements SensorEventListener {
	/**
	 * Minimum gap in milliseconds between two accelerometer samples that are compared; events
	 * arriving sooner are dropped in onSensorChanged.
	 */
	private static final int UPTATE_INTERVAL_TIME = 50;
	/**
	 * Speed a sample pair must reach to count as a shake, in the scaled units computed in
	 * onSensorChanged.
	 */
	private static final int SPEED_SHRESHOLD = 1000;

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private long lastUpdateTime;
	private float lastX, lastY, lastZ;
	private MediaPlayer mPlayer;
	private Vibrator mVibrator;
	private AudioManager mAudioManager;

	/**
	 * Starts at Integer.MAX_VALUE so shaking works before getData reports today's real count;
	 * setLeftTimesTextView later clamps it at zero.
	 */
	private int mLeftTimes = Integer.MAX_VALUE;
	/**
	 * True from the draw request until its result arrives; while set, sensor events do not start
	 * the sound and a finished sound does not start another draw.
	 */
	private Boolean mIsLoading = false;
	private String mDeviceID;
	private TextView mLeftTimesTextView;
	private FrameLayout mFrameLayout;
	private ShakeCollectBroadcastReceiver mMyBroadcastReceiver;
	private PopupWindow mPopupWindow;
	/**
	 * Award waiting for login: set by the points and coupon receive buttons, then read and cleared
	 * by ShakeCollectBroadcastReceiver.
	 */
	private Bundle mPendingAward;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_shake_award_layout);
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/wryh.ttf");
		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content).getRootView();
		setAppFont(mContainer, mFont, true);

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		mPlayer = MediaPlayer.create(this, R.raw.shake_sound_male);
		// The draw starts only when the shake sound finishes, so one sound play gives at most one
		// request; with no tries left the activity closes instead.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				if (mLeftTimes <= 0) {
					MyToast.show(ShakeAwardActivity.this, "很抱歉，今天您已用完了摇一摇的次数，请明天再来！");
					ShakeAwardActivity.this.finish();
				} else if (!mIsLoading) {
					// An old award popup is closed so the new result replaces it rather than
					// stacking on it.
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					mVibrator.vibrate(500);
					getShakeContent();
				}
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				MyToast.show(ShakeAwardActivity.this, "很抱歉，您的手机播放音效出现错误，因此您无法使用摇一摇功能！");
				// Returning false means MediaPlayer then also calls the completion listener above,
				// which may still start a draw.
				return false;
			}
		});

		mFrameLayout = (FrameLayout) findViewById(R.id.home_shake_container);
		mDeviceID = DeviceIDUtil.getDeviceId(this);

		getData();
		// Registered here and removed in onDestroy, so login broadcasts are still caught while
		// this activity is paused behind the login screen.
		registerBroadcastReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The sensor listener only lives between onResume and onPause, so shakes are ignored while
		// the activity is not in front.
		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy() {
		unregisterBroadcastReceiver();
		super.onDestroy();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long currentUpdateTime = System.currentTimeMillis();
			long timeInterval = currentUpdateTime - lastUpdateTime;
			// Throttle: events closer than 50 ms to the last accepted one are ignored, and
			// lastUpdateTime only moves on accepted events.
			if (timeInterval < UPTATE_INTERVAL_TIME) {
				return;
			}
			lastUpdateTime = currentUpdateTime;
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;

			lastX = x;
			lastY = y;
			lastZ = z;

			// This is the length of the change in acceleration divided by the elapsed
			// milliseconds, scaled by 10000. Over 50 ms, a change of magnitude 5 gives 5/50*10000
			// = 1000, exactly the threshold, and over 100 ms the change must reach 10. The first
			// event compares against zeroed last values and a zero time base, so timeInterval is
			// huge and the speed stays tiny.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
			// The isPlaying check keeps a continuing shake from restarting the sound mid-play.
			if (speed >= SPEED_SHRESHOLD && !mIsLoading && !mPlayer.isPlaying()) {
				mPlayer.start();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed here and adjust the music stream with its volume UI and click;
		// all other keys go to the base class.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	private void getData() {
		MyAsyncTask<ShakeTimesInfo> task = new MyAsyncTask<ShakeTimesInfo>(this) {

			@Override
			public ShakeTimesInfo callService() throws IOException, JsonParseException, BizException, ServiceException {
				return new HomeService().getLeftShakeTimes(mDeviceID);
			}

			@Override
			public void onLoaded(ShakeTimesInfo result) throws Exception {
				setContent(result);
			}
		};
		task.execute();
	}

	private void setContent(ShakeTimesInfo data) {
		// A null result leaves mLeftTimes at its previous value (Integer.MAX_VALUE on first load)
		// and the tip texts unset.
		if (data != null) {
			mLeftTimes = data.getTodayLeftTimes();

			TextView part1TextView = (TextView) findViewById(R.id.home_shake_award_tip_part1);
			mLeftTimesTextView = (TextView) findViewById(R.id.home_shake_award_tip_part2);
			TextView part3TextView = (TextView) findViewById(R.id.home_shake_award_tip_part3);

			part1TextView.setText("今天还能摇");
			setLeftTimesTextView();
			part3TextView.setText("次");
		}
	}

	private void setLeftTimesTextView() {
		// Negative counts, such as after decreaseLeftTimes runs at zero, are clamped to 0 before
		// display.
		if (mLeftTimes < 0) {
			mLeftTimes = 0;
		}

		// The text view is only looked up in setContent, so updates before the count loads change
		// just the field.
		if (mLeftTimesTextView != null) {
			mLeftTimesTextView.setText(String.valueOf(mLeftTimes));
		}
	}

	private void decreaseLeftTimes() {
		mLeftTimes--;
		setLeftTimesTextView();
	}

	private void getShakeContent() {
		// Set before the request so further shakes are blocked until onLoaded clears it.
		mIsLoading = true;

		showLoading("抽奖中...");

		MyAsyncTask<UIShakeContentInfo> task = new MyAsyncTask<UIShakeContentInfo>(this) {

			@Override
			public UIShakeContentInfo callService() throws IOException, JsonParseException, BizException,
					ServiceException {
				return new HomeService().getShakeContent(mDeviceID);
			}

			@Override
			public void onLoaded(UIShakeContentInfo result) throws Exception {
				mIsLoading = false;

				closeLoading();

				showShakeContent(result);
			}
		};

		task.execute();
	}

	private void showShakeContent(UIShakeContentInfo result) {
		// Only code 0 counts as a completed draw and uses up a try, even when nothing was won.
		if (result != null && result.getCode() == 0) {
			decreaseLeftTimes();

			// A positive content type other than 1, 2 or 3 uses up the try but shows nothing; zero
			// or below means no prize.
			if (result.getContentType() > 0) {
				// 1: product, 2: coupon, 3: points
				switch (result.getContentType()) {
				case 1:
					showAwardProduct(result.getProductInfo());
					break;
				case 2:
					showAwardCoupon(result.getCouponInfo());
					break;
				case 3:
					showAwardPoints(result.getPoint());
					break;
				}
			} else {
				MyToast.show(ShakeAwardActivity.this, "很抱歉，您未中奖！");
			}
		} else {
			MyToast.show(ShakeAwardActivity.this, "很抱歉，服务端出错啦！");
		}
	}

	private void showAwardProduct(final UIShakeProductInfo productInfo) {
		View rootView = getLayoutInflater().inflate(R.layout.home_shake_award_product, null);
		ImageView proImageView = (ImageView) rootView.findViewById(R.id.home_shake_award_pro_img);
		TextView nameTextView = (TextView) rootView.findViewById(R.id.home_shake_award_pro_name);
		TextView priceTextView = (TextView) rootView.findViewById(R.id.home_shake_award_pro_price);

		// The raw image URL and 114 go to ImageUrlUtil, and the image is skipped when the
		// resulting URL is empty.
		String imageUrl = ImageUrlUtil.getImageUrl(productInfo.getImageUrl(), 114);
		if (!StringUtil.isEmpty(imageUrl)) {
			ImageLoaderUtil.displayImage(imageUrl, proImageView, R.drawable.loadingimg_m);
		}
		nameTextView.setText(productInfo.getTitle());
		String priceString = StringUtil.priceToString(productInfo.getPrice());
		priceTextView.setText(priceString);

		View btnView = rootView.findViewById(R.id.home_shake_award_receive);
		btnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Product awards need no login step; the button just opens the product detail
				// page.
				ProductUtil.goProductDetail(ShakeAwardActivity.this, productInfo.getProductID());
			}
		});

		showPopupWindow(rootView);
	}

	private void showAwardPoints(final int points) {
		View rootView = getLayoutInflater().inflate(R.layout.home_shake_award_points, null);
		TextView tipsTextView = (TextView) rootView.findViewById(R.id.home_shake_award_poit_tips);
		String tipString = StringUtil.format("恭喜你！获得{0}个积分。", String.valueOf(points));
		tipsTextView.setText(tipString);

		View btnView = rootView.findViewById(R.id.home_shake_award_receive);
		btnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same bundle is kept in mPendingAward and handed to checkLogin; the broadcast
				// receiver later reads the field, not the intent extras.
				Bundle bundle = new Bundle();
				bundle.putString("type", "points");
				bundle.putInt("points", points);
				mPendingAward = bundle;
				CustomerAccountManager.getInstance().checkLogin(ShakeAwardActivity.this, LoginActivity.class, new ShakeAwardLoginListener(), bundle);
			}
		});

		showPopupWindow(rootView);
	}

	private void showAwardCoupon(final UIShakeCouponInfo couponInfo) {
		View rootView = getLayoutInflater().inflate(R.layout.home_shake_award_coupon, null);
		TextView tipsTextView = (TextView) rootView.findViewById(R.id.home_shake_award_coupon_tips);
		tipsTextView.setText(couponInfo.getCouponName());

		View btnView = rootView.findViewById(R.id.home_shake_award_receive);
		btnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "coupon");
				// Stored as a Serializable to match the getSerializable read in
				// ShakeCollectBroadcastReceiver.
				bundle.putSerializable("coupon", couponInfo);
				mPendingAward = bundle;
				CustomerAccountManager.getInstance().checkLogin(ShakeAwardActivity.this, LoginActivity.class, new ShakeAwardLoginListener(), bundle);
			}
		});

		showPopupWindow(rootView);
	}

	private void showPopupWindow(View rootView) {
		// Only one award popup exists at a time; a showing one is dismissed before the new one
		// replaces it.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}

		mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		// A background drawable is set along with outside touch and focus so touches outside the
		// content and the back key can dismiss the popup.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation(mFrameLayout, Gravity.FILL, 0, 0);
	}

	private void closePopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	private void collectPoints(final int points) {
		// The award popup stays open while collecting; showCollectResult closes it only on
		// success.
		showLoading("领取中，请稍候...");
		MyAsyncTask<CommonResultInfo> task = new MyAsyncTask<CommonResultInfo>(this) {

			@Override
			public CommonResultInfo callService() throws IOException, JsonParseException, BizException,
					ServiceException {
				return new HomeService().collectPoints(points);
			}

			@Override
			public void onLoaded(CommonResultInfo result) throws Exception {
				closeLoading();
				showCollectResult(result);
			}
		};
		task.execute();
	}

	private void collectCoupon(final UIShakeCouponInfo couponInfo) {
		showLoading("领取中，请稍候...");
		MyAsyncTask<CommonResultInfo> task = new MyAsyncTask<CommonResultInfo>(this) {
			@Override
			public CommonResultInfo callService() throws IOException, JsonParseException, BizException,
					ServiceException {
				return new HomeService().collectCoupon(couponInfo);
			}

			@Override
			public void onLoaded(CommonResultInfo result) throws Exception {
				closeLoading();
				showCollectResult(result);
			}
		};
		task.execute();
	}

	private void showCollectResult(CommonResultInfo result) {
		// Status 1 is the only success value; any other status or a null result leaves the popup
		// open and shows a failure toast.
		if (result != null && result.getStatus() == 1) {
			closePopupWindow();
			MyToast.show(this, "领取成功。");
		} else {
			MyToast.show(this, "领取失败。");
		}
	}

	private void registerBroadcastReceiver() {
		if (mMyBroadcastReceiver == null) {
			mMyBroadcastReceiver = new ShakeCollectBroadcastReceiver();
		}

		// Filters on the action string that ShakeAwardLoginListener broadcasts after a login check
		// reports a customer.
		IntentFilter intentFilter = new IntentFilter(ShakeAwardLoginListener.INTENT_ACTION_GO_SHAKE_COLLECT);
		registerReceiver(mMyBroadcastReceiver, intentFilter);
	}

	private void unregisterBroadcastReceiver() {
		if (mMyBroadcastReceiver != null) {
			unregisterReceiver(mMyBroadcastReceiver);
		}
	}

	/**
	 * Closes the award popup without collecting the award.
	 */
	public void onClickClose(View view) {
		closePopupWindow();
	}

	private final class ShakeCollectBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(ShakeAwardLoginListener.INTENT_ACTION_GO_SHAKE_COLLECT)) {
				// A null field means nothing is waiting, for example on a second broadcast for the
				// same award, and the broadcast is ignored.
				Bundle bundle = mPendingAward;
				if (bundle == null) {
					return;
				}
				// Cleared before collecting so each pending award is sent at most once.
				mPendingAward = null;
				String type = bundle.getString("type");
				if ("points".equals(type)) {
					int points = bundle.getInt("points", 0);
					collectPoints(points);
				} else {
					UIShakeCouponInfo coupon = (UIShakeCouponInfo) bundle.getSerializable("coupon");
					collectCoupon(coupon);
				}
			}
		}
	}
}
