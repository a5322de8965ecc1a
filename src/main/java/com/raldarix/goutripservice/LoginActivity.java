/*
 * Login screen. A stored memberId skips straight to MainActivity. Otherwise the button sends the
 * phone number and the MD5 of the password as a GET query. The response is parsed with JsonPaser
 * in three steps: the Login wrapper, its processResult, then its member. On status code 200, the
 * member's id, name and company and the password digest are saved with SPUtils and the main screen
 * opens; any other code shows the server's description.
 */
package com.raldarix.goutripservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calnorix.goutripserviceapp.common.MD5;
import com.calnorix.goutripserviceapp.json.JsonPaser;
import com.raldarix.goutripservice.config.Constant;
import com.raldarix.goutripservice.entity.Login;
import com.raldarix.goutripservice.entity.Login_ProcessResult;
import com.raldarix.goutripservice.entity.MemberData;
import com.raldarix.goutripservice.util.SPUtils;
import com.raldarix.goutripservice.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 登录界面，已登录则直接进入主界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText et_phonenum;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty memberId means nobody is logged in. SPUtils.clear brings back this state, since
		// getString then returns the "" default.
		if (!"".equals(SPUtils.getString(this, "memberId", ""))) {
			// Returning before setContentView means the login views are never created on this
			// path.
			toMain();
			return;
		}
		setContentView(R.layout.activity_login);
		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = et_phonenum.getText().toString();
		String password = et_password.getText().toString();
		if ("".equals(phone) || "".equals(password)) {
			ToastUtils.showToast(this, "手机号和密码不能为空");
			return;
		}
		// The digest is final so that the callback can store it; the same digest is what goes into
		// the query.
		final String digest = MD5.makeMD5(password);
		String url = Constant.INTERFACE_CONTINENT + Constant.LOGIN
				+ "?mobileNumber=" + phone + "&password=" + digest;
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToast(LoginActivity.this, "网络请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Login login = JsonPaser.getObjectDatas(Login.class,
								responseInfo.result);
						Login_ProcessResult processResult = JsonPaser
								.getObjectDatas(Login_ProcessResult.class,
										login.getProcessResult());
						// The status is compared as text, because JsonPaser sets every field as a
						// String.
						if ("200".equals(processResult.getStatusCode())) {
							MemberData member = JsonPaser.getObjectDatas(
									MemberData.class, login.getMember());
							SPUtils.putString(LoginActivity.this, "memberId", member.getId());
							SPUtils.putString(LoginActivity.this, "name", member.getRealname());
							SPUtils.putString(LoginActivity.this, "company", member.getCompany());
							SPUtils.putString(LoginActivity.this, "password", digest);
							toMain();
						} else {
							ToastUtils.showToast(LoginActivity.this,
									processResult.getStatusDescription());
						}
					}
				});
	}

	/**
	 * finish removes the login screen from the back stack, so Back from the main screen does not
	 * return here.
	 */
	private void toMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
