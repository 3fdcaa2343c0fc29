package nortalix.puxiansheng.com.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nortalix.puxiansheng.com.sign.view.SignActivity;
import nortalix.puxiansheng.com.v2.http.RetrofitServiceManager;

/**
 * Registered by every BaseActivity. EXIT_APP finishes all activities; LAUNCH_SIGN (token
 * expired) also ends the session and opens the sign-in screen.
 */
public class BroadcastApp extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConfig.BROAD_CAST_LAUNCH_SIGN.equals(intent.getAction())) {
            // Every open activity receives the broadcast; the first one handles it.
            if (!AppConfig.isIsSignIn()) return;
            AppConfig.releseInfo();
            RetrofitServiceManager.getInstance().release();
            Intent sign = new Intent(context, SignActivity.class);
            sign.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sign);
        }
        ActivityManager.getInstance().finshAllActivity();
    }
}
