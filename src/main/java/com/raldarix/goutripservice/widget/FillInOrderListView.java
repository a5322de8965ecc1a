/*
 * ListView that measures the full height of all its rows, so that an enclosing ScrollView does the
 * scrolling.
 */
package com.raldarix.goutripservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中全部展开的ListView
 */
public class FillInOrderListView extends ListView {

	public FillInOrderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2 lets every row be measured; the shift keeps the size
		// within the spec's 30-bit size field.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
