/*
 * Converts dp to pixels by the display density, adding 0.5 so the cast rounds; for example, 10 dp
 * at density 1.5 gives 15.5, which becomes 15.
 */
package com.raldarix.goutripservice.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenTool {

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
