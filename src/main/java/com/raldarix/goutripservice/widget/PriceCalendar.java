/*
 * Draws a one-month price calendar as a 7-column, 6-row grid of 42 day cells under a month title
 * and a Sunday-first weekday header, and lets the user pick a priced day. setPriceDate supplies
 * the month plus maps keyed by day of month, rebuilds the cell numbers through calculateCellDate
 * and clears any selection. onMeasure fixes the view size, onLayout turns it into cell geometry
 * and paints inside DrawTool, and onDraw reads that geometry, so a layout must happen before the
 * first draw. A press and release inside one priced cell of the shown month becomes the selection
 * and is reported to the OnSelectedListener with that day's map values.
 */
package com.raldarix.goutripservice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldarix.goutripservice.util.ScreenTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PriceCalendar extends View {

	/**
	 * Any date in the month to show; only its year and month shape the grid, while getDateByIndex
	 * keeps its time of day in the dates it returns.
	 */
	private Date showDate = new Date();
	/**
	 * Shared scratch calendar; every method that uses it calls setTime first, so no state carries
	 * over between uses.
	 */
	private Calendar calendar = Calendar.getInstance();
	private Calendar calendar_test = Calendar.getInstance();

	private DrawTool drawTool = new DrawTool();
	private String[] weekText = new String[] { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * The per-day maps are keyed by day of month of the shown month, the same numbers held in
	 * cellDate.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, String> dailyPriceId = new HashMap<Integer, String>();
	private Map<Integer, String> prices = new HashMap<Integer, String>();
	private Map<Integer, String> amounts = new HashMap<Integer, String>();
	private Map<Integer, String> childPrices = new HashMap<Integer, String>();
	private Map<Integer, String> roomprices = new HashMap<Integer, String>();
	private String monthText;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	/**
	 * Day-of-month number for each grid cell, row by row; cells before monthStartIndex hold the
	 * previous month's last days and cells after monthEndIndex count 1, 2, ... into the next
	 * month.
	 */
	private int[] cellDate = new int[42];
	/**
	 * Cell index of day 1, from 1 to 7: a Sunday start is moved to 7, so the first row always
	 * shows some of the previous month.
	 */
	private int monthStartIndex;
	/**
	 * Cell index of the month's last day; text and touches outside monthStartIndex..monthEndIndex
	 * are ignored.
	 */
	private int monthEndIndex;
	/**
	 * True when showDate lies in today's month, which enables the 今天/明天/后天 labels.
	 */
	private boolean isCurMonth = true;

	/**
	 * Set on a valid press and kept after release; it gates the commit on ACTION_UP and makes
	 * drawCellBg highlight selectedIndex.
	 */
	private boolean cellSelected = false;
	/**
	 * Cell pressed in the current gesture; it becomes selectedIndex only on ACTION_UP.
	 */
	private int tempSelectedIndex = -1;
	private int selectedIndex = -1;
	private Date selectedDate = null;

	private OnSelectedListener selectedListener;

	public PriceCalendar(Context context) {
		super(context);
		calculateCellDate();
	}

	public PriceCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		calculateCellDate();
	}

	public PriceCalendar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		calculateCellDate();
	}

	/**
	 * The maps are stored by reference and must be non-null, because drawing and touch handling
	 * call containsKey and get on them. isCurMonth compares year and month with the current date,
	 * so the relative-day labels follow the new month.
	 */
	public void setPriceDate(Date showDate, Map<Integer, String> dailyPriceId, Map<Integer, String> prices,
			Map<Integer, String> amounts, Map<Integer, String> childprice, Map<Integer, String> roomprice) {
		this.showDate = showDate;
		this.dailyPriceId = dailyPriceId;
		this.prices = prices;
		this.amounts = amounts;
		this.childPrices = childprice;
		this.roomprices = roomprice;
		this.monthText = getMonthText();
		calculateCellDate();
		clearSelected(); // 换了月份，原来选中的日期不再有效
		Date today = new Date();
		this.isCurMonth = showDate.getYear() == today.getYear() && showDate.getMonth() == today.getMonth();
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		this.selectedListener = listener;
	}

	public void clearSelected() {
		cellSelected = false;
		selectedIndex = -1;
		selectedDate = null;
		invalidate();
	}

	public Date getSelectedDate() {
		return this.selectedDate;
	}

	/**
	 * Month is 1-based here, hence the +1 on Calendar.MONTH; a March date gives the month part 3月.
	 */
	private String getMonthText() {
		calendar.setTime(showDate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		return new StringBuilder().append(year).append("年").append(month).append("月").toString();
	}

	/**
	 * Geometry and paints are rebuilt only when the bounds change; DrawTool.init reads the width
	 * and height set in onMeasure, and onDraw needs its paints, so drawing before the first layout
	 * would find them null.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			drawTool.init();
		}
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Defaults to 200 by 400 dp, e.g. 400 by 800 px at density 2, unless the parent gives an exact
	 * size. The exact specs passed on make super.onMeasure record drawTool.width and height as the
	 * measured size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float mDensity = getResources().getDisplayMetrics().density;
		drawTool.width = (int) (200 * mDensity);
		drawTool.height = (int) (400 * mDensity);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			drawTool.width = MeasureSpec.getSize(widthMeasureSpec);
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			drawTool.height = MeasureSpec.getSize(heightMeasureSpec);
		}
		int widthSpec = MeasureSpec.makeMeasureSpec(drawTool.width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(drawTool.height, MeasureSpec.EXACTLY);
		setMeasuredDimension(widthSpec, heightSpec);
		super.onMeasure(widthSpec, heightSpec);
	}

	/**
	 * The selection rectangle is drawn before the cell text so the numbers stay visible on top of
	 * it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		canvas.drawLine(0, drawTool.monthHeight + drawTool.weekHeight, drawTool.width, drawTool.monthHeight
				+ drawTool.weekHeight, drawTool.borderPaint);
		drawMonth(canvas);
		drawWeek(canvas);
		drawCellBg(canvas);
		drawCellText(canvas);
	}

	/**
	 * monthText is filled lazily for when setPriceDate was never called; the title is centered
	 * with its baseline three quarters down the title band.
	 */
	private void drawMonth(Canvas canvas) {
		if (TextUtils.isEmpty(monthText)) {
			monthText = getMonthText();
		}
		drawTool.textPaint.setColor(drawTool.monthTextColor);
		drawTool.textPaint.setTextSize(drawTool.cellHeight * 0.4f);
		drawTool.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		float x = (drawTool.width - drawTool.textPaint.measureText(monthText)) / 2;
		float y = drawTool.monthHeight * 3 / 4;
		canvas.drawText(monthText, x, y, drawTool.textPaint);
	}

	/**
	 * Columns follow weekText from Sunday, matching monthStartIndex = DAY_OF_WEEK - 1; each label
	 * is centered in its column.
	 */
	private void drawWeek(Canvas canvas) {
		drawTool.textPaint.setColor(drawTool.weekTextColor);
		drawTool.textPaint.setTextSize(drawTool.weekHeight * 0.6f);
		drawTool.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		float y = drawTool.monthHeight + drawTool.weekHeight * 3 / 4;
		for (int i = 0; i < weekText.length; i++) {
			float x = i * drawTool.cellWidth + (drawTool.cellWidth - drawTool.textPaint.measureText(weekText[i])) / 2;
			canvas.drawText(weekText[i], x, y, drawTool.textPaint);
		}
	}

	/**
	 * Column is index % 7 and row index / 7 below the header bands; e.g. index 10 with 100-px
	 * cells and a 260-px header fills x 300 to 400, y 360 to 460.
	 */
	private void drawCellBg(Canvas canvas) {
		if (cellSelected) {
			float left = selectedIndex % 7 * drawTool.cellWidth;
			float top = drawTool.monthHeight + drawTool.weekHeight + (int) Math.floor(selectedIndex / 7)
					* drawTool.cellHeight;
			float right = (selectedIndex % 7 + 1) * drawTool.cellWidth;
			float bottom = drawTool.monthHeight + drawTool.weekHeight + ((int) Math.floor(selectedIndex / 7) + 1)
					* drawTool.cellHeight;
			canvas.drawRect(left, top, right, bottom, drawTool.cellBgPaint);
		}
	}

	/**
	 * A priced day gets the price on a baseline at 4/6 of the cell and the remaining amount 15 dp
	 * below it; the top line, at 1/3 of the cell, shows the day number or, in the current month,
	 * 今天/明天/后天 for today and the next two days.
	 */
	private void drawCellText(Canvas canvas) {
		drawTool.textPaint.setTypeface(Typeface.DEFAULT);
		drawTool.textPaint.setTextSize(14);
		for (int i = 0; i < cellDate.length; i++) {
			if (i >= monthStartIndex && i <= monthEndIndex) {
				if (prices.containsKey(cellDate[i])) {
					drawTool.textPaint.setTextSize(drawTool.cellHeight * 0.3f);
					float x = 0;
					float xAmount = 0;
					// A price that fits is centered; a wider one starts at cellWidth minus its
					// width, so it ends at the cell's right edge and may spill left. The amount is
					// centered either way.
					if (drawTool.cellWidth > drawTool.textPaint.measureText("￥" + prices.get(cellDate[i]))) {
						x = (i % 7 * drawTool.cellWidth + (drawTool.cellWidth - drawTool.textPaint
								.measureText("￥" + prices.get(cellDate[i]))) / 2);
						xAmount = (i % 7 * drawTool.cellWidth + (drawTool.cellWidth - drawTool.textPaint
								.measureText("余" + amounts.get(cellDate[i]))) / 2);
					} else {
						x = (i % 7 * drawTool.cellWidth + (drawTool.cellWidth - drawTool.textPaint
								.measureText("￥" + prices.get(cellDate[i]))));
						xAmount = (i % 7 * drawTool.cellWidth + (drawTool.cellWidth - drawTool.textPaint
								.measureText("余" + amounts.get(cellDate[i]))) / 2);
					}
					float y = drawTool.monthHeight + drawTool.weekHeight + (drawTool.cellHeight * (i / 7))
							+ drawTool.cellHeight * 4 / 6;
					if (prices.get(cellDate[i]) != null) {
						drawTool.textPaint.setColor(drawTool.priceTextColor);
						if (prices.get(cellDate[i]).length() == 5) {
							// Five-character prices are right-aligned with the currency sign drawn separately
							x = (i % 7 * drawTool.cellWidth + (drawTool.cellWidth - drawTool.textPaint
									.measureText(prices.get(cellDate[i]))));
							// The sign's offset is a fixed 10 dp, not its measured width.
							canvas.drawText("￥", x - ScreenTool.dip2px(getContext(), 10), y, drawTool.textPaint);
							canvas.drawText(prices.get(cellDate[i]), x, y, drawTool.textPaint);
						} else {
							canvas.drawText("￥" + prices.get(cellDate[i]), x, y, drawTool.textPaint);
						}
					}
					if (amounts.get(cellDate[i]) != null) {
						drawTool.textPaint.setColor(drawTool.priceTextColor);
						canvas.drawText("余" + amounts.get(cellDate[i]), xAmount, y + ScreenTool.dip2px(getContext(), 15),
								drawTool.textPaint);
					}

				} else {
					drawTool.textPaint.setColor(drawTool.dayTextColor);
				}
				// Size is reset after the price lines; 今天/明天/后天 keep the color last set, while
				// plain day numbers set their own below.
				drawTool.textPaint.setTextSize(drawTool.cellHeight * 0.35f);
				float y = drawTool.monthHeight + drawTool.weekHeight + (drawTool.cellHeight * (i / 7))
						+ drawTool.cellHeight * 1 / 3;
				calendar.setTime(new Date());
				// Today's cell is monthStartIndex + day - 1; e.g. start 3 and day 15 gives cell
				// 17, with 明天 at 18 and 后天 at 19. Near month end those cells pass monthEndIndex
				// and the range check skips them. All three labels are centered by the width of
				// 今天, which has as many characters as the other two.
				if (isCurMonth) {
					if (i == (monthStartIndex + calendar.get(Calendar.DAY_OF_MONTH) - 1)) {
						drawTool.textPaint.setTextSize(drawTool.cellHeight * 0.35f);
						float x = drawTool.cellWidth * (i % 7)
								+ (drawTool.cellWidth - drawTool.textPaint.measureText("今天")) / 2;
						canvas.drawText("今天", x, y, drawTool.textPaint);
						continue;
					} else if (i == (monthStartIndex + calendar.get(Calendar.DAY_OF_MONTH))) {
						drawTool.textPaint.setTextSize(drawTool.cellHeight * 0.35f);
						float x = drawTool.cellWidth * (i % 7)
								+ (drawTool.cellWidth - drawTool.textPaint.measureText("今天")) / 2;
						canvas.drawText("明天", x, y, drawTool.textPaint);
						continue;
					} else if (i == (monthStartIndex + calendar.get(Calendar.DAY_OF_MONTH) + 1)) {
						drawTool.textPaint.setTextSize(drawTool.cellHeight * 0.35f);
						float x = drawTool.cellWidth * (i % 7)
								+ (drawTool.cellWidth - drawTool.textPaint.measureText("今天")) / 2;
						canvas.drawText("后天", x, y, drawTool.textPaint);
						continue;
					}
				}
				float x = drawTool.cellWidth * (i % 7)
						+ (drawTool.cellWidth - drawTool.textPaint.measureText(cellDate[i] + "")) / 2;
				// Priced days draw the number in weekTextColor, unpriced days in the grey
				// dayTextColor.
				if (prices.containsKey(cellDate[i])) {
					drawTool.textPaint.setColor(drawTool.weekTextColor);
					canvas.drawText(cellDate[i] + "", x, y, drawTool.textPaint);
				} else {
					drawTool.textPaint.setColor(drawTool.dayTextColor);
					canvas.drawText(cellDate[i] + "", x, y, drawTool.textPaint);
				}
			}
		}
	}

	/**
	 * Example: a 31-day month starting Wednesday gives DAY_OF_WEEK 4, so monthStartIndex 3; cells
	 * 0 to 2 get the previous month's last three days, cells 3 to 33 get 1 to 31, and cells 34 to
	 * 41 get 1 to 8. The latest end, a 31-day month starting Sunday, is cell 37, inside the 42
	 * cells.
	 */
	private void calculateCellDate() {
		calendar.setTime(showDate);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		monthStartIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (monthStartIndex == 0)
			monthStartIndex = 7;
		// Day 0 rolls back to the previous month's last day under the default lenient Calendar,
		// and the loop counts backwards from it.
		calendar.set(Calendar.DATE, 0);
		for (int i = monthStartIndex - 1, j = 0; i >= 0; i--, j++) {
			cellDate[i] = (calendar.get(Calendar.DAY_OF_MONTH) - j);
		}

		// Moving a month ahead and setting day 0 lands on the shown month's last day, whose number
		// is the month length.
		calendar.setTime(showDate);
		calendar.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DAY_OF_MONTH, 0);
		monthEndIndex = (monthStartIndex + calendar.get(Calendar.DAY_OF_MONTH) - 1);
		selectedIndex = monthEndIndex;
		for (int i = monthStartIndex, j = 0; i <= monthEndIndex; i++, j++) {
			cellDate[monthStartIndex + j] = j + 1;
			selectedIndex = cellDate[monthStartIndex + j];
		}
		// Fills the remaining cells through index 41 with 1, 2, ... of the next month.
		for (int i = 1; i < (cellDate.length - monthEndIndex); i++) {
			cellDate[monthEndIndex + i] = i;
		}
	}

	/**
	 * Index is row * 7 + column; e.g. with 100-px cells and a 260-px header, (250, 410) gives
	 * column 2, row 1, index 9. Points below the grid give indexes past monthEndIndex, which
	 * onTouchEvent rejects before reading cellDate.
	 */
	private int getSelectedIndex(float x, float y) {
		int columnIndex = (int) (Math.floor(x / drawTool.cellWidth) + 1);
		int rowIndex = (int) (Math.floor((y - drawTool.monthHeight - drawTool.weekHeight) / drawTool.cellHeight) + 1);
		return (rowIndex - 1) * 7 + columnIndex - 1;
	}

	/**
	 * Cells before or after the month step the calendar a month back or forward before the day is
	 * set.
	 */
	private Date getDateByIndex(int index) {
		calendar.setTime(showDate);
		if (index < monthStartIndex)
			calendar.add(Calendar.MONTH, -1);
		if (index > monthEndIndex)
			calendar.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DATE, cellDate[index]);
		return calendar.getTime();
	}

	/**
	 * True once the point leaves the pressed cell's rectangle, edges counting as inside; false
	 * when nothing is pressed.
	 */
	private boolean isCancel(float x, float y) {
		if (cellSelected) {
			float left = tempSelectedIndex % 7 * drawTool.cellWidth;
			float top = drawTool.monthHeight + drawTool.weekHeight + (int) Math.floor(tempSelectedIndex / 7)
					* drawTool.cellHeight;
			float right = (tempSelectedIndex % 7 + 1) * drawTool.cellWidth;
			float bottom = drawTool.monthHeight + drawTool.weekHeight + ((int) Math.floor(tempSelectedIndex / 7) + 1)
					* drawTool.cellHeight;
			return (x < left || x > right || y < top || y > bottom);
		}
		return false;
	}

	/**
	 * Returning false on ACTION_DOWN for the header, neighbour-month cells or unpriced days
	 * declines the rest of the gesture. Leaving the pressed cell clears cellSelected, so ACTION_UP
	 * then commits nothing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (event.getY() < drawTool.monthHeight + drawTool.weekHeight)
				return false;
			tempSelectedIndex = getSelectedIndex(event.getX(), event.getY());
			if (tempSelectedIndex < monthStartIndex || tempSelectedIndex > monthEndIndex) {
				return false;
			} else if (!prices.containsKey(cellDate[tempSelectedIndex]))
				return false;
			else {
				cellSelected = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (cellSelected) {
				selectedIndex = tempSelectedIndex;
				// The listener gets the date and that day's value from each of the five maps; a
				// day missing from a map arrives as null.
				selectedDate = getDateByIndex(selectedIndex);
				if (selectedListener != null) {
					System.out.println("selectedDate===="+selectedDate.getTime());
					selectedListener.OnSelected(selectedDate, dailyPriceId.get(cellDate[selectedIndex]),
							prices.get(cellDate[selectedIndex]), amounts.get(cellDate[selectedIndex]),
							childPrices.get(cellDate[selectedIndex]), roomprices.get(cellDate[selectedIndex]), this);
				}
				// Redraws so drawCellBg highlights the new selectedIndex.
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (cellSelected && isCancel(event.getX(), event.getY()))
				cellSelected = false;
			break;
		}
		return true;
	}

	/**
	 * Holds the size from onMeasure, the geometry derived from it and the shared paints; each draw
	 * method sets textPaint's color, size and typeface before using it.
	 */
	private class DrawTool {
		public int width;
		public int height;
		public float monthHeight;
		public float weekHeight;
		public float cellHeight;
		public float cellWidth;
		public float borderWidth;

		public int borderColor = Color.parseColor("#aaaaaa");
		public int cellSelectorColor = Color.parseColor("#3365CC");
		public int monthTextColor = Color.parseColor("#000000");
		public int weekTextColor = Color.parseColor("#000000");
 		public int dayTextColor = Color.parseColor("#666666");

		public int priceTextColor = Color.parseColor("#FF0000");

		public Paint borderPaint;
		public Paint cellBgPaint;
		public Paint textPaint;

		/**
		 * Example: 700 by 1400 px gives rowHeight 200, monthHeight 156, weekHeight 104 and square
		 * 100-px cells, so the six grid rows end at y 860; cell size depends only on width. The
		 * border stroke is half a dp but at least 1 px.
		 */
		public void init() {
			borderWidth = (float) (0.5 * getResources().getDisplayMetrics().density);
			borderWidth = (borderWidth < 1) ? 1f : borderWidth;
			float rowHeight = height / 7f;
			monthHeight = (rowHeight + rowHeight * 0.3f) * 0.6f;
			weekHeight = (rowHeight + rowHeight * 0.3f) * 0.4f;
			cellWidth = width / 7f;
			cellHeight = cellWidth;

			borderPaint = new Paint();
			borderPaint.setColor(borderColor);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);

			cellBgPaint = new Paint();
			cellBgPaint.setAntiAlias(true);
			cellBgPaint.setStyle(Paint.Style.FILL);
			cellBgPaint.setColor(cellSelectorColor);

			textPaint = new Paint();
			textPaint.setAntiAlias(true);
		}
	}

	/**
	 * Called on a committed selection with the chosen date, that day's map values, any of which
	 * may be null, and the calendar that fired it.
	 */
	public interface OnSelectedListener {
		void OnSelected(Date selectedDate, String dailyPriceId, String price, String amount, String childPrice,
				String roomprice, PriceCalendar pc);
	}

}
