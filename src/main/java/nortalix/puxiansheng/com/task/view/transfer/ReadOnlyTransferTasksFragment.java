/*
 * Shows the follow-up records for one order number as a paged list that can only be viewed and
 * deleted, not added to. The fragment registers a TransferTaskPresenter as a lifecycle observer,
 * and results come back through the view callbacks. getTasks builds the request from the current
 * page and the chosen type and person filters, and onGetTasksSuccess or onGetTasksFailure then
 * updates the shared task list, the filter menus, the adapter status and the refresh footer.
 * Deleting a record asks for confirmation, shows a loading dialog and then reloads from page 1.
 */
package nortalix.puxiansheng.com.task.view.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.entity.Menu;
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

public class ReadOnlyTransferTasksFragment extends BaseFragment implements TransferTaskContract.ITrackingTasksView<TransferTaskPresenter> {

    private RefreshLayout refreshLayout;
    private TextView typeTextView;

    /**
     * The adapter is given this same list instance, so the list is only cleared and appended in
     * place, and a setStatus call on the adapter then refreshes what it shows.
     */
    private List<BaseTask> tasks;
    /**
     * The popup windows get these lists by reference, and onGetTasksSuccess refills them in place,
     * so a popup opened later shows the latest menus.
     */
    private List<Menu> types;
    private List<Menu> persons;
    /**
     * Stays null until the user picks an entry from a popup. While null, getTasks leaves the
     * matching filter key out of the request.
     */
    private Menu type;
    private Menu person;

    private String orderNumber;
    private String shopTitle;
    private String selectedType;
    private String selectedPerson;

    private TransferTasksAdapter_V2 tasksAdapter;

    private TransferTaskPresenter presenter;
    /**
     * Page numbers start at 1. The list is replaced when this value is 1 and appended to
     * otherwise.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * True only while a load-more request is pending. It decides whether getTasks shows the
     * loading status and whether a failure rolls the page back.
     */
    private boolean isLoadMore = false;
    private LoadingDialog loadingDialog;

    public ReadOnlyTransferTasksFragment() {
    }

    public static ReadOnlyTransferTasksFragment newInstance() {
        return new ReadOnlyTransferTasksFragment();
    }

    /**
     * shopTitle stays null with this factory, and both fields stay null with the no-argument one.
     */
    public static ReadOnlyTransferTasksFragment newInstance(String orderNumber) {
        ReadOnlyTransferTasksFragment fragment = new ReadOnlyTransferTasksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ReadOnlyTransferTasksFragment newInstance(String orderNumber, String shopTitle) {
        ReadOnlyTransferTasksFragment fragment = new ReadOnlyTransferTasksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        bundle.putString("shopTitle", shopTitle);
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
        }
        tasks = new ArrayList<>();
        types = new ArrayList<>();
        persons = new ArrayList<>();
        // getTasks and deleteTask do nothing until setPresenter has given this fragment a
        // presenter.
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
        // The shared layout's add button is hidden here, so records cannot be created from this
        // screen.
        view.findViewById(R.id.add_task).setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.tracking_task_list);
        // The adapter reports row positions. deleteTask uses a position as an index into the tasks
        // list, so it must match the list the adapter shows.
        tasksAdapter = new TransferTasksAdapter_V2(context, tasks, new TransferTasksAdapter_V2.ActionCallback() {
            @Override
            public void onEditClick(int position) {
                editTask(position);
            }

            @Override
            public void onDeleteClick(int position) {
                confirmDeleteTask(position);
            }
        });

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.order_list_item_divider));
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(tasksAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = view.findViewById(R.id.tracking_task_list_refresh_layout);

        // Pull-to-refresh restarts at page 1 and restores DefaultFooter, which undoes an earlier
        // NoMoreDataFooter so load-more works again.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isLoadMore = false;
            pageNumber = 1;
            refreshLayout.setRefreshFooter(new DefaultFooter(context));
            getTasks();
        });

        // NoMoreDataFooter marks that an earlier page came back empty, so the load-more animation
        // is just closed without a request. Otherwise the next page is asked for, for example page
        // 2 after page 1.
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
        // Picking a type starts a new first-page load with that type as the filter. The person
        // filter keeps its current value.
        typeTextView.setOnClickListener(v -> new SimpleTextPopupWindow(context, types, menu -> {
            type = menu;
            typeTextView.setText(menu.getText());
            isLoadMore = false;
            pageNumber = 1;
            refreshLayout.setRefreshFooter(new DefaultFooter(context));
            getTasks();
        }).showAsDropDown(typeTextView));

        // This local view has the same name as the person field, which is why the lambda assigns
        // through this.person.
        TextView person = view.findViewById(R.id.person);
        person.setOnClickListener(v -> new SimpleTextPopupWindow(context, persons, menu -> {
            this.person = menu;
            person.setText(menu.getText());
            isLoadMore = false;
            pageNumber = 1;
            refreshLayout.setRefreshFooter(new DefaultFooter(context));
            getTasks();
        }).showAsDropDown(person));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, and re-enables load-more with DefaultFooter.
        // Paging restarts at page 1 so the list is replaced.
        isLoadMore = false;
        pageNumber = 1;
        refreshLayout.setRefreshFooter(new DefaultFooter(context));
        getTasks();
    }

    /**
     * The record is only deleted after the user confirms. Cancelling does nothing.
     */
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
     * The delete request goes out before the loading dialog is shown. onDeleteTaskResult later
     * closes the dialog through the loadingDialog field.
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

    private void editTask(int position) {

    }

    /**
     * The request always carries message_no, page_size and page. message_no is null when no order
     * number was passed, and HashMap stores that null.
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
            // A load-more keeps the current rows on screen. Only a first-page load switches the
            // adapter to its loading state.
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
     * Returns true only while the fragment is attached, so a result that arrives after it is
     * removed can be spotted.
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
     * Every successful response replaces both filter menus, even when it is for a later page.
     */
    @Override
    public void onGetTasksSuccess(List<BaseTask> tasks, List<Menu> types, List<Menu> persons) {
        this.types.clear();
        if (types != null && types.size() > 0) {
            this.types.addAll(types);
            // The type label shows the first returned type's text after each successful load.
            typeTextView.setText(types.get(0).getText());
        }
        this.persons.clear();
        if (persons != null && persons.size() > 0) {
            this.persons.addAll(persons);
        }
        // Example: after a refresh, page 1 with 10 rows replaces the list. A load-more for page 2
        // with 10 rows makes it 20.
        if (pageNumber == 1) {
            this.tasks.clear();
        }
        // One empty page turns off further load-more until a refresh or a filter change brings
        // back DefaultFooter. Example: page 3 returns 0 rows, the list stays at 20, and the status
        // stays "has data".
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
        // Only the animation that is running is closed: Loading for load-more, Refreshing for
        // pull-to-refresh. The 500 ms delay keeps the indicator visible briefly.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(500);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        }
    }

    /**
     * The rows already shown are kept.
     */
    @Override
    public void onGetTasksFailure(int code, String message) {
        Toaster.show(message);
        // A failed load-more goes back to the page before it. Example: page 3 fails, so pageNumber
        // returns to 2, and the next load-more asks for page 3 again.
        if (isLoadMore) {
            pageNumber--;
        }
        // This reads the field list, so the screen shows the empty state only if nothing was
        // loaded before.
        tasksAdapter.setStatus(tasks.size() == 0 ? 2 : 0);
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(500);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        }
    }

    /**
     * The list is reloaded from page 1 whatever the result code, so it shows the server state
     * after a delete attempt whether or not it succeeded.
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
