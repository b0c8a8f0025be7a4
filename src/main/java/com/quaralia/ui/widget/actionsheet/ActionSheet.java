/*
 * Each show() builds a bottom dialog with one row per title, each with an optional asset icon,
 * followed by a cancel row. Tapping a row dismisses the dialog and then reports the row's index to
 * the listener, while cancel only dismisses. The dialog is kept in a field so the row click
 * handlers, created before the dialog exists, can dismiss it at click time.
 */
package com.quaralia.ui.widget.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;

import java.io.InputStream;

/**
 * A list of choices rising from the bottom of the screen; icons are asset paths.
 */
public class ActionSheet {
    private final Activity activity;
    private final View root;
    private final String[] titles;
    private final String[] icons;
    private final OnItemClickListener listener;
    /**
     * Defaults to 0, so icons keep their own colours unless setIconFilterColor is called.
     */
    private int iconFilterColor;
    /**
     * Replaced on every show(). The click handlers read this field, so they close the most
     * recently shown dialog.
     */
    private Dialog dialog;

    public ActionSheet(Activity activity, View root, String[] titles, String[] icons, OnItemClickListener listener) {
        this.activity = activity;
        this.root = root;
        this.titles = titles;
        this.icons = icons;
        this.listener = listener;
    }

    /** A colour laid over the icons; 0 keeps their own colours. */
    public void setIconFilterColor(int color) {
        this.iconFilterColor = color;
    }

    public void show() {
        int pad = dp(14);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // Titles set the row count. When icons is given, it needs at least as many entries, or
        // icons[i] throws.
        for (int i = 0; i < titles.length; i++) {
            // Copied to a final local so each handler reports its own row, e.g. 2 for the third
            // row.
            final int which = i;
            LinearLayout row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            // A null icons array, or a path that fails to open or decode, leaves the row with text
            // only.
            Bitmap icon = icons == null ? null : loadIcon(icons[i]);
            if (icon != null) {
                ImageView iv = new ImageView(activity);
                iv.setImageBitmap(icon);
                if (iconFilterColor != 0) {
                    // A single-colour filter tints the icon's drawn pixels and keeps its
                    // transparent ones.
                    iv.setColorFilter(iconFilterColor);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(24), dp(24));
                lp.rightMargin = pad;
                row.addView(iv, lp);
            }
            TextView tv = new TextView(activity);
            tv.setText(titles[i]);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.addView(tv);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs, so a listener that opens another dialog
                    // is not covered by this one.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(which);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView cancel = new TextView(activity);
        cancel.setText(R.string.core_cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(Color.DKGRAY);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        list.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(activity);
        // Must come before setContentView; the title bar is removed so only the list shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Matches the root view's width once it has been laid out. Before layout (width 0), or
            // with no root, it fills the window's width.
            window.setLayout(root != null && root.getWidth() > 0 ? root.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private Bitmap loadIcon(String path) {
        // try-with-resources closes the asset stream, and any failure, including a missing file,
        // gives null.
        try (InputStream in = activity.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private int dp(int value) {
        // Converts dp to pixels with this screen's density, e.g. 14 dp at density 2.0 gives 28 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
