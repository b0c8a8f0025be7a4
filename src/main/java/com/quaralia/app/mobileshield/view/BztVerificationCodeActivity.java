/*
 * The get-code button starts a 60-second lockout and at the same time asks the server for a
 * FORGET_PWD SMS code for the session's login id. Submit checks the typed code against that id.
 * Only when the code passes does it open the set-password screen, passing on the caller's
 * isexitapp extra. A success there is passed back to this screen's caller. The timer is shared by
 * sendCode, its failure callback and onDestroy, which cancels it so no tick touches the button
 * after the screen is gone.
 */
package com.quaralia.app.mobileshield.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.R;
import com.quaralia.app.mobileshield.restapi.BztApiCall;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Forgot password: checks an SMS code sent to the signed-in user's phone, then opens the
 * set-password screen. RESULT_OK from there is passed back to the caller.
 */
public class BztVerificationCodeActivity extends FrmBaseActivity {
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.bt_getcode)
    Button btGetcode;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    CountDownTimer timer;
    /**
     * Request code that marks the set-password result.
     */
    public int recode = 9997;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.bztverificationcodeactivity);
        pageControl.getNavBar().setTitle(getString(R.string.bzt_verify_title));
    }

    private String getLoginId() {
        // The session's loginid; optString gives an empty string when it is missing.
        return AppSession.getInstance().getUserInfo().optString("loginid");
    }

    @OnClick({R.id.bt_getcode, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_getcode:
                sendCode();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the button's enabled state, background, text colour and label in step.
     */
    private void setGetCodeEnabled(boolean enabled, String text) {
        btGetcode.setEnabled(enabled);
        btGetcode.setBackgroundResource(enabled ? R.drawable.getcode_bg : R.drawable.getcodeunclick_bg);
        btGetcode.setTextColor(Color.parseColor(enabled ? "#4162FF" : "#d7d7d7"));
        btGetcode.setText(text);
    }

    public void sendCode() {
        // Runs for 60 s and ticks each second, and it starts before the request so the button is
        // locked while the request runs. A tick with 42500 ms left shows 42s, because the division
        // drops the remainder.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setGetCodeEnabled(false, "重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // After the full minute the button can ask for a new code.
                setGetCodeEnabled(true, getString(R.string.bzt_get_code));
            }
        }.start();
        new SimpleRequest(getContext(), BztApiCall.sendsmsvcode("FORGET_PWD", getLoginId()), new ResponseCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement data) {
                // Shows the mobile number from the reply when it has one, otherwise the login id.
                String mobile = data != null && data.isJsonObject() && data.getAsJsonObject().has("mobile")
                        ? data.getAsJsonObject().get("mobile").getAsString() : getLoginId();
                tvInfo.setText(getString(R.string.bzt_code_sent_to, mobile));
            }

            @Override
            public void onFailure(int errorCode, String msg, JsonObject data) {
                // A failed send ends the lockout at once, so the user does not wait a minute to
                // retry.
                timer.cancel();
                setGetCodeEnabled(true, getString(R.string.bzt_get_code));
                ToastUtil.show(getContext(), msg);
            }
        }).call();
    }

    public void submit() {
        // Trimmed, so input of only spaces counts as empty.
        String code = etYzm.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getContext(), "请输入验证码");
            return;
        }
        showLoading();
        new SimpleRequest(getContext(), BztApiCall.checksmsvcode(getLoginId(), code), new ResponseCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement data) {
                hideLoading();
                Intent intent = new Intent(getContext(), BztSetPasswordActivity.class);
                // Passed on as received; when it is missing, the set-password screen treats it as
                // not "1" and its cancel closes only itself.
                intent.putExtra("isexitapp", getIntent().getStringExtra("isexitapp"));
                startActivityForResult(intent, recode);
            }

            @Override
            public void onFailure(int errorCode, String msg, JsonObject data) {
                hideLoading();
                ToastUtil.show(getContext(), msg);
            }
        }).call();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful password set closes this screen; a cancel there returns here.
        if (requestCode == recode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when no code was ever asked for.
        if (timer != null) {
            timer.cancel();
        }
    }
}
