/*
 * Shows the paged list of operation follow-up records for one order, filtered by follow type and
 * person, and lets the user add, edit or delete them. Every load goes through getTasks, which
 * builds request parameters from pageNumber, pageSize and the two filters and hands them to the
 * presenter. The presenter reports back through onGetTasksSuccess, onGetTasksFailure or
 * onDeleteTaskResult, and these update the shared tasks list, the filter menus and the
 * pull-to-refresh state. isLoadMore and pageNumber are reset together before any fresh load, so
 * page 1 replaces the list and later pages append to it. Edit and delete are blocked while the
 * sticky "pool_start" event reports true.
 */
package nortalix.puxiansheng.com.task.view.transfer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.base.ActivityManager
import nortalix.puxiansheng.com.base.BaseFragment
import nortalix.puxiansheng.com.entity.Menu
import nortalix.puxiansheng.com.entity.Task
import nortalix.puxiansheng.com.entity.task.BaseTask
import nortalix.puxiansheng.com.entity.task.FollowBaseTask
import nortalix.puxiansheng.com.entity.task.FutureBaseTask
import nortalix.puxiansheng.com.task.TransferTaskContract
import nortalix.puxiansheng.com.task.TransferTaskPresenter
import nortalix.puxiansheng.com.task.adapter.TransferTasksAdapter_V2
import nortalix.puxiansheng.com.widget.Toaster
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog
import nortalix.puxiansheng.com.widget.popup.SimpleTextPopupWindow
import nortalix.puxiansheng.com.widget.view.refresh.DefaultFooter
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter

class OperationTasksFragment : BaseFragment(), TransferTaskContract.ITrackingTasksView<TransferTaskPresenter> {
    /**
     * Supplied only through setPresenter; until then getTasks and deleteTask do nothing.
     */
    private var taskPresenter: TransferTaskPresenter? = null
    private var tasksAdapter: TransferTasksAdapter_V2? = null
    /**
     * Backing list handed to the adapter by reference, so clearing and appending to it changes
     * what the adapter shows.
     */
    private var tasks: MutableList<BaseTask?>? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Read from arguments in onCreate and sent as "message_no" with every load, and passed on to
     * FollowTaskActivity.
     */
    private var orderNumber: String = ""
    /**
     * Updated from the sticky "pool_start" event; while true, edit and delete taps only show a
     * toast.
     */
    private var isPools = false
    private var shopTitle = ""

    /**
     * False means the next result replaces the list from page 1; true means it is appended and a
     * failure rolls pageNumber back.
     */
    var isLoadMore = false

    /**
     * Filled from each successful load and shown by the type popup; the chosen item is kept in
     * type.
     */
    var types: MutableList<Menu?>? = null
    var type: Menu? = null

    /**
     * Filled from each successful load and shown by the person popup; the chosen item is kept in
     * person.
     */
    var persons: MutableList<Menu?>? = null
    var person: Menu? = null

    /**
     * One-based page index; reset to 1 by refresh, filter changes, onResume and delete results,
     * and raised by load-more.
     */
    var pageNumber = 1
    private val pageSize = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Both keys are unwrapped with !!, so the fragment must be created with both strings
            // present, as newInstance does.
            orderNumber = it.getString("orderNumber")!!
            shopTitle = it.getString("shopTitle")!!
        }
        tasks = ArrayList<BaseTask?>()

        types = ArrayList<Menu?>()
        persons = ArrayList<Menu?>()

        // Registers a new presenter as a lifecycle observer; taskPresenter itself is assigned only
        // in setPresenter.
        lifecycle.addObserver(TransferTaskPresenter(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_operation_tasks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Opens FollowTaskActivity with no "task" extra, so it starts a new record; onResume
        // reloads the list on return.
        view.findViewById<ImageView>(R.id.insertTrackingTask).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var intent: Intent = Intent(context, FollowTaskActivity::class.java)
                intent.putExtra("orderNumber", orderNumber)
                intent.putExtra("shopTitle", shopTitle)
                intent.putExtra("isFromOperation", true)
                startActivity(intent)
            }
        })
        registerLiveData(view.findViewById<ImageView>(R.id.insertTrackingTask))

        // The adapter shares the tasks list; the callbacks receive adapter positions, which index
        // straight into tasks.
        tasksAdapter = TransferTasksAdapter_V2(context, tasks, object : TransferTasksAdapter_V2.ActionCallback {
            override fun onEditClick(position: Int) {
                if (isPools) {
                    Toaster.show("资源池不可编辑.")
                    return
                }
                editTask(position)
            }

            override fun onDeleteClick(position: Int) {
                if (isPools) {
                    Toaster.show("资源池不可编辑.")
                    return
                }
                confirmDeleteTask(position)
            }

        });
        var divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.order_list_item_divider))
        requireView().findViewById<RecyclerView>(R.id.tasksView).addItemDecoration(divider)
        requireView().findViewById<RecyclerView>(R.id.tasksView).adapter = tasksAdapter
        requireView().findViewById<RecyclerView>(R.id.tasksView).layoutManager = LinearLayoutManager(context)

        // Pull-to-refresh goes back to page 1 and swaps in DefaultFooter, which undoes a
        // NoMoreDataFooter set by an earlier empty page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    isLoadMore = false
                    pageNumber = 1
                    refreshLayout.setRefreshFooter(DefaultFooter(context))
                    getTasks()
                }
            })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // A NoMoreDataFooter means an earlier page came back empty, so load-more just
                    // closes the footer without a request.
                    if (refreshLayout.refreshFooter is NoMoreDataFooter) {
                        refreshLayout.finishLoadMore(500)
                        return
                    }
                    isLoadMore = true
                    pageNumber++
                    getTasks()
                }
            })


        var type = view.findViewById<TextView>(R.id.type)
        type.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Picking an item saves the filter and reloads from page 1, so results from the
                // old filter are replaced and not mixed in.
                SimpleTextPopupWindow(context, types, object : SimpleTextPopupWindow.OnMenuClickListener {
                    override fun onMenuClick(menu: Menu?) {
                        this@OperationTasksFragment.type = menu
                        type.text = menu!!.text
                        isLoadMore = false
                        pageNumber = 1
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(
                            DefaultFooter(context)
                        )
                        getTasks()
                    }
                }).showAsDropDown(type)
            }
        })

        var person = view.findViewById<TextView>(R.id.person)
        person.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SimpleTextPopupWindow(context, persons, object : SimpleTextPopupWindow.OnMenuClickListener {
                    override fun onMenuClick(menu: Menu?) {
                        this@OperationTasksFragment.person = menu
                        person.text = menu!!.text
                        isLoadMore = false
                        pageNumber = 1
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(
                            DefaultFooter(context)
                        )
                        getTasks()
                    }
                }).showAsDropDown(person)
            }
        })

        // Being sticky, the last posted value reaches this observer even if it was posted before
        // the fragment subscribed.
        LiveEventBus.get().with("pool_start", Boolean::class.java).observeSticky(this, object : Observer<Boolean> {
            override fun onChanged(isPool: Boolean) {
                isPools = isPool
            }
        });
    }

    /**
     * Reloads from page 1 on every return, e.g. after FollowTaskActivity, with the filters left as
     * they are.
     */
    override fun onResume() {
        super.onResume()
        isLoadMore = false
        pageNumber = 1
        // onResume also runs after the first onViewCreated, so the initial load of page 1 happens
        // here.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(DefaultFooter(context))
        getTasks()
    }

    /**
     * Sends the request and, for fresh loads only, sets the adapter to its loading state;
     * load-more relies on the refresh footer instead. Example: page 2 with type chosen sends
     * message_no, page_size "10", page "2" and follow_type.
     */
    fun getTasks() {
        if (taskPresenter != null) {
            var params = HashMap<String, String>()
            params["message_no"] = orderNumber
            params["page_size"] = pageSize.toString()
            params["page"] = pageNumber.toString()

            // A filter parameter is added only once the user has picked a menu item; otherwise it
            // is left out of the request.
            if (type != null) {
                params["follow_type"] = type!!.formattedValue
            }
            if (person != null) {
                params["follow_user"] = person!!.formattedValue
            }

            taskPresenter?.getOperationTask(params)
            if (!isLoadMore) {
                // loading
                tasksAdapter?.setStatus(1)
            }
        }
    }

    /**
     * Copies the list entry into a Task and opens FollowTaskActivity with it, so that screen edits
     * this record; onResume reloads on return.
     */
    private fun editTask(position: Int) {
        var task = tasks?.get(position)
        if (task != null) {
            var intent = Intent(context, FollowTaskActivity::class.java)
            intent.putExtra("orderNumber", orderNumber)
            var currentTask = Task()
            currentTask.id = task.taskId
            currentTask.agent = task.agent
            currentTask.orderTrackingNumber = task.orderTrackingNumber
            currentTask.trackingContent = task.taskContent
            currentTask.status = task.status
            currentTask.trackingDate = task.formattedDate
            intent.putExtra("task", currentTask)
            intent.putExtra("shopTitle", shopTitle)
            intent.putExtra("isFromOperation", true)
            startActivity(intent)
        }
    }

    /**
     * The delete request is sent only when the dialog reports a positive result.
     */
    private fun confirmDeleteTask(position: Int) {
        var dialog = ConfirmationDialog.newInstance()
        dialog.setOnResultListener(object : ConfirmationDialog.OnResultListener {
            override fun onSetDialogTitle(textView: TextView) {
                textView?.text = "确定要删除此条跟进记录？"
            }

            override fun onResult(isDelete: Boolean) {
                if (isDelete) {
                    deleteTask(position)
                }
            }

        })
        dialog.show(childFragmentManager, ConfirmationDialog::class.java.simpleName)
    }

    /**
     * Sends the delete request first and then shows a loading dialog, which onDeleteTaskResult
     * closes.
     */
    private fun deleteTask(position: Int) {
        if (taskPresenter != null) {
            var params = HashMap<String, String>()
            // A null entry or id becomes the string "null" here.
            params["id"] = tasks?.get(position)?.taskId.toString()
            taskPresenter?.delOperationTask(params)

            loadingDialog = LoadingDialog()
            loadingDialog?.setOnStatusListener(object : LoadingDialog.OnStatusListener {
                override fun onSetStatus(textView: TextView) {
                    textView?.text = "正在删除跟进记录."
                }

                override fun onFinish() {

                }

            })
            loadingDialog?.show(childFragmentManager, LoadingDialog::class.java.simpleName)
        }
    }

    /**
     * Reports whether the fragment is still attached to its activity.
     */
    override fun isTasksViewAlive(): Boolean {
        return isAdded
    }

    /**
     * Follow-task and future-task callbacks are part of the shared view contract and have no
     * effect on this screen.
     */
    override fun onGetFollowTasksSuccess(
        followTasks: MutableList<FollowBaseTask?>?,
        types: MutableList<Menu?>?,
        persons: MutableList<Menu?>?
    ) {

    }

    override fun onGetFollowTasksFailure(code: Int, msg: String?) {

    }

    override fun onGetFutureTasksSuccess(futureTasks: MutableList<FutureBaseTask?>?) {

    }

    override fun onGetFutureTasksFailure(code: Int, msg: String?) {

    }

    /**
     * Filter menus are replaced on every success, page 1 clears the list, and later pages append.
     * Only an empty page ends paging: with 23 records, pages 1 to 3 return 10, 10 and 3, and page
     * 4 returns 0 and sets NoMoreDataFooter.
     */
    override fun onGetTasksSuccess(
        tasks: MutableList<BaseTask?>?,
        types: MutableList<Menu?>?,
        persons: MutableList<Menu?>?
    ) {
        this.types?.clear()
        if (types != null && types.size > 0) {
            this.types?.addAll(types)
        }

        this.persons?.clear()
        if (persons != null && persons.size > 0) {
            this.persons?.addAll(persons)
        }

        if (pageNumber == 1) {
            this.tasks?.clear()
        }
        if (tasks != null && tasks.size == 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(
                NoMoreDataFooter(context)
            )
        }
        this.tasks?.addAll(tasks!!)

        // Status is chosen from the whole list, not from this page, so an empty later page still
        // leaves status 0 when earlier pages had data.
        if (this.tasks?.size == 0) {
            // empty list
            tasksAdapter?.setStatus(2)
        } else {
            // has data
            tasksAdapter?.setStatus(0)
        }

        // Loads started by onResume, a filter or a delete leave the layout idle, so it is closed
        // only when it is actually loading or refreshing.
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state
            == RefreshState.Loading
        ) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(500)
        }
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state
            == RefreshState.Refreshing
        ) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(500)
        }
    }

    override fun onGetTasksFailure(code: Int, msg: String?) {
        Toaster.show(msg)
        // Rolls back the page that failed: if page 3 fails on load-more, pageNumber goes back to
        // 2, so the next load-more asks for page 3 again.
        if (isLoadMore && pageNumber > 1) {
            pageNumber--
        }
        tasksAdapter?.setStatus(if (this.tasks?.size == 0) 2 else 0)
        // Both finish calls run with false so that whichever gesture is active ends in its failed
        // state.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
        // Code 2 sends the app-wide exit broadcast after the toast.
        if (code == 2) {
            ActivityManager.sendBroadCastExitApp()
        }
    }

    /**
     * Reloads from page 1 whatever the result code, so the list matches the server after both
     * success and failure.
     */
    override fun onDeleteTaskResult(code: Int, msg: String?) {
        Toaster.show(msg)
        if (loadingDialog != null) {
            loadingDialog?.finish()
            loadingDialog = null
        }
        isLoadMore = false
        pageNumber = 1
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(DefaultFooter(context))
        getTasks()
    }

    override fun setPresenter(presenter: TransferTaskPresenter?) {
        this.taskPresenter = presenter
    }

    companion object {
        /**
         * Puts both arguments that onCreate requires into the bundle.
         */
        fun newInstance(orderNumber: String, shopTitle: String) =
            OperationTasksFragment().apply {
                arguments = Bundle().apply {
                    putString("orderNumber", orderNumber)
                    putString("shopTitle", shopTitle)
                }
            }
    }
}
