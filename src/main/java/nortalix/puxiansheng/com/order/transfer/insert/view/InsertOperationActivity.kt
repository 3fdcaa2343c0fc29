/*
 * Runs the form screen for creating an operation customer order, with an order-info pane and a
 * contact pane that the two title buttons switch between. Choices made in bottom-menu and picker
 * dialogs are saved in string fields and two SparseIntArray paths. The submit button then checks
 * the fields in a fixed order and fills the params map. It hands that map and both paths to the
 * presenter and shows a LoadingDialog. onInsertOrderResult passes the result code to that dialog.
 * On code 0 the screen closes, first opening the transfer order list if the sticky IS_HOME_START
 * flag was true. The customer type choices arrive from a separate network request started in
 * onCreate.
 */
package nortalix.puxiansheng.com.order.transfer.insert.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus

import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.base.BaseActivity
import nortalix.puxiansheng.com.base.http.BaseHttpResponse
import nortalix.puxiansheng.com.base.http.HttpService
import nortalix.puxiansheng.com.entity.Menu
import nortalix.puxiansheng.com.order.transfer.insert.InsertOrderPresenter
import nortalix.puxiansheng.com.order.transfer.insert.InsertableContract
import nortalix.puxiansheng.com.order.transfer.list.view.OrdersOfTransferActivity
import nortalix.puxiansheng.com.sync.http.MenuResponse
import nortalix.puxiansheng.com.sync.http.ResourceApiService
import nortalix.puxiansheng.com.widget.CityBean
import nortalix.puxiansheng.com.widget.Toaster
import nortalix.puxiansheng.com.widget.dialog.AddressPickerDialogV2
import nortalix.puxiansheng.com.widget.dialog.IndustryPickerDialog
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog
import nortalix.puxiansheng.com.widget.view.UnderLineTextView
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the insert-order view contract, so the presenter reaches this screen through
 * setPresenter and onInsertOrderResult.
 */
class InsertOperationActivity : BaseActivity(), InsertableContract.IInsertOrderView<InsertOrderPresenter> {

    /**
     * Stays null until setPresenter is called. Submit uses a safe call, so while it is null no
     * insert request is sent.
     */
    private var presenter: InsertOrderPresenter? = null

    /**
     * Created on each submit and cleared in onInsertOrderResult, so a non-null value means a
     * submitted order is still waiting for its result.
     */
    private var loadingDialog: LoadingDialog? = null

    //用于控制首页开始时 提交成功后跳转至订单管理
    private var isHome = false

    //创建订单参数
    private var submitParamCustomerType = ""                    //客户类型
    /**
     * Each of these holds the formattedValue of the chosen menu item. An empty string means
     * nothing was chosen. Type, source and management type are required at submit, while identity
     * is sent only when non-empty.
     */
    private var submitParamCustomerSource = ""                  //客户来源
    private var submitParamManagementType = ""                  //经营类型
    private var submitParamCustomerIdentity = ""                //客户身份


    /**
     * Holds the chosen industry value per level: key 0 is the first level and key 1 the second.
     * Size 0 means no industry was picked, which blocks submit.
     */
    private val industryPath = SparseIntArray()
    /**
     * Holds the chosen area value per level, with keys 0, 1 and 2 for the first, second and third
     * levels. Size 0 blocks submit.
     */
    private val areaPath = SparseIntArray()
    /**
     * "1" for male and "2" for female. It stays empty until a radio button is checked, and then
     * sex is left out of params.
     */
    private var gender = ""                                     //性别

    /**
     * Stays empty until the getType response arrives and is then appended to. The customer type
     * dialog is built from this list when it opens.
     */
    private var typeList = ArrayList<Menu>()

    /**
     * These params are kept between submit taps. An optional key such as sex or custom_id put on an
     * earlier attempt stays in the map; square and wechat are removed when their field is emptied.
     */
    private var params = HashMap<String, String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorByRes(R.color.mainSubjectColor)
        // Must come before initView, because every findViewById there needs this layout in place.
        setContentView(R.layout.activity_insert_operation)
        // Sticky: home posts true before starting this screen, the operation list posts false.
        LiveEventBus.get().with("IS_HOME_START", Boolean::class.java).observeSticky(this, Observer { isHome = it })

        // Registers a new presenter as a lifecycle observer. The presenter field itself is only
        // filled through setPresenter.
        lifecycle.addObserver(InsertOrderPresenter(this))
        // Starts the customer type request early so typeList is likely filled before the user
        // opens that selector.
        getType()
        initView()
    }

    /**
     * Hides the layout rows that this form does not use, sets the title and placeholder texts, and
     * wires every listener, including the submit validation.
     */
    private fun initView() {
        this.findViewById<LinearLayout>(R.id.customerRankingSelector).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.customerStatusSelector).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.managementStatusSelector).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.rentView).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.serviceMoneyView).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.makeOverView).visibility = View.GONE
        //标题
        this.findViewById<UnderLineTextView>(R.id.titleOrderButton).text = "代运营客户"

        this.findViewById<TextView>(R.id.industryText).text = "必选"
        this.findViewById<TextView>(R.id.areaText).text = "必选"
        this.findViewById<TextView>(R.id.managementTypeText).text = "必选"
        this.findViewById<EditText>(R.id.inputAddress).hint = "必填"
        this.findViewById<TextView>(R.id.text_note).setText("详细信息")
        this.findViewById<EditText>(R.id.inputNote).hint = "请输入详细信息"

        // Starts with the order-info title selected: 18dip and underlined, matching what the title
        // click handler sets.
        this.findViewById<UnderLineTextView>(R.id.titleOrderButton).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        this.findViewById<UnderLineTextView>(R.id.titleOrderButton).measure(0, 0)
        this.findViewById<UnderLineTextView>(R.id.titleOrderButton).showUnderLine(true, false)

        this.findViewById<ImageView>(R.id.finishButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Updates the counter as the note changes. For example, 37 typed characters show as
        // "37/200".
        this.findViewById<EditText>(R.id.inputNote).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this@InsertOperationActivity.findViewById<TextView>(R.id.countOfNote).text = "${s?.length}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The two title handlers mirror each other. The chosen pane is shown and the other hidden,
        // the chosen title goes to 18dip with its underline and the other to 16dip. Submit calls
        // performClick on these to jump to the pane holding a missing field.
        this.findViewById<UnderLineTextView>(R.id.titleOrderButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //标题-订单信息
                this@InsertOperationActivity.findViewById<NestedScrollView>(R.id.orderInfoContent).visibility = View.VISIBLE
                this@InsertOperationActivity.findViewById<NestedScrollView>(R.id.contactInfoContent).visibility = View.GONE
                this@InsertOperationActivity.findViewById<UnderLineTextView>(R.id.titleOrderButton).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                this@InsertOperationActivity.findViewById<UnderLineTextView>(R.id.titleOrderButton).showUnderLine(true, true)
                this@InsertOperationActivity.findViewById<UnderLineTextView>(R.id.titleContactButton).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                this@InsertOperationActivity.findViewById<UnderLineTextView>(R.id.titleContactButton).showUnderLine(false, true)

            }
        })
        this.findViewById<UnderLineTextView>(R.id.titleContactButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //标题-联系人信息
                this@InsertOperationActivity.findViewById<NestedScrollView>(R.id.orderInfoContent).visibility = View.GONE
                this@InsertOperationActivity.findViewById<NestedScrollView>(R.id.contactInfoContent).visibility = View.VISIBLE
                this@InsertOperationActivity.findViewById<UnderLineTextView>(R.id.titleOrderButton).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                this@InsertOperationActivity.findViewById<UnderLineTextView>(R.id.titleOrderButton).showUnderLine(false, true)
                this@InsertOperationActivity.findViewById<UnderLineTextView>(R.id.titleContactButton).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                this@InsertOperationActivity.findViewById<UnderLineTextView>(R.id.titleContactButton).showUnderLine(true, true)

            }
        })
        //=============================订单信息==============================
        //客户类型
        this.findViewById<TextView>(R.id.customerTypeText).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Builds the menu from typeList as it is at tap time, so the menu is empty if the
                // type request has not answered yet.
                val simpleBottomMenuDialog = SimpleBottomMenuDialog.newInstance(typeList)
                simpleBottomMenuDialog.setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener {
                    override fun onMenuClick(item: Menu?) {
                        // The label and submit value change only when the item and both of its
                        // strings are non-null. Otherwise the earlier choice stays.
                        if (item != null && item.text != null && item.formattedValue != null) {
                            this@InsertOperationActivity.findViewById<TextView>(R.id.customerTypeText).text = item.text
                            this@InsertOperationActivity.submitParamCustomerType = item.formattedValue
                        }
                    }
                })
                simpleBottomMenuDialog
                        .show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
            }
        })

        //客户来源
        this.findViewById<LinearLayout>(R.id.customerSourceSelector).setOnClickListener(object : View.OnClickListener {
            // Puts the chosen source label in the row and stores its formattedValue for the
            // msg_source parameter.
            override fun onClick(v: View?) {
                val simpleBottomMenuDialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerSourceMenu())
                simpleBottomMenuDialog.setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener {
                    override fun onMenuClick(item: Menu?) {
                        this@InsertOperationActivity.findViewById<TextView>(R.id.customerSourceText).text = item!!.text
                        this@InsertOperationActivity.submitParamCustomerSource = item.formattedValue
                    }
                })
                simpleBottomMenuDialog.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
            }
        })

        //所属行业
        this.findViewById<LinearLayout>(R.id.industrySelector).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val industryPickerDialog = IndustryPickerDialog.newInstance()
                industryPickerDialog.setOnIndustrySelectedListener(
                        object : IndustryPickerDialog.OnIndustrySelectedListener {
                            // Clears the path before refilling it, so a one-level pick after a
                            // two-level one leaves only key 0. The label joins both level texts
                            // with no separator.
                            override fun onAddressSelected(first: Menu?, second: Menu?) {
                                val stringBuilder = StringBuilder()
                                industryPath.clear()
                                first?.let {
                                    stringBuilder.append(it.text)
                                    industryPath.put(0, it.value)
                                }
                                second?.let {
                                    stringBuilder.append(it.text)
                                    industryPath.put(1, it.value)
                                }
                                this@InsertOperationActivity.findViewById<TextView>(R.id.industryText).text = stringBuilder.toString()

                            }

                        }
                )
                industryPickerDialog.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)

            }
        })

        //所在地区
        this.findViewById<LinearLayout>(R.id.areaSelector).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null area menu means the area data has not loaded yet. Only a toast is shown
                // and no picker opens, so areaPath stays as it was.
                if (MenuHelper.getAreaMenu() == null) {
                    Toaster.show("正在获取地区数据.")
                    return
                }
                val addressPickerDialog = AddressPickerDialogV2.newInstance()
                addressPickerDialog
                        .setOnAddressSelectedListener(object : AddressPickerDialogV2.OnAddressSelectedListener {
                            // Same pattern as the industry picker, over three levels. Each
                            // non-null level adds its label to the text and its value under keys
                            // 0, 1 and 2, after the old path is cleared.
                            override fun onAddressSelected(first: CityBean?, second: CityBean.CityChildBean?, third: CityBean.CityChildBean.CityChildBeanX?) {
                                val stringBuilder = StringBuilder()
                                areaPath.clear()
                                first?.let {
                                    stringBuilder.append(it.label)
                                    areaPath.put(0, it.value!!)
                                }
                                second?.let {
                                    stringBuilder.append(it.label)
                                    areaPath.put(1, it.value!!)
                                }

                                third?.let {
                                    stringBuilder.append(it.label)
                                    areaPath.put(2, it.value!!)
                                }

                                this@InsertOperationActivity.findViewById<TextView>(R.id.areaText).text = stringBuilder.toString()
                            }
                        })

                addressPickerDialog.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
            }
        })

        //经营类型
        this.findViewById<LinearLayout>(R.id.managementTypeSelector).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The chosen management type's formattedValue is sent under the key nearby at
                // submit.
                val simpleBottomMenuDialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getManagementTypeMenu())
                simpleBottomMenuDialog.setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener {
                    override fun onMenuClick(item: Menu?) {
                        this@InsertOperationActivity.findViewById<TextView>(R.id.managementTypeText).text = item!!.text
                        this@InsertOperationActivity.submitParamManagementType = item.formattedValue

                    }

                })
                simpleBottomMenuDialog.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
            }
        })

        //==============================联系人信息==============================
        //性别
        this.findViewById<RadioGroup>(R.id.genderRadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // A checked id other than male or female leaves gender unchanged.
                when (checkedId) {
                    R.id.male -> gender = "1"

                    R.id.female -> gender = "2"
                }
            }

        })

        //身份
        this.findViewById<LinearLayout>(R.id.identitySelector).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Identity is optional. Its value is sent as custom_id only when one was chosen.
                val simpleBottomMenuDialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerIdentityMenu())
                simpleBottomMenuDialog.setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener {
                    override fun onMenuClick(item: Menu?) {
                        this@InsertOperationActivity.findViewById<TextView>(R.id.identityText).text = item!!.text
                        this@InsertOperationActivity.submitParamCustomerIdentity = item.formattedValue

                    }

                })
                simpleBottomMenuDialog.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
            }
        })
        //提交
        this.findViewById<TextView>(R.id.submitButton).setOnClickListener(object : View.OnClickListener {
            // Checks the fields in screen order, and the first failure shows a toast, switches to
            // that field's pane and returns. Required are the title, type, source, industry, area,
            // address, management type, note, name and phone. Square, sex, custom_id and wechat
            // are optional. Values are written into params as each check passes.
            override fun onClick(v: View?) {
                //订单信息
                val orderInfoStr = this@InsertOperationActivity.findViewById<EditText>(R.id.inputShopDescription).text.toString()
                // The shop name is checked by untrimmed length, so only a truly empty field stops
                // here. The address, note, name and phone are checked after trim.
                if (orderInfoStr.length == 0) {
                    Toaster.show("请填写店铺名称")
                    findViewById<UnderLineTextView>(R.id.titleOrderButton).performClick()
                    return
                } else {
                    params["title"] = orderInfoStr
                }

                if (submitParamCustomerType.length == 0) {
                    Toaster.show("请选择客户类型")
                    findViewById<UnderLineTextView>(R.id.titleOrderButton).performClick()
                    return
                } else {
                    params.put("msg_type", submitParamCustomerType)
                }

                if (submitParamCustomerSource.trim().length == 0) {
                    Toaster.show("请选择客户来源")
                    findViewById<UnderLineTextView>(R.id.titleOrderButton).performClick()
                    return
                } else {
                    params["msg_source"] = submitParamCustomerSource
                }

                // The industry and area paths are not copied into params. They go to
                // insertOperation as separate arguments.
                if (industryPath.size() == 0) {
                    Toaster.show("请选择行业类型")
                    findViewById<UnderLineTextView>(R.id.titleOrderButton).performClick()
                    return
                }
                if (areaPath.size() == 0) {
                    Toaster.show("请选择所在地区")
                    findViewById<UnderLineTextView>(R.id.titleOrderButton).performClick()
                    return
                }

                var fieldText = this@InsertOperationActivity.findViewById<EditText>(R.id.inputAddress).text.toString()
                if (fieldText.trim().length == 0) {
                    Toaster.show("请填写详细地址")
                    findViewById<UnderLineTextView>(R.id.titleOrderButton).performClick()
                    return
                } else {
                    params["address"] = fieldText
                }

                val square = this@InsertOperationActivity.findViewById<EditText>(R.id.inputSize).text.toString()
                // The size is checked after trim but stored as typed. Clearing the field removes
                // any square value kept from an earlier attempt.
                if (square.trim().length > 0) {
                    params["square"] = square
                } else {
                    params.remove("square")
                }

                if (submitParamManagementType.length == 0) {
                    Toaster.show("请选择经营类型")
                    findViewById<UnderLineTextView>(R.id.titleOrderButton).performClick()
                    return
                } else {
                    params.put("nearby", submitParamManagementType)
                }

                // The fieldText variable is reused to hold the note, name, phone and wechat texts in
                // turn.
                fieldText = this@InsertOperationActivity.findViewById<EditText>(R.id.inputNote).text.toString()
                if (fieldText.trim().length == 0) {
                    Toaster.show("请填写详细信息")
                    findViewById<UnderLineTextView>(R.id.titleOrderButton).performClick()
                    return
                } else {
                    params.put("note", fieldText)
                }

                //联系人信息
                fieldText = this@InsertOperationActivity.findViewById<EditText>(R.id.inputName).text.toString()
                if (fieldText.trim().length == 0) {
                    Toaster.show("请填写联系人姓名")
                    findViewById<UnderLineTextView>(R.id.titleContactButton).performClick()
                    return
                } else {
                    params["name"] = fieldText
                }
                // Sex and custom_id are added only when set. They are never removed, so a value
                // from an earlier tap stays in params.
                if (gender.length > 0) {
                    params["sex"] = gender
                }
                if (submitParamCustomerIdentity.length > 0) {
                    params["custom_id"] = submitParamCustomerIdentity
                }

                fieldText = this@InsertOperationActivity.findViewById<EditText>(R.id.inputPhoneNumber).text.toString()
                if (fieldText.trim().length == 0) {
                    Toaster.show("请填写电话号码")
                    findViewById<UnderLineTextView>(R.id.titleContactButton).performClick()
                    return
                } else {
                    params["mobile"] = fieldText
                }
                fieldText = this@InsertOperationActivity.findViewById<EditText>(R.id.inputWeChat).text.toString()
                // WeChat is checked without trim, so a value of only spaces is still sent.
                if (fieldText.length > 0) {
                    params.put("wechat", fieldText)
                } else {
                    params.remove("wechat")
                }
                // Passes the same params map that later taps keep changing, together with both
                // paths.
                presenter?.insertOperation(params, industryPath, areaPath)

                // A new dialog is made for each submit. Its onFinish reacts only to code 0: it may
                // open the order list, then closes this screen. Any other code keeps the form open
                // so it can be corrected and sent again.
                loadingDialog = LoadingDialog()
                loadingDialog!!.setOnStatusListener_v2(object : LoadingDialog.OnStatusListener_V2 {
                    override fun onSetStatus(textView: TextView) {
                        textView.text = "正在提交中."
                    }

                    override fun onFinish(code: Int) {
                        if (code == 0) {
                            println("来自首页吗-->$isHome")
                            if (isHome) {
                                // Taken only when the screen was started from home. The list
                                // screen receives from = "Operation" before this screen finishes.
                                val intent = Intent(this@InsertOperationActivity, OrdersOfTransferActivity::class.java)
                                intent.putExtra("from", "Operation")
                                startActivity(intent)
                                // Reset so the flag does not carry over to a later success.
                                isHome = false
                            }
                            finish()
                        }
                    }
                })
                loadingDialog!!.show(supportFragmentManager, LoadingDialog::class.java.simpleName)
            }
        })
    }

    /**
     * 获取客户类型
     */
    private fun getType() {
        // Asks for the op_msg_type menu in list format through the getPaymentTypeMenu endpoint.
        val queryMap = HashMap<String, String>()
        queryMap["type"] = "op_msg_type"
        queryMap["format"] = "list"

        val paymentTypeMenuCall = HttpService.createService(ResourceApiService::class.java).getPaymentTypeMenu(queryMap)
        paymentTypeMenuCall.enqueue(object : Callback<MenuResponse> {
            // On failure the error is only printed, so typeList stays empty and the customer type
            // menu opens with no items.
            override fun onFailure(call: Call<MenuResponse>, t: Throwable) {
                println("获取客户类型失败${t}")
            }

            override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                val body = response.body()
                // A null body leaves typeList as it was. Each successful response is appended with
                // addAll rather than replacing the list.
                if (body != null) {
                    typeList.addAll(body.menuList)
                }
            }

        })

    }

    /**
     * Stores the presenter that submit later calls insertOperation on.
     */
    override fun setPresenter(presenter: InsertOrderPresenter?) {
        this.presenter = presenter

    }

    /**
     * Hands the result code to the dialog from the latest submit and clears the field, so a second
     * result finds no dialog. The message toast shows for every code, success or not.
     */
    override fun onInsertOrderResult(code: Int, msg: String?, data: BaseHttpResponse?) {
        if (loadingDialog != null) {
            loadingDialog!!.finish(code)
            loadingDialog = null
        }
        Toaster.show(msg)
    }
}
