/*
 * Lets the user enter a changed receivable for one order and pass it on to ChangeAdvActivity.
 * onCreate reads the order extras, registers a ReceivablePresenter, wires the form and requests
 * the order's accumulated received amount. Payment types arrive through the presenter's
 * order-detail callback into menus, and the payment-type picker needs them before it opens. The
 * user's choices live in activity fields and in the receivable items adapter. next() checks them
 * in turn and packs them, with the items' JSON, into a params2 string for the next screen.
 */
package nortalix.puxiansheng.com.contract.change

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

/**
 * Acts as the view of the receivable contract. Only setPresenter and the order-detail success
 * callback do anything; the image, delete, create and update callbacks are empty.
 */
class ChangeReceivableActivity : BaseActivity(), ReceivableContract.IReceivableView<ReceivablePresenter> {

    /**
     * Collection date from the picker as year-month-day, with no zero padding. It stays empty
     * until a date is chosen, and next() rejects an empty value.
     */
    var dateStr = ""
    /**
     * Balance date, which next() requires only when paymentTypeValue is 169. Once picked, it stays
     * set and is still sent as end_pay_date even if another type is chosen later.
     */
    var balanceDateStr = ""
    /**
     * Payment-type options, filled by onGetOrderDetailSuccess. While the list is empty, tapping
     * the payment-type row only shows a toast.
     */
    var menus:ArrayList<Menu> = arrayListOf()

    private var presenter: ReceivablePresenter? = null
    private var receivableItemsAdapter: ReceivableItemsAdapter? = null
    /**
     * Shared with the adapter that edits it; initView seeds it with one blank item.
     */
    private val receivableItems by lazy { arrayListOf<Receivable.ReceivableItem>() }

    /**
     * Formatted value of the chosen menu entry, sent as money_type. It stays empty until a type is
     * picked, which blocks next().
     */
    var formattedPaymentType:String = ""
    /**
     * Raw value of the chosen menu entry. It is -1 until a pick, so neither the 169 nor the 170
     * branch applies before then.
     */
    var paymentTypeValue = -1

    private var orderNumber : String = ""
    private var s_id : String = ""
    private var formattedAmount : String = ""
    private var params1 : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorByRes(R.color.mainSubjectColor)
        setContentView(R.layout.activity_change_receivable)

        // Every extra is required. A missing one makes !! throw, and the catch calls finish().
        try {
            orderNumber = intent.getStringExtra("orderNumber")!!
            formattedAmount = intent.getStringExtra("formattedAmount")!!
            s_id = intent.getStringExtra("s_id")!!
            params1 = intent.getStringExtra("params1")!!
        } catch (ex: Exception) {
            finish()
        }


        initData()
        initView()
        getMoney()
    }


    /**
     * Asks the receivables service for this order's accumulated amount, keyed by message_no, and
     * writes receipt_money into the received view. The call runs asynchronously and does not
     * depend on the presenter.
     */
    private fun getMoney(){
        val map = mutableMapOf<String, String>()
        map["message_no"] = orderNumber
        val apiService = HttpService.createService(ReceivableApiService::class.java)
        val call: Call<ReceivablesResponse> =  apiService!!.getOperationGrandTotalReceivables(map)
        call!!.enqueue(object : Callback<ReceivablesResponse?> {
            override fun onFailure(call: Call<ReceivablesResponse?>?, t: Throwable) {
                println("获取累计收款失败--->" + t.message)
            }

            override fun onResponse(
                call: Call<ReceivablesResponse?>?,
                response: Response<ReceivablesResponse?>
            ) {
                // Only HTTP 200 fills the view, and a 200 with a null body leaves it unchanged.
                // Any other code shows a toast; a network failure is only printed.
                if (response.code()==200){
                    val bean = response.body()
                    bean?.run {
                        val received= findViewById<TextView>(R.id.received)
                        received.text = receipt_money
                    }
                }else{
                    Toaster.show("累计收款获取失败")
                }

            }
        })
    }

    private fun initView() {
        findViewById<ImageView>(R.id.finish)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        val contractAmount = findViewById<TextView>(R.id.contractAmount)
        contractAmount.setText("$formattedAmount")

        findViewById<LinearLayout>(R.id.paymentType)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The menus come from the order-detail callback, which may not have arrived yet.
                if (menus.size == 0) {
                    Logger.print("${menus.size}类型大小")
                    Toaster.show("正在获取收款类型.")
                    return
                }
                val dialog: SimpleBottomMenuDialog = SimpleBottomMenuDialog.newInstance(menus)
                dialog.setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener {
                    override fun onMenuClick(menu: Menu?) {
                        val paymentTypeStringView = findViewById<TextView>(R.id.paymentTypeText)
                        paymentTypeStringView.setText(menu!!.text)
                        paymentTypeValue = menu.value
                        Logger.print("${menu.formattedValue}menu.getFormattedValue()")
                        formattedPaymentType = menu.formattedValue
                        // A value of 169 reveals the balance date row, matching the extra check in
                        // next().
                        if (menu.value == 169) {
                            findViewById<LinearLayout>(R.id.balanceDate)!!.visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.balanceDate)!!.visibility = View.GONE
                        }
                        // Any type other than 170 first clears the discount input, so a hidden
                        // discount is not carried into minus_money.
                        if (menu.value == 170) {
                            val discountLayout = findViewById<LinearLayout>(R.id.discountLayout)
                            discountLayout?.visibility = View.VISIBLE
                        } else {
                            findViewById<EditText>(R.id.inputDiscount)!!.setText("")
                            val discountLayout = findViewById<LinearLayout>(R.id.discountLayout)
                            discountLayout?.visibility = View.GONE
                        }
                    }
                })
                dialog.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
            }
        })

        findViewById<LinearLayout>(R.id.collectionDate)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog: DatePickerDialog = DatePickerDialog.newInstance(0)
                dialog.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
                    override fun onDateSelected(year: Int, month: Int, day: Int, time: Long) {
                        // Month and day are not padded: month 3 and day 5 end in "-3-5".
                        dateStr = String.format("%s-%s-%s", year, month, day)
                        val collectionDateView = findViewById<TextView>(R.id.collectionDateText)
                        collectionDateView.text = dateStr
                    }
                })
                dialog.show(supportFragmentManager, DatePickerDialog::class.java.simpleName)
            }
        })

        findViewById<LinearLayout>(R.id.balanceDate)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog: DatePickerDialog = DatePickerDialog.newInstance(0)
                dialog.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
                    override fun onDateSelected(year: Int, month: Int, day: Int, time: Long) {
                        balanceDateStr = String.format("%s-%s-%s", year, month, day)
                        val balanceDateView = findViewById<TextView>(R.id.balanceDateText)
                        balanceDateView.text = balanceDateStr
                    }
                })
                dialog.show(supportFragmentManager, DatePickerDialog::class.java.simpleName)
            }
        })

        findViewById<RecyclerView>(R.id.receivableItemsView)!!.layoutManager = LinearLayoutManager(this)
        // One empty item gives the list a row to fill, and it also meets next()'s need for at
        // least one item.
        receivableItems.add(Receivable.ReceivableItem())
        receivableItemsAdapter = ReceivableItemsAdapter(this, receivableItems, supportFragmentManager)

        findViewById<RecyclerView>(R.id.receivableItemsView)!!.adapter = receivableItemsAdapter
        val submit = findViewById<TextView>(R.id.submit)
        submit!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                next()
            }
        })

        findViewById<EditText>(R.id.inputDiscount)!!.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                val digits: String = editable.toString().replace(",".toRegex(), "")
            }

            // Regroups only after an edit that changed the text's length. Because setText
            // re-enters this method, the second pass sees the same length (count equals before)
            // and stops.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (count != before) {
                    // Regroup the digits in threes with comma separators
                    val billingMoney = StringBuilder()
                    var digits: String = s.toString().replace(",", "")
                    // Trace for "1234567": length 7 gives groups 2 and head 1. The first pass
                    // appends "1," and "23", leaving "4567". The second appends "4," and "56",
                    // leaving "7". The result is "1,234,567".
                    var groups = digits.length / 3
                    if (digits.length >= 3) {
                        var head = digits.length % 3
                        // When the length is a multiple of three, the first group is a full three
                        // digits and one fewer comma is needed. For example, "123456" gives groups
                        // 1 and yields "123,456". Exactly three digits runs no loop but still sets
                        // the same text.
                        if (head == 0) {
                            groups = digits.length / 3 - 1
                            head = 3
                        }
                        for (i in 0 until groups) {
                            billingMoney.append(digits.substring(0, head)).append(",")
                            billingMoney.append(digits.substring(head, 3))
                            digits = digits.substring(3)
                        }
                        findViewById<EditText>(R.id.inputDiscount)!!.setText(billingMoney.append(digits).toString())
                    }
                }
                // Moves the cursor to the end after the text may have been replaced.
                findViewById<EditText>(R.id.inputDiscount)!!.setSelection(findViewById<EditText>(R.id.inputDiscount)!!.getText().length)
            }
        })

    }

    /**
     * Registers a new presenter as a lifecycle observer. The activity's own presenter field is set
     * only through setPresenter.
     */
    private fun initData() {
        lifecycle.addObserver(ReceivablePresenter(this))
    }

    /**
     * Does nothing until setPresenter has stored a presenter. It then asks for the order detail in
     * text format, and the success callback supplies menus.
     */
    private fun getOrderDetail() {
        if (presenter == null) return
        val params = HashMap<String, String>()
        params["message_no"] = orderNumber
        params["format"] = "text"
        presenter?.getOperationClientDetail(params)
    }

    /**
     * Checks the fields in form order and stops at the first failure with a toast. Only when every
     * check passes does it start ChangeAdvActivity.
     */
    private fun next() {
        if (TextUtils.isEmpty(formattedPaymentType)) {
            Toaster.show("收款类型不能为空.")
            return
        }
        if (TextUtils.isEmpty(dateStr)) {
            Toaster.show("收款日期不能为空.")
            return
        }
        // The balance date is needed only for payment type 169; for other types an empty value
        // passes.
        if (TextUtils.isEmpty(balanceDateStr)) {
            if (paymentTypeValue==169) {
                Toaster.show("尾款日期不能为空.")
                return
            }
        }
        if (receivableItems.size == 0) {
            Toaster.show("至少需要新增一项收款.")
            return
        }
        // The adapter builds the items' JSON itself. It signals two incomplete cases with the
        // markers "a" and "b", each reported with its own toast; any other value is used as a JSON
        // fragment.
        val receivableJson = if (receivableItemsAdapter != null) receivableItemsAdapter!!.receivableJson else null
        if (receivableJson == "a") {
            Toaster.show("收款方式不能为空.")
            return
        }
        if (receivableJson == "b") {
            Toaster.show("收款金额不能为空")
            return
        }

        // The note is required, and an empty note blocks submission.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputReceivableNote)!!.text.toString())) {
            Toaster.show("收款备注不能为空")
            return
        }


        val s_id = s_id
        val money_time=dateStr
        val money_type=formattedPaymentType
        val money_remark=findViewById<EditText>(R.id.inputReceivableNote)!!.text.toString()
        val end_pay_date=balanceDateStr
        // Strips the commas added by the grouping watcher, so minus_money holds plain digits, or
        // is empty when no discount was entered.
        val minus_money=findViewById<EditText>(R.id.inputDiscount)!!.text.toString().replace(",".toRegex(), "")



        // params2 is built by string concatenation. Only money_remark goes through
        // JSONObject.quote, which adds the quotes and escapes free text. The other values sit
        // inside quotes as they are, and receivableJson is inserted raw after the last comma, so
        // it must itself be key/value pairs.
        val intent = Intent(this, ChangeAdvActivity::class.java)
        intent.putExtra("orderNumber", orderNumber)
        intent.putExtra("params1", params1)
        intent.putExtra(
            "params2", "" + "{\"s_id\":\"" + s_id + "\"," +
                    "\"money_time\":\"" + money_time + "\"," +
                    "\"money_type\":\"" + money_type + "\"," +
                    "\"money_remark\":" + JSONObject.quote(money_remark) + "," +
                    "\"end_pay_date\":\"" + end_pay_date + "\"," +
                    "\"minus_money\":\"" + minus_money + "\"," +
                    receivableJson + "}"
        )
        startActivity(intent)
    }

    /**
     * Always reports the view as alive.
     */
    override fun isAlive(): Boolean {
        return true
    }

    /**
     * Storing the presenter is what starts the order-detail request that fills menus.
     */
    override fun setPresenter(presenter: ReceivablePresenter?) {
        this.presenter = presenter
        getOrderDetail()
    }

    override fun onGetOrderDetailSuccess(orderOfTransfer: OrderOfTransfer?) {
        // Appends without clearing, so a repeated callback adds the same types to menus again.
        menus.addAll(orderOfTransfer?.moneyTypes ?: throw NullPointerException())
        Logger.print("menus length" + menus.size)
    }

    override fun onGetOrderDetailFailure(code: Int, msg: String?) {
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

    override fun onCreateReceivable(code: Int, msg: String?) {
    }

    override fun onUpdateReceivable(code: Int, msg: String?) {
    }
}
