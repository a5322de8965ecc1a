/*
 * Walks route 1's detail screen, reached from the main screen, then opens routes 31 and 32
 * directly to check the limits of the date grid and the case with no departures. Robolectric's
 * WebView loads nothing, so each web section is checked by its URL and by fetching that URL from
 * the local server. A section's container only appears once its WebViewClient is told the page
 * finished.
 */
package com.raldarix.goutripservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** 线路详情：名称、价格、图片、可报名的出发日期、四个栏目及其弹窗、电话、分享菜单、去日历 */
@RunWith(RobolectricTestRunner.class)
public class RouteDetailTest {

	@Rule
	public final AppDriver app = new AppDriver();

	private static String day(int offset) {
		// Formats a day offset from today the way the grid cells print dates, as month and day
		// marked with 月 and 日.
		return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("MM月dd日"));
	}

	/** 出发日期格子里的字 */
	private String cells() {
		GridView grid = (GridView) app.find("gridview_time");
		StringBuilder sb = new StringBuilder();
		// Each adapter item is rendered through getView, so cells past the visible area are read
		// too. The result is empty while no adapter is set.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			sb.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_date)).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	private static String get(String url) throws Exception {
		return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private void calendarOpens() {
		assertTrue(app.current() instanceof CalendarActivity);
		// The calendar must receive the route's id and name as extras.
		assertEquals("1", app.current().getIntent().getStringExtra("routeId"));
		assertEquals("东京迪士尼亲子5日游", app.current().getIntent().getStringExtra("routeName"));
		app.current().onBackPressed();
		app.settle(300);
	}

	@Test
	public void showsRouteSectionsPhoneShareAndBooks() throws Exception {
		app.launchLauncher();
		app.login("123456");
		app.waitFor(() -> app.text().contains("亚洲"));
		app.item("lv_destination_country", 2);
		app.item("gv_continent_city", 0);
		app.waitFor(() -> app.text().contains("东京迪士尼亲子5日游"));
		app.item("listview_country", 1);
		// 已过期、过了报名截止（提前天数）和没有余位的出发日期不显示
		assertTrue(app.waitFor(() -> !cells().isEmpty()));
		// After filtering, only the departures 16, 30 and 45 days ahead remain.
		assertEquals(day(16) + " " + day(30) + " " + day(45), cells());
		assertEquals("东京迪士尼亲子5日游", app.text("tv_route_name"));
		assertEquals("5999元/人", app.text("tv_route_detail_price"));
		// There is one indicator per banner image, three for this route.
		assertEquals(3, ((LinearLayout) app.find("indicatorLayouts")).getChildCount());

		String[] webs = { "webview_product_detail", "webview_more_feature", "webview_cost_explain", "webview_schedule" };
		String[] boxes = { "rl_webview_product_detail", "rl_more_feature", "rl_cost_explain", "rl_schedule" };
		String[] links = { "tv_product_detail", "tv_more_feature", "tv_cost_explain", "tv_schedule" };
		String[] pages = { "routeTravelDetail", "routeProductFeature", "routeCost", "routeBookingInfo" };
		// The four arrays are parallel: index i names a section's WebView, its container, its 查看全部
		// link and its page.
		for (int i = 0; i < 4; i++) {
			WebView web = (WebView) app.find(webs[i]);
			String url = shadowOf(web).getLastLoadedUrl();
			assertTrue(url, url.endsWith("/route/" + pages[i] + ".jhtml?routeId=1"));
			assertTrue(get(url).contains("东京迪士尼亲子5日游"));
			// The container stays hidden until the page reports it has finished.
			assertEquals(View.GONE, app.find(boxes[i]).getVisibility());
			// Robolectric 的 WebView 不加载网页：由测试告诉页面已加载完
			shadowOf(web).getWebViewClient().onPageFinished(web, url);
			assertEquals(View.VISIBLE, app.find(boxes[i]).getVisibility());
			// 查看全部：弹窗里的网页
			app.click(links[i]);
			url = shadowOf((WebView) app.find("webview_detail")).getLastLoadedUrl();
			// The first section's popup loads a separate WithDayTime page; the other three load
			// the same page as inline.
			assertTrue(url, url.endsWith("/route/" + pages[i] + (i == 0 ? "WithDayTime" : "") + ".jhtml?routeId=1"));
			assertTrue(get(url).contains("东京迪士尼亲子5日游"));
			app.click("rl_webview_pick_up");
			// find returns null once the popup has been dismissed.
			assertNull(app.find("webview_detail"));
		}

		app.click("ll_telphone");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(app.text().contains("4000000000"));
		app.click("取消");
		// The dialog was kept in a variable so its state can be checked after 取消 closes it.
		assertFalse(dialog.isShowing());

		app.click("iv_share");
		String t = app.text();
		assertTrue(t, t.contains("目的地") && t.contains("我的") && t.contains("分享"));
		app.item("title_list", 2);
		// Choosing the third menu entry dismisses the menu.
		assertNull(app.find("title_list"));

		// A date cell and the booking button both open the calendar. calendarOpens backs out each
		// time, so the second check starts from this screen again.
		app.item("gridview_time", 0);
		calendarOpens();
		app.click("bt_booking");
		calendarOpens();
	}

	@Test
	public void atMostFiveCellsAndNoDepartures() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteDetailActivity.class);
		// 线路31：3101 今天截止仍可报名，3102 昨天已截止；可报名的有六个，只显示五格，第五格为“...”
		app.launch(intent.putExtra("routeId", "31"));
		assertTrue(app.waitFor(() -> !cells().isEmpty()));
		// Six dates are bookable, but the grid shows five cells: four dates and "..." as the
		// fifth.
		assertEquals(day(3) + " " + day(13) + " " + day(20) + " " + day(27) + " ...", cells());

		// 线路32 没有出发日期
		app.launch(new Intent(intent).putExtra("routeId", "32"));
		assertTrue(app.waitFor(() -> "悉尼自由行7日".equals(app.text("tv_route_name"))));
		// The pause lets the empty date load finish before the booking tap.
		app.settle(300);
		app.click("bt_booking");
		// With no departures, booking is refused with a toast and the screen stays.
		assertEquals("暂无出发团期", app.toast());
		assertTrue(app.current() instanceof RouteDetailActivity);
		assertEquals("", cells());
	}
}
