/*
 * Shows a settings screen with the installed app's version name and sends taps from its rows and
 * logout button through one click handler. The back row closes the screen, and the password row
 * opens UpdatePasswordActivity. The logout button opens a confirmation dialog whose positive
 * button calls SPUtils.clear and starts LoginActivity. The context field is set in initView and
 * later used to build the dialogs, so initView has to run before any click can reach
 * buildLogoutDialog.
 */
package com.raldarix.goutripservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarix.goutripservice.util.SPUtils;

public class SettingActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_back;
	private RelativeLayout rl_update_password;
	private RelativeLayout rl_evaluate;
	private TextView tv_version_number;
	private Button btn_loginout;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_setting);

		initView();
		// initData writes into tv_version_number, so it has to follow initView, which looks that
		// view up.
		initData();
	}

	private void initView() {
		context = this;

		rl_update_password = (RelativeLayout) findViewById(R.id.rl_update_password);
		rl_evaluate = (RelativeLayout) findViewById(R.id.rl_evaluate);
		tv_version_number = (TextView) findViewById(R.id.tv_version_number);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_loginout = (Button) findViewById(R.id.btn_loginout);
		rl_update_password.setOnClickListener(this);
		rl_evaluate.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		btn_loginout.setOnClickListener(this);
	}

	private void initData() {
		PackageInfo info = null;
		PackageManager manager = this.getPackageManager();
		try {
			// Flag 0 asks for the basic package record; versionName is the only part read from it.
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = info.versionName;
		System.out.println("version===" + version);
		tv_version_number.setText(version);
	}

	@Override
	public void onClick(View v) {
		// The evaluate row is registered as a listener too but has no case here, so its taps fall
		// through to default and do nothing.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl_update_password:
			Intent intent = new Intent(this, UpdatePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_loginout:
			buildLogoutDialog().show();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the builder without showing it, so the caller decides when to call show. Because
	 * cancelable is false, back presses and outside taps cannot close the dialog, and the user
	 * must pick a button. The empty negative listener relies on AlertDialog closing itself after
	 * any button press.
	 */
	public synchronized AlertDialog.Builder buildLogoutDialog() {

		return new AlertDialog.Builder(context).setCancelable(false)
				.setTitle("用户注销").setMessage("确定注销当前用户？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

						ProgressDialog progress = ProgressDialog.show(context, null, "请稍候...",
								true, true);
						progress.show();

						logout();
						progress.dismiss();

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
	}

	/**
	 * 注销到登录界面
	 */
	private void logout() {
		// The intent carries the extra key and value "loginout". SPUtils.clear runs before
		// startActivity, so preferences are cleared by the time the login screen is launched.
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("loginout", "loginout");
		SPUtils.clear(this);
		startActivity(intent);
	}

}
