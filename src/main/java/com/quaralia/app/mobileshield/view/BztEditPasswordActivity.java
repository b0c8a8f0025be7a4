/*
 * Screen for changing the login password, with three password fields that each have an eye icon to
 * toggle masking, a save button and a forgotten-password link. Saving checks the inputs locally,
 * sends the old and new passwords encrypted, and on success opens BztLoginActivity, logs out and
 * posts the EventMessage that BztLoginActivity answers by opening password login. The
 * forgotten-password link opens BztVerificationCodeActivity for a result, and a RESULT_OK reply
 * closes this screen with RESULT_OK too.
 */
package com.quaralia.app.mobileshield.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import retrofit2.Call;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.R;
import com.quaralia.app.mobileshield.restapi.BztApiCall;
import com.quaralia.core.application.AppContextHolder;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.receiver.EventMessage;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

public class BztEditPasswordActivity extends FrmBaseActivity {
	@BindView(R.id.et_password)
	EditText etPassword;
	@BindView(R.id.et_newpassword)
	EditText etNewpassword;
	@BindView(R.id.et_confirmnewpassword)
	EditText etConfirmnewpassword;
	@BindView(R.id.iv_showpwd)
	ImageView ivShowpwd;
	@BindView(R.id.iv_showpwd2)
	ImageView ivShowpwd2;
	@BindView(R.id.iv_showpwd3)
	ImageView ivShowpwd3;
	/**
	 * Request code for the verification-code screen; onActivityResult matches replies against it.
	 */
	public int recode = 9999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.bzteditpasswordactivity);
		pageControl.getNavBar().setTitle("修改登录密码");

	}

	@OnClick({R.id.iv_showpwd, R.id.iv_showpwd2, R.id.iv_showpwd3, R.id.btn_login, R.id.tv_forgotpassword})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_showpwd:
				onClickShowPwd(etPassword, ivShowpwd);
				break;
			case R.id.iv_showpwd2:
				onClickShowPwd(etNewpassword, ivShowpwd2);
				break;
			case R.id.iv_showpwd3:
				onClickShowPwd(etConfirmnewpassword, ivShowpwd3);
				break;
		case R.id.btn_login://保存
			// Checks run in this order and stop at the first failure: old empty, new empty, new
			// equals old, new differs from confirmation, new length out of range. An empty
			// confirmation with a filled new password fails the mismatch check.
			if (TextUtils.isEmpty(etPassword.getText().toString())) {
				ToastUtil.show(getContext(), "请输入原密码！");
				return;
			}
			if (TextUtils.isEmpty(etNewpassword.getText().toString())) {
				ToastUtil.show(getContext(), "请输入新密码！");
				return;
			}
			if(etPassword.getText().toString().equals(etNewpassword.getText().toString())){
				ToastUtil.show(getContext(), "新密码不能和原密码相同！");
				return;
			}
			if (!etNewpassword.getText().toString().equals(etConfirmnewpassword.getText().toString())) {
				ToastUtil.show(getContext(), "2次密码输入不一致！");
				return;
			}
			// Bounds are inclusive: 5 characters is rejected, 6 and 20 pass, 21 is rejected.
			if (etNewpassword.getText().toString().length() <6 || etNewpassword.getText().toString().length() >20) {
				toast("请输入符合规范的密码!");
				return;
			}
			showLoading();
				// Both passwords go through SecurityUtil.encrypt before they are put into the
				// request.
				Call<ResponseBody> call = BztApiCall.editPassWord("1",
					com.quaralia.core.util.security.SecurityUtil.encrypt(etPassword.getText().toString()),com.quaralia.core.util.security.SecurityUtil.encrypt(etNewpassword.getText().toString()));
				new SimpleRequest(call, new ResponseCallback<JsonElement>() {
				@Override
				public void onResponse(JsonElement jsonElement) {
					hideLoading();

						// The event posted after logout carries the type that
						// BztLoginActivity.onReceiveMsg reacts to by opening password login.
						Intent intent = new Intent(getContext(), BztLoginActivity.class);
						startActivity(intent);
						AppContextHolder.get().logout(getContext());

						EventMessage eventMessage = new EventMessage(20200226);
						org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage);
				}
				@Override
				public void onFailure(int errorCode, String msg, JsonObject jsonObject) {
					hideLoading();
					ToastUtil.show(getActivity(), msg);
				}
			}).call();
			break;
		case R.id.tv_forgotpassword://忘记密码
			Intent intent = new Intent(getContext(), BztVerificationCodeActivity.class);
			// Starts the verification flow for a result under recode, with isexitapp set to "0".
			intent.putExtra("isexitapp", "0");
			startActivityForResult(intent, recode);
			break;
		default:
			break;
	}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK under recode closes this screen, passing RESULT_OK on to the screen that
		// started it.
		if ( requestCode == recode && resultCode == RESULT_OK) {
			//close
			setResult(RESULT_OK);
			finish();
		}
	}
	/**
	 * Any input type other than the visible variation, the masked one included, switches to
	 * visible and the icon is swapped to match. Static, so it uses no activity state.
	 */
	public static void onClickShowPwd(EditText editText, ImageView imageView) {
			// 144 shows the password as plain text, 129 masks it
			if (editText.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				imageView.setImageResource(R.mipmap.img_open_eyes_btn);
			} else {
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				imageView.setImageResource(R.mipmap.img_close_eyes_btn);
			}
			// Keeps the cursor after the last character once the input type has changed.
			Editable editable = editText.getText();
			Selection.setSelection(editable, editable.length());
	}
}
