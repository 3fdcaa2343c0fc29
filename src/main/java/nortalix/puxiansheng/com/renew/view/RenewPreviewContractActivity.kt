/*
 * Shows a renewal contract for confirmation and lets the operation terms be recalculated. Each
 * onResume asks the presenter for the contract by order number and signed id. The presenter
 * answers through onGetContractSuccess or onGetContractFailure, which switch between the read-only
 * and edit layouts. When a contract is loaded, its values fill both layouts, and its id and
 * collected amount are posted on LiveEventBus. Edits to the period or commission fields then call
 * getContractMoney, which asks the server for the fee and rewrites totalMoney and the amount
 * views. The fields below hold the state these callbacks share.
 */
package nortalix.puxiansheng.com.renew.view

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.jeremyliao.liveeventbus.LiveEventBus

import okhttp3.FormBody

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
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 运营 换续约 --->确认界面
 * */
class RenewPreviewContractActivity : BaseActivity() ,ContractChangeContract.IContractView<ContractChangeOfOperationPresenter>{

    /**
     * Stored by setPresenter. While it is null, getContract sends no request and shows no message.
     */
    private var presenter: ContractChangeOfOperationPresenter? =null
    private var loadingDialog: LoadingDialog? = null

    /**
     * True after a contract was loaded; false after a null result or a failure.
     */
    var isContract : Boolean = false
    private var isEdit : Boolean = false
    private var isFirstLoad : Boolean = false
    private var isPools : Boolean = false
    private var genType : Int = 0
    /**
     * Taken from the intent in onCreate and sent as message_no by both getContract and
     * getContractMoney.
     */
    private var orderNumber : String = ""
    /**
     * Taken from the intent and sent alongside orderNumber when the contract is requested.
     */
    private var signed_id : String = ""
    // 提交合作方式id
    private var submitParamCustomerType: String = ""
    /**
     * 提交运管平台id
     */
    private var submitParamCustomerPlatform: String = ""
    private var startDate = 0L
    private var endDate = 0L
    /**
     * Copied from the loaded contract's operate_start and operate_end.
     */
    private var startDeadline : String = ""
    private var endDeadline : String = ""

    private var contractNo = "" // 合同编号
    private var s_id = "" // 合同id
    /**
     * getPlat appends the server list here without clearing it first, so each call adds the whole
     * list again.
     */
    private var platformList = ArrayList<Menu>() // 运管平台值列表
    private var typeList = ArrayList<Menu>() // 合作方式值列表

    /**
     * Set from the contract amount on load and replaced by signed_money from each successful
     * getContractMoney response. It is reset to 0 when the server reports an error.
     */
    private var totalMoney : Long = 0 // 服务费总金额
    /**
     * Parsed from operate_sys on load or from the period field while typing; 0 stands for an empty
     * field.
     */
    private var periodValue: Int = 0
    // 优惠状态
    private var isHasDiscount:Boolean = false
    //合同优惠值
    private var discount = 0L

    //联动
    private val myTextWatcher = MyTextWatch()
    /**
     * Kept as fields so the same instances can be removed and added again. A new instance per call
     * could not be detached with removeTextChangedListener.
     */
    private val myCommsionWatcher = MyCommsionTextWatch()

    /**
     * onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is only registered as a lifecycle observer here; the contract itself is
        // requested in onResume.
        super.onCreate(savedInstanceState)
        setStatusBarColorByRes(R.color.mainSubjectColor)
        setContentView(R.layout.activity_renew_preview)
        // Both extras are required: the !! operator throws if either is missing from the intent.
        orderNumber = intent.getStringExtra("orderNumber")!!
        signed_id = intent.getStringExtra("signed_id")!!
        lifecycle.addObserver(ContractChangeOfOperationPresenter(this))
        initView()
    }

    /**
     * initView
     * */
    fun initView(){
        findViewById<ImageView>(R.id.finish).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the layout and amounts are rebuilt from the
        // server each time.
        getContract()
    }

    /**
     * 运管平台值列表
     */
    private fun getPlat() {

        // Asks for the op_plat menu in list form.
        val params = HashMap<String, String>()
        params["type"] = "op_plat"
        params["format"] = "list"

        HttpService.createService(ResourceApiService::class.java)
            .getPaymentTypeMenu(params)
            .enqueue(object : Callback<MenuResponse> {

                override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                    try {
                        // A response without a body, such as a non-2xx reply, leaves the list
                        // unchanged.
                        val body = response.body()
                        body?.let {
                            platformList.addAll(it.menuList)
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
     * 合作方式
     */
    private fun getWay() {
        // Same request as getPlat but for the op_way menu. A missing body is logged with the HTTP
        // code.
        val params = HashMap<String, String>()
        params["type"] = "op_way"
        params["format"] = "list"

        HttpService.createService(ResourceApiService::class.java)
            .getPaymentTypeMenu(params)
            .enqueue(object : Callback<MenuResponse> {

                override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                    try {
                        val body = response.body()
                        body?.let {
                            typeList.addAll(it.menuList)
                        } ?: run {
                            println("获取合作方式异常--->${response.code()}")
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
     * 获取合同金额
     */
    private fun getContractMoney() {
        // An empty commission field is sent as "0". The period field is sent as it stands, even
        // when empty.
        val op_qr = if (findViewById<EditText>(R.id.inputCommission).text.toString().isEmpty()) "0" else  findViewById<EditText>(R.id.inputCommission).text.toString()
        val params = FormBody.Builder()
            .add("message_no", orderNumber)
            .add("op_sys", findViewById<EditText>(R.id.inputPeriod).text.toString())
            .add("op_plat", submitParamCustomerPlatform)
            .add("op_way", submitParamCustomerType)
            .add("op_qr", op_qr)
            .build()

        HttpService.createService(ContractApiService::class.java)
            .getOperationOfMoney(params)
            .enqueue(object : Callback<ContractOfTransferResponse> {
                override fun onResponse(call: Call<ContractOfTransferResponse>, response: Response<ContractOfTransferResponse>) {

                    try {
                        val body = response.body()
                        body?.let {
                            // Success needs both code 0 and a non-null contractOfTransfer.
                            // signed_money then becomes the service charge and the contract
                            // amount. For example, 1200 shows 1200 in both views. The no-discount
                            // radio is checked because the recalculated figure has no discount
                            // taken off.
                            if (it.code == 0 && it.contractOfTransfer != null) {
                                totalMoney = it.contractOfTransfer.signed_money
                                findViewById<TextView>(R.id.serviceCharge).text = totalMoney.toString()
                                findViewById<TextView>(R.id.contractAmount).text = totalMoney.toString()
                                findViewById<RadioButton>(R.id.hasNoDiscount).isChecked = true
                                println("获取合同金额与抽成--->${it.contractOfTransfer.signed_money}--->${op_qr}")
                            } else {
                                // On a server error the message is shown and both amounts drop to
                                // 0, so a stale fee is not left on screen.
                                Toaster.show(it.msg)
                                totalMoney = 0
                                findViewById<TextView>(R.id.serviceCharge).text = totalMoney.toString()
                                findViewById<TextView>(R.id.contractAmount).text = totalMoney.toString()
                                findViewById<RadioButton>(R.id.hasNoDiscount).isChecked = true
                            }
                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<ContractOfTransferResponse>, t: Throwable) {
                    // A network failure only shows a toast; the amounts shown before the call stay
                    // as they were.
                    Toaster.show(t.localizedMessage)
                }
            })
    }


    /**
     * 获取合同
     */
    private fun getContract() {

        if (presenter != null) {
            val params = HashMap<String, String>()
            if (!TextUtils.isEmpty(orderNumber)) {
                params["message_no"] = orderNumber
                params["signed_id"] = signed_id

                // The "renew" argument is passed to the presenter with the message_no and
                // signed_id pair.
                presenter?.getContract(params,"renew")
            } else {
                Toaster.show("orderNumber 不能为空")
            }
        }

    }

    
    override fun setPresenter(presenter: ContractChangeOfOperationPresenter?) {
        this.presenter = presenter
    }
    override fun onGetContractSuccess(contract: Contract?) {
        // No contract yet: the edit layout and refresh control are shown, and both watchers are
        // attached so typing triggers fee requests.
        if (contract == null){
            findViewById<LinearLayout>(R.id.contract_read).visibility = View.GONE
            findViewById<LinearLayout>(R.id.contract_edite).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.edit).visibility = View.GONE
            findViewById<LinearLayout>(R.id.bottomContentContainer).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.editBottomBar).visibility = View.GONE
            findViewById<TextView>(R.id.refresh).visibility = View.VISIBLE
            findViewById<EditText>(R.id.inputPeriod).addTextChangedListener(myTextWatcher)
            findViewById<EditText>(R.id.inputCommission).addTextChangedListener(myCommsionWatcher)
            isContract = false
        }else{
            // The cast throws ClassCastException if the presenter delivers another Contract
            // subtype. collectMoney is posted as text under the "formattedAmount" key.
            LiveEventBus
                .get()
                .with("formattedAmount", String::class.java)
                .post((contract as ContractOfTransfer).collectMoney.toString())
            // The watchers are removed before the fields are filled by code. Otherwise each
            // setText below would fire getContractMoney and overwrite the loaded amount.
            findViewById<EditText>(R.id.inputPeriod).removeTextChangedListener(myTextWatcher)
            findViewById<EditText>(R.id.inputCommission).removeTextChangedListener(myCommsionWatcher)
            findViewById<LinearLayout>(R.id.contract_read).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.contract_edite).visibility = View.GONE

            findViewById<ImageView>(R.id.edit).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.bottomContentContainer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.editBottomBar).visibility = View.GONE
            findViewById<TextView>(R.id.refresh).visibility = View.GONE
            isContract = true
            // 合同id
            s_id = contract.id
            LiveEventBus
                .get()
                .with("s_id", String::class.java)
                .post(s_id)
            // 合同编号
            contractNo = contract.contractNumber
            // 合同编号
            findViewById<TextView>(R.id.read_contractNumber).text = contract.contractNumber
            findViewById<TextView>(R.id.edit_contractNumber).text = contract.contractNumber

            // The stored way and platform ids are what lets MyTextWatch send a fee request later.
            submitParamCustomerType = contract.operate_way_id
            findViewById<TextView>(R.id.inputTransferType).text = contract.operate_way
            findViewById<TextView>(R.id.read_inputTransferType).text = contract.operate_way
            // The unit label is chosen by substring of operate_way. Yearly ways also show the
            // discount-commission rows; monthly and quarterly ways hide them. Text matching none
            // of the three leaves labels and rows as they were.
            if (contract.operate_way.contains("年")){
                findViewById<TextView>(R.id.tv_edit_Period_unit).text = "年"
                findViewById<TextView>(R.id.tv_read_Period_unit).text = "年"
                findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.read_inputDiscountCommission).visibility = View.VISIBLE
            }else if (contract.operate_way.contains("个月")){
                findViewById<TextView>(R.id.tv_edit_Period_unit).text = "月"
                findViewById<TextView>(R.id.tv_read_Period_unit).text = "月"
                findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.GONE
                findViewById<LinearLayout>(R.id.read_inputDiscountCommission).visibility = View.GONE
            }else if (contract.operate_way.contains("季")){
                findViewById<TextView>(R.id.tv_edit_Period_unit).text = "个季度"
                findViewById<TextView>(R.id.tv_read_Period_unit).text = "个季度"
                findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.GONE
                findViewById<LinearLayout>(R.id.read_inputDiscountCommission).visibility = View.GONE
            }
            findViewById<TextView>(R.id.read_inputCommission).text = contract.operate_qr.toString()
            findViewById<EditText>(R.id.inputCommission).setText(contract.operate_qr.toString())
            findViewById<EditText>(R.id.inputPeriod).setText(contract.operate_sys)
            findViewById<TextView>(R.id.read_inputPeriod).text = contract.operate_sys
            // An empty operate_sys gives 0. Any other non-numeric text throws
            // NumberFormatException here.
            periodValue = if (contract.operate_sys == "") 0 else contract.operate_sys.toInt()

            startDeadline = contract.operate_start
            endDeadline = contract.operate_end
            findViewById<TextView>(R.id.inputStartDeadline).text = contract.operate_start
            findViewById<TextView>(R.id.inputEndDeadline).text = contract.operate_end
            findViewById<TextView>(R.id.read_inputStartDeadline).text = contract.operate_start + "至" + contract.operate_end
            submitParamCustomerPlatform = contract.operate_plat_id
            findViewById<TextView>(R.id.inputPlatform).text = contract.operate_plat
            findViewById<TextView>(R.id.read_inputPlatform).text = contract.operate_plat

            totalMoney = contract.contractAmount
            findViewById<TextView>(R.id.serviceCharge).text = contract.contractAmount.toString()
            findViewById<TextView>(R.id.read_serviceCharge).text = contract.contractAmount.toString()
            // isReduction 1 means a discount applies. formattedDiscount is parsed as a whole
            // number and subtracted from the amount, so 5000 with a discount of 800 shows 4200. A
            // value with decimals, such as "800.5", would throw in toLong.
            if (contract.isReduction == 1){
                findViewById<TextView>(R.id.read_hasd_disc).text = "是"
                findViewById<LinearLayout>(R.id.read_inputDiscountContainer).visibility = View.VISIBLE
                findViewById<TextView>(R.id.read_inputDiscount).text = contract.formattedDiscount
                findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility = View.VISIBLE
                findViewById<RadioButton>(R.id.hasNoDiscount).isChecked = false
                findViewById<RadioButton>(R.id.hasDiscount).isChecked = true
                isHasDiscount = true
                discount = if (contract.formattedDiscount.isEmpty())0 else contract.formattedDiscount.toLong()
                findViewById<TextView>(R.id.contractAmount).text = (contract.contractAmount - discount).toString()
                findViewById<TextView>(R.id.read_contractAmount).text = (contract.contractAmount - discount).toString()
            }else{
                findViewById<TextView>(R.id.read_hasd_disc).text = "否"
                findViewById<LinearLayout>(R.id.read_inputDiscountContainer).visibility = View.GONE
                findViewById<LinearLayout>(R.id.inputDiscountContainer).visibility = View.GONE
                findViewById<RadioButton>(R.id.hasNoDiscount).isChecked = true
                findViewById<RadioButton>(R.id.hasDiscount).isChecked = false
                // Without a discount, the shown contract amount equals contractAmount and discount
                // is cleared to 0.
                isHasDiscount = false
                discount = 0
                findViewById<TextView>(R.id.contractAmount).text = contract.contractAmount.toString()
                findViewById<TextView>(R.id.read_contractAmount).text = contract.contractAmount.toString()
            }

            findViewById<TextView>(R.id.read_inputContractNote).text = contract.contractNote
            findViewById<EditText>(R.id.inputContractNote).setText(contract.contractNote)
            // Listening starts again only after every field holds the loaded values.
            findViewById<EditText>(R.id.inputPeriod).addTextChangedListener(myTextWatcher)
            findViewById<EditText>(R.id.inputCommission).addTextChangedListener(myCommsionWatcher)
            // The edit icon made visible earlier is hidden again, so a loaded contract ends with
            // both edit controls hidden.
            findViewById<ImageView>(R.id.edit).visibility = View.GONE
            findViewById<TextView>(R.id.tv_change_contract).visibility = View.GONE
        }

    }

    /**
     * The same layout as a null contract; code and msg are not shown to the user.
     */
    override fun onGetContractFailure(code: Int, msg: String?) {
        findViewById<LinearLayout>(R.id.contract_read).visibility = View.GONE
        findViewById<LinearLayout>(R.id.contract_edite).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.edit).visibility = View.GONE
        findViewById<LinearLayout>(R.id.bottomContentContainer).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.editBottomBar).visibility = View.GONE
        findViewById<TextView>(R.id.refresh).visibility = View.VISIBLE
        findViewById<EditText>(R.id.inputPeriod).addTextChangedListener(myTextWatcher)
        findViewById<EditText>(R.id.inputCommission).addTextChangedListener(myCommsionWatcher)
        isContract = false
    }

    inner class MyTextWatch : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        /**
         * The s!! operator throws if the text is null. toInt throws for input that is not a plain
         * integer or is above Int.MAX_VALUE.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s?.trim()!!.isNotEmpty()) {
                periodValue = s.toString().toInt()
                // A period of 0 shows a toast and sends no request; periodValue still keeps the 0.
                if (periodValue == 0){
                    Toaster.show("合作周期必须大于0")
                    return
                }
                // The fee is only requested once both the platform and way ids are known, as
                // getContractMoney sends them unchecked.
                if (submitParamCustomerPlatform.isNotEmpty() && submitParamCustomerType.isNotEmpty() && periodValue > 0){
                    getContractMoney()
                }
            }else{
                periodValue = 0
            }
        }
    }

    inner class MyCommsionTextWatch : TextWatcher {
        /**
         * Runs after every change, including clearing the field, which then goes out as "0".
         * Unlike the period watcher, it does not check that the platform and way ids are set.
         */
        override fun afterTextChanged(s: Editable?) {
            if (s != null){
                getContractMoney()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }
}
