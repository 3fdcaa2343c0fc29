/*
 * Hosts OrdersOfResPoolFragment in the root container, adding it only when the fragment manager
 * has not already restored one under the class's simple name.
 */
package nortalix.puxiansheng.com.order.resource.list.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

public class OrdersOfResPoolActivity extends BaseActivity {

    OrdersOfResPoolFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.order_list_activity);

        init();
    }

    private void init() {
        // The lookup and the add use the same tag, so the two must stay in step for a restored
        // fragment to be found after recreation.
        fragment = (OrdersOfResPoolFragment) getSupportFragmentManager()
                .findFragmentByTag(OrdersOfResPoolFragment.class.getSimpleName());
        // A fragment restored by the fragment manager is reused as is.
        if (fragment != null) {
            return;
        }
        fragment = OrdersOfResPoolFragment.newInstance();
        if (fragment.isAdded()) {
            finish();
            return;
        }
        // commit() is asynchronous, so the fragment attaches after this method returns.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rootContainer, fragment, OrdersOfResPoolFragment.class.getSimpleName()).commit();
    }
}
