package com.quaralia.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quaralia.core.config.PrefsUtil;

import java.util.concurrent.Callable;

import appserver.AppServer;
import welnevex.smrzlib.Api;

/** Starts the server stand-in for a test and waits for the app's asynchronous answers. */
public final class TestSupport {
    private TestSupport() {
    }

    /** A fresh server on a free port of this machine, with the app's settings pointed at it. */
    public static AppServer startServer() throws java.io.IOException {
        AppServer server = AppServer.start(0);
        pointAt("http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    public static void pointAt(String base) {
        PrefsUtil.set("server_url", base + "rest/");
        Api.baseUrl = base;
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that x starts, waited for; a permission request started before it is passed over. */
    public static Intent nextStarted(Activity x) {
        Intent[] i = new Intent[1];
        await(() -> (i[0] = shadowOf(x).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i[0].getAction()));
        return i[0];
    }
}
