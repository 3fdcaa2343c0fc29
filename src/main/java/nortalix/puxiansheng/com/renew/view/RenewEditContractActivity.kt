/*
 * Collects the terms of a contract renewal: the operating platform, the cooperation way, the
 * period, the commission, the dates, an optional discount and a note. On start it loads the
 * platform and way menus over the network. After that, any change to the platform, way, period or
 * commission asks the server again for the contract amount, and a request counter throws away
 * replies that are out of date. The contract number arrives through the presenter callback. The
 * submit button checks the fields in a fixed order and passes them as JSON to
 * RenewEditReceivableActivity.
 */
package nortalix.puxiansheng.com.renew.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import okhttp3.FormBody
import org.json.JSONObject
import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.base.BaseActivity
import nortalix.puxiansheng.com.base.http.HttpService
import nortalix.puxiansheng.com.contract.ContractContract
import nortalix.puxiansheng.com.contract.ContractOfOperationPresenter
import nortalix.puxiansheng.com.contract.adpter.KaShopListAdapter
import nortalix.puxiansheng.com.contract.http.ContractApiService
import nortalix.puxiansheng.com.contract.http.ContractOfTransferResponse
import nortalix.puxiansheng.com.entity.Contract
import nortalix.puxiansheng.com.entity.Menu
import nortalix.puxiansheng.com.sync.http.MenuResponse
import nortalix.puxiansheng.com.sync.http.ResourceApiService
import nortalix.puxiansheng.com.sync.http.WayTypeResponse
import nortalix.puxiansheng.com.widget.Toaster
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RenewEditContractActivity : BaseActivity(), ContractContract.IContractView<ContractOfOperationPresenter> {

    /**
     * Set only through setPresenter. getContractNumbers does nothing while this is still null.
     */
    private var presenter: ContractOfOperationPresenter? = null
    //运管平台menuKey
    var submitParamCustomerPlatform: String = ""
    //合作方式menuKey
    var submitParamCustomerType: String = ""
    private var preParamCustomerType: String = ""

    /**
     * Contract amount from the last amount reply that was accepted. It is 0 when unknown or
     * cleared, and next() refuses to go on while it is 0 or less.
     */
    private var totalMoney: Long = 0
    /**
     * Counter for amount requests. Each getContractMoney call and each clearContractMoney call
     * raises it, and a callback acts only if its own number still equals this value.
     */
    private var moneyRequest = 0
    /**
     * Read from the launching Intent. It is sent as message_no in both the amount request and the
     * contract-number request.
     */
    private var orderNumber: String = ""
    /**
     * Read from the launching Intent and sent as signed_no when a contract number is requested.
     */
    private var signed_id: String = ""
    /**
     * Filled only by a non-empty result in onGetContractNumberSuccess. next() stops while it is
     * empty.
     */
    private var contractNo: String = ""
    /**
     * Discount typed by the user. It is reset to 0 when "no discount" is chosen or when the
     * discount field is empty.
     */
    private var discount: Long = 0

    //优惠选择
    private var isHasDiscount: Boolean = false
    //输入合作周期
    var periodValue = 0

    //开始日期
    var startDeadline = ""
    /**
     * Epoch millis of the chosen start date, with 0 meaning not chosen. The end-date check uses it
     * to reject a start that comes after the end.
     */
    var startDate: Long = 0

    //结束日期
    var endDeadline = ""
    /**
     * Epoch millis of the chosen end date, with 0 meaning not chosen, compared against startDate.
     */
    var endDate: Long = 0

    /**
     * Set from the way-type reply. A value of 1 lets the yearly way and setKaTypeList show the
     * rule grid.
     */
    var isRuleShow = 0
    /**
     * Set from the way-type reply and passed to the rule grid adapter.
     */
    private var isMultiple = 0
    /**
     * Guard that makes setKaTypeList build its adapter at most once.
     */
    private var isAdd = false

    //运管平台
    var platformList: ArrayList<Menu> = ArrayList()
    //合作方式
    var typeList: ArrayList<Menu> = ArrayList()

    private var kaTypeList: ArrayList<Menu> = ArrayList()
    private var kaAdpter: KaShopListAdapter? = null
    private var onItemClickListener: KaShopListAdapter.OnItemClickListener? = null

    //选中的元素
    private var submitParamCustomerKaType = "0"

    private var contractTypeRule = ""

    /**
     * Order matters here: initView attaches the listeners before the menu requests go out, so the
     * dialogs read platformList and typeList when they are clicked, and those lists fill in as the
     * replies come back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorByRes(R.color.mainSubjectColor)
        setContentView(R.layout.activity_renew_edit_contract)
        // Both extras are required. If either one is missing, the !! throws a NullPointerException
        // and the activity fails at startup.
        orderNumber = intent.getStringExtra("orderNumber")!!
        signed_id = intent.getStringExtra("signed_id")!!

        //把Presenter实例注册为LifecycleObserver对象以此将生命周期感知能力添加到Presenter
        lifecycle.addObserver(ContractOfOperationPresenter(this))
        initView()
        getPlat()
        getTypeWay()

    }

    override fun onEditResult(code: Int, msg: String?) {
    }

    override fun onInsertResult(code: Int, msg: String?) {
    }

    override fun onGetContractSuccess(contract: Contract?) {
    }

    override fun isAlive(): Boolean {
        return true
    }

    override fun onGetContractFailure(code: Int, msg: String?) {
    }

    /**
     * An empty number keeps the previous contractNo and only sets the button label. A non-empty
     * number is stored, shown, and the label changes to the regenerate text.
     */
    override fun onGetContractNumberSuccess(contractNo: String) {
        if (TextUtils.isEmpty(contractNo)) {
            findViewById<TextView>(R.id.refresh).text = "生成"
        } else {
            this.contractNo = contractNo
            findViewById<TextView>(R.id.refresh).text = "重新生成"
            findViewById<TextView>(R.id.edit_contractNumber).text = this.contractNo
        }
    }


    override fun setPresenter(presenter: ContractOfOperationPresenter?) {
        this.presenter = presenter
    }


    override fun onGetContractNumberFailure(code: Int, msg: String?) {
    }

    /**
     * Sets up every click and text listener. Of these, the platform, way, period and commission
     * handlers are the ones that can start an amount request, and each checks the same three
     * conditions first.
     */
    private fun initView() {
        findViewById<ImageView>(R.id.finishButton).setOnClickListener { finish() }
        // The menu dialog is built from platformList as it is at click time. Before getPlat's
        // reply arrives, or after it fails, the list is empty.
        findViewById<TextView>(R.id.inputPlatform).setOnClickListener {
            val dialog = SimpleBottomMenuDialog.newInstance(platformList)
            dialog.setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener {
                override fun onMenuClick(menu: Menu) {
                    findViewById<TextView>(R.id.inputPlatform).text = menu.text
                    // The platform is stored as the menu's formattedValue. The way, further down,
                    // is stored as value.toString().
                    submitParamCustomerPlatform = menu.formattedValue
                    // A request goes out only once the platform, the way and a positive period are
                    // all set. Picking a platform first just records it.
                    if (submitParamCustomerPlatform.isNotEmpty() && submitParamCustomerType.isNotEmpty() && periodValue > 0) {
                        getContractMoney()
                    }
                }
            })
            dialog.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
        }
        findViewById<TextView>(R.id.inputTransferType).setOnClickListener {
            val dialog = SimpleBottomMenuDialog.newInstance(typeList, true)
            dialog.setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener {
                override fun onMenuClick(menu: Menu) {
                    findViewById<TextView>(R.id.inputTransferType).text = menu.text
                    // The branch below depends on the menu's display text. Text that contains none
                    // of the three unit characters leaves the unit label and the commission and
                    // rule views as they were.
                    submitParamCustomerType = menu.value.toString()
                    when {
                        menu.text.contains("年") -> {
                            findViewById<TextView>(R.id.tv_edit_Period_unit).text = "年"
                            findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility =
                                View.VISIBLE
                            // This setText fires the inputCommission watcher, which requests the
                            // amount once platform, way and period are set.
                            findViewById<EditText>(R.id.inputCommission).setText("0")
                            // The rule grid is shown for the yearly way only when the way-type
                            // reply set isRuleShow to 1.
                            if (isRuleShow == 1) {
                                findViewById<RecyclerView>(R.id.KaShopLayout).visibility =
                                    View.VISIBLE
                                setKaTypeList()
                            }
                        }
                        // Monthly and quarterly ways hide the commission input, so next() leaves
                        // operate_qr out for them. The commission is still reset to "0", and that
                        // fires the commission watcher.
                        menu.text.contains("月") -> {
                            findViewById<TextView>(R.id.tv_edit_Period_unit).text = "月"
                            findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility =
                                View.GONE
                            findViewById<EditText>(R.id.inputCommission).setText("0")
                            findViewById<RecyclerView>(R.id.KaShopLayout).visibility = View.GONE
                        }
                        menu.text.contains("季") -> {
                            findViewById<TextView>(R.id.tv_edit_Period_unit).text = "个季度"
                            findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility =
                                View.GONE
                            findViewById<EditText>(R.id.inputCommission).setText("0")
                            findViewById<RecyclerView>(R.id.KaShopLayout).visibility = View.GONE
                        }
                    }
                    // When everything is already set, a way change sends two amount requests: one
                    // from the commission setText and this one. Only the later reply is applied,
                    // because of moneyRequest.
                    if (submitParamCustomerPlatform.isNotEmpty() && submitParamCustomerType.isNotEmpty() && periodValue > 0) {
                        getContractMoney()
                    }
                }

            })
            dialog.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
        }
        findViewById<TextView>(R.id.inputStartDeadline).setOnClickListener {
            val dialog = DatePickerDialog.newInstance(0)
            dialog.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
                // The end-date picker below uses the same formatting, so both stored strings share
                // the year-MM-dd form.
                override fun onDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int, timeMillis: Long) {
                    startDate = timeMillis
                    // The check applies only once an end date exists. A start date later than the
                    // end is dropped, and its text and millis go back to the unset state.
                    if (endDate != 0L && startDate > endDate) {
                        Toaster.show("开始日期不能大于结束日期")
                        findViewById<TextView>(R.id.inputStartDeadline).text = ""
                        startDeadline = ""
                        startDate = 0
                        return
                    }
                    var month = monthOfYear.toString()
                    var day = dayOfMonth.toString()
                    // Values below 10 get a leading zero, so 3 becomes "03" and the string keeps a
                    // fixed width.
                    if (monthOfYear < 10) {
                        month = "0%s".format(monthOfYear)
                    }
                    if (dayOfMonth < 10) {
                        day = "0%s".format(dayOfMonth)
                    }
                    startDeadline = "%s-%s-%s".format(year, month, day)
                    findViewById<TextView>(R.id.inputStartDeadline).text = startDeadline
                }
            })
            dialog.show(supportFragmentManager, DatePickerDialog::class.java.simpleName)
        }
        findViewById<TextView>(R.id.inputEndDeadline).setOnClickListener {
            val dialog = DatePickerDialog.newInstance(0)
            dialog.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
                override fun onDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int, timeMillis: Long) {
                    endDate = timeMillis
                    // Mirrors the start-date rule. An end date earlier than the chosen start is
                    // cleared, and endDate goes back to 0.
                    if (startDate != 0L && startDate > endDate) {
                        Toaster.show("结束日期不能小于开始日期")
                        findViewById<TextView>(R.id.inputEndDeadline).text = ""
                        endDeadline = ""
                        endDate = 0
                        return
                    }
                    var month = monthOfYear.toString()
                    var day = dayOfMonth.toString()
                    if (monthOfYear < 10) {
                        month = "0%s".format(monthOfYear)
                    }
                    if (dayOfMonth < 10) {
                        day = "0%s".format(dayOfMonth)
                    }
                    endDeadline = "%s-%s-%s".format(year, month, day)
                    findViewById<TextView>(R.id.inputEndDeadline).text = endDeadline
                }
            })
            dialog.show(supportFragmentManager, DatePickerDialog::class.java.simpleName)
        }
        findViewById<TextView>(R.id.refresh).setOnClickListener {
            getContractNumbers()
        }

        // Shows 0 until the first amount reply is accepted.
        findViewById<TextView>(R.id.serviceCharge).text = totalMoney.toString()
        // Choosing "no discount" clears the discount field. That runs the discount watcher's empty
        // branch, which puts the full totalMoney back into contractAmount.
        findViewById<RadioGroup>(R.id.discountSelector).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.hasDiscount -> {
                    findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility =
                        View.VISIBLE
                    isHasDiscount = true
                }
                R.id.hasNoDiscount -> {
                    findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility = View.GONE
                    isHasDiscount = false
                    // Zeroed here, and also in the watcher, so next() cannot send an old value if
                    // isHasDiscount turns true again.
                    discount = 0
                    findViewById<EditText>(R.id.inputDiscount).setText("")
                }
            }
        }
        findViewById<EditText>(R.id.inputDiscount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Works out the payable amount shown in contractAmount from the latest totalMoney and
            // the typed discount.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.trim().isNotEmpty()) {
                    // Stored before the range check, so a value that is too large stays in
                    // discount. next() then repeats the check and blocks the submit.
                    discount = s.toString().toLong()
                    // A discount over the total shows a warning and leaves contractAmount as it
                    // was.
                    if (discount > totalMoney) {
                        Toaster.show("优惠金额不能大于合同金额")
                        return
                    }
                    // For example, totalMoney 500 with a discount of 120 shows 380.
                    findViewById<TextView>(R.id.contractAmount).text =
                        (totalMoney - discount).toString()
                } else {
                    discount = 0
                    findViewById<TextView>(R.id.contractAmount).text = totalMoney.toString()
                }
            }
        })
        //合作周期
        findViewById<EditText>(R.id.inputPeriod).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Zero shows a warning, clears the amount and never triggers an amount request. Empty
            // text resets periodValue to 0.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every non-empty edit reparses the whole text. Any positive result triggers a
                // request once the platform and way are chosen.
                if (s!!.trim().isNotEmpty()) {
                    periodValue = s.toString().toInt()
                    if (periodValue != 0) {
                        if (submitParamCustomerPlatform.isNotEmpty() && submitParamCustomerType.isNotEmpty() && periodValue > 0) {
                            getContractMoney()
                        }
                    } else {
                        Toaster.show("合作周期必须大于0")
                        clearContractMoney()
                        return
                    }

                } else {
                    periodValue = 0
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        findViewById<EditText>(R.id.inputCommission).addTextChangedListener(object : TextWatcher {
            // Every commission edit, including the "0" set when the way changes, sends a new
            // amount request once platform, way and period are set.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && submitParamCustomerPlatform.isNotEmpty() && submitParamCustomerType.isNotEmpty() && periodValue > 0) {
                    getContractMoney()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<TextView>(R.id.submitButton).setOnClickListener { next() }
    }


    /**
     * Each missing or invalid field shows one message and stops, so the user sees only the first
     * problem in this order: order number, contract number, way, period, dates, commission,
     * platform, amount, discount.
     */
    private fun next() {
        // 通过 Intent 传递参数
        val params = HashMap<String, String>()
        val json = JSONObject()
        // Every accepted value goes into both params and json, but only the json string is put
        // into the Intent.
        if (TextUtils.isEmpty(orderNumber)) {
            Toaster.show("系统未知错误，请尝试返回订单列表或退出程序重新打开。")
            return
        } else {
            params["message_no"] = orderNumber
            json.put("message_no", orderNumber)
        }
        if (TextUtils.isEmpty(contractNo)) {
            Toaster.show("无效的合同编号，请重新点击获取合同编号。")
            return
        } else {
            params["signed_no"] = contractNo
            json.put("signed_no", contractNo)
        }
        if (submitParamCustomerType.isEmpty()) {
            Toaster.show("请选择合作方式")
            return
        } else {
            json.put("operate_way", submitParamCustomerType)
            params["operate_way"] = submitParamCustomerType

        }

        // The period is sent as the raw field text, not as periodValue.
        val inputPeriod = findViewById<EditText>(R.id.inputPeriod).text.toString()
        if (inputPeriod.trim().isEmpty()) {
            Toaster.show("请填写合作周期")
            return
        } else {
            params["operate_sys"] = inputPeriod
            json.put("operate_sys", inputPeriod)

        }
        if (startDeadline.isEmpty()) {
            Toaster.show("请选择开始日期")
            return
        } else {
            params["operate_start"] = startDeadline
            json.put("operate_start", startDeadline)

        }

        if (endDeadline.isEmpty()) {
            Toaster.show("请选择结束日期")
            return
        } else {
            params["operate_end"] = endDeadline
            json.put("operate_end", endDeadline)

        }
        // The commission is checked and sent only while its container is visible, which the yearly
        // way turns on.
        if (findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility == View.VISIBLE) {
            val qr = findViewById<EditText>(R.id.inputCommission).text.toString()
            // Only values above 100 are rejected here. For example, "150" stops the submit, and an
            // empty field is sent as "0".
            if (qr.trim().isNotEmpty() && qr.toInt() > 100) {
                Toaster.show("抽成比例只能是0-100整数")
                return
            } else if (qr.trim().isEmpty()) {
                params["operate_qr"] = "0"
                json.put("operate_qr", "0")
            } else {
                params["operate_qr"] = qr
                json.put("operate_qr", qr)
            }
        }

        if (submitParamCustomerPlatform.isEmpty()) {
            Toaster.show("请选择运管平台")
            return
        } else {
            json.put("operate_plat", submitParamCustomerPlatform)
            params["operate_plat"] = submitParamCustomerPlatform
        }
        // This requires a successful amount reply. A zero from an error reply or from
        // clearContractMoney blocks the submit.
        if (totalMoney <= 0) {
            Toaster.show("请获取合同金额")
            return
        } else {
            params["signed_money"] = "$totalMoney"
            json.put("signed_money", "$totalMoney")
        }

        // reduction_money goes out only when the discount option is on. Otherwise is_reduction is
        // "0" and no amount is sent.
        if (isHasDiscount) {
            if (discount > totalMoney) {
                Toaster.show("优惠金额不能大于合同金额")
                return
            }
            params["is_reduction"] = "1"
            params["reduction_money"] = "$discount"
            json.put("is_reduction", "1")
            json.put("reduction_money", "$discount")
        } else {
            params["is_reduction"] = "0"
            json.put("is_reduction", "0")

        }

        // Optional. The JSON gets the trimmed note, and a note that is blank after trimming is
        // left out.
        val inputContractNote = findViewById<EditText>(R.id.inputContractNote).text.toString()
        if (inputContractNote.trim().isNotEmpty()) {
            params["signed_remark"] = inputContractNote
            json.put("signed_remark", inputContractNote.trim())
        }

        // The next screen gets the JSON of the terms, "edit" as its source, the displayed amount
        // after any discount, and the order number.
        val intent = Intent(this, RenewEditReceivableActivity::class.java)
        intent.putExtra("from", "edit")
        intent.putExtra("params1", json.toString())
        intent.putExtra("formattedAmount", findViewById<TextView>(R.id.contractAmount).text.toString())
        intent.putExtra("orderNumber", orderNumber)
        startActivity(intent)
    }

    /**
     * Fills platformList for the platform dialog. If there is no reply body, the list stays empty
     * and no message is shown.
     */
    private fun getPlat() {
        val params = HashMap<String, String>()
        params["type"] = "op_plat"
        params["format"] = "list"
        val service = HttpService.createService(ResourceApiService::class.java)
        service.getPaymentTypeMenu(params).enqueue(
            object : Callback<MenuResponse> {
                override fun onFailure(call: Call<MenuResponse>, t: Throwable) {
                    println("获取运管平台失败$t")
                    Toaster.show("获取运管平台失败")
                }

                override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                    try {
                        val body = response.body()
                        if (body != null) {
                            // Appends without clearing first, so the list holds one copy only
                            // because this runs just once, from onCreate.
                            platformList.addAll(body.menuList)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )

    }

    private fun getWay() {
        val params = HashMap<String, String>()
        params["type"] = "op_way"
        params["format"] = "list"
        val service = HttpService.createService(ResourceApiService::class.java)
        service.getPaymentTypeMenu(params).enqueue(
            object : Callback<MenuResponse> {
                override fun onFailure(call: Call<MenuResponse>, t: Throwable) {
                    println("获取合作方式失败$t")
                }

                override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                    try {
                        val body = response.body()
                        if (body != null) {
                            typeList.addAll(body.menuList)
                        } else {
                            println("获取合作方式异常--->${response.code()}")
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )

    }
    //获取合作方式
    private fun getTypeWay() {
        val service = HttpService.createService(ResourceApiService::class.java)
        service.newWayType.enqueue(
            object : Callback<WayTypeResponse> {
                override fun onFailure(call: Call<WayTypeResponse>, t: Throwable) {
                    println("获取合作方式失败$t")
                }

                // Besides the way menu, the reply sets the rule-display flag and the
                // multiple-choice flag that the rule grid uses.
                override fun onResponse(call: Call<WayTypeResponse>, response: Response<WayTypeResponse>) {
                    try {
                        val body = response.body()
                        if (body != null) {
                            typeList.addAll(body.menuList)
                            isRuleShow = body.isShowRule
                            isMultiple = body.isMultiple
                            println("获取合作menuList--->${body.menuList}")
                            println("获取合作is_rule_show--->${body.isShowRule}")
                            // Called here, after isRuleShow is set, because the yearly-way handler
                            // calls it too and the isAdd guard keeps it to one setup.
                            setKaTypeList()
                        } else {
                            println("获取合作方式异常--->${response.code()}")
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )

    }

    /**
     * isAdd makes the adapter setup run at most once, and only when rules are shown and kaTypeList
     * is non-empty. Items whose formattedValue equals contractTypeRule are preselected.
     */
    fun setKaTypeList() {
        println("获取合作 11 --->${kaTypeList.size}$isAdd")
        if (isRuleShow == 1 && kaTypeList.size > 0 && !isAdd) {
            isAdd = true
            findViewById<RecyclerView>(R.id.KaShopLayout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.KaShopLayout).layoutManager =
                GridLayoutManager(this, 2)
            kaAdpter = KaShopListAdapter(this, onItemClickListener, isMultiple)
            findViewById<RecyclerView>(R.id.KaShopLayout).adapter = kaAdpter
            kaAdpter!!.setDataList(kaTypeList)
            kaAdpter!!.setCanCheck(true)
            val size = kaTypeList.size
            for (i in 0 until size) {
                val menuData = kaTypeList[i]
                if (menuData.formattedValue == contractTypeRule) {
                    println("获取合作 33 --->$i")
                    kaAdpter!!.setPosSelected(i)
                    submitParamCustomerKaType = contractTypeRule
                }
            }
        }
    }

    /**
     * Raising the counter makes any amount request still in flight get ignored when it returns.
     * Both amount labels then show 0.
     */
    private fun clearContractMoney() {
        moneyRequest++
        totalMoney = 0
        findViewById<TextView>(R.id.serviceCharge).text = totalMoney.toString()
        findViewById<TextView>(R.id.contractAmount).text = totalMoney.toString()
    }

    /**
     * Builds the form from the current order number, period text, platform, way and commission,
     * and stamps the call with a new number from moneyRequest.
     */
    fun getContractMoney() {
        val commissionView = findViewById<EditText>(R.id.inputCommission)
        val commissionText = commissionView.text.toString()
        // An empty commission field is sent as "0", so op_qr always has a value.
        val qr = if (commissionText.isEmpty()) "0" else commissionText
        val formBody =
            FormBody.Builder().add("message_no", orderNumber)
                .add("op_sys", findViewById<EditText>(R.id.inputPeriod).text.toString())
                .add("op_plat", submitParamCustomerPlatform).add("op_way", submitParamCustomerType)
                .add("op_qr", qr).build()
        val service = HttpService.createService(ContractApiService::class.java)
        // For example, if request 1 is still pending when request 2 starts, the reply to request 1
        // sees 1 != 2 and returns without effect.
        val request = ++moneyRequest
        service.getOperationOfMoney(formBody).enqueue(
            object : Callback<ContractOfTransferResponse> {
                override fun onFailure(call: Call<ContractOfTransferResponse>, t: Throwable) {
                    // A failure of an out-of-date request is also dropped silently, so it cannot
                    // clear an amount set by a newer reply.
                    if (request != moneyRequest) return
                    Toaster.show(t.localizedMessage)
                    clearContractMoney()
                }

                override fun onResponse(call: Call<ContractOfTransferResponse>, response: Response<ContractOfTransferResponse>) {
                    if (request != moneyRequest) return
                    try {
                        val contractBean = response.body()
                        if (contractBean != null) {
                            // The amount is accepted only with code 0 and a transfer object
                            // present.
                            if (contractBean.code == 0 && contractBean.contractOfTransfer != null) {
                                totalMoney = contractBean.contractOfTransfer!!.signed_money
                                findViewById<TextView>(R.id.serviceCharge).text = totalMoney.toString()
                                findViewById<TextView>(R.id.contractAmount).text = totalMoney.toString()
                                // Resetting to "no discount" makes the radio listener clear the
                                // discount, so an old discount is never subtracted from the new
                                // total.
                                findViewById<RadioButton>(R.id.hasNoDiscount).isChecked = true
                                println("获取合同金额与抽成---->${contractBean.contractOfTransfer!!.signed_money}--->$qr")
                            } else {
                                Toaster.show(contractBean.msg)
                                // A server-side error shows its message and zeroes the total,
                                // which keeps next() blocked until a valid amount arrives.
                                totalMoney = 0
                                findViewById<TextView>(R.id.serviceCharge).text = totalMoney.toString()
                                findViewById<TextView>(R.id.contractAmount).text = totalMoney.toString()
                                findViewById<RadioButton>(R.id.hasNoDiscount).isChecked = true
                            }

                        } else {
                            // A reply with no body is treated like a failure, and the amount is
                            // cleared.
                            clearContractMoney()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Asks the presenter for a number of type "1" for the "renew" flow. The result comes back
     * through onGetContractNumberSuccess or onGetContractNumberFailure.
     */
    private fun getContractNumbers() {
        if (presenter != null) {
            val params = HashMap<String, String>()
            if (!TextUtils.isEmpty(orderNumber)) {
                params["message_no"] = orderNumber
                params["type"] = "1"
                // signed_id from the launching Intent is sent under the signed_no key.
                params["signed_no"] = signed_id
                presenter?.getContractNumber(params, "renew")
            } else {
                Toaster.show("${orderNumber}不能为空")
            }
        }
    }

}
