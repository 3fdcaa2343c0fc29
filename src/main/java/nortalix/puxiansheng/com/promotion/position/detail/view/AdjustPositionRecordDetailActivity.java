/*
 * Shows the details of one position-adjustment record. It reads the Parcelable "record" from the
 * launching intent's extras, builds an AdjustPositionRecordDetailFragment from it, and adds that
 * fragment to fragmentContent unless one with the same tag already exists.
 */
package nortalix.puxiansheng.com.promotion.position.detail.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.promotion.AdjustPositionRecord;

public class AdjustPositionRecordDetailActivity extends BaseActivity {
    private AdjustPositionRecord record;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.adjust_detail_activity);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // initData must run first because initView builds the fragment from record; without extras
        // record stays null and the fragment shows no data.
        initData();
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        findViewById(R.id.backTX).setOnClickListener(view -> finish());
        if (getSupportFragmentManager().findFragmentByTag(AdjustPositionRecordDetailFragment.class.getSimpleName()) != null) {
            return;
        }
        AdjustPositionRecordDetailFragment fragment = AdjustPositionRecordDetailFragment.newInstance(record);
        if (fragment.isAdded()) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContent, fragment, AdjustPositionRecordDetailFragment.class.getSimpleName())
                .commit();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key must match the one the caller used when it put the record into the intent
            // extras.
            record = bundle.getParcelable("record");
        }
    }


}
