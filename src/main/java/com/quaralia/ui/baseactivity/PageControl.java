/*
 * Builds a page's view tree once per page: a vertical LinearLayout holding the NavBar at its
 * natural height, with a FrameLayout body below that takes the rest. setContentLayout fills the
 * body and hands back the root for setContentView, while the getters serve IPageControl callers.
 * The context and the activity returned are the same object, and fragment is whatever the
 * constructor received (FrmBaseActivity passes null).
 */
package com.quaralia.ui.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The IPageControl of a page; it also holds the page's view: the nav bar above the body.
 */
public class PageControl implements IPageControl {
    private final Activity activity;
    private final Fragment fragment;
    private final NavBar navBar;
    private final LinearLayout rootLayout;
    private final FrameLayout body;

    public PageControl(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        navBar = new NavBar(activity);
        body = new FrameLayout(activity);
        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(navBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the body all the height left below the bar.
        rootLayout.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public NavBar getNavBar() {
        return navBar;
    }

    @Override
    public void setShowNbBar(boolean show) {
        // GONE rather than INVISIBLE, so the body grows into the space the bar leaves.
        navBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Inflates the layout as the body under the nav bar; returns the page's view (bar and body). */
    public View setContentLayout(int layoutId) {
        // Clearing first lets setContentLayout be called again, with the new layout replacing the
        // old one instead of stacking on it.
        body.removeAllViews();
        // attachToRoot true adds the inflated views straight into the body, and the layout's root
        // gets layout params built for the body.
        LayoutInflater.from(activity).inflate(layoutId, body, true);
        return rootLayout;
    }
}
