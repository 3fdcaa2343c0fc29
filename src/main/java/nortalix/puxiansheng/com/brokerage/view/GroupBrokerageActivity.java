/*
 * Hosts GroupBrokerageFragment in R.id.container under a tag equal to the fragment's simple class
 * name.
 */
package nortalix.puxiansheng.com.brokerage.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

public class GroupBrokerageActivity extends BaseActivity {
    private GroupBrokerageFragment fragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.brokerage_group_activity);
        init();
    }

    private void init() {
        fragment = (GroupBrokerageFragment) getSupportFragmentManager()
                .findFragmentByTag(GroupBrokerageFragment.class.getSimpleName());
        // A fragment already found under the tag, such as one restored after recreation, is reused
        // and nothing new is added.
        if (fragment != null) {
            return;
        }
        fragment = GroupBrokerageFragment.newInstance();
        // newInstance returns a shared static instance, which may already be attached to another
        // activity; in that case this screen closes instead of adding the fragment twice.
        if (fragment.isAdded()) {
            finish(); return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment, GroupBrokerageFragment.class.getSimpleName())
                .commit();
    }
}
