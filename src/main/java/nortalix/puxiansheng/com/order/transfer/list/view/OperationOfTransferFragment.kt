/*
 * Shows a paged list of operation orders, with actions on each row and a bulk hand-off of selected
 * orders to an agent. Loading starts in resetGetData, pull-to-refresh or load-more. getOrders
 * builds a JSON body for the presenter, and the onGetOrdersSuccess and onGetOrdersFailure
 * callbacks fill orderOfTransfers, which the adapter also holds. Changing actions send a request
 * and then open a LoadingDialog; the presenter's result callback sets isResultOK and finishes the
 * dialog, and the dialog's onFinish handler removes the affected rows. Before opening another
 * screen, row actions record position or deletePosition plus the isStartDetail and isStartDelete
 * flags, and onResume reads them to refresh one row or the whole list.
 */
package nortalix.puxiansheng.com.order.transfer.list.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.SparseIntArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.json.JSONObject

import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.base.ActivityManager
import nortalix.puxiansheng.com.base.AppConfig
import nortalix.puxiansheng.com.base.BaseFragment
import nortalix.puxiansheng.com.contact.view.ContactPickerDialog
import nortalix.puxiansheng.com.dispatch.view.DispatchActivity
import nortalix.puxiansheng.com.entity.Agent
import nortalix.puxiansheng.com.entity.Client
import nortalix.puxiansheng.com.entity.ContractMoney
import nortalix.puxiansheng.com.entity.ContractOfTransfer
import nortalix.puxiansheng.com.entity.OrderOfTransfer
import nortalix.puxiansheng.com.entity.Shop
import nortalix.puxiansheng.com.order.transfer.detail.view.OperationOfTransferDetailActivity
import nortalix.puxiansheng.com.order.transfer.insert.view.InsertOperationActivity
import nortalix.puxiansheng.com.order.transfer.list.OperationOfTransferPresenter
import nortalix.puxiansheng.com.order.transfer.list.OrdersOfTransferContract
import nortalix.puxiansheng.com.order.transfer.list.adapter.OrdersOfTransferAdapter
import nortalix.puxiansheng.com.receivable.view.ReceivableActivity
import nortalix.puxiansheng.com.task.view.transfer.FollowTaskActivity
import nortalix.puxiansheng.com.task.view.transfer.FutureTaskActivity
import nortalix.puxiansheng.com.widget.DPUtil
import nortalix.puxiansheng.com.widget.Logger
import nortalix.puxiansheng.com.widget.Toaster
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog
import nortalix.puxiansheng.com.widget.lm.CustomLayoutManager
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper
import nortalix.puxiansheng.com.widget.view.refresh.DefaultFooter
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter

/**
 * Description: 代运营列表界面
 */
class OperationOfTransferFragment : BaseFragment(), OrdersOfTransferContract.IOrdersView<OperationOfTransferPresenter> {
    /**
     * Built in initOrderListView over the orderOfTransfers list object, so every change to that
     * list here is followed by a notify call on this adapter.
     */
    var ordersOfTransferAdapter: OrdersOfTransferAdapter? = null
    private var loadingDialog: LoadingDialog? = null
    private var operationOfTransferPresenter: OperationOfTransferPresenter? = null

    /**
     * Filled by onGetAgentsSuccess; pickAgent refuses to open the picker while it is empty.
     */
    private var agents: MutableList<Agent>? = null
    /**
     * Created in onCreate, before the adapter is built from it; the code only changes it in place
     * with clear, addAll, set and removeAt.
     */
    var orderOfTransfers: MutableList<OrderOfTransfer>? = null

    //是否加载更多
    private var isLoadMore: Boolean = false
    //是否首次加载
    private var isFirstLoad: Boolean = false
    private val isSelectorPanelCanAnimate: Boolean = true
    private val isSelectorPanelVisible: Boolean = true
    /**
     * Set back to 0 whenever collapseSelectorPanel runs.
     */
    private var lastShownSelector: Int = 0
    // 页码
    private var pageNumber = 1
    /**
     * Sent as DataPermId in every list request and set back to 0 in onViewCreated.
     */
    var data_type: Int = 0
    //类型分类
    private var formattedCategoryMenu: String = ""
    //标签
    private var formattedTimeMenu: String = ""
    //排序
    private var formattedSortMenu: String = ""
    var isEditMode: Boolean = false

    //是否进入详情
    var isStartDetail = false
    /**
     * True only when dispatch opened the other screen, in which case onResume reloads the whole
     * list instead of a single row.
     */
    var isStartDelete = false
    /**
     * Row whose order is re-fetched on return to this screen; -1 means no row is pending.
     */
    var position: Int = -1
    /**
     * Row removed by the no-argument deleteOrderMessage after a successful push back, pool
     * hand-off or delete; pickAgent resets it to -1 when no agents are loaded.
     */
    private var deletePosition: Int = -1
    /**
     * Order number of the single-row refresh in flight; onGetOneOrdersSuccess applies a reply only
     * while it still matches, then clears it.
     */
    var messageNo = ""

    /**
     * Written from code == 0 by each result callback before the loading dialog is finished, and
     * read then reset by that dialog's onFinish handler.
     */
    private var isResultOK = false
    /**
     * Set after the first successful page, or when the insert screen is opened; once true, a plain
     * onResume reloads the list from page 1.
     */
    private var isLoaded: Boolean = false

    /**
     * Clears the companion's cached instance so the next newInstance call builds a new fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (instance != null) {
            instance = null
        }
    }

    /**
     * Both lists are created here, before onViewCreated hands orderOfTransfers to the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderOfTransfers = mutableListOf()
        agents = mutableListOf()
        // The presenter is registered as a lifecycle observer; requests only run once setPresenter
        // has stored it.
        lifecycle.addObserver(OperationOfTransferPresenter(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_operation_of_transfer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception while wiring the panels broadcasts an app exit instead of leaving a
        // half-built screen.
        try {
            initTopPanel(view)
            initOrderListView(view)
            initBulkOperationPanel(view)
            initSelectorPanel(view)
        } catch (e: Exception) {
            ActivityManager.sendBroadCastExitApp()
            return
        }
        // Makes the next onResume perform the first load of orders and agents.
        isFirstLoad = true
        data_type = 0
    }

    /**
     * The row index comes from the deletePosition field. An index out of range throws in removeAt,
     * and the catch only prints it. notifyItemRangeChanged rebinds the rows after the removed one
     * so their positions are current. For example, with 5 rows and deletePosition 2, the third
     * order is removed, removal is reported at 2, and the range from 2 with the new count of 4 is
     * rebound.
     */
    private fun deleteOrderMessage() {
        //移除 deletePosition 处的订单并局部刷新
        try {
            orderOfTransfers?.removeAt(deletePosition)
            ordersOfTransferAdapter?.notifyItemRemoved(deletePosition)
            ordersOfTransferAdapter?.notifyItemRangeChanged(deletePosition, ordersOfTransferAdapter!!.itemCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The footer is reset on every resume, so load-more works again even after a page came
        // back empty and switched in NoMoreDataFooter.
        refreshLayout?.setRefreshFooter(DefaultFooter(context))
        // First resume after the view is made: page 1 with cleared filters, plus the agent list.
        if (isFirstLoad) {
            messageNo = ""
            this.resetGetData()
            operationOfTransferPresenter?.getAgents()
            isFirstLoad = false
        }
        //此处优化回来时的自动刷新
        if (isStartDetail) {
            // Returning from the dispatch screen reloads the whole list, because the dispatched
            // order may no longer belong in it.
            if (isStartDelete) {
                this.resetGetData()
            } else {
                // The saved row must still index the current list; otherwise nothing is fetched
                // and the flags stay as they are.
                if (position != -1 && orderOfTransfers != null && position < orderOfTransfers!!.size) {
                    // Recording the order number lets onGetOneOrdersSuccess check that the row
                    // still holds the same order when the reply arrives.
                    messageNo = orderOfTransfers!!.get(position).orderNumber
                    getOneOrders(position)
                    isStartDetail = false
                    position = -1
                }
            }
        } else if (isLoaded) {
            this.resetGetData()
        }
    }

    /**
     * Collects the text of each customer data type into the labels passed to
     * TopPanelClickListener. requireNoNulls throws if any text is null, which onViewCreated turns
     * into an app exit.
     */
    private fun initTopPanel(view: View) {
        val items = arrayOfNulls<String>(MenuHelper.getCustomerDataType().size)
        for (i in MenuHelper.getCustomerDataType().indices) {
            items[i] = MenuHelper.getCustomerDataType().get(i).text
        }
        requireView().findViewById<TextView>(R.id.selectType).setOnClickListener(TopPanelClickListener(this, items.requireNoNulls()))
        requireView().findViewById<TextView>(R.id.cancelButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                hideBulkOperationPanel()
            }
        })
        requireView().findViewById<ImageView>(R.id.finishButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (activity != null) {
                    activity!!.finish()
                }
            }
        })
        // Clears the search text and sets isLoaded, so that returning from the insert screen takes
        // the full-reload branch of onResume rather than the single-row branch.
        requireView().findViewById<ImageView>(R.id.insertNewOrderButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val inputSearchContent = requireView().findViewById<EditText>(R.id.inputSearchContent)
                inputSearchContent?.setText("")
                isLoaded = true
                isStartDetail = false
                startActivity(Intent(context, InsertOperationActivity::class.java))
            }
        })
        // The fully qualified name picks the package-level MoreButtonClickListener, not the inner
        // class of the same name declared in this fragment.
        requireView().findViewById<ImageView>(R.id.moreButton).setOnClickListener(nortalix.puxiansheng.com.order.transfer.list.view.MoreButtonClickListener(this))

    }

    private inner class TypeSelectClickListener(var fragment: OperationOfTransferFragment, var items: Array<String?>) : View.OnClickListener {

        override fun onClick(view: View) {

        }
    }

    private inner class MoreButtonClickListener(var fragment: OperationOfTransferFragment) : View.OnClickListener {

        override fun onClick(view: View) {

        }
    }


    private fun initSelectorPanel(view: View) {
        // Tapping the selector overlay empties and hides it.
        val frameLayout = requireView().findViewById<FrameLayout>(R.id.selectorContentContainer)
        frameLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                collapseSelectorPanel()
            }
        })
        // The search button and the keyboard's search action both reload page 1. resetGetData
        // clears the filters but not the search text, which getOrders reads from the field.
        requireView().findViewById<ImageView>(R.id.searchButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                resetGetData()
                // Status 1 is the value set when a request starts; a success later sets 0 when
                // rows exist and 2 when the list is empty.
                ordersOfTransferAdapter?.setStatus(1)
            }
        })
        requireView().findViewById<EditText>(R.id.inputSearchContent).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    resetGetData()
                    ordersOfTransferAdapter?.setStatus(1)
                    return true
                }
                return false
            }
        })
        // Switches the search box between two layouts. With text, it shows the search button,
        // drops the leading icon and uses 10dp padding with start alignment. When empty, it hides
        // the button, restores the icon, uses 48dp side padding, centers the text, and drops
        // focus.
        requireView().findViewById<EditText>(R.id.inputSearchContent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (editable.toString().length > 0) {
                    requireView().findViewById<ImageView>(R.id.searchButton).visibility = View.VISIBLE
                    requireView().findViewById<EditText>(R.id.inputSearchContent)?.setCompoundDrawables(null, null, null, null)
                    requireView().findViewById<EditText>(R.id.inputSearchContent)?.setPadding(
                            DPUtil.dip2px(context, 10f), DPUtil.dip2px(context, 10f),
                            DPUtil.dip2px(context, 10f), DPUtil.dip2px(context, 10f)
                    )
                    requireView().findViewById<EditText>(R.id.inputSearchContent)?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                } else {
                    requireView().findViewById<ImageView>(R.id.searchButton).visibility = View.GONE
                    requireView().findViewById<EditText>(R.id.inputSearchContent)?.setCompoundDrawablesWithIntrinsicBounds(
                            context.getDrawable(R.drawable.ic_search_order_list_disable), null, null, null
                    )
                    requireView().findViewById<EditText>(R.id.inputSearchContent)?.setPadding(
                            DPUtil.dip2px(context, 48f), DPUtil.dip2px(context, 10f),
                            DPUtil.dip2px(context, 48f), DPUtil.dip2px(context, 10f)
                    )
                    requireView().findViewById<EditText>(R.id.inputSearchContent)?.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(0, 0)
                    requireView().findViewById<EditText>(R.id.inputSearchContent)?.clearFocus()
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        })
        val categoriesMenu = ArrayList<Any>()
        val timeMenu = ArrayList<Any>()
        val sortMenu = ArrayList<Any>()
        categoriesMenu.addAll(MenuHelper.getOrdersOfTransferCategoryMenus())
        timeMenu.addAll(MenuHelper.getOrdersOfTransferTimeMenus())
        sortMenu.addAll(MenuHelper.getOrdersOfTransferSortMenus())
    }

    /**
     * Empties and hides the selector container and records that no selector is shown.
     */
    private fun collapseSelectorPanel() {
        requireView().findViewById<FrameLayout>(R.id.selectorContentContainer).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.selectorContentContainer).visibility = View.GONE
        lastShownSelector = 0
    }

    private fun initOrderListView(view: View) {
        // The divider drawable replaces the default divider of DividerItemDecoration.
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.order_list_item_divider))
        requireView().findViewById<RecyclerView>(R.id.orderListView)?.addItemDecoration(dividerItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.orderListView)?.layoutManager = CustomLayoutManager(context)
        ordersOfTransferAdapter = OrdersOfTransferAdapter(context, orderOfTransfers, "Operation")
        ordersOfTransferAdapter?.setActionListener(OrderListActionListener(this))
        requireView().findViewById<RecyclerView>(R.id.orderListView)?.adapter = ordersOfTransferAdapter
        // Shows the loading status before the first request is sent from onResume.
        ordersOfTransferAdapter?.setStatus(1)
        // Pull-to-refresh goes back to page 1 and the default footer but, unlike resetGetData,
        // keeps the current filters.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadMore = false
                pageNumber = 1
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setRefreshFooter(DefaultFooter(context))
                getOrders()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // After an empty page has switched in NoMoreDataFooter, load-more only ends the
                // spinner after 2000 ms and sends no request. For example, once page 3 comes back
                // empty, no page 4 is requested until a refresh or onResume restores
                // DefaultFooter.
                if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.getRefreshFooter() is NoMoreDataFooter) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore(2000)
                    return
                }
                // pageNumber is advanced before the request; onGetOrdersFailure steps it back if
                // this page fails.
                isLoadMore = true
                pageNumber++
                getOrders()
            }
        })
    }

    /**
     * Copies the adapter's selected positions into a SparseIntArray keyed 0..n-1, so that
     * pushToAgent can walk it by index. For example, a selection {1, 4} becomes 0→1 and 1→4.
     */
    private fun initBulkOperationPanel(view: View) {
        requireView().findViewById<TextView>(R.id.deliverToOtherButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val selectPositions = SparseIntArray()
                var selectedPositionSet = ordersOfTransferAdapter!!.getSelectedPositionSet()
                var j: Int = 0
                for (i in selectedPositionSet) {
                    selectPositions.put(j, i)
                    j += 1
                }
                // With nothing selected, a toast is shown and no picker opens; this keeps
                // pushToAgent from ever getting an empty set from here.
                if (selectPositions.size() == 0) {
                    Toaster.show("请先选择需要转交的订单.")
                    return
                }
                pickAgent(selectPositions)
                // Edit mode is left as soon as the picker opens; the hand-off itself continues
                // through the picker's callback.
                hideBulkOperationPanel()
            }
        })
    }

    /**
     * Turns off edit mode in the adapter, which is what the cancel button does.
     */
    private fun hideBulkOperationPanel() {
        ordersOfTransferAdapter?.setEditMode(false)
    }

    /**
     * Routes a tap on a row's function view to the matching action, by view id; ids not listed
     * here are ignored.
     */
    internal fun onFunctionClick(functionView: View, itemPosition: Int) {
        when (functionView.id) {
            R.id.track -> createFollowTask(itemPosition)
            R.id.call -> call(itemPosition)
            R.id.dispatch -> dispatch(itemPosition)
            R.id.collect -> createReceivable(itemPosition)
            R.id.more -> more(itemPosition)
            R.id.createTrackingTask -> createFutureTask(itemPosition)
        }
    }

    private inner class OrderActionListener internal constructor(private val fragment: OperationOfTransferFragment) {

        fun onFunctionClick(view: View, itemPosition: Int) {
            fragment.onFunctionClick(view, itemPosition)
        }
    }

    //创建未来任务
    private fun createFutureTask(itemPosition: Int) {
        val intent = Intent(context, FutureTaskActivity::class.java)
        intent.putExtra("orderNumber", orderOfTransfers!!.get(itemPosition).orderNumber)
        val shop: Shop = orderOfTransfers!!.get(itemPosition).getShop()
        intent.putExtra("shopTitle", shop?.shopTitle)
        startActivity(intent)
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed.
     */
    private fun call(itemPosition: Int) {
        val intent = Intent(Intent.ACTION_DIAL)
        val client: Client = orderOfTransfers!!.get(itemPosition).client
        intent.setData(Uri.parse("tel:" + client.phone))
        startActivity(intent)
    }

    // 创建跟进任务
    private fun createFollowTask(itemPosition: Int) {
        if (orderOfTransfers == null) return
        position = itemPosition
        isStartDetail = true
        isStartDelete = false
        val intent = Intent(context, FollowTaskActivity::class.java)
        intent.putExtra("orderNumber", orderOfTransfers!!.get(itemPosition).orderNumber)
        val shop: Shop = orderOfTransfers!!.get(itemPosition).getShop()
        intent.putExtra("shopTitle", shop?.shopTitle)
        intent.putExtra("isFromOperation", true)//是否从运营过来
        startActivity(intent)
    }

    private fun createReceivable(itemPosition: Int) {
        if (orderOfTransfers == null) return
        //判断合同是否为零
        val contractOfTransfer: ContractOfTransfer? = orderOfTransfers!!.get(itemPosition).contract
        if (TextUtils.isEmpty(contractOfTransfer?.formattedContractAmount)
                || contractOfTransfer?.formattedContractAmount.equals("null")
                || contractOfTransfer?.formattedContractAmount.equals("0")) {
            Toaster.show("该订单尚未签署合同，不能创建收款.")
            return
        }

        // As with follow tasks, the row is re-fetched alone when the receivable screen returns.
        position = itemPosition
        isStartDetail = true
        isStartDelete = false

        val intent = Intent(context, ReceivableActivity::class.java)
        intent.putExtra("orderNumber", orderOfTransfers!!.get(itemPosition).orderNumber)
        intent.putExtra("formattedAmount", orderOfTransfers!!.get(itemPosition).contract?.collectMoney.toString())
        val contractMoney: ContractMoney? = orderOfTransfers!!.get(itemPosition).getContractMoney()
        intent.putExtra("formattedReceivedPayment", contractMoney?.receiptMoney)
        intent.putExtra("formattedTotalDiscounts", contractMoney?.totalReductionMoney)
        val contract: ContractOfTransfer? = orderOfTransfers!!.get(itemPosition).getContract()
        intent.putExtra("formattedContractAmount", contract?.formattedContractAmount)
        intent.putExtra("formattedPaidAmount", orderOfTransfers!!.get(itemPosition).getContract()?.formattedContractAmount)// 已付金额
        intent.putExtra("formattedDiscounts", orderOfTransfers!!.get(itemPosition).getContract()?.formattedContractAmount)
        intent.putExtra("isFromOperation", true)
        intent.putExtra("instance", 0)
        intent.putExtra("s_id", orderOfTransfers!!.get(itemPosition).getS_id())
        startActivity(intent)

    }

    /**
     * Sets deletePosition and isStartDelete, so that on return onResume reloads the whole list
     * instead of one row.
     */
    private fun dispatch(itemPosition: Int) {
        if (orderOfTransfers == null) return
        deletePosition = itemPosition
        isStartDetail = true
        isStartDelete = true
        val intent = Intent(context, DispatchActivity::class.java)
        intent.putExtra("allot", "代运营客服部")
        intent.putExtra("orderNumber", orderOfTransfers!!.get(itemPosition).orderNumber)
        intent.putExtra("isFromOperation", true)
        startActivity(intent)
    }

    /**
     * Opens the per-row action sheet. Hand-off and delete first set deletePosition to this row,
     * because the removal after success reads that field. Resource pool and send back only show a
     * toast.
     */
    private fun more(itemPosition: Int) {
        val moreOperationDialog = MoreOperationNewDialog()
        moreOperationDialog.setOnClickListener(object : MoreOperationNewDialog.OnClickListener {
            override fun onItemClick(rId: Int) {
                when (rId) {
                    R.id.functionEditButton -> edit(itemPosition)
                    // Reuses the bulk hand-off path with a one-entry selection that maps key 0 to
                    // this row.
                    R.id.functionDeliverButton -> {
                        val selectPositions = SparseIntArray()
                        deletePosition = itemPosition
                        selectPositions.put(0, itemPosition)
                        pickAgent(selectPositions)
                    }
                    R.id.functionResPoolButton -> Toaster.show("暂不支持")
                    R.id.functionSendBackButton -> Toaster.show("暂不支持")
                    R.id.functionTypeConversionButton -> showConversionDialog(itemPosition)
                    R.id.functionDeleteButton -> {
                        deletePosition = itemPosition
                        confirmDelete(itemPosition)
                    }
                }
            }
        })
        moreOperationDialog.show(childFragmentManager, MoreOperationDialog::class.java.simpleName)
    }

    /**
     * Asks for confirmation; only a positive answer sends the conversion request.
     */
    private fun showConversionDialog(itemPosition: Int) {
        val conversionDialog: ConfirmationDialog = ConfirmationDialog()
        conversionDialog.setOnResultListener(object : ConfirmationDialog.OnResultListener {
            override fun onSetDialogTitle(textView: TextView) {
                textView.text = String.format("确定转换类型吗?")
            }

            override fun onResult(isOK: Boolean) {
                if (isOK) {
                    typeConversion(itemPosition)
                }
            }
        })
        conversionDialog.show(childFragmentManager, ConfirmationDialog::class.java.simpleName)
    }

    /**
     * With no agents loaded yet, the pending deletePosition is dropped and a toast is shown.
     * Otherwise the chosen agent is passed, with the same positions, to pushToAgent.
     */
    private fun pickAgent(positions: SparseIntArray) {
        if (agents == null || agents!!.size == 0) {
            deletePosition = -1
            Toaster.show("正在获取相关职员.")
            return
        }
        val dialog = ContactPickerDialog.newInstance(agents)
        dialog.setOnAgentSelectListener(object : ContactPickerDialog.OnAgentSelectListener {
            override fun onAgentSelect(agent: Agent) {
                pushToAgent(positions, agent)
            }
        })
        dialog.show(childFragmentManager, ContactPickerDialog::class.java.simpleName)
    }

    /**
     * Builds the body by hand, for example {"message_no":["A","B"], "type":"user",
     * "staff_number":"N"} for two rows with order numbers A and B. Both callers pass at least one
     * position, so the character removed after the loop is always the trailing comma. Rows are
     * removed in onFinish only if onPushToResult reported code 0.
     */
    private fun pushToAgent(positions: SparseIntArray, agent: Agent) {
        if (operationOfTransferPresenter != null) {
            val builder = StringBuilder()
            builder.append("{\"message_no\":[")
            for (i in 0 until positions.size()) {
                builder.append("\"")
                builder.append(orderOfTransfers!!.get(positions.get(i))?.orderNumber)
                builder.append("\",")
            }
            //去除多余逗号
            builder.deleteCharAt(builder.length - 1)
            builder.append("], \"type\":\"user\", \"staff_number\":\"")
            builder.append(agent?.formattedAgentNumber)
            builder.append("\"}")
            Logger.print(builder.toString())
            operationOfTransferPresenter?.pushTo(builder.toString())
            // The dialog opens after the request is sent; onPushToResult finishes it, and its
            // onFinish handler reads isResultOK.
            loadingDialog = LoadingDialog()
            loadingDialog!!.setOnStatusListener(object : LoadingDialog.OnStatusListener {
                override fun onSetStatus(textView: TextView) {
                    textView.text = "正在转交至负责人\"" + agent!!.name + "\""
                }

                override fun onFinish() {
                    if (isResultOK) {
                        deleteOrderMessages(positions)
                        isResultOK = false
                    }
                }
            })
            loadingDialog!!.show(childFragmentManager, LoadingDialog::class.java.simpleName)
        }
    }

    /**
     * Removes several rows with deleteOrderMessage(Int). For example, with positions 1 and 4,
     * removing 1 first would shift the second order to index 3; sorting descending removes 4
     * first, then 1.
     */
    private fun deleteOrderMessages(positions: SparseIntArray?) {
        if (null != positions && positions.size() > 0) {
            // 从后往前删除，避免下标错位
            val sortedPositions = (0 until positions.size()).map { positions.get(it) }.sortedDescending()
            for (key in sortedPositions) {
                Logger.print(key.toString() + "要删除的下标")
                deleteOrderMessage(key)
            }
        }
    }

    /**
     * The index comes from the argument; a failure while removing or notifying is caught and only
     * printed.
     */
    private fun deleteOrderMessage(position: Int) {
        try {
            orderOfTransfers!!.removeAt(position)
            ordersOfTransferAdapter!!.notifyItemRemoved(position)
            ordersOfTransferAdapter!!.notifyItemRangeChanged(position, ordersOfTransferAdapter!!.itemCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Asks before sending the push-back request for this row's order number.
     */
    private fun confirmPushBack(itemPosition: Int) {
        val pushBackDialog = ConfirmationDialog()
        pushBackDialog.setOnResultListener(object : ConfirmationDialog.OnResultListener {
            override fun onSetDialogTitle(textView: TextView) {
                textView.text = String.format("确定要回退%s此订单至前负责人？", orderOfTransfers!!.get(itemPosition).orderNumber)
            }

            override fun onResult(isOK: Boolean) {
                if (isOK) {
                    pushBack(itemPosition)
                }
            }
        })
        pushBackDialog.show(childFragmentManager, ConfirmationDialog::class.java.simpleName)
    }

    /**
     * Sends {message_no: order number} as a map. On success the row removed is the one at
     * deletePosition, so that field must point at the same row before this runs.
     */
    private fun pushBack(itemPosition: Int) {
        if (operationOfTransferPresenter != null) {
            val map = HashMap<String, String>()
            map.put("message_no", orderOfTransfers!!.get(itemPosition).orderNumber)
            operationOfTransferPresenter?.pushBask(map)
            loadingDialog = LoadingDialog()
            loadingDialog?.setOnStatusListener(object : LoadingDialog.OnStatusListener {
                override fun onSetStatus(textView: TextView) {
                    textView.text = "正在回退订单."
                }

                override fun onFinish() {
                    if (isResultOK) {
                        isResultOK = false
                        deleteOrderMessage()
                    }
                }
            })
            loadingDialog!!.show(childFragmentManager, LoadingDialog::class.java.simpleName)
        }
    }

    /**
     * Asks before handing this row's order to the resource pool.
     */
    private fun confirmPushToResPool(itemPosition: Int) {
        val pushToResPoolDialog = ConfirmationDialog()
        pushToResPoolDialog.setOnResultListener(object : ConfirmationDialog.OnResultListener {
            override fun onSetDialogTitle(textView: TextView) {
                textView.text = String.format("确定要把%s此订单转至资源池？", orderOfTransfers!!.get(itemPosition).orderNumber)
            }

            override fun onResult(isOK: Boolean) {
                if (isOK) {
                    pushToResPool(itemPosition)
                }
            }
        })
        pushToResPoolDialog.show(childFragmentManager, ConfirmationDialog::class.java.simpleName)
    }

    /**
     * Body has the form {"message_no":["N"], "type":"pool"}; the result comes back through
     * onPushToResult.
     */
    private fun pushToResPool(itemPosition: Int) {
        if (operationOfTransferPresenter != null) {
            val body = "{\"message_no\":[\"" + orderOfTransfers!!.get(itemPosition).orderNumber + "\"], \"type\":\"pool\"}"
            operationOfTransferPresenter!!.pushTo(body)
            loadingDialog = LoadingDialog()
            loadingDialog!!.setOnStatusListener(object : LoadingDialog.OnStatusListener {
                override fun onSetStatus(textView: TextView) {
                    textView.text = "正在转交至资源池."
                }

                override fun onFinish() {
                    if (isResultOK) {
                        isResultOK = false
                        deleteOrderMessage()
                    }
                }
            })
            loadingDialog!!.show(childFragmentManager, LoadingDialog::class.java.simpleName)
        }
    }

    /**
     * Orders marked isDispatch cannot be deleted; for the rest, a confirmation dialog leads to a
     * reason dialog and then to delete.
     */
    private fun confirmDelete(itemPosition: Int) {
        if (orderOfTransfers!!.get(itemPosition).isDispatch) {
            Toaster.show("上游数据不可删除.")
            return
        }
        val confirmDialog = ConfirmationDialog()
        confirmDialog.setOnResultListener(ConfirmDeleteResultListener(this, itemPosition))
        confirmDialog.show(childFragmentManager, ConfirmationDialog::class.java.simpleName)

    }

    /**
     * Holds the fragment explicitly, because this nested class has no outer reference. A positive
     * answer opens the reason dialog, whose text becomes the delete reason.
     */
    private class ConfirmDeleteResultListener(private val fragment: OperationOfTransferFragment, private val itemPosition: Int) : ConfirmationDialog.OnResultListener {

        override fun onSetDialogTitle(textView: TextView) {
            textView.text = String.format("确定要删除此订单吗？")
        }

        override fun onResult(isOK: Boolean) {
            if (isOK) {
                val dialog = DeleteReasonDialog()
                dialog.setOnInputFinishListener(object : DeleteReasonDialog.OnInputFinishListener {
                    override fun onInputFinish(content: String) {
                        fragment.delete(itemPosition, content)
                    }
                })
                dialog.show(fragment.childFragmentManager, DeleteReasonDialog::class.java.simpleName)
            }
        }
    }

    /**
     * The reason is escaped with JSONObject.quote, so text such as He said "no" is sent as "He
     * said \"no\"" and the body stays valid JSON.
     */
    internal fun delete(itemPosition: Int, content: String) {
        if (operationOfTransferPresenter != null) {
            val body = "{\"message_no\":[\"" + orderOfTransfers!!.get(itemPosition).orderNumber + "\"]" +
                    ",\"delete_reason\":" + JSONObject.quote(content) + "}"
            operationOfTransferPresenter!!.delete(body)
            loadingDialog = LoadingDialog()
            loadingDialog!!.setOnStatusListener(object : LoadingDialog.OnStatusListener {
                override fun onSetStatus(textView: TextView) {
                    textView.text = "正在删除订单."
                }

                override fun onFinish() {
                    if (isResultOK) {
                        isResultOK = false
                        // Removes the row at deletePosition, which more() set to this row before
                        // confirmDelete.
                        deleteOrderMessage()
                    }
                }
            })
            loadingDialog!!.show(childFragmentManager, LoadingDialog::class.java.simpleName)
        }
    }

    /**
     * Here message_no is a plain string, not an array. The status listener's onFinish does
     * nothing, so the outcome is handled entirely in onTypeConversion.
     */
    private fun typeConversion(itemPosition: Int) {
        if (operationOfTransferPresenter != null) {
            val body = "{\"message_no\":\"" + orderOfTransfers?.get(itemPosition)?.orderNumber + "\"}"
            operationOfTransferPresenter?.conversion(body)
            loadingDialog = LoadingDialog()
            loadingDialog!!.setOnStatusListener(TypeConversionStatusListener())
            loadingDialog!!.show(childFragmentManager, LoadingDialog::class.java.simpleName)
        }
    }

    /**
     * Opens the detail screen in edit mode with the order as a Parcelable, and records the row for
     * a single-row refresh on return.
     */
    private fun edit(itemPosition: Int) {
        if (operationOfTransferPresenter != null) {
            position = itemPosition
            isStartDetail = true
            isStartDelete = false
            val intent = Intent(context, OperationOfTransferDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("orderOfTransfer", orderOfTransfers!!.get(itemPosition))
            bundle.putBoolean("edit", true)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * On code 0 the host activity is sent a back press, leaving this screen instead of updating a
     * row.
     */
    override fun onTypeConversion(code: Int, msg: String?) {
        Toaster.show(msg)
        if (code == 0) {
            if (activity != null) {
                activity!!.onBackPressed()
            }
        }
        isResultOK = (code == 0)
        if (loadingDialog != null) {
            loadingDialog!!.finish()
            loadingDialog = null
        }
    }

    /**
     * Page 1 replaces the list, and later pages append to it. An empty page switches in
     * NoMoreDataFooter. For example, if page 2 returns nothing while 10 rows are shown, the footer
     * changes and the status stays 0; if page 1 returns nothing, the status becomes 2.
     */
    override fun onGetOrdersSuccess(orderOfTransfers: MutableList<OrderOfTransfer>) {
        val isDebug: Boolean = AppConfig.isDebug
        if (!isLoaded) {
            isLoaded = true
        }
        // 如果是请求的第一页,则清空之前的数据
        if (pageNumber == 1) {
            this.orderOfTransfers!!.clear()
        }
        // 判断如果没有新订单数据 则显示没有更多数据提示
        if (orderOfTransfers.size == 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(NoMoreDataFooter(context))
        }
        this.orderOfTransfers!!.addAll(orderOfTransfers)
        if (this.orderOfTransfers!!.size == 0) {
            ordersOfTransferAdapter!!.setStatus(2)
        } else {
            ordersOfTransferAdapter!!.setStatus(0)
        }

        // Only the action that is actually running, load-more or refresh, is finished, after 500
        // ms.
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).getState() == RefreshState.Loading) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(500)
        }
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).getState() == RefreshState.Refreshing) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(500)
        }
    }

    /**
     * A failed load-more steps the page back so the next attempt asks for it again. For example,
     * page 3 fails, the page goes back to 2, and the next load-more requests 3 again.
     */
    override fun onGetOrdersFailure(code: Int, msg: String) {
        Toaster.show(msg)
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        if (refreshLayout.state == RefreshState.Loading) {
            if (isLoadMore && pageNumber > 1) pageNumber--
            refreshLayout.finishLoadMore(false)
        }
        if (refreshLayout.state == RefreshState.Refreshing) refreshLayout.finishRefresh(false)
        // If a loading dialog is open, it is finished. Only when none is open does code 2
        // broadcast an app exit.
        if (loadingDialog != null) {
            loadingDialog!!.finish()
            loadingDialog = null
        } else {
            if (code == 2) {
                ActivityManager.sendBroadCastExitApp()
            }
        }
    }

    /**
     * Every result callback below sets isResultOK before finishing the dialog, so the dialog's
     * onFinish handler sees the outcome.
     */
    override fun onPushToResult(code: Int, msg: String) {
        Toaster.show(msg)
        isResultOK = (code == 0)
        if (loadingDialog != null) {
            loadingDialog!!.finish()
            loadingDialog = null
        }
    }

    override fun onPushBackResult(code: Int, msg: String) {
        Toaster.show(msg)
        isResultOK = (code == 0)
        if (loadingDialog != null) {
            loadingDialog!!.finish()
            loadingDialog = null
        }
    }

    override fun onDeleteResult(code: Int, msg: String) {
        Toaster.show(msg)
        isResultOK = (code == 0)
        if (loadingDialog != null) {
            loadingDialog!!.finish()
            loadingDialog = null
        }
    }

    override fun onGetAgentsSuccess(agents: MutableList<Agent>) {
        Logger.print("获取职员" + agents.size)
        // Agents replace the list, as getAgents runs again with each new view.
        this.agents!!.clear()
        this.agents!!.addAll(agents)
    }

    override fun onGetAgentsFailure(code: Int, msg: String) {
        // Logs the size of the agent list that is already held, which stays as it was on failure.
        Logger.print("获取职员" + this.agents!!.size)
        Toaster.show(msg)
        if (loadingDialog != null) {
            loadingDialog!!.finish()
            loadingDialog = null
        }
    }

    /**
     * The parameter position shadows the field of the same name. The reply replaces a row only if
     * the index is in range, the row still holds the returned order number, and that number equals
     * messageNo. For example, if row 3 held A but the list was reloaded and row 3 is now B, the
     * reply is dropped. messageNo is cleared on every path.
     */
    override fun onGetOneOrdersSuccess(orderOfTransfer: OrderOfTransfer, position: Int) {
        println("刷新页面单个代运营")

        val order = orderOfTransfer
        if (position < 0 || position >= this.orderOfTransfers!!.size) {
            messageNo = ""
            return
        }
        val orderNumber = this.orderOfTransfers!!.get(position).orderNumber
        if (orderNumber == order.orderNumber) {
            if (orderNumber == messageNo) {
                this.orderOfTransfers!![position] = order

                ordersOfTransferAdapter!!.notifyItemChanged(position)
            }
        }
        messageNo = ""
    }


    /**
     * Reports whether the fragment is currently added to its activity.
     */
    override fun isAlive(): Boolean {
        return this.isAdded()
    }
    /**
     * 获取运营列表
     */
    internal fun getOrders() {
        if (operationOfTransferPresenter != null) {
            val builder = StringBuilder()
            builder.append("{\"page\":\"").append(pageNumber).append("\",\"page_size\":\"10\",\"screening\":[")
            if (!TextUtils.isEmpty(formattedCategoryMenu)) {
                builder.append(formattedCategoryMenu)
            }
            if (!TextUtils.isEmpty(formattedTimeMenu)) {
                if (!TextUtils.isEmpty(formattedCategoryMenu)) {
                    builder.append(",")
                }
                builder.append(formattedTimeMenu)
            }
            if (!TextUtils.isEmpty(formattedSortMenu)) {
                if (!TextUtils.isEmpty(formattedCategoryMenu) || !TextUtils.isEmpty(formattedTimeMenu)) {
                    builder.append(",")
                }
                builder.append(formattedSortMenu)
            }
            builder.append("],\"DataPermId\":\"")
            builder.append(data_type)
            builder.append("\"")
            builder.append(",\"Search\":")
            builder.append(JSONObject.quote(requireView().findViewById<EditText>(R.id.inputSearchContent).getText().toString()))
            builder.append("}")

            println("body参数--->$builder")
            operationOfTransferPresenter?.getOrders(builder.toString())
            if (!isLoadMore) {
                ordersOfTransferAdapter!!.setStatus(1)
            }
        }
    }

    /**
     * 获取运营列表单个
     */
    private fun getOneOrders(position: Int) {
        if (operationOfTransferPresenter != null) {
            val builder = StringBuilder()
            builder.append("{\"message_no\":\"").append(messageNo).append("\"}")
            operationOfTransferPresenter?.getOneOrders(builder.toString(), position)
        }
    }

    /**
     * Starts over at page 1 with all filters cleared; the search text is kept, because getOrders
     * reads it from the field.
     */
    fun resetGetData() {
        isLoadMore = false
        formattedCategoryMenu = ""
        formattedTimeMenu = ""
        formattedSortMenu = ""
        pageNumber = 1
        getOrders()
        println("刷新页面代运营列表")
    }

    /**
     * Stored here; every request method is skipped while this is still null.
     */
    override fun setPresenter(presenter: OperationOfTransferPresenter) {
        operationOfTransferPresenter = presenter
    }

    /**
     * onFinish is empty because onTypeConversion already handles the outcome, including the back
     * press.
     */
    private class TypeConversionStatusListener : LoadingDialog.OnStatusListener {

        override fun onSetStatus(textView: TextView) {
            textView.text = "正在转换类型."
        }

        override fun onFinish() {
        }
    }

    /**
     * newInstance returns the cached fragment while one exists, creating it with empty arguments
     * the first time; onDestroy clears the cache.
     */
    companion object {
        private var instance: OperationOfTransferFragment? = null

        fun newInstance(): OperationOfTransferFragment? {
            if (instance == null) {
                instance = OperationOfTransferFragment()
                val args = Bundle()

                instance!!.arguments = args
            }
            return instance
        }
    }
}
