package com.raldarix.goutripservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.raldarix.goutripservice.dao.TouristDao;
import com.raldarix.goutripservice.util.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** Fill in and submit an order for route 1's departure 104, then pay it. */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitTest {

	private static final String WAITING = "/route/getOrderList.json?memberId=1&status=1";
	@Rule
	public final AppDriver app = new AppDriver();

	@Before
	public void start() throws Exception {
		// the saved member, as login leaves it
		SPUtils.putString(RuntimeEnvironment.getApplication(), "memberId", "1");
		SPUtils.putString(RuntimeEnvironment.getApplication(), "company", "环球国际旅行社");
	}

	@Test
	public void submitAndPay() throws Exception {
		traveller("1", 1, "王五", 1);
		traveller("1", 2, "王小五", 2);
		app.launch(order(1, 1));
		assertTrue(app.waitFor(() -> "北京".equals(app.text("tv_base_place_from"))));
		assertEquals("北京", app.text("tv_base_place_back"));
		choose(0, 1);
		assertTrue(app.text().contains("王五") && app.text().contains("王小五"));
		app.type("et_due_name", "李四");
		app.type("et_due_tel", "13900000009");
		app.click("btn_order_submit");
		assertTrue(app.waitFor(() -> app.current() instanceof OrderPayActivity));
		String no = app.text("tv_order_number"), pay = app.text();
		assertTrue(pay, no.startsWith("GT") && pay.contains("李四") && pay.contains("1成人1儿童") && pay.contains("¥9998.0"));
		// stored: status 1 (待付款), priced from departure 104 (5999 + 3999), two of its 20 seats taken
		assertTrue(get(WAITING).matches("(?s).*\"orderNo\":\"" + no + "\"[^}]*\"totalPrice\":\"9998\".*"));
		assertTrue(get("/route/priceDailyList.json?routeId=1").matches("(?s).*\"id\":\"104\"[^}]*\"adultRemain\":\"18\".*"));
		// the WeChat Pay stand-in answers unpaid: the app says so, the order stays 待付款
		app.click("立即支付");
		assertTrue(app.waitFor(() -> "订单未支付：微信支付暂不可用".equals(app.toast())));
		assertTrue(app.current() instanceof OrderPayActivity);
		assertTrue(get(WAITING).contains("\"orderNo\":\"" + no + "\""));
	}

	@Test
	public void refusals() throws Exception {
		traveller("1", 1, "王五", 1);
		traveller("1", 2, "孙七", 1);
		traveller("1", 3, "王小五", 2);
		String waiting = get(WAITING);
		app.launch(order(1, 1));
		app.click("btn_order_submit");
		assertEquals("请添加出游人", app.toast());
		choose(0, 2);
		app.click("btn_order_submit");
		assertEquals("请填写预订人姓名", app.toast());
		app.type("et_due_name", "李四");
		app.click("btn_order_submit");
		assertEquals("请填写预订人电话", app.toast());
		app.type("et_due_tel", "1390000000");
		app.click("btn_order_submit");
		assertEquals("预订人电话不正确", app.toast());
		app.type("et_due_tel", "13900000009");
		choose(2); // 王小五 off: one traveller for two places
		app.click("btn_order_submit");
		assertEquals("人数不一致", app.toast());
		choose(1); // 王五 and 孙七: two adults for one adult and one child
		app.click("btn_order_submit");
		assertEquals("请选择正确的选择成人和儿童人数，返回到日历选择页面", app.toast());
		assertTrue(app.current() instanceof FillInOrderActivity);
		assertEquals(waiting, get(WAITING));
	}

	/** The intent CalendarActivity's 下一步 sends for departure 104 (+16 days) of route 1. */
	static Intent order(int adults, int children) {
		return new Intent(RuntimeEnvironment.getApplication(), FillInOrderActivity.class).putExtra("routeId", "1")
				.putExtra("dailyPriceId", "104").putExtra("base_name", "东京迪士尼亲子5日游")
				.putExtra("base_date_use", LocalDate.now().plusDays(16).toString())
				.putExtra("base_people_num_adult", adults + "").putExtra("base_people_num_chileren", children + "")
				.putExtra("price_total", (adults * 5999 + children * 3999) + ".0");
	}

	/** A traveller saved for the route, as TouristInformationEditActivity saves the clickId-th one. */
	static void traveller(String routeId, int clickId, String name, int type) {
		new TouristDao(RuntimeEnvironment.getApplication(), routeId).insert(clickId, name, "1390000000" + clickId, 1, 2,
				"E000" + clickId, 1893456000000L, 473385600000L, type);
	}

	/** 添加出游人, toggle the rows, 确定. */
	private void choose(int... rows) {
		app.click("tv_add_tourist");
		for (int row : rows) {
			app.item("lv_tourist", row);
		}
		app.click("ll_ok");
	}

	private String get(String path) throws Exception {
		return new String(new URL("http://127.0.0.1:" + app.server.port() + path).openStream().readAllBytes(),
				StandardCharsets.UTF_8);
	}
}
