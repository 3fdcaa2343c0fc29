/*
 * Hosts the audit screen for one promotion: it reads the Promotion parcelable passed as the
 * promotion extra, makes the back button close the activity, and attaches an
 * AuditPromotionFragment built from it.
 */
package nortalix.puxiansheng.com.promotion.audit.audit.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.promotion.Promotion;

/**
 * Audit promotion page
 */
public class AuditPromotionActivity extends BaseActivity {

    private Promotion promotion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.audit_promotion_activity);
        init();
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // promotion stays null when the intent carries no extras, and that null is passed on
            // to the fragment.
            promotion = bundle.getParcelable("promotion");
        }
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        AuditPromotionFragment fragment = AuditPromotionFragment.newInstance(promotion);
        // A fragment restored under this tag after recreation is kept, and the instance just built
        // is discarded unused.
        if (getSupportFragmentManager().findFragmentByTag(AuditPromotionFragment.class.getSimpleName()) != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent, fragment, AuditPromotionFragment.class.getSimpleName()).commit();
    }
}
