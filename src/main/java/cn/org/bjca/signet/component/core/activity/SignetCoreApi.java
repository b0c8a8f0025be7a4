/*
 * Starts a face check through the shared LiveConfig fields and turns its outcome into a
 * LiveCheckResult for the caller. The action pool and count are set first, then both listeners,
 * and only then is LiveActivity started. These are statics, so a second call replaces the
 * listeners of the first.
 */
package cn.org.bjca.signet.component.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import cn.org.bjca.livecheckplugin.LiveConfig;
import cn.org.bjca.livecheckplugin.ui.LiveActivity;
import cn.org.bjca.signet.component.core.bean.results.LiveCheckResult;
import cn.org.bjca.signet.component.core.callback.LiveCheckCallBack;

public class SignetCoreApi {
    /**
     * Result codes that useCoreFunc puts into LiveCheckResult.errCode.
     */
    public static final String SUCCESS = "0x00000000";
    public static final String CANCEL = "-2";
    public static final String VERIFY_FAIL = "6";

    /**
     * Opens the face check from the callback's activity and hands its outcome back: the verified
     * best face on success, the cancel (or failure) code and message otherwise.
     */
    public static void useCoreFunc(final LiveCheckCallBack callBack) {
        // Each call resets the pool, so changes to the shared list from an earlier run do not
        // carry over.
        LiveConfig.actionList = new ArrayList<Integer>(Arrays.asList(1000, 1001, 1004, 1005));
        // The count is clamped to 1 to 4: a request for 0 gives 1, and a request for 7 gives 4.
        LiveConfig.actionCount = Math.max(1, Math.min(callBack.getActionCount(), LiveConfig.actionList.size()));
        LiveConfig.liveResultListener = new LiveConfig.LiveResultListener() {
            @Override
            public void onLiveResult(byte[] bestFace, boolean verified) {
                if (verified && bestFace != null) {
                    // NO_WRAP keeps the Base64 text on one line.
                    callBack.onLiveCheckResult(new LiveCheckResult(SUCCESS, "成功",
                            Base64.encodeToString(bestFace, Base64.NO_WRAP)));
                } else {
                    callBack.onLiveCheckResult(new LiveCheckResult(VERIFY_FAIL, "抱歉,人脸验证失败!", null));
                }
            }
        };
        LiveConfig.pluginCallback = new LiveConfig.PluginCallback() {
            @Override
            public void sendResult(JSONObject result) {
                // A null result means the user cancelled. Any other result passes its errcode and
                // errmsg through, and optString gives empty strings for missing keys.
                if (result == null) {
                    callBack.onLiveCheckResult(new LiveCheckResult(CANCEL, "用户取消操作", null));
                } else {
                    callBack.onLiveCheckResult(new LiveCheckResult(result.optString("errcode"),
                            result.optString("errmsg"), null));
                }
            }
        };
        Activity activity = callBack.getActivity();
        // This must come after the listeners are set, because LiveActivity reports through them.
        activity.startActivity(new Intent(activity, LiveActivity.class));
    }
}
