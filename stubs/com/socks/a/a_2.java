// Stand-in for the log library that smrzlib calls as com.socks.a.a_2.a(tag, msg) (no registry
// serves it): writes the message to the Android log.
package com.socks.a;

import android.util.Log;

public class a_2 {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
