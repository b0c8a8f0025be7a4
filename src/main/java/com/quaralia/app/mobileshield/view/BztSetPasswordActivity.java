/*
 * Checks the two typed passwords on the client, encrypts the password and posts it through
 * BztApiCall.setPassWord. The loading indicator is shown before the request and hidden in both
 * callbacks. On success the session's user info is saved again with the flag, so later reads see a
 * password as set. The result goes back to the caller before the screen finishes. Cancel stores a
 * prefs flag and then closes either this screen or every activity, depending on the extra.
 */
package com.quaralia.app.mobileshield.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.R;
import com.quaralia.app.mobileshield.restapi.BztApiCall;
import com.quaralia.app.mobileshield.utils.BztConfigKeys;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.core.util.security.SecurityUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a login password. Extras: "show" "1" shows the cancel button; "isexitapp" "1" makes
 * cancel leave the app. On success the stored user info's issetpwd becomes "1" and RESULT_OK
 * goes back.
 */
public class BztSetPasswordActivity extends FrmBaseActivity {
    @BindView(R.id.et_newpassword)
    EditText etNewpassword;
    @BindView(R.id.et_confirmnewpassword)
    EditText etConfirmnewpassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.iv_showpwd)
    ImageView ivShowpwd;
    @BindView(R.id.iv_showpwd2)
    ImageView ivShowpwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.bztsetpasswordactivity);
        pageControl.getNavBar().setTitle(getString(R.string.bzt_set_pwd_title));
        // A missing "show" extra, or any value other than "1", hides the cancel button.
        btCancel.setVisibility("1".equals(getIntent().getStringExtra("show")) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btn_login, R.id.bt_cancel, R.id.iv_showpwd, R.id.iv_showpwd2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_showpwd:
                // Both eye icons use the same static helper, each with its own field and icon.
                BztEditPasswordActivity.onClickShowPwd(etNewpassword, ivShowpwd);
                break;
            case R.id.iv_showpwd2:
                BztEditPasswordActivity.onClickShowPwd(etConfirmnewpassword, ivShowpwd2);
                break;
            case R.id.btn_login:
                setPassword();
                break;
            case R.id.bt_cancel:
                // closed without a password: the next sign-in asks by dialog instead
                PrefsUtil.set(BztConfigKeys.IsShowPassword, "1");
                if ("1".equals(getIntent().getStringExtra("isexitapp"))) {
                    // Finishes every activity in the application's list, this one included.
                    for (Activity activity : FrmApplication.getInstance().getActivityList()) {
                        activity.finish();
                    }
                } else {
                    // No result is set here, so the caller gets RESULT_CANCELED.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    public void setPassword() {
        String pwd = etNewpassword.getText().toString();
        // Checks run in order: empty, then not matching the confirmation, then length. A
        // 5-character password is rejected and one of 20 is accepted.
        if (pwd.isEmpty()) {
            ToastUtil.show(getContext(), "请输入新密码！");
            return;
        }
        if (!pwd.equals(etConfirmnewpassword.getText().toString())) {
            ToastUtil.show(getContext(), "2次密码输入不一致！");
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            toast("请输入符合规范的密码!");
            return;
        }
        showLoading();
        // Only the encrypted form of the password is sent; BztApiCall adds the userguid.
        new SimpleRequest(getContext(), BztApiCall.setPassWord(SecurityUtil.encrypt(pwd)), new ResponseCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement data) {
                hideLoading();
                JSONObject userInfo = AppSession.getInstance().getUserInfo();
                try {
                    // The object is stored again through setUserInfo, so the flag persists in the
                    // session and not only in this object.
                    userInfo.put("issetpwd", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppSession.getInstance().setUserInfo(userInfo.toString());
                ToastUtil.show(getContext(), "密码设置成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg, JsonObject data) {
                hideLoading();
                // On failure the server's message is shown and the screen stays open, so the user
                // can try again.
                ToastUtil.show(getContext(), msg);
            }
        }).call();
    }
}
