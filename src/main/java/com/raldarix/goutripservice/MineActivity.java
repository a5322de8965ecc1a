/*
 * Mine screen. It shows the saved user name and opens either the personal information screen or
 * the settings screen.
 */
package com.raldarix.goutripservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldarix.goutripservice.util.SPUtils;

/**
 * 我的
 */
public class MineActivity extends Activity implements View.OnClickListener {

	private TextView tv_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		tv_name = (TextView) findViewById(R.id.tv_name);
		findViewById(R.id.ll_myself).setOnClickListener(this);
		findViewById(R.id.ll_setting).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 我的资料修改后姓名会变
		tv_name.setText(SPUtils.getString(this, "name", ""));
	}

	@Override
	public void onClick(View v) {
		// Only ll_myself and ll_setting have this listener, so any id other than ll_myself means
		// the settings screen.
		startActivity(new Intent(this, v.getId() == R.id.ll_myself
				? MyInformationActivity.class : SettingActivity.class));
	}
}
