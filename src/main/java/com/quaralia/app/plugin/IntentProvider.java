package com.quaralia.app.plugin;

import android.content.Context;
import android.content.Intent;

import com.quaralia.app.mobileshield.view.BztEditPasswordActivity;
import com.quaralia.app.mobileshield.view.BztNoPasswordEditActivity;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.plugin.router.PluginRouter;

import java.util.Map;

/**
 * 插件 contatc.intent：openPage 打开 activity 参数所指的页面（ChangePwd：未设置密码时设置，否则修改登录密码）
 */
public class IntentProvider implements PluginRouter.Provider {
    @Override
    public void invoke(Context context, String action, Map<String, String> params, ResponseCallback callback) {
        String page = params == null ? null : params.get("activity");
        if (!"openPage".equals(action) || !"ChangePwd".equals(page)) {
            if (callback != null) {
                callback.onFailure(-1, "cannot " + action + " " + page, null);
            }
            return;
        }
        boolean noPassword = "0".equals(AppSession.getInstance().getUserInfo().optString("issetpwd"));
        context.startActivity(new Intent(context, noPassword ? BztNoPasswordEditActivity.class : BztEditPasswordActivity.class));
        if (callback != null) {
            callback.onResponse(null);
        }
    }
}
