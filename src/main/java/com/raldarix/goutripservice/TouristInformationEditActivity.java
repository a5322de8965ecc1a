/*
 * Collects one tourist's name, phone, sex, document type and number, document validity date,
 * birthday, and adult or child type, then writes them through a TouristDao built for the "routeId"
 * extra. When "aa_edit" is true, the "aa_" extras fill the form for an existing entry; otherwise
 * the form starts empty for a new one. The radio listeners registered in initView keep tourist_sex
 * and tourist_type in step with the buttons, including the setChecked calls that initData makes
 * afterwards. save() validates the fields in a fixed order and stops at the first failure with a
 * toast; once every check passes, it calls the update or insert method, and either one finishes
 * the activity. A touch outside the focused EditText hides the soft keyboard.
 */
package com.raldarix.goutripservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldarix.goutripservice.dao.TouristDao;
import com.raldarix.goutripservice.util.DateUtil;
import com.raldarix.goutripservice.util.ToastUtils;
import com.raldarix.goutripservice.widget.DateTimePickDialogUtil;
import com.raldarix.goutripservice.widget.DateTimePickDialogUtilMax;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TouristInformationEditActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_all;
	private LinearLayout ll_back;
	private LinearLayout ll_save;
	private EditText et_tourist_name;
	private EditText et_tourist_contact;
	private RadioGroup radiogroup_sex;
	private RadioButton radiobtn_sex_male;
	private RadioButton radiobtn_sex_female;
	private LinearLayout ll_tourist_card_type;
	private TextView tv_tourist_card_type;
	private EditText et_tourist_card_num;
	private LinearLayout ll_tourist_card_valid;
	private TextView tv_tourist_card_valid;
	private LinearLayout ll_tourist_birthday;
	private TextView tv_tourist_birthday;
	private RadioGroup radiogroup_tourist_type;
	private RadioButton radiobtn_tourist_type_adult;
	private RadioButton radiobtn_tourist_type_child;
	private RadioGroup radiogroup_card_type;
	private RadioButton radiobtn_card_type_idcard;
	private RadioButton radiobtn_card_type_passport;
	private RadioButton radiobtn_card_type_militaryid;
	private Button btn_card_type_cancel;

	/**
	 * Passed to the TouristDao constructor on both save paths; it comes from the "routeId" extra.
	 */
	private String routeId;
	/**
	 * The number of tourists the caller already has. A new entry is inserted with size_list + 1,
	 * so with 3 existing tourists the new one is passed as 4.
	 */
	private int size_list;
	/**
	 * The index of the edited tourist, read from "aa_position" only in edit mode.
	 */
	private int position;

	private String tourist_name;
	private String tourist_contact;
	// 默认全是男
	int tourist_sex = 1;
	/**
	 * 0 means no document type has been chosen yet. save() refuses to continue while it is 0, and
	 * the popup sets it to 1, 2 or 3.
	 */
	private int tourist_card_type = 0;
	private String tourist_card_num;
	/**
	 * Both dates are epoch milliseconds. save() overwrites them from the date TextViews just
	 * before writing, so the values read in initData only seed the display.
	 */
	private long long_tourist_card_valid;
	private long long_tourist_birthday;
	// 默认全是成人
	int tourist_type = 1;

	/**
	 * Decides whether initData copies the "aa_" extras into the form and whether save() updates or
	 * inserts.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourist_information_edit);

		initView();
		initData();
	}

	private void initView() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		et_tourist_name = (EditText) findViewById(R.id.et_tourist_name);
		et_tourist_contact = (EditText) findViewById(R.id.et_tourist_contact);
		radiogroup_sex = (RadioGroup) findViewById(R.id.radiogroup_sex);
		radiobtn_sex_male = (RadioButton) findViewById(R.id.radiobtn_sex_male);
		radiobtn_sex_female = (RadioButton) findViewById(R.id.radiobtn_sex_female);
		ll_tourist_card_type = (LinearLayout) findViewById(R.id.ll_tourist_card_type);
		tv_tourist_card_type = (TextView) findViewById(R.id.tv_tourist_card_type);
		et_tourist_card_num = (EditText) findViewById(R.id.et_tourist_card_num);
		ll_tourist_card_valid = (LinearLayout) findViewById(R.id.ll_tourist_card_valid);
		tv_tourist_card_valid = (TextView) findViewById(R.id.tv_tourist_card_valid);
		ll_tourist_birthday = (LinearLayout) findViewById(R.id.ll_tourist_birthday);
		tv_tourist_birthday = (TextView) findViewById(R.id.tv_tourist_birthday);
		radiogroup_tourist_type = (RadioGroup) findViewById(R.id.radiogroup_tourist_type);
		radiobtn_tourist_type_adult = (RadioButton) findViewById(R.id.radiobtn_tourist_type_adult);
		radiobtn_tourist_type_child = (RadioButton) findViewById(R.id.radiobtn_tourist_type_child);
		ll_back.setOnClickListener(this);
		ll_save.setOnClickListener(this);
		ll_tourist_card_type.setOnClickListener(this);
		ll_tourist_card_valid.setOnClickListener(this);
		ll_tourist_birthday.setOnClickListener(this);

		radiogroup_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radiobtn_sex_male.getId()) {
					// 性别：1为男，2是女
					tourist_sex = 1;
				} else if (checkedId == radiobtn_sex_female.getId()) {
					tourist_sex = 2;
				}
			}
		});
		radiogroup_tourist_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radiobtn_tourist_type_adult.getId()) {
					// 类型：1为成人，2为儿童
					tourist_type = 1;
				} else if (checkedId == radiobtn_tourist_type_child.getId()) {
					tourist_type = 2;
				}
			}
		});

	}

	private void initData() {
		Intent intent = getIntent();
		size_list = intent.getIntExtra("size_list", 0);
		routeId = intent.getStringExtra("routeId");

		isEdit = intent.getBooleanExtra("aa_edit", false);
		if (isEdit) {
			position = intent.getIntExtra("aa_position", 0);

			tourist_name = intent.getStringExtra("aa_name");
			et_tourist_name.setText(tourist_name);

			tourist_contact = intent.getStringExtra("aa_tel");
			et_tourist_contact.setText(tourist_contact);

			// 性别：1为男，2是女
			tourist_sex = intent.getIntExtra("aa_sex", 1);
			// An "aa_sex" value other than 1 or 2 checks neither button, but it stays in
			// tourist_sex and is written back on save unless the user picks a button.
			if (1 == tourist_sex) {
				radiobtn_sex_male.setChecked(true);
			} else if (2 == tourist_sex) {
				radiobtn_sex_female.setChecked(true);
			}

			// 证件类型：0默认；1身份证；2护照；3军官证
			tourist_card_type = intent.getIntExtra("aa_cardtype", 1);
			// A missing "aa_cardtype" extra defaults to 1, so editing never starts in the unchosen
			// 0 state. A value outside 1 to 3 leaves the label untouched but is still kept in the
			// field.
			if (1 == tourist_card_type) {
				tv_tourist_card_type.setText("身份证");
			} else if (2 == tourist_card_type) {
				tv_tourist_card_type.setText("护照");
			} else if (3 == tourist_card_type) {
				tv_tourist_card_type.setText("军官证");
			}

			tourist_card_num = intent.getStringExtra("aa_cardnum");
			et_tourist_card_num.setText(tourist_card_num);

			// A missing date extra gives 0, which formatDate turns into the epoch day; that is
			// 1970-01-01 in UTC, and the exact day depends on the device time zone.
			long_tourist_card_valid = intent.getLongExtra("aa_cardvalid", 0);
			tv_tourist_card_valid.setText(formatDate(long_tourist_card_valid));

			long_tourist_birthday = intent.getLongExtra("aa_birthday", 0);
			tv_tourist_birthday.setText(formatDate(long_tourist_birthday));

			// 类型：1为成人，2为儿童
			tourist_type = intent.getIntExtra("aa_type", 1);
			if (1 == tourist_type) {
				radiobtn_tourist_type_adult.setChecked(true);
			} else if (2 == tourist_type) {
				radiobtn_tourist_type_child.setChecked(true);
			}

		}

	}

	/**
	 * Builds a new yyyy-MM-dd formatter on each call and formats in the device's default time
	 * zone. For example, 86400000 ms gives 1970-01-02 in UTC.
	 */
	private String formatDate(long date_long) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(date_long)); // 时间戳转换日期
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_save:
			save();
			break;
		case R.id.ll_tourist_card_type:
			// popupwindow 控制
			final View pop_cardtype = LayoutInflater.from(TouristInformationEditActivity.this)
					.inflate(R.layout.popupwindow_tourist_information_cardtype, null);
			// The popup is inflated again on every tap, so these card-type fields always point at
			// the views of the newest popup.
			radiogroup_card_type = (RadioGroup) pop_cardtype.findViewById(R.id.radiogroup_card_type);
			radiobtn_card_type_idcard = (RadioButton) pop_cardtype
					.findViewById(R.id.radiobtn_card_type_idcard);
			radiobtn_card_type_passport = (RadioButton) pop_cardtype
					.findViewById(R.id.radiobtn_card_type_passport);
			radiobtn_card_type_militaryid = (RadioButton) pop_cardtype
					.findViewById(R.id.radiobtn_card_type_militaryid);
			btn_card_type_cancel = (Button) pop_cardtype
					.findViewById(R.id.btn_card_type_cancel);
			final PopupWindow mWindow = new PopupWindow(pop_cardtype);
			mWindow.setWidth(LayoutParams.MATCH_PARENT);
			mWindow.setHeight(LayoutParams.WRAP_CONTENT);
			mWindow.setFocusable(true);
			mWindow.setAnimationStyle(R.style.style_card_type);
			// 实现点击其他位置，去除popupWindow，该方法可在点击外部取消弹出窗
			mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mWindow.showAtLocation((View) findViewById(R.id.ll_all), Gravity.BOTTOM, 0, 0);
			radiogroup_card_type
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
							// Picking a button stores its code (1 for ID card, 2 for passport, 3
							// for military officer ID) and its label, then closes the popup. The
							// cancel button below closes it without changing tourist_card_type.
							if (checkId == radiobtn_card_type_idcard.getId()) {
								tourist_card_type = 1;
								tv_tourist_card_type.setText("身份证");
							} else if (checkId == radiobtn_card_type_passport.getId()) {
								tourist_card_type = 2;
								tv_tourist_card_type.setText("护照");
							} else if (checkId == radiobtn_card_type_militaryid.getId()) {
								tourist_card_type = 3;
								tv_tourist_card_type.setText("军官证");
							}
							mWindow.dismiss();
						}
					});
			btn_card_type_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mWindow.dismiss();
				}
			});
			break;
		case R.id.ll_tourist_card_valid:
			// save() later reads the validity date only from tv_tourist_card_valid's text, not
			// from any value kept by this picker object.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					TouristInformationEditActivity.this, "");
			dateTimePicKDialog.dateTimePicKDialog(tv_tourist_card_valid);
			break;
		case R.id.ll_tourist_birthday:
			DateTimePickDialogUtilMax dateTimePicK_birthday = new DateTimePickDialogUtilMax(
					TouristInformationEditActivity.this, "");
			dateTimePicK_birthday.dateTimePicKDialog(tv_tourist_birthday);
			break;

		default:
			break;
		}
	}

	/**
	 * The checks run in this order: name, contact, phone pattern, document type, document number,
	 * validity date, birthday. The first failing check shows its toast and nothing is saved. Text
	 * fields are trimmed first, so input of only spaces counts as empty. For example, a valid name
	 * with contact "12345" passes the empty check but fails isMobileNO and stops there.
	 */
	private void save() {
		tourist_name = et_tourist_name.getText().toString().trim();
		if (!"".equals(tourist_name)) {
			tourist_contact = et_tourist_contact.getText().toString().trim();
			if (!"".equals(tourist_contact)) {
				// 验证手机号码
				if (!isMobileNO(tourist_contact)) {
					ToastUtils.showToast(TouristInformationEditActivity.this, "手机号码不正确");
				} else {
					// 证件类型：0默认；1身份证；2护照；3军官证
					if (tourist_card_type == 0) {
						ToastUtils.showToast(TouristInformationEditActivity.this, "请选择证件类型");
					}
					else {
						// 证件号码
						tourist_card_num = et_tourist_card_num.getText().toString().trim();
						System.out.println("tourist_card_num====" + tourist_card_num);
						if (!"".equals(tourist_card_num)) {
							// 证件有效期
							String tourist_card_valid = tv_tourist_card_valid.getText().toString()
									.trim();
							// A date text is accepted only if it is non-empty and contains either
							// "年" or "-"; any other text is treated as unset.
							if (!"".equals(tourist_card_valid)
									&& (tourist_card_valid.contains("年") || tourist_card_valid
											.contains("-"))) {
								// 出生日期
								String tourist_birthday = tv_tourist_birthday.getText().toString()
										.trim();
								if (!"".equals(tourist_birthday)
										&& (tourist_birthday.contains("年") || tourist_birthday
												.contains("-"))) {
									// DateUtil.StringFormatToDate converts the accepted texts, and
									// their epoch milliseconds replace the stored longs. This
									// happens only after both date checks have passed.
									long_tourist_card_valid = DateUtil.StringFormatToDate(
											tourist_card_valid).getTime();
									long_tourist_birthday = DateUtil.StringFormatToDate(
											tourist_birthday).getTime();
									if (isEdit) {
										saveEditedTourist();
									} else {
										saveNewTourist();
									}

								} else {
									ToastUtils.showToast(TouristInformationEditActivity.this,
											"请选择出生日期");
								}
							} else {
								ToastUtils.showToast(TouristInformationEditActivity.this,
										"请选择证件有效期");
							}
						} else {
							// 提示证件号码不能为空
							ToastUtils.showToast(TouristInformationEditActivity.this, "证件号码不能为空");
						}
					}
				}
			} else {
				ToastUtils.showToast(TouristInformationEditActivity.this, "联系方式不能为空");
			}
		} else {
			ToastUtils.showToast(TouristInformationEditActivity.this, "姓名不能为空");
		}

	}

	/**
	 * 编辑页保存并退出
	 */
	private void saveEditedTourist() {
		TouristDao touristDao = new TouristDao(TouristInformationEditActivity.this, routeId);
		// The first argument is the zero-based "aa_position" plus one, so the tourist at index 0
		// is passed as 1. finish() then returns to the caller without setting a result.
		touristDao.update(position + 1, tourist_name, tourist_contact, tourist_sex,
				tourist_card_type, tourist_card_num, long_tourist_card_valid,
				long_tourist_birthday, tourist_type);// 性别：1为男，2是女 //
														// 证件类型：0默认；1身份证；2护照；3军官证
		finish();
	}

	/**
	 * 新增游客保存并退出
	 */
	private void saveNewTourist() {
		TouristDao touristDao = new TouristDao(TouristInformationEditActivity.this, routeId);
		// The new entry is passed size_list + 1, one past the caller's count, before the screen
		// closes.
		touristDao.insert(size_list + 1, tourist_name, tourist_contact, tourist_sex,
				tourist_card_type, tourist_card_num, long_tourist_card_valid,
				long_tourist_birthday, tourist_type);// 性别：1为男，2是女 //
														// 证件类型：0默认；1身份证；2护照；3军官证
		finish();
	}

	/**
	 * 验证手机号码
	 */
	private boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits starting with 1, such as "13800000000". "1380000000" (10
		// digits) and "23800000000" both fail. The pattern is compiled again on every call.
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 验证身份证是否合格
	 */
	public boolean isPersonId(String text) {

		// Accepts 15 digits, 18 digits, or 17 digits followed by a lowercase x. String.matches
		// needs the whole text to match, so an uppercase X or any extra character fails.
		String regx = "[0-9]{17}x";

		String reg1 = "[0-9]{15}";

		String regex = "[0-9]{18}";

		return text.matches(regx) || text.matches(reg1) || text.matches(regex);

	}

	/**
	 * 点击其它地方收起软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is examined for hiding the keyboard. The event is then passed on
		// normally, so the tap still reaches the view underneath.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = TouristInformationEditActivity.this.getCurrentFocus();// 获取当前有焦点的view
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// 收起键盘
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent（触摸事件）了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// This line is reached only for non-DOWN events that no view in the window consumed. It
		// follows the default Activity route: the window hierarchy first, then onTouchEvent.
		return onTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘,当用户点击EditText时则不能隐藏
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// The focused EditText's window position and size form a rectangle that is compared with
		// the touch's x and y, and the edges count as outside. For example, an EditText at left
		// 20, top 100, 200 wide and 50 high keeps the keyboard for a touch at (120, 120). A touch
		// at (10, 120) or exactly at (20, 120) hides it.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获得当前得到焦点的EditText的坐标
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}

}
