/*
 * onCreate sets the layout and title, and the button is bound by its annotations. Confirm opens
 * the set-password screen under request code 9996. When that screen reports success, this screen
 * closes with the same result.
 */
package com.quaralia.app.mobileshield.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * Shown when the user has no password yet: confirm opens the set-password screen, and a set
 * password closes this one with RESULT_OK.
 */
public class BztNoPasswordEditActivity extends FrmBaseActivity {
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Request code that marks the set-password result in onActivityResult.
     */
    public int recode = 9996;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.bztnopasswordeditactivity);
        pageControl.getNavBar().setTitle(getString(R.string.bzt_edit_pwd_title));
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), BztSetPasswordActivity.class);
        // Any value other than "1" makes cancel there close only that screen. No "show" extra is
        // sent, so its cancel button stays hidden.
        intent.putExtra("isexitapp", "0");
        startActivityForResult(intent, recode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel or back on the set-password screen leaves this screen open; only a success closes
        // it.
        if (requestCode == recode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
