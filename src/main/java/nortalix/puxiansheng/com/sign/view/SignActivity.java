/*
 * Entry screen for signing in. If AppConfig reports a signed-in session, it goes straight to
 * HomeActivity and finishes. Otherwise it shows V2SignInFragment in rootContainer and asks for the
 * storage, audio and foreground-service permissions.
 */
package nortalix.puxiansheng.com.sign.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.List;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.base.PermissionCallback;
import nortalix.puxiansheng.com.home.view.HomeActivity;
import nortalix.puxiansheng.com.widget.Logger;

public class SignActivity extends BaseActivity {

    /**
     * All four are requested together on each onCreate that reaches the sign-in path. The early
     * return for a signed-in session skips the request.
     */
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.FOREGROUND_SERVICE
    };

    /**
     * Both outcomes are ignored, so sign-in goes on whether or not the permissions are granted.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {

        }

        @Override
        public void onDenied(List<String> permissions) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextStyle(0);
        setStatusBarColorByRes(R.color.white);
        setContentView(R.layout.sign_activity);
        if (AppConfig.isIsSignIn()){
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        V2SignInFragment fragment = V2SignInFragment.newInstance();
        if (fragment.isAdded()) {
            finish();
            Logger.print("old add fragment is true");
            return;
        }
        // The tag check stops a restored fragment from being joined by a second copy when the
        // activity is recreated.
        if (getSupportFragmentManager().findFragmentByTag(V2SignInFragment.class.getSimpleName()) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.rootContainer, fragment, V2SignInFragment.class.getSimpleName()).commit();
        }
        requestPermission(permissions,permissionCallback);
    }
}
