/*
 * Lets a signed-in member change their password. On creation it binds the back and save buttons,
 * then reads the stored password digest and member id from preferences. Pressing save checks the
 * three fields in a fixed order and stops with a toast at the first failure: old password present,
 * its MD5 equal to the stored digest, all fields filled, new differs from old, confirmation
 * matches, new at least six characters. Only then does it POST member id, new and old password to
 * the change-password endpoint. On status "200" it stores the new digest and closes; on any other
 * status it shows the server's description.
 */
package com.raldarix.goutripservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calnorix.goutripserviceapp.common.MD5;
import com.calnorix.goutripserviceapp.json.JsonPaser;
import com.raldarix.goutripservice.config.Constant;
import com.raldarix.goutripservice.entity.Login;
import com.raldarix.goutripservice.entity.Login_ProcessResult;
import com.raldarix.goutripservice.util.SPUtils;
import com.raldarix.goutripservice.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_back;
	private LinearLayout ll_save_password;

	private EditText et_oldpwd;
	private EditText et_newpwd;
	private EditText et_againpwd;
	/**
	 * Digest of the current password, read from preferences under "password" and compared with the
	 * MD5 of the typed old password; a null here never equals a computed digest.
	 */
	private String passwordDigest;
	/**
	 * Member id from preferences, sent unchanged as the "memberId" body field.
	 */
	private String memberId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_update_password);

		// initView must run first, because initData attaches listeners to the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_save_password = (LinearLayout) findViewById(R.id.ll_save_password);
		et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		et_againpwd = (EditText) findViewById(R.id.et_againpwd);
	}

	private void initData() {
		passwordDigest = SPUtils.getString(UpdatePasswordActivity.this,
				"password", null);
		memberId = SPUtils.getString(UpdatePasswordActivity.this,
				"memberId", null);

		ll_back.setOnClickListener(this);
		ll_save_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_save_password:
			String oldpwd = et_oldpwd.getText().toString();
			String newpwd = et_newpwd.getText().toString();
			String againpwd = et_againpwd.getText().toString();

			if (oldpwd.equals("")) {
				ToastUtils.showToast(UpdatePasswordActivity.this, "原密码不能为空");
				return;
			}

			// This check runs before the completeness check below, so a wrong old password is
			// reported even when the new fields are still blank.
			if (!MD5.makeMD5(oldpwd).equals(passwordDigest)) {
				ToastUtils.showToast(UpdatePasswordActivity.this, "原密码不正确");
				return;
			}

			// By this point the old password is non-empty and verified, so in practice this branch
			// catches an empty new password or confirmation.
			if (oldpwd == null || oldpwd.equals("") || newpwd == null
					|| newpwd.equals("") || againpwd == null
					|| againpwd.equals("")) {
				ToastUtils.showToast(getApplicationContext(), "请将数据信息填完整");
			} else {
				if (oldpwd.equals(newpwd)) {
					ToastUtils.showToast(getApplicationContext(), "原密码和新密码不能相同");
				} else {
					if (!againpwd.equals(newpwd)) {
						ToastUtils.showToast(getApplicationContext(),
								"两次填写的密码不一致");
					} else {
						// The new password and the confirmation are equal here, so both clauses
						// test the same length: "abc12" (5 characters) is rejected, while "abc123"
						// goes on to the request.
						if (newpwd != null && newpwd.length() < 6
								|| againpwd != null && againpwd.length() < 6) {
							ToastUtils.showToast(getApplicationContext(),
									"请输入6-20位的密码");
						} else {
							/** 执行修改密码的网络请求，密码放在请求体中 **/
							HttpUtils http = new HttpUtils();
							String str_updatePwd_url = Constant.INTERFACE_CONTINENT
									+ "/member/changePassword.json";
							RequestParams params = new RequestParams();
							params.addBodyParameter("memberId", memberId);
							params.addBodyParameter("password", newpwd);
							params.addBodyParameter("oldpassword", oldpwd);
							System.out.println("str_updatePwd_url:"
									+ Constant.INTERFACE_CONTINENT
									+ "/member/changePassword.json");
							// send returns at once; the screen stays open and the outcome arrives
							// later through one of the two callbacks.
							http.send(HttpRequest.HttpMethod.POST,
									str_updatePwd_url, params,
									new RequestCallBack<String>() {

										@Override
										public void onSuccess(
												ResponseInfo<String> content) {

											String result = content.result;
											if (result != null) {
												// The reply is parsed twice: first into Login, then
												// its processResult string is parsed again as its
												// own JSON object to get the status code and
												// description.
												Login login = JsonPaser
														.getObjectDatas(
																Login.class,
																result);

												Login_ProcessResult login_ProcessResult = JsonPaser
														.getObjectDatas(
																Login_ProcessResult.class,
																login.getProcessResult());
												String statusCode = login_ProcessResult
														.getStatusCode();
												String description = login_ProcessResult
														.getStatusDescription();

												// The constant goes first so that a null status code
												// simply counts as failure. Saving the new digest
												// means the next change on this screen compares
												// against the new password.
												if ("200".equals(statusCode)) {
													SPUtils.putString(
															UpdatePasswordActivity.this,
															"password", MD5.makeMD5(newpwd));
													finish();
												} else {
													ToastUtils
															.showToast(
																	UpdatePasswordActivity.this,
																	description);
												}

											} else {
												// A null body means nothing usable came back, so the
												// form stays open for another try.
												Toast.makeText(
														getApplicationContext(),
														"无数据，请检查网络是否连接！",
														Toast.LENGTH_SHORT)
														.show();
											}

										}

										@Override
										public void onFailure(HttpException arg0,
												String arg1) {
											// Transport failures only show a toast, and nothing in
											// preferences changes.
											Toast.makeText(
													getApplicationContext(),
													"网络请求失败！",
													Toast.LENGTH_SHORT).show();

										}
									});
						}
					}
				}
			}

			break;
		}
	}
}
