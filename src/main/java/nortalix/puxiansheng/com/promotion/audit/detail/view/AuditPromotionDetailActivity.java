/*
 * Shows the audit detail of one promotion that arrives in the launching intent's extras under the
 * key "promotion". It does this by hosting an AuditPromotionDetailFragment built from that
 * promotion. onCreate sets the status bar colour and the layout, then runs init. init reads the
 * extras first, so the fragment receives the parcel, and then wires the back button and attaches
 * the fragment.
 */
package nortalix.puxiansheng.com.promotion.audit.detail.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.promotion.Promotion;

public class AuditPromotionDetailActivity extends BaseActivity {
    private Promotion promotion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.audit_promotion_detail_activity);
        init();
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            promotion = bundle.getParcelable("promotion");
        }
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> finish());
        AuditPromotionDetailFragment fragment = AuditPromotionDetailFragment.newInstance(promotion);
        // After a recreation the fragment manager already holds the tagged fragment, and adding
        // again would stack a second copy, so the instance built just above is dropped.
        if (getSupportFragmentManager().findFragmentByTag(AuditPromotionDetailFragment.class.getSimpleName()) != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent, fragment, AuditPromotionDetailFragment.class.getSimpleName()).commit();
    }
}
