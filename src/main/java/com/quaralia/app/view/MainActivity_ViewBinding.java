/*
 * Binds MainActivity's drawer, pager, tab row and scan button by id, and passes scan clicks on to
 * onViewClicked through ButterKnife's debouncing listener. unbind clears the same fields and may
 * run only once.
 */
package com.quaralia.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

/**
 * Looks up the main screen's views and routes the scan button's click to onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept apart from target.btSacn so unbind can still remove the listener after it has cleared the
   * target's fields.
   */
  private View btSacnView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the decor view, so the ids are looked up in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.pagerContainer = Utils.findRequiredViewAsType(source, R.id.pager_container, "field 'pagerContainer'", EpointViewPager.class);
    target.llTabParent = Utils.findRequiredViewAsType(source, R.id.ll_tab_parent, "field 'llTabParent'", LinearLayout.class);
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    View view = Utils.findRequiredView(source, R.id.bt_sacn, "field 'btSacn' and method 'onViewClicked'");
    target.btSacn = Utils.castView(view, R.id.bt_sacn, "field 'btSacn'", Button.class);
    btSacnView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a double tap opens the scan only once.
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
    MainActivity target = this.target;
    // A second unbind fails here instead of clearing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.pagerContainer = null;
    target.llTabParent = null;
    target.btSacn = null;

    btSacnView.setOnClickListener(null);
    btSacnView = null;
  }
}
