package com.allavik.app1111.Util;

import android.util.Log;

/**
 * The app's logging, over android.util.Log; one-argument calls log under the tag "tag".
 */
public class AppLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String message) {
        // Always uses the fixed tag "tag", so filter on that to see these messages.
        Log.d("tag", message);
    }

    public static void info(String message) {
        Log.i("tag", message);
    }
}
