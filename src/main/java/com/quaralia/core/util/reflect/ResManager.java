package com.quaralia.core.util.reflect;

import android.content.Context;

import com.quaralia.core.application.AppContextHolder;

public class ResManager {

    /** The id of the app's string resource of that name, 0 when there is none. */
    public static int getStringInt(String name) {
        Context context = AppContextHolder.get();
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
