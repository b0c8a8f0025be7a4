/*
 * Supplies the home screen's tab fragments from the list of page beans, by position. The list is
 * kept as given, so its order sets the page order.
 */
package com.quaralia.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quaralia.app.bean.MainPageBean;

import java.util.List;

/**
 * 首页各tab页的适配器
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<MainPageBean> pages;

    public MainPagerAdapter(FragmentManager fm, List<MainPageBean> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page's bean provides its ready-made fragment; none is created here.
        return pages.get(position).fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Fragments are matched by identity and not by equals; the result is -1 if none matches.
     */
    public int indexOf(Fragment fragment) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).fragment == fragment) {
                return i;
            }
        }
        return -1;
    }
}
