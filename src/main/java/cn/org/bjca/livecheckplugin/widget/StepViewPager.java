package cn.org.bjca.livecheckplugin.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * The pages of the face check steps. Only the code turns the pages, so swiping is ignored.
 */
public class StepViewPager extends ViewPager {

    public StepViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
