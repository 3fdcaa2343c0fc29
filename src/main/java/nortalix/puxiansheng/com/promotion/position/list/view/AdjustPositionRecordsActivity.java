/*
 * Hosts the record list screen: it colors the status bar, inflates the screen layout, wires the
 * back and create buttons, and places the list fragment in the content container. The create
 * button opens the adjustment form as a new activity on top of this one.
 */
package nortalix.puxiansheng.com.promotion.position.list.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.promotion.position.adjust.view.AdjustPositionActivity;

public class AdjustPositionRecordsActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.position_records_activity);
        init();
    }

    private void init() {
        // Back simply closes this screen.
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.create).setOnClickListener(v -> {
            Intent intent = new Intent(this, AdjustPositionActivity.class);
            startActivity(intent);
        });
        AdjustPositionRecordsFragment fragment = AdjustPositionRecordsFragment.newInstance();
        if (fragment.isAdded()) {
            this.finish();
        } else if (getSupportFragmentManager()
                .findFragmentByTag(AdjustPositionRecordsFragment.class.getSimpleName()) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragmentContent, fragment, AdjustPositionRecordsFragment.class.getSimpleName())
                    .commit();
        }
    }
}
