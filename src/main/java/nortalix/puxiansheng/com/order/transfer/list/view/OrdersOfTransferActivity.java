/*
 * Hosts one of three list fragments in rootContainer, chosen by the "from" intent extra: "Orders",
 * "Operation" or "findshop". Any other value, or a missing extra, leaves the container empty. Each
 * onCreate, including after recreation, also posts false on the IS_HOME_START event channel.
 */
package nortalix.puxiansheng.com.order.transfer.list.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jeremyliao.liveeventbus.LiveEventBus;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.findshop.FindshopListFragment;

public class OrdersOfTransferActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.order_list_activity);
        // Fragments are added only on first creation. After a recreation the fragment manager
        // restores the earlier fragment itself, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            init();
        }
        // This runs on every onCreate, so IS_HOME_START subscribers receive false whenever this
        // screen is created or recreated.
        LiveEventBus.get().with("IS_HOME_START", Boolean.class).post(false);
    }


    private void init() {
        String from = getIntent().getStringExtra("from");
        if ("Orders".equals(from)) {
            OrdersOfTransferFragment fragment = OrdersOfTransferFragment.newInstance();
            //添加前先进行判断是否已经添加了，防止数值复用，重叠
            if (fragment.isAdded()) {
                finish();
            } else {
                // The tag is the fragment's simple class name, so the fragment can later be found
                // with findFragmentByTag.
                getSupportFragmentManager().beginTransaction().add(R.id.rootContainer, fragment, OrdersOfTransferFragment.class.getSimpleName()).commit();
            }
        } else if ("Operation".equals(from)) {
            // The Operation fragment is obtained through its Kotlin companion object.
            OperationOfTransferFragment fragment = OperationOfTransferFragment.Companion.newInstance();
            //添加前先进行判断是否已经添加了，防止数值复用，重叠
            if (fragment != null && fragment.isAdded()) {
                finish();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.rootContainer, fragment, OperationOfTransferFragment.class.getSimpleName()).commit();
            }
        }
        else if ("findshop".equals(from)) {
            FindshopListFragment fragment = FindshopListFragment.newInstance();
            //添加前先进行判断是否已经添加了，防止数值复用，重叠
            if (fragment != null && fragment.isAdded()) {
                finish();
            } else {
                // The commit is asynchronous, so the fragment is attached after onCreate returns,
                // not immediately.
                getSupportFragmentManager().beginTransaction().add(R.id.rootContainer, fragment, FindshopListFragment.class.getSimpleName()).commit();
            }
        }
    }

}
