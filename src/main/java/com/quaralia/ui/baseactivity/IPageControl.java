package com.quaralia.ui.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * What a page hands to presenters and script calls: its context, activity, fragment (null for an
 * activity page) and nav bar.
 */
public interface IPageControl {

    Context getContext();

    Activity getActivity();

    Fragment getFragment();

    NavBar getNavBar();

    void setShowNbBar(boolean show);
}
