/*
 * Hosts the promotion list screen: it sets the status bar colour and layout, makes the back button
 * close the activity, and attaches a PromotionFragment to the container, tagged with its class
 * name.
 */
package nortalix.puxiansheng.com.promotion.agent.list.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

/**
 * Agent promotion page
 */
public class PromotionActivity extends BaseActivity {

    PromotionFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.promotion_activity);
        init();
    }

    private void init(){
        findViewById(R.id.back).setOnClickListener(v->finish());
        // After recreation the fragment manager has already restored the fragment under this tag,
        // so reusing it avoids adding a second copy.
        fragment = (PromotionFragment) getSupportFragmentManager().findFragmentByTag(PromotionFragment.class.getSimpleName());
        if (fragment != null){
            return;
        }
        fragment = PromotionFragment.newInstance();
        if (fragment.isAdded()){
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container,fragment, PromotionFragment.class.getSimpleName()).commit();
    }
}
