/*
 * Shows the receivables recorded against one order in a pull-to-refresh list and routes create,
 * view, edit and delete actions on them. The order number and s_id come from the fragment
 * arguments. The amount that gates creation is kept current by an event-bus value and by each
 * successful load. An OperationReceivablesPresenter registered on the lifecycle does the fetching
 * and deleting and reports back through onGetReceivablesSuccess, onGetReceivableFailure and
 * onDeleteReceivable. The list reloads on every onResume and after each delete, and create, view
 * and edit each open ReceivableActivity with a mode extra.
 */
package nortalix.puxiansheng.com.receivable.view

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.entity.Receivable
import nortalix.puxiansheng.com.receivable.OperationReceivablesPresenter
import nortalix.puxiansheng.com.receivable.ReceivableContract
import nortalix.puxiansheng.com.receivable.adapter.ReceivablesAdapter
import nortalix.puxiansheng.com.widget.Toaster
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog
import nortalix.puxiansheng.com.widget.view.refresh.NoMoreDataFooter
import java.util.HashMap

class ReceivablesOperationFragment : Fragment(), ReceivableContract.IReceivablesView<OperationReceivablesPresenter> {

    private var isLoaded: Boolean = false
    private var orderNumber: String = ""
    /**
     * Gate for creating a receivable. It starts empty, so creation is refused until the sticky
     * "formattedAmount" bus event or a successful load overwrites it.
     */
    private var formattedAmount: String = ""
    /**
     * Null until the first successful load, and passed on unchanged as an extra to
     * ReceivableActivity, as is formattedTotalDiscounts below.
     */
    private var formattedReceivedPayment: String? = null
    private var formattedTotalDiscounts: String? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Stays null until setPresenter is called; getReceivables and deleteReceivable do nothing
     * while it is null.
     */
    private var presenter: OperationReceivablesPresenter? = null
    /**
     * Created once in onCreate and afterwards only cleared and refilled, so the adapter built in
     * onViewCreated and the position lookups below all use this same list object.
     */
    private var receivables: MutableList<Receivable>? = null
    private var receivablesAdapter: ReceivablesAdapter? = null
    private var s_id: String = ""

    /**
     * Puts all five values into the arguments, but onCreate reads back only orderNumber and s_id.
     */
    fun newInstance(
        orderNumber: String,
        formattedAmount: String,
        formattedReceivedPayment: String,
        formattedTotalDiscounts: String,
        s_id: String
    ): ReceivablesOperationFragment {
        val fragment = ReceivablesOperationFragment()
        val bundle = Bundle()
        bundle.putString("orderNumber", orderNumber)
        bundle.putString("formattedAmount", formattedAmount)
        bundle.putString("formattedReceivedPayment", formattedReceivedPayment)
        bundle.putString("formattedTotalDiscounts", formattedTotalDiscounts)
        bundle.putString("s_id", s_id)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            orderNumber = bundle.getString("orderNumber")!!
            s_id = bundle.getString("s_id")!!
        }
        receivables = ArrayList()
        // The presenter observes this fragment's lifecycle from creation on, before any view
        // exists.
        lifecycle.addObserver(OperationReceivablesPresenter(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.order_detail_fragment_receivable_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val receivableListView: RecyclerView = view.findViewById(R.id.receivableListView)
        receivableListView.layoutManager = LinearLayoutManager(context)
        // Positions reported by the listener below are used directly as indexes into receivables,
        // the same list handed to the adapter here.
        receivablesAdapter = ReceivablesAdapter(context, receivables)
        receivablesAdapter?.setActionListener(object : ReceivablesAdapter.ActionListener {
            override fun onClick(position: Int) {
                retrieveReceivable(position)
            }

            override fun onEditClick(position: Int) {
                updateReceivable(position)
            }

            override fun onDeleteClick(position: Int) {
                confirmDeleteReceivable(position)
            }
        })
        receivableListView.adapter = receivablesAdapter
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.order_list_item_divider))
        receivableListView.addItemDecoration(divider)
        requireView().findViewById<ImageView>(R.id.insertReceivable)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Creation needs a non-empty amount other than the strings "null" and "0":
                    // "1500" opens the create screen, while "" (the initial value) or "0" (a load
                    // that reported a collected amount of 0) shows a toast instead.
                    if (!TextUtils.isEmpty(formattedAmount) && formattedAmount != "null" && formattedAmount != "0") {
                        createReceivable()
                    } else {
                        Toaster.show("该订单尚未签署合同，不能创建收款.")
                    }
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getReceivables()
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setRefreshFooter(NoMoreDataFooter(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
                refreshLayout.finishLoadMore(500)
            })
        registerLiveData()
    }

    private fun registerLiveData() {
        LiveEventBus.get().with("formattedAmount", String::class.java)
            .observeSticky(this, object : Observer<String> {
                override fun onChanged(amount: String) {
                    formattedAmount = amount
                }
            })
        LiveEventBus.get().with("s_id", String::class.java)
            .observe(viewLifecycleOwner, object : Observer<String> {
                override fun onChanged(sId: String) {
                    s_id = sId
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and whenever the user returns from ReceivableActivity, so created,
        // edited or deleted entries appear without a manual refresh.
        getReceivables()
    }

    //获取该订单的收款单
    private fun getReceivables() {
        if (presenter != null) {
            val params = HashMap<String, String>()
            // The order number is sent to the presenter under the key message_no.
            params["message_no"] = orderNumber
            presenter!!.getReceivables(params)
            receivablesAdapter!!.setStatus(1)
        }
    }

    //手动创建收款单
    private fun createReceivable() {
        // No receivable is attached in create mode; isFromOperation and s_id are passed as in
        // updates.
        val intent = Intent(context, ReceivableActivity::class.java)
        intent.putExtra("orderNumber", orderNumber)
        intent.putExtra("formattedAmount", formattedAmount)
        intent.putExtra("formattedReceivedPayment", formattedReceivedPayment)
        intent.putExtra("formattedTotalDiscounts", formattedTotalDiscounts)
        intent.putExtra("mode", ReceivableActivity.MODE_CREATE)
        intent.putExtra("isFromOperation", true)
        intent.putExtra("s_id", s_id)
        startActivity(intent)
    }

    //更新收款
    private fun updateReceivable(position: Int) {
        val receivable = receivables!![position]
        val intent = Intent(context, ReceivableActivity::class.java)
        intent.putExtra("orderNumber", orderNumber)
        intent.putExtra("formattedAmount", formattedAmount)
        intent.putExtra("formattedReceivedPayment", formattedReceivedPayment)
        intent.putExtra("formattedTotalDiscounts", formattedTotalDiscounts)
        intent.putExtra("mode", ReceivableActivity.MODE_UPDATE)
        // The cast selects the Parcelable overload of putExtra, so the entity itself travels in
        // the intent.
        intent.putExtra("receivable", receivable as Parcelable)
        intent.putExtra("isFromOperation", true)
        intent.putExtra("s_id", s_id)
        startActivity(intent)
    }

    //显示收款单
    private fun retrieveReceivable(position: Int) {
        val receivable = receivables!![position]
        val intent = Intent(context, ReceivableActivity::class.java)
        intent.putExtra("orderNumber", orderNumber)
        intent.putExtra("formattedAmount", formattedAmount)
        intent.putExtra("formattedReceivedPayment", formattedReceivedPayment)
        intent.putExtra("formattedTotalDiscounts", formattedTotalDiscounts)
        // Unlike create and update, viewing sends neither isFromOperation nor s_id.
        intent.putExtra("mode", ReceivableActivity.MODE_RETRIEVE)
        intent.putExtra("receivable", receivable as Parcelable)
        startActivity(intent)
    }

    //确定是否删除收款
    private fun confirmDeleteReceivable(position: Int) {
        val confirmationDialog = ConfirmationDialog()
        confirmationDialog.setOnResultListener(object : ConfirmationDialog.OnResultListener {
            override fun onSetDialogTitle(tv: TextView) {
                // The dialog title quotes the amount of the row at the given position.
                tv.text =
                    String.format("确定要删除金额为\"%s\"此笔收款？", receivables!![position].formattedAmount)
            }

            override fun onResult(isDelete: Boolean) {
                if (isDelete) {
                    deleteReceivable(position)
                }
            }
        })
        confirmationDialog.show(childFragmentManager, ConfirmationDialog::class.java.simpleName)
    }

    //删除收款
    private fun deleteReceivable(position: Int) {
        val receivable = receivables!![position]
        if (presenter != null) {
            val params = HashMap<String, String>()
            params["message_no"] = orderNumber
            // The receivable is identified by its id together with the order's message_no.
            params["id"] = receivable.id.toString()
            presenter?.delete(params)
            // The loading dialog is shown only after the delete request is issued;
            // onDeleteReceivable closes it and clears this field.
            loadingDialog = LoadingDialog()
            loadingDialog?.setOnStatusListener(object : LoadingDialog.OnStatusListener {
                override fun onSetStatus(tv: TextView) {
                    tv.text = "正在删除收款项."
                }

                override fun onFinish() {
                    // Clearing the field when the dialog reports it has finished makes
                    // onDeleteReceivable find null and skip its finish() call.
                    if (loadingDialog != null) {
                        loadingDialog = null
                    }
                }
            })
            if (loadingDialog != null) {
                loadingDialog?.show(childFragmentManager, LoadingDialog::class.java.simpleName)
            }
        }
    }

    override fun setPresenter(presenter: OperationReceivablesPresenter) {
        this.presenter = presenter
    }

    override fun isAlive(): Boolean {
        return isAdded
    }

    override fun onGetReceivablesSuccess(
        receivables: List<Receivable>,
        payOff: Int,
        formattedCollMoney: Int,
        formattedAmount: String,
        formattedReceivedAmount: String,
        formattedDiscounts: String
    ) {
        if (!isLoaded) isLoaded = true
        // The amount gate takes the integer collected amount, not the formattedAmount parameter; a
        // value of 0 becomes "0", which blocks creation.
        this.formattedAmount = formattedCollMoney.toString()
        this.formattedReceivedPayment = formattedReceivedAmount
        this.formattedTotalDiscounts = formattedDiscounts
        // The view may be gone while the fragment is still added. isAlive reports isAdded, which lets callers
        // check before delivering a result.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(500)
        // Refilling in place rather than assigning a new list keeps the object shared with the
        // adapter and used for position lookups current.
        this.receivables?.clear()
        this.receivables?.addAll(receivables)
        // Any nonzero payOff, such as 1 or -1, passes true to setPayOff; only 0 passes false.
        when (payOff) {
            0 -> {
                receivablesAdapter?.setPayOff(false)
            }
            else -> {
                receivablesAdapter?.setPayOff(true)
            }
        }
        // An empty result sets adapter status 2 and any other size sets 0, while a failed load
        // sets 3.
        if (receivables.size == 0) receivablesAdapter?.setStatus(2) else receivablesAdapter?.setStatus(
            0
        )
    }

    override fun onGetReceivableFailure(code: Int, msg: String) {
        Toaster.show(msg)
        receivablesAdapter?.setStatus(3)
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(500)
    }

    override fun onDeleteReceivable(code: Int, msg: String) {
        Toaster.show(msg)
        // The null check covers the case where the dialog already finished on its own and cleared
        // the field.
        if (loadingDialog != null) {
            loadingDialog?.finish()
            loadingDialog = null
        }
        // The code is not checked, so the list reloads and the message is shown whether or not the
        // delete succeeded.
        getReceivables()
    }
}
