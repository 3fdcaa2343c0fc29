/*
 * Hosts the future-task form: it reads an order number, shop title and optional task from the
 * intent and adds a FutureTaskFragment built from them to fragmentContent. No task means a new
 * future task; a task changes the title and builds the fragment to edit it. initData runs before
 * initView because the branch depends on the task field.
 */
package nortalix.puxiansheng.com.task.view.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseActivity;
import nortalix.puxiansheng.com.entity.Task;

public class FutureTaskActivity extends BaseActivity {

  private String orderNumber;
  private String shopTitle;
  private Task task;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarColorByRes(R.color.mainSubjectColor);
    setContentView(R.layout.task_activity_future);
    initData();
    initView();
  }

  private void initData() {
    final Intent intent = getIntent();
    if (null != intent) {
      orderNumber = intent.getStringExtra("orderNumber");
      shopTitle = intent.getStringExtra("shopTitle");
      // Null when the launcher passed no task, which is the create case.
      task = intent.getParcelableExtra("task");
    }
  }

  private void initView() {
    findViewById(R.id.backFollowLast).setOnClickListener(v -> finish());
    if (null == task) {
      // On recreation the fragment manager has already restored the tagged fragment, so adding
      // again would stack a second form.
      if (getSupportFragmentManager().findFragmentByTag(FutureTaskFragment.class.getSimpleName()) != null) {
        return;
      }
      FutureTaskFragment fragment = FutureTaskFragment.newInstance(orderNumber, shopTitle);
      if (fragment.isAdded()) {
        finish();
        return;
      }
      getSupportFragmentManager().beginTransaction()
        .add(R.id.fragmentContent, fragment, FutureTaskFragment.class.getSimpleName())
        .commit();
    } else {
      ((TextView) findViewById(R.id.titleTextView)).setText("修改跟进任务");
      if (getSupportFragmentManager().findFragmentByTag(FutureTaskFragment.class.getSimpleName()) != null) {
        return;
      }
      FutureTaskFragment fragment = FutureTaskFragment.newInstance(task, orderNumber, shopTitle);
      if (fragment.isAdded()) {
        finish();
        return;
      }
      getSupportFragmentManager().beginTransaction()
        .add(R.id.fragmentContent, fragment, FutureTaskFragment.class.getSimpleName())
        .commit();
    }
  }
}
