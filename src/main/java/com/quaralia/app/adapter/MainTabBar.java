/*
 * Builds one inflated tab view per page bean and keeps them in tabs, in the same order as pages.
 * init must run before select or a badge method, because both read the views it makes. A click
 * selects the tab first and then tells the listener. The badge helpers all end in showTip, which
 * hides the badge for null or empty text.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.bean.MainPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部tab栏：每页一个图标+标题，选中的用选中色和选中图标，可带角标
 */
public class MainTabBar {
    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    private final Context context;
    private int selectedColor;
    /**
     * Set by init; select reads it by the same indexes as tabs.
     */
    private List<MainPageBean> pages;
    private final List<View> tabs = new ArrayList<>();

    public MainTabBar(Context context) {
        this.context = context;
        // Default highlight colour; setSelectedColor changes it for later select calls only.
        selectedColor = context.getResources().getColor(R.color.nbbar_bg_blue);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void init(LinearLayout parent, List<MainPageBean> pageList, final OnTabSelectListener listener) {
        pages = pageList;
        // Clears the old views and the list, so calling init again does not double the tabs.
        parent.removeAllViews();
        tabs.clear();
        for (int i = 0; i < pageList.size(); i++) {
            View tab = LayoutInflater.from(context).inflate(R.layout.main_tab_item, parent, false);
            TextView title = (TextView) tab.findViewById(R.id.tv_tab_title);
            title.setText(pageList.get(i).title);
            // A page with an empty title shows only its icon.
            title.setVisibility(TextUtils.isEmpty(pageList.get(i).title) ? View.GONE : View.VISIBLE);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab look is updated before the listener runs.
                    select(index);
                    if (listener != null) {
                        listener.onTabSelected(index);
                    }
                }
            });
            parent.addView(tab);
            tabs.add(tab);
        }
    }

    /**
     * Only the tab at index is highlighted; an index out of range, such as -1, leaves every tab
     * unselected.
     */
    public void select(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == index;
            MainPageBean page = pages.get(i);
            ((ImageView) tabs.get(i).findViewById(R.id.iv_tab_icon)).setImageResource(selected ? page.selectedImageId : page.unselectedImageId);
            ((TextView) tabs.get(i).findViewById(R.id.tv_tab_title)).setTextColor(selected ? selectedColor : context.getResources().getColor(R.color.grey_a5a5a5));
            tabs.get(i).setSelected(selected);
        }
    }

    /**
     * 角标：数字按个数显示，其他按文字显示，null或空隐藏
     */
    public void setTip(int index, Object data) {
        // Numbers are cut to int: 3.7 gives 3. Other objects show their toString text.
        if (data instanceof Number) {
            setTipCount(index, ((Number) data).intValue());
        } else {
            showTip(index, data == null ? null : data.toString());
        }
    }

    public void setTipCount(int index, int count) {
        // A count above 99 shows "99+", a count from 1 to 99 shows itself, and 0 or below hides
        // the badge: 150 gives "99+", 5 gives "5".
        showTip(index, count > 0 ? (count > 99 ? "99+" : String.valueOf(count)) : null);
    }

    private void showTip(int index, String text) {
        // An index with no tab is ignored.
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        TextView tip = (TextView) tabs.get(index).findViewById(R.id.tv_tab_tip);
        tip.setText(text);
        tip.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
