/*
 * Wires BztPswLoginActivity's views. The constructor fills the two text fields, the login button,
 * the eye icon and the agreement checkbox on the activity. It gives five views a debouncing click
 * listener, and each one forwards the clicked view to the same onViewClicked(View), which sorts
 * them by id. Every clicked view is kept in its own field here. unbind uses those fields to detach
 * the listeners, nulls the activity's fields, and throws when called a second time.
 */
package com.quaralia.app.mobileshield.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class BztPswLoginActivity_ViewBinding implements Unbinder {
  private BztPswLoginActivity target;

  private View view2131296326;

  private View view2131296519;

  private View view2131296542;

  private View view2131296310;

  private View view2131296311;

  @UiThread
  public BztPswLoginActivity_ViewBinding(BztPswLoginActivity target) {
    // The whole window is searched from its decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BztPswLoginActivity_ViewBinding(final BztPswLoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type raises an exception whose message names the field.
    target.etLoginid = Utils.findRequiredViewAsType(source, R.id.et_loginid, "field 'etLoginid'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_password_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_password_login, "field 'btnLogin'", Button.class);
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_showpwd, "field 'ivShowPwd' and method 'onViewClicked'");
    target.ivShowPwd = Utils.castView(view, R.id.iv_showpwd, "field 'ivShowPwd'", ImageView.class);
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox gets no listener here; the activity attaches its own checked-change listener in
    // initView.
    target.cbYzmAgree = Utils.findRequiredViewAsType(source, R.id.cb_yzm_agree, "field 'cbYzmAgree'", CheckBox.class);
    // These last three views have click handlers but no activity field, so these private fields
    // are the only references unbind can use.
    view = Utils.findRequiredView(source, R.id.ll_bottom, "method 'onViewClicked'");
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_secret, "method 'onViewClicked'");
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_secret_app, "method 'onViewClicked'");
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BztPswLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the activity's fields, so a failure partway through still leaves the
    // binding marked as cleared.
    this.target = null;

    target.etLoginid = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.ivShowPwd = null;
    target.cbYzmAgree = null;

    // Each listener is removed so that the views stop calling into the activity after unbind.
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
  }
}
