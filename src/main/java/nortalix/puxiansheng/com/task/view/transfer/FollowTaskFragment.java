/*
 * Form for entering or editing a follow-up record on an order: it shows the shop title, lets the
 * user pick a next follow date, type content under a length counter and tick a visit box, then
 * submits the fields as a string map to TransferTaskPresenter. onCreate reads the arguments and
 * registers a new presenter as a lifecycle observer; the presenter field is only filled through
 * setPresenter, and submit does nothing while it is null. submit picks one of four presenter calls
 * from whether a task was passed and the isFromOperation flag, then shows a loading dialog. The
 * create and update callbacks record success in isInsert and close that dialog, whose onFinish
 * closes the activity on success.
 */
package nortalix.puxiansheng.com.task.view.transfer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class FollowTaskFragment extends BaseFragment
  implements TransferTaskContract.ITrackingTaskView<TransferTaskPresenter> {

  private String orderNumber;
  private String shopTitle;
  /**
   * futureTrackingDate starts as an empty string, so if no date is picked, submit leaves
   * next_follow_time out of the request.
   */
  private String trackingDate    = "", futureTrackingDate = "";
  private long futureTrackingDateTime;
  private long trackingDateTime;
  /**
   * One map reused for every submit and cleared first, so keys from an earlier attempt, such as
   * id, do not carry into the next request.
   */
  private Map<String, String>   params;
  private TransferTaskPresenter presenter;
  /**
   * Set by both presenter callbacks to whether the response code was 0; the loading dialog's
   * onFinish reads it to decide whether to close the host activity.
   */
  private boolean isInsert = false;
  private Task task;
  private boolean isFromOperation=false;

  /**
   * Builds the fragment for a new record; no task is stored, so onCreate reads a null task and
   * submit takes a create path.
   */
  public static FollowTaskFragment newInstance(String orderNumber, String shopTitle, boolean isFromOperation) {
    FollowTaskFragment fragment = new FollowTaskFragment();
    Bundle args = new Bundle();
    args.putString("orderNumber", orderNumber);
    args.putString("shopTitle", shopTitle);
    args.putBoolean("isFromOperation",isFromOperation);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Builds the fragment in edit mode; the task goes into the arguments as a Parcelable, and submit
   * later adds its id to the update request.
   */
  public static FollowTaskFragment newInstance(Task task, String orderNumber, String shopTitle,boolean isFromOperation) {
    FollowTaskFragment fragment = new FollowTaskFragment();
    Bundle args = new Bundle();
    args.putString("orderNumber", orderNumber);
    args.putString("shopTitle", shopTitle);
    args.putParcelable("task", task);
    args.putBoolean("isFromOperation",isFromOperation);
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
      isFromOperation=arguments.getBoolean("isFromOperation");
      // Null in create mode, because that factory puts nothing under this key.
      task = arguments.getParcelable("task");
    }
    params = new HashMap<>();
    // Only registers the presenter; the presenter field stays null until setPresenter is called.
    getLifecycle().addObserver(new TransferTaskPresenter(this));
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.task_fragment_follow, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ((TextView) view.findViewById(R.id.shopAddressText)).setText(shopTitle);

    final TextView futureTrackingDateText = view.findViewById(R.id.futureTrackingDateText);
    View futureTrackingDateButton = view.findViewById(R.id.futureTrackingDate);
    futureTrackingDateButton.setOnClickListener(v -> {
      DatePickerDialog dialog = new DatePickerDialog();
      dialog.setOnDateSelectedListener((year, month, day, calender) -> {
        // No zero padding is added, so month 3 and day 5 end the string in -3-5.
        futureTrackingDate = String.format("%s-%s-%s", year, month, day);
        futureTrackingDateTime = calender;
        futureTrackingDateText.setText(futureTrackingDate);
      });
      dialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
    });

    final TextView countOfTrackingContent = view.findViewById(R.id.countOfTrackingContent);
    final EditText inputTrackingContent = view.findViewById(R.id.inputTrackingContent);
    inputTrackingContent.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Shows the current length over a fixed 200, so 37 typed characters read 37/200; this
        // watcher does not cut the text.
        countOfTrackingContent.setText(String.format("%s/200", s.toString().length()));
      }
    });
    CheckBox checkVisit = view.findViewById(R.id.visit);
    // Edit mode fills content, date text and the visit box from the task; status 1 ticks the box
    // and any other status leaves it as laid out. The date is only displayed and
    // futureTrackingDate stays empty, so an edit submitted without a new pick sends no
    // next_follow_time.
    if (task != null) {
      setPreviewData();
      inputTrackingContent.setText(task.getTrackingContent());
      futureTrackingDateText.setText(task.getTrackingDate());
      if (task.getStatus() == 1) {
        checkVisit.setChecked(true);
      }
    }
    // message_no goes into the map before validation; empty content stops the submit with a toast
    // before any request is made.
    view.findViewById(R.id.submitMsg).setOnClickListener(v -> {
      params.clear();
      params.put("message_no", orderNumber);
      if (TextUtils.isEmpty(inputTrackingContent.getText().toString())) {
        Toaster.show("跟进内容不能为空.");
        return;
      }
      // A date left empty or equal to "0-0-0" is not sent, and the request then carries no
      // next_follow_time key at all.
      if (futureTrackingDate != null
        && !futureTrackingDate.equals("")
        && !futureTrackingDate.equals("0-0-0")) {
        params.put("next_follow_time", futureTrackingDate);
      }
      params.put("follow_content", inputTrackingContent.getText().toString());
      // The visit box becomes follow_status "1" when ticked and "0" otherwise.
      params.put("follow_status", String.valueOf(checkVisit.isChecked() ? 1 : 0));
      submit(params);
    });
  }

  private void setPreviewData() {
  }

  /**
   * A missing task means create and a present task means update with its id added; isFromOperation
   * picks the operation or transfer variant of each call.
   */
  private void submit(Map<String, String> params){
    // Do nothing if can not find presenter.
    if (null == presenter) return;
    if (task==null){
      if (isFromOperation){
        presenter.createOperationFollowTask(params);
      }else{
        presenter.createTransferFollowTask(params);
      }
    }else{
      if (isFromOperation){
        params.put("id", String.valueOf(task.getId()));
        presenter.updateOperationTask(params);
      }else{
        params.put("id", String.valueOf(task.getId()));
        presenter.updateTransferFollowTask(params);
      }
    }

    // The dialog is created after the presenter call and kept in a field so the callbacks can
    // close it; they only close it when this field is already set.
    loadingDialog = new LoadingDialog();
    loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
      @Override
      public void onSetStatus(TextView message) {
        message.setText("正在提交中...");
      }

      @Override
      public void onFinish() {
        // Closes the host activity only after a response with code 0; on any other code the form
        // stays open for another try.
        if (isInsert) activity.finish();
      }
    });
    loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
  }

  private LoadingDialog loadingDialog;
  @Override
  public void setPresenter(TransferTaskPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public boolean isTrackingTaskViewAlive() {
    // Reports alive only while the fragment is attached, so the presenter can tell whether this
    // view is still there.
    return isAdded();
  }

  @Override
  public void onRetrieveTrackingTaskSuccess(Task task) {}

  @Override
  public void onRetrieveTrackingTaskFailure(int code, String message) {}

  /**
   * isInsert is set before the dialog is finished, so the dialog's onFinish, if it runs then, sees
   * the new result.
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
   * Handled the same way as create, so a successful edit also closes the activity.
   */
  @Override
  public void onUpdateTrackingTask(int code, String message) {
    Toaster.show(message);
    isInsert = code == 0;
    if (null != loadingDialog) {
      loadingDialog.finish();
      loadingDialog = null;
    }
  }
}
