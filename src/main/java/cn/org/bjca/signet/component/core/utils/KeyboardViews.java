/*
 * Builds, entirely in code, the Android view trees for an on-screen letter and digit keyboard with
 * its own input field, a six-cell PIN pad, a fingerprint prompt and three small login dialogs,
 * each sized from the current display. Every public factory reads the display height and width
 * through the WindowManager and derives its box from the shorter or longer side. Each returns a
 * new LinearLayout whose children carry fixed integer ids, so code holding the tree can find them
 * with findViewById. Small private helpers each return one freshly styled button, strip or row,
 * and the factories size them only when adding them with layout params. There are no fields, so
 * calls share no state and may come in any order; icons are read from the app's assets, and a
 * failed open is caught rather than thrown.
 */
package cn.org.bjca.signet.component.core.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.signet.component.core.base.CoreComponent;
import cn.org.bjca.signet.component.core.keyboard.KeyLabels;

import java.io.IOException;
import java.io.InputStream;

/**
 * Only static factory methods and no fields. Each call therefore builds brand-new views from the
 * Context it is given, and nothing carries over from one call to the next.
 */
public final class KeyboardViews implements CoreComponent {

    /**
     * Key for the secure keyboard, with an opaque white background and centered 20 sp text.
     * Its size comes from the caller's layout params.
     */
    private static Button createKeyButton(Context paramContext, int paramInt)
    {
        Button localButton = new Button(paramContext);
        localButton.setId(paramInt);
        localButton.setBackgroundColor(Color.WHITE);
        localButton.setGravity(Gravity.CENTER);
        localButton.setTextColor(-16747576);
        localButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        localButton.setVisibility(View.VISIBLE);
        return localButton;
    }

    //键盘布局
    public static LinearLayout createKeyboardLayout(Context paramContext)
    {
        // Root panel: as wide as the shorter screen side and 70% of the longer side tall. It
        // stacks a header, an input band and five key rows vertically, with a 1-px divider after
        // each of them except the last row.
        LinearLayout localLinearLayout1 = new LinearLayout(paramContext);
        WindowManager localWindowManager = (WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE);
        int m;
        int n;
        int j = localWindowManager.getDefaultDisplay().getHeight();//当前屏幕的高
        int k = localWindowManager.getDefaultDisplay().getWidth();//当前屏幕的宽
        // Whatever the orientation, m ends up as the shorter side and n as 70% of the longer one.
        // A 1080 x 1920 portrait screen gives m = 1080 and n = (int)(1920 × 0.7) = 1344, and the
        // same screen in landscape gives the same pair, so the panel never changes shape on
        // rotation.
        if (j > k) {
            m = k;
            n = (int) (j * 0.7D);
        }else {
            m = j;
            n = (int) (k * 0.7D);
        }
        // These params describe the root for whatever parent the caller attaches it to. Every
        // inner size below is a pixel fraction of m or n, apart from the fixed 1-px dividers, and
        // is fixed at build time.
        localLinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(m, n));
        localLinearLayout1.setBackgroundColor(Color.WHITE);
        localLinearLayout1.setGravity(Gravity.CENTER);
        localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
        localLinearLayout1.setVisibility(View.VISIBLE);

        // Header row: lock icon followed by the title text, both on the same tinted background as
        // the row, with centered gravity splitting any leftover width.
        LinearLayout localLinearLayout2 = new LinearLayout(paramContext);
        localLinearLayout2.setGravity(Gravity.CENTER);
        localLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        localLinearLayout2.setBackgroundColor(-855310);

        // Lock icon button with its own fixed id. The background color set here is replaced by the
        // asset drawable at the setBackground call below, because a view keeps only its last
        // background.
        Button localButton = new Button(paramContext);
        localButton.setId(805306368);
        localButton.setBackgroundColor(-855310);
        localButton.setGravity(Gravity.CENTER);
        InputStream localInputStream = null;
        AssetManager localAssetManager = paramContext.getAssets();
        // If the asset cannot be opened, the exception is caught here with nothing logged. The
        // stream then stays null, and that null is what gets passed to createFromStream.
        try {
            localInputStream = localAssetManager.open("MsspClient/icons/lock_icon.png");
        } catch (IOException localIOException1) {
        }
        Drawable localDrawable = Drawable.createFromStream(localInputStream, null);
        localButton.setBackground(localDrawable);
        // i1, the icon width, is 5% of m (54 px for m = 1080), and the icon height is 7% of n (94
        // px for n = 1344). i2, 10% of n (134 px), is reused for both the title height and the
        // input field height.
        int i1 = (int) (m * 0.05D);
        int i2 = (int) (n * 0.1D);
        localLinearLayout2.addView(localButton, new LinearLayout.LayoutParams(i1, (int) (n * 0.07D)));

        TextView localTextView = new TextView(paramContext);
        localTextView.setId(805306369);
        localTextView.setBackgroundColor(-855310);
        localTextView.setGravity(Gravity.CENTER);
        localTextView.setTextColor(-9342607);
        localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        localTextView.setText("Example安全输入组件");
        localTextView.setVisibility(View.VISIBLE);
        // The title takes 90% of m (972 px), so the icon and title together use 1026 of 1080 px.
        // The row's centered gravity splits the remainder on both sides.
        int i3 = (int) (m * 0.9D);
        localLinearLayout2.addView(localTextView, new LinearLayout.LayoutParams(i3, i2));

        // Header row height is 12% of n, 161 px when n = 1344.
        int i4 = (int) (n * 0.12D);
        localLinearLayout1.addView(localLinearLayout2, new LinearLayout.LayoutParams(m, i4));
        localLinearLayout1.addView(createDivider(paramContext), new LinearLayout.LayoutParams(m, 1));

        // Input band: a single field 80% of m wide (864 px) centered in a white band 20% of n tall
        // (268 px).
        LinearLayout localLinearLayout3 = new LinearLayout(paramContext);
        localLinearLayout3.setBackgroundColor(Color.WHITE);
        localLinearLayout3.setGravity(Gravity.CENTER);
        localLinearLayout3.setOrientation(LinearLayout.VERTICAL);
        // Single-line field with a fixed id, so it can be found in the returned tree.
        EditText localEditText = new EditText(paramContext);
        localEditText.setId(805306370);
        localEditText.setBackgroundColor(-855310);
        localEditText.setGravity(Gravity.CENTER);
        localEditText.setScrollX(5);
        localEditText.setScrollY(5);
        localEditText.setSingleLine();
        localEditText.setMaxEms(10);
        // LengthFilter caps the content at 20 characters. Any text set or inserted beyond that is
        // cut off by the filter, including text put in by code.
        LengthFilter lengthFilter= new LengthFilter(20);
        InputFilter[] inputFilters={lengthFilter};
        localEditText.setFilters(inputFilters);
        localEditText.setInputType(16);
        // Not focusable, so a tap never gives the field input focus or raises the system keyboard;
        // text reaches it through code instead.
        localEditText.setFocusable(false);
        localEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        localLinearLayout3.addView(localEditText, new LinearLayout.LayoutParams((int) (m * 0.8D), i2));
        int i5 = (int) (n * 0.2D);
        localLinearLayout1.addView(localLinearLayout3, new LinearLayout.LayoutParams(m, i5));
        localLinearLayout1.addView(createDivider(paramContext), new LinearLayout.LayoutParams(m, 1));

        // Digit row: ten keys each 10% of m wide (108 px) and 11% of n tall (147 px). Nine 1-px
        // vertical strips separate them, since the last key gets none.
        LinearLayout localLinearLayout4 = createHorizontalRow(paramContext);

        for (int i6=0; i6<10; i6++) {
            // Key ids run from 805371905 to 805371914. The same id is used as the lookup key into
            // KeyLabels.digitLabels for the key's text, so the ids and the label table must stay
            // in step.
            int i7 = 805371905 + i6;
            Button localKeyButton1 = createKeyButton(paramContext, i7);
            String str2 = String.valueOf(KeyLabels.digitLabels.get(i7));
            localKeyButton1.setText(str2);
            int i8 = (int) (m * 0.1D);
            int i9 = (int) (n * 0.11D);
            localLinearLayout4.addView(localKeyButton1, new LinearLayout.LayoutParams(i8, i9));
            if (i6 < 9)
                localLinearLayout4.addView(createDivider(paramContext), new LinearLayout.LayoutParams(1, i9));
        }
        // i10, 11% of n (147 px for n = 1344), is the height shared by every key row from here on
        // and equals i9 in the loop above.
        int i10 = (int) (n * 0.11D);
        localLinearLayout1.addView(localLinearLayout4, new LinearLayout.LayoutParams(m, i10));
        localLinearLayout1.addView(createDivider(paramContext), new LinearLayout.LayoutParams(m, 1));

        // First letter row: ten keys with ids 805437440 to 805437449, each labelled from
        // KeyLabels.letterLabels by its own id.
        LinearLayout localLinearLayout5 = createHorizontalRow(paramContext);

        for (int i11=0; i11<10; i11++) {
            int i12 = 805437440 + i11;
            Button localKeyButton2 = createKeyButton(paramContext, i12);
            String str3 = String.valueOf(KeyLabels.letterLabels.get(i12));
            localKeyButton2.setText(str3);
            int i13 = (int) (m * 0.1D);
            localLinearLayout5.addView(localKeyButton2, new LinearLayout.LayoutParams(i13, i10));
            if (i11 < 9)
                localLinearLayout5.addView(createDivider(paramContext), new LinearLayout.LayoutParams(1, i10));
        }
        localLinearLayout1.addView(localLinearLayout5, new LinearLayout.LayoutParams(m, i10));
        localLinearLayout1.addView(createDivider(paramContext), new LinearLayout.LayoutParams(m, 1));

        // Second letter row: nine keys set between two end blocks, each 5.5% of m wide (59 px for
        // m = 1080). Because the blocks come from createDivider, they take the divider color
        // rather than the row's white.
        LinearLayout localLinearLayout6 = createHorizontalRow(paramContext);
        int i14 = (int) (m * 0.055D);
        localLinearLayout6.addView(createDivider(paramContext), new LinearLayout.LayoutParams(i14, i10));

        for (int i15=0; i15<9; i15++) {
            // Ids continue from the row above, 805437450 to 805437458, so all the letter rows draw
            // on one contiguous id range and one label table.
            int i16 = 805437450 + i15;
            Button localKeyButton3 = createKeyButton(paramContext, i16);
            String str4 = String.valueOf(KeyLabels.letterLabels.get(i16));
            localKeyButton3.setText(str4);
            int i17 = (int) (m * 0.1D);
            localLinearLayout6.addView(localKeyButton3, new LinearLayout.LayoutParams(i17, i10));
            if (i15 < 8)
                localLinearLayout6.addView(createDivider(paramContext), new LinearLayout.LayoutParams(1, i10));
        }
        localLinearLayout6.addView(createDivider(paramContext), new LinearLayout.LayoutParams(i14, i10));
        localLinearLayout1.addView(localLinearLayout6, new LinearLayout.LayoutParams(m, i10));
        localLinearLayout1.addView(createDivider(paramContext), new LinearLayout.LayoutParams(m, 1));

        // Third letter row: a shift key, seven letter keys and a Del key. Shift and Del are each
        // 15% of m wide (162 px for m = 1080).
        LinearLayout localLinearLayout7 = createHorizontalRow(paramContext);

        Button localButton1 = createKeyButton(paramContext, 805306371);
        localButton1.setText("shift");
        // createKeyButton already set 20 sp. This later call wins, giving shift and Del smaller 10
        // sp text.
        localButton1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
        int i18 = (int) (m * 0.15D);
        localLinearLayout7.addView(localButton1, new LinearLayout.LayoutParams(i18, i10));
        localLinearLayout7.addView(createDivider(paramContext), new LinearLayout.LayoutParams(1, i10));

        for (int i19=0; i19<7; i19++) {
            // Ids 805437459 to 805437465 close the letter range that started at 805437440, giving
            // 26 letter keys in total across the three rows.
            int i20 = 805437459 + i19;
            Button localKeyButton4 = createKeyButton(paramContext, i20);
            String str5 = String.valueOf(KeyLabels.letterLabels.get(i20));
            localKeyButton4.setText(str5);
            int i21 = (int) (m * 0.1D);
            localLinearLayout7.addView(localKeyButton4, new LinearLayout.LayoutParams(i21, i10));
            if (i19 < 7)
                localLinearLayout7.addView(createDivider(paramContext), new LinearLayout.LayoutParams(1, i10));
        }
        Button localButton2 = createKeyButton(paramContext, 805306372);
        localButton2.setText("Del");
        localButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
        localLinearLayout7.addView(localButton2, new LinearLayout.LayoutParams(i18, i10));
        localLinearLayout1.addView(localLinearLayout7, new LinearLayout.LayoutParams(m, i10));
        localLinearLayout1.addView(createDivider(paramContext), new LinearLayout.LayoutParams(m, 1));

        // Bottom row: two keys, each half of m wide (540 px for m = 1080), with one strip between
        // them. No divider follows it because it is the last child of the panel.
        LinearLayout localLinearLayout8 = createHorizontalRow(paramContext);

        Button localButton3 = createKeyButton(paramContext, 805306373);
        localButton3.setText("确认签署");
        int i22 = (int) (m * 0.5D);
        localLinearLayout8.addView(localButton3, new LinearLayout.LayoutParams(i22, i10));
        localLinearLayout8.addView(createDivider(paramContext), new LinearLayout.LayoutParams(1, i10));

        Button localButton4 = createKeyButton(paramContext, 805306374);
        localButton4.setText("忘记口令");
        localLinearLayout8.addView(localButton4, new LinearLayout.LayoutParams(i22, i10));
        localLinearLayout1.addView(localLinearLayout8, new LinearLayout.LayoutParams(m, i10));
        return localLinearLayout1;
    }

    //PIN码输入布局
    public static LinearLayout createPinInputLayout(Context paramContext) {
        // Root panel sized to the whole screen in portrait terms: its width is the shorter side
        // and its height the longer.
        LinearLayout localLinearLayout1 = new LinearLayout(paramContext);
        WindowManager localWindowManager = (WindowManager) paramContext
                .getSystemService(Context.WINDOW_SERVICE);

        int j = localWindowManager.getDefaultDisplay().getHeight();//当前屏幕的高
        int k = localWindowManager.getDefaultDisplay().getWidth();//当前屏幕的宽

        // Swap so j is always the longer side and k the shorter, whatever the orientation. A
        // 1920-wide, 1080-tall landscape screen becomes j = 1920, k = 1080. Every size below is a
        // fraction of one of these two.
        if (j < k) {
            int m = j;
            j = k;
            k = m;
        }

        localLinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(k, j));
        localLinearLayout1.setBackgroundColor(Color.WHITE);
        localLinearLayout1.setGravity(Gravity.CENTER);
        localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
        localLinearLayout1.setVisibility(View.VISIBLE);

        //上
        LinearLayout localLinearLayout2 = new LinearLayout(paramContext);
        localLinearLayout2.setBackgroundColor(Color.WHITE);
        // Empty white strip, 1% of j tall (19 px for j = 1920), that spaces the header down from
        // the top of the panel.
        localLinearLayout1.addView(localLinearLayout2, new LinearLayout.LayoutParams(k, (int) (j * 0.01)));
        //上-上
        LinearLayout localLinearLayout3 = new LinearLayout(paramContext);
        // Header row, 6% of j tall (115 px): the close box, the lock box and the title side by
        // side.
        localLinearLayout3.setGravity(Gravity.CENTER);
        localLinearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        localLinearLayout3.setBackgroundColor(Color.WHITE);

        //关闭
        LinearLayout localLinearLayout4 = createHorizontalRow(paramContext);
        // The container's own id, 537067527, lets the close box be found as a whole. Its END
        // gravity pushes the button against the container's right edge.
        localLinearLayout4.setId(537067527);
        localLinearLayout4.setGravity(Gravity.END);
        Button localButton1 = new Button(paramContext);
        localButton1.setId(536879104);
        // This background color is later replaced by the close icon from assets at the
        // setBackground call below.
        localButton1.setBackgroundColor(-855310);
        localButton1.setGravity(Gravity.END);
        InputStream localInputStream1 = null;
        AssetManager localAssetManager1 = paramContext.getAssets();
        try {
            // On failure the stack trace is printed and the stream stays null. That null is then
            // handed to createFromStream.
            localInputStream1 = localAssetManager1.open("MsspClient/icons/btn_close.png");
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        localButton1.setBackground( Drawable.createFromStream( localInputStream1,null) );
        // The close icon is a square 3% of j on a side (57 px), inside a square container 6% of j
        // on a side (115 px).
        int i3 = (int) (j * 0.03);
        localLinearLayout4.addView(localButton1, new LinearLayout.LayoutParams(i3, i3));
        int i1 = (int) (j * 0.06);
        localLinearLayout3.addView(localLinearLayout4, new LinearLayout.LayoutParams(i1, i1));
        //锁
        LinearLayout localLinearLayout6 = createHorizontalRow(paramContext);
        localLinearLayout6.setGravity(Gravity.END);
        localLinearLayout6.setBackgroundColor(Color.WHITE);
        // The lock icon is drawn as the background of an empty TextView, a square 3.5% of j on a
        // side (67 px). It sits right-aligned in a box a quarter of k wide (270 px).
        TextView lockIcon = new TextView(paramContext);
        InputStream localInputStream = null;
        // This reuses the AssetManager fetched for the close icon. Unlike the other opens, this
        // catch takes any Exception.
        try {
            localInputStream = localAssetManager1.open("MsspClient/icons/lock_icon.png");
        } catch (Exception localIOException1) {
            localIOException1.printStackTrace();
        }
        Drawable localDrawable1 = Drawable.createFromStream(localInputStream, null);

        lockIcon.setGravity(Gravity.END);
        lockIcon.setBackground(localDrawable1);
        lockIcon.setVisibility(View.VISIBLE);
        int i2 = (int) (j * 0.035);
        localLinearLayout6.addView(lockIcon, new LinearLayout.LayoutParams(i2, i2));
        int i1_1 = (int) (k * 0.25);
        localLinearLayout3.addView(localLinearLayout6, new LinearLayout.LayoutParams(i1_1, i1));

        //标题文案
        TextView textView = new TextView(paramContext);
        // Title text, id 536870912, left-aligned, 70% of k wide and as tall as the header row.
        textView.setId(536870912);
        textView.setBackgroundColor(Color.WHITE);
        textView.setGravity(Gravity.START);
        textView.setTextColor(-6710887);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.0F);
        textView.setText("  信步云数字证书认证");
        textView.setVisibility(View.VISIBLE);
        int i7 = (int) (k * 0.7);
        localLinearLayout3.addView(textView, new LinearLayout.LayoutParams(i7, i1));
        localLinearLayout1.addView(localLinearLayout3, new LinearLayout.LayoutParams(k, i1));

        //下-下
        LinearLayout localLinearLayout7 = new LinearLayout(paramContext);
        // Middle band: the row of six PIN cells framed by 2-px lines above and below, then the
        // forget-password row. The band is 19% of j tall (364 px for j = 1920).
        localLinearLayout7.setBackgroundColor(Color.WHITE);
        localLinearLayout7.setGravity(Gravity.CENTER);
        localLinearLayout7.setOrientation(LinearLayout.VERTICAL);
        // The frame width is 72% of k plus 12 px. For k = 1080 that is 777 + 12 = 789 px, while
        // six 129-px cells and seven 2-px strips take 788 px.
        int cellRowWidth= ((int) (k*0.72))+12;

        localLinearLayout7.addView(createDivider(paramContext), new LinearLayout.LayoutParams(cellRowWidth, 2));

        //每格
        LinearLayout localLinearLayout8 = new LinearLayout(paramContext);
        // Cell row: a leading 2-px strip, then each cell followed by another strip, giving six
        // cells and seven strips.
        localLinearLayout8.setBackgroundColor(Color.WHITE);
        localLinearLayout8.setGravity(Gravity.CENTER);
        localLinearLayout8.setOrientation(LinearLayout.HORIZONTAL);

        // The side of each square PIN cell, 12% of k (129 px for k = 1080).
        int cellSize = (int) (k * 0.12);
        //分割线
        localLinearLayout8.addView(createDivider(paramContext), new LinearLayout.LayoutParams(2, cellSize));

        EditText editText = new EditText(paramContext);
        // PIN cell ids run from 553648128 to 553648133, left to right.
        editText.setId(553648128);
        editText.setBackgroundColor(Color.WHITE);
        editText.setGravity(Gravity.CENTER);
        editText.setScrollX(5);
        editText.setScrollY(5);
        editText.setSingleLine();
        editText.setMaxEms(1);
        // Each cell holds at most one character because of this LengthFilter, and setMaxEms(1)
        // matches that one-character width.
        LengthFilter lengthFilter= new LengthFilter(1);
        InputFilter[] inputFilters={lengthFilter};
        editText.setFilters(inputFilters);
        editText.setInputType(16);
        // No cell can take focus, so text reaches a cell through code rather than through keyboard
        // focus.
        editText.setFocusable(false);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.0F);
        editText.setTextColor(-13421773);

        localLinearLayout8.addView(editText, new LinearLayout.LayoutParams(cellSize, cellSize));

        //分割线
        localLinearLayout8.addView(createDivider(paramContext), new LinearLayout.LayoutParams(2, cellSize));

        // Second cell, id 553648129. Its setup repeats the first cell line for line, as do the
        // four after it, so any style change must be made in all six blocks.
        EditText editText2 = new EditText(paramContext);
        editText2.setId(553648129);
        editText2.setBackgroundColor(Color.WHITE);
        editText2.setGravity(Gravity.CENTER);
        editText2.setScrollX(5);
        editText2.setScrollY(5);
        editText2.setSingleLine();
        editText2.setMaxEms(1);
        LengthFilter lengthFilter2= new LengthFilter(1);
        InputFilter[] inputFilters2={lengthFilter2};
        editText2.setFilters(inputFilters2);
        editText2.setInputType(16);
        editText2.setFocusable(false);
        editText2.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.0F);
        editText2.setTextColor(-13421773);
        localLinearLayout8.addView(editText2, new LinearLayout.LayoutParams(cellSize, cellSize));

        //分割线
        localLinearLayout8.addView(createDivider(paramContext), new LinearLayout.LayoutParams(2, cellSize));

        EditText editText3 = new EditText(paramContext);
        editText3.setId(553648130);
        editText3.setBackgroundColor(Color.WHITE);
        editText3.setGravity(Gravity.CENTER);
        editText3.setScrollX(5);
        editText3.setScrollY(5);
        editText3.setSingleLine();
        editText3.setMaxEms(1);
        LengthFilter lengthFilter3= new LengthFilter(1);
        InputFilter[] inputFilters3={lengthFilter3};
        editText3.setFilters(inputFilters3);
        editText3.setInputType(16);
        editText3.setFocusable(false);
        editText3.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.0F);
        editText3.setTextColor(-13421773);
        localLinearLayout8.addView(editText3, new LinearLayout.LayoutParams(cellSize, cellSize));

        //分割线
        localLinearLayout8.addView(createDivider(paramContext), new LinearLayout.LayoutParams(2, cellSize));

        EditText editText4 = new EditText(paramContext);
        editText4.setId(553648131);
        editText4.setBackgroundColor(Color.WHITE);
        editText4.setGravity(Gravity.CENTER);
        editText4.setScrollX(5);
        editText4.setScrollY(5);
        editText4.setSingleLine();
        editText4.setMaxEms(1);
        LengthFilter lengthFilter4= new LengthFilter(1);
        InputFilter[] inputFilters4={lengthFilter4};
        editText4.setFilters(inputFilters4);
        editText4.setInputType(16);
        editText4.setFocusable(false);
        editText4.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.0F);
        editText4.setTextColor(-13421773);
        localLinearLayout8.addView(editText4, new LinearLayout.LayoutParams(cellSize, cellSize));

        //分割线
        localLinearLayout8.addView(createDivider(paramContext), new LinearLayout.LayoutParams(2, cellSize));

        EditText editText5 = new EditText(paramContext);
        editText5.setId(553648132);
        editText5.setBackgroundColor(Color.WHITE);
        editText5.setGravity(Gravity.CENTER);
        editText5.setScrollX(5);
        editText5.setScrollY(5);
        editText5.setSingleLine();
        editText5.setMaxEms(1);
        LengthFilter lengthFilter5= new LengthFilter(1);
        InputFilter[] inputFilters5={lengthFilter5};
        editText5.setFilters(inputFilters5);
        editText5.setInputType(16);
        editText5.setFocusable(false);
        editText5.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.0F);
        editText5.setTextColor(-13421773);
        localLinearLayout8.addView(editText5, new LinearLayout.LayoutParams(cellSize, cellSize));

        //分割线
        localLinearLayout8.addView(createDivider(paramContext), new LinearLayout.LayoutParams(2, cellSize));

        EditText editText6 = new EditText(paramContext);
        editText6.setId(553648133);
        editText6.setBackgroundColor(Color.WHITE);
        editText6.setGravity(Gravity.CENTER);
        editText6.setScrollX(5);
        editText6.setScrollY(5);
        editText6.setSingleLine();
        editText6.setMaxEms(1);
        LengthFilter lengthFilter6= new LengthFilter(1);
        InputFilter[] inputFilters6={lengthFilter6};
        editText6.setFilters(inputFilters6);
        editText6.setInputType(16);
        editText6.setFocusable(false);
        editText6.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.0F);
        editText6.setTextColor(-13421773);
        localLinearLayout8.addView(editText6, new LinearLayout.LayoutParams(cellSize, cellSize));

        //分割线
        localLinearLayout8.addView(createDivider(paramContext), new LinearLayout.LayoutParams(2, cellSize));

        // The cell row is given the same width as the two framing lines, so their edges line up.
        localLinearLayout7.addView(localLinearLayout8, new LinearLayout.LayoutParams(cellRowWidth, cellSize));

        localLinearLayout7.addView(createDivider(paramContext), new LinearLayout.LayoutParams(cellRowWidth, 2));

        //忘记口令
        LinearLayout localLinearLayout9 = new LinearLayout(paramContext);
        localLinearLayout9.setBackgroundColor(Color.WHITE);
        localLinearLayout9.setGravity(Gravity.END);
        localLinearLayout9.setOrientation(LinearLayout.HORIZONTAL);
        // createKeyButton's centered 20 sp style is overridden right after with END gravity, 15 sp
        // text and an explicit white background.
        Button localKeyButton4 = createKeyButton(paramContext, 536870916);
        localKeyButton4.setBackgroundColor(Color.WHITE);
        localKeyButton4.setGravity(Gravity.END);
        localKeyButton4.setText("忘记口令?");
        localKeyButton4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        localKeyButton4.setTextColor(-16747576);
        int forgetRowWidth = (int) (k * 0.82);
        int forgetRowHeight = (int) (j * 0.09);
        localLinearLayout9.addView(localKeyButton4, new LinearLayout.LayoutParams(forgetRowWidth, forgetRowHeight));

        localLinearLayout7.addView(localLinearLayout9, new LinearLayout.LayoutParams(forgetRowWidth, forgetRowHeight));

        // i5, 19% of j (364 px), has to hold the 2 + 129 + 2 + 172 = 305 px stacked inside it for
        // a 1920 x 1080 screen.
        int i5 = (int) (j * 0.19);
        localLinearLayout1.addView(localLinearLayout7, new LinearLayout.LayoutParams(k, i5));

        // Keypad band that holds the two digit rows.
        LinearLayout localLinearLayout10 = new LinearLayout(paramContext);
        localLinearLayout10.setBackgroundColor(Color.WHITE);
        localLinearLayout10.setGravity(Gravity.CENTER);
        localLinearLayout10.setOrientation(LinearLayout.HORIZONTAL);

        //下-上
        LinearLayout localLinearLayout11 = createHorizontalRow(paramContext);
        // Keypad container, id 537067525. createHorizontalRow makes it horizontal, but it is
        // switched to vertical on the next line so the two rows stack.
        localLinearLayout11.setId(537067525);

        localLinearLayout11.setOrientation(LinearLayout.VERTICAL);
        // i6, 9% of j (172 px for j = 1920), is the height of each keypad row.
        int i6 = (int) (j * 0.09);
        LinearLayout localLinearLayout12 = createHorizontalRow(paramContext);
        localLinearLayout12.setOrientation(LinearLayout.HORIZONTAL);
        // The top row holds digits 1 to 6 on the lighter number-button background. Each id is
        // 536875008 plus its digit, for example 536875009 for 1.
        Button localKeyButton5 = createNumberButton(paramContext, 536875009);
        localKeyButton5.setText("1");
        // Each key is k / 6 wide, e.g. 180 px for k = 1080.
        int i4 = k / 6;
        localLinearLayout12.addView(localKeyButton5, new LinearLayout.LayoutParams(i4, i6));
        Button localKeyButton6 = createNumberButton(paramContext, 536875010);
        localKeyButton6.setText("2");
        localLinearLayout12.addView(localKeyButton6, new LinearLayout.LayoutParams(i4, i6));
        Button localKeyButton7 = createNumberButton(paramContext, 536875011);
        localKeyButton7.setText("3");
        localLinearLayout12.addView(localKeyButton7, new LinearLayout.LayoutParams(i4, i6));
        Button localKeyButton8 = createNumberButton(paramContext, 536875012);
        localKeyButton8.setText("4");
        localLinearLayout12.addView(localKeyButton8, new LinearLayout.LayoutParams(i4, i6));
        Button localKeyButton9 = createNumberButton(paramContext, 536875013);
        localKeyButton9.setText("5");
        localLinearLayout12.addView(localKeyButton9, new LinearLayout.LayoutParams(i4, i6));
        Button localKeyButton10 = createNumberButton(paramContext, 536875014);
        localKeyButton10.setText("6");
        localLinearLayout12.addView(localKeyButton10, new LinearLayout.LayoutParams(i4, i6));
        // Each row is k wide. Six keys of k / 6 fill it exactly when k divides by 6; otherwise the
        // few pixels left over are split by the row's centered gravity.
        localLinearLayout11.addView(localLinearLayout12, new LinearLayout.LayoutParams(k, i6));

        // Bottom row: a blank key, the digits 7, 8, 9 and 0, then the delete cell, all on the gray
        // background.
        LinearLayout localLinearLayout13 = createHorizontalRow(paramContext);
        //空格
        Button localKeyButton11 = createGrayButton(paramContext, 536879105);
        // The blank key has empty text but keeps its own id, 536879105, and a full k / 6 slot, so
        // the row still has six equal cells.
        localKeyButton11.setText("");
        localLinearLayout13.addView(localKeyButton11, new LinearLayout.LayoutParams(i4, i6));
        Button localKeyButton12 = createGrayButton(paramContext, 536875015);
        localKeyButton12.setText("7");
        localLinearLayout13.addView(localKeyButton12, new LinearLayout.LayoutParams(i4, i6));
        Button localKeyButton13 = createGrayButton(paramContext, 536875016);
        localKeyButton13.setText("8");
        localLinearLayout13.addView(localKeyButton13, new LinearLayout.LayoutParams(i4, i6));
        Button localKeyButton14 = createGrayButton(paramContext, 536875017);
        localKeyButton14.setText("9");
        localLinearLayout13.addView(localKeyButton14, new LinearLayout.LayoutParams(i4, i6));
        Button localKeyButton15 = createGrayButton(paramContext, 536875008);
        // 0 takes id 536875008, the base of the range. So for every digit key in both rows, the id
        // minus 536875008 is the digit shown.
        localKeyButton15.setText("0");
        localLinearLayout13.addView(localKeyButton15, new LinearLayout.LayoutParams(i4, i6));

        // Row container that holds the delete key and carries its own id, 537067526.
        LinearLayout deleteCell = createHorizontalRow(paramContext);
        deleteCell.setId(537067526);
        // The cell is painted the same gray as createGrayButton, so the area around the smaller
        // icon button matches the neighbouring keys.
        deleteCell.setBackgroundColor(-1381654);
        // Delete button, id 536879106. Its gray background is replaced by the delete icon drawable
        // a few lines below.
        Button localKeyButton16 = createGrayButton(paramContext, 536879106);
        localKeyButton16.setGravity(Gravity.NO_GRAVITY);
        InputStream localInputStream2 = null;
        try {
            localInputStream2 = localAssetManager1.open("MsspClient/icons/btn_delete.png");
        } catch (IOException e2) {
        }
        Drawable localDrawable2 = Drawable.createFromStream( localInputStream2,null);
        localKeyButton16.setBackground(localDrawable2);

        // The icon is k / 12 wide (90 px) and 4.5% of j tall (86 px), inside a cell k / 6 by i6
        // (180 x 172 px for a 1920 x 1080 screen).
        int deleteIconWidth = k / 12;
        int deleteIconHeight = (int) (j * 0.045);
        deleteCell.addView(localKeyButton16, new LinearLayout.LayoutParams(deleteIconWidth, deleteIconHeight));
        localLinearLayout13.addView(deleteCell, new LinearLayout.LayoutParams(i4, i6));

        localLinearLayout11.addView(localLinearLayout13, new LinearLayout.LayoutParams(k, i6));

        // i8, 18% of j (345 px), leaves room for the two 172-px rows, 344 px together.
        int i8 = (int) (j * 0.18);
        localLinearLayout10.addView(localLinearLayout11, new LinearLayout.LayoutParams(k, i8));
        // Children of the root from the top: spacer, header, PIN band, keypad. For a 1920 x 1080
        // screen their heights add up to 19 + 115 + 364 + 345 = 843 px of the 1920-px panel, and
        // the panel's centered gravity places them.
        localLinearLayout1.addView(localLinearLayout10, new LinearLayout.LayoutParams(k, i8));
        return localLinearLayout1;
    }


    /**
     * Lighter key for digits 1 to 6 of the PIN keypad. It differs from createGrayButton only in
     * background color, and its size comes from the caller's layout params.
     */
    private static Button createNumberButton(Context paramContext, int paramInt)
    {
        Button localButton = new Button(paramContext);
        localButton.setId(paramInt);
        localButton.setBackgroundColor(-657931);
        localButton.setGravity(Gravity.CENTER);
        localButton.setTextColor(-6710887);
        localButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        localButton.setVisibility(View.VISIBLE);
        return localButton;
    }

    /**
     * Gray key for the second keypad row and the delete cell. It matches createNumberButton apart
     * from its background color.
     */
    private static Button createGrayButton(Context paramContext, int paramInt)
    {
        Button localButton = new Button(paramContext);
        localButton.setId(paramInt);
        localButton.setBackgroundColor(-1381654);
        localButton.setGravity(Gravity.CENTER);
        localButton.setTextColor(-6710887);
        localButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        localButton.setVisibility(View.VISIBLE);
        return localButton;
    }

    /**
     * Fingerprint prompt: a box 80% of the shorter screen side wide and 80% of that tall. It
     * stacks a title, an icon area, a hint, a thin line and a Cancel button. For a 1080 x 1920
     * screen, j = 864 and i = 691.
     */
    public static LinearLayout createFingerprintLayout(Context paramContext) {
        LinearLayout localLinearLayout1 = new LinearLayout(paramContext);
        WindowManager localWindowManager = (WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE);

        int k = localWindowManager.getDefaultDisplay().getHeight();
        int m = localWindowManager.getDefaultDisplay().getWidth();
        int j;
        // Here k is the height and m the width, the opposite naming of createPinInputLayout. j is
        // 80% of whichever side is shorter, so rotation does not change the box.
        if (k>m){
            j = (int) (m * 0.8D);
         }else{
            j = (int) (k * 0.8D);
        }

        int i = (int) (j * 0.8D);
        localLinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(j, i));
        localLinearLayout1.setGravity(Gravity.CENTER);
        localLinearLayout1.setBackgroundColor(Color.WHITE);
        localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
        localLinearLayout1.setVisibility(View.VISIBLE);

        //提示
        TextView textView = new TextView(paramContext);
        // Title id is 1610612737; the image, hint and Cancel use 1610612738, 1610612740 and
        // 1610612741.
        textView.setId(1610612737);
        textView.setGravity(Gravity.CENTER);
        textView.setText("验证指纹");
        textView.setTextColor(-10132123);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        textView.setVisibility(View.VISIBLE);
        // n, 20% of i (138 px for i = 691), sets the height of both the title and the Cancel
        // button.
        int n = (int) (i * 0.2D);
        localLinearLayout1.addView(textView, new LinearLayout.LayoutParams(j, n));

        //指纹图片
        FrameLayout localFrameLayout = new FrameLayout(paramContext);
        // Icon area: a FrameLayout holding a centered horizontal row, which in turn holds the
        // image.
        localFrameLayout.setBackgroundColor(Color.WHITE);
        localFrameLayout.setVisibility(View.VISIBLE);

        AssetManager localAssetManager = paramContext.getAssets();
        // A failed open is caught for any Exception and leaves the stream null.
        InputStream localInputStream = null;
        String str = "MsspClient/icons/finger_check.png";
        try {
            localInputStream = localAssetManager.open(str);
        } catch (Exception e2) {
        }
        Drawable localDrawable2 = Drawable.createFromStream( localInputStream,"" );
        str = "MsspClient/icons/finger_fail.png";
        try {
            localAssetManager.open(str).close();
        } catch (Exception e2) {
        }

        ImageView localImageView = new ImageView(paramContext);
        localImageView.setId(1610612738);
        localImageView.setBackgroundDrawable(localDrawable2);
        localImageView.setVisibility(View.VISIBLE);
        LinearLayout localLinearLayout3 = new LinearLayout(paramContext);
        localLinearLayout3.setGravity(Gravity.CENTER);
        localLinearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        localLinearLayout3.setVisibility(View.VISIBLE);
        // The image is a square 20% of j on a side (172 px for j = 864). The frame and its inner
        // row are j wide and 45% of i tall (310 px).
        int i1 = (int) (j * 0.2D);
        localLinearLayout3.addView(localImageView, new LinearLayout.LayoutParams(i1, i1));
        localFrameLayout.addView(localLinearLayout3, new FrameLayout.LayoutParams(j, (int) (i * 0.45D)));
        localLinearLayout1.addView(localFrameLayout, new LinearLayout.LayoutParams(j, (int) (i * 0.45D)));

        //下方文案
        TextView textView1 = new TextView(paramContext);
        textView1.setId(1610612740);
        textView1.setGravity(Gravity.CENTER);
        textView1.setText("使用指纹来验证身份");
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0F);
        textView1.setTextColor(-10132123);
        textView1.setVisibility(View.VISIBLE);
        // The hint band is 15% of i (103 px). Adding the two 138-px bands, the 310-px icon area
        // and the 2-px line gives 691 px, exactly i for a 1080 x 1920 screen.
        localLinearLayout1.addView(textView1, new LinearLayout.LayoutParams(j, (int) (i * 0.15D)));

        LinearLayout line = new LinearLayout(paramContext);
        // A plain LinearLayout used as a 2-px full-width line above Cancel.
        line.setBackgroundColor(-1776412);
        localLinearLayout1.addView(line, new LinearLayout.LayoutParams(j, 2));

        //取消
        Button cancelButton = new Button(paramContext);
        // Cancel button: the full width of the box and n tall, with centered text in the default
        // Button gravity.
        cancelButton.setId(1610612741);
        // 16777215 is 0x00FFFFFF, whose alpha is zero, so this background is fully transparent.
        // The Color.WHITE used elsewhere is opaque.
        cancelButton.setBackgroundColor(16777215);
        cancelButton.setText("取消");
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        cancelButton.setTextColor(-14980443);
        cancelButton.setVisibility(View.VISIBLE);
        localLinearLayout1.addView(cancelButton, new LinearLayout.LayoutParams(j, n));
        return localLinearLayout1;
    }

    /**
     * Login dialog: a box 80% of the shorter screen side wide and 0.618 of that tall. It holds a
     * title bar, a 1-px line, an empty message area, another line and a row with confirm and back
     * buttons. For a 1080 x 1920 screen, j = 864 and i = 533.
     */
    public static LinearLayout createLoginDialog(Context paramContext) {
        LinearLayout localLinearLayout1 = new LinearLayout(paramContext);
        WindowManager localWindowManager = (WindowManager) paramContext
                .getSystemService(Context.WINDOW_SERVICE);

        int k = localWindowManager.getDefaultDisplay().getHeight();
        int m = localWindowManager.getDefaultDisplay().getWidth();
        int j;
        if (k>m){
            j = (int) (m * 0.8D);
        }else{
            j = (int) (k * 0.8D);
        }
        int i = (int) (j * 0.618D);
        localLinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(j, i));
        localLinearLayout1.setGravity(Gravity.CENTER);
        // Every panel, label and button in this dialog uses this same background color, so the
        // parts read as one surface.
        localLinearLayout1.setBackgroundColor(-1315861);
        localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
        localLinearLayout1.setVisibility(View.VISIBLE);

        LinearLayout localLinearLayout2 = new LinearLayout(paramContext);
        localLinearLayout2.setGravity(Gravity.CENTER);
        localLinearLayout2.setBackgroundColor(-1315861);
        localLinearLayout2.setVisibility(View.VISIBLE);
        localLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);

        TextView localTextView = new TextView(paramContext);
        localTextView.setId(1342177281);
        localTextView.setBackgroundColor(-1315861);
        // Padding values are raw pixels, not dp, so this inset does not scale with screen density.
        localTextView.setPadding(20, 10, 0, 10);
        localTextView.setGravity(Gravity.CENTER);
        localTextView.setTextColor(-9342607);
        localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        localTextView.setText("登录");
        localTextView.setVisibility(View.VISIBLE);
        // The title width is j minus one eighth of i, which leaves room for the close column. For
        // i = 533, k1 = (int)(864 − 66.625) = 797 and closeSize = 66, so the two take 863 of 864
        // px. The header height i1 is a quarter of i, 133 px.
        int k1 = (int) (j - i * 0.125D);
        int i1 = (int) (i * 0.25D);
        localLinearLayout2.addView(localTextView, new LinearLayout.LayoutParams(k1, i1));

        LinearLayout localLinearLayout3 = new LinearLayout(paramContext);
        // Close column with TOP gravity, so the X sits in the top corner of the 133-px header
        // rather than in its middle.
        localLinearLayout3.setGravity(Gravity.TOP);
        localLinearLayout3.setBackgroundColor(-1315861);
        localLinearLayout3.setOrientation(LinearLayout.VERTICAL);
        localLinearLayout3.setVisibility(View.VISIBLE);

        TextView localTextView2 = new TextView(paramContext);
        // The close control is a TextView showing X, id 1342177285, a square one eighth of i on a
        // side.
        localTextView2.setId(1342177285);
        localTextView2.setGravity(Gravity.CENTER);
        localTextView2.setPadding(0, 0, 0, 0);
        localTextView2.setText("X");
        localTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0F);
        localTextView2.setBackgroundColor(-1315861);
        localTextView2.setTextColor(-9342607);
        int closeSize = (int) (i * 0.125D);
        localLinearLayout3.addView(localTextView2, new LinearLayout.LayoutParams(closeSize, closeSize));

        localLinearLayout2.addView(localLinearLayout3, new LinearLayout.LayoutParams(closeSize, i1));
        localLinearLayout1.addView(localLinearLayout2, new LinearLayout.LayoutParams(j, i1));

        //分割线
        TextView text = new TextView(paramContext);
        // This setLayoutParams has no lasting effect, because addView below installs its own j x 1
        // params on the view.
        LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(j,1);
        text.setLayoutParams(pLayoutParams);
        text.setBackgroundColor(-2236963);
        localLinearLayout1.addView(text, new LinearLayout.LayoutParams(j, 1));

        LinearLayout localLinearLayout4 = new LinearLayout(paramContext);
        localLinearLayout4.setGravity(Gravity.CENTER);
        localLinearLayout4.setBackgroundColor(-1315861);
        localLinearLayout4.setVisibility(View.VISIBLE);
        TextView localTextView3 = new TextView(paramContext);
        localTextView3.setId(1342177282);
        localTextView3.setBackgroundColor(-1315861);
        localTextView3.setGravity(Gravity.CENTER);
        localTextView3.setTextColor(-9342607);
        localTextView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        localTextView3.setVisibility(View.VISIBLE);
        // No text is set here, so the message view starts empty.
        localLinearLayout4.addView(localTextView3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The message band is half of i (266 px for i = 533). The message view wraps its content
        // and is centered inside the band.
        int i28 = (int) (i * 0.5D);
        localLinearLayout1.addView(localLinearLayout4, new LinearLayout.LayoutParams(j, i28));

        //分割线
        TextView text1 = new TextView(paramContext);
        LinearLayout.LayoutParams pLayoutParams1 = new LinearLayout.LayoutParams(j,1);
        text1.setLayoutParams(pLayoutParams1);
        text1.setBackgroundColor(-2236963);
        localLinearLayout1.addView(text1, new LinearLayout.LayoutParams(j, 1));

        // Button row as tall as the header: confirm (id 1342177283) and back (id 1342177284), each
        // half of j wide (432 px), separated by a 1-px strip.
        LinearLayout localLinearLayout5 = new LinearLayout(paramContext);
        localLinearLayout5.setGravity(Gravity.CENTER);
        localLinearLayout5.setBackgroundColor(-1315861);
        localLinearLayout5.setVisibility(View.VISIBLE);
        localLinearLayout5.setOrientation(LinearLayout.HORIZONTAL);
        Button localButton1 = new Button(paramContext);
        localButton1.setId(1342177283);
        localButton1.setBackgroundColor(-1315861);
        localButton1.setGravity(Gravity.CENTER);
        localButton1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        localButton1.setVisibility(View.VISIBLE);
        localButton1.setText("确认");
        localButton1.setTextColor(-9342607);
        int i36 = (int) (j * 0.5D);
        localLinearLayout5.addView(localButton1, new LinearLayout.LayoutParams(i36, i1));
        TextView localTextView4 = new TextView(paramContext);
        localTextView4.setBackgroundColor(-2236963);
        localLinearLayout5.addView(localTextView4, new LinearLayout.LayoutParams(1, i1));
        Button localButton2 = new Button(paramContext);
        localButton2.setId(1342177284);
        localButton2.setBackgroundColor(-1315861);
        localButton2.setGravity(Gravity.CENTER);
        localButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        localButton2.setVisibility(View.VISIBLE);
        localButton2.setText("返回");
        localButton2.setTextColor(-9342607);
        localLinearLayout5.addView(localButton2, new LinearLayout.LayoutParams(i36, i1));
        localLinearLayout1.addView(localLinearLayout5, new LinearLayout.LayoutParams(j, i1));
        return localLinearLayout1;
    }

    /**
     * Same structure and sizes as createLoginDialog, but every id comes from a separate range,
     * 1073741825 to 1073741829, so the two trees are told apart by id.
     */
    private static LinearLayout createRecoveryLoginDialog(Context paramContext) {
        LinearLayout localLinearLayout1 = new LinearLayout(paramContext);
        WindowManager localWindowManager = (WindowManager) paramContext
                .getSystemService(Context.WINDOW_SERVICE);
        int k = localWindowManager.getDefaultDisplay().getHeight();
        int m = localWindowManager.getDefaultDisplay().getWidth();
        int j;
        if (k>m){
            j = (int) (m * 0.8D);
        }else{
            j = (int) (k * 0.8D);
        }
        int i = (int) (j * 0.618D);
        localLinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(j, i));
        localLinearLayout1.setGravity(Gravity.CENTER);
        localLinearLayout1.setBackgroundColor(-1315861);
        localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
        localLinearLayout1.setVisibility(View.VISIBLE);
        LinearLayout localLinearLayout2 = new LinearLayout(paramContext);
        localLinearLayout2.setGravity(Gravity.CENTER);
        localLinearLayout2.setBackgroundColor(-1315861);
        localLinearLayout2.setVisibility(View.VISIBLE);
        localLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        TextView localTextView = new TextView(paramContext);
        localTextView.setId(1073741825);
        localTextView.setBackgroundColor(-1315861);
        localTextView.setPadding(20, 10, 0, 10);
        localTextView.setGravity(Gravity.CENTER);
        localTextView.setTextColor(-9342607);
        localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        localTextView.setText("登录");
        localTextView.setVisibility(View.VISIBLE);

        int k1 = (int) (j - i * 0.125D);
        int i1 = (int) (i * 0.25D);
        localLinearLayout2.addView(localTextView, new LinearLayout.LayoutParams(k1, i1));
        LinearLayout localLinearLayout3 = new LinearLayout(paramContext);
        localLinearLayout3.setGravity(Gravity.TOP);
        localLinearLayout3.setBackgroundColor(-1315861);
        localLinearLayout3.setOrientation(LinearLayout.VERTICAL);
        localLinearLayout3.setVisibility(View.VISIBLE);

        TextView localTextView2 = new TextView(paramContext);
        localTextView2.setId(1073741829);
        localTextView2.setGravity(Gravity.CENTER);
        localTextView2.setPadding(0, 0, 0, 0);
        localTextView2.setText("X");
        localTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0F);
        localTextView2.setBackgroundColor(-1315861);
        localTextView2.setTextColor(-9342607);
        int closeSize = (int) (i * 0.125D);
        localLinearLayout3.addView(localTextView2, new LinearLayout.LayoutParams(closeSize, closeSize));

        localLinearLayout2.addView(localLinearLayout3, new LinearLayout.LayoutParams(closeSize, i1));
        localLinearLayout1.addView(localLinearLayout2, new LinearLayout.LayoutParams(j, i1));

        TextView text = new TextView(paramContext);
        LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(j,1);
        text.setLayoutParams(pLayoutParams);
        text.setBackgroundColor(-2236963);
        localLinearLayout1.addView(text, new LinearLayout.LayoutParams(j, 1));

        LinearLayout localLinearLayout4 = new LinearLayout(paramContext);
        localLinearLayout4.setGravity(Gravity.CENTER);
        localLinearLayout4.setBackgroundColor(-1315861);
        localLinearLayout4.setVisibility(View.VISIBLE);
        TextView localTextView3 = new TextView(paramContext);
        localTextView3.setId(1073741826);
        localTextView3.setBackgroundColor(-1315861);
        localTextView3.setGravity(Gravity.CENTER);
        localTextView3.setTextColor(-9342607);
        localTextView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        localTextView3.setVisibility(View.VISIBLE);
        localLinearLayout4.addView(localTextView3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int i28 = (int) (i * 0.5D);
        localLinearLayout1.addView(localLinearLayout4, new LinearLayout.LayoutParams(j, i28));
        TextView text1 = new TextView(paramContext);
        LinearLayout.LayoutParams pLayoutParams1 = new LinearLayout.LayoutParams(j,1);
        text1.setLayoutParams(pLayoutParams1);
        text1.setBackgroundColor(-2236963);
        localLinearLayout1.addView(text1, new LinearLayout.LayoutParams(j, 1));
        LinearLayout localLinearLayout5 = new LinearLayout(paramContext);
        localLinearLayout5.setGravity(Gravity.CENTER);
        localLinearLayout5.setBackgroundColor(-1315861);
        localLinearLayout5.setVisibility(View.VISIBLE);
        localLinearLayout5.setOrientation(LinearLayout.HORIZONTAL);
        Button localButton1 = new Button(paramContext);
        localButton1.setId(1073741827);
        localButton1.setBackgroundColor(-1315861);
        localButton1.setGravity(Gravity.CENTER);
        localButton1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        localButton1.setVisibility(View.VISIBLE);
        localButton1.setText("确认");
        localButton1.setTextColor(-9342607);
        int i36 = (int) (j * 0.5D);
        localLinearLayout5.addView(localButton1, new LinearLayout.LayoutParams(i36, i1));
        TextView text2 = new TextView(paramContext);
        text2.setBackgroundColor(-2236963);
        localLinearLayout5.addView(text2, new LinearLayout.LayoutParams(1, i1));
        Button localButton2 = new Button(paramContext);
        localButton2.setId(1073741828);
        localButton2.setBackgroundColor(-1315861);
        localButton2.setGravity(Gravity.CENTER);
        localButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        localButton2.setVisibility(View.VISIBLE);
        localButton2.setText("返回");
        localButton2.setTextColor(-9342607);
        localLinearLayout5.addView(localButton2, new LinearLayout.LayoutParams(i36, i1));
        localLinearLayout1.addView(localLinearLayout5, new LinearLayout.LayoutParams(j, i1));
        return localLinearLayout1;
    }

    public static LinearLayout createLoginConfirmDialog(Context paramContext) {
        // Variant of the login dialog with the same sizes and ids 536870913 to 536870916. It has
        // only a confirm button, half of j wide and centered in its row, with no back button or
        // strip.
        LinearLayout localLinearLayout1 = new LinearLayout(paramContext);
        WindowManager localWindowManager = (WindowManager) paramContext
                .getSystemService(Context.WINDOW_SERVICE);

        int k = localWindowManager.getDefaultDisplay().getHeight();
        int m = localWindowManager.getDefaultDisplay().getWidth();
        int j;
        if (k>m){
            j = (int) (m * 0.8D);
        }else{
            j = (int) (k * 0.8D);
        }

        // For a 1080 x 1920 screen, j = 864 and i = 533, giving the same 133-px header, 266-px
        // message band and 133-px button row as the other dialogs.
        int i = (int) (j * 0.618D);
        localLinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(j, i));
        localLinearLayout1.setGravity(Gravity.CENTER);
        localLinearLayout1.setBackgroundColor(-1315861);
        localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
        localLinearLayout1.setVisibility(View.VISIBLE);

        LinearLayout localLinearLayout2 = new LinearLayout(paramContext);
        localLinearLayout2.setGravity(Gravity.CENTER);
        localLinearLayout2.setBackgroundColor(-1315861);
        localLinearLayout2.setVisibility(View.VISIBLE);
        localLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);

        TextView localTextView = new TextView(paramContext);
        localTextView.setId(536870913);
        localTextView.setBackgroundColor(-1315861);
        localTextView.setPadding(20, 10, 0, 10);
        localTextView.setGravity(Gravity.CENTER);
        localTextView.setTextColor(-9342607);
        localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        localTextView.setText("登录");
        localTextView.setVisibility(View.VISIBLE);
        int k1 = (int) (j - i * 0.125D);
        int i1 = (int) (i * 0.25D);
        localLinearLayout2.addView(localTextView, new LinearLayout.LayoutParams(k1, i1));

        LinearLayout localLinearLayout3 = new LinearLayout(paramContext);
        localLinearLayout3.setGravity(Gravity.TOP);
        localLinearLayout3.setBackgroundColor(-1315861);
        localLinearLayout3.setOrientation(LinearLayout.VERTICAL);
        localLinearLayout3.setVisibility(View.VISIBLE);

        TextView localTextView2 = new TextView(paramContext);
        localTextView2.setId(536870916);
        localTextView2.setGravity(Gravity.CENTER);
        localTextView2.setPadding(0, 0, 0, 0);
        localTextView2.setText("X");
        localTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0F);
        localTextView2.setBackgroundColor(-1315861);
        localTextView2.setTextColor(-9342607);
        int closeSize = (int) (i * 0.125D);
        localLinearLayout3.addView(localTextView2, new LinearLayout.LayoutParams(closeSize, closeSize));

        localLinearLayout2.addView(localLinearLayout3, new LinearLayout.LayoutParams(closeSize, i1));
        localLinearLayout1.addView(localLinearLayout2, new LinearLayout.LayoutParams(j, i1));

        TextView text = new TextView(paramContext);
        LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(j,1);
        text.setLayoutParams(pLayoutParams);
        text.setBackgroundColor(-2236963);
        localLinearLayout1.addView(text, new LinearLayout.LayoutParams(j, 1));

        LinearLayout localLinearLayout4 = new LinearLayout(paramContext);
        localLinearLayout4.setGravity(Gravity.CENTER);
        localLinearLayout4.setBackgroundColor(-1315861);
        localLinearLayout4.setVisibility(View.VISIBLE);
        TextView localTextView3 = new TextView(paramContext);
        localTextView3.setId(536870914);
        localTextView3.setBackgroundColor(-1315861);
        localTextView3.setGravity(Gravity.CENTER);
        localTextView3.setTextColor(-9342607);
        localTextView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        localTextView3.setVisibility(View.VISIBLE);
        localLinearLayout4.addView(localTextView3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int i28 = (int) (i * 0.5D);
        localLinearLayout1.addView(localLinearLayout4, new LinearLayout.LayoutParams(j, i28));

        TextView text1 = new TextView(paramContext);
        LinearLayout.LayoutParams pLayoutParams1 = new LinearLayout.LayoutParams(j,1);
        text1.setLayoutParams(pLayoutParams1);
        text1.setBackgroundColor(-2236963);
        localLinearLayout1.addView(text1, new LinearLayout.LayoutParams(j, 1));

        LinearLayout localLinearLayout5 = new LinearLayout(paramContext);
        localLinearLayout5.setGravity(Gravity.CENTER);
        localLinearLayout5.setBackgroundColor(-1315861);
        localLinearLayout5.setVisibility(View.VISIBLE);
        localLinearLayout5.setOrientation(LinearLayout.HORIZONTAL);
        Button localButton1 = new Button(paramContext);
        localButton1.setId(536870915);
        localButton1.setBackgroundColor(-1315861);
        localButton1.setGravity(Gravity.CENTER);
        localButton1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        localButton1.setVisibility(View.VISIBLE);
        localButton1.setText("确认");
        localButton1.setTextColor(-9342607);
        int i36 = (int) (j * 0.5D);
        localLinearLayout5.addView(localButton1, new LinearLayout.LayoutParams(i36, i1));
        localLinearLayout1.addView(localLinearLayout5, new LinearLayout.LayoutParams(j, i1));
        return localLinearLayout1;
    }

    //分割线
    private static TextView createDivider(Context paramContext)
    {
        // Divider: a TextView with no text whose only styling is its background color. Every size
        // it takes comes from the params it is added with: a 1-px line or strip, a 2-px PIN frame,
        // or a wider end block.
        TextView localTextView = new TextView(paramContext);
        localTextView.setBackgroundColor(-16747576);
        return localTextView;
    }

    private static LinearLayout createHorizontalRow(Context paramContext)
    {
        // Plain white horizontal row with centered children. Callers override its gravity,
        // orientation or color afterwards where a row needs something else, such as the vertical
        // keypad container.
        LinearLayout localLinearLayout = new LinearLayout(paramContext);
        localLinearLayout.setBackgroundColor(Color.WHITE);
        localLinearLayout.setGravity(Gravity.CENTER);
        localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return localLinearLayout;
    }
    
}
