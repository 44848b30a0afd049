/*
 * Month grid built once in the constructor as a weekday header plus 6 by 7 TextViews. showCalendar
 * only rewrites texts, colors and the parallel mDates array, so cells keep their click listeners.
 * mDates is the shared key: click callbacks report it, and showMarks looks each cell's date up in
 * mMarks. That is why every change of month or marks repaints the backgrounds through showMarks.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 签到日历：一个月的日期格子（6 行 7 列，从周日开始），前后月份的日期显示在空出的格子里（灰色），今天为红色。
 * 点击格子回调 OnCalendarClickListener（行、列、格子的日期 "yyyy-MM-dd"）；lastMonth、nextMonth 翻月并回调
 * OnCalendarDateChangedListener；addMark 用背景图标记某一天。
 */
public class KCalendar extends LinearLayout {

	private static final int ROWS = 6;

	private static final int COLS = 7;

	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * Locale.US keeps the digits ASCII, so the formatted strings match yyyy-MM-dd keys passed to
	 * addMark.
	 */
	private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	private final TextView[][] mCells = new TextView[ROWS][COLS];

	/** 每个格子的日期 "yyyy-MM-dd" */
	private final String[][] mDates = new String[ROWS][COLS];

	/** 标记的日期和它的背景图 */
	private final Map<String, Integer> mMarks = new HashMap<String, Integer>();

	/**
	 * Together with mMonth, the month currently shown; set only by showCalendar.
	 */
	private int mYear;

	/** 1 - 12 */
	private int mMonth;

	private OnCalendarClickListener mClickListener;

	private OnCalendarDateChangedListener mDateChangedListener;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout header = new LinearLayout(context);
		for (String day : WEEK_DAYS) {
			TextView cell = newCell(context);
			cell.setText(day);
			cell.setTextColor(Color.DKGRAY);
			header.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(header);
		for (int row = 0; row < ROWS; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < COLS; col++) {
				// Loop indices are copied into finals so each listener reports its own cell; the
				// date is read at click time, so it follows later month changes.
				final int r = row;
				final int c = col;
				mCells[row][col] = newCell(context);
				mCells[row][col].setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (mClickListener != null) {
							mClickListener.onCalendarClick(r, c, mDates[r][c]);
						}
					}
				});
				line.addView(mCells[row][col], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line);
		}
		Calendar today = Calendar.getInstance();
		// Calendar months count from 0, so the view's 1 to 12 month is that field plus 1.
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	private static TextView newCell(Context context) {
		TextView cell = new TextView(context);
		cell.setGravity(Gravity.CENTER);
		// 10 dp of vertical padding converted to pixels, e.g. 25 px at density 2.5.
		int padding = Math.round(10 * context.getResources().getDisplayMetrics().density);
		cell.setPadding(0, padding, 0, padding);
		return cell;
	}

	public int getCalendarYear() {
		return mYear;
	}

	public int getCalendarMonth() {
		return mMonth;
	}

	/**
	 * 显示某年某月（month 为 1 - 12）。
	 */
	public void showCalendar(int year, int month) {
		mYear = year;
		mMonth = month;
		// Today's key is computed once per redraw and compared as a string with each cell's date.
		String today = mFormat.format(Calendar.getInstance().getTime());
		Calendar day = Calendar.getInstance();
		// clear drops the current time fields, so the arithmetic starts from the bare date of the
		// 1st.
		day.clear();
		day.set(year, month - 1, 1);
		// Steps back to the Sunday on or before the 1st: if the 1st is a Wednesday (4), it moves 1
		// minus 4, which is 3 days back.
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				mDates[row][col] = mFormat.format(day.getTime());
				mCells[row][col].setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				if (mDates[row][col].equals(today)) {
					mCells[row][col].setTextColor(Color.RED);
				} else {
					// The 42 cells cover the whole month plus neighbouring days, and days outside
					// the shown month are light gray.
					mCells[row][col].setTextColor(day.get(Calendar.MONTH) == month - 1 ? Color.BLACK : Color.LTGRAY);
				}
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		showMarks();
	}

	public void lastMonth() {
		changeMonth(-1);
	}

	public void nextMonth() {
		changeMonth(1);
	}

	private void changeMonth(int months) {
		Calendar month = Calendar.getInstance();
		month.clear();
		// Calendar normalizes an out-of-range month: index -1 becomes December of the year before,
		// and 12 becomes January of the year after.
		month.set(mYear, mMonth - 1 + months, 1);
		showCalendar(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
		if (mDateChangedListener != null) {
			// Fires after the redraw with the already normalized year and month.
			mDateChangedListener.onCalendarDateChanged(mYear, mMonth);
		}
	}

	/**
	 * @param date "yyyy-MM-dd"
	 */
	public void addMark(String date, int drawableRes) {
		mMarks.put(date, drawableRes);
		showMarks();
	}

	public void addMarks(List<String> dates, int drawableRes) {
		if (dates != null) {
			for (String date : dates) {
				// A later entry replaces an earlier one for the same date, and showMarks runs once
				// after all dates are stored.
				mMarks.put(date, drawableRes);
			}
		}
		showMarks();
	}

	public void removeAllMarks() {
		mMarks.clear();
		showMarks();
	}

	private void showMarks() {
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				Integer mark = mMarks.get(mDates[row][col]);
				if (mark != null) {
					mCells[row][col].setBackgroundResource(mark);
				} else {
					// Unmarked cells are cleared because the same cells are reused across months.
					mCells[row][col].setBackground(null);
				}
			}
		}
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		mClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		mDateChangedListener = listener;
	}
}
