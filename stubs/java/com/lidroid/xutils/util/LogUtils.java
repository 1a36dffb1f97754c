/* Stand-in for xUtils 2's LogUtils: debug logging through android.util.Log. */
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "xUtils";

    private LogUtils() {
    }

    public static void d(String content) {
        // One fixed tag; xUtils builds the tag from the calling class and method.
        Log.d(TAG, String.valueOf(content));
    }
}
