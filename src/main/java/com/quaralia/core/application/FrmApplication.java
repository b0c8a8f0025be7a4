/*
 * Application that tracks each activity from creation to destruction, counts started activities to
 * set AppGlobals.isBackground, and registers the page script modules and plugins by class name at
 * start. logout clears the session, finishes every tracked activity and starts the login screen in
 * a new, cleared task. getInstance returns null until onCreate has run.
 */
package com.quaralia.core.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quaralia.app.util.AppGlobals;
import com.quaralia.core.util.common.AppSession;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.plugin.router.PluginRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: keeps the open screens (oldest first) and ends the session on logout.
 */
public class FrmApplication extends Application {
    private static final String LOGIN_ACTIVITY = "com.quaralia.app.mobileshield.view.BztLoginActivity";

    private static FrmApplication instance;
    /**
     * Filled and emptied by the lifecycle callbacks, in creation order.
     */
    private final List<Activity> activityList = new ArrayList<>();
    /**
     * Number of activities started and not yet stopped.
     */
    private int startedCount;

    public static FrmApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppGlobals.isBackground = ++startedCount <= 0;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: two started screens give a count of 2; stopping one gives 1, still
                // foreground, and stopping the other gives 0, background.
                AppGlobals.isBackground = --startedCount <= 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // the page script modules; by name so the framework does not depend on app classes
        registerBridge("ztb", "com.quaralia.app.restapi.ZTBEJSApi");
        registerBridge("cert", "com.quaralia.app.util.CertJsBridge");
        // the plugins, by name like the bridges: the push service (a stand-in here) and page opening
        registerPlugin("message.provider", "com.quaralia.stub.push.PushProvider");
        registerPlugin("contatc.intent", "com.quaralia.app.plugin.IntentProvider");
    }

    private void registerPlugin(String name, String className) {
        try {
            // The class needs a public no-argument constructor; a missing class, or one that
            // cannot be made, is only logged, and the app runs without that plugin.
            PluginRouter.getInstance().register(name, (PluginRouter.Provider) Class.forName(className).newInstance());
        } catch (ReflectiveOperationException e) {
            Log.w("FrmApplication", "plugin missing: " + className);
        }
    }

    private void registerBridge(String module, String className) {
        try {
            // Passing false loads the class without running its static initializer; only a missing
            // class is caught.
            JSBridge.register(module, Class.forName(className, false, getClassLoader()));
        } catch (ClassNotFoundException e) {
            Log.w("FrmApplication", "bridge module missing: " + className);
        }
    }

    /** The open activities, oldest first. */
    public List<Activity> getActivityList() {
        // A copy, so callers may finish activities while walking it; each finish later removes
        // that activity from the live list.
        return new ArrayList<>(activityList);
    }

    /** Ends the session, closes every open screen and opens the login screen. */
    public void logout(Context context) {
        AppSession.getInstance().setLogin(false);
        AppSession.getInstance().setUserInfo("");
        for (Activity activity : getActivityList()) {
            activity.finish();
        }
        Intent intent = new Intent();
        intent.setClassName(this, LOGIN_ACTIVITY);
        // NEW_TASK is needed to start an activity from the Application context, and CLEAR_TASK
        // drops anything still left in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
