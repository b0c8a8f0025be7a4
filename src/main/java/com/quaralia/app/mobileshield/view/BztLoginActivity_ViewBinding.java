/*
 * Binds BztLoginActivity's views and click handlers and releases them. The constructor finds the
 * two text fields, the code and login buttons and the agreement checkbox and stores them into the
 * activity's fields, then gives the code button, login button, bottom link and privacy-app button
 * debouncing listeners that call onViewClicked(View); bt_secret's listener calls the parameterless
 * onViewClicked. unbind may run only once and clears the fields, the listeners and the held views.
 */
package com.quaralia.app.mobileshield.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class BztLoginActivity_ViewBinding implements Unbinder {
  private BztLoginActivity target;

  private View btGetcodeView;

  private View btnLoginView;

  private View llBottomView;

  private View btSecretAppView;

  /**
   * Held only to detach its listener in unbind; the activity has no field for it.
   */
  private View btSecretView;

  @UiThread
  public BztLoginActivity_ViewBinding(BztLoginActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BztLoginActivity_ViewBinding(final BztLoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, when the id is missing or the view has
    // another type.
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    target.etLoginid = Utils.findRequiredViewAsType(source, R.id.et_loginid, "field 'etLoginid'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_getcode, "field 'btGetcode' and method 'onViewClicked'");
    target.btGetcode = Utils.castView(view, R.id.bt_getcode, "field 'btGetcode'", Button.class);
    btGetcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox gets no listener here; initView adds its checked-change listener.
    target.cbYzmAgree = Utils.findRequiredViewAsType(source, R.id.cb_yzm_agree, "field 'cbYzmAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_bottom, "method 'onViewClicked'");
    llBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_secret_app, "method 'onViewClicked'");
    btSecretAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_secret, "method 'onViewClicked'");
    btSecretView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the overload without a View, which is bound to bt_secret alone.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BztLoginActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etYzm = null;
    target.etLoginid = null;
    target.btGetcode = null;
    target.btnLogin = null;
    target.cbYzmAgree = null;

    // Each listener is detached before its view reference is dropped.
    btGetcodeView.setOnClickListener(null);
    btGetcodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    llBottomView.setOnClickListener(null);
    llBottomView = null;
    btSecretAppView.setOnClickListener(null);
    btSecretAppView = null;
    btSecretView.setOnClickListener(null);
    btSecretView = null;
  }
}
