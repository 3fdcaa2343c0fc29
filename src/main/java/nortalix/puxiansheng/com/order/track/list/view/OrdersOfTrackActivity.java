/*
 * Shows one of two track fragments in rootContainer, picked by the "from" intent extra. "Orders"
 * gives the orders fragment, and any other value, including a missing extra, gives the operation
 * fragment. Setup runs only on first creation, because on recreation the fragment manager restores
 * the fragment that was added before.
 */
package nortalix.puxiansheng.com.order.track.list.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

public class OrdersOfTrackActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.order_list_activity);
        // Skipping init when state is restored keeps a second copy of the fragment from being
        // stacked over the restored one.
        if (savedInstanceState == null) {
            init();
        }
    }

    private void init() {
        String from = getIntent().getStringExtra("from");
        // The constant goes first so that a null extra falls to the else branch rather than
        // throwing.
        if ("Orders".equals(from)){
            V2OrdersOfTrackFragment ordersOfTrackFragment = V2OrdersOfTrackFragment.newInstance();
            if (ordersOfTrackFragment.isAdded()) {
                finish();
                return;
            }
            // Tagging the fragment with its simple class name lets the fragment manager find it by
            // tag later.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rootContainer, ordersOfTrackFragment, V2OrdersOfTrackFragment.class.getSimpleName())
                    .commit();
        }else {
            V2OperationOfTrackFragment operationOfTrackFragment = V2OperationOfTrackFragment.newInstance();
            if (operationOfTrackFragment.isAdded()) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rootContainer, operationOfTrackFragment, V2OperationOfTrackFragment.class.getSimpleName())
                    .commit();
        }

    }
}
