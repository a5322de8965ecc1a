/*
 * Checks browsing after login: the main screen's three tabs, and the destination screen's banner,
 * continent rows and pull to reload. It also covers a country's paged route list and its city
 * choice. The @Before step logs in and waits for the continent list, so every test starts on the
 * destination screen, and back leads from there to the main screen. Row positions passed to
 * AppDriver count header rows, as the list itself does.
 */
package com.raldarix.goutripservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 主界面的三个部分、目的地（轮播、大洲、国家、下拉刷新）、国家或城市的线路列表（翻页、刷新、选城市） */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Before
	public void login() throws Exception {
		app.launchLauncher();
		app.login("123456");
		app.waitFor(() -> app.text().contains("亚洲"));
	}

	private void back() {
		app.current().onBackPressed();
		app.settle(300);
	}

	/**
	 * Returns the index of the first dot whose background was made from dot_focused, or -1 when
	 * none is.
	 */
	private int focusedDot(LinearLayout dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.dot_focused) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void mainOpensEachPart() {
		back();
		assertTrue(app.current() instanceof MainActivity);
		app.click("radio_button2");
		assertTrue(app.current() instanceof OrderActivity);
		back();
		app.click("radio_button1");
		assertTrue(app.current() instanceof DestinationActivity);
		back();
		app.click("radio_button3");
		assertEquals("张伟", app.text("tv_name"));
		app.click("ll_myself");
		assertTrue(app.current() instanceof MyInformationActivity);
		back();
		app.click("ll_setting");
		assertTrue(app.current() instanceof SettingActivity);
	}

	@Test
	public void destinationBannersContinentsCountriesAndPull() {
		LinearLayout dots = (LinearLayout) app.find("ll_destination_dot");
		ViewPager pager = (ViewPager) app.find("vp_destination");
		assertEquals(3, dots.getChildCount());
		assertEquals(0, focusedDot(dots));
		int first = pager.getCurrentItem();
		// The dots follow the page in a cycle of three. One page on focuses dot 1, and one page
		// back from the start wraps round to the last dot.
		pager.setCurrentItem(first + 1);
		assertEquals(1, focusedDot(dots));
		pager.setCurrentItem(first - 1);
		assertEquals(2, focusedDot(dots));

		String t = app.text();
		assertTrue(t, t.contains("亚洲") && t.contains("2个国家/26条线路") && t.contains("1个国家/3条线路"));
		assertFalse(t.contains("日本"));
		// Rows 2 and 3 open to list their countries. Tapping row 2 again closes only its own
		// countries, as the next checks show.
		app.item("lv_destination_country", 2);
		app.item("lv_destination_country", 3);
		t = app.text();
		assertTrue(t, t.contains("日本") && t.contains("泰国") && t.contains("法国") && t.contains("意大利"));
		app.item("lv_destination_country", 2);
		t = app.text();
		assertTrue(t, !t.contains("日本") && t.contains("法国"));
		app.item("lv_destination_country", 2);
		app.item("gv_continent_city", 0);
		assertTrue(app.current() instanceof CountryRouteListActivity);
		assertEquals("日本", app.text("tv_country_name"));
		back();

		ListView list = (ListView) app.find("lv_destination_country");
		app.drag("lv_destination_country", 10, 400);
		assertTrue(app.text().contains("正在刷新..."));
		// Position 0 is the pull header. A ListView's header-wrapping adapter returns the header
		// view itself for it, so its top padding can be watched while refreshing and after it
		// hides again.
		View header = list.getAdapter().getView(0, null, list);
		assertEquals(0, header.getPaddingTop());
		assertTrue(app.waitFor(() -> app.text().contains("最近更新")));
		assertTrue(header.getPaddingTop() < 0);
		assertTrue(app.text().contains("2个国家/26条线路"));
	}

	@Test
	public void countryRoutesPageReloadAndCities() {
		app.item("lv_destination_country", 2);
		app.item("gv_continent_city", 0);
		ListView list = (ListView) app.find("listview_country");
		// 20 条线路，加上下拉头和加载更多的脚
		assertTrue(app.waitFor(() -> list.getCount() == 22));
		// The child index is the position minus the first visible position. Position 1 is the
		// first route, just below the header.
		View row = list.getChildAt(1 - list.getFirstVisiblePosition());
		assertEquals("东京迪士尼亲子5日游", ((TextView) row.findViewById(R.id.tv_country_route_name)).getText().toString());
		assertEquals("￥5999", ((TextView) row.findViewById(R.id.tv_country_route_price)).getText().toString());
		ImageView picture = (ImageView) row.findViewById(R.id.iv_country_spot);
		// The picture arrives later, so the test waits until its drawable has the served width.
		assertTrue(app.waitFor(() -> picture.getDrawable().getIntrinsicWidth() == 320));

		for (int i = 0; i < 2; i++) {
			// 下拉刷新回到第一页；滑到底加载下一页，刷新后又从第一页算起
			app.drag("listview_country", 10, 400);
			assertTrue(app.text().contains("正在刷新..."));
			assertTrue(app.waitFor(() -> list.getCount() == 22 && !app.text().contains("正在刷新")));
			// Drags up at most ten times, until the footer at position 21 is in view. This makes
			// the list ask for the next page once scrolling stops.
			for (int k = 0; k < 10 && list.getLastVisiblePosition() < 21; k++) {
				app.drag("listview_country", 400, 0);
			}
			assertTrue(app.waitFor(() -> list.getCount() == 26));
			assertTrue(app.text().contains("登别洞爷湖温泉5日游"));
			// Returns to the top so the next pull starts from the header. The second pass shows
			// that a reload drops back from 26 rows to the first page.
			list.setSelection(0);
			app.settle(100);
		}
		app.item("listview_country", 1);
		assertEquals("1", app.current().getIntent().getStringExtra("routeId"));
		back();
		assertTrue(app.waitFor(() -> list.getCount() == 22));

		app.click("ll_choice_country");
		assertTrue(app.waitFor(() -> app.text().contains("北海道")));
		assertTrue(app.text().contains("东京") && app.text().contains("日本全部"));
		app.item("pop_listview", 1);
		assertEquals("大阪", app.text("tv_country_name"));
		ListView city = (ListView) app.find("listview_country");
		assertTrue(app.waitFor(() -> city.getCount() == 10));
		assertTrue(app.text().contains("大阪京都奈良6日游") && !app.text().contains("东京迪士尼"));
		app.click("ll_choice_country");
		app.click("rl_item_all_country");
		assertEquals("日本", app.text("tv_country_name"));
		ListView all = (ListView) app.find("listview_country");
		assertTrue(app.waitFor(() -> all.getCount() == 22));
	}
}
