/*
 * Birth-date dialog. Its hook caps the picker at the current time, so future dates cannot be
 * chosen.
 */
package com.raldarix.goutripservice.widget;

import android.app.Activity;
import android.widget.DatePicker;

/**
 * 出生日期选择对话框：最大日期为今天
 */
public class DateTimePickDialogUtilMax extends DateTimePickDialogUtil {

	public DateTimePickDialogUtilMax(Activity activity, String initDateTime) {
		super(activity, initDateTime);
	}

	@Override
	protected void initDatePicker(DatePicker datePicker) {
		datePicker.setMaxDate(System.currentTimeMillis());
	}
}
