/*
 * Shows the logged-in user's name and login id and a password button, filling them from the
 * session user info on each resume. The static passwordScreen picks the set-password or
 * change-password screen by issetpwd, and IntentProvider uses it too.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.mobileshield.view.BztEditPasswordActivity;
import com.quaralia.app.mobileshield.view.BztNoPasswordEditActivity;
import com.quaralia.core.util.common.AppSession;

import org.json.JSONObject;

/**
 * 我的tab：当前登录用户，修改（未设置时设置）登录密码
 */
public class MineFragment extends Fragment {
    private TextView tvName;
    private TextView tvLoginid;
    private Button btnPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_mine_fragment, container, false);
        tvName = (TextView) view.findViewById(R.id.tv_mine_name);
        tvLoginid = (TextView) view.findViewById(R.id.tv_mine_loginid);
        btnPassword = (Button) view.findViewById(R.id.btn_mine_password);
        btnPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is chosen at click time, so it follows the issetpwd value at that
                // moment.
                startActivity(passwordScreen(getActivity()));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        JSONObject user = AppSession.getInstance().getUserInfo();
        tvName.setText(user.optString("displayname"));
        tvLoginid.setText(user.optString("loginid"));
        // Filled here and not in onCreateView, so each return to the tab reads the session again.
        btnPassword.setText(noPassword() ? R.string.main_set_password : R.string.main_edit_password);
    }

    /** The password screen: set one while none is set, else change it. */
    public static Intent passwordScreen(Context context) {
        return new Intent(context, noPassword() ? BztNoPasswordEditActivity.class : BztEditPasswordActivity.class);
    }

    /**
     * Only issetpwd "0" means no password; a missing field gives "" and counts as set.
     */
    private static boolean noPassword() {
        return "0".equals(AppSession.getInstance().getUserInfo().optString("issetpwd"));
    }
}
