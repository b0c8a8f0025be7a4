/*
 * Binds BztSetPasswordActivity's views. The constructor fills the activity's two password fields,
 * its login and cancel buttons, and its two eye icons. Those four clickable views get debouncing
 * listeners that all forward to onViewClicked(View), so the activity tells them apart by view id.
 * unbind reverses every assignment, detaches each listener through the views stored here, and
 * throws if the binding was already cleared.
 */
package com.quaralia.app.mobileshield.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class BztSetPasswordActivity_ViewBinding implements Unbinder {
  private BztSetPasswordActivity target;

  private View view2131296322;

  private View view2131296305;

  private View view2131296519;

  private View view2131296520;

  @UiThread
  public BztSetPasswordActivity_ViewBinding(BztSetPasswordActivity target) {
    // The search starts from the window's decor view, which requires the activity's layout to be
    // set beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BztSetPasswordActivity_ViewBinding(final BztSetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Both text fields are plain typed lookups with no listener. Each must exist in the layout as
    // an EditText, or construction fails.
    target.etNewpassword = Utils.findRequiredViewAsType(source, R.id.et_newpassword, "field 'etNewpassword'", EditText.class);
    target.etConfirmnewpassword = Utils.findRequiredViewAsType(source, R.id.et_confirmnewpassword, "field 'etConfirmnewpassword'", EditText.class);
    // Each clickable view is looked up once, cast into the activity's field, kept here, and then
    // given its listener. All four follow this same order.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onViewClicked'");
    target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", Button.class);
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_showpwd, "field 'ivShowpwd' and method 'onViewClicked'");
    target.ivShowpwd = Utils.castView(view, R.id.iv_showpwd, "field 'ivShowpwd'", ImageView.class);
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The second eye icon has its own id and field but shares the one click handler, so the
    // activity's switch must handle both ids.
    view = Utils.findRequiredView(source, R.id.iv_showpwd2, "field 'ivShowpwd2' and method 'onViewClicked'");
    target.ivShowpwd2 = Utils.castView(view, R.id.iv_showpwd2, "field 'ivShowpwd2'", ImageView.class);
    view2131296520 = view;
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
    BztSetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail fast.
    this.target = null;

    target.etNewpassword = null;
    target.etConfirmnewpassword = null;
    target.btnLogin = null;
    target.btCancel = null;
    target.ivShowpwd = null;
    target.ivShowpwd2 = null;

    // The listeners are detached through the stored views because the activity's fields were
    // nulled just above.
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296520.setOnClickListener(null);
    view2131296520 = null;
  }
}
