/*
 * Hosts the position-adjustment screen: it sets the status bar color and layout, makes the back
 * control close the activity, and puts one AdjustPositionFragment into the fragmentContent
 * container.
 */
package nortalix.puxiansheng.com.promotion.position.adjust.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

public class AdjustPositionActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.adjust_activity);
        // init runs after setContentView because initView looks up backTX and fills
        // fragmentContent, which exist only once the layout is set.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        findViewById(R.id.backTX).setOnClickListener(view -> finish());
        // After recreation the fragment manager restores the earlier fragment under this tag, so
        // returning here avoids stacking a second copy.
        if (getSupportFragmentManager().findFragmentByTag(AdjustPositionFragment.class.getSimpleName()) != null) {
            return;
        }
        AdjustPositionFragment fragment = AdjustPositionFragment.newInstance();
        // A new fragment is added when none was restored, tagged with its simple class name.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContent, fragment, AdjustPositionFragment.class.getSimpleName())
                .commit();
    }
}
