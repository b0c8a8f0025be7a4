/*
 * Connects BztEditPasswordActivity's annotated fields and click handler to views in its layout and
 * disconnects them again. The constructor finds each view under a source view, stores it into the
 * activity field, and gives each clickable view a debouncing listener that forwards to
 * onViewClicked. unbind may run only once: it clears the activity fields, detaches every listener
 * it installed and drops its own references.
 */
package com.quaralia.app.mobileshield.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class BztEditPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private BztEditPasswordActivity target;

  /**
   * Clickable views are held so unbind can remove their listeners, including btn_login and
   * tv_forgotpassword, which have no activity field.
   */
  private View ivShowpwdView;

  private View ivShowpwd2View;

  private View ivShowpwd3View;

  private View btnLoginView;

  private View tvForgotpasswordView;

  @UiThread
  public BztEditPasswordActivity_ViewBinding(BztEditPasswordActivity target) {
    // Without an explicit source the whole window is searched, so the layout must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BztEditPasswordActivity_ViewBinding(final BztEditPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent or the view has another type; the quoted string
    // names the field in that error.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etNewpassword = Utils.findRequiredViewAsType(source, R.id.et_newpassword, "field 'etNewpassword'", EditText.class);
    target.etConfirmnewpassword = Utils.findRequiredViewAsType(source, R.id.et_confirmnewpassword, "field 'etConfirmnewpassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_showpwd, "field 'ivShowpwd' and method 'onViewClicked'");
    target.ivShowpwd = Utils.castView(view, R.id.iv_showpwd, "field 'ivShowpwd'", ImageView.class);
    ivShowpwdView = view;
    // DebouncingOnClickListener keeps rapid repeated taps from each reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_showpwd2, "field 'ivShowpwd2' and method 'onViewClicked'");
    target.ivShowpwd2 = Utils.castView(view, R.id.iv_showpwd2, "field 'ivShowpwd2'", ImageView.class);
    ivShowpwd2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_showpwd3, "field 'ivShowpwd3' and method 'onViewClicked'");
    target.ivShowpwd3 = Utils.castView(view, R.id.iv_showpwd3, "field 'ivShowpwd3'", ImageView.class);
    ivShowpwd3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is bound here; the activity has no field for the save button.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgotpassword, "method 'onViewClicked'");
    tvForgotpasswordView = view;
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
    BztEditPasswordActivity target = this.target;
    // Guards a second unbind, since every reference below is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etNewpassword = null;
    target.etConfirmnewpassword = null;
    target.ivShowpwd = null;
    target.ivShowpwd2 = null;
    target.ivShowpwd3 = null;

    // Listeners are removed before references are dropped, so the views no longer point back at
    // the activity.
    ivShowpwdView.setOnClickListener(null);
    ivShowpwdView = null;
    ivShowpwd2View.setOnClickListener(null);
    ivShowpwd2View = null;
    ivShowpwd3View.setOnClickListener(null);
    ivShowpwd3View = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvForgotpasswordView.setOnClickListener(null);
    tvForgotpasswordView = null;
  }
}
