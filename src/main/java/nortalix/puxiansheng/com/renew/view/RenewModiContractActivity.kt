/*
 * Lets the user edit an existing renewal contract and hands the edited fields on to
 * RenewModiReceivableActivity. onCreate reads three intent extras, starts two menu requests that
 * fill the platform and cooperation-way lists, and registers a presenter. Once setPresenter
 * delivers that presenter, getContract asks for the contract, and setViews copies it into the form
 * before attaching the three text watchers. Choosing a platform or way, or editing the period or
 * commission, calls getContractMoney, whose reply sets totalMoney and resets the discount to none.
 * next() checks the form field by field, packs it into JSON and starts the receivable screen.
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
import okhttp3.FormBody
import org.json.JSONObject
import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.base.BaseActivity
import nortalix.puxiansheng.com.base.http.HttpService
import nortalix.puxiansheng.com.contract.ContractChangeContract
import nortalix.puxiansheng.com.contract.ContractChangeOfOperationPresenter
import nortalix.puxiansheng.com.contract.http.ContractApiService
import nortalix.puxiansheng.com.contract.http.ContractOfTransferResponse
import nortalix.puxiansheng.com.entity.Contract
import nortalix.puxiansheng.com.entity.ContractOfTransfer
import nortalix.puxiansheng.com.entity.Menu
import nortalix.puxiansheng.com.sync.http.MenuResponse
import nortalix.puxiansheng.com.sync.http.ResourceApiService
import nortalix.puxiansheng.com.widget.Toaster
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Locale

class RenewModiContractActivity : BaseActivity(), ContractChangeContract.IContractView<ContractChangeOfOperationPresenter>
{

    /**
     * Filled only by setPresenter; getContract does nothing while it is null.
     */
    private var presenter: ContractChangeOfOperationPresenter? = null

    /**
     * Both lists start empty and are appended to only by the getPlat and getWay callbacks, so a
     * bottom menu opened before its reply arrives has no server entries in it.
     */
    var platformList = ArrayList<Menu>()
    var typeList = ArrayList<Menu>()

    /**
     * Server-side ids of the chosen cooperation way and platform, taken from the menu's
     * formattedValue or the contract's *_id fields; an empty string means nothing is chosen and
     * blocks both getContractMoney and next().
     */
    var submitParamCustomerType = ""
    var submitParamCustomerPlatform = ""
    /**
     * Both come only from the loaded contract in setViews; next() refuses to continue while either
     * is empty.
     */
    private var contractNo = ""
    private var s_id = ""

    /**
     * Dates as yyyy-MM-dd text for submission; startDate and endDate hold the same choices in
     * milliseconds for the order check, with 0 meaning unset.
     */
    var startDeadline = ""
    var endDeadline = ""

    /**
     * The three ids read from the intent are passed on unchanged to the receivable screen.
     */
    private var messageNumber = ""

    private var money_log_id = ""
    private var signed_id = ""

    /**
     * Discount as a whole number; it only counts in next() when isHasDiscount is true.
     */
    private var discount: Long = 0
    private var isHasDiscount = false

    /**
     * Amount from the last successful money lookup or from the loaded contract; next() requires it
     * to be above 0.
     */
    private var totalMoney: Long = 0

    /**
     * Parsed period, where 0 means empty or not a number; only the way-selection check reads it,
     * while getContractMoney sends the raw field text.
     */
    var periodValue = 0

    var startDate = 0L
    var endDate = 0L

    /**
     * The watchers are kept as fields so setViews can detach and reattach the same instances.
     */
    private var myTextWatcher = MyTextWatch()

    private var myCommsionWatcher = MyCommsionTextWatch()
    private var myDiscountTextWatcher = MyDiscountTextWatcher()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setStatusBarColorByRes(R.color.mainSubjectColor)
        setContentView(R.layout.activity_change_edit_contract)
        //获取传过来的参数messageNumber
        try {
            // `!!` throws when any of the three extras is missing, and the catch then asks the
            // screen to close.
            messageNumber = intent.getStringExtra("messageNumber")!!
            money_log_id = intent.getStringExtra("money_log_id")!!
            signed_id = intent.getStringExtra("signed_id")!!
        }catch (e: Exception)
        {
            finish()
        }

        // This local shadows the field of the same name; the field is assigned only through
        // setPresenter. Observing the lifecycle ties the presenter to this activity.
        val presenter = ContractChangeOfOperationPresenter(this)
        lifecycle.addObserver(presenter)

        // Both menu requests are asynchronous, so initView runs before either list is filled.
        initData()
        initView()
    }


    fun initData()
    {
        getPlat()
        getWay()
    }

    fun initView()
    {
        findViewById<TextView>(R.id.textView4).text = "修改续费合同"

        findViewById<ImageView>(R.id.finish).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.inputPlatform).setOnClickListener { _ ->

            val dialog = SimpleBottomMenuDialog.newInstance(platformList)

            dialog.setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener
            {
                override fun onMenuClick(menu: Menu)
                {
                    findViewById<TextView>(R.id.inputPlatform).text = menu.text
                    // Picking a platform always requests the amount; getContractMoney shows an
                    // error toast if no way is chosen yet.
                    submitParamCustomerPlatform = menu.formattedValue

                    getContractMoney()
                }
            })

            dialog.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
        }

        findViewById<TextView>(R.id.inputTransferType).setOnClickListener {

            val dialog = SimpleBottomMenuDialog.newInstance(typeList)

            dialog.setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener
            {

                override fun onMenuClick(menu: Menu)
                {
                    findViewById<TextView>(R.id.inputTransferType).text = menu.text
                    submitParamCustomerType = menu.formattedValue

                    // The first matching branch wins, so a label containing "年" counts as yearly
                    // even if it also contains "月". Only a yearly way shows the commission row,
                    // and every branch resets commission to "0"; once setViews has attached the
                    // commission watcher, that reset already triggers a money request.
                    when {
                        menu.text.contains("年") -> {
                            findViewById<TextView>(R.id.tv_edit_Period_unit).text = "年"
                            findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.VISIBLE
                            //出现就置为0
                            findViewById<EditText>(R.id.inputCommission).setText("0")
                        }
                        menu.text.contains("月") -> {
                            findViewById<TextView>(R.id.tv_edit_Period_unit).text = "月"
                            findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.GONE
                            findViewById<EditText>(R.id.inputCommission).setText("0")
                        }
                        menu.text.contains("季") -> {
                            findViewById<TextView>(R.id.tv_edit_Period_unit).text = "个季度"
                            findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.GONE
                            findViewById<EditText>(R.id.inputCommission).setText("0")
                        }
                    }

                    // Requests again only when platform, way and a positive period are all known;
                    // with the watcher attached, this can be a second request after the one fired
                    // by the commission reset.
                    if (submitParamCustomerPlatform.isNotEmpty() && submitParamCustomerType.isNotEmpty() && periodValue > 0)
                    {
                        getContractMoney()
                    }
                }
            })

            dialog.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
        }

        findViewById<TextView>(R.id.inputStartDeadline).setOnClickListener {

            val dialog = DatePickerDialog.newInstance(0)

            dialog.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener
            {
                override fun onDateSelected(year: Int, month: Int, day: Int, millis: Long)
                {
                    // The new value is stored before the check so the comparison uses it; on
                    // failure it is reset to 0 so the next pick compares against nothing.
                    startDate = millis

                    // An endDate of 0 means no end is chosen, so any start is accepted then.
                    if (endDate != 0L && startDate > endDate)
                    {
                        Toaster.show("开始日期不能大于结束日期")
                        findViewById<TextView>(R.id.inputStartDeadline).text = ""
                        startDeadline = ""
                        startDate = 0L
                        return
                    }
                    var formattedMonth = "$month"
                    var formattedDay = "$day"

                    // Single digits get a leading zero, e.g. month 3 and day 7 become "03" and
                    // "07", matching the yyyy-MM-dd form that toMillis parses.
                    if (month < 10)
                    {
                        formattedMonth = "0%s".format(month)
                    }

                    if (day < 10)
                    {
                        formattedDay = "0%s".format(day)
                    }

                    startDeadline = "%s-%s-%s".format(year, formattedMonth, formattedDay)
                    findViewById<TextView>(R.id.inputStartDeadline).text = startDeadline

                }
            })

            dialog.show(supportFragmentManager, DatePickerDialog::class.java.simpleName)
        }

        findViewById<TextView>(R.id.inputEndDeadline).setOnClickListener {

            val dialog = DatePickerDialog.newInstance(0)

            dialog.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener
            {
                override fun onDateSelected(year: Int, month: Int, day: Int, millis: Long)
                {
                    endDate = millis

                    // Mirrors the start-date check: an end earlier than the chosen start is
                    // rejected and cleared.
                    if (startDate != 0L && startDate > endDate)
                    {
                        Toaster.show("结束日期不能小于开始日期")
                        findViewById<TextView>(R.id.inputEndDeadline).text = ""
                        endDeadline = ""
                        endDate = 0L
                        return
                    }
                    var formattedMonth = "$month"
                    var formattedDay = "$day"

                    if (month < 10)
                    {
                        formattedMonth = "0%s".format(month)
                    }

                    if (day < 10)
                    {
                        formattedDay = "0%s".format(day)
                    }

                    endDeadline = "%s-%s-%s".format(year, formattedMonth, formattedDay)
                    findViewById<TextView>(R.id.inputEndDeadline).text = endDeadline

                }
            })

            dialog.show(supportFragmentManager, DatePickerDialog::class.java.simpleName)
        }

        // This listener also fires when code sets these buttons, as getContractMoney and setViews
        // do.
        findViewById<RadioGroup>(R.id.discountSelector).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId)
            {
                R.id.hasNoDiscount ->
                {
                    findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility = View.GONE
                    isHasDiscount = false
                    // Clearing the text also runs MyDiscountTextWatcher when it is attached, which
                    // restores the shown contract amount to totalMoney.
                    discount = 0
                    findViewById<EditText>(R.id.inputDiscount).setText("")
                }

                R.id.hasDiscount -> {
                    findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility = View.VISIBLE
                    // The existing discount value is kept; only the discount watcher changes it.
                    isHasDiscount = true
                }
            }
        }

        findViewById<TextView>(R.id.submitButton).text = "确定"
        findViewById<TextView>(R.id.submitButton).setOnClickListener {
            next()
        }
    }

    private fun next()
    {
        // Checks run in a fixed order and stop at the first failure with a toast; only jsonObject
        // leaves this method, as the params1 extra.
        val map = HashMap<String, String>()
        val jsonObject = JSONObject()

        if (TextUtils.isEmpty(messageNumber))
        {
            Toaster.show("系统未知错误，请尝试返回订单列表或退出程序重新打开。")
            return
        }

        map["message_no"] = messageNumber
        jsonObject.put("message_no", messageNumber)

        if (TextUtils.isEmpty(contractNo))
        {
            Toaster.show("无效的合同编号，请重新点击获取合同编号。")
            return
        }

        map["signed_no"] = contractNo
        jsonObject.put("signed_no", contractNo)

        if(TextUtils.isEmpty(s_id)){
            Toaster.show("合同id不能为空")
            return
        }

        // "id" is the contract id set in setViews, separate from the signed_id extra.
        jsonObject.put("id",s_id)

        if (submitParamCustomerType.isEmpty())
        {
            Toaster.show("请选择合作方式")
            return
        }

        jsonObject.put("operate_way",submitParamCustomerType)
        map["operate_way"] = submitParamCustomerType

        // The period text is sent as typed; only blank input is refused.
        val inputPeriod = findViewById<EditText>(R.id.inputPeriod).text.toString()

        if (inputPeriod.trim().isEmpty())
        {
            Toaster.show("请填写合作周期")
            return
        }

        map["operate_sys"] = inputPeriod
        jsonObject.put("operate_sys",inputPeriod)

        if (startDeadline.isEmpty())
        {
            Toaster.show("请选择开始日期")
            return
        }
        map["operate_start"] = startDeadline
        jsonObject.put("operate_start",startDeadline)

        if (endDeadline.isEmpty())
        {
            Toaster.show("请选择结束日期")
            return
        }
        map["operate_end"] = endDeadline
        jsonObject.put("operate_end",endDeadline)

        //年缴时才显示抽成
        val inputDiscountCommission = findViewById<LinearLayout>(R.id.inputDiscountCommission)
        // Commission is part of the payload only while the yearly-only row is visible.
        if (inputDiscountCommission.visibility == View.VISIBLE) {
            val commission = findViewById<EditText>(R.id.inputCommission).text.toString()
            //如果 commission 为空，表示是0
            if (commission.trim().isNotEmpty() && (commission.trim().toIntOrNull()?.let { it > 100 } ?: true)){
                Toaster.show("抽成比例只能是0-100整数")
                return
            }
            if(commission.trim().isEmpty()){
                map["operate_qr"] = "0"
                jsonObject.put("operate_qr","0")
            }else{
                map["operate_qr"] = commission
                jsonObject.put("operate_qr",commission)
            }
        }

        if (submitParamCustomerPlatform.isEmpty())
        {
            Toaster.show("请选择运管平台")
            return
        }

        jsonObject.put("operate_plat",submitParamCustomerPlatform)
        map["operate_plat"] = submitParamCustomerPlatform

        // A value above 0 means a money lookup succeeded or the contract was loaded with an
        // amount.
        if (totalMoney<=0){
            Toaster.show("请获取合同金额")
            return
        }

        map["signed_money"] = totalMoney.toString()
        jsonObject.put("signed_money",totalMoney.toString())

        if (isHasDiscount)
        {
            // e.g. totalMoney 1000 with discount 1200 is refused here, even though the watcher
            // already warned while typing.
            if (discount > totalMoney){
                Toaster.show("优惠金额不能大于合同金额")
                return
            }
            map["is_reduction"] = "1"
            map["reduction_money"] = discount.toString()
            jsonObject.put("is_reduction","1")
            jsonObject.put("reduction_money",discount.toString())
        }
        else
        {
            map["is_reduction"] = "0"
            jsonObject.put("is_reduction","0")
        }

        // The remark is optional, and the JSON gets it trimmed.
        val inputContractNote = findViewById<EditText>(R.id.inputContractNote).text.toString()

        if (inputContractNote.trim().isNotEmpty())
        {
            map["signed_remark"] = inputContractNote
            jsonObject.put("signed_remark",inputContractNote.trim())
        }

        val intent = Intent(this@RenewModiContractActivity, RenewModiReceivableActivity::class.java)
        intent.putExtra("from","modi")
        intent.putExtra("params1",jsonObject.toString())
        // The displayed amount, after any discount, is passed as text alongside the JSON.
        val formattedAmount = findViewById<TextView>(R.id.contractAmount).text.toString()
        intent.putExtra("formattedAmount",formattedAmount)
        intent.putExtra("messageNumber",messageNumber)
        intent.putExtra("money_log_id",money_log_id)
        intent.putExtra("signed_id",signed_id)
        intent.putExtra("s_id",s_id)

        // This screen is not finished, so going back returns to the filled form.
        startActivity(intent)

    }

    /**
     * 获取运管平台
     */
    private fun getPlat(){
        // "op_plat" selects the platform list; getWay uses the same endpoint with "op_way".
        val map = HashMap<String,String>()
        map["type"] = "op_plat"
        map["format"] = "list"

        val resourceApiService = HttpService.createService(ResourceApiService::class.java)

        // Failures and empty bodies only log, and the list stays as it was.
        resourceApiService.getPaymentTypeMenu(map).enqueue(object : Callback<MenuResponse>{
            override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                try {
                    val body = response.body()
                    if (body != null)
                        // addAll appends, so each reply adds to whatever the list already holds.
                        platformList.addAll(body.getMenuList())
                }catch (e:Exception)
                {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<MenuResponse>, t: Throwable) {
                println("获取运管平台失败$t")
            }
        })

    }

    /**
     * 获取合作方式
     */
    private fun getWay() {
        val map = HashMap<String, String>()
        map["type"] = "op_way"
        map["format"] = "list"

        val resourceApiService = HttpService.createService(ResourceApiService::class.java)

        resourceApiService.getPaymentTypeMenu(map)
                .enqueue(object : Callback<MenuResponse> {
                    override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                        try {
                            val body = response.body()

                            if (body != null)
                                // Same as getPlat, except that a missing body logs the HTTP status
                                // code.
                                typeList.addAll(body.menuList)
                            else
                                println("获取合作方式异常--->${response.code()}")

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(call: Call<MenuResponse>, t: Throwable) {
                        println("获取合作方式失败$t")
                    }
                })
    }


    fun getContractMoney()
    {
        // The server call needs both ids; this toast also appears when a platform is picked before
        // a way.
        if (submitParamCustomerPlatform.isEmpty() || submitParamCustomerType.isEmpty())
        {
            Toaster.show("获取合同金额失败")
            return
        }

        val operate_qr = findViewById<EditText>(R.id.inputCommission).text.toString()
        // Blank commission is sent as "0". The field is read even while its row is hidden, which
        // after a way change holds "0".
        val commission = if(operate_qr.isEmpty()) "0" else operate_qr


        // The period goes as raw text from the field, so it can differ from periodValue.
        val paramsBuilder = FormBody.Builder()
                .add("message_no", messageNumber)
                .add("op_sys", findViewById<EditText>(R.id.inputPeriod).text.toString())
                .add("op_plat", submitParamCustomerPlatform)
                .add("op_way", submitParamCustomerType)
                .add("op_qr", commission)

        val params = paramsBuilder.build()

        val contractApiService = HttpService.createService(ContractApiService::class.java)

        // Responses are applied in arrival order, so overlapping requests leave whichever reply
        // came last.
        contractApiService.getOperationOfMoney(params).enqueue( object : Callback<ContractOfTransferResponse>
        {
            override fun onResponse(call: Call<ContractOfTransferResponse>, response: Response<ContractOfTransferResponse>)
            {
                try
                {
                    val body = response.body()

                    if (body != null)
                    {
                        if (body.code==0 && body.contractOfTransfer != null)
                        {
                            // totalMoney and both amount labels are updated together;
                            // read_serviceCharge is set only by setViews.
                            totalMoney = body.contractOfTransfer!!.signed_money
                            findViewById<TextView>(R.id.serviceCharge).text = totalMoney.toString()
                            findViewById<TextView>(R.id.contractAmount).text = totalMoney.toString()
                            // Selecting "no discount" fires the RadioGroup listener, which hides
                            // and clears the discount, so a previous discount is dropped after
                            // every new amount.
                            findViewById<RadioButton>(R.id.hasNoDiscount).isChecked = true

                            println("获取合同金额与抽成---->${body.contractOfTransfer!!.signed_money}--->$commission")

                        }
                        else
                        {
                            // When the code is not 0, the amount becomes 0, which makes next()
                            // refuse to submit until a lookup succeeds.
                            Toaster.show(body.msg)
                            totalMoney = 0
                            findViewById<TextView>(R.id.serviceCharge).text = totalMoney.toString()
                            findViewById<TextView>(R.id.contractAmount).text = totalMoney.toString()
                            findViewById<RadioButton>(R.id.hasNoDiscount).isChecked = true
                        }

                    }
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<ContractOfTransferResponse>, t: Throwable)
            {
                // Network failures leave totalMoney and the labels as they were.
                Toaster.show(t.localizedMessage)
            }

        })


    }


    /**
     * Watches the period field once setViews has attached it.
     */
    inner class MyTextWatch : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            if (s != null)
            {

                if (s.trim().isNotEmpty())
                {
                    // Non-numeric input parses to 0, e.g. "12" gives 12 and triggers a lookup,
                    // while "0" or "x" only shows the toast.
                    this@RenewModiContractActivity.periodValue = s.toString().trim().toIntOrNull() ?: 0

                    if (periodValue == 0)
                    {
                        Toaster.show("合作周期必须大于0")
                        return
                    }

                    getContractMoney()
                }
                else
                {
                    // Clearing the field sets 0 without a request, so the shown amount stays from
                    // the last lookup.
                    this@RenewModiContractActivity.periodValue = 0
                }
            }
        }
    }

    inner class MyCommsionTextWatch : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

            if (s != null)
            {
                // Every edit, including clearing the field, requests a new amount;
                // getContractMoney sends a blank commission as "0".
                getContractMoney()
            }

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * Recomputes the shown amount as totalMoney minus the typed discount.
     */
    inner class MyDiscountTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s!!.trim().count()>0){
                // e.g. with totalMoney 1000, "200" shows 800, while "1200" is stored but leaves
                // the label unchanged after the toast, and next() then refuses it.
                discount = s.toString().toLong()
                if (discount>totalMoney){
                    Toaster.show("优惠金额不能大于合同金额")
                    return
                }
                findViewById<TextView>(R.id.contractAmount).text = (totalMoney-discount).toString()
            }else{
                // Empty text means no discount, so the label returns to the full amount.
                discount = 0
                findViewById<TextView>(R.id.contractAmount).text = totalMoney.toString()
            }

        }

    }

    /**
     *  续费修改编辑接口
     *    带着 signed_id 获取合同
     */

    private fun getContract(){
        // Does nothing until setPresenter has run; the "renew" argument is passed to the presenter
        // as is.
        if (presenter != null)
        {
            val map = HashMap<String, String>()

            if (!TextUtils.isEmpty(messageNumber))
            {
                map["message_no"] = messageNumber
                map["signed_id"] = signed_id
                presenter?.getContract(map, "renew")
            }
            else
                Toaster.show("orderNumber 不能为空")
        }
    }


    /**
     * Parses yyyy-MM-dd in the default locale; anything unparseable gives 0, which the date
     * pickers treat as unset.
     */
    private fun toMillis(date: String): Long =
        try { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)?.time ?: 0L } catch (e: Exception) { 0L }

    private fun setViews(contract: Contract?){
        if (contract != null)
        {
            // Detaching first keeps the setText calls below from triggering money requests or
            // toasts; the watchers are reattached at the end.
            findViewById<EditText>(R.id.inputPeriod).removeTextChangedListener(myTextWatcher)
            findViewById<EditText>(R.id.inputCommission).removeTextChangedListener(myCommsionWatcher)
            findViewById<EditText>(R.id.inputDiscount).removeTextChangedListener(myDiscountTextWatcher)

            s_id = contract.id
            contractNo = contract.contractNumber
            findViewById<TextView>(R.id.edit_contractNumber).text = contract.contractNumber
            submitParamCustomerType = contract.operate_way_id
            findViewById<TextView>(R.id.inputTransferType).text = contract.operate_way

            // Uses the same unit rules as the way menu, but the monthly case matches "个月" and the
            // commission is not reset, so the stored commission is kept.
            when {
                contract.operate_way.contains("年") -> {
                    findViewById<TextView>(R.id.tv_edit_Period_unit).text = "年"
                    findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.VISIBLE
                }
                contract.operate_way.contains("个月") -> {
                    findViewById<TextView>(R.id.tv_edit_Period_unit).text = "月"
                    findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.GONE
                }
                contract.operate_way.contains("季") -> {
                    findViewById<TextView>(R.id.tv_edit_Period_unit).text = "个季度"
                    findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.GONE
                }
            }

            // Pre-fills the commission even when its row stays hidden.
            findViewById<EditText>(R.id.inputCommission).setText(contract.operate_qr.toString()+"")
            findViewById<EditText>(R.id.inputPeriod).setText(contract.operate_sys)
            // An empty period becomes 0; otherwise toInt parses it.
            periodValue = if (contract.operate_sys=="") 0 else contract.operate_sys.toInt()
            startDeadline = contract.operate_start
            endDeadline = contract.operate_end
            startDate = toMillis(contract.operate_start)
            endDate = toMillis(contract.operate_end)
            findViewById<TextView>(R.id.inputStartDeadline).text = contract.operate_start
            findViewById<TextView>(R.id.inputEndDeadline).text = contract.operate_end
            submitParamCustomerPlatform = contract.operate_plat_id
            findViewById<TextView>(R.id.inputPlatform).setText(contract.operate_plat)

            // The stored amount becomes totalMoney directly, so next() passes its amount check
            // without a new lookup.
            totalMoney = contract.contractAmount
            findViewById<TextView>(R.id.serviceCharge).setText(contract.contractAmount.toString()+"")
            findViewById<TextView>(R.id.read_serviceCharge).setText(contract.contractAmount.toString()+"")

            // After this cast the compiler treats contract as ContractOfTransfer, giving access to
            // isReduction and formattedDiscount; a contract of another type throws here.
            contract as ContractOfTransfer

            if (contract.isReduction == 1)		//是否减免 1是 0否
            {
                findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility = View.VISIBLE
                // Setting these buttons fires the RadioGroup listener, which sets the same
                // visibility and flag as the lines below.
                findViewById<RadioButton>(R.id.hasNoDiscount).isChecked = false
                findViewById<RadioButton>(R.id.hasDiscount).isChecked = true
                isHasDiscount = true
                // e.g. an amount of 1000 and formattedDiscount "150" give discount 150 and a shown
                // amount of 850.
                discount = if(contract.formattedDiscount.isNotEmpty()) contract.formattedDiscount.toLong() else 0
                findViewById<EditText>(R.id.inputDiscount).setText(discount.toString()+"")
                findViewById<TextView>(R.id.contractAmount).text = (contract.contractAmount-discount).toString()
            }
            else
            {
                findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility = View.GONE
                // Selecting "no discount" makes the RadioGroup listener clear inputDiscount, and
                // the next lines then set it to "0".
                findViewById<RadioButton>(R.id.hasNoDiscount).isChecked = true
                findViewById<RadioButton>(R.id.hasDiscount).isChecked = false
                isHasDiscount = false
                discount = 0
                findViewById<EditText>(R.id.inputDiscount).setText(discount.toString()+"")
                findViewById<TextView>(R.id.contractAmount).text = contract.contractAmount.toString()
            }

            findViewById<EditText>(R.id.inputContractNote).setText(contract.contractNote)



            // From here on, user edits of period, commission and discount take effect.
            findViewById<EditText>(R.id.inputPeriod).addTextChangedListener(myTextWatcher)
            findViewById<EditText>(R.id.inputCommission).addTextChangedListener(myCommsionWatcher)
            findViewById<EditText>(R.id.inputDiscount).addTextChangedListener(myDiscountTextWatcher)

        }

    }


    override fun setPresenter(presenter: ContractChangeOfOperationPresenter?) {
        this.presenter = presenter
        // The contract is requested as soon as the presenter arrives.
        getContract()
    }

    override fun onGetContractSuccess(contract: Contract?) {
        // A null contract leaves the form unchanged.
        setViews(contract)
    }

    override fun onGetContractFailure(code: Int, msg: String?) {
        Toaster.show("获取合同失败")
    }
}
