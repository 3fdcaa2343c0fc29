/*
 * Hosts the dispatch form. It reads the order number, the allot text and the operation flag from
 * the launching intent, then adds one DispatchFragment built from them.
 */
package nortalix.puxiansheng.com.dispatch.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;

public class DispatchActivity extends BaseActivity {
    private String orderNumber, allot;
    private boolean isFromOperation = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.dispatch_activity);
        init();
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // If the intent lacks these extras, the two strings stay null and isFromOperation falls
        // back to false.
        orderNumber = intent.getStringExtra("orderNumber");
        allot = intent.getStringExtra("allot");
        isFromOperation = intent.getBooleanExtra("isFromOperation",false);
    }

    private void initView() {
        findViewById(R.id.dispatchBack).setOnClickListener(v -> finish());


        // After a recreation, the fragment manager restores the fragment under this tag. Returning
        // early stops a second copy being stacked on top.
        if (getSupportFragmentManager().findFragmentByTag(DispatchFragment.class.getSimpleName()) != null) {
            return;
        }
        DispatchFragment dispatchFragment = DispatchFragment.newInstance(orderNumber,allot,isFromOperation);
        if (dispatchFragment.isAdded()){
            finish();
            return;
        }

        // Using the class's simple name as the tag is what lets the lookup above find the fragment
        // again.
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent,dispatchFragment,DispatchFragment.class.getSimpleName()).commit();
    }

}
