/*
 * Fills in the traveller form one field at a time, checking each validation toast in turn, then
 * edits the saved traveller and chooses it back into the order form. A second test shows that
 * travellers are kept per route and that the number chosen must match the order's head count.
 * Travellers are seeded with OrderSubmitTest.traveller, and orders are opened with
 * OrderSubmitTest.order.
 */
package com.raldarix.goutripservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** Travellers, from the order form's 添加出游人. */
@RunWith(RobolectricTestRunner.class)
public class TouristTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void addEditAndChoose() {
		// The order is for one adult and no child, so a single traveller fills it.
		app.launch(OrderSubmitTest.order(1, 0));
		app.click("添加出游人");
		app.click("ll_add_tourist_information");
		assertTrue(app.current() instanceof TouristInformationEditActivity);
		// Each save attempt reports only the first missing or bad field, so the toasts come in
		// form order.
		save("姓名不能为空");
		app.type("et_tourist_name", "王五");
		save("联系方式不能为空");
		app.type("et_tourist_contact", "1390000000");
		// Ten digits are refused as a phone number; the eleven-digit one below passes.
		save("手机号码不正确");
		app.type("et_tourist_contact", "13900000001");
		save("请选择证件类型");
		app.click("ll_tourist_card_type");
		app.click("护照");
		assertEquals("护照", app.text("tv_tourist_card_type"));
		save("证件号码不能为空");
		app.type("et_tourist_card_num", "E7654321");
		save("请选择证件有效期");
		app.click("ll_tourist_card_valid");
		// The month is given as shown on screen: 5 appears as 05 in the listed card-valid date.
		app.date(2030, 5, 1, "确定");
		save("请选择出生日期");
		app.click("ll_tourist_birthday");
		app.date(2099, 1, 1, "确定");
		// A birthday after today is pulled back to today.
		assertEquals("no birthday after today", LocalDate.now().toString(), app.text("tv_tourist_birthday"));
		app.click("ll_tourist_birthday");
		app.date(1985, 3, 3, "确定");
		app.click("ll_save");
		assertTrue(app.current() instanceof ChoseTouristActivity);
		String listed = app.text();
		assertTrue(listed, listed.contains("王五") && listed.contains("13900000001") && listed.contains("E7654321")
				&& listed.contains("2030-05-01") && listed.contains("1985-03-03") && listed.contains("护照"));
		// the head count (1) is reached: no more may be added
		app.click("ll_add_tourist_information");
		// Once the head count is reached, adding is refused.
		assertEquals("您的出游人数已满，请修改出游人信息", app.toast());
		app.click("ll_edit_tourist");
		assertEquals("王五", app.text("et_tourist_name"));
		app.type("et_tourist_name", "王六");
		app.click("ll_save");
		// Saving an edit replaces the traveller rather than adding a second one.
		assertTrue(app.text().contains("王六") && !app.text().contains("王五"));
		// Tapping row 0 selects it, and 确定 carries it back to the order form.
		app.item("lv_tourist", 0);
		app.click("ll_ok");
		assertTrue(app.current() instanceof FillInOrderActivity);
		assertTrue(app.text().contains("王六"));
	}

	@Test
	public void perRouteAndHeadCount() {
		OrderSubmitTest.traveller("1", 1, "王五", 1);
		OrderSubmitTest.traveller("2", 1, "赵六", 1);
		// The chooser opened for route 2 lists only route 2's travellers.
		app.launch(new Intent(RuntimeEnvironment.getApplication(), ChoseTouristActivity.class).putExtra("routeId", "2"));
		assertTrue(app.text().contains("赵六") && !app.text().contains("王五"));
		// editing route 2's first traveller leaves route 1's first one as it was
		app.click("ll_edit_tourist");
		app.type("et_tourist_name", "赵七");
		app.click("ll_save");
		assertTrue(app.text().contains("赵七"));
		// Route 1 now holds two travellers for an order with a head count of one.
		OrderSubmitTest.traveller("1", 2, "孙七", 1);
		app.launch(OrderSubmitTest.order(1, 0));
		app.click("添加出游人");
		String listed = app.text();
		// The traveller edited under route 2 does not appear in route 1's list.
		assertTrue(listed, listed.contains("王五") && listed.contains("孙七") && !listed.contains("赵"));
		// two chosen for a head count of one are refused
		app.item("lv_tourist", 0);
		app.item("lv_tourist", 1);
		app.click("ll_ok");
		// Two travellers chosen for one place are refused, and the chooser stays open.
		assertEquals("请选择正确的选择成人和儿童人数，返回到日历选择页面", app.toast());
		assertTrue(app.current() instanceof ChoseTouristActivity);
	}

	private void save(String toast) {
		app.click("ll_save");
		assertEquals(toast, app.toast());
	}
}
