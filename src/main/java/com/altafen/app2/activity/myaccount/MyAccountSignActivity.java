/*
 * Shows a month calendar of the customer's daily check-ins with three totals, and lets the
 * customer check in for today. onCreate sets the layout, then init inflates a second copy of it,
 * makes that copy the content view and wires the calendar and the month buttons.
 * loadCustomerCheckIn fetches the month's signed dates and totals, redraws the marks and sets the
 * header button to a checked-in label or a check-in action. checkIn calls the service and, on
 * success, reloads through loadCustomerCheckIn. The month arrows fetch the shown month's dates
 * through loadHistoryCustomerCheckIn.
 */
package com.altafen.app2.activity.myaccount;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.UICustomerCheckInDetailInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyAccountSignActivity extends BaseActivity {

	View view;
	View view2;
	KCalendar calendar;
	TextView monthcheckindaysTextView;
	TextView maxconsecutivedaysTextView;
	TextView signScoreTextView;
	/**
	 * Set to the clicked date after a click on today's cell; init reads it once, before any
	 * listener can set it.
	 */
	String date = null;

	/**
	 * Written inside loadCustomerCheckIn's query and read in its onLoaded, so onLoaded depends on
	 * the query having filled it.
	 */
	List<String> currentMonthSigns;

	/**
	 * Month key sent to getHistorySigns: init builds "yyyy-MM-1", while the month arrows write
	 * year + "-" + month with no zero padding and no day, so March becomes the year followed by
	 * "-3".
	 */
	String currentMonth;// 当前月份

	/**
	 * Today as "yyyy-MM-dd"; matched with equals against clicked cell strings and the returned
	 * signed dates, so all of them need this exact format.
	 */
	String currentDateStr;// 当前时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		putContentView(R.layout.myaccount_sign, R.string.myaccount_sign_text);
		findView();
		returnPrevious(this);
		init();

	}

	public void findView() {
		// Inflates a fresh copy of the layout rather than using the one putContentView set; these
		// text views only show data because init later makes this copy the content view.
		view = View.inflate(this, R.layout.myaccount_sign, null);
		monthcheckindaysTextView = (TextView) view.findViewById(R.id.myaccount_sign_monthcheckindays);
		maxconsecutivedaysTextView = (TextView) view.findViewById(R.id.myaccount_sign_maxconsecutivedays);
		signScoreTextView = (TextView) view.findViewById(R.id.myaccount_sign_score);
	}

	@SuppressLint("SimpleDateFormat")
	private void init() {

		Date currentDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		currentDateStr = sdf.format(currentDate);
		// Cuts at the last '-' and appends "-1", so "yyyy-MM-dd" becomes "yyyy-MM-1".
		currentMonth = currentDateStr.substring(0, currentDateStr.lastIndexOf("-")) + "-1";

		view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));// 渐变展示启动
		final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in_1));
		// Comes before loadCustomerCheckIn, which looks up android.R.id.content for its observer,
		// so the frame it binds holds this inflated copy.
		setContentView(view);
		// 查询签到状态
		loadCustomerCheckIn(view);

		final TextView popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
		calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");

		if (date != null) {
			int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
			popupwindow_calendar_month.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
		}

		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

			public void onCalendarClick(int row, int col, String dateFormat) {
				int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));

				// A cell from the month before the shown one (difference 1, or -11 across the year
				// edge: shown 1, clicked 12 gives -11) flips back; one after flips forward. These
				// flips leave currentMonth unchanged and fetch no history, unlike the arrow
				// buttons.
				if (calendar.getCalendarMonth() - month == 1 || calendar.getCalendarMonth() - month == -11) {
					calendar.lastMonth();

				} else if (month - calendar.getCalendarMonth() == 1 || month - calendar.getCalendarMonth() == -11) {
					calendar.nextMonth();

				} else {
					// Inside the shown month only today's cell reacts: it starts a check-in and
					// marks today at once; checkIn's onLoaded marks it again on success.
					if (currentDateStr.equals(dateFormat)) {
						checkIn(view);
						calendar.addMark(currentDateStr, R.drawable.calendar_bg_tag);
						date = dateFormat;
					}
				}

			}
		});

		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

			public void onCalendarDateChanged(int year, int month) {
				popupwindow_calendar_month.setText(year + "年" + month + "月");

			}
		});

		RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				calendar.lastMonth();
				// Rebuilt after the flip so the history query asks for the month now shown.
				currentMonth = calendar.getCalendarYear() + "-" + calendar.getCalendarMonth();
				loadHistoryCustomerCheckIn(view);

			}
		});

		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_next_month);
		popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				calendar.nextMonth();
				currentMonth = calendar.getCalendarYear() + "-" + calendar.getCalendarMonth();
				loadHistoryCustomerCheckIn(view);

			}
		});

	}

	/**
	 * A result code above zero is shown as a toast of its description; zero or less reloads the
	 * whole check-in state, marks today and reports the consecutive days. From the header button,
	 * the view passed on is the clicked button, not the root view.
	 */
	private void checkIn(final View view) {
		CBContentResolver<UICustomerCheckInDetailInfo> mCResolver = new CBContentResolver<UICustomerCheckInDetailInfo>() {
			@Override
			public UICustomerCheckInDetailInfo query() throws IOException, ServiceException, BizException {
				return new MyAccountService().getCustomerCheckInDetailInfo(CustomerAccountManager.getInstance().getCustomer().getId());

			}

			@Override
			public void onLoaded(UICustomerCheckInDetailInfo result) {
				view.setEnabled(true);
				if (result.getCode() > 0) {
					MyToast.show(MyAccountSignActivity.this, result.getDescription().toString());
				} else {
					loadCustomerCheckIn(view);
					calendar.addMark(currentDateStr, R.drawable.calendar_bg_tag);
					MyToast.show(MyAccountSignActivity.this, "您已连续签到" + result.getmConsecutiveDays() + "天");
				}
			}

		};
		// This observer gets no views, so no loading or error layout is switched for the check-in
		// call.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setResolver(mCResolver);
		mCResolver.setVisible(true);
		mCResolver.startQuery();

	}

	private void loadHistoryCustomerCheckIn(final View view) {

		CBContentResolver<List<String>> mCResolver = new CBContentResolver<List<String>>() {
			@Override
			public List<String> query() throws IOException, ServiceException, BizException {
				return new MyAccountService().getHistorySigns(CustomerAccountManager.getInstance().getCustomer().getId(), currentMonth);

			}

			@Override
			public void onLoaded(List<String> result) {
				calendar.addMarks(result, R.drawable.calendar_bg_tag);
			}

		};
		ContentStateObserver observer = new ContentStateObserver();
		observer.setResolver(mCResolver);
		mCResolver.setVisible(true);
		mCResolver.startQuery();
	}

	private void loadCustomerCheckIn(final View view) {
		CBContentResolver<UICustomerCheckInDetailInfo> mCResolver = new CBContentResolver<UICustomerCheckInDetailInfo>() {
			@Override
			public UICustomerCheckInDetailInfo query() throws IOException, ServiceException, BizException {
				// Both service calls run in one query: the month's signed dates land in
				// currentMonthSigns and the totals come back as the result.
				currentMonthSigns = new MyAccountService().getHistorySigns(CustomerAccountManager.getInstance().getCustomer().getId(), currentMonth);
				return new MyAccountService().loadCustomerCheckInDetailInfo(CustomerAccountManager.getInstance().getCustomer().getId());
			}

			@Override
			public void onLoaded(UICustomerCheckInDetailInfo result) {
				view.setEnabled(true);
				// Whether today is among the month's signed dates decides the header button: a
				// gray "已签到" label whose click does nothing, or "签到" that starts checkIn.
				if (currentMonthSigns.contains(currentDateStr)) {
					showRightNormalButton("已签到", getResources().getDrawable(R.drawable.corners_gray_bg), new View.OnClickListener() {

						public void onClick(View view) {

						}
					});

				} else {
					showRightNormalButton("签到", new View.OnClickListener() {

						public void onClick(View view) {
							checkIn(view);
						}
					});

				}

				// Clears every mark before re-adding this month's dates, so a reload after
				// check-in shows only the fresh list.
				calendar.removeAllMarks();
				calendar.addMarks(currentMonthSigns, R.drawable.calendar_bg_tag);

				monthcheckindaysTextView.setText(String.valueOf(result.getmMonthCheckIn()));
				maxconsecutivedaysTextView.setText(String.valueOf(result.getmMaxConsecutiveDays()));
				signScoreTextView.setText(String.valueOf(result.getmSumEarnPoints()));
			}

		};
		ContentStateObserver observer = new ContentStateObserver();
		// Only this load binds its observer to the content, loading and error views of the content
		// frame.
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.contentLayout, R.id.loading, R.id.error);
		observer.setResolver(mCResolver);
		mCResolver.setVisible(true);
		mCResolver.startQuery();
	}

}
