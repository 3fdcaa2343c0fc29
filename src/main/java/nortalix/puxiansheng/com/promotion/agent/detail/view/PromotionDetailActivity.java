/*
 * Shows the promotion detail screen: it reads a promotion id from the launching intent, attaches a
 * PromotionDetailFragment for that id with the fragment's class name as tag, and closes with a
 * toast when no id was passed.
 */
package nortalix.puxiansheng.com.promotion.agent.detail.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.widget.Toaster;

public class PromotionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.promotion_detail_activity);
        init();
    }

    private void init() {
        View title = findViewById(R.id.title);
        title.setOnClickListener(v -> finish());

        // -1 is the default when the "id" extra is absent, so a real id of -1 is also treated as
        // missing.
        long id = getIntent().getLongExtra("id", -1);
        if (id != -1) {
            // Looking the fragment up by tag first picks up one the manager already holds, such as
            // after recreation, so no second copy is added.
            fragment = (PromotionDetailFragment) getSupportFragmentManager()
                    .findFragmentByTag(PromotionDetailFragment.class.getSimpleName());
            if (fragment == null)
                fragment = PromotionDetailFragment.newInstance(id);
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent,
                        fragment, PromotionDetailFragment.class.getSimpleName()).commit();
            }
        } else {
            Toaster.show("无法获取正确的ID。");
            finish();
        }
    }

    PromotionDetailFragment fragment;
}
