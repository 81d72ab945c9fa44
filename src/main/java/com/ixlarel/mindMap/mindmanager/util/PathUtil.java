package com.ixlaRel.mindMap.mindmanager.util;

import android.content.Context;

public class PathUtil {

    /** Root folder of the saved pictures: the app's external cache folder. */
    public static String getRootPath(Context context) {
        return context.getExternalCacheDir().getAbsolutePath();
    }
}
