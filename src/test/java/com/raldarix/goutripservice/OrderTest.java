/*
 * Exercises the member's order list and order detail screens against AppDriver's local server.
 * Extra orders are posted with the same form FillInOrderActivity sends, so new ones are numbered
 * from GT00000007 on. Each status tab holds its own PullTORefreshListView, and the hidden ones
 * stay attached, so the helpers always read the list that is shown. Rows are built through the
 * adapter's getView rather than taken from the on-screen children, so rows outside the viewport
 * can be read as well.
 */
package com.raldarix.goutripservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarix.goutripservice.config.Constant;
import com.raldarix.goutripservice.util.SPUtils;
import com.raldarix.goutripservice.widget.PullTORefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** My orders and an order's detail (member 1 has orders 1..6 in statuses 3,3,2,2,4,4). */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * This is the date departure 104 carries, 16 days from today; the list and the detail print
	 * it.
	 */
	private static final String D104 = LocalDate.now().plusDays(16).toString();
	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void listByStatusFromLogin() throws Exception {
		// Order 7 is created before the app opens, so the first page load already includes it.
		order("王五");
		openOrders();
		String all = app.text();
		// Orders come newest first: order 7 precedes 6, and the oldest, 1, is still on the first
		// page.
		assertTrue(all, all.indexOf("GT00000007") < all.indexOf("GT00000006") && all.contains("GT00000001"));
		// The expected block is order 7's whole row, one field per indented line: a fresh order is
		// 待付款, with one adult, no child and a total of 5999.
		assertTrue(all, all.contains("GT00000007\n  待付款\n  产品名称\n  东京迪士尼亲子5日游\n  出游日期\n  " + D104
				+ "\n  出游人数\n  1成人    0儿童\n  出发城市\n  北京\n  预订人\n  王五\n  总价\n  5999"));
		// back from a detail, a finger moves the list while its first page reloads
		tap(1);
		app.current().onBackPressed();
		app.settle(300);
		// Scrolling while the first page reloads must neither break nor duplicate the list, so the
		// two newest rows must come back in order.
		visibleList().scrollListBy(300);
		assertTrue(app.waitFor(() -> rows().startsWith("GT00000007 GT00000006")));
		String[] tabs = { "btn2", "待付款", "btn3", "待出行", "btn4", "已完成", "btn5", "已取消" };
		String[] orders = { "GT00000007", "GT00000004 GT00000003", "GT00000002 GT00000001", "GT00000006 GT00000005" };
		// tabs pairs each button id with its status label, and orders holds the numbers that tab
		// should list at index i/2. That is why the loop steps by two.
		for (int i = 0; i < tabs.length; i += 2) {
			app.click(tabs[i]);
			String tab = tabs[i + 1], want = orders[i / 2];
			assertTrue(app.waitFor(() -> rows().equals(want)));
			for (String status : new String[] { "待付款", "待出行", "已完成", "已取消" }) {
				// Only the selected tab's own status label may appear, which shows each list was
				// filtered by status.
				assertEquals(status.equals(tab), app.text().contains("  " + status + "\n"));
			}
		}
		tap(2);
		assertTrue(app.current() instanceof OrderDetailActivity);
		// In the 已取消 tab, position 2 is order 5, second after order 6.
		assertTrue(app.waitFor(() -> app.text().contains("GT00000005")));
	}

	@Test
	public void bottomAppendsTheNextPage() throws Exception {
		// Fifteen new orders plus the six existing make 21, one more than the 20 rows of a first
		// page, so the oldest needs a second page.
		for (int i = 0; i < 15; i++) {
			order("客人" + i);
		}
		openOrders();
		for (int round = 0; round < 2; round++) {
			// the header, 20 orders and the footer
			assertTrue(app.waitFor(() -> visibleList().getCount() == 22));
			app.settle(1000);
			ListView list = visibleList();
			// Scroll half a list height at a time until the footer is the last visible entry,
			// which is the condition for loading more.
			while (list.getLastVisiblePosition() < list.getCount() - 1) {
				list.scrollListBy(list.getHeight() / 2);
			}
			app.settle(300);
			((PullTORefreshListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// Exactly one row, the oldest order, is appended, for 23 entries. The toast is the
			// failure message, so a load error shows in the report.
			assertTrue(app.toast(), app.waitFor(() -> list.getCount() == 23));
			assertTrue(rows().startsWith("GT00000021 ") && rows().endsWith(" GT00000001"));
			// the appended row shows its own head count
			assertEquals("2成人    1儿童", row(21, R.id.tv_start_people_number));
			// back from a detail the list reloads its first page; the bottom then brings the second again
			tap(1);
			app.current().onBackPressed();
			// In round two the reloaded list must again hold 22 entries and append the same second
			// page.
			app.settle(300);
		}
	}

	@Test
	public void detailToPayAndCall() throws Exception {
		order("王五");
		openOrders();
		tap(1);
		assertTrue(app.waitFor(() -> app.text().contains("GT00000007")));
		String detail = app.text();
		// A freshly submitted order is unpaid.
		assertTrue(detail, detail.contains("订单状态\n待付款"));
		// Only the day of the booking time is known in advance, so the check stops at the space
		// before the clock time.
		assertTrue(detail, detail.contains("产品名称\n东京迪士尼亲子5日游\n预订时间\n" + LocalDate.now() + " "));
		assertTrue(detail, detail.contains("出游日期\n" + D104 + "\n线路类型\n跟团游\n出发城市\n北京\n返回城市\n北京\n出游人数\n1成人    0儿童"));
		// With no child, the child line reads 0 times ¥0.0, and the extra charge, single-room
		// supplement and discount are all ¥0.
		assertTrue(detail, detail.contains("费用总额\n￥5999.0\n成人\n1成人*￥5999.0\n儿童\n0儿童*￥0.0\n加收费用\n￥0\n单房差\n￥0\n优惠\n￥0"));
		assertTrue(detail, detail.contains("公司名称\n环球国际旅行社\n预订人\n王五\n联系电话\n13500135000"));
		// An unpaid order offers both 取消订单 and 去支付, in that order.
		assertTrue(detail, detail.contains("<取消订单>\n<去支付>"));
		app.click("去支付");
		assertTrue(app.current() instanceof OrderPayActivity);
		String pay = app.text();
		assertTrue(pay, pay.contains("东京迪士尼亲子5日游") && pay.contains("GT00000007") && pay.contains("王五")
				&& pay.contains(D104) && pay.contains("1成人0儿童") && pay.contains("5999.0"));
		app.current().onBackPressed();
		app.settle(300);
		// Both the phone area and 取消订单 open the same call dialog with the hotline number. Each one
		// is cancelled so the detail stays open for the next.
		for (String call : new String[] { "ll_btn", "取消订单" }) {
			app.click(call);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(app.text(), app.text().startsWith("拨打电话\n4001234567\n"));
			app.click("取消");
		}
	}

	@Test
	public void detailPerStatus() {
		// order 1: done, 2 adults + 1 child; its progress shows all three steps in blue
		detail("1");
		assertTrue(app.text().contains("订单状态\n已完成"));
		// dark_blue from the resources is the colour of a reached progress step.
		int blue = RuntimeEnvironment.getApplication().getResources().getColor(R.color.dark_blue);
		assertEquals(blue, color(R.id.tv_nogo));
		assertEquals(blue, color(R.id.tv_over));
		assertTrue(app.text(), app.text().contains("2成人    1儿童\n费用总额\n￥15997.0\n成人\n2成人*￥5999.0\n儿童\n1儿童*￥3999.0\n加收费用\n￥0"));
		app.click("ll_travellers_information");
		String travellers = app.text();
		assertTrue(travellers, travellers.contains("张伟\n  成人\n  男\n  联系电话\n  13800138000\n  身份证\n  110101198001011234\n"
				+ "  证件有效期\n  2030-01-01\n  出生日期\n  1980-01-01"));
		assertTrue(travellers, travellers.contains("李娜\n  成人\n  女") && travellers.contains("张小明\n  儿童\n  男\n  联系电话\n  护照\n  E12345678\n"
				+ "  证件有效期\n  2028-12-31\n  出生日期\n  2015-08-08"));
		// order 2: the extras are shown apart from the basic cost
		detail("2");
		assertTrue(app.text(), app.text().contains("￥3999.0\n成人\n1成人*￥3999.0\n儿童\n0儿童*￥0.0\n加收费用\n￥200"));
		// order 3: waiting to travel, the second step blue, the third not
		detail("3");
		assertTrue(app.text().contains("订单状态\n待出行"));
		assertEquals(blue, color(R.id.tv_nogo));
		// While an order waits to travel, its last step is not yet reached.
		assertTrue(color(R.id.tv_over) != blue);
		// order 5: cancelled, the first step gray
		detail("5");
		assertTrue(app.text().contains("订单状态\n已取消"));
		// A cancelled order greys its first step and offers no payment.
		assertEquals(Color.parseColor("#999999"), color(R.id.tv_nopay));
		assertFalse(app.text().contains("<去支付>"));
	}

	@Test
	public void turnedWhileTabsLoad() {
		SPUtils.putString(RuntimeEnvironment.getApplication(), "memberId", "1");
		// With the server stopped, every tab's request fails instead of answering.
		app.server.stop(); // the tabs' answers fail
		ActivityController<OrderActivity> orders = Robolectric.buildActivity(OrderActivity.class).setup();
		// Selecting 待出行 puts a second tab's request in flight when the activity is recreated.
		orders.get().findViewById(R.id.btn3).performClick();
		// the screen turns before the answers come: the old tabs take none of them, and one tab shows
		orders.recreate();
		app.settle(1000);
		ViewGroup content = orders.get().findViewById(R.id.content);
		int shown = 0;
		// Count the visible children of the content container; after recreation exactly one tab
		// may be showing.
		for (int i = 0; i < content.getChildCount(); i++) {
			shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	/** Logs in from the launcher as a person would and opens 订单 from the main screen. */
	private void openOrders() {
		app.launchLauncher();
		app.login("123456");
		assertTrue(app.waitFor(() -> app.current() instanceof DestinationActivity));
		app.current().onBackPressed();
		app.settle(300);
		app.click("radio_button2");
		// Wait until the first tab's list holds at least one order number.
		assertTrue(app.waitFor(() -> rows().length() > 0));
	}

	private void detail(String orderId) {
		app.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderId));
		// Ids used here are single digits, so the order number is GT0000000 followed by the id.
		assertTrue(app.waitFor(() -> app.text().contains("GT0000000" + orderId)));
	}

	private int color(int id) {
		return ((TextView) app.current().findViewById(id)).getCurrentTextColor();
	}

	/** The order list of the tab showing (the other tabs' lists are hidden). */
	private ListView visibleList() {
		// AppDriver.all finds every PullTORefreshListView under the window. isShown is true only
		// when the view and all its ancestors are visible, which picks the current tab's list.
		for (View v : AppDriver.all(app.current().getWindow().getDecorView(), PullTORefreshListView.class)) {
			if (v.isShown()) {
				return (ListView) v;
			}
		}
		// When no list is shown this returns null, and callers then fail with a
		// NullPointerException.
		return null;
	}

	/** The order numbers the visible list shows, split by spaces. */
	private String rows() {
		ListView list = visibleList();
		StringBuilder sb = new StringBuilder();
		// The loop skips the header and footer positions, and the string stays empty while the
		// list has no adapter.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getCount() - list.getFooterViewsCount(); i++) {
			sb.append(sb.length() > 0 ? " " : "").append(row(i, R.id.tv_order_number));
		}
		return sb.toString();
	}

	private String row(int position, int id) {
		ListView list = visibleList();
		// getView with no convertView inflates a fresh row, so this works for positions off screen
		// too.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private void tap(int position) {
		ListView list = visibleList();
		// Clicking the freshly built row runs the listener the adapter set on it; the pause lets
		// the next screen start.
		list.getAdapter().getView(position, null, list).performClick();
		app.settle(300);
	}

	/** Submits an order of one adult on route 1's departure 104 as FillInOrderActivity does. */
	private void order(String name) throws Exception {
		// Passenger fields use indexed passenger[0] keys, and passenger.num gives their count: one
		// adult, matching the order.
		String form = "routeId=1&memberId=1&dailyPriceId=104&company=环球国际旅行社&realName=" + name + "&tel=13500135000"
				+ "&passenger.num=1&passenger[0].name=" + name + "&passenger[0].cardType=1&passenger[0].type=1"
				+ "&passenger[0].cardNum=110101198501011111&passenger[0].birthday=1985-01-01&passenger[0].cardValid=2030-01-01"
				+ "&passenger[0].sex=1&passenger[0].tel=13500135000";
		// This posts straight to the base URL the app uses, bypassing the screens.
		HttpURLConnection c = (HttpURLConnection) new URL(Constant.INTERFACE_CONTINENT + "/route/orders.json").openConnection();
		// With output enabled, HttpURLConnection sends the body as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// The reply must carry "200" as a quoted value, the success status code.
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"200\""));
	}
}
