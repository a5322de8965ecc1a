/*
 * Drives the launcher through AppDriver. A good login reaches the main screen with the member
 * saved in SPUtils, and a second launch skips the form. Empty fields and a wrong password keep
 * LoginActivity showing with nothing saved.
 */
package com.raldarix.goutripservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldarix.goutripservice.util.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 登录：表单登录进入主界面并保存会员，再次打开跳过表单；空手机号或密码在请求前拒绝，密码错误显示服务器的说明 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Before
	public void start() throws Exception {
		// Each test starts from the launcher, which shows the form while no member is saved.
		app.launchLauncher();
	}

	@Test
	public void logsInAndSavedMemberSkipsForm() {
		app.login("123456");
		// 主界面一打开就在上面打开目的地
		assertTrue(app.waitFor(() -> app.current() instanceof DestinationActivity));
		// Backing out of the destination screen reveals MainActivity beneath it.
		app.current().onBackPressed();
		app.settle(300);
		assertTrue(app.current() instanceof MainActivity);
		assertEquals("1", SPUtils.getString(app.current(), "memberId", ""));
		assertEquals("张伟", SPUtils.getString(app.current(), "name", ""));
		assertEquals("环球国际旅行社", SPUtils.getString(app.current(), "company", ""));

		// With memberId now stored, relaunching goes straight past the form.
		app.launchLauncher();
		assertTrue(app.current() instanceof DestinationActivity);
	}

	@Test
	public void refusesEmptyFieldsAndWrongPassword() {
		app.type("et_phonenum", "13800138000");
		app.click("btn_login");
		assertEquals("手机号和密码不能为空", app.toast());
		app.type("et_password", "654321");
		app.click("btn_login");
		// This toast follows a server reply, so it needs waitFor; the empty-field toasts are
		// checked at once because they come before any request.
		assertTrue(app.waitFor(() -> "密码错误".equals(app.toast())));
		app.type("et_phonenum", "");
		app.click("btn_login");
		assertEquals("手机号和密码不能为空", app.toast());
		assertTrue(app.current() instanceof LoginActivity);
		assertEquals("", SPUtils.getString(app.current(), "memberId", ""));
	}
}
