/*
 * Exercises the member's account screens end to end against the local back end that the AppDriver
 * rule starts. Each test logs in through the login helper and works the screens by view id or
 * text. It then checks both what is shown and what the server has stored, reading the server back
 * through get. The password test also checks the login state saved on the device after logging
 * out.
 */
package com.raldarix.goutripservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldarix.goutripservice.config.Constant;
import com.raldarix.goutripservice.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** My information, settings, password and log out (member 1: 13800138000 / 123456). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void changeMyInformation() throws Exception {
		login("123456");
		app.click("ll_myself");
		assertTrue(app.current() instanceof MyInformationActivity);
		assertTrue(app.waitFor(() -> app.text().contains("[张伟]")));
		// Brackets mark EditText fields in AppDriver.text(), so contact, phone, email and address
		// are editable here and the rest are plain texts.
		assertTrue(app.text(), app.text().contains("公司名称\n环球国际旅行社\n品牌名称\n环球游\n联系人\n[张伟]\n性别\n男\n"
				+ "联系电话\n[13800138000]\n邮箱\n[zhangwei@example.com]\n公司地址\n[北京市朝阳区建国路88号]"));
		app.click("rl_sex");
		assertTrue(app.text().contains("性别\n男\n女"));
		app.click("nv");
		assertTrue(app.text().contains("性别\n女"));
		// Sex is switched to male and back to female, so the saved value below must come from the
		// last choice: sex "2" together with female.
		app.click("rl_sex");
		app.click("nan");
		app.click("rl_sex");
		app.click("nv");
		app.type("et_contact_name", "李四");
		app.type("et_contact_email", "li+si@example.com");
		app.type("et_company_address", "上海市浦东新区 A&B座");
		app.click("ll_save");
		assertTrue(app.waitFor(() -> app.current() instanceof MineActivity));
		assertEquals("保存成功", app.toast());
		assertTrue(app.text().contains("李四"));
		String member = get("/member/content.json?memberId=1");
		assertTrue(member, member.contains("\"realname\":\"李四\",\"sex\":\"2\"") && member.contains("\"email\":\"li+si@example.com\"")
				&& member.contains("\"companyAddress\":\"上海市浦东新区 A&B座\""));
		app.click("ll_myself");
		assertTrue(app.waitFor(() -> app.text().contains("[李四]\n性别\n女\n联系电话\n[13800138000]\n邮箱\n[li+si@example.com]")));
	}

	@Test
	public void changePasswordAndLogOut() throws Exception {
		login("123456");
		app.click("ll_setting");
		assertTrue(app.text(), app.text().contains("版本号\n1.0\n"));
		app.click("rl_update_password");
		// Each row holds the old password, the new one and its repeat, then the toast expected.
		// None of these attempts may leave the update screen.
		String[][] refused = { { "", "654321", "654321", "原密码不能为空" }, { "123457", "654321", "654321", "原密码不正确" },
				{ "123456", "", "", "请将数据信息填完整" }, { "123456", "123456", "123456", "原密码和新密码不能相同" },
				{ "123456", "654321", "654322", "两次填写的密码不一致" }, { "123456", "65432", "65432", "请输入6-20位的密码" } };
		for (String[] r : refused) {
			app.type("et_oldpwd", r[0]);
			app.type("et_newpwd", r[1]);
			app.type("et_againpwd", r[2]);
			app.click("ll_save_password");
			assertEquals(r[3], app.toast());
			assertTrue(app.current() instanceof UpdatePasswordActivity);
		}
		// After every refused attempt, the server still accepts the original password.
		assertTrue(get("/member/login.json?mobileNumber=13800138000&password=e14fcd72fc01736928c70c08a0328de5").contains("\"200\""));
		app.type("et_oldpwd", "123456");
		app.type("et_newpwd", "abc 123");
		app.type("et_againpwd", "abc 123");
		app.click("ll_save_password");
		assertTrue(app.waitFor(() -> app.current() instanceof SettingActivity));
		// the password is not kept on the device as typed
		assertFalse(SPUtils.getString(app.current(), "password", "abc 123").contains("abc"));
		app.click("btn_loginout");
		app.click("确定");
		assertTrue(app.current() instanceof LoginActivity);
		assertEquals("", SPUtils.getString(app.current(), "memberId", ""));
		// The old password is now refused, and the final login proves the new one, space included,
		// was saved on the server.
		app.login("123456");
		assertTrue(app.waitFor(() -> "密码错误".equals(app.toast())));
		login("abc 123");
	}

	/** Logs in (from the launcher, or on the login screen showing) and opens 我的 from the main screen. */
	private void login(String password) {
		if (!(app.current() instanceof LoginActivity)) {
			app.launchLauncher();
		}
		app.login(password);
		assertTrue(app.waitFor(() -> app.current() instanceof DestinationActivity));
		// Logging in lands on the destination screen. Going back from it reaches the main screen,
		// whose third tab opens the member page.
		app.current().onBackPressed();
		app.settle(300);
		app.click("radio_button3");
		assertTrue(app.current() instanceof MineActivity);
	}

	private static String get(String path) throws Exception {
		return new String(new URL(Constant.INTERFACE_CONTINENT + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
