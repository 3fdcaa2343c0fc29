// Stand-in for Tinker's TinkerLog (com.tencent.tinker.lib.util), not served here: the calls Bugly's Beta.installTinker makes, to logcat.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    public static void e(String tag, String format, Object... params) {
        Log.e(tag, message(format, params));
    }

    public static void w(String tag, String format, Object... params) {
        Log.w(tag, message(format, params));
    }

    public static void i(String tag, String format, Object... params) {
        Log.i(tag, message(format, params));
    }

    private static String message(String format, Object... params) {
        return params == null || params.length == 0 ? format : String.format(format, params);
    }
}
