/*
 * Collects one receivable payment for an existing order and hands it to RenewAdvActivity as a JSON
 * string. The data covers payment type, collection date, an optional balance due date, an optional
 * discount, the adapter's payment items and a note. onCreate reads the order extras, registers a
 * ReceivablePresenter as a lifecycle observer, then wires the views. Once setPresenter is called,
 * the order detail is requested, and its success callback fills menus, which the payment type
 * picker needs before it will open. Submit runs next(), which checks the fields in a fixed order,
 * stops at the first gap with a toast, and otherwise builds the extras and starts the next screen.
 */
package nortalix.puxiansheng.com.renew.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject
import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.base.BaseActivity
import nortalix.puxiansheng.com.base.http.HttpService
import nortalix.puxiansheng.com.entity.Menu
import nortalix.puxiansheng.com.entity.OrderOfTransfer
import nortalix.puxiansheng.com.entity.Receivable
import nortalix.puxiansheng.com.entity.adsresource.UpLoadImageBean
import nortalix.puxiansheng.com.receivable.ReceivableContract
import nortalix.puxiansheng.com.receivable.ReceivablePresenter
import nortalix.puxiansheng.com.receivable.adapter.ReceivableItemsAdapter
import nortalix.puxiansheng.com.receivable.http.ReceivableApiService
import nortalix.puxiansheng.com.receivable.http.ReceivablesResponse
import nortalix.puxiansheng.com.widget.Logger
import nortalix.puxiansheng.com.widget.SimpleTextWatcher
import nortalix.puxiansheng.com.widget.Toaster
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RenewEditReceivableActivity : BaseActivity(), ReceivableContract.IReceivableView<ReceivablePresenter> {
    /**
     * Collection date as built by the date picker, empty until a date is picked; next() rejects it
     * while empty.
     */
    private var dateStr = ""
    /**
     * Balance due date; next() requires it only when paymentTypeValue is 169, and choosing any
     * other type clears it.
     */
    private var balanceDateStr = ""
    /**
     * Payment types taken from the order detail; the type picker shows a toast instead of opening
     * while this is empty.
     */
    var menus = ArrayList<Menu>()
    /**
     * The same list is given to the adapter, so items the adapter edits are the ones next()
     * counts; initView seeds it with one blank item.
     */
    private val receivableItems = ArrayList<Receivable.ReceivableItem>()
    private var receivableItemsAdapter: ReceivableItemsAdapter? = null
    /**
     * formattedValue of the chosen menu entry, sent as money_type; empty means no type has been
     * chosen yet.
     */
    private var formattedPaymentType = ""
    var paymentTypeValue = -1//收款类型 当等于169时，这表示是有尾款类型需要提交时间
    private var orderNumber = ""
    private var formattedAmount = ""
    /**
     * Passed through unchanged to the next screen as params1.
     */
    private var params1 = ""
    /**
     * Null until setPresenter runs; getOrderDetail does nothing while it is null.
     */
    private var presenter: ReceivablePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorByRes(R.color.mainSubjectColor)
        setContentView(R.layout.activity_change_receivable)

        // A missing extra makes the assignment to these non-null properties throw, and the catch
        // then calls finish().
        try {
            orderNumber = intent.getStringExtra("orderNumber")
            formattedAmount = intent.getStringExtra("formattedAmount")
            params1 = intent.getStringExtra("params1") //需要的参数
        }catch (e:Exception){
            finish()
        }

        initData()
        initView()
    }

    /**
     * 获取累计收款
     */
    private fun getMoney(){
        // Queries the grand total for this order; on HTTP 200 with a body, receipt_money is shown
        // in the received view, a 200 with no body changes nothing, other codes show a toast, and
        // a network failure is only printed.
        val map = HashMap<String,String>()
        map["message_no"] = orderNumber
        val apiService = HttpService.createService(ReceivableApiService::class.java)
        apiService.getOperationGrandTotalReceivables(map).enqueue(object : Callback<ReceivablesResponse>{
            override fun onFailure(call: Call<ReceivablesResponse>, t: Throwable) {
                println("获取累计收款失败--->"+t.message)
            }

            override fun onResponse(call: Call<ReceivablesResponse>, response: Response<ReceivablesResponse>) {

                if(response.code() == 200){
                    val bean = response.body()
                    bean?.let {
                        findViewById<TextView>(R.id.received).text = bean.receipt_money
                    }
                }else{
                    Toaster.show("累计收款获取失败")
                }

            }

        })
    }

    private fun initView(){
        findViewById<ImageView>(R.id.finish).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.contractAmount).text = formattedAmount
        findViewById<LinearLayout>(R.id.paymentType).setOnClickListener {//收款类型 和 检查formatted_name
            // menus stays empty until onGetOrderDetailSuccess adds the types, so a tap before that
            // only shows a toast.
            if(menus.size == 0){
                Logger.print("${menus.size}类型大小")
                Toaster.show("正在获取收款类型.")
                return@setOnClickListener
            }
            val simpleBottomMenuDialog = SimpleBottomMenuDialog.newInstance(menus)
            simpleBottomMenuDialog.setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener {
                override fun onMenuClick(menu: Menu) {
                    findViewById<TextView>(R.id.paymentTypeText).text = menu.text
                    paymentTypeValue = menu.value
                    Logger.print("${menu.formattedValue}menu.getFormattedValue()")
                    formattedPaymentType = menu.formattedValue

                    // Only type 169 shows the balance date row; any other type also wipes the
                    // stored date and its text so an earlier date is not sent as end_pay_date.
                    if(menu.value == 169){ //尾款
                        findViewById<LinearLayout>(R.id.balanceDate).visibility = View.VISIBLE
                    }else{
                        balanceDateStr = ""
                        findViewById<TextView>(R.id.balanceDateText).text = ""
                        findViewById<LinearLayout>(R.id.balanceDate).visibility = View.GONE
                    }
                    // Only type 170 shows the discount row; any other type empties the discount
                    // input, so minus_money is sent as an empty string.
                    if(menu.value == 170){//优惠
                        findViewById<LinearLayout>(R.id.discountLayout)?.let{
                            it.visibility = View.VISIBLE
                        }
                    }else{
                        findViewById<EditText>(R.id.inputDiscount).setText("")
                        findViewById<LinearLayout>(R.id.discountLayout)?.let{
                            it.visibility = View.GONE
                        }
                    }
                }
            })
            simpleBottomMenuDialog.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
        }
        findViewById<LinearLayout>(R.id.collectionDate).setOnClickListener {//收款日期
            val datePickerDialog = DatePickerDialog.newInstance(0)
            datePickerDialog.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
                override fun onDateSelected(year: Int, month: Int, day: Int, millis: Long) {
                    // %s leaves the numbers unpadded, so a single-digit month or day stays one
                    // digit in the string sent as money_time.
                    dateStr = String.format("%s-%s-%s", year, month, day)
                    findViewById<TextView>(R.id.collectionDateText).text = dateStr
                }
            })
            datePickerDialog.show(supportFragmentManager, DatePickerDialog::class.java.simpleName)
        }
        findViewById<LinearLayout>(R.id.balanceDate).setOnClickListener {// 尾款
            val datePickerDialog = DatePickerDialog.newInstance(0)
            datePickerDialog.setOnDateSelectedListener(object: DatePickerDialog.OnDateSelectedListener {
                override fun onDateSelected(year: Int, month: Int, day: Int, millis: Long) {
                    balanceDateStr = String.format("%s-%s-%s", year, month, day)
                    findViewById<TextView>(R.id.balanceDateText).text = balanceDateStr
                }

            })
            datePickerDialog.show(supportFragmentManager, DatePickerDialog::class.java.simpleName)
        }
        findViewById<RecyclerView>(R.id.receivableItemsView).layoutManager = LinearLayoutManager(this)
        // The seed item gives the list one row to fill in from the start.
        receivableItems.add(Receivable.ReceivableItem())
        receivableItemsAdapter = ReceivableItemsAdapter(this, receivableItems, supportFragmentManager)
        findViewById<RecyclerView>(R.id.receivableItemsView).adapter = receivableItemsAdapter

        findViewById<TextView>(R.id.submit).setOnClickListener {//点击下一步
            next()
        }
        // Reformats the discount with thousands separators as it is typed: "1234567" gives head 1
        // and groups 2, then "1," + "23", then "4," + "56", then "7", giving "1,234,567"; six
        // digits such as "123456" take head 3 and one group, giving "123,456".
        findViewById<EditText>(R.id.inputDiscount).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // setText below replaces the whole text and calls this watcher again, where before
                // is the old length and count the new one; the second pass yields the same string
                // and equal lengths, which ends the loop.
                if (count != before) {
                    val builder = StringBuilder()
                    var digits = s.toString().replace(",", "")
                    var groups = digits.length / 3
                    if (digits.length >= 3) {
                        var head = digits.length % 3
                        if (head == 0) {
                            groups = digits.length / 3 - 1
                            head = 3
                        }
                        for (i in 0 until groups) {
                            builder.append(digits.substring(0, head)).append(",")
                            builder.append(digits.substring(head, 3))
                            digits = digits.substring(3)
                        }
                        builder.append(digits)
                        findViewById<EditText>(R.id.inputDiscount).setText(builder.toString())
                    }
                }
                // Keeps the cursor at the end after each reformat.
                findViewById<EditText>(R.id.inputDiscount).setSelection(findViewById<EditText>(R.id.inputDiscount).text.length)
            }

            override fun afterTextChanged(s: Editable) {
                val digits = s.toString().replace(",".toRegex(), "")
            }
        })
    }

    private fun initData(){
        // The presenter gets this activity as its view; the activity holds no reference to it
        // until setPresenter.
        lifecycle.addObserver(ReceivablePresenter(this))
    }

    private fun getOrderDetail(){
        if(presenter != null){
            val map = HashMap<String, String>()
            map["message_no"] = orderNumber
            map["format"] = "text"
            presenter?.getOperationClientDetail(map)
        }
    }

    /**
     * Checks run in this order, and only the first missing field is reported.
     */
    private fun next(){
        //先校验客户的信息是否全部填写
        if (TextUtils.isEmpty(formattedPaymentType)) {
            Toaster.show("收款类型不能为空.")
            return
        }
        if (TextUtils.isEmpty(dateStr)) {
            Toaster.show("收款日期不能为空.")
            return
        }
        if(TextUtils.isEmpty(balanceDateStr) && paymentTypeValue == 169){// 是尾款
            Toaster.show("尾款日期不能为空.")
            return
        }
        if (receivableItems.size == 0) {
            Toaster.show("至少需要新增一项收款.")
            return
        }

        // The adapter yields "a" when a payment method is missing and "b" when an amount is
        // missing. Any other text is appended right after the comma that follows minus_money, so
        // it has to begin with the next key.
        val receivableJson = receivableItemsAdapter?.receivableJson
        if (receivableJson == "a") {
            Toaster.show("收款方式不能为空.")
            return
        }else if(receivableJson == "b"){
            Toaster.show("收款金额不能为空")
            return
        }
        //检查收款备注
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.inputReceivableNote).text.toString())){
            Toaster.show("收款备注不能为空")

            return
        }
        val moneyTime = dateStr
        val moneyType = formattedPaymentType
        val moneyRemark = findViewById<EditText>(R.id.inputReceivableNote).text.toString()
        val endPayDate = balanceDateStr
        // Commas are stripped, so "1,234" is sent as "1234".
        val minusMoney = findViewById<EditText>(R.id.inputDiscount).text.toString().replace(",".toRegex(), "")
        val intent = Intent(this, RenewAdvActivity::class.java)
        // Marks the next screen as opened from this edit flow; orderNumber and params1 go along
        // unchanged.
        intent.putExtra("from","edit")
        intent.putExtra("orderNumber",orderNumber)
        intent.putExtra("params1",params1)
        // 备注为自由输入，需转义后再拼入 JSON
        intent.putExtra("params2","{" +
                "\"money_time\":" + "\"" + moneyTime + "\"" + "," +
                "\"money_type\":" + "\"" + moneyType + "\"" + "," +
                "\"money_remark\":" + JSONObject.quote(moneyRemark) + "," +
                "\"end_pay_date\":" + "\"" + endPayDate + "\"" + "," +
                "\"minus_money\":" + "\"" + minusMoney + "\"" + "," + receivableJson +
                "}")
        startActivity(intent)
    }

    /**
     * Requests the order detail as soon as the presenter is attached, which is what fills the
     * payment type menu.
     */
    override fun setPresenter(presenter: ReceivablePresenter?) {
        this.presenter = presenter
        getOrderDetail()
    }

    override fun onGetOrderDetailSuccess(detail: OrderOfTransfer?) {
        // addAll appends, so the picker shows whatever types have been added by the time it is
        // tapped.
        menus.addAll(detail?.moneyTypes!!)//这是要动态获取的收款方式
        Logger.print("menus length"+menus.size)
    }

    /**
     * This screen does nothing on the contract's create, update, image and detail-failure
     * callbacks; after a detail failure menus stays empty and the type picker keeps showing its
     * toast.
     */
    override fun onCreateReceivable(code: Int, msg: String?) {

    }

    override fun onUpdateReceivable(code: Int, msg: String?) {

    }

    override fun onUpdaterImagesSuccess(
        code: Int,
        msg: String?,
        bean: UpLoadImageBean?,
        position: Uri?,
        index: Int
    ) {

    }

    override fun onProgressImage(progress: Int, index: Int) {

    }

    override fun onDeleteImage(code: Int, msg: String?) {

    }

    override fun onGetOrderDetailFailure(code: Int, msg: String?) {

    }

    /**
     * Always reports the view as alive to the presenter.
     */
    override fun isAlive(): Boolean {
        return true
    }

}
