/*
 * Lets the user edit an existing operation contract and then hands the result to
 * ChangeReceivableActivity. The presenter observes the activity's lifecycle; once it arrives
 * through setPresenter, the contract is fetched and setViews copies it into the form and into the
 * submit fields. Three menu requests started in onCreate fill the platform, cooperation-way and
 * KA-type lists, and each response that affects the KA grid calls setKaTypeList. Changes to
 * platform, way, period, commission or KA selection call getContractMoney, which asks the server
 * for the amount and stores it in totalMoney and collectMoney. next() validates the fields in a
 * fixed order, builds a JSON object and starts the next screen with it.
 */
package nortalix.puxiansheng.com.contract.change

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

import java.util.HashMap

import okhttp3.FormBody
import okhttp3.RequestBody

import org.json.JSONObject

import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.base.BaseActivity
import nortalix.puxiansheng.com.base.http.HttpService
import nortalix.puxiansheng.com.contract.ContractChangeContract
import nortalix.puxiansheng.com.contract.ContractChangeOfOperationPresenter
import nortalix.puxiansheng.com.contract.adpter.KaShopListAdapter
import nortalix.puxiansheng.com.contract.http.ContractApiService
import nortalix.puxiansheng.com.contract.http.ContractOfTransferResponse
import nortalix.puxiansheng.com.entity.Contract
import nortalix.puxiansheng.com.entity.ContractOfTransfer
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

/**
 * Acts as the contract view for ContractChangeOfOperationPresenter; the presenter reports results
 * through onGetContractSuccess and onGetContractFailure.
 */
class ChangeEditContractActivity :BaseActivity(),ContractChangeContract.IContractView<ContractChangeOfOperationPresenter> {
    /**
     * The three watchers are held as fields so setViews can remove and re-add the same instances
     * around its programmatic setText calls.
     */
    private val myTextWatcher =  MyTextWatch()
    private val myCommsionWatcher =  MyCommsionTextWatch()
    private val myDiscountTextWatcher =  MyDiscountTextWatcher()
    /**
     * Comes from the "orderNumber" intent extra and is sent as message_no to the amount, contract
     * and next-screen requests.
     */
    private var orderNumber: String = ""
    /**
     * Filled from the loaded contract; next() refuses to continue while it is empty.
     */
    private var contractNo: String = ""
    /**
     * Contract id from the loaded contract; next() puts it in the JSON as "id" and passes it as an
     * extra.
     */
    private var s_id: String = ""

    /**
     * The loaded contract's type_rule as a string; setKaTypeList preselects the KA item whose
     * formattedValue equals it.
     */
    private var contractTypeRule: String = ""
    /**
     * The form body of the most recent amount request built by getContractMoney.
     */
    lateinit var body: RequestBody
    /**
     * Set from the way-type response; 1 enables the KA grid and the non-zero commission rule for
     * yearly ways.
     */
    internal var isRuleShow:Int=0
    /**
     * Set from the way-type response and passed to KaShopListAdapter; 0 keeps one KA value, 1
     * joins every selected value.
     */
    private var isMultiple:Int=0


    /**
     * Picker results in epoch-style Long values; 0 means no date is chosen and turns the start/end
     * ordering check off.
     */
    internal var startDate:Long = 0
    internal var endDate:Long = 0

    /**
     * Amount from the server or the loaded contract; next() requires it to be greater than 0 and
     * the discount to be no larger than it.
     */
    private var totalMoney:Long = 0
    /**
     * Discount typed by the user; 0 whenever the no-discount option is chosen.
     */
    private var discount :Long=0
    /**
     * Amount the discount watcher subtracts from, e.g. collectMoney 4000 and discount 500 display
     * 3500.
     */
    private var collectMoney:Long = 0


    private var presenter: ContractChangeOfOperationPresenter? = null

    /**期数*/
    private var periodValue = 0
    /**
     * Mirrors the discountSelector radio group and decides whether next() sends is_reduction "1"
     * with reduction_money.
     */
    private var isHasDiscount = false

    /**原式和提交支付运管平台,支付方式和KA类型*/
    internal var platformList = ArrayList<Menu>()
    internal var typeList = ArrayList<Menu>()
    private var kaTypeList=ArrayList<Menu>()
    /**
     * Cooperation-way id of the loaded contract; the way picker and next() compare the new choice
     * against it.
     */
    internal var preParamCustomerType = ""
    /**
     * Currently chosen way id, sent as op_way and operate_way.
     */
    internal var submitParamCustomerType = ""
    /**
     * Currently chosen platform value, sent as op_plat and operate_plat.
     */
    internal  var submitParamCustomerPlatform = ""
    /**
     * "0" means no KA type; in multi-select mode it holds the chosen values joined by commas, e.g.
     * "2,5".
     */
    private var submitParamCustomerKaType ="0"


    /**
     * Created only once, by setKaTypeList; isAdd records that the grid has been built.
     */
    private var kaAdpter: KaShopListAdapter? = null
    private var isAdd=false
    /**
     * Assigned in initView; setKaTypeList reads it when it creates the adapter, so initView must
     * run first.
     */
    private lateinit var onItemClickListener: KaShopListAdapter.OnItemClickListener

    /**
     * Text of the chosen way, set only for yearly ways; setKaTypeList builds the grid only while
     * it contains "年".
     */
    internal var operateWay=""
    /**
     * Dates formatted as year-month-day strings; they are sent as operate_start and operate_end.
     */
    internal var startDeadline = ""
    internal var endDeadline = ""



    /**
     * Reads the order number, registers the presenter, starts the menu requests, then wires the
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorByRes(R.color.mainSubjectColor)
        setContentView(R.layout.activity_change_edit_contract)
        // A missing extra makes !! throw, and the catch finishes the activity.
        try {
            orderNumber  = intent.getStringExtra("orderNumber")!!
        }catch (e:Exception){
            finish()
        }
        // The presenter comes back through setPresenter, and that call starts loading the
        // contract.
        lifecycle.addObserver(ContractChangeOfOperationPresenter(this))

        initData()
        // Must run before any menu response reaches setKaTypeList, because it assigns the lateinit
        // item listener.
        initView()
        //判断是否需要添加kaType列表
        setKaTypeList()
    }

    /**
     * Starts three independent requests whose completion order is not fixed; setKaTypeList is
     * retried from each relevant response.
     */
    fun initData() {
        getPlat()
        getTypeWay()
        getKaType()
    }

    /**
     * Wires the back button, the pickers, the KA grid listener, the discount radio group and the
     * submit button.
     */
    fun initView() {
        findViewById<ImageView>(R.id.finish).setOnClickListener {
            finish()
        }


        // Platform picker; choosing an item stores its formattedValue and requests the amount
        // again.
        findViewById<TextView>(R.id.inputPlatform).setOnClickListener {
            val dialog = SimpleBottomMenuDialog.newInstance(platformList)
            dialog.setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener {
                override fun onMenuClick(menu: Menu) {
                    findViewById<TextView>(R.id.inputPlatform).text = menu.text
                    submitParamCustomerPlatform = menu.formattedValue
                    //因平台的变更而展示的金额
                    getContractMoney()
                }
            })
            dialog.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
        }

        // Shared across KA clicks and rebuilt from the whole list on each multi-select change.
        var kaTypeText=StringBuilder()
        // Treats a Menu whose type is 1 as selected. Single mode keeps the clicked value, or "0"
        // on deselect. Multi mode joins every selected item in kaTypeList, e.g. values 1 and 3
        // give "1,3".
        onItemClickListener =object : KaShopListAdapter.OnItemClickListener{
            override fun onItemClick(menu: Menu) {
                if (menu.type==1) {
                    if (isMultiple==0) {
                        submitParamCustomerKaType=menu.formattedValue
                    }else if (isMultiple==1){
                        // Cleared first so values from the previous click are not appended twice.
                        kaTypeText.clear()
                        for (item in kaTypeList){
                            if (item.type==1) {
                                kaTypeText.append(item.formattedValue)
                                kaTypeText.append(",")
                            }
                        }
                        submitParamCustomerKaType =kaTypeText.toString().removeSuffix(",")
                    }
                } else {
                    if (isMultiple==0) {
                        submitParamCustomerKaType = "0"
                    }else if (isMultiple==1){
                        if (submitParamCustomerKaType.isNotEmpty()){
                            kaTypeText.clear()
                            for (item in kaTypeList){
                                if (item.type==1) {
                                    kaTypeText.append(item.formattedValue)
                                    kaTypeText.append(",")
                                }
                            }
                        }
                        // When nothing remains selected the join is empty, and the value falls
                        // back to "0".
                        submitParamCustomerKaType=kaTypeText.toString().removeSuffix(",").ifEmpty { "0" }
                    }
                }
                //因KA的变更而展示的金额
                if (submitParamCustomerPlatform.isNotEmpty()&&submitParamCustomerType.isNotEmpty()&&periodValue>0){
                    // Only requested when platform, way and a positive period are all known.
                    getContractMoney()
                }
            }
        }



        // Way picker. Yearly, monthly and quarterly items are recognised by the characters 年, 月
        // and 季 in their text; items with none of these are ignored.
        findViewById<TextView>(R.id.inputTransferType).setOnClickListener {
            val dialog = SimpleBottomMenuDialog.newInstance(typeList,true)
            dialog.setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener {
                override fun onMenuClick(menu: Menu) {
                    // A yearly way shows the commission section, resets the commission to "0" and
                    // shows the KA grid when isRuleShow is 1.
                    if (menu.text.contains("年")){
                        operateWay=menu.text
                        findViewById<TextView>(R.id.inputTransferType).text = menu.text
                        submitParamCustomerType = menu.value.toString()
                        findViewById<TextView>(R.id.tv_edit_Period_unit).text="年"
                        findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility=View.VISIBLE
                        findViewById<EditText>(R.id.inputCommission).setText("0")
                        if (isRuleShow==1){
                            findViewById<RecyclerView>(R.id.kaShopLayout).visibility=View.VISIBLE
                            setKaTypeList()
                        }
                    }else if (menu.text.contains("月")){
                        // Moving to monthly is refused when the original way id is "1" or "2"; the
                        // early return leaves every field unchanged.
                        if (preParamCustomerType=="1"||preParamCustomerType=="2"){
                            Toaster.show("合作方式不能更改为月")
                            return
                        }else{
                            findViewById<RecyclerView>(R.id.kaShopLayout).visibility=View.GONE
                            findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility=View.GONE
                            submitParamCustomerType = menu.value.toString()
                            findViewById<TextView>(R.id.inputTransferType).text = menu.text
                            findViewById<RecyclerView>(R.id.kaShopLayout).visibility=View.GONE
                        }
                    }else if(menu.text.contains("季")){
                        // Moving to quarterly is refused only when the original way id is "2".
                        if (preParamCustomerType=="2"){
                            Toaster.show("合作方式不能更改为季度")
                            return
                        }else{
                            findViewById<RecyclerView>(R.id.kaShopLayout).visibility=View.GONE
                            findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility=View.GONE
                            submitParamCustomerType = menu.value.toString()
                            findViewById<TextView>(R.id.inputTransferType).text = menu.text
                            findViewById<RecyclerView>(R.id.kaShopLayout).visibility=View.GONE
                        }
                    }else{
                        return
                    }

                    // Any accepted way change clears both dates, so the user must pick a new range
                    // for the new way.
                    findViewById<TextView>(R.id.inputStartDeadline).text=""
                    findViewById<TextView>(R.id.inputEndDeadline).text=""
                    startDeadline=""
                    endDeadline=""
                    startDate =0
                    endDate =0

                    // Recomputes the amount for the new way, using the period and commission
                    // currently shown.
                    getContractMoney()
                }
            })
            dialog.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
        }

        // The start date is rejected when it is later than a chosen end date, and the field is
        // then cleared back to unset.
        findViewById<TextView>(R.id.inputStartDeadline).setOnClickListener {
            val dialog = DatePickerDialog.newInstance(0)
            dialog.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
                override fun onDateSelected(year: Int, month: Int, day: Int, date: Long) {
                    startDate =date
                    if (endDate!=0L &&startDate> endDate){
                        Toaster.show("开始日期不能大于结束日期")
                        findViewById<TextView>(R.id.inputStartDeadline).text=""
                        startDeadline=""
                        startDate =0
                        return
                    }

                    // Zero-pads month and day, e.g. month 3 and day 7 become "03" and "07" in the
                    // year-month-day string.
                    val monthStr: String = if (month < 10) {
                        String.format("0%s", month)
                    } else {
                        month.toString()
                    }
                    val dayStr : String = if (day< 10) {
                        String.format("0%s", day)
                    } else {
                        day.toString()
                    }
                    startDeadline = String.format("%s-%s-%s", year, monthStr, dayStr)
                    findViewById<TextView>(R.id.inputStartDeadline).text = startDeadline
                }
            })
            dialog.show(supportFragmentManager, DatePickerDialog::class.java.simpleName)
        }

        // Mirrors the start picker; an end date before a chosen start date is rejected and
        // cleared.
        findViewById<TextView>(R.id.inputEndDeadline).setOnClickListener {
            val dialog = DatePickerDialog.newInstance(0)
            dialog.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
                override fun onDateSelected(year: Int, month: Int, day: Int, date: Long) {
                    endDate =date
                    if (startDate!=0L &&startDate> endDate){
                        Toaster.show("结束日期不能小于开始日期")
                        findViewById<TextView>(R.id.inputEndDeadline).text=""
                        endDeadline=""
                        endDate =0
                        return
                    }
                    val monthStr: String = if (month < 10) {
                        String.format("0%s", month)
                    } else {
                        month.toString()
                    }
                    val dayStr: String = if (day < 10) {
                        String.format("0%s", day)
                    } else {
                        day.toString()
                    }
                    endDeadline = String.format("%s-%s-%s", year, monthStr, dayStr)
                    findViewById<TextView>(R.id.inputEndDeadline).text = endDeadline
                }
            })
            dialog.show(supportFragmentManager, DatePickerDialog::class.java.simpleName)
        }



        // Switching the discount option toggles the input, updates isHasDiscount and requests the
        // amount again.
        findViewById<RadioGroup>(R.id.discountSelector)
            .setOnCheckedChangeListener { _, id ->
                when (id) {
                        R.id.hasNoDiscount -> {
                        findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility =
                            View.GONE
                            isHasDiscount = false
                            discount=0
                            // Clearing the text reaches the discount watcher while it is attached,
                            // which resets the displayed amount to collectMoney.
                            findViewById<EditText>(R.id.inputDiscount).setText("")
                            getContractMoney()
                    }
                    R.id.hasDiscount -> {
                            findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility =
                            View.VISIBLE
                        isHasDiscount = true
                            // Refills the field with the kept discount, which is 0 after a prior
                            // no-discount choice.
                            findViewById<EditText>(R.id.inputDiscount).setText(discount.toString())
                            getContractMoney()
                        }
                    }
                }

        // Submitting moves to the receivable step instead of saving directly.
        findViewById<TextView>(R.id.submitButton).text = "下一步"
        findViewById<TextView>(R.id.submitButton).setOnClickListener {
            next()
        }
    }

    /**
     * 1.基本信息必输项验证
     * 2.费用信息必输项验证：不同合作方式，比例是否输入是否为0
     *                    不同优惠情况，金额是否输入是否大于主合同金额
     */
    private fun next() {
        //构建params和ParamsBody
        val params = HashMap<String,String>()
        // Only this JSON object leaves the screen, as the "params1" extra; each check below shows
        // a toast and stops at the first failure.
        val jsonParams = JSONObject()
        //基本信息参数验证-变更后信息
        if (TextUtils.isEmpty(orderNumber)){
            Toaster.show("系统未知错误，请尝试返回订单列表或退出程序重新打开。")
            return
        }else{
            params["message_no"] =orderNumber
            jsonParams.put("message_no",orderNumber)
        }
        if (TextUtils.isEmpty(contractNo)){
            Toaster.show("无效的合同编号，请重新点击获取合同编号。")
            return
        }else{
            params["signed_no"] =contractNo
            jsonParams.put("signed_no",contractNo)
        }
        if (TextUtils.isEmpty(s_id)){
            Toaster.show("合同id不能为空")
            return
        }else{
            jsonParams.put("id",s_id)
        }

        // Refuses when the way is unchanged and its id is "1" or "3"; an unchanged way with any
        // other id passes.
        if (submitParamCustomerType.isEmpty()){
            Toaster.show("请选择合作方式")
            return
        }else if(preParamCustomerType==submitParamCustomerType&&submitParamCustomerType=="1"){
            Toaster.show("合作方式不能更改为季度")
            return
        }else if(preParamCustomerType==submitParamCustomerType&&submitParamCustomerType=="3"){
            Toaster.show("合作方式不能更改为月度")
            return
        }else{
            jsonParams.put("operate_way",submitParamCustomerType)
            params["operate_way"] =submitParamCustomerType
        }
        //服务期限不可为空
        val periodView = findViewById<EditText>(R.id.inputPeriod)
        // The period is sent as typed; only a blank value is rejected.
        val period = periodView.text.toString()
        if (period.trim().isEmpty()) {
            Toaster.show("请填写合作周期")
            return
        }else{
            params["operate_sys"] =period
            jsonParams.put("operate_sys",period)
        }
        //日期不可为空
        if (startDeadline.isEmpty()){
            Toaster.show("请选择开始日期")
            return
        }else{
            params["operate_start"] =startDeadline
            jsonParams.put("operate_start",startDeadline)
        }
        if (endDeadline.isEmpty()){
            Toaster.show("请选择结束日期")
            return
        }else{
            params["operate_end"] =endDeadline
            jsonParams.put("operate_end",endDeadline)
        }
        // The commission is only validated and sent while the yearly commission section is
        // visible.
        if (findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility==View.VISIBLE){
            val commissionView = findViewById<EditText>(R.id.inputCommission)
            val qr = commissionView.text.toString()
            // Values above 100 are refused, e.g. "120"; a blank value passes this check.
            if(qr.trim().isNotEmpty()&&qr.toInt()>100){
                Toaster.show("抽成比例只能是0-100整数")
                return
            }
            // With the rule on and a yearly way, a commission of 0 or blank is refused only when
            // the KA type is exactly "0" or "1"; other values such as "1,3" pass.
            if(isRuleShow==1 && findViewById<TextView>(R.id.inputTransferType).text.contains("年")){
                if (qr.trim().isNotEmpty()&&qr.toInt()==0){
                    if (submitParamCustomerKaType=="0"){
                        Toaster.show("合作方式按年，抽成比例不能为0")
                        return
                    }else if (submitParamCustomerKaType=="1"){
                        Toaster.show("KA店铺打造，抽成比例不能为0")
                        return
                    }
                }else if(qr.trim().isEmpty() ){
                    if (submitParamCustomerKaType=="0"){
                        Toaster.show("合作方式按年，抽成比例不能为空")
                        return
                    }else if (submitParamCustomerKaType=="1"){
                        Toaster.show("KA店铺打造，抽成比例不能为空")
                        return
                    }
                }

            }
            // A blank commission is sent as "0".
            if (qr.trim().isEmpty()){
                params["operate_qr"] ="0"
                jsonParams.put("operate_qr","0")
            }else{
                params["operate_qr"] =qr
                jsonParams.put("operate_qr",qr)
            }

        }
        // type_rule is always sent, "0" when no KA type is chosen.
        params["type_rule"] =submitParamCustomerKaType
        jsonParams.put("type_rule",submitParamCustomerKaType)

        if (submitParamCustomerPlatform.isEmpty()){
            Toaster.show("请选择运管平台")
            return
        }else{
            jsonParams.put("operate_plat",submitParamCustomerPlatform)
            params["operate_plat"] =submitParamCustomerPlatform
        }
        //费用信息必输参数验证
        if (totalMoney<=0) {
            Toaster.show("请获取合同金额")
            return
        }else{
            params["signed_money"] =totalMoney.toString()
            jsonParams.put("signed_money",totalMoney.toString())
        }
        if (isHasDiscount){
            // A discount equal to the contract amount is allowed; only a larger one is refused.
            if (discount>totalMoney){
                Toaster.show("优惠金额不能大于合同金额")
                return
            }else {
                params["is_reduction"] = "1"
                params["reduction_money"] = discount.toString()
                jsonParams.put("is_reduction", "1")
                jsonParams.put("reduction_money", discount.toString())
            }
        }else{
            params["is_reduction"] = "0"
            jsonParams.put("is_reduction", "0")
        }
        //合同备注--选填
        val signed_remark =findViewById<EditText>(R.id.inputContractNote).text.toString()
        // The remark is optional; the JSON copy is trimmed.
        if (signed_remark.trim().isNotEmpty()) {//可不填
            params["signed_remark"] = signed_remark
            jsonParams.put("signed_remark", signed_remark.trim())
        }

        // Passes the JSON, the displayed final amount, the order number and the contract id; this
        // activity stays on the back stack.
        val intent = Intent(this, ChangeReceivableActivity::class.java)
        intent.putExtra("params1",jsonParams.toString())
        intent.putExtra("formattedAmount",(findViewById<TextView>(R.id.contractAmount)).text.toString())
        intent.putExtra("orderNumber",orderNumber)
        intent.putExtra("s_id",s_id)
        startActivity(intent)
    }


    /**
     * Loads the op_plat menu and appends it to platformList; failures are only logged.
     */
    private fun getPlat() {
        val paramsMap = HashMap<String, String>()
        paramsMap["type"] = "op_plat"
        paramsMap["format"] = "list"
        HttpService.createService(ResourceApiService::class.java).getPaymentTypeMenu(paramsMap)
                .enqueue(object : Callback<MenuResponse> {
                    override fun onFailure(call: Call<MenuResponse>, t: Throwable) {
                        println("获取运管平台失败$t")
                    }

                    override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                        try {
                            val body = response.body()
                            if (body != null) {
                                platformList.addAll(body.menuList)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                })
    }


    /**
     * 获取运营方式信息列表
     */
    private fun getTypeWay() {
        // Loads the cooperation ways together with the isShowRule and isMultiple flags, then
        // retries building the KA grid now that the flags are known.
        HttpService.createService(ResourceApiService::class.java).getNewWayType()
                .enqueue(object : Callback<WayTypeResponse> {
                    override fun onFailure(call: Call<WayTypeResponse>, t: Throwable) {
                        println("获取合作方式失败$t")
                    }
                    override fun onResponse(call: Call<WayTypeResponse>, response: Response<WayTypeResponse>) {
                        try {
                            val body = response.body()
                            if (body != null) {
                                typeList.addAll(body.menuList)
                                isRuleShow = body.isShowRule
                                isMultiple = body.isMultiple
                                println("获取合作menuList--->" + body.menuList)
                                println("获取合作is_rule_show--->" + body.isShowRule)
                                setKaTypeList()
                            } else {
                                println("获取合作方式异常--->${response.code()}")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Loads the type_rule menu into kaTypeList and retries building the KA grid.
     */
    private fun getKaType() {
        val paramsMap = HashMap<String, String>()
        paramsMap["type"] = "type_rule"
        paramsMap["format"] = "list"
        HttpService.createService(ResourceApiService::class.java).getPaymentTypeMenu(paramsMap)
                .enqueue(object : Callback<MenuResponse> {
                    override fun onFailure(call: Call<MenuResponse>, t: Throwable) {
                        println("获取合作方式失败$t")
                    }
                    override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                        try {
                            val body = response.body()
                            if (body != null) {
                                kaTypeList.addAll(body.menuList)
                                println("获取 kaTypeList--->" + body.menuList)
                                setKaTypeList()
                            } else {
                                //如果body为空，打印返回码
                                println("获取kaType方式异常--->${response.code()}")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Builds the KA grid once, when the way text contains "年", isRuleShow is 1 and kaTypeList is
     * non-empty. It is called from onCreate, both menu responses, the way picker and setViews, so
     * whichever call first meets all three conditions builds it.
     */
    internal fun setKaTypeList() {
        println("获取合作 11 --->" + kaTypeList.size+isAdd)
        if (operateWay.contains("年")&&isRuleShow==1) {
            if (kaTypeList.size>0&& !isAdd) {
                isAdd=true
                findViewById<RecyclerView>(R.id.kaShopLayout).visibility=View.VISIBLE
                findViewById<RecyclerView>(R.id.kaShopLayout).layoutManager = GridLayoutManager(this, 2)
                kaAdpter = KaShopListAdapter(this, onItemClickListener,isMultiple)
                findViewById<RecyclerView>(R.id.kaShopLayout).adapter = kaAdpter
                kaAdpter?.setDataList(kaTypeList)
                    kaAdpter?.setCanCheck(true)
                // Preselects the item matching the loaded contract's type_rule and adopts that
                // value as the current KA type.
                for (position in 0 until kaTypeList.size) {
                    if (kaTypeList[position].formattedValue == contractTypeRule) {
                        println("获取合作 33 --->" + position)
                        kaAdpter?.setPosSelected(position)
                        submitParamCustomerKaType=contractTypeRule
                    }
                }
            }
        }
    }

    /**
     *  实时
     *  获取合同金额
     */
    internal fun getContractMoney() {
        // Needs both a platform and a way; otherwise it only shows a failure toast.
        if (
                submitParamCustomerPlatform.isNotEmpty()
                && submitParamCustomerType.isNotEmpty()) {
            // A blank commission is sent as "0".
            val rate = if (findViewById<EditText>(R.id.inputCommission).text.toString().isEmpty()) {
                "0"
            } else {
                findViewById<EditText>(R.id.inputCommission).text.toString()
            }
            // The chosen KA type is only sent for yearly ways with the rule on; every other case
            // sends type_rule "0".
            body = if (isRuleShow == 1 && findViewById<TextView>(R.id.inputTransferType).text.contains("年")) {
                FormBody.Builder()
                        .add("message_no", orderNumber)
                        .add("op_sys", findViewById<EditText>(R.id.inputPeriod).text.toString())
                        .add("op_plat", submitParamCustomerPlatform)
                        .add("op_way", submitParamCustomerType)
                        .add("type_rule", submitParamCustomerKaType)
                        .add("op_qr", rate)
                        .build()

            } else {
                FormBody.Builder()
                        .add("message_no", orderNumber)
                        .add("op_sys", findViewById<EditText>(R.id.inputPeriod).text.toString())
                        .add("op_plat", submitParamCustomerPlatform)
                        .add("op_way", submitParamCustomerType)
                        .add("type_rule","0")
                        .add("op_qr", rate)
                        .build()
            }
            val service  = HttpService.createService(ContractApiService::class.java)
            // Requests may overlap, and each response overwrites the amounts when it arrives.
            service.getOperationOfMoney(body)
                    .enqueue(object : Callback<ContractOfTransferResponse> {
                        override fun onFailure(call: Call<ContractOfTransferResponse>, t: Throwable) {
                            Toaster.show(t.localizedMessage)
                        }

                        override fun onResponse(call: Call<ContractOfTransferResponse>, response: Response<ContractOfTransferResponse>) {
                            try {
                                val body = response.body()
                                if (body!=null) {
                                    // On success the fee shows signed_money and the final amount
                                    // shows signed_money minus discount, e.g. 5000 and 800 display
                                    // 4200.
                                    if (body.code == 0 && body.contractOfTransfer != null) {
                                        totalMoney = body.contractOfTransfer.signed_money
                                        collectMoney = body.contractOfTransfer.collectMoney
                                        findViewById<TextView>(R.id.serviceCharge).text = totalMoney.toString()
                                        findViewById<TextView>(R.id.contractAmount).text = (totalMoney - discount).toString()
                                        println("获取合同金额与抽成---->" + body.contractOfTransfer.signed_money + "--->" + rate)
                                    } else {
                                        // On a non-zero code the server message is shown and both
                                        // amounts are zeroed, which blocks next().
                                        Toaster.show(body.msg)
                                        totalMoney=0
                                        findViewById<TextView>(R.id.serviceCharge).text = totalMoney.toString()
                                        findViewById<TextView>(R.id.contractAmount).text = totalMoney.toString()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
        }else{
            Toaster.show("获取合同金额失败")
        }
    }

    /*获取合同*/
    private fun getContract() {
        // Does nothing until the presenter is set; the result comes back through
        // onGetContractSuccess or onGetContractFailure.
        if (presenter!=null) {
            val params = HashMap<String, String>()
            if (!TextUtils.isEmpty(orderNumber)) {
                params["message_no"] = orderNumber
                presenter?.getContract(params,"")
            } else {
                Toaster.show("${orderNumber}不能为空")
            }
        }
    }

    /**
     * 设置获取的合同数据
     */
    private fun setViews(contract: Contract?) {
        // Detaches the three watchers first so the setText calls below do not trigger amount
        // requests or overwrite discount; they are re-attached at the end.
        if (contract!=null){
            findViewById<EditText>(R.id.inputPeriod).removeTextChangedListener(myTextWatcher)
            findViewById<EditText>(R.id.inputCommission).removeTextChangedListener(myCommsionWatcher)
            findViewById<EditText>(R.id.inputDiscount).removeTextChangedListener(myDiscountTextWatcher)
                s_id =contract.id
            contractNo=contract.contractNumber
            findViewById<TextView>(R.id.edit_contractNumber).text=contract.contractNumber
            // Original and current way start equal; next() and the way picker compare the two.
            preParamCustomerType=contract.operate_way_id
            //原合作方式
            submitParamCustomerType =contract.operate_way_id
            findViewById<TextView>(R.id.inputTransferType).text =contract.operate_way
            //合作方式选择按年，接管比例和kaTYpe需显示；选择按月选择按季度，不显示接管比例和kaType
                contractTypeRule=contract.type_rule.toString()
                // operate_way must be non-null here, because !! throws on null. If the way-type
                // response has not arrived yet, isRuleShow is still 0 and the grid is built later
                // by that response.
                if (contract.operate_way!!.contains("年")){
                    operateWay=contract.operate_way!!
                    findViewById<TextView>(R.id.tv_edit_Period_unit).text="年"
                    findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility=View.VISIBLE
                    if (contract.is_show_rule==1){
                        findViewById<RecyclerView>(R.id.kaShopLayout).visibility=View.VISIBLE
                        setKaTypeList()
                    }
                }else if(contract.operate_way!!.contains("个月")){
                    findViewById<TextView>(R.id.tv_edit_Period_unit).text="月"
                    findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility=View.GONE
                    findViewById<RecyclerView>(R.id.kaShopLayout).visibility=View.GONE
                }else if(contract.operate_way!!.contains("季")){
                    findViewById<TextView>(R.id.tv_edit_Period_unit).text="个季度"
                    findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility=View.GONE
                    findViewById<RecyclerView>(R.id.kaShopLayout).visibility=View.GONE
                }
            findViewById<EditText>(R.id.inputCommission).setText("${contract.operate_qr}")
            //原服务期限 服务期限
            findViewById<EditText>(R.id.inputPeriod).setText(contract.operate_sys)
            // A non-empty operate_sys must parse as an integer.
            periodValue=if (contract.operate_sys.isEmpty()) {0} else {contract.operate_sys.toInt()}

            startDeadline=contract.operate_start
            endDeadline=contract.operate_end
            findViewById<TextView>(R.id.inputStartDeadline).text=contract.operate_start
            findViewById<TextView>(R.id.inputEndDeadline).text=contract.operate_end

            //原运管平台 运管平台
            submitParamCustomerPlatform =contract.operate_plat_id
            findViewById<TextView>(R.id.inputPlatform).text =contract.operate_plat
            //原合同金额和最终合同金额
            totalMoney=contract.contractAmount
            findViewById<TextView>(R.id.serviceCharge).text = contract.contractAmount.toString()
            findViewById<TextView>(R.id.read_serviceCharge).text = contract.contractAmount.toString()


            // The contract must be a ContractOfTransfer; any other subtype makes this cast throw.
            contract as ContractOfTransfer
                //优惠信息
                if (contract.isReduction==1){
                    //原金额 实时金额
                    collectMoney=contract.collectMoney
                    // With a reduction, discount comes from formattedDiscount (blank means 0) and
                    // the final amount shows the stored collectMoney.
                    findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility=View.VISIBLE

                    // Checking these buttons fires the discountSelector listener from initView,
                    // which also requests the amount; its setText does not reach the detached
                    // watchers.
                    findViewById<RadioButton>(R.id.hasNoDiscount).isChecked=false
                    findViewById<RadioButton>(R.id.hasDiscount).isChecked=true
                    //原优惠信息和最终优惠信息
                    isHasDiscount=true
                    discount=if (contract.formattedDiscount.isNotEmpty()){
                            contract.formattedDiscount.toLong()
                        } else {
                            0
                        }
                    findViewById<EditText>(R.id.inputDiscount).setText(discount.toString())
                    findViewById<TextView>(R.id.contractAmount).text = collectMoney.toString()
                }else{
                    // Without a reduction, discount is 0 and the final amount again shows
                    // collectMoney.
                    collectMoney=contract.collectMoney
                    findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility=View.GONE

                    findViewById<RadioButton>(R.id.hasNoDiscount).isChecked=true
                    findViewById<RadioButton>(R.id.hasDiscount).isChecked=false

                    isHasDiscount=false
                    discount=0
                    findViewById<EditText>(R.id.inputDiscount).setText(discount.toString())
                    findViewById<TextView>(R.id.contractAmount).text = collectMoney.toString()
                }
                //原备注 备注
                findViewById<EditText>(R.id.inputContractNote).setText( contract.contractNote)
            // Re-attaching the watchers here means only user edits from now on trigger
            // recalculation.
            findViewById<EditText>(R.id.inputPeriod).addTextChangedListener(myTextWatcher)
            findViewById<EditText>(R.id.inputCommission).addTextChangedListener(myCommsionWatcher)
            findViewById<EditText>(R.id.inputDiscount).addTextChangedListener(myDiscountTextWatcher)
        }
    }

    /**
     * Storing the presenter immediately starts the contract request.
     */
    override fun setPresenter(presenter: ContractChangeOfOperationPresenter?) {
        this.presenter = presenter
        getContract()
    }

    /**
     * A null contract leaves the form untouched.
     */
    override fun onGetContractSuccess(contract: Contract?) {
        setViews(contract)
    }

    override fun onGetContractFailure(code: Int, msg: String?) {
        Toaster.show("获取合同失败")
    }

    /**
     * Tracks the period; a non-blank value must parse as an integer.
     */
    inner class MyTextWatch : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s!=null) {
                if (s.trim().isNotEmpty()) {
                    periodValue = s.toString().toInt()
                    // A zero period shows a warning and does not request the amount; a blank
                    // period sets periodValue to 0 without a request.
                    if (periodValue == 0) {
                        Toaster.show("合作周期必须大于0")
                        return
                    }
                    getContractMoney()
                } else {
                    periodValue=0
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Any commission edit, blank included, requests the amount; getContractMoney sends a blank
     * value as "0".
     */
    inner class MyCommsionTextWatch : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            if (s!=null) {
                getContractMoney()
            }
        }
    }


    /**
     * Recomputes the final amount locally, without a server call, as collectMoney minus the typed
     * discount; a blank field shows collectMoney.
     */
    inner class MyDiscountTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s!!.trim().isNotEmpty()) {
                discount = s.toString().toLong()
                // A discount above totalMoney shows a warning and leaves the displayed amount
                // unchanged, but discount already holds the typed value.
                if (discount>totalMoney){
                    Toaster.show("优惠金额不能大于合同金额")
                    return
                }
                findViewById<TextView>(R.id.contractAmount).text = (collectMoney-discount).toString()
            } else {
                discount=0
                findViewById<TextView>(R.id.contractAmount).text = (collectMoney).toString()
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }
}
