/*
 * Binds BztNoPasswordEditActivity's confirm button. The constructor finds the view under the given
 * root and stores it in the activity's btnConfirm field. It also attaches a debouncing click
 * listener that calls the activity's no-argument onViewClicked. The same view is kept here so that
 * unbind can detach that listener and clear the activity's field.
 */
package com.quaralia.app.mobileshield.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class BztNoPasswordEditActivity_ViewBinding implements Unbinder {
  private BztNoPasswordEditActivity target;

  private View view2131296315;

  @UiThread
  public BztNoPasswordEditActivity_ViewBinding(BztNoPasswordEditActivity target) {
    // This form searches the window's decor view, so the activity's content must already be in
    // place when it runs, or the required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BztNoPasswordEditActivity_ViewBinding(final BztNoPasswordEditActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    // The view is kept in its own field because unbind must reach it after btnConfirm on the
    // activity has been cleared.
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BztNoPasswordEditActivity target = this.target;
    // Clearing target first turns a second unbind into an exception rather than a repeated
    // null-out.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;

    view2131296315.setOnClickListener(null);
    view2131296315 = null;
  }
}
