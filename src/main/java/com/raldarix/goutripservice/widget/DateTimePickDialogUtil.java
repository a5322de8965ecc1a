/*
 * Shows a date picker in an AlertDialog. On 确定, it writes the picked date to the given TextView
 * through DateUtil.DateFormatToString. initDatePicker is an empty hook called before the dialog
 * shows, which subclasses override to set limits.
 */
package com.raldarix.goutripservice.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.util.DateUtil;

import java.util.GregorianCalendar;

/**
 * 日期选择对话框：选中的日期以yyyy-MM-dd写入传入的TextView
 */
public class DateTimePickDialogUtil {

	private Activity activity;

	/**
	 * initDateTime is not stored, so the picker starts at its own default date.
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
	}

	public void dateTimePicKDialog(final TextView inputDate) {
		View layout = activity.getLayoutInflater().inflate(R.layout.popupwindow_date, null);
		final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
		initDatePicker(datePicker);
		new AlertDialog.Builder(activity).setTitle("请选择日期").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// DatePicker months are 0-based, like GregorianCalendar's, so they pass
						// through unchanged; month 0 is January.
						inputDate.setText(DateUtil.DateFormatToString(new GregorianCalendar(datePicker.getYear(),
								datePicker.getMonth(), datePicker.getDayOfMonth()).getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}

	protected void initDatePicker(DatePicker datePicker) {
	}
}
