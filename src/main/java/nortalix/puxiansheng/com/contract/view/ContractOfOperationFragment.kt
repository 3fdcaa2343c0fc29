/*
 * Shows one order's operation-service contract in a read layout, or collects cooperation way,
 * period, dates, platform, commission, KA shop types and discount in an edit layout, and sends
 * them through ContractOfOperationPresenter to create or update the contract. onViewCreated asks
 * the presenter for the contract and starts three menu requests, whose responses fill
 * platformList, typeList and kaTypeList. The presenter callbacks (onGetContract...,
 * onInsertResult, onEditResult, onGetContractNumber...) switch the layouts and fill the fields.
 * Whenever platform, way and a positive period are all set, getContractMoney asks the server for
 * the fee, which becomes totalMoney; the discount is checked against it and subtracted locally.
 * The KA grid is built once by setKaTypeList, which is called from several asynchronous paths
 * because its inputs arrive in any order.
 */
package nortalix.puxiansheng.com.contract.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus

import java.util.Calendar

import okhttp3.FormBody
import okhttp3.RequestBody

import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.base.BaseFragment
import nortalix.puxiansheng.com.base.http.HttpService
import nortalix.puxiansheng.com.contract.ContractContract
import nortalix.puxiansheng.com.contract.ContractOfOperationPresenter
import nortalix.puxiansheng.com.contract.adpter.KaShopListAdapter
import nortalix.puxiansheng.com.contract.change.ChangeEditContractActivity
import nortalix.puxiansheng.com.contract.http.ContractApiService
import nortalix.puxiansheng.com.contract.http.ContractOfTransferResponse
import nortalix.puxiansheng.com.entity.Contract
import nortalix.puxiansheng.com.entity.ContractOfTransfer
import nortalix.puxiansheng.com.entity.Menu
import nortalix.puxiansheng.com.sync.http.MenuResponse
import nortalix.puxiansheng.com.sync.http.ResourceApiService
import nortalix.puxiansheng.com.sync.http.WayTypeResponse
import nortalix.puxiansheng.com.widget.Toaster
import nortalix.puxiansheng.com.widget.dialog.ConfirmationDialog
import nortalix.puxiansheng.com.widget.dialog.DeadlineDialog
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog
import nortalix.puxiansheng.com.widget.dialog.MenuDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the view side of ContractContract.IContractView. setPresenter stores the presenter that
 * every contract request goes through; while it is null, getContract, getContractNumbers, update
 * and insertContract send nothing.
 */
class ContractOfOperationFragment : BaseFragment(), ContractContract.IContractView<ContractOfOperationPresenter> {
    companion object {
        /**
         * Stores orderNumber under the key "orderNumber". onCreate reads it back with !!, and
         * every request here sends it as message_no.
         */
        fun newInstance(orderNumber: String): ContractOfOperationFragment {
            return ContractOfOperationFragment().apply {
                arguments = Bundle().apply { putString("orderNumber", orderNumber) }
            }
        }
    }

    /**
     * Chooses which branch the edit icon handler runs: false shows the edit form, true shows the
     * read layout.
     */
    private var isEdit = false
    /**
     * True once a stored contract exists. It is set by onGetContractSuccess with data and by a
     * successful insert, and cleared when the load fails or returns null.
     */
    var isContract = false
    private var presenter: ContractOfOperationPresenter? = null
    private var loadingDialog: LoadingDialog? = null
    private var orderNumber = ""
    /**
     * While true, the refresh button shows a toast instead of generating a contract number.
     */
    private var isPools = false
    /**
     * setUserVisibleHint reloads the contract only while this is true, then clears it.
     */
    private var isFirstLoad = false
    /**
     * Mirrors the discount radio group. Create and update send is_reduction 1 with reduction_money
     * only while this is true, otherwise is_reduction 0.
     */
    private var isHasDiscount = false
    /**
     * Discount in the same whole units as totalMoney, parsed from inputDiscount. It may briefly
     * exceed totalMoney while typing, but create and update refuse to submit in that case.
     */
    private var discount = 0L
    /**
     * Fee from the server's signed_money or from the loaded contract. 0 means no fee yet, and
     * create and update refuse to submit until it is positive.
     */
    private var totalMoney = 0L
    private var discountMoney = 0L
    /**
     * Sent as type with each contract-number request. It is 0 until the refresh button sets it to
     * 1, and it stays 1 afterwards.
     */
    private var genType: Int = 0
    /**
     * Id of the chosen cooperation way, sent as operate_way on submit and as op_way in the fee
     * request. Empty means no way picked yet.
     */
    private var submitParamCustomerType: String = ""
    /**
     * Id of the chosen management platform, sent as operate_plat and op_plat. Empty blocks the fee
     * request from the platform, way, KA and period paths.
     */
    private var submitParamCustomerPlatform: String = ""
    /**
     * KA shop type sent as type_rule. "0" means none, a single value is used with single choice,
     * and a comma list such as "2,5" with multiple choice.
     */
    private var submitParamCustomerKaType: String = "0"
    /**
     * Label of the last year-based way picked or loaded. setKaTypeList builds the KA grid only
     * when this contains 年.
     */
    private var operateWay: String = ""
    /**
     * type_rule of the loaded contract as text. setKaTypeList marks the grid item whose
     * formattedValue equals it and seeds submitParamCustomerKaType from it.
     */
    private var contractTypeRule = ""
    /**
     * Start date as year-month-day without zero padding, sent as operate_start. Empty means not
     * chosen, and the end-date picker then refuses a choice.
     */
    private var startDeadline: String = ""
    private var endDeadline: String = ""
    /**
     * Contract number from the server or from the loaded contract. Create and update both require
     * it, and getContractNumbers asks for confirmation before replacing it.
     */
    private var contractNo: String = ""
    /**
     * Id of the loaded contract. Update requires it, and it is posted on LiveEventBus under s_id.
     */
    private var s_id: String = ""
    /**
     * Last period parsed from inputPeriod. It is 0 when the box is empty or holds 0, which keeps
     * the platform, way and KA paths from requesting the fee.
     */
    private var periodValue: Int = 0
    /**
     * The chosen dates as whole days since the epoch. They are used only to check that the end
     * date is not before the start date.
     */
    private var startDate: Long = 0
    private var endDate: Long = 0
    /**
     * Taken from the getTypeWay response. 1 enables the KA grid and the stricter commission checks
     * for year-based ways.
     */
    private var isRuleShow: Int = 0
    /**
     * Taken from the getTypeWay response. 0 means single choice and 1 multiple choice in the KA
     * grid; both adapters are built with it.
     */
    private var isMultiple: Int = 0
    /**
     * Menu lists appended by the getPlat, getTypeWay and getKaType responses. They stay empty
     * until those responses arrive, and the dialogs and adapters are handed them as they are at
     * that moment.
     */
    private var platformList = ArrayList<Menu>()
    private var typeList = ArrayList<Menu>()
    private var kaTypeList = ArrayList<Menu>()
    /**
     * Clickable KA grid in the edit layout. readKaAdpter shows the same list with checking turned
     * off in the read layout, and both are created only inside setKaTypeList.
     */
    private var kaAdpter: KaShopListAdapter? = null
    private var readKaAdpter: KaShopListAdapter? = null
    /**
     * Form body rebuilt by every getContractMoney call before it is sent.
     */
    lateinit var body: RequestBody


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the number given to newInstance. When arguments exist but lack that key, the !!
        // throws.
        val args = arguments
        if (args != null) {
            orderNumber = args.getString("orderNumber")!!
        }
        // The presenter is registered as a lifecycle observer built with this view. The presenter
        // field stays null here until setPresenter runs.
        lifecycle.addObserver(ContractOfOperationPresenter(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contract_of_operation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If presenter is still null at this point, getContract sends nothing.
        getContract()
        // The three menu requests run in parallel and finish in any order. That is why the
        // getTypeWay and getKaType responses both end by calling setKaTypeList.
        getPlat()//运管平台
        getTypeWay()//合作方式
        getKaType()//KA店铺
        // initView must run before setKaTypeList, because it assigns onItemClickListener, which
        // the editable KA adapter is built with.
        initView(view)
        // This direct call builds nothing unless operateWay already holds a year label, which
        // needs a loaded contract or a picked way.
        setKaTypeList()
    }


    @SuppressLint("SetTextI18n")
    private fun initView(view: View) {
        // Each dialog listener class holds this fragment and writes its fields directly.
        requireView().findViewById<TextView>(R.id.inputPlatform).setOnClickListener(PlatformClickListener(this))//选择运管平台
        //选择KA店铺类型
        val kaTypeText = StringBuilder()
        // With isMultiple 0 one KA value is kept, "0" meaning none. With isMultiple 1 a
        // comma-joined list is built in kaTypeText, which outlives single clicks because this
        // listener captures it.
        onItemClickListener = KaShopListAdapter.OnItemClickListener { menu ->
            when (menu.type) {
                // Taken when the clicked item's type is 1, the same value the loops below use to
                // collect marked items.
                1 -> {
                    if (isMultiple == 0) {
                        submitParamCustomerKaType = menu.formattedValue
                    } else if (isMultiple == 1) {
                        // Multiple choice rebuilds the value from every marked item. Marking item
                        // 2 and then item 5 gives "2" and then "2,5".
                        kaTypeText.clear()
                        for (typeRule in kaTypeList) {
                            if (typeRule.type == 1) {
                                if (kaTypeText.isNotEmpty()) kaTypeText.append(",")
                                kaTypeText.append(typeRule.formattedValue)
                            }
                        }
                        submitParamCustomerKaType = kaTypeText.toString()
                    }
                }
                else -> {
                    // Unmarking with single choice falls back to "0", meaning no KA type.
                    if (isMultiple == 0) {
                        submitParamCustomerKaType = "0"
                    } else if (isMultiple == 1) {
                        if (submitParamCustomerKaType.isNotEmpty()) {
                            kaTypeText.clear()
                            for (typeRule in kaTypeList) {
                                if (typeRule.type == 1) {
                                    kaTypeText.append(typeRule.formattedValue)
                                    kaTypeText.append(",")
                                }
                            }
                        }
                        // Rebuilds the value from every item whose type is 1, each followed by a
                        // comma, then drops the trailing comma. Items with values 2 and 5 marked
                        // give "2,5," and then "2,5". With none marked the value is "0".
                        if (kaTypeText.isNotEmpty()) {
                            kaTypeText.setLength(kaTypeText.length - 1)
                        }
                        submitParamCustomerKaType = if (kaTypeText.isEmpty()) "0" else kaTypeText.toString()
                    }
                }
            }
            // type_rule is part of the fee request, so each KA change asks for the fee again, but
            // only once platform, way and a positive period are set.
            if (submitParamCustomerPlatform.isNotEmpty() && submitParamCustomerType.isNotEmpty() && periodValue > 0) {//合作方式和运管平台有了才能
                getContractMoney()
            }

        }
        requireView().findViewById<TextView>(R.id.inputTransferType).setOnClickListener(TransferTypeClickListener(this))//选择合作方式
        requireView().findViewById<TextView>(R.id.inputStartDeadline).setOnClickListener(StartDeadlineClickListener(this))//选择开始截止日期
        requireView().findViewById<TextView>(R.id.inputEndDeadline).setOnClickListener(EndDeadlineClickListener(this))//选择结束截止日期
        // Generates the contract number with type 1. getContractNumbers asks for confirmation when
        // a number is already held.
        requireView().findViewById<TextView>(R.id.refresh).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isPools) {//如果是资源池则不能编辑
                    Toaster.show("资源池不可编辑.")
                    return
                }
                genType = 1
                getContractNumbers()
            }
        })
        // Shows 0 at first; getContractMoney and onGetContractSuccess replace it.
        requireView().findViewById<TextView>(R.id.serviceCharge).text = totalMoney.toString()
        //优惠设置
        requireView().findViewById<RadioGroup>(R.id.discountSelector).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    // Turning the discount off zeroes it and clears the box. Clearing the box runs
                    // the inputDiscount watcher, which resets contractAmount to totalMoney.
                    R.id.hasNoDiscount -> {//否
                        requireView().findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility = View.GONE
                        isHasDiscount = false
                        discount = 0
                        requireView().findViewById<EditText>(R.id.inputDiscount).setText("")
                    }
                    // Turning the discount on writes the current discount (0 the first time) into
                    // the box, so the watcher recomputes contractAmount.
                    R.id.hasDiscount -> {//是
                        requireView().findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility = View.VISIBLE
                        isHasDiscount = true
                        requireView().findViewById<EditText>(R.id.inputDiscount).setText(discount.toString())
                    }
                }
            }
        })
        requireView().findViewById<EditText>(R.id.inputDiscount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(text: CharSequence, p1: Int, p2: Int, p3: Int) {
                // With totalMoney 1000, an input of 200 shows contractAmount 800. An input of 1200
                // only shows a toast and leaves the old amount on screen, while discount already
                // holds 1200, so create and update will reject it.
                if (text.trim().isNotEmpty()) {
                    discount = text.toString().toLong()
                    if (discount > totalMoney) {
                        Toaster.show("优惠金额不能大于合同金额")
                        return
                    }
                    requireView().findViewById<TextView>(R.id.contractAmount).text = (this@ContractOfOperationFragment.totalMoney - discount).toString()
                } else {
                    discount = 0L
                    requireView().findViewById<TextView>(R.id.contractAmount).text = this@ContractOfOperationFragment.totalMoney.toString()
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        //编辑
        requireView().findViewById<ImageView>(R.id.edit).setOnClickListener(object : View.OnClickListener {
            @SuppressLint("SetTextI18n")
            override fun onClick(v: View?) {
                // false shows the edit form with the save/cancel bar and hides the edit icon and
                // refresh button. true returns to the read layout.
                when (isEdit) {
                    false -> {//编辑
                        requireView().findViewById<LinearLayout>(R.id.contract_read).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.contract_edite).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.edit).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.bottomContentContainer).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.editBottomBar).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.refresh).visibility = View.GONE
                        isEdit = false
                    }
                    true -> {//取消编辑回到详情
                        requireView().findViewById<LinearLayout>(R.id.contract_read).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.contract_edite).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.edit).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.bottomContentContainer).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.editBottomBar).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.refresh).visibility = View.GONE
                        isEdit = true
                    }
                }

            }
        })

        // Only swaps the layouts back. Values typed in the edit form, and the fields they set,
        // stay as they are until the next getContract fills them again.
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<LinearLayout>(R.id.contract_read).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.contract_edite).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.edit).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.bottomContentContainer).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.editBottomBar).visibility = View.GONE
                isEdit = false
            }

        })
        //保存编辑修改
        requireView().findViewById<TextView>(R.id.save).setOnClickListener(object : View.OnClickListener {
            // Validates the edited form and sends it as an update.
            override fun onClick(p0: View?) {
                updateContract()
            }
        })
        //创建合同
        requireView().findViewById<TextView>(R.id.submitButton).setOnClickListener(object : View.OnClickListener {
            // Validates the form and creates a new contract.
            override fun onClick(p0: View?) {
                createContract()
            }
        })


        // Opens the change screen for this order. onGetContractSuccess shows this link only when
        // signed_button is "2".
        requireView().findViewById<TextView>(R.id.tv_change_contract).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                //合作方式变更
                val intent = Intent(activity, ChangeEditContractActivity::class.java)
                intent.putExtra("orderNumber", orderNumber)
                startActivity(intent)
            }
        })

    }

    /**
     * 更新合同
     */
    private fun updateContract() {
        // Checks run in a fixed order, and the first missing value stops with a toast, so the user
        // sees one problem at a time. Unlike createContract, this also requires the contract id
        // s_id.
        val params = HashMap<String, String>()
        if (TextUtils.isEmpty(orderNumber)) {
            Toaster.show("系统未知错误，请尝试返回订单列表或退出程序重新打开。")
            return
        }
        params["message_no"] = orderNumber
        if (TextUtils.isEmpty(contractNo)) {
            Toaster.show("无效的合同编号，请重新点击获取合同编号。")
            return
        }
        params["signed_no"] = contractNo
        if (TextUtils.isEmpty(s_id)) {
            Toaster.show("无效的合同id")
            return
        }
        params["id"] = s_id
        if (submitParamCustomerType.isEmpty()) {
            Toaster.show("请选择合作方式")
            return
        }
        params["operate_way"] = submitParamCustomerType
        // The period is read from the box rather than from periodValue, so any non-blank text
        // passes this check.
        val periodView = requireView().findViewById<EditText>(R.id.inputPeriod)
        val period = periodView.text.toString()
        if (period.trim().isEmpty()) {
            Toaster.show("请填写合作周期")
            return
        }
        params["operate_sys"] = period
        if (startDeadline.isEmpty()) {
            Toaster.show("请选择开始日期")
            return
        }
        params["operate_start"] = startDeadline
        if (endDeadline.isEmpty()) {
            Toaster.show("请选择结束日期")
            return
        }
        params["operate_end"] = endDeadline
        if (submitParamCustomerPlatform.isEmpty()) {
            Toaster.show("请选择运管平台")
            return
        }
        params["operate_plat"] = submitParamCustomerPlatform

        // totalMoney stays 0 until a fee request succeeds or a contract is loaded.
        if (totalMoney <= 0) {
            Toaster.show("请获取合同金额")
            return
        }
        params["signed_money"] = totalMoney.toString()
        // The commission is read only while its container is visible, which the way handlers
        // arrange for year-based ways.
        val discountCommissionContainer = requireView().findViewById<LinearLayout>(R.id.inputDiscountCommission)
        if (discountCommissionContainer.visibility == View.VISIBLE) {
            val commissionView = requireView().findViewById<EditText>(R.id.inputCommission)
            val comm = commissionView.text.toString()
            // A value of 150 is rejected and 100 passes. A blank box passes this check and is sent
            // as 0 further down unless the rule below stops it.
            if (comm.trim().isNotEmpty() && comm.toInt() > 100) {
                Toaster.show("抽成比例只能是0-100整数")
                return
            }
            val tvTransferType = requireView().findViewById<TextView>(R.id.inputTransferType)
            // With the KA rule on and a year-based way label, a commission of 0 or a blank
            // commission stops the update in every case. A toast appears only when the KA value is
            // "0" or "1".
            if (isRuleShow == 1 && tvTransferType.text.toString().contains("年")) {
                if (comm.trim().isNotEmpty() && comm.toInt() == 0) {
                    when (submitParamCustomerKaType) {
                        "0" -> {
                            Toaster.show("合作方式按年，抽成比例不能为0")
                        }
                        "1" -> {
                            Toaster.show("KA店铺打造，抽成比例不能为0")
                        }
                    }

                    return
                } else if (comm.trim().isEmpty()) {
                    when (submitParamCustomerKaType) {
                        "0" -> {
                            Toaster.show("合作方式按年，抽成比例不能为空")
                        }
                        "1" -> {
                            Toaster.show("KA店铺打造，抽成比例不能为空")
                        }
                    }
                    return
                }
            }
            if (comm.trim().isEmpty()) {
                params["operate_qr"] = "0"
            } else {
                params["operate_qr"] = comm
            }

        }

        // The KA type is sent only while the read-mode grid is visible. The read adapter is then
        // marked at the submitted value and kept non-clickable.
        val kaShopLayout = requireView().findViewById<RecyclerView>(R.id.read_kaShopLayout)
        if (kaShopLayout.visibility == View.VISIBLE) {
            params["type_rule"] = submitParamCustomerKaType
            for ((index, item) in kaTypeList.withIndex()) {
                if (item.formattedValue == submitParamCustomerKaType) {
                    println("获取合作 更新合同 KAD index--->" + index)
                    readKaAdpter!!.setPosSelected(index)
                }
            }
            readKaAdpter!!.setCanCheck(false)
        }

        // The discount is checked again here, because the watcher only warns while typing and
        // keeps the oversized value.
        if (isHasDiscount) {
            if (discount > totalMoney) {
                Toaster.show("优惠金额不能大于合同金额")
                return
            }
            params["is_reduction"] = "1"
            params["reduction_money"] = discount.toString()
        } else {
            params["is_reduction"] = "0"
        }
        // The note is optional; blank text leaves signed_remark out.
        val note = requireView().findViewById<EditText>(R.id.inputContractNote).text.toString()
        if (note.trim().isNotEmpty()) {
            params["signed_remark"] = note
        }

        val stringBuilder = StringBuilder()
        val entries = params.entries.iterator()
        while (entries.hasNext()) {
            val entry = entries.next()
            stringBuilder.append(entry.key).append("=").append(entry.value).append("&")
        }

        // The update result arrives in onEditResult.
        update(params)
    }


    /**
     * Does nothing when presenter is null. The request starts first and the loading dialog is
     * shown afterwards; onEditResult finishes the dialog with the result code and drops it.
     */
    private fun update(params: MutableMap<String, String>) {
        presenter?.let {
            it.editContract(params, false)
            loadingDialog = LoadingDialog()
            loadingDialog?.setOnStatusListener_v2(object : LoadingDialog.OnStatusListener_V2 {
                override fun onSuccess_v2() {
                }

                override fun onFailure_v2() {
                }
            })
            loadingDialog?.show(childFragmentManager, LoadingDialog::class.java.simpleName)
        }
    }

    /**
     * Same pattern as update for a new contract. onInsertResult finishes the dialog with the
     * result code and drops it.
     */
    private fun insertContract(params: MutableMap<String, String>) {
        presenter?.let {
            it.insertContract(params)
            loadingDialog = LoadingDialog()
            loadingDialog?.setOnStatusListener_v2(object : LoadingDialog.OnStatusListener_V2 {
                override fun onSuccess_v2() {
                }

                override fun onFailure_v2() {
                }
            })
            loadingDialog?.show(childFragmentManager, LoadingDialog::class.java.simpleName)
        }
    }

    /**
     * 创建合同
     */
    private fun createContract() {
        // Runs the same checks as updateContract except the contract id. Here the platform and fee
        // checks come after the commission and KA steps.
        val params = HashMap<String, String>()
        if (TextUtils.isEmpty(orderNumber)) {
            Toaster.show("系统未知错误，请尝试返回订单列表或退出程序重新打开。")
            return
        }
        params["message_no"] = orderNumber
        if (TextUtils.isEmpty(contractNo)) {
            Toaster.show("无效的合同编号，请重新点击获取合同编号。")
            return
        }
        params["signed_no"] = contractNo
        if (submitParamCustomerType.isEmpty()) {
            Toaster.show("请选择合作方式")
            return
        }
        params["operate_way"] = submitParamCustomerType
        val periodView = requireView().findViewById<EditText>(R.id.inputPeriod)
        val period = periodView.text.toString()
        if (period.trim().isEmpty()) {
            Toaster.show("请填写合作周期")
            return
        }
        params["operate_sys"] = period
        if (startDeadline.isEmpty()) {
            Toaster.show("请选择开始日期")
            return
        }
        params["operate_start"] = startDeadline
        if (endDeadline.isEmpty()) {
            Toaster.show("请选择结束日期")
            return
        }
        params["operate_end"] = endDeadline

        // The commission is read only while its container is visible, and a value over 100 stops
        // the submit.
        val discountCommissionContainer = requireView().findViewById<LinearLayout>(R.id.inputDiscountCommission)
        if (discountCommissionContainer.visibility == View.VISIBLE) {
            val commissionView = requireView().findViewById<EditText>(R.id.inputCommission)
            val comm = commissionView.text.toString()
            if (comm.trim().isNotEmpty() && comm.toInt() > 100) {
                Toaster.show("抽成比例只能是0-100整数")
                return
            }
            val tvTransferType = requireView().findViewById<TextView>(R.id.inputTransferType)
            // Here the method returns only when the KA value is exactly "0" or "1". With any other
            // value, such as a multiple choice "2,5", a commission of 0 or a blank one goes on and
            // is sent as operate_qr 0.
            if (isRuleShow == 1 && tvTransferType.text.toString().contains("年")) {
                if (comm.trim().isNotEmpty() && comm.toInt() == 0) {
                    when (submitParamCustomerKaType) {
                        "0" -> {
                            Toaster.show("合作方式按年，抽成比例不能为0")
                            return
                        }
                        "1" -> {
                            Toaster.show("KA店铺打造，抽成比例不能为0")
                            return
                        }
                    }
                } else if (comm.trim().isEmpty()) {
                    when (submitParamCustomerKaType) {
                        "0" -> {
                            Toaster.show("合作方式按年，抽成比例不能为空")
                            return
                        }
                        "1" -> {
                            Toaster.show("KA店铺打造，抽成比例不能为空")
                            return
                        }
                    }
                }
            }
            if (comm.trim().isEmpty()) {
                params["operate_qr"] = "0"
            } else {
                params["operate_qr"] = comm
            }
        }


        // type_rule is added only while the edit-mode grid is visible; otherwise the request
        // carries no KA type.
        val kaShopLayout = requireView().findViewById<RecyclerView>(R.id.kaShopLayout)
        if (kaShopLayout.visibility == View.VISIBLE) {
            params["type_rule"] = submitParamCustomerKaType
        }

        if (submitParamCustomerPlatform.isEmpty()) {
            Toaster.show("请选择运管平台")
            return
        }
        params["operate_plat"] = submitParamCustomerPlatform
        if (totalMoney <= 0) {
            Toaster.show("请获取合同金额")
            return
        }
        params["signed_money"] = totalMoney.toString()
        // A discount larger than the fee stops the submit. Without a discount only is_reduction 0
        // is sent.
        if (isHasDiscount) {
            if (discount > totalMoney) {
                Toaster.show("优惠金额不能大于合同金额")
                return
            }
            params["is_reduction"] = "1"
            params["reduction_money"] = discount.toString()
        } else {
            params["is_reduction"] = "0"
        }
        val note = requireView().findViewById<EditText>(R.id.inputContractNote).text.toString()
        if (note.trim().isNotEmpty()) {
            params["signed_remark"] = note
        }

        val stringBuilder = StringBuilder()
        val entries = params.entries.iterator()
        while (entries.hasNext()) {
            val entry = entries.next()
            stringBuilder.append(entry.key).append("=").append(entry.value).append("&")
        }

        // Logs the params joined as key=value& pairs.
        println("创建合同拼接参数--->$stringBuilder")
        // The create result arrives in onInsertResult.
        insertContract(params)

    }

    /**
     * Loads the platform menu (type op_plat) into platformList. A null body or a failed call
     * leaves the list as it was, so the platform dialog gets an empty list until this succeeds.
     */
    private fun getPlat() {
        val params = HashMap<String, String>()
        params["type"] = "op_plat"
        params["format"] = "list"
        HttpService.createService(ResourceApiService::class.java).getPaymentTypeMenu(params).enqueue(object : Callback<MenuResponse> {
            override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                try {
                    // addAll appends, so each successful call adds its items after those already
                    // held.
                    if (response.body() != null) {
                        platformList.addAll(
                            response.body()!!.menuList
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<MenuResponse>, t: Throwable) {
                println("获取运管平台失败$t")
            }

        })
    }

    /**
     * Loads the op_way menu into typeList and logs the HTTP code when the body is null.
     */
    private fun getWay() {
        val params = HashMap<String, String>()
        params["type"] = "op_way"
        params["format"] = "list"
        HttpService.createService(ResourceApiService::class.java).getPaymentTypeMenu(params).enqueue(object : Callback<MenuResponse> {
            override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                try {
                    if (response.body() != null) {
                        typeList.addAll(
                            response.body()!!.menuList
                        )
                    } else {
                        println("获取合作方式异常--->" + response.code())
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<MenuResponse>, t: Throwable) {
                println("获取合作方式失败$t")
            }

        })
    }

    /**
     * Fills typeList from getNewWayType and takes isShowRule and isMultiple from the same
     * response. setKaTypeList is called afterwards because these flags may arrive after both the
     * KA list and the contract.
     */
    private fun getTypeWay() {
        HttpService.createService(ResourceApiService::class.java).getNewWayType().enqueue(object : Callback<WayTypeResponse> {
            override fun onResponse(call: Call<WayTypeResponse>, response: Response<WayTypeResponse>) {
                try {
                    if (response.body() != null) {
                        typeList.addAll(
                            response.body()!!.menuList
                        )

                        isRuleShow = response.body()!!.isShowRule
                        isMultiple = response.body()!!.isMultiple
                        println("获取合作menuList--->" + response.body()!!.menuList)
                        println("获取合作is_rule_show--->" + response.body()!!.isShowRule)
                        println("获取合作isMultiple--->" + response.body()!!.isMultiple)
                        setKaTypeList()
                    } else {
                        println("获取合作方式异常--->" + response.code())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<WayTypeResponse>, t: Throwable) {
                println("获取合作方式失败$t")
            }

        })
    }

    /**
     * Loads the KA shop types (type type_rule) into kaTypeList, then gives setKaTypeList another
     * chance to build the grid.
     */
    private fun getKaType() {
        val params = HashMap<String, String>()
        params["type"] = "type_rule"
        params["format"] = "list"
        HttpService.createService(ResourceApiService::class.java).getPaymentTypeMenu(params).enqueue(object : Callback<MenuResponse> {
            override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                try {
                    if (response.body() != null) {
                        kaTypeList.addAll(
                            response.body()!!.menuList
                        )
                        println("获取 kaTypeList--->" + response.body()!!.menuList)
                        setKaTypeList()
                    } else {
                        println("获取kaType方式异常--->" + response.code())
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<MenuResponse>, t: Throwable) {
                println("获取合作方式失败$t")
            }

        })
    }

    /**
     * Set once the two KA adapters exist. Later calls to setKaTypeList then only show the grids
     * again instead of building new adapters.
     */
    private var isAdd = false

    /**
     * Assigned in initView and passed only to the edit adapter; the read adapter is built with
     * null.
     */
    private var onItemClickListener: KaShopListAdapter.OnItemClickListener? = null

    /**
     * Builds the KA grids only when operateWay contains 年, isRuleShow is 1 and kaTypeList is not
     * empty. For example, a year-based contract may load before the type flags arrive: the call
     * from onGetContractSuccess then finds isRuleShow 0, and the grid is built later by the call
     * in the getTypeWay response.
     */
    private fun setKaTypeList() {
        println("获取合作 11 isAdd--->" + kaTypeList.size + isAdd)
        if (operateWay.contains("年")) {
            if (isRuleShow == 1) {
                if (kaTypeList.size > 0 && !isAdd) {
                    isAdd = true
                    requireView().findViewById<RecyclerView>(R.id.kaShopLayout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.kaShopLayout).layoutManager = GridLayoutManager(context, 2)
                    kaAdpter = KaShopListAdapter(context, onItemClickListener, isMultiple)
                    requireView().findViewById<RecyclerView>(R.id.kaShopLayout).adapter = kaAdpter
                    kaAdpter!!.setDataList(kaTypeList)
                    kaAdpter!!.setCanCheck(true)
                    // An item is marked only when its formattedValue equals contractTypeRule
                    // exactly. That value then becomes the one to submit, so an unchanged KA type
                    // is sent again on update.
                    for ((index, item) in kaTypeList.withIndex()) {
                        if (item.formattedValue == contractTypeRule) {
                            println("获取合作 22 --->" + index)
                            kaAdpter!!.setPosSelected(index)
                            submitParamCustomerKaType = contractTypeRule
                        }
                    }

                    // The read grid shows the same list with checking turned off.
                    // setCanCheck(false) is called again after the loop, so it applies even when
                    // no item matches.
                    requireView().findViewById<RecyclerView>(R.id.read_kaShopLayout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.read_kaShopLayout).layoutManager = GridLayoutManager(context, 2)
                    readKaAdpter = KaShopListAdapter(context, null, isMultiple)
                    requireView().findViewById<RecyclerView>(R.id.read_kaShopLayout).adapter = readKaAdpter
                    readKaAdpter!!.setDataList(kaTypeList)
                    for ((index, item) in kaTypeList.withIndex()) {
                        if (item.formattedValue == contractTypeRule) {
                            println("获取合作 00 --->" + index)
                            readKaAdpter!!.setPosSelected(index)
                            submitParamCustomerKaType = contractTypeRule
                            readKaAdpter!!.setCanCheck(false)
                        }
                    }
                    readKaAdpter!!.setCanCheck(false)
                } else if (isAdd) {
                    requireView().findViewById<RecyclerView>(R.id.kaShopLayout).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.read_kaShopLayout).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Watches the period box. Typing 3 with both platform and way chosen requests the fee. Typing
     * 0 shows a toast and sends nothing, and clearing the box sets periodValue to 0.
     */
    inner class MyTextWatch : TextWatcher {
        @SuppressLint("SetTextI18n")
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        @SuppressLint("SetTextI18n")
        override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
            if (text!!.trim().isNotEmpty()) {
                periodValue = text.toString().toInt()
                if (periodValue == 0) {
                    Toaster.show("合作周期必须大于0")
                    return
                }
                if (submitParamCustomerPlatform.isNotEmpty() && submitParamCustomerType.isNotEmpty() && periodValue > 0) {//合作方式和运管平台有了而且周期大于0才能获取合同金额
                    getContractMoney()
                }
            } else {
                periodValue = 0
            }
        }

        override fun afterTextChanged(p0: Editable?) {

        }

    }

    /**
     * Kept as a single instance so onGetContractSuccess can remove the same object that was added.
     */
    private var myTextWatcher: MyTextWatch = MyTextWatch()

    /**
     * Requests the fee after every commission edit, including setText calls made from code. Unlike
     * the other paths, it does not first check that platform, way and period are set.
     */
    inner class MyCommsionTextWatch : TextWatcher {
        @SuppressLint("SetTextI18n")
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        @SuppressLint("SetTextI18n")
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            //这里就不进行0-100的判断了，交给提交直接判断即可
            if (editable == null) return
            getContractMoney()
        }
    }

    /**
     * Kept as a single instance for the same add and remove pairing as the period watcher.
     */
    private var myCommsionWatcher: MyCommsionTextWatch = MyCommsionTextWatch()

    /**
     * Builds the fee request from the current fields and the period box text. On success it sets
     * totalMoney and both amount labels; on a refused reply it resets them to 0.
     */
    fun getContractMoney() {
        val commissionView = requireView().findViewById<EditText>(R.id.inputCommission)
        var comm = commissionView.text.toString()
        // A blank commission is sent as "0".
        if (comm.isEmpty()) {
            comm = "0"
        }
        // type_rule carries the KA value only when the rule is on and the shown way label contains
        // 年; every other case sends "0".
        when (isRuleShow) {
            1 -> {
                val tvTransferType = requireView().findViewById<TextView>(R.id.inputTransferType)
                // The way is judged from the label shown in inputTransferType, not from
                // operateWay.
                if (tvTransferType.text.toString().contains("年")) {
                    body = FormBody.Builder()
                        .add("message_no", orderNumber)
                        .add("op_sys", requireView().findViewById<EditText>(R.id.inputPeriod).text.toString())
                        .add("op_plat", submitParamCustomerPlatform)
                        .add("op_way", submitParamCustomerType)
                        .add("type_rule", submitParamCustomerKaType)
                        .add("op_qr", comm)
                        .build()
                } else {
                    body = FormBody.Builder()
                        .add("message_no", orderNumber)
                        .add("op_sys", requireView().findViewById<EditText>(R.id.inputPeriod).text.toString())
                        .add("op_plat", submitParamCustomerPlatform)
                        .add("op_way", submitParamCustomerType)
                        .add("type_rule", "0")
                        .add("op_qr", comm)
                        .build()
                }
            }
            else -> {
                body = FormBody.Builder()
                    .add("message_no", orderNumber)
                    .add("op_sys", requireView().findViewById<EditText>(R.id.inputPeriod).text.toString())
                    .add("op_plat", submitParamCustomerPlatform)
                    .add("op_way", submitParamCustomerType)
                    .add("type_rule", "0")
                    .add("op_qr", comm)
                    .build()
            }
        }

        HttpService.createService(ContractApiService::class.java).getOperationOfMoney(body)
            .enqueue(object : Callback<ContractOfTransferResponse> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<ContractOfTransferResponse>, response: Response<ContractOfTransferResponse>) {
                    try {
                        if (response.body() != null) {
                            // Success needs code 0 and a non-null contractOfTransfer. signed_money
                            // becomes totalMoney, and collectMoney is shown as the amount due.
                            if (response.body()!!.code == 0 && response.body()!!.contractOfTransfer != null) {
                                totalMoney = response.body()!!.contractOfTransfer.signed_money
                                requireView().findViewById<TextView>(R.id.serviceCharge).text = totalMoney.toString()
                                requireView().findViewById<TextView>(R.id.contractAmount).text = response.body()!!.contractOfTransfer.collectMoney.toString()
                                // Checking hasNoDiscount runs the radio group listener when the
                                // selection changes, clearing any earlier discount.
                                requireView().findViewById<RadioButton>(R.id.hasNoDiscount).isChecked = true
                                println("获取合同金额与抽成---->${totalMoney}--->${response.body()!!.contractOfTransfer.collectMoney}")
                            } else {
                                // Any other reply shows the server message and resets the fee to
                                // 0, which blocks create and update until a later request
                                // succeeds.
                                Toaster.show(response.body()!!.msg)
                                totalMoney = 0
                                requireView().findViewById<TextView>(R.id.serviceCharge).text = totalMoney.toString()
                                requireView().findViewById<TextView>(R.id.contractAmount).text = totalMoney.toString()
                                requireView().findViewById<RadioButton>(R.id.hasNoDiscount).isChecked = true
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions thrown while reading the body or updating views, for example
                        // after requireView finds no view, are only printed.
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<ContractOfTransferResponse>, t: Throwable) {
                    // A network failure only shows the message and keeps the previous fee.
                    Toaster.show(t.localizedMessage)
                }

            })
    }


    /**
     * With a number already held, the user must confirm first, because the dialog warns that the
     * paper contract and the generated number must match. Without a number the request goes out at
     * once. Both paths send message_no, type = genType and the tag "op", and the reply arrives in
     * onGetContractNumberSuccess or onGetContractNumberFailure.
     */
    private fun getContractNumbers() {
        if (!TextUtils.isEmpty(contractNo)) {
            val dialog = ConfirmationDialog.newInstance()
            dialog.setOnResultListener(object : ConfirmationDialog.OnResultListener {
                override fun onSetDialogTitle(textView: TextView) {
                    textView.text = "请确保纸质合同和系统生成的编号一致，否则无法通过审核。请确认是否重新生成？"
                }

                override fun onResult(confirmed: Boolean) {
                    if (confirmed && presenter != null) {
                        val params = HashMap<String, String>()
                        if (!TextUtils.isEmpty(orderNumber)) {
                            params["message_no"] = orderNumber
                            params["type"] = genType.toString()
                            presenter?.getContractNumber(params, "op")
                        } else {
                            Toaster.show("${orderNumber}不能为空")
                        }
                    }
                }
            })
            dialog.show(childFragmentManager, ConfirmationDialog::class.java.simpleName)
        } else {
            if (presenter != null) {
                val params = HashMap<String, String>()
                if (!TextUtils.isEmpty(orderNumber)) {
                    params["message_no"] = orderNumber
                    params["type"] = genType.toString()
                    presenter?.getContractNumber(params, "op")
                } else {
                    Toaster.show("${orderNumber}不能为空")
                }
            }
        }

    }

    /**
     * Requests the stored contract for this order. The reply arrives in onGetContractSuccess or
     * onGetContractFailure, and an empty orderNumber shows a toast instead.
     */
    private fun getContract() {
        if (presenter != null) {
            val params = HashMap<String, String>()
            if (!TextUtils.isEmpty(orderNumber)) {
                params["message_no"] = orderNumber
                presenter?.getContract(params)
            } else {
                Toaster.show("${orderNumber}不能为空")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setPresenter(presenter: ContractOfOperationPresenter?) {
        this.presenter = presenter
    }

    /**
     * Reports whether the fragment is currently added to its activity.
     */
    override fun isAlive(): Boolean {
        return isAdded
    }

    @SuppressLint("SetTextI18n")
    override fun onGetContractNumberSuccess(contractNo: String) {
        // An empty number keeps the old one and labels the button to generate. A non-empty number
        // is stored and shown, and the button then offers to regenerate.
        if (TextUtils.isEmpty(contractNo)) {
            requireView().findViewById<TextView>(R.id.refresh).text = "生成"
        } else {
            this.contractNo = contractNo
            requireView().findViewById<TextView>(R.id.refresh).text = "重新生成"
            requireView().findViewById<TextView>(R.id.edit_contractNumber).text = this.contractNo
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onGetContractNumberFailure(code: Int, msg: String?) {
        // The error message is shown in place of the number; contractNo keeps its old value.
        requireView().findViewById<TextView>(R.id.edit_contractNumber).text = msg
    }

    /**
     * On code 0, reloads the contract so the screen switches to the read layout. In every case the
     * loading dialog is finished with the code and dropped.
     */
    override fun onInsertResult(code: Int, msg: String?) {
        Toaster.show(msg)
        if (code == 0) {
            isContract = true
            getContract()
        }
        loadingDialog?.let {
            it.finish(code)
            loadingDialog = null
        }
    }

    /**
     * Reloads the contract whatever the code, so after a failed save the form shows the stored
     * values again.
     */
    override fun onEditResult(code: Int, msg: String?) {
        Toaster.show(msg)
        loadingDialog?.let {
            it.finish(code)
            loadingDialog = null
        }
        getContract()
    }

    override fun onGetContractSuccess(contract: Contract?) {
        // With no contract yet, the create form is shown, a number is requested if none is held,
        // and the watchers are attached so typing a period or commission asks for the fee.
        if (contract == null) {//如果合同数据为空
            requireView().findViewById<LinearLayout>(R.id.contract_read).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.contract_edite).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.edit).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.bottomContentContainer).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.editBottomBar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.refresh).visibility = View.VISIBLE
            isContract = false
            if (contractNo.trim().isEmpty()) {
                getContractNumbers()
            }
            requireView().findViewById<EditText>(R.id.inputPeriod).addTextChangedListener(myTextWatcher)
            requireView().findViewById<EditText>(R.id.inputCommission).addTextChangedListener(myCommsionWatcher)
        } else {
            // Posts the amount due on LiveEventBus under formattedAmount. The cast requires the
            // delivered contract to be a ContractOfTransfer.
            LiveEventBus.get().with("formattedAmount", String::class.java).post((contract as ContractOfTransfer).collectMoney.toString())//收款金额
            // The watchers are removed before the fields are filled, so the setText calls below do
            // not each start a fee request; they are attached again near the end.
            requireView().findViewById<EditText>(R.id.inputPeriod).removeTextChangedListener(myTextWatcher)
            requireView().findViewById<EditText>(R.id.inputCommission).removeTextChangedListener(myCommsionWatcher)
            requireView().findViewById<LinearLayout>(R.id.contract_read).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.contract_edite).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.edit).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.bottomContentContainer).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.editBottomBar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.refresh).visibility = View.GONE
            isContract = true

            s_id = contract.id
            LiveEventBus.get().with("s_id", String::class.java).post(s_id)
            contractNo = contract.contractNumber
            requireView().findViewById<TextView>(R.id.read_contractNumber).text = contract.contractNumber
            requireView().findViewById<TextView>(R.id.edit_contractNumber).text = contract.contractNumber
            // The way and platform ids are restored, so a later fee request or update sends the
            // stored choices.
            submitParamCustomerType = contract.operate_way_id
            requireView().findViewById<TextView>(R.id.inputTransferType).text = contract.operate_way
            requireView().findViewById<TextView>(R.id.read_inputTransferType).text = contract.operate_way
            // Kept as text so setKaTypeList can compare it with formattedValue.
            contractTypeRule = contract.type_rule.toString()
            // The way label decides the period unit and whether the commission and KA blocks show.
            // A label matching none of the three cases leaves them as they are.
            if (contract.operate_way.contains("年")) {
                operateWay = contract.operate_way
                requireView().findViewById<TextView>(R.id.tv_edit_Period_unit).text = "年"
                requireView().findViewById<TextView>(R.id.tv_read_Period_unit).text = "年"
                requireView().findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.read_inputDiscountCommission).visibility = View.VISIBLE
                // This uses the contract's own is_show_rule, while setKaTypeList still checks
                // isRuleShow from getTypeWay.
                if (contract.is_show_rule == 1) {
                    println("获取合作 setDataList --->" + kaTypeList.size)
                    setKaTypeList()//显示KA店铺合作
                } else {
                    requireView().findViewById<RecyclerView>(R.id.kaShopLayout).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.read_kaShopLayout).visibility = View.GONE
                }
            } else if (contract.operate_way.contains("个月")) {
                requireView().findViewById<TextView>(R.id.tv_edit_Period_unit).text = "月"
                requireView().findViewById<TextView>(R.id.tv_read_Period_unit).text = "月"
                requireView().findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.read_inputDiscountCommission).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.kaShopLayout).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.read_kaShopLayout).visibility = View.GONE
            } else if (contract.operate_way.contains("季")) {
                requireView().findViewById<TextView>(R.id.tv_edit_Period_unit).text = "个季度"
                requireView().findViewById<TextView>(R.id.tv_read_Period_unit).text = "个季度"
                requireView().findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.read_inputDiscountCommission).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.kaShopLayout).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.read_kaShopLayout).visibility = View.GONE
            }


            requireView().findViewById<TextView>(R.id.read_inputCommission).text = contract.operate_qr.toString()
            requireView().findViewById<EditText>(R.id.inputCommission).setText(contract.operate_qr.toString())
            requireView().findViewById<EditText>(R.id.inputPeriod).setText(contract.operate_sys)
            requireView().findViewById<TextView>(R.id.read_inputPeriod).text = contract.operate_sys
            // An empty operate_sys gives 0, which keeps later fee requests off until a period is
            // typed.
            periodValue = if (contract.operate_sys == "") 0 else contract.operate_sys.toInt()
            startDeadline = contract.operate_start
            endDeadline = contract.operate_end
            requireView().findViewById<TextView>(R.id.inputStartDeadline).text = contract.operate_start
            requireView().findViewById<TextView>(R.id.inputEndDeadline).text = contract.operate_end
            requireView().findViewById<TextView>(R.id.read_inputStartDeadline).text = contract.operate_start + "至" + contract.operate_end

            submitParamCustomerPlatform = contract.operate_plat_id
            requireView().findViewById<TextView>(R.id.inputPlatform).text = contract.operate_plat
            requireView().findViewById<TextView>(R.id.read_inputPlatform).text = contract.operate_plat

            // The stored fee becomes totalMoney, so the discount and submit checks work without a
            // new fee request.
            totalMoney = contract.contractAmount
            requireView().findViewById<TextView>(R.id.serviceCharge).text = contract.contractAmount.toString()
            requireView().findViewById<TextView>(R.id.read_serviceCharge).text = contract.contractAmount.toString()
            // With contractAmount 1000 and a discount of 200, both layouts show 800. An empty
            // formattedDiscount counts as 0.
            if (contract.isReduction == 1) { //如果有优惠
                requireView().findViewById<TextView>(R.id.read_hasd_disc).text = "是"
                requireView().findViewById<LinearLayout>(R.id.read_inputDiscountContainer).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.read_inputDiscount).text = contract.formattedDiscount
                requireView().findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.hasNoDiscount).isChecked = false
                requireView().findViewById<RadioButton>(R.id.hasDiscount).isChecked = true
                isHasDiscount = true
                println("获取合作 discount --->" + contract.formattedDiscount)
                discount = if (contract.formattedDiscount.isEmpty()) 0L else contract.formattedDiscount.toLong()
                // This setText also runs the discount watcher, which computes the same amount from
                // totalMoney set above; the next two lines then write it explicitly.
                requireView().findViewById<EditText>(R.id.inputDiscount).setText(discount.toString())
                requireView().findViewById<TextView>(R.id.contractAmount).text = (contract.contractAmount - discount).toString()
                requireView().findViewById<TextView>(R.id.read_contractAmount).text = (contract.contractAmount - discount).toString()
            } else {//如果无优惠，保持优惠金额隐藏
                requireView().findViewById<TextView>(R.id.read_hasd_disc).text = "否"
                requireView().findViewById<LinearLayout>(R.id.read_inputDiscountContainer).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.hasNoDiscount).isChecked = true
                requireView().findViewById<RadioButton>(R.id.hasDiscount).isChecked = false
                isHasDiscount = false
                discount = 0
                requireView().findViewById<TextView>(R.id.contractAmount).text = contract.contractAmount.toString()
                requireView().findViewById<TextView>(R.id.read_contractAmount).text = contract.contractAmount.toString()

            }
            requireView().findViewById<TextView>(R.id.read_inputContractNote).text = contract.contractNote
            requireView().findViewById<EditText>(R.id.inputContractNote).setText(contract.contractNote)
            // The watchers are attached again only after every field is filled, so user edits from
            // now on request the fee.
            requireView().findViewById<EditText>(R.id.inputPeriod).addTextChangedListener(myTextWatcher)
            requireView().findViewById<EditText>(R.id.inputCommission).addTextChangedListener(myCommsionWatcher)
            // "0" hides both the edit icon and the change link. "1" allows editing, and "2" allows
            // only the change screen. Any other value leaves the edit icon visible as set above.
            when (contract.signed_button) {
                "0" -> {
                    requireView().findViewById<ImageView>(R.id.edit).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_change_contract).visibility = View.GONE
                }
                "1" -> {
                    requireView().findViewById<ImageView>(R.id.edit).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_change_contract).visibility = View.GONE
                }
                "2" -> {
                    requireView().findViewById<ImageView>(R.id.edit).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_change_contract).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A failed load is treated like having no contract: the create form is shown, the watchers are
     * attached, and a number is requested when none is held.
     */
    override fun onGetContractFailure(code: Int, msg: String?) {
        requireView().findViewById<LinearLayout>(R.id.contract_read).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.contract_edite).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.edit).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.bottomContentContainer).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.editBottomBar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.refresh).visibility = View.VISIBLE
        requireView().findViewById<EditText>(R.id.inputPeriod).addTextChangedListener(myTextWatcher)
        requireView().findViewById<EditText>(R.id.inputCommission).addTextChangedListener(myCommsionWatcher)
        isContract = false
        if (contractNo.trim().isEmpty()) {
            getContractNumbers()
        }
    }

    /**
     * Reloads the contract when the page becomes visible while isFirstLoad is true, then clears
     * the flag; later visibility changes do nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {//被显示了
            if (isFirstLoad) {
                getContract()
                isFirstLoad = false
            }
        }
    }

    /**
     * 弹出运管平台
     */
    internal class PlatformClickListener(private val fragment: ContractOfOperationFragment) : View.OnClickListener {
        /**
         * Shows platformList as it is now. The pick stores item.value as the platform id and
         * requests the fee when a way and a positive period are set.
         */
        override fun onClick(p0: View?) {
            val platMenuDialog = MenuDialog.newInstance(fragment.platformList)
            platMenuDialog.onItemClickListener = object : MenuDialog.OnItemClickListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onItemClick(item: Menu) {
                    fragment.requireView().findViewById<TextView>(R.id.inputPlatform).text = item.text
                    fragment.submitParamCustomerPlatform = item.value.toString()
                    if (fragment.submitParamCustomerPlatform.isNotEmpty() && fragment.submitParamCustomerType.isNotEmpty() && fragment.periodValue > 0) {//合作方式和运管平台有了才能获取合同金额
                        fragment.getContractMoney()
                    }
                }
            }
            platMenuDialog.show(fragment.childFragmentManager, MenuDialog::class.java.simpleName)
        }

    }

    /**
     * 弹出合作方式
     */
    internal class TransferTypeClickListener(private val fragment: ContractOfOperationFragment) : View.OnClickListener {
        @SuppressLint("NotifyDataSetChanged")
        override fun onClick(v: View?) {
            // Picking a way stores its id, then uses the label to choose the period unit. A 年
            // label shows the commission and may build the KA grid; a 个月 or 季 label hides the
            // commission and both KA grids.
            val transferTypeDialog = MenuDialog.newInstance(fragment.typeList)
            transferTypeDialog.onItemClickListener = object : MenuDialog.OnItemClickListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onItemClick(item: Menu) {
                    fragment.requireView().findViewById<TextView>(R.id.inputTransferType).text = item.text
                    // The id sent to the server is item.value, while the field shows the label.
                    fragment.submitParamCustomerType = item.value.toString()
                    when (item.text.contains("年")) {
                        true -> {
                            // operateWay is updated only for year labels, so it keeps the last
                            // year label after a switch to another way.
                            fragment.operateWay = item.text
                            fragment.requireView().findViewById<TextView>(R.id.tv_edit_Period_unit).text = "年"
                            fragment.requireView().findViewById<TextView>(R.id.tv_read_Period_unit).text = "年"
                            fragment.requireView().findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.VISIBLE
                            fragment.requireView().findViewById<LinearLayout>(R.id.read_inputDiscountCommission).visibility = View.VISIBLE
                            println("获取合作item.is_rule_show--->" + fragment.isRuleShow)
                            println("获取合作 11item.isMultiple--->" + fragment.isMultiple)
                            // With isRuleShow 1, the grid is built the first time and shown again
                            // after that.
                            if (fragment.isRuleShow == 1) {
                                println("获取合作 setDataList --->" + fragment.kaTypeList.size)
                                fragment.setKaTypeList()

                            }

                        }
                        false -> {
                            when (item.text.contains("个月")) {
                                true -> {
                                    fragment.requireView().findViewById<TextView>(R.id.tv_edit_Period_unit).text = "月"
                                    fragment.requireView().findViewById<TextView>(R.id.tv_read_Period_unit).text = "月"
                                    fragment.requireView().findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.GONE
                                    fragment.requireView().findViewById<LinearLayout>(R.id.read_inputDiscountCommission).visibility = View.GONE
                                    fragment.requireView().findViewById<RecyclerView>(R.id.kaShopLayout).visibility = View.GONE
                                    fragment.requireView().findViewById<RecyclerView>(R.id.read_kaShopLayout).visibility = View.GONE
                                }
                                false -> {
                                    when (item.text.contains("季")) {
                                        true -> {
                                            fragment.requireView().findViewById<TextView>(R.id.tv_edit_Period_unit).text = "个季度"
                                            fragment.requireView().findViewById<TextView>(R.id.tv_read_Period_unit).text = "个季度"
                                            fragment.requireView().findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.GONE
                                            fragment.requireView().findViewById<LinearLayout>(R.id.read_inputDiscountCommission).visibility = View.GONE
                                            fragment.requireView().findViewById<RecyclerView>(R.id.kaShopLayout).visibility = View.GONE
                                            fragment.requireView().findViewById<RecyclerView>(R.id.read_kaShopLayout).visibility = View.GONE
                                        }
                                        else -> {
                                        }
                                    }
                                }
                            }
                            // Non-year ways clear the commission. When the commission watcher is
                            // attached, this requests the fee once, and the check below may
                            // request it again.
                            fragment.requireView().findViewById<EditText>(R.id.inputCommission).setText("")
                        }
                    }
                    if (fragment.submitParamCustomerPlatform.isNotEmpty() && fragment.submitParamCustomerType.isNotEmpty() && fragment.periodValue > 0) {//合作方式和运管平台有了才能获取合同金额
                        fragment.getContractMoney()
                    }
                }
            }
            transferTypeDialog.show(fragment.childFragmentManager, MenuDialog::class.java.simpleName)
        }

    }


    /**
     * 弹出开始截止日期
     */
    internal class StartDeadlineClickListener(private val fragment: ContractOfOperationFragment) : View.OnClickListener {
        @SuppressLint("SetTextI18n")
        override fun onClick(v: View?) {
            // The picker opens at today's date.
            val startDeadlineDialog = DeadlineDialog()
            val cal = Calendar.getInstance()
            startDeadlineDialog.setDefaultDate(
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE))
            startDeadlineDialog.setOnDateListener(object : DeadlineDialog.OnDateListener {
                override fun onDateSelected(year: Int, month: Int, day: Int, dateCount: Int) {
                    // The month is treated as zero-based, like the Calendar default passed in. It
                    // is shifted up for the text and back down for Calendar.set; year Y, month 2,
                    // day 7 gives "Y-3-7".
                    val month = month + 1
                    fragment.startDeadline = "$year-$month-$day"
                    fragment.requireView().findViewById<TextView>(R.id.inputStartDeadline).text = fragment.startDeadline
                    cal.set(year, month - 1, day)
                    // Converts to whole days since the epoch; 86,400,000 ms becomes day 1. Integer
                    // division drops the part of the day.
                    fragment.startDate = cal.timeInMillis / 1000 / 3600 / 24
                }

            })
            startDeadlineDialog.show(fragment.childFragmentManager, DeadlineDialog::class.java.simpleName)
        }

    }


    /**
     * 弹出结束截止日期
     */
    internal class EndDeadlineClickListener(private val fragment: ContractOfOperationFragment) : View.OnClickListener {
        @SuppressLint("SetTextI18n")
        override fun onClick(v: View?) {
            val endDeadlineDialog = DeadlineDialog()
            val cal = Calendar.getInstance()
            endDeadlineDialog.setDefaultDate(
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE))
            endDeadlineDialog.setOnDateListener(object : DeadlineDialog.OnDateListener {
                override fun onDateSelected(year: Int, month: Int, day: Int, dateCount: Int) {
                    val month = month + 1
                    // endDate is updated before the checks, even when the choice is then rejected.
                    cal.set(year, month - 1, day)
                    fragment.endDate = cal.timeInMillis / 1000 / 3600 / 24
                    // An end date needs a start date first.
                    if (fragment.startDeadline.isEmpty()) {
                        Toaster.show("请选择开始时间")
                        return
                    }
                    // The same day passes. An earlier day is rejected, and endDeadline keeps its
                    // old value.
                    if (fragment.endDate < fragment.startDate) {
                        Toaster.show("结束时间不能小于开始时间")
                        return
                    }
                    fragment.endDeadline = "$year-$month-$day"
                    fragment.requireView().findViewById<TextView>(R.id.inputEndDeadline).text = fragment.endDeadline
                }
            })
            endDeadlineDialog.show(fragment.childFragmentManager, DeadlineDialog::class.java.simpleName)
        }

    }
}
