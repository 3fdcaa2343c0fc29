/*
 * Hosts the invite record screen: it sets the status bar colour and layout, then adds the fragment
 * returned by V2InviteFragment.getInstance into rootView.
 */
package nortalix.puxiansheng.com.mine.qr.view;

import android.os.Bundle;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

public class InviteActivity extends BaseActivity {

    private V2InviteFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.invite_record_activity);
        init();
    }

    private void init() {
        fragment = V2InviteFragment.getInstance();
        // A fragment that is already added cannot be added to another manager, so in that case the
        // activity closes instead of committing.
        if (fragment.isAdded()) {
            finish();
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.rootView, fragment, V2InviteFragment.class.getSimpleName())
                .commit();
    }
}
