/*
 * Hosts five order fragments in one container, switched by five radio buttons. Each fragment is
 * created on its first selection and added under a tag "1" to "5"; afterwards it is only hidden
 * and shown, so a list keeps its state while another is visible. showFragment hides every existing
 * fragment and then shows or adds the chosen one in a single transaction.
 */
package com.raldarix.goutripservice;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raldarix.goutripservice.fragment.OrderAllOrderFragment;
import com.raldarix.goutripservice.fragment.OrderCancleFragment;
import com.raldarix.goutripservice.fragment.OrderFinishFragment;
import com.raldarix.goutripservice.fragment.OrderWaitPayFragment;
import com.raldarix.goutripservice.fragment.OrderWaitTravelFragment;

public class OrderActivity extends FragmentActivity implements View.OnClickListener{

	private RadioGroup mRadioGroup;
	private RadioButton mRadioButtonAll;
	private RadioButton mRadioButtonWaitPay;
	private RadioButton mRadioButtonWaitTravel;
	private RadioButton mRadioButtonFinished;
	private RadioButton mRadioButtonCancelled;
	private FragmentManager fragmentManager;
	private OrderAllOrderFragment orderAllOrderFragment;
	private OrderWaitPayFragment orderWaitPayFragment;
	private OrderWaitTravelFragment orderWaitTravelFragment;
	private OrderFinishFragment orderFinishFragment;
	private OrderCancleFragment orderCancleFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		fragmentManager = getSupportFragmentManager();
		// 重建（如旋转屏幕）时系统已恢复各页，取回它们而不再重复添加
		orderAllOrderFragment = (OrderAllOrderFragment) fragmentManager.findFragmentByTag("1");
		orderWaitPayFragment = (OrderWaitPayFragment) fragmentManager.findFragmentByTag("2");
		orderWaitTravelFragment = (OrderWaitTravelFragment) fragmentManager.findFragmentByTag("3");
		orderFinishFragment = (OrderFinishFragment) fragmentManager.findFragmentByTag("4");
		orderCancleFragment = (OrderCancleFragment) fragmentManager.findFragmentByTag("5");
		iniController();
		// The first button is checked and position 1 shown on every create, including a rebuild,
		// so a restored screen always returns to the first page.
		mRadioButtonAll.setChecked(true);
		showFragment(1);
	}
	
	/**
	 * Binds the five buttons and routes their clicks to onClick; it must run before onCreate
	 * touches mRadioButtonAll.
	 */
	private void iniController(){
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioButtonAll = (RadioButton) findViewById(R.id.btn1);
		mRadioButtonWaitPay = (RadioButton) findViewById(R.id.btn2);
		mRadioButtonWaitTravel = (RadioButton) findViewById(R.id.btn3);
		mRadioButtonFinished = (RadioButton) findViewById(R.id.btn4);
		mRadioButtonCancelled = (RadioButton) findViewById(R.id.btn5);
		mRadioButtonAll.setOnClickListener(this);
		mRadioButtonWaitPay.setOnClickListener(this);
		mRadioButtonWaitTravel.setOnClickListener(this);
		mRadioButtonFinished.setOnClickListener(this);
		mRadioButtonCancelled.setOnClickListener(this);
	}
	
	/**
	 * position runs from 1 to 5, matching both the buttons and the fragment tags; any other value
	 * just hides all fragments and commits.
	 */
	public void showFragment(int position) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Hiding first leaves at most one fragment visible after commit, whichever was showing
		// before.
		hideFragments(ft);
		switch (position) {
		case 1:
			if (orderAllOrderFragment != null) {
				ft.show(orderAllOrderFragment);
			} else {
				orderAllOrderFragment = new OrderAllOrderFragment();
				// The tag must match the findFragmentByTag lookup in onCreate, otherwise a rebuilt
				// activity would miss the restored fragment and add a second copy to the
				// container.
				ft.add(R.id.content, orderAllOrderFragment, "1");
			}
			break;

		case 2:
			if (orderWaitPayFragment != null) {
				ft.show(orderWaitPayFragment);
			} else {
				orderWaitPayFragment = new OrderWaitPayFragment();
				ft.add(R.id.content, orderWaitPayFragment, "2");
			}
			break;

		case 3:
			if (orderWaitTravelFragment != null) {
				ft.show(orderWaitTravelFragment);
			} else {
				orderWaitTravelFragment = new OrderWaitTravelFragment();
				ft.add(R.id.content, orderWaitTravelFragment, "3");
			}
			break;

		case 4:
			if (orderFinishFragment != null) {
				ft.show(orderFinishFragment);
			} else {
				orderFinishFragment = new OrderFinishFragment();
				ft.add(R.id.content, orderFinishFragment, "4");
			}
			break;

		case 5:
			if (orderCancleFragment != null) {
				ft.show(orderCancleFragment);
			} else {
				orderCancleFragment = new OrderCancleFragment();
				ft.add(R.id.content, orderCancleFragment, "5");
			}
			break;

		default:
			break;
		}
		// The field is assigned before the asynchronous commit, so a quick second click finds it
		// non-null and shows it instead of adding a duplicate.
		ft.commit();
	}
	
	/**
	 * Null fields are skipped because those fragments were never added to this transaction's
	 * manager.
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (orderAllOrderFragment != null)
			ft.hide(orderAllOrderFragment);

		if (orderWaitPayFragment != null)
			ft.hide(orderWaitPayFragment);

		if (orderWaitTravelFragment != null)
			ft.hide(orderWaitTravelFragment);
		
		if (orderFinishFragment != null)
			ft.hide(orderFinishFragment);
		
		if (orderCancleFragment != null)
			ft.hide(orderCancleFragment);
	}

	@Override
	public void onClick(View v) {
		// Clicks are matched by identity against the bound buttons; the checks are separate ifs,
		// but a view equals at most one button, so at most one showFragment call runs.
		if (v == mRadioButtonAll)
			showFragment(1);
		if (v == mRadioButtonWaitPay)
			showFragment(2);
		if (v == mRadioButtonWaitTravel)
			showFragment(3);
		if (v == mRadioButtonFinished)
			showFragment(4);
		if (v == mRadioButtonCancelled)
			showFragment(5);
	}
	
}
