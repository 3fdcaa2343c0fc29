/*
 * Holds one Context in a static field, set by init, so both show overloads can raise a toast from
 * anywhere without their own Context; init must run before any show call.
 */
package nortalix.puxiansheng.com.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class Toaster {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context context) {
        Toaster.context = context;
    }

    public static void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg, int time) {
        Toast.makeText(context, msg, time).show();
    }
}
