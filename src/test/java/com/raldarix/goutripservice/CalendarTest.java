package com.raldarix.goutripservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** The price calendar (route 1's bookable departures are 104-106, days +16, +30, +45). */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	private static final LocalDate D104 = LocalDate.now().plusDays(16), D105 = LocalDate.now().plusDays(30),
			D106 = LocalDate.now().plusDays(45);
	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void bookFromLogin() {
		app.launchLauncher();
		app.login("123456");
		app.item("lv_destination_country", 2);
		app.item("gv_continent_city", 0);
		assertTrue(app.waitFor(() -> app.text().contains("东京迪士尼亲子5日游")));
		app.item("listview_country", 1);
		assertTrue(app.waitFor(() -> {
			app.click("立即预订");
			return app.current() instanceof CalendarActivity;
		}));
		assertTrue(app.waitFor(() -> page().startsWith(title(D104))));
		// each month with departures shows its prices and seats left on their days; right and left change month
		assertTrue(page(), shows(D104, "￥5999 余20") && (!same(D105, D104) || shows(D105, "￥6599 余15")));
		app.click("right");
		LocalDate next = same(D105, D104) ? D106 : D105;
		assertTrue(page(), page().startsWith(title(next)) && shows(D106, "￥5999 余25") == same(D106, next));
		app.click("left");
		assertTrue(page().startsWith(title(D104)));
		tap(D104);
		assertEquals("成人:￥5999元/人", app.text("tv_adultPrice"));
		assertEquals("儿童:￥3999元/人", app.text("tv_childPrice"));
		app.click("adult_add");
		app.click("child_add");
		assertEquals("总价:￥15997.0", app.text("tv_calendar_total"));
		app.click("下一步");
		assertTrue(app.current() instanceof FillInOrderActivity);
		String order = app.text();
		assertTrue(order, order.contains(D104.toString()) && order.contains("2成人    1儿童") && order.contains("15997.0"));
	}

	@Test
	public void headCountRules() {
		app.launch(calendar("1"));
		assertTrue(app.waitFor(() -> page().startsWith(title(D104))));
		for (String button : new String[] { "adult_add", "adult_jian", "child_add", "child_jian", "btn_calendar_next" }) {
			app.click(button);
			assertEquals("请选择日期", app.toast());
		}
		assertTrue(app.current() instanceof CalendarActivity);
		// children never exceed adults, nor adults fall below children
		tap(D104);
		app.click("child_add");
		app.click("child_add");
		assertEquals("儿童人数不能超过成人人数", app.toast());
		assertEquals("1", app.text("tv_child"));
		app.click("adult_add");
		app.click("child_add");
		app.click("adult_jian");
		assertEquals("成人人数不能小于儿童人数", app.toast());
		assertEquals("2", app.text("tv_adult"));
		assertEquals("总价:￥19996.0", app.text("tv_calendar_total"));
		// another day starts again at 1 adult; adults stop at the seats left
		tap(D105);
		assertEquals("0", app.text("tv_child"));
		for (int i = 0; i < 20; i++) {
			app.find("adult_add").performClick();
		}
		assertEquals("成人人数不能超过余票", app.toast());
		assertEquals("15", app.text("tv_adult"));
		assertEquals("总价:￥98985.0", app.text("tv_calendar_total"));
		// route 3 takes no children: no child row, and + adds none
		app.launch(calendar("3"));
		LocalDate day = LocalDate.now().plusDays(14);
		assertTrue(app.waitFor(() -> page().startsWith(title(day))));
		tap(day);
		assertEquals("成人:￥4999元/人", app.text("tv_adultPrice"));
		assertEquals(View.GONE, app.find("linearlayout_child").getVisibility());
		app.find("child_add").performClick();
		assertEquals("0", app.text("tv_child"));
		assertEquals("总价:￥4999.0", app.text("tv_calendar_total"));
		// route 33 has prices but no day left to book (past or sold out): no month, and the arrows do nothing
		app.launch(calendar("33"));
		assertTrue(app.waitFor(() -> app.find("right").getVisibility() == View.VISIBLE));
		app.click("right");
		app.click("left");
		assertTrue(app.current() instanceof CalendarActivity);
		assertEquals("", page());
	}

	/** The intent RouteDetailActivity's 立即预订 sends. */
	private static Intent calendar(String routeId) {
		return new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class).putExtra("routeId", routeId)
				.putExtra("routeName", "线路" + routeId);
	}

	/** What the month page on screen draws. */
	private String page() {
		for (String line : app.text().split("\n")) {
			if (line.contains("月 日 一 二")) {
				return line.trim();
			}
		}
		return "";
	}

	private static String title(LocalDate d) {
		return d.getYear() + "年" + d.getMonthValue() + "月";
	}

	private static boolean same(LocalDate a, LocalDate b) {
		return title(a).equals(title(b));
	}

	/** The page shows the text just before the day's number (prices are drawn before it). */
	private boolean shows(LocalDate d, String text) {
		return (page() + " ").contains(text + " " + d.getDayOfMonth() + " ");
	}

	/** Touches the day's cell where PriceCalendar draws it: a header of 1.3/7 of its height, then square cells. */
	private void tap(LocalDate d) {
		for (int i = 0; i < 3 && !page().startsWith(title(d)); i++) {
			app.click("right");
		}
		View pager = app.find("viewPager");
		int first = d.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
		int cell = (first == 0 ? 7 : first) + d.getDayOfMonth() - 1;
		float size = pager.getWidth() / 7f;
		app.touch("viewPager", (cell % 7 + 0.5f) * size, pager.getHeight() * 1.3f / 7 + (cell / 7 + 0.5f) * size);
	}
}
