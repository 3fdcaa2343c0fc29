/*
 * Shows and manages the follow-up records for one order number as a paged list with type and
 * person filters. Adding and editing open FollowTaskActivity, and the list is reloaded from page 1
 * each time the fragment resumes. Requests go through a TransferTaskPresenter that is registered
 * as a lifecycle observer, and results come back through the view callbacks, which update the
 * shared task list, the filter menus, the adapter status and the refresh footer. A sticky
 * "pool_start" event sets isPools, and while it is true the edit and delete actions are refused.
 */
package nortalix.puxiansheng.com.task.view.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.Task;
import nortalix.puxiansheng.com.entity.task.BaseTask;
import nortalix.puxiansheng.com.entity.task.FollowBaseTask;
import nortalix.puxiansheng.com.entity.task.FutureBaseTask;
import nortalix.puxiansheng.com.task.TransferTaskContract;
import nortalix.puxiansheng.com.task.TransferTaskPresenter;
import nortalix.puxiansheng.com.task.adapter.TransferTasksAdapter_V2;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.popup.SimpleTextPopupWindow;
import nortalix.puxiansheng.com.widget.view.refresh.DefaultFooter;
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter;

public class TransferTasksFragment extends BaseFragment implements TransferTaskContract.ITrackingTasksView<TransferTaskPresenter> {

    private RefreshLayout refreshLayout;
    private TextView typeTextView;

    /**
     * The adapter holds this same list instance, so the list is cleared and appended in place and
     * never replaced.
     */
    private List<BaseTask> tasks;
    private List<Menu> types;
    private List<Menu> persons;
    /**
     * Null means no filter. A non-null value adds its formatted value to every request until
     * another entry is picked.
     */
    private Menu type;
    private Menu person;

    private String orderNumber;
    private String shopTitle;
    private String selectedType;
    private String selectedPerson;
    /**
     * Set from the sticky "pool_start" event in onViewCreated and read by the row action
     * callbacks.
     */
    private boolean isPools = false;

    private TransferTasksAdapter_V2 tasksAdapter;

    private TransferTaskPresenter presenter;
    /**
     * Page numbers start at 1. A value of 1 makes onGetTasksSuccess replace the list, and a higher
     * value makes it append.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * True only for a pending load-more. It controls the loading status in getTasks and the page
     * rollback in onGetTasksFailure.
     */
    private boolean isLoadMore = false;
    private LoadingDialog loadingDialog;

    public TransferTasksFragment() {
    }

    public static TransferTasksFragment newInstance() {
        return new TransferTasksFragment();
    }

    public static TransferTasksFragment newInstance(String orderNumber) {
        TransferTasksFragment fragment = new TransferTasksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static TransferTasksFragment newInstance(String orderNumber, String shopTitle) {
        TransferTasksFragment fragment = new TransferTasksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        bundle.putString("shopTitle",shopTitle);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            orderNumber = data.getString("orderNumber");
            shopTitle = data.getString("shopTitle");
            // Concatenating null gives the text "null", so this works even when one of the
            // arguments is missing.
            Log.e("跟进1",orderNumber+"_____"+shopTitle);
        }
        tasks = new ArrayList<>();
        types = new ArrayList<>();
        persons = new ArrayList<>();
        // getTasks and deleteTask skip their work while presenter is null, so requests only start
        // once setPresenter has run.
        getLifecycle().addObserver(new TransferTaskPresenter(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.track_list_v2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View addBtn = view.findViewById(R.id.add_task);
        // The add button opens FollowTaskActivity with no "task" extra. editTask passes the same
        // two extras plus "task", which is the only difference between the two paths.
        addBtn.setOnClickListener(v -> {
            Intent intent = new Intent(context, FollowTaskActivity.class);
            intent.putExtra("orderNumber", orderNumber);
            intent.putExtra("shopTitle",shopTitle);
            startActivity(intent);
        });
        registerLiveData(addBtn);
        RecyclerView recyclerView = view.findViewById(R.id.tracking_task_list);
        // Both row actions first check isPools. While it is true, the user only gets a toast and
        // no edit screen or delete dialog opens.
        tasksAdapter = new TransferTasksAdapter_V2(context, tasks, new TransferTasksAdapter_V2.ActionCallback() {
            @Override
            public void onEditClick(int position) {
                if (isPools) {
                    Toaster.show("资源池不可编辑.");
                    return;
                }
                editTask(position);
            }

            @Override
            public void onDeleteClick(int position) {
                if (isPools) {
                    Toaster.show("资源池不可编辑.");
                    return;
                }
                confirmDeleteTask(position);
            }
        });
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(tasksAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = view.findViewById(R.id.tracking_task_list_refresh_layout);

        // Pull-to-refresh goes back to page 1 and swaps in DefaultFooter, so load-more works again
        // after an empty page had turned it off.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isLoadMore = false;
            pageNumber = 1;
            refreshLayout.setRefreshFooter(new DefaultFooter(context));
            getTasks();
        });

        // Once NoMoreDataFooter is installed, load-more only closes its animation. Otherwise the
        // page number goes up, for example from 1 to 2, before the request is sent.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (refreshLayout.getRefreshFooter() instanceof NoMoreDataFooter) {
                refreshLayout.finishLoadMore(500);
                return;
            }
            isLoadMore = true;
            pageNumber++;
            getTasks();
        });

        typeTextView = view.findViewById(R.id.type);
        // Choosing a type restarts paging at page 1 with the new filter, and any person filter
        // already chosen is kept.
        typeTextView.setOnClickListener(v -> new SimpleTextPopupWindow(context, types, menu -> {
            type = menu;
            typeTextView.setText(menu.getText());
            isLoadMore = false;
            pageNumber = 1;
            refreshLayout.setRefreshFooter(new DefaultFooter(context));
            getTasks();
        }).showAsDropDown(typeTextView));

        // This local view has the same name as the person field, so the menu is stored through
        // this.person.
        TextView person = view.findViewById(R.id.person);
        person.setOnClickListener(v -> new SimpleTextPopupWindow(context, persons, menu -> {
            this.person = menu;
            person.setText(menu.getText());
            isLoadMore = false;
            pageNumber = 1;
            refreshLayout.setRefreshFooter(new DefaultFooter(context));
            getTasks();
        }).showAsDropDown(person));
        // observeSticky also delivers a value that was posted before this observer was added. The
        // observer is tied to this fragment, so the flag follows the latest event while the
        // fragment is active.
        LiveEventBus.get().with("pool_start",Boolean.class).observeSticky(this,isPool ->{
            isPools = isPool;
        });
    }

    /**
     * onViewCreated always runs before onResume, so refreshLayout is set by the time it is used
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after returning from FollowTaskActivity. The list
        // starts again from page 1.
        isLoadMore = false;
        pageNumber = 1;
        refreshLayout.setRefreshFooter(new DefaultFooter(context));
        getTasks();
    }

    private void confirmDeleteTask(int position) {
        ConfirmationDialog dialog = ConfirmationDialog.newInstance();
        dialog.setOnResultListener(new ConfirmationDialog.OnResultListener() {
            @Override
            public void onSetDialogTitle(TextView view) {
                view.setText("确定要删除此条跟进记录？");
            }

            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    deleteTask(position);
                }
            }
        });
        dialog.show(getChildFragmentManager(), ConfirmationDialog.class.getSimpleName());
    }

    /**
     * Copies the row's BaseTask fields into a Task and passes it as the "task" extra. The position
     * must match the tasks list, because it is used as an index into it.
     */
    private void editTask(int position) {
        BaseTask task = tasks.get(position);
        Intent intent = new Intent(context, FollowTaskActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        Task realTask = new Task();
        realTask.setId(task.getTaskId());
        realTask.setAgent(task.getAgent());
        realTask.setOrderTrackingNumber(task.getOrderTrackingNumber());
        realTask.setTrackingContent(task.getTaskContent());
        realTask.setStatus(task.getStatus());
        realTask.setTrackingDate(task.getFormattedDate());
        intent.putExtra("task", realTask);
        intent.putExtra("shopTitle",shopTitle);
        startActivity(intent);
    }

    /**
     * The request is sent first, and then a loading dialog is shown that onDeleteTaskResult closes
     * and clears.
     */
    private void deleteTask(int position) {
        if (presenter != null) {
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(tasks.get(position).getTaskId()));
            presenter.deleteTask(params);
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(new LoadingDialog.OnStatusListener() {
                @Override
                public void onSetStatus(TextView view) {
                    view.setText("正在删除跟进记录.");
                }

                @Override
                public void onFinish() {

                }
            });
            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    /**
     * A request carries message_no, page_size and page, plus follow_type and follow_user only when
     * those filters are set. Example: page 2 with no filters sends just the first three keys.
     */
    private void getTasks() {
        if (presenter != null) {
            Map<String, String> params = new HashMap<>();
            params.put("message_no", orderNumber);
            params.put("page_size", String.valueOf(pageSize));
            params.put("page", String.valueOf(pageNumber));
            if (type != null) {
                params.put("follow_type", type.getFormattedValue());
            }
            if (person != null) {
                params.put("follow_user", person.getFormattedValue());
            }
            presenter.getTasks(params);
            // For a load-more the current rows stay visible, and only the footer animation shows
            // progress.
            if (!isLoadMore) {
                // loading
                tasksAdapter.setStatus(1);
            }
        }
    }

    @Override
    public void setPresenter(TransferTaskPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns true only while the fragment is attached to its host.
     */
    @Override
    public boolean isTasksViewAlive() {
        return isAdded();
    }

    @Override
    public void onGetFollowTasksSuccess(List<FollowBaseTask> tasks, List<Menu> menus, List<Menu> users) {

    }

    @Override
    public void onGetFollowTasksFailure(int code, String message) {
        Toaster.show(message);
    }

    @Override
    public void onGetFutureTasksSuccess(List<FutureBaseTask> tasks) {

    }

    @Override
    public void onGetFutureTasksFailure(int code, String message) {

    }

    /**
     * The parameters have the same names as the fields, so the fields are reached through this.
     * Both filter menus are refilled from every successful response, and the type label's text is
     * not changed here.
     */
    @Override
    public void onGetTasksSuccess(List<BaseTask> tasks, List<Menu> types, List<Menu> persons) {
        this.types.clear();
        if (types != null && types.size() > 0) {
            this.types.addAll(types);
        }
        this.persons.clear();
        if (persons != null && persons.size() > 0) {
            this.persons.addAll(persons);
        }

        // A page-1 response replaces the list, and any later page is appended. Example: 10 rows,
        // then 10 more from page 2, gives 20.
        if (pageNumber == 1) {
            this.tasks.clear();
        }
        // An empty page turns off load-more until a refresh, a filter change, a resume or a delete
        // brings back DefaultFooter.
        if (tasks.size() == 0) {
            refreshLayout.setRefreshFooter(new NoMoreDataFooter(context));
        }
        this.tasks.addAll(tasks);
        if (this.tasks.size() == 0) {
            // empty
            tasksAdapter.setStatus(2);
        } else {
            // has data
            tasksAdapter.setStatus(0);
        }
        // Only the animation that is running is closed, after a 500 ms delay.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(500);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        }
    }

    @Override
    public void onGetTasksFailure(int code, String message) {
        Toaster.show(message);
        // The page is rolled back only for a load-more above page 1. Example: page 4 fails,
        // pageNumber goes back to 3, and the next load-more asks for 4 again.
        if (isLoadMore && pageNumber > 1) {
            pageNumber--;
        }
        // The rows already loaded stay in place. The empty state appears only if there were none.
        tasksAdapter.setStatus(this.tasks.size() == 0 ? 2 : 0);
        if (refreshLayout.getState() == RefreshState.Loading) {
            // Passing false ends the animation as a failed load rather than a successful one.
            refreshLayout.finishLoadMore(false);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(false);
        }
        // Failure code 2 is the only code handled beyond the toast. It is passed to the app-wide
        // exit broadcast.
        if (code == 2) {
            ActivityManager.sendBroadCastExitApp();
        }
    }

    /**
     * The dialog is closed and the list is reloaded from page 1 whatever the result code, so the
     * rows match the server after any delete attempt.
     */
    @Override
    public void onDeleteTaskResult(int code, String message) {
        Toaster.show(message);
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
        isLoadMore = false;
        pageNumber = 1;
        refreshLayout.setRefreshFooter(new DefaultFooter(context));
        getTasks();
    }

}
