/*
 * Password login screen. onCreate sets the layout and hides the nav bar. It fills the id field
 * from a "bztloginid" extra and starts a LoginPresenter that performs the login and reports back
 * through onLoginFail or onLoginSuccess. Login stays disabled until the agreement box is ticked.
 * onClickLogin checks the id, the phone pattern and the password before handing off to the
 * presenter. On success the id joins a comma-separated "logincounts" preference and MainActivity
 * opens. Leaving through the bottom link or the back key hands the typed id back to the caller as
 * the result.
 */
package com.quaralia.app.mobileshield.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.R;
import com.quaralia.app.contract.LoginContract;
import com.quaralia.app.presenter.LoginPresenter;
import com.quaralia.app.view.MainActivity;
import com.quaralia.core.config.PrefsUtil;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BztPswLoginActivity extends FrmBaseActivity implements LoginContract.View {


    @BindView(R.id.btn_password_login)
    Button btnLogin;
    @BindView(R.id.et_loginid)
    EditText etLoginid;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_showpwd)
    ImageView ivShowPwd;
    @BindView(R.id.cb_yzm_agree)
    CheckBox cbYzmAgree;//协议
    private LoginContract.Presenter presenter;

    @Override
    protected boolean enableSlidClose() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.bztpswloginactivity);
        pageControl.getNavBar().hide();
        // The extra is read with toString, so any value type is shown as text in the id field.
        if (getIntent().hasExtra("bztloginid")) {
            etLoginid.setText(getIntent().getExtras().get("bztloginid").toString());
        }
        initView();

        // The presenter is built after initView, so the button and checkbox are already set up
        // when start runs.
        presenter = new LoginPresenter(pageControl, this);
        presenter.start();
    }

    public void initView() {
        // The button starts grey and disabled. Only the checkbox listener below enables it, so an
        // unticked agreement blocks every login attempt.
        btnLogin.setEnabled(false);
        btnLogin.setBackgroundColor(getResources().getColor(R.color.grey_a5a5a5));

        cbYzmAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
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


    /**
     * One handler serves five views and chooses by id. The bottom link returns the current id with
     * RESULT_OK and finishes, matching what the back key does.
     */
    @OnClick({R.id.btn_password_login, R.id.iv_showpwd, R.id.ll_bottom, R.id.bt_secret, R.id.bt_secret_app})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_password_login:
                onClickLogin();
                break;

            case R.id.iv_showpwd:
                onClickShowPwd();
                break;

            case R.id.ll_bottom:
                Intent intent = new Intent();
                intent.putExtra("bztloginid", etLoginid.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.bt_secret:
                // The target address is whatever is stored under the "secret_url" preference.
                EJSWebLoader.go(getContext(), PrefsUtil.get("secret_url"));
                break;
            case R.id.bt_secret_app:
                startActivity(new Intent(BztPswLoginActivity.this,LytAppServiceActivity.class));

                break;
        }
    }

    @Override
    public void showLastLoginId(String loginid) {
    }

    public void onClickLogin() {
        // The id sent to the presenter is trimmed and lowercased; the password is only trimmed.
        final String loginId = etLoginid.getText().toString().trim().toLowerCase();
        final String password = etPwd.getText().toString().trim();

        if (TextUtils.isEmpty(loginId)) {
            toast(getString(R.string.login_id_empty));
            return;
        }
        if (!isMobileNO(etLoginid.getText().toString())) {
            ToastUtil.show(getContext(),"请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast(getString(R.string.login_pwd_empty));
            return;
        }
        // The loading indicator is shown before the isLoggingIn check. When a login is already
        // running, no second request is sent, and the spinner waits for that earlier call to
        // report.
        showLoading(getString(R.string.login_ing));
        if (!presenter.isLoggingIn()) {
            // These fixed extra fields go with every password login from this screen.
            Map<String, String> ext = new HashMap<>();
            ext.put("mshieldsms", "0");
            ext.put("verificationcode", "");
            presenter.login(loginId, password,ext);
        }
    }

    public  boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        // The pattern requires exactly 11 digits: a 1, then a digit from 3 to 9, then nine more.
        // For example, "13812345678" passes, "12812345678" fails on the second digit, and
        // "1381234567" fails with only ten digits.
        Pattern p = Pattern.compile("^(1[3-9])\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();

    }

    @Override
    public void onLoginFail(String err) {
        hideLoading();
        // Clicks are made possible again after a failure. The toast is skipped when the activity
        // is already closing.
        btnLogin.setClickable(true);
        if (!isFinishing()) {
            toast(TextUtils.isEmpty(err) ? getString(R.string.login_fail): err);
        }
    }

    @Override
    public void onLoginSuccess() {
        // "logincounts" keeps ids joined by commas. For example, a stored "a,b" with a new id "c"
        // becomes "a,b,c", while an id already in the list leaves it unchanged. The comparison
        // uses the raw field text, not the trimmed, lowercased loginId.
        String logincounts = PrefsUtil.get("logincounts");
        String[] array = logincounts.split(",");
        boolean listed = false;
        if (array.length > 0) {
            for (int i = 0; i < array.length; i++) {
                if (array[i].equals(etLoginid.getText().toString())) {
                    listed = true;
                }
            }
            if (!listed) {
                PrefsUtil.set("logincounts", logincounts + "," + etLoginid.getText().toString());
            }
        } else {
            PrefsUtil.set("logincounts", etLoginid.getText().toString());
        }
        hideLoading();
        // The keyboard is hidden from whichever of the two fields holds focus.
        DeviceUtil.hideSoftInput(etLoginid.hasFocus() ? etLoginid : etPwd);
        // The session is marked as logged in before MainActivity is opened.
        AppSession.getInstance().setLogin(true);
        MainActivity.go(getContext(),true);
    }

    public void onClickShowPwd() {
        //显示密码
        if (etPwd.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            // Any other type switches to visible, and the next tap masks it again.
            etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            ivShowPwd.setImageResource(R.mipmap.img_open_eyes_btn);
        }
        //影藏密码
        else {
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivShowPwd.setImageResource(R.mipmap.img_close_eyes_btn);
        }
        // After the input type changes, the cursor is put after the last character so that typing
        // continues at the end.
        Editable editable = etPwd.getText();
        Selection.setSelection(editable, editable.length());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the result is set here. Returning super's answer lets the normal back handling
        // still close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("bztloginid", etLoginid.getText().toString());
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);

    }

}
