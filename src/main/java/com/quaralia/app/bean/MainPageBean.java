/*
 * One bottom tab: its title, the image resources for selected and unselected, and its fragment.
 */
package com.quaralia.app.bean;

import android.support.v4.app.Fragment;

/**
 * 首页的一个tab页
 */
public class MainPageBean {
    public String title;
    public int selectedImageId;
    public int unselectedImageId;
    public Fragment fragment;
}
