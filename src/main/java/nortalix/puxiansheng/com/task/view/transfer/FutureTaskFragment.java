/*
 * Form for scheduling a future follow-up on an order or editing one: the user picks a date and
 * enters content, both are required, and the fields go as a string map to TransferTaskPresenter.
 * onCreate reads the arguments and registers a presenter as a lifecycle observer, and submit does
 * nothing until setPresenter has stored one. With a task, setPreviewData copies its order number
 * and date into the fields, so an edit can be submitted without picking a new date. The presenter
 * callbacks close the loading dialog, and only a create with code 0 sets isInsert, which makes the
 * dialog's onFinish close the activity.
 */
package nortalix.puxiansheng.com.task.view.transfer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.Task;
import nortalix.puxiansheng.com.task.TransferTaskContract;
import nortalix.puxiansheng.com.task.TransferTaskPresenter;
import nortalix.puxiansheng.com.widget.SimpleTextWatcher;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;

public class FutureTaskFragment extends BaseFragment
  implements TransferTaskContract.ITrackingTaskView<TransferTaskPresenter> {

  private String orderNumber;
  private String shopTitle;
  /**
   * Empty until a date is picked or preview data is loaded; submit refuses an empty value.
   */
  private String futureTrackingDate = "";
  /**
   * Reused for every submit and cleared first, so an earlier id or content key does not carry
   * over.
   */
  private Map<String, String>   params;
  private TransferTaskPresenter presenter;
  /**
   * Only onCreateTrackingTask sets this, so after an update it keeps its earlier value: false
   * unless a create succeeded first.
   */
  private boolean isInsert = false;
  private Task task;

  /**
   * Create-mode factory; with no task stored, onCreate reads a null task and submit calls
   * createTransferFutureTask.
   */
  public static FutureTaskFragment newInstance(String orderNumber, String shopTitle) {
    FutureTaskFragment fragment = new FutureTaskFragment();
    Bundle args = new Bundle();
    args.putString("orderNumber", orderNumber);
    args.putString("shopTitle", shopTitle);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Edit-mode factory; the task is stored under "task", and onCreate reads it back to switch the
   * form into edit mode.
   */
  public static FutureTaskFragment newInstance(Task task, String orderNumber, String shopTitle) {
    FutureTaskFragment fragment = new FutureTaskFragment();
    Bundle args = new Bundle();
    args.putString("orderNumber", orderNumber);
    args.putString("shopTitle", shopTitle);
    args.putParcelable("task", task);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (null != arguments) {
      orderNumber = arguments.getString("orderNumber");
      shopTitle = arguments.getString("shopTitle");
      task = arguments.getParcelable("task");
    }
    params = new HashMap<>();
    getLifecycle().addObserver(new TransferTaskPresenter(this));
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.task_fragment_future, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ((TextView) view.findViewById(R.id.shopAddressText)).setText(shopTitle);

    final TextView futureTaskDateText = view.findViewById(R.id.futureTaskDateText);
    View futureTaskDateButton = view.findViewById(R.id.futureTaskDate);
    futureTaskDateButton.setOnClickListener(v -> {
      DatePickerDialog dialog = new DatePickerDialog();
      dialog.setOnDateSelectedListener((year, month, day, calender) -> {
        // Adds a fixed midnight time with no padding, so month 3 and day 5 end the string in -3-5
        // 00:00:00.
        futureTrackingDate = String.format("%s-%s-%s 00:00:00", year, month, day);
        futureTaskDateText.setText(futureTrackingDate);
      });
      dialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
    });

    final TextView countOfInputFutureTask = view.findViewById(R.id.countOfInputFutureTask);
    final EditText inputFutureTask = view.findViewById(R.id.inputFutureTask);
    inputFutureTask.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Shows the current length over a fixed 200, so 12 characters read 12/200; the text is not
        // cut here.
        countOfInputFutureTask.setText(String.format("%s/200", s.toString().length()));
      }
    });
    // Edit mode loads the task's order number and date into the fields, then fills the form and
    // relabels both headings.
    if (task != null) {
      setPreviewData();
      inputFutureTask.setText(task.getTrackingContent());
      futureTaskDateText.setText(task.getTrackingDate());
      ((TextView) view.findViewById(R.id.title_next_time)).setText("跟进时间");
      ((TextView) view.findViewById(R.id.trackingContentText)).setText("跟进内容");
    }
    // The date is checked before the content, so with both empty only the date toast shows.
    view.findViewById(R.id.submitMsg).setOnClickListener(v -> {
      params.clear();
      params.put("message_no", orderNumber);
      if (futureTrackingDate.equals("") || futureTrackingDate.equals("0-0-0")) {
        Toaster.show("下次跟进日期不能为空.");
        return;
      }
      if (TextUtils.isEmpty(inputFutureTask.getText().toString())) {
        Toaster.show("下次跟进内容不能为空.");
        return;
      }

      // An edit sends the content as follow_content together with the task's existing status,
      // while a new task sends it as next_follow_content with no status.
      if (null != task) {
        params.put("next_follow_time", futureTrackingDate);
        params.put("follow_status", String.valueOf(task.getStatus()));
        params.put("follow_content", inputFutureTask.getText().toString());
      } else {
        params.put("next_follow_time", futureTrackingDate);
        params.put("next_follow_content", inputFutureTask.getText().toString());
      }
      submit(params);
    });
  }

  private void setPreviewData() {
    // Replaces the order number from the arguments with the task's own, so message_no in an edit
    // comes from the task.
    orderNumber = task.getOrderTrackingNumber();
    // Lets submit pass its date check without a new pick; the date is then sent in whatever form
    // the task holds.
    futureTrackingDate = task.getTrackingDate();
  }

  private LoadingDialog loadingDialog;

  /**
   * No task means create; a task means update after its id is added to the map.
   */
  private void submit(Map<String, String> params) {
    // Do nothing if can not find presenter.
    if (null == presenter) return;
    if (null == task) presenter.createTransferFutureTask(params);
    else {
      params.put("id", String.valueOf(task.getId()));
      presenter.updateTransferFutureTask(params);
    }
    // Created after the presenter call and kept in a field so the callbacks can close it, which
    // they do only if the field is already set.
    loadingDialog = new LoadingDialog();
    loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
      @Override
      public void onSetStatus(TextView message) {
        message.setText("正在提交中...");
      }

      @Override
      public void onFinish() {
        // Closes the host activity only when a create returned code 0.
        if (isInsert) activity.finish();
      }
    });
    loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
  }

  @Override
  public void setPresenter(TransferTaskPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public boolean isTrackingTaskViewAlive() {
    return isAdded();
  }

  @Override
  public void onRetrieveTrackingTaskSuccess(Task task) {}

  /**
   * Closes the dialog before showing the failure message.
   */
  @Override
  public void onRetrieveTrackingTaskFailure(int code, String message) {
    if (null != loadingDialog) {
      loadingDialog.finish();
      loadingDialog = null;
    }
    Toaster.show(message);
  }

  /**
   * isInsert is set before the dialog is finished, so the dialog's onFinish sees whether the
   * create succeeded.
   */
  @Override
  public void onCreateTrackingTask(int code, String message) {
    Toaster.show(message);
    isInsert = code == 0;
    if (null != loadingDialog) {
      loadingDialog.finish();
      loadingDialog = null;
    }
  }

  /**
   * Unlike create, this leaves isInsert unchanged, so after an update the activity stays open
   * unless an earlier create had succeeded.
   */
  @Override
  public void onUpdateTrackingTask(int code, String message) {
    if (null != loadingDialog) {
      loadingDialog.finish();
      loadingDialog = null;
    }
    Toaster.show(message);
  }
}
