/*
 * Hosts the follow-up task form: it reads an order number, shop title, optional task and
 * isFromOperation flag from the launching intent, then adds a FollowTaskFragment built from them
 * to the fragmentContent container. With no task the fragment opens for a new record; with a task
 * the title is changed and the fragment is built to edit it. initData must run before initView,
 * because initView picks its branch from the task field that initData fills.
 */
package nortalix.puxiansheng.com.task.view.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.Task;

public class FollowTaskActivity extends BaseActivity {

    private String orderNumber;
    private String shopTitle;
    private Task task;
    /**
     * Stays false when the intent is null or has no such extra; the fragment uses it to choose
     * between the operation and transfer presenter calls.
     */
    private boolean isFromOperation=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorByRes(R.color.mainSubjectColor);
        setContentView(R.layout.task_activity_follow);
        initData();
        initView();
    }

    private void initData() {
        final Intent intent = getIntent();
        if (null != intent) {
            orderNumber = intent.getStringExtra("orderNumber");
            shopTitle = intent.getStringExtra("shopTitle");
            // Null when the launcher passed no task, which sends initView down the create branch.
            task = intent.getParcelableExtra("task");
            isFromOperation=intent.getBooleanExtra("isFromOperation",false);
        }
    }

    private void initView() {
        findViewById(R.id.backFollowLast).setOnClickListener(v -> finish());
        if (null == task) {
            // After recreation, for example on rotation, the fragment manager has already restored
            // the tagged fragment, so adding another would put a second form on screen.
            if (getSupportFragmentManager().findFragmentByTag(FollowTaskFragment.class.getSimpleName()) != null) {
                return;
            }
            FollowTaskFragment fragment = FollowTaskFragment.newInstance(orderNumber, shopTitle,isFromOperation);
            if (fragment.isAdded()) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().
                    add(R.id.fragmentContent, fragment, FollowTaskFragment.class.getSimpleName()).
                    commit();
        } else {
            ((TextView) findViewById(R.id.titleTextView)).setText("修改跟进任务");
            if (getSupportFragmentManager().findFragmentByTag(FollowTaskFragment.class.getSimpleName()) != null) {
                return;
            }
            FollowTaskFragment fragment =
                    FollowTaskFragment.newInstance(task, orderNumber, shopTitle,isFromOperation);
            if (fragment.isAdded()) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().
                    add(R.id.fragmentContent, fragment, FollowTaskFragment.class.getSimpleName()).
                    commit();
        }
    }
}
