/*
 * Plugin provider that handles only the action openPage with activity ChangePwd, starting the
 * password screen that MineFragment picks; anything else, null params included, reports failure
 * code -1 with a message naming the action and page.
 */
package com.quaralia.app.plugin;

import android.content.Context;

import com.quaralia.app.view.MineFragment;
import com.quaralia.core.net.ResponseCallback;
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
        // The callback, when one is given, hears success with null data only after the activity
        // was started.
        context.startActivity(MineFragment.passwordScreen(context));
        if (callback != null) {
            callback.onResponse(null);
        }
    }
}
