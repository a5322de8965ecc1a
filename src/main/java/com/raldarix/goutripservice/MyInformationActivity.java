/*
 * Shows the stored member's profile and lets the user edit contact name, gender, phone, email and
 * company address, then send the edits back. onCreate binds the views, registers this activity as
 * the click listener, then calls showData, which fetches the profile using the memberId read from
 * SPUtils and fills the fields. The field sex holds the server's gender code, and the gender
 * dialog's buttons report back through the same onClick, which updates both the label and that
 * code. saveData reads the current field texts plus the code, sends them as query parameters, and
 * on status "200" stores the new name and closes the screen.
 */
package com.raldarix.goutripservice;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnorix.goutripserviceapp.json.JsonPaser;
import com.raldarix.goutripservice.config.Constant;
import com.raldarix.goutripservice.entity.MemberData;
import com.raldarix.goutripservice.entity.MyMember;
import com.raldarix.goutripservice.entity.ProcessResult;
import com.raldarix.goutripservice.util.SPUtils;
import com.raldarix.goutripservice.util.ToastUtils;
import com.raldarix.goutripservice.widget.ChangeGenderDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 我的资料界面
 * 
 * @ClassName: MyInformationActivity
 * @Description: 
 * 		初始化界面，显示数据到界面，上传修改过的数据
 * 
 */
public class MyInformationActivity extends Activity implements View.OnClickListener {

	private EditText et_contact_name;
	private TextView tv_sex;
	private EditText et_contact_phone;
	private EditText et_contact_email;
	private RelativeLayout rl_sex;
	private String name;
	/**
	 * Gender code as the server uses it, "1" for 男 and "2" for 女; set by showData and by the
	 * dialog buttons, and appended unchanged by saveData.
	 */
	private String sex;
	private String mobileNumber;
	private String email;
	private TextView tv_company_name;
	private TextView tv_brand_name;
	private String company;
	private String brand;
	/**
	 * A new dialog is created on each tap of the gender row; the nan and nv cases in onClick
	 * dismiss this instance, so they rely on it having been shown first.
	 */
	private ChangeGenderDialog dialog;
	private Context context;
	private String str_sex_number;
	private LinearLayout ll_save;
	private EditText et_company_address;
	private String companyAddress;
	private LinearLayout ll_mine_data_back;
	private String memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_data);
		// Kept so onClick can build ChangeGenderDialog with the activity as its context.
		context = this;
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);// 性别Layout
		tv_sex = (TextView) findViewById(R.id.tv_sex);// 性别
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);// 公司名称
		tv_brand_name = (TextView) findViewById(R.id.tv_brand_name);// 品牌名称
		et_contact_name = (EditText) findViewById(R.id.et_contact_name);// 联系人
		et_contact_phone = (EditText) findViewById(R.id.et_contact_phone);// 电话
		et_contact_email = (EditText) findViewById(R.id.et_contact_email);// 邮箱
		et_company_address = (EditText) findViewById(R.id.et_company_address);// 公司地址
		ll_save = (LinearLayout) findViewById(R.id.ll_save);// 保存
		ll_mine_data_back = (LinearLayout) findViewById(R.id.ll_mine_data_back);// 返回

		rl_sex.setOnClickListener(this);
		ll_save.setOnClickListener(this);
		ll_mine_data_back.setOnClickListener(this);
		// Loading starts only after every view is bound, because the response callback writes
		// straight into them.
		showData();

	}

	/**
	 * 显示数据的方法
	 */
	private void showData() {
		
		// Read again on each load; if no id was stored, the default null is what gets concatenated
		// into the query.
		memberId = SPUtils.getString(getApplicationContext(), "memberId", null);
		// 每次请求在URL末尾加一个1000以下的随机数，避免取到缓存的数据
		int random = (int) (Math.random() * 1000);
		String str__Myinformation_url = Constant.INTERFACE_CONTINENT
				+ "/member/content.json?memberId=" + memberId + "&" + random;
		System.out.println("str_Myinformation_url:"+str__Myinformation_url);
		//使用xUtils的网络请求方式---start---
		HttpUtils http = new HttpUtils();
		// The request runs asynchronously, so showData returns at once and the callback fills the
		// form later.
		http.send(HttpRequest.HttpMethod.GET, str__Myinformation_url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToast(MyInformationActivity.this, "网络请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (result == null) {
							ToastUtils.showToast(MyInformationActivity.this, "无数据，请检查网络是否连接！");
						} else {
							// The reply is parsed in two layers: the outer MyMember carries
							// processResult and member as nested JSON, each parsed again into
							// ProcessResult and MemberData.
							MyMember myMember = JsonPaser.getObjectDatas(
									MyMember.class, result);
							ProcessResult processResult = JsonPaser
									.getObjectDatas(ProcessResult.class,
											myMember.getProcessResult());
							String statuscode = processResult.getStatusCode();
							String statusdescription = processResult
									.getStatusDescription();
							// Only status "200" fills the form; any other status shows the
							// server's description as a toast and leaves the fields as they were.
							if ("200".equals(statuscode)) {
								MemberData memberData = JsonPaser
										.getObjectDatas(MemberData.class,
												myMember.getMember());
								company = memberData.getCompany();
								brand = memberData.getBrand();
								name = memberData.getRealname();
								sex = memberData.getSex();
								mobileNumber = memberData.getMobileNumber();
								email = memberData.getEmail();
								companyAddress = memberData.getCompanyAddress();
							
								// 把获取的数据显示到界面
								tv_company_name.setText(company);
								tv_brand_name.setText(brand);
								et_contact_name.setText(name);
								// Any other sex value leaves tv_sex with its layout text, while
								// the field sex still keeps the raw value for saveData.
								if("1".equals(sex)){
									tv_sex.setText("男");
								}else if("2".equals(sex)){
									tv_sex.setText("女");
								}
								et_contact_phone.setText(mobileNumber);
								et_contact_email.setText(email);
								et_company_address.setText(companyAddress);
							} else {
								ToastUtils.showToast(MyInformationActivity.this, statusdescription);
							}

						}

					}
				});
		//使用xUtils的网络请求方式 ---end---
	}

	/**
	 * 点击事件的回调方法，修改联系人或是性别后，点击保存上传修改后的数据
	 */
	@Override
	public void onClick(View v) {
		// One switch serves both the screen's views and the dialog's 男 and 女 buttons, because the
		// dialog is given this activity as its click listener.
		switch (v.getId()) {
		case R.id.rl_sex:
			// 获得现在的性别
			String str_gender = tv_sex.getText().toString().trim();
			// 调用dialog
			dialog = new ChangeGenderDialog(context, str_gender, this);
			dialog.show();
			break;
		// 点击保存按钮
		case R.id.ll_save:
			// 调用保存数据的方法
			saveData();
			break;

		// 点击返回按钮
		case R.id.ll_mine_data_back:
			finish();
			break;

		// dialog中点击男
		case R.id.nan:
			showGender("男");
			// Both the visible label and the uploaded code change here; changing only the label
			// would not alter what saveData sends.
			sex="1";
			dialog.dismiss();
			break;
			
		// dialog中点击女
		case R.id.nv:
			showGender("女");
			sex="2";
			dialog.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * 保存数据
	 */
	private void saveData() {
		// 获得修改过或没有修改的联系人
		String str_contact_name = et_contact_name.getText().toString();
		// 获得修改过或没有修改的性别
		String str_gender = tv_sex.getText().toString();
		// 获得修改过或没有修改的电话
		String str_contact_phone = et_contact_phone.getText().toString();
		// 获得修改过或没有修改的邮箱
		String str_contact_email = et_contact_email.getText().toString();
		// 获得修改过或没有修改的公司地址
		String str_company_address = et_company_address.getText().toString();
		
		memberId = SPUtils.getString(getApplicationContext(), "memberId", null);
		// 每次请求加一个1000以下的随机数，避免取到缓存的数据
		int random = (int) (Math.random() * 1000);

		// Each typed value goes through Uri.encode so spaces, ampersands or non-ASCII characters
		// stay inside their own parameter, e.g. "A B&C" becomes "A%20B%26C"; sex is a code and is
		// appended raw.
		String str_save_url = Constant.INTERFACE_CONTINENT
				+ "/member/changeInformation.json?memberId=" + memberId
				+ "&realname=" + Uri.encode(str_contact_name) + "&sex=" + sex
				+ "&mobileNumber=" + Uri.encode(str_contact_phone) + "&email="
				+ Uri.encode(str_contact_email) + "&companyAddress=" + Uri.encode(str_company_address)
				+ "&" + random;
		System.out.println("MyInformation_save:"+str_save_url);
		
		//使用xUtils的网络请求方式---start---
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, str_save_url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToast(MyInformationActivity.this, "网络请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (result == null) {
							ToastUtils.showToast(MyInformationActivity.this, "无数据，请检查网络是否连接！");
						} else {
							MyMember myMember = JsonPaser.getObjectDatas(
									MyMember.class, result);
							ProcessResult processResult = JsonPaser
									.getObjectDatas(ProcessResult.class,
											myMember.getProcessResult());
							String statuscode = processResult.getStatusCode();
							final String statusdescription = processResult
									.getStatusDescription();
							// On success the name is cached under "name" in SPUtils before the
							// screen closes; any other status keeps the screen open and only shows
							// the server's message.
							if ("200".equals(statuscode)) {
								ToastUtils.showToast(MyInformationActivity.this, statusdescription);
								// str_contact_name is saveData's local, so this stores the text as
								// it was when Save was tapped, not any later edit.
								SPUtils.putString(getApplicationContext(), "name", str_contact_name);
								finish();
							} else {
								ToastUtils.showToast(MyInformationActivity.this, statusdescription);
							}

						}

					}
				});
		//---end---
	}

	/**
	 * 获得dialog中点击男或是女显示在tv_sex上
	 * 
	 * @param gender
	 */
	private void showGender(String gender) {
		tv_sex.setText(gender);
	}
}
