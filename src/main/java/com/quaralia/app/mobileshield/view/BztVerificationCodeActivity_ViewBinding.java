/*
 * Binds BztVerificationCodeActivity's views. The constructor sets the activity's etYzm, btGetcode
 * and tvInfo fields. It attaches debouncing click listeners to btGetcode and to the submit button,
 * and both forward to onViewClicked(View). unbind nulls those fields, detaches both listeners
 * through the views kept here, and throws on a second call.
 */
package com.quaralia.app.mobileshield.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class BztVerificationCodeActivity_ViewBinding implements Unbinder {
  private BztVerificationCodeActivity target;

  private View view2131296307;

  private View view2131296334;

  @UiThread
  public BztVerificationCodeActivity_ViewBinding(BztVerificationCodeActivity target) {
    // The lookup root is the window's decor view, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BztVerificationCodeActivity_ViewBinding(final BztVerificationCodeActivity target,
      View source) {
    this.target = target;

    View view;
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_getcode, "field 'btGetcode' and method 'onViewClicked'");
    target.btGetcode = Utils.castView(view, R.id.bt_getcode, "field 'btGetcode'", Button.class);
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvInfo is only looked up and stored; it gets no listener.
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // The submit button has a click handler but no activity field, so this private field is its
    // only reference for unbind.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    view2131296334 = view;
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
    BztVerificationCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, any further unbind call finds null and throws.
    this.target = null;

    target.etYzm = null;
    target.btGetcode = null;
    target.tvInfo = null;

    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
  }
}
