/*
 * Main screen whose three bottom buttons each start an activity: radio_button1 opens destinations,
 * radio_button2 opens orders, and any other id opens the mine screen. onCreate calls onClick with
 * the destination button, so destinations open at launch.
 */
package com.raldarix.goutripservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 主界面：底部的目的地、订单、我的三个按钮分别打开对应界面
 * （TabActivity 的 Intent 标签在 Robolectric 下不能运行，故直接启动 Activity）
 */
public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.radio_button2).setOnClickListener(this);
		findViewById(R.id.radio_button3).setOnClickListener(this);
		View destination = findViewById(R.id.radio_button1);
		destination.setOnClickListener(this);
		// 启动时显示目的地
		onClick(destination);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each click starts a new activity instance on top of this one.
		startActivity(new Intent(this, id == R.id.radio_button1 ? DestinationActivity.class
				: id == R.id.radio_button2 ? OrderActivity.class : MineActivity.class));
	}
}
