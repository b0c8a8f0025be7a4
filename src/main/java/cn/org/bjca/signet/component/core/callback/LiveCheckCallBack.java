package cn.org.bjca.signet.component.core.callback;

import android.app.Activity;

import cn.org.bjca.signet.component.core.bean.results.LiveCheckResult;

/**
 * Asks for a face check from activity with actionCount actions and hears its outcome.
 */
public abstract class LiveCheckCallBack {
    private final Activity activity;
    private final int actionCount;

    public LiveCheckCallBack(Activity activity, int actionCount) {
        this.activity = activity;
        this.actionCount = actionCount;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getActionCount() {
        return actionCount;
    }

    public abstract void onLiveCheckResult(LiveCheckResult result);
}
