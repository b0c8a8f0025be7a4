package com.quaralia.ui.baseactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaralia.app.R;
import com.quaralia.ui.widget.toast.ToastUtil;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: a nav bar above the body, view binding, toast and a loading dialog.
 */
public class FrmBaseActivity extends AppCompatActivity {
    public PageControl pageControl;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl = new PageControl(this, null);
    }

    /** Shows the layout under the nav bar, then binds the annotated views. */
    public void setLayout(int layoutId) {
        setContentView(pageControl.setContentLayout(layoutId));
        ButterKnife.bind(this);
    }

    /** A title set by the page shows in the nav bar; the activity's label does not. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (pageControl != null) {
            pageControl.getNavBar().setTitle(title == null ? "" : title.toString());
        }
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void toast(String msg) {
        ToastUtil.show(this, msg);
    }

    public void showLoading() {
        showLoading(getString(R.string.core_loading));
    }

    public void showLoading(String msg) {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        loading.setMessage(msg);
        if (!loading.isShowing() && !isFinishing()) {
            loading.show();
        }
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /** Whether the page may be closed by a swipe; pages that must stay open return false. */
    protected boolean enableSlidClose() {
        return true;
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
