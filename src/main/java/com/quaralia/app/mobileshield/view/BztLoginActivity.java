/*
 * Login screen that signs in with a phone number and an SMS code. On creation it registers with
 * EventBus, requests any ungranted runtime permissions, shows the privacy dialog unless it was
 * agreed before, keeps the login button disabled until the agreement box is checked, and starts a
 * LoginPresenter that gets this activity as its view. The code button starts a 60-second countdown
 * and requests a code; the login button validates the inputs and hands them to the presenter,
 * whose callbacks hide loading and either toast an error or open MainActivity. Password login
 * opens for a result from a link or an EventBus message, and a returned phone number refills the
 * field.
 */
package com.quaralia.app.mobileshield.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import retrofit2.Call;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.R;
import com.quaralia.app.contract.LoginContract;
import com.quaralia.app.presenter.LoginPresenter;
import com.quaralia.app.mobileshield.restapi.BztApiCall;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.widget.dialog.SecretDialog;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.receiver.EventMessage;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录Activity
 *
 */

public class BztLoginActivity extends FrmBaseActivity implements LoginContract.View {
	@BindView(R.id.et_yzm)
	EditText etYzm;
	@BindView(R.id.et_loginid)
	EditText etLoginid;
	@BindView(R.id.bt_getcode)
	Button btGetcode;
	@BindView(R.id.btn_login)
	Button btnLogin;
	@BindView(R.id.cb_yzm_agree)
	CheckBox cbYzmAgree;
	/**
	 * Countdown for the code button; kept so onDestroy can cancel it.
	 */
	CountDownTimer timer;

	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
	/**
	 * Request code used by setPermission for the batch request; code 1 is only handled in
	 * onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2;
	String[] permissions = new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
										  Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE};
	List<String> mPermissionList = new ArrayList<>();
	private LoginContract.Presenter presenter;
	/**
	 * Request code for password login, shared by the link click and the EventBus handler;
	 * onActivityResult reads the phone number back under it.
	 */
	public static int namerqcode = 9998;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.bztloginactivity);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		EventBus.getDefault().register(this);//注册eventbus
		pageControl.getNavBar().hide();
		setPermission();
		// The dialog shows on every launch until the preference secretagree holds "1".
		if(!PrefsUtil.get("secretagree").equals("1")) {
			showSecret();
		}
		initView();
		// The presenter gets pageControl and this activity as its view; the LoginContract.View
		// methods below are its callbacks.
		presenter = new LoginPresenter(pageControl, this);

		presenter.start();
	}

	public void initView() {
		// Starts disabled and grey; the checkbox listener enables it in blue when checked and
		// disables it again when unchecked.
		btnLogin.setEnabled(false);
		btnLogin.setBackgroundColor(getResources().getColor(R.color.grey_a5a5a5));//设置按钮不可点击时背景颜色
		cbYzmAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					btnLogin.setEnabled(true);
					btnLogin.setBackgroundColor(getResources().getColor(R.color.lyt_blue_color));
				} else {
					btnLogin.setEnabled(false);
					btnLogin.setBackgroundColor(getResources().getColor(R.color.grey_a5a5a5));
				}
			}
		});
	}

	public void showSecret(){
		SecretDialog secretDialog = new SecretDialog(this);
		secretDialog.show();
	}

	/**
	 * 判断输入手机号是否合法
	 */
	public boolean isMobileNO(String mobileNumber) {
		if (TextUtils.isEmpty(mobileNumber)) {
			return false;
		}
		// Eleven digits: a 1, a digit from 3 to 9, then nine more. "13812345678" matches;
		// "12812345678" fails on the second digit and "1381234567" is one digit short.
		String phoneRules = "^(1[3-9])\\d{9}$";
		if (mobileNumber.matches(phoneRules)) {
			return true;
		}
		return false;
	}


	public void sendSMSCode(String loginid) {

		// Sixty seconds in one-second steps; the button stays disabled while ticking, so no second
		// code can be requested until onFinish re-enables it. The label shows whole seconds left,
		// so 42500 ms gives "(42s)".
		timer = new CountDownTimer(60000, 1000) {

			@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onTick(long millisUntilFinished) {
				btGetcode.setBackground(getContext().getDrawable(R.drawable.getcodeunclick_bg));
				btGetcode.setTextColor(Color.parseColor("#d7d7d7"));
				btGetcode.setEnabled(false);
				btGetcode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
			}

			@SuppressLint("NewApi")
			@Override
			public void onFinish() {
				btGetcode.setBackground(getDrawable(R.drawable.getcode_bg));
				btGetcode.setTextColor(Color.parseColor("#4162FF"));
				btGetcode.setEnabled(true);
				btGetcode.setText("获取验证码");
			}
		}.start();

		//获取验证码
		Call<ResponseBody> call = BztApiCall.sendsmsvcode("LOGIN_REG",loginid);
		new SimpleRequest(pageControl.getContext(), call, new ResponseCallback<JsonElement>() {

			@Override
			public void onResponse(JsonElement jsonElement) {
				ToastUtil.show(getContext(),"验证码已发送至您的手机");
			}

			@Override
			public void onFailure(int errorCode, String msg, JsonObject jsonObject) {
				ToastUtil.show(getActivity(), msg);
			}
		}).call();

	}
	@OnClick({R.id.bt_getcode, R.id.btn_login, R.id.ll_bottom, R.id.bt_secret_app})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.bt_getcode://获取验证码
				// The empty check only gives its own message; isMobileNO would also reject an
				// empty string.
				if (TextUtils.isEmpty(etLoginid.getText().toString())) {
					ToastUtil.show(getContext(), "请输入手机号");
					return;
				}
				if (!isMobileNO(etLoginid.getText().toString())) {
					ToastUtil.show(getContext(), "请输入正确的手机号");
					return;
				}
				sendSMSCode(etLoginid.getText().toString());
				break;
			case R.id.btn_login://登录
				if (TextUtils.isEmpty(etLoginid.getText().toString())) {
					ToastUtil.show(getContext(), "请输入手机号");
					return;
				}

				if (!isMobileNO(etLoginid.getText().toString())) {
					ToastUtil.show(getContext(), "请输入正确的手机号");
					return;
				}

				if (TextUtils.isEmpty(etYzm.getText().toString())) {
					ToastUtil.show(getContext(), "请输入验证码");
					return;
				}
				login();
				break;
			case R.id.ll_bottom://密码登录
				// Passes the typed phone number along; a number returned under the same key is
				// handled in onActivityResult.
				Intent intent = new Intent(getContext(), BztPswLoginActivity.class);
				intent.putExtra("bztloginid", etLoginid.getText().toString());
				startActivityForResult(intent, namerqcode);
				break;
			case R.id.bt_secret_app:
				startActivity(new Intent(this, LytAppServiceActivity.class));

				break;
			default:
				break;
		}
	}

	/**
	 * 验证码登录
	 */
	public void login() {
		// Loading is shown first; if the presenter is already logging in, no second request is
		// made.
		showLoading(getString(R.string.login_ing));
		if (!presenter.isLoggingIn()) {
			// The SMS code goes in as the password argument and again under verificationcode, with
			// mshieldsms set to "1".
			Map<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("mshieldsms", "1");
			extraParams.put("verificationcode", etYzm.getText().toString());
			presenter.login(etLoginid.getText().toString(), etYzm.getText().toString(), extraParams);
		}
	}
	@Override
	public void showLastLoginId(String loginId) {
		// An empty saved id leaves the field as it is.
		if (!TextUtils.isEmpty(loginId)) {
			etLoginid.setText(loginId);
		}
	}

	@Override
	public void onLoginFail(final String err) {
		hideLoading();
		// No toast once the activity is finishing; an empty error falls back to the login_fail
		// string.
		if (!isFinishing()) {
			toast(TextUtils.isEmpty(err) ? getString(R.string.login_fail) : err);
		}
	}

	@Override
	public void onLoginSuccess() {
		hideLoading();
		DeviceUtil.hideSoftInput(etYzm);
		AppSession.getInstance().setLogin(true);
		MainActivity.go(getContext(), true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from touching the code button after destruction; timer is null if
		// no code was requested.
		if (timer != null) {
			timer.cancel();
		}
		EventBus.getDefault().unregister(this);//解绑eventbus
	}

	//申请权限的回调函数
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_CALL_PHONE:
				// Code 1 looks only at the first result.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					ToastUtil.show(this, "权限已申请");
				} else {
					ToastUtil.show(this, "权限已拒绝");
				}
				break;
			case MY_PERMISSIONS_REQUEST_CALL_CAMERA:
				// The permissions parameter shadows the field, so index i lines up with
				// grantResults. A toast appears only when a rationale should be shown, so a denial
				// the system will not ask about again gives none.
				for (int i = 0; i < grantResults.length; i++) {
					if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
						if(showRequestPermission) {
							ToastUtil.show(this, "权限未申请,部分功能不可用");
						}
					}
				}
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 动态申请权限
	 */
	public void setPermission() {
		// Collects each permission not yet granted and requests them in one call; nothing is
		// requested when all are granted.
		int length = permissions.length;
		for (int i = 0; i < length; i++) {
			int status = ContextCompat.checkSelfPermission(this, permissions[i]);
			if (status != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(permissions[i]);
			}
		}
		if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
			ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), MY_PERMISSIONS_REQUEST_CALL_CAMERA);
		}
	}
	/**
	 * Starts this screen from any context, with needCheckUpdate put as an extra.
	 */
	public static void go(Context context, boolean needCheckUpdate) {
		Intent intent = new Intent(context, BztLoginActivity.class);
		intent.putExtra("needCheckUpdate", needCheckUpdate);
		context.startActivity(intent);
	}

	/**
	 * The overload without a parameter handles bt_secret and opens the URL stored under secret_url
	 * in a web page.
	 */
	@OnClick(R.id.bt_secret)
	public void onViewClicked() {
		EJSWebLoader.go(getContext(), PrefsUtil.get("secret_url"));
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveMsg(EventMessage msg) {
		// BztEditPasswordActivity posts this type after a password change; it opens password login
		// with the current phone number, as the ll_bottom link does.
		if (msg.type == 20200226) {
			//密码登录
			Intent intent = new Intent(getContext(), BztPswLoginActivity.class);
			intent.putExtra("bztloginid", etLoginid.getText().toString());
			startActivityForResult(intent, namerqcode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked: any reply whose data carries bztloginid refills the
		// phone field.
		if (requestCode == namerqcode && data != null) {
			if(data.hasExtra("bztloginid")){
				String loginid = data.getExtras().get("bztloginid").toString();
				etLoginid.setText(loginid);
			}
		}
	}
}
