package nortalix.puxiansheng.com.widget;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.base.AppConfig;

/**
 * Logs only while AppConfig.isDebug is set. Levels outside 0 to 2 are dropped without output.
 */
public class Logger {
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_WARNING = 1;
    public static final int LEVEL_ERROR = 2;

    /**
     * logger error message.
     * @param msg log message.
     */
    public static void print(String msg) {
        print(msg, LEVEL_ERROR, null);
    }

    /**
     * @param msg log message.
     * @param lvl log level.
     */
    public static void print(String msg, int lvl) {
        print(msg, lvl, null);
    }

    /**
     * @param msg log message.
     * @param lvl log level.
     * @param tag log status tag.
     */
    public static void print(String msg, int lvl, @Nullable String tag) {
        // With debug off, msg is discarded and a fixed notice is logged at error level on every
        // call.
        if (AppConfig.isDebug) {
            switch (lvl) {
                case LEVEL_DEBUG:
                    Log.d(TextUtils.isEmpty(tag) ? "LOG_DEBUG" : tag, msg);
                    break;
                case LEVEL_WARNING:
                    Log.w(TextUtils.isEmpty(tag) ? "LOG_WARNING" : tag, msg);
                    break;
                case LEVEL_ERROR:
                    if (TextUtils.isEmpty(tag)) {
                        tag = "LOG_ERROR";
                    }
                    // Long messages are split into chunks that fit the log line limit
                    int maxLength = 2001 - tag.length();
                    while (msg.length() > maxLength) {
                        String logContent = msg.substring(0, maxLength);
                        msg = msg.substring(maxLength);
                        Log.e(tag, logContent);
                    }
                    Log.e(tag, msg);
                    break;
            }
        } else {
            Log.e("LOG_STATUS", "logger is disable.");
        }
    }
}
