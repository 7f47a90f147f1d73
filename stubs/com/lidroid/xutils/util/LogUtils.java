// Part of the small xUtils replacement (see HttpUtils): logs to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {
    public static void e(String message, Throwable error) {
        Log.e("xUtils", message, error);
    }
}
