/*
 * Shows one joke at a time from a chosen category and lets the user vote it up or down. Each tab
 * click restyles the tab headers and calls initData with a category code from "0" to "3". A
 * successful load stores jokeType and jokeInfo, which clickNext and both vote buttons then read. A
 * vote click checks the "HAPPY_INFO" preferences, which hold the sysno of the last joke voted on
 * and one flag per button, before running an AsyncTask against ProductService. On success that
 * task bumps the local count, relabels the button and rewrites the preference record, so only one
 * joke's vote is remembered at a time.
 */
package com.altafen.app2.activity.home;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.HomeJokeInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

/**
 * HappyActivity shows jokes by category and lets the user vote them up or down
 */
public class HappyActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String HAPPY_INFO = "HAPPY_INFO";
	private TextView mTabAllTextView;
	private TextView mTabEmotionTextView;
	private TextView mTabLifeTextView;
	private TextView mTabEntertainmentTextView;
	private ImageView mTabAllPressedImageView;
	private ImageView mTabEmotionPressedImageView;
	private ImageView mTabLifePressedImageView;
	private ImageView mTabEntertainmentPressedImageView;
	private LinearLayout mTabTitleAllLinearLayout;
	private LinearLayout mTabTitleLifeLinearLayout;
	private LinearLayout mTabTitleEmotionLinearLayout;
	private LinearLayout mTabTitleEntertainmentLinearLayout;
	private ScrollView mTabBodyLayout;
	private TextView mTabContentTextView;
	private Button mRecommendButton;
	private Button mUnrecommendButton;
	private ProgressDialog mProgressDialog;
	/**
	 * Category code of the last successfully loaded joke; it stays empty until the first load
	 * completes, and clickNext and the vote calls reuse it.
	 */
	private String jokeType = "";
	private SharedPreferences preferences;
	/**
	 * These three fields are static, so their values are shared by every instance of this activity
	 * rather than held per screen; onClick refreshes them from preferences before each vote check.
	 */
	private static int SYSNO = 0;
	private static boolean RECOMMEND_BUTTON_STATUS = true;
	private static boolean UNRECOMMEND_BUTTON_STATUS = true;
	/**
	 * Set only in onLoaded when a result is non-null; the vote handlers read its sysno and counts.
	 */
	private HomeJokeInfo jokeInfo;
	/**
	 * Replaced by a new resolver on every initData call.
	 */
	private CBContentResolver<HomeJokeInfo> mResolver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 putContentView(R.layout.home_happy, getResources().getString(R.string.home_happy));

		findView();

		setTabClick();

		// Loads the first category ("0") on start, matching the tab the click handlers style as
		// selected for code "0".
		initData("0");

		setButtonsClick();

		returnPrevious(this);
	}

	private void findView() {
		mTabTitleAllLinearLayout = (LinearLayout) findViewById(R.id.home_happy_tab_all_layout);
		mTabTitleEmotionLinearLayout = (LinearLayout) findViewById(R.id.home_happy_tab_Emotion_layout);
		mTabTitleLifeLinearLayout = (LinearLayout) findViewById(R.id.home_happy_tab_life_layout);
		mTabTitleEntertainmentLinearLayout = (LinearLayout) findViewById(R.id.home_happy_tab_Entertainment_layout);
		mTabAllTextView = ((TextView) findViewById(R.id.happy_tab_title_all_textview));
		mTabEmotionTextView = ((TextView) findViewById(R.id.happy_tab_title_emotion_textview));
		mTabLifeTextView = ((TextView) findViewById(R.id.happy_tab_title_life_textview));
		mTabEntertainmentTextView = ((TextView) findViewById(R.id.happy_tab_title_entertainment_textview));
		mTabAllPressedImageView = ((ImageView) findViewById(R.id.happy_tab_all_pressed_imageview));
		mTabEmotionPressedImageView = ((ImageView) findViewById(R.id.happy_tab_all_emotion_imageview));
		mTabLifePressedImageView = ((ImageView) findViewById(R.id.happy_tab_life_pressed_imageview));
		mTabEntertainmentPressedImageView = ((ImageView) findViewById(R.id.happy_tab_entertainment_pressed_imageview));
		mTabBodyLayout = ((ScrollView) findViewById(R.id.tabBodyLayout));
		mTabContentTextView = ((TextView) findViewById(R.id.tab_content_textview));
		mRecommendButton = ((Button) findViewById(R.id.happy_recommend_button));
		mUnrecommendButton = ((Button) findViewById(R.id.happy_unrecommend_button));
	}

	/**
	 * Every tab listener does the same three things: it paints its own title with the red color
	 * and the others grey, shows only its own pressed indicator, and loads its category code.
	 */
	private void setTabClick() {
		mTabTitleAllLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				// 切换样式
				mTabAllTextView.setTextColor(getResources().getColor(
						R.color.search_red));
				mTabEmotionTextView.setTextColor(getResources().getColor(
						R.color.search_grey));
				mTabLifeTextView.setTextColor(getResources().getColor(
						R.color.search_grey));
				mTabEntertainmentTextView.setTextColor(getResources().getColor(
						R.color.search_grey));

				mTabAllPressedImageView.setVisibility(View.VISIBLE);
				mTabEmotionPressedImageView.setVisibility(View.GONE);
				mTabLifePressedImageView.setVisibility(View.GONE);
				mTabEntertainmentPressedImageView.setVisibility(View.GONE);

				// Calls initData after the restyle, so the highlighted tab already matches the
				// category whose load is starting.
				initData("0");
			}
		});

		mTabTitleEmotionLinearLayout
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View paramView) {
						// 切换样式
						mTabAllTextView.setTextColor(getResources().getColor(
								R.color.search_grey));
						mTabEmotionTextView.setTextColor(getResources()
								.getColor(R.color.search_red));
						mTabLifeTextView.setTextColor(getResources().getColor(
								R.color.search_grey));
						mTabEntertainmentTextView.setTextColor(getResources()
								.getColor(R.color.search_grey));

						mTabAllPressedImageView.setVisibility(View.GONE);
						mTabEmotionPressedImageView.setVisibility(View.VISIBLE);
						mTabLifePressedImageView.setVisibility(View.GONE);
						mTabEntertainmentPressedImageView
								.setVisibility(View.GONE);

						initData("1");
					}
				});

		mTabTitleLifeLinearLayout
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View paramView) {
						// 切换样式
						mTabAllTextView.setTextColor(getResources().getColor(
								R.color.search_grey));
						mTabEmotionTextView.setTextColor(getResources()
								.getColor(R.color.search_grey));
						mTabLifeTextView.setTextColor(getResources().getColor(
								R.color.search_red));
						mTabEntertainmentTextView.setTextColor(getResources()
								.getColor(R.color.search_grey));

						mTabAllPressedImageView.setVisibility(View.GONE);
						mTabEmotionPressedImageView.setVisibility(View.GONE);
						mTabLifePressedImageView.setVisibility(View.VISIBLE);
						mTabEntertainmentPressedImageView
								.setVisibility(View.GONE);

						initData("2");
					}
				});

		mTabTitleEntertainmentLinearLayout
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View paramView) {
						// 切换样式
						mTabAllTextView.setTextColor(getResources().getColor(
								R.color.search_grey));
						mTabEmotionTextView.setTextColor(getResources()
								.getColor(R.color.search_grey));
						mTabLifeTextView.setTextColor(getResources().getColor(
								R.color.search_grey));
						mTabEntertainmentTextView.setTextColor(getResources()
								.getColor(R.color.search_red));

						mTabAllPressedImageView.setVisibility(View.GONE);
						mTabEmotionPressedImageView.setVisibility(View.GONE);
						mTabLifePressedImageView.setVisibility(View.GONE);
						mTabEntertainmentPressedImageView
								.setVisibility(View.VISIBLE);

						initData("3");
					}
				});
	}

	/**
	 * Builds a fresh resolver for the given category code and starts its query; the network call
	 * is ProductService.getHomeJokeInfo(categoryType), and the result is applied in onLoaded.
	 */
	private void initData(final String categoryType) {
		mResolver = new CBContentResolver<HomeJokeInfo>() {

			@Override
			public HomeJokeInfo query() throws IOException, ServiceException,
					BizException {
				return new ProductService().getHomeJokeInfo(categoryType);
			}

			@Override
			public void onLoaded(HomeJokeInfo result) {
				super.onLoaded(result);

				// A null result leaves jokeType, jokeInfo and the view text unchanged, so the
				// screen keeps showing the previous joke.
				if (result != null) {
					jokeType = categoryType;
					jokeInfo = result;

					// If the loaded joke is not the one last recorded as voted on, both vote flags
					// are reset to true; for example, SYSNO 42 and a new joke with sysno 43 clear
					// both flags.
					if(SYSNO != jokeInfo.getmSysNo()) {//说明当前jokeinfo不是顶踩过的对象，而是新对象
						UNRECOMMEND_BUTTON_STATUS = true;
						RECOMMEND_BUTTON_STATUS = true;
					} 
					
					// Parses the category code, so it must be a decimal string; all four tab codes
					// fill the content text and both vote labels with the server's counts in the
					// same way.
					switch (Integer.parseInt(categoryType)) {
					case 0:
						mTabContentTextView.setText(result.getmContent());
						mRecommendButton.setText("顶(" + result.getmRecommendTimes() + ")");
						mUnrecommendButton.setText("踩(" + result.getmUnRecommendTimes() + ")");
						break;
					case 1:
						mTabContentTextView.setText(result.getmContent());
						mRecommendButton.setText("顶(" + result.getmRecommendTimes() + ")");
						mUnrecommendButton.setText("踩(" + result.getmUnRecommendTimes() + ")");
						break;
					case 2:
						mTabContentTextView.setText(result.getmContent());
						mRecommendButton.setText("顶(" + result.getmRecommendTimes() + ")");
						mUnrecommendButton.setText("踩(" + result.getmUnRecommendTimes() + ")");
						break;
					case 3:
						mTabContentTextView.setText(result.getmContent());
						mRecommendButton.setText("顶(" + result.getmRecommendTimes() + ")");
						mUnrecommendButton.setText("踩(" + result.getmUnRecommendTimes() + ")");
						break;

					default:
						break;
					}
				}
			}

		};
		// The observer receives the root content view plus the ids of the body, loading and error
		// views, and it is attached to the resolver before startQuery is called.
		final ContentStateObserver mObserver = new ContentStateObserver();
		mObserver.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.tabBodyLayout, R.id.loading,
				R.id.error);
		mObserver.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	/**
	 * Sends an up-vote for info's sysno on a background thread; the caller has already shown the
	 * progress dialog, which onPostExecute closes.
	 */
	private void setRecommend(final String categoryType, final HomeJokeInfo info) {
		new AsyncTask<Void, Void, HomeJokeInfo>() {
			String errorMessage;

			@Override
			protected HomeJokeInfo doInBackground(Void[] params) {
				// Each caught failure maps to a string resource message; a client-side
				// ServiceException is told apart from a server-side one with isClientError.
				try {
					return new ProductService().setJokeRecommend(String
							.valueOf(info.getmSysNo()));
				} catch (JsonParseException e) {
					errorMessage = getString(R.string.json_error_message);
				} catch (IOException e) {
					errorMessage = getString(R.string.web_io_error_message);
				} catch (ServiceException e) {
					if (e.isClientError()) {
						errorMessage = getString(R.string.web_client_error_message);
					} else {
						errorMessage = getString(R.string.web_server_error_message);
					}
				}
				// Reached only after a caught exception, so errorMessage is non-null exactly when
				// the request failed; onPostExecute tests that, not the returned value.
				return null;
			}

			@Override
			protected void onPostExecute(HomeJokeInfo result) {
				// The dialog is closed before the error check, so it is dismissed whether the
				// request succeeded or failed.
				closeProgressDialog();
				if (errorMessage != null) {
					MyToast.show(HappyActivity.this, errorMessage);
					return;
				}

				// The count is raised by one locally instead of being reloaded; for example, 7
				// up-votes become 8 and the label is set from that value.
				info.setmRecommendTimes(info.getmRecommendTimes() + 1);
				SharedPreferences sharedPreferences = getSharedPreferences("HAPPY_INFO", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Overwrites the stored sysno, so the record now belongs to this joke and any
				// earlier joke's vote record is lost.
				editor.putInt("sysno", info.getmSysNo());
				// 顶只能在0，1，2，3分类中顶过一次
				switch (Integer.parseInt(categoryType)) {
				case 0:
					mRecommendButton.setText("顶(" + info.getmRecommendTimes() + ")");
					editor.putBoolean("recommandbtnstatus", false);
					editor.putBoolean("unrecommandbtnstatus", true);
					editor.commit();
					break;
				case 1:
					mRecommendButton.setText("顶(" + info.getmRecommendTimes() + ")");
					editor.putBoolean("recommandbtnstatus", false);
			        editor.commit();
					break;
				case 2:
					mRecommendButton.setText("顶(" + info.getmRecommendTimes() + ")");
					editor.putBoolean("recommandbtnstatus", false);
					editor.putBoolean("unrecommandbtnstatus", true);
					editor.commit();
					break;
				case 3:
					mRecommendButton.setText("顶(" + info.getmRecommendTimes() + ")");
					editor.putBoolean("recommandbtnstatus", false);
					editor.putBoolean("unrecommandbtnstatus", true);
					editor.commit();
					break;

				default:
					break;
				}
			}

		}.execute();

	}

	/**
	 * Mirror of setRecommend for down-votes: the same error mapping and dialog handling, but it
	 * raises the down-vote count and stores the down-vote flag as false.
	 */
	private void setUnRecommend(final String categoryType, final HomeJokeInfo info) {
		new AsyncTask<Void, Void, HomeJokeInfo>() {
			String errorMessage;

			@Override
			protected HomeJokeInfo doInBackground(Void[] params) {
				try {
					return new ProductService().setJokeUnRecommend(String
							.valueOf(info.getmSysNo()));
				} catch (JsonParseException e) {
					errorMessage = getString(R.string.json_error_message);
				} catch (IOException e) {
					errorMessage = getString(R.string.web_io_error_message);
				} catch (ServiceException e) {
					if (e.isClientError()) {
						errorMessage = getString(R.string.web_client_error_message);
					} else {
						errorMessage = getString(R.string.web_server_error_message);
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(HomeJokeInfo result) {
				closeProgressDialog();
				if (errorMessage != null) {
					MyToast.show(HappyActivity.this, errorMessage);
					return;
				}

				// Local increment, as in setRecommend; the server's returned object is not read
				// here.
				info.setmUnRecommendTimes(info.getmUnRecommendTimes() + 1);
				
				SharedPreferences myPreferences = getSharedPreferences("HAPPY_INFO", MODE_PRIVATE);
				SharedPreferences.Editor editor = myPreferences.edit();
				// Same single-record rule as the up-vote path: the stored sysno always names the
				// joke most recently voted on.
				editor.putInt("sysno", info.getmSysNo());
				// 踩只能在0，1，2，3，分类中踩过一次
				switch (Integer.parseInt(categoryType)) {
				case 0:
					mUnrecommendButton.setText("踩(" + info.getmUnRecommendTimes() + ")");
					editor.putBoolean("unrecommandbtnstatus", false);
					editor.putBoolean("recommandbtnstatus", true);
					editor.commit();
				case 1:
					mUnrecommendButton.setText("踩(" + info.getmUnRecommendTimes() + ")");
					editor.putBoolean("unrecommandbtnstatus", false);
					editor.putBoolean("recommandbtnstatus", true);
					editor.commit();
					break;
				case 2:
					mUnrecommendButton.setText("踩(" + info.getmUnRecommendTimes() + ")");
					editor.putBoolean("unrecommandbtnstatus", false);
					editor.putBoolean("recommandbtnstatus", true);
					editor.commit();
					break;
				case 3:
					mUnrecommendButton.setText("踩(" + info.getmUnRecommendTimes() + ")");
					editor.putBoolean("unrecommandbtnstatus", false);
					editor.putBoolean("recommandbtnstatus", true);
					editor.commit();
					break;

				default:
					break;
				}
			}

		}.execute();

	}

	/**
	 * Fetches another joke in the current category by re-running initData with jokeType.
	 */
	public void clickNext(View view) {
		initData(jokeType);
		// Scrolls the joke body back to offset (10, 10), near the top, so a new joke is not shown
		// partway down.
		mTabBodyLayout.scrollTo(10, 10);
	}

	private void setButtonsClick() {
		mRecommendButton.setOnClickListener(this);
		mUnrecommendButton.setOnClickListener(this);
	}

	/**
	 * Both branches reload the record from preferences first, since setRecommend and
	 * setUnRecommend may have changed it since the last click; a missing record gives sysno 0 and
	 * both flags true.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.happy_recommend_button:
			// Reads jokeInfo, which is set only by a successful load, so this relies on a joke
			// having been shown.
			preferences = getSharedPreferences("HAPPY_INFO", MODE_PRIVATE);
			SYSNO = preferences.getInt("sysno", 0);
			RECOMMEND_BUTTON_STATUS = preferences.getBoolean("recommandbtnstatus", true);
			UNRECOMMEND_BUTTON_STATUS = preferences.getBoolean("unrecommandbtnstatus", true);
			// A vote is blocked only when the stored sysno equals the current joke's. For example,
			// a record of sysno 42 with the down-vote flag false makes an up-vote on joke 42 show
			// the "already down-voted" toast, while the same click on joke 43 sends the request.
			if((jokeInfo.getmSysNo() == SYSNO) && !UNRECOMMEND_BUTTON_STATUS) {
				MyToast.show(HappyActivity.this, "提示：对不起，您已经踩过");
			} else if((jokeInfo.getmSysNo() == SYSNO) && !RECOMMEND_BUTTON_STATUS) {
				MyToast.show(HappyActivity.this, "提示：对不起，您已经顶过");
			} else {
				showProgressDialog();
				setRecommend(jokeType, jokeInfo);
			}
			break;
		case R.id.happy_unrecommend_button:
			preferences = getSharedPreferences("HAPPY_INFO", MODE_PRIVATE);
			SYSNO = preferences.getInt("sysno", 0);
			UNRECOMMEND_BUTTON_STATUS = preferences.getBoolean("unrecommandbtnstatus", true);
			RECOMMEND_BUTTON_STATUS = preferences.getBoolean("recommandbtnstatus", true);
			// Same test as the up-vote branch with the flag order swapped, so the opposite vote
			// already recorded is reported first.
			if((jokeInfo.getmSysNo() == SYSNO) && !RECOMMEND_BUTTON_STATUS) {
				MyToast.show(HappyActivity.this, "提示：对不起，您已经顶过");
			} else if((jokeInfo.getmSysNo() == SYSNO) && !UNRECOMMEND_BUTTON_STATUS) { 
				MyToast.show(HappyActivity.this, "提示：对不起，您已经踩过");
			} else {
				showProgressDialog();
				setUnRecommend(jokeType, jokeInfo);
			}
			break;
		}
	}

	/**
	 * Any exception from building or showing the dialog is caught and ignored, so the vote request
	 * still runs without it.
	 */
	private void showProgressDialog() {
		try {
			mProgressDialog = DialogUtil.getProgressDialog(HappyActivity.this,
					"请稍后");
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Dismisses the dialog only if one exists and is still showing, so calling it twice or before
	 * any dialog was made does nothing.
	 */
	private void closeProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

}
