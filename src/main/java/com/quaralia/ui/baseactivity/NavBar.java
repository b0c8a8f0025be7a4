/*
 * Builds the bar that sits above each page's body entirely in code, with no layout file. It holds
 * a back text on the left, a centred single-line title, and an empty view on the right of the same
 * width as the back text, which keeps the title centred in the bar. PageControl places one above
 * the body, and FrmBaseActivity.setTitle writes into it.
 */
package com.quaralia.ui.baseactivity;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;

/**
 * The bar above a page's body: a back button and the title. getRootView() (a View's) gives the
 * window's root view once the bar is on screen.
 */
public class NavBar extends LinearLayout {
    private final TextView titleView;

    public NavBar(final Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.nbbar_bg_blue));
        // 48 dp converted to pixels for this screen. The same height sizes all three children, and
        // 3/2 of it (72 dp) gives the widths of the two side slots.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);

        TextView back = new TextView(activity);
        back.setText(R.string.core_back);
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the activity's own back handling, so a page that overrides
                // onBackPressed decides what happens.
                activity.onBackPressed();
            }
        });
        addView(back, new LayoutParams(height * 3 / 2, height));

        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        // Width 0 with weight 1 lets the title take whatever width the two side slots leave.
        addView(titleView, new LayoutParams(0, height, 1f));
        addView(new View(activity), new LayoutParams(height * 3 / 2, height));
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
