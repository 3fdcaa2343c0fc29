/*
 * Hosts the password-reset screen: it sets a white status bar with text style 0, inflates the
 * container layout and places a single ResetPasswordFragment in rootContainer.
 */
package nortalix.puxiansheng.com.sign.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.V2BaseActivity;

public class ResetPasswordActivity extends V2BaseActivity {

    ResetPasswordFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextStyle(0);
        setStatusBarColorByRes(R.color.white);
        setContentView(R.layout.sign_reset_activity);
        // The fragment is looked up by its class-name tag first. A recreated activity, whose
        // fragment manager has already restored the fragment, therefore returns early instead of
        // adding a second copy.
        fragment = (ResetPasswordFragment) getSupportFragmentManager()
                .findFragmentByTag(ResetPasswordFragment.class.getSimpleName());
        if (fragment != null) {
            return;
        }
        fragment = ResetPasswordFragment.newInstance();
        if (fragment.isAdded()){
            finish();
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.rootContainer,fragment,ResetPasswordFragment.class.getSimpleName())
                .commit();
    }

}
