/*
 * Hosts the promotion application screen. It tints the status bar, sets the layout, wires the back
 * button to finish and places one PromotionApplicationFragment in the fragmentContent container.
 */
package nortalix.puxiansheng.com.promotion.agent.apply.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

public class PromotionApplicationActivity extends BaseActivity {

    PromotionApplicationFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.promotion_application_activity);
        init();
    }

    private void init(){
        findViewById(R.id.back).setOnClickListener(v ->  finish());
        // After recreation the fragment manager restores the fragment under its tag, so the
        // existing one is reused instead of a second being added on top.
        fragment = (PromotionApplicationFragment) getSupportFragmentManager()
                .findFragmentByTag(PromotionApplicationFragment.class.getSimpleName());
        if(fragment != null) {
            return;
        }
        fragment = PromotionApplicationFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragmentContent,fragment, PromotionApplicationFragment.class.getSimpleName())
                .commit();
    }
}
