/*
 * Opens a dialog with a date picker above a 24-hour time picker, starting from the given text or
 * from now. Pressing 设置 formats the picked date and time back into the EditText; pressing 取消
 * leaves the field as it was.
 */
package com.altafen.app2.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框: a date and a time picker; "设置" writes the choice into the field as
 * "yyyy-MM-dd HH:mm".
 *
 */
public class DateTimePickDialogUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private final Activity mActivity;
	private final String mInitDateTime;

	/**
	 * @param initDateTime the choice to start from, as "yyyy-MM-dd HH:mm"; empty starts from now
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		mActivity = activity;
		mInitDateTime = initDateTime;
	}

	public void dateTimePicKDialog(final EditText inputDate) {
		Calendar calendar = Calendar.getInstance();
		if (!StringUtil.isEmpty(mInitDateTime)) {
			try {
				// Locale.US keeps the digits and the parsing the same whatever the device
				// language.
				calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(mInitDateTime));
			} catch (ParseException e) {
				// An unreadable start value starts from now.
			}
		}
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(mActivity);
		// Calendar and DatePicker both count months from 0, so the month passes through unchanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(mActivity);
		// 24-hour mode matches the HH hours of the format.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);

		new AlertDialog.Builder(mActivity).setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar chosen = Calendar.getInstance();
						// Seconds and milliseconds stay those of the current time, but the format
						// stops at minutes, so they never show.
						chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						// e.g. 9 hours and 5 minutes come out as "09:05" after the date.
						inputDate.setText(new SimpleDateFormat(FORMAT, Locale.US).format(chosen.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
