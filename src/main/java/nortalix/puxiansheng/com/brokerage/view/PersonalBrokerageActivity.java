/*
 * Hosts PersonalBrokerageFragment in R.id.container, tagged with the fragment's simple class name.
 */
package nortalix.puxiansheng.com.brokerage.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

public class PersonalBrokerageActivity extends BaseActivity {
    PersonalBrokerageFragment fragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.brokerage_personal_activity);
        init();
    }

    private void init() {
        fragment = PersonalBrokerageFragment.newInstance();
        // The shared instance may already be attached elsewhere; if so, this activity finishes
        // rather than adding it again.
        if (fragment.isAdded()) {
            finish(); return;
        }
        // A fragment already registered under the tag, such as one restored after recreation,
        // stays in place and no second copy is added.
        if (getSupportFragmentManager().findFragmentByTag(PersonalBrokerageFragment.class.getSimpleName()) != null) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, PersonalBrokerageFragment.newInstance(), PersonalBrokerageFragment.class.getSimpleName())
                .commit();
    }
}
