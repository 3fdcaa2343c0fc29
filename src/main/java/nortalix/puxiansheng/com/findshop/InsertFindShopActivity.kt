/*
 * Collects a "find shop" listing across two tabs, order info and contact info, checks it and
 * submits it through InsertOrderPresenter. onCreate starts two async menu requests that fill
 * sq_list and re_list, which feed the area and rent bottom pickers. Picker and radio choices are
 * kept in fields that the submit handler reads into a String map. The map goes to
 * presenter.insertFindShop while a LoadingDialog shows. When the result code is 300, the
 * order-info content is captured as a JPEG, saved under external storage and uploaded keyed by the
 * returned msgData before the activity finishes.
 */
package nortalix.puxiansheng.com.findshop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.HashMap

import okhttp3.RequestBody

import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.base.AppConfig
import nortalix.puxiansheng.com.base.BaseActivity
import nortalix.puxiansheng.com.base.http.BaseHttpResponse
import nortalix.puxiansheng.com.base.http.HttpService
import nortalix.puxiansheng.com.entity.Menu
import nortalix.puxiansheng.com.mine.info.http.InfoRequestManager
import nortalix.puxiansheng.com.order.transfer.insert.InsertOrderPresenter
import nortalix.puxiansheng.com.order.transfer.insert.InsertableContract
import nortalix.puxiansheng.com.sync.http.MenuResponse
import nortalix.puxiansheng.com.sync.http.ResourceApiService
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener
import nortalix.puxiansheng.com.widget.Logger
import nortalix.puxiansheng.com.widget.PickerUtils
import nortalix.puxiansheng.com.widget.Toaster
import nortalix.puxiansheng.com.widget.dialog.IndustryPickerDialog
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog
import nortalix.puxiansheng.com.widget.view.UnderLineTextView
import nortalix.puxiansheng.com.widget.view.upload.ProgressListener
import nortalix.puxiansheng.com.widget.view.upload.UploadProgressRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 新增-找店选址
 */
class InsertFindShopActivity : BaseActivity(), InsertableContract.IInsertOrderView<InsertOrderPresenter> {

    /**
     * Stays 0 until a radio button is checked (1 male, 2 female), and is always sent as "sex", so
     * an unchosen gender is sent as "0".
     */
    private var gender = 0;
    /**
     * Only assigned through setPresenter, and the submit handler does nothing while it is null.
     */
    private var presenter: InsertOrderPresenter? = null
    /**
     * Set to "3" in initUI and sent as msg_type.
     */
    private var submitParamCustomerType: String = ""
    /**
     * Key 0 holds the first-level industry value and key 1 the second. An empty array means no
     * industry was picked, which blocks submit.
     */
    private val industryPath = SparseIntArray()
    /**
     * Filled only when getSqMenu gets a response with code 0. A picker opened before then is built
     * from whatever the list holds at that moment.
     */
    private var sq_list=ArrayList<Menu>();
    /**
     * Filled by getReMenu in the same way for the rent picker.
     */
    private var re_list=ArrayList<Menu>();
    /**
     * Comma-joined values of the picked areas, e.g. values "a" and "b" give "a,b". It is sent as
     * area_ids even when empty.
     */
    private var selectCityValueString: String = ""
    /**
     * formattedValue of the chosen area and rent menus. An empty string means nothing was chosen,
     * so the matching key is left out of the request.
     */
    private var sqValue = ""
    private var reValue = ""
    /**
     * Created on submit and set back to null each time finish(code) is called on it, so later
     * callbacks skip the null dialog.
     */
    private var dialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorByRes(R.color.mainSubjectColor)
        setContentView(R.layout.activity_insert_find_shop)
        // Both menu requests are enqueued before the views are set up. Their lists stay empty
        // until the responses arrive.
        getSqMenu()
        getReMenu()
        initUI()
    }

    /**
     * 初始化视图
     */
    private fun initUI() {

        // presenter
        lifecycle.addObserver((InsertOrderPresenter(this)))

        // 返回键
        findViewById<View>(R.id.backButton).setOnClickListener {
            finish()
        }

        // Hides rows of the shared layout that this listing type does not use, and swaps the
        // square and rent rows for their find-shop variants.
        findViewById<LinearLayout>(R.id.customerStatusSelector).visibility = View.GONE
        findViewById<LinearLayout>(R.id.customerRankingSelector).visibility = View.GONE
        findViewById<LinearLayout>(R.id.makeOverView).visibility = View.GONE
        findViewById<LinearLayout>(R.id.serviceMoneyView).visibility = View.GONE
        findViewById<LinearLayout>(R.id.managementStatusSelector).visibility = View.GONE
        findViewById<LinearLayout>(R.id.managementTypeSelector).visibility = View.GONE
        findViewById<LinearLayout>(R.id.managementStatusSelector).visibility = View.GONE
        findViewById<LinearLayout>(R.id.identitySelector).visibility = View.GONE
        findViewById<LinearLayout>(R.id.customerSourceSelector).visibility = View.GONE
        findViewById<LinearLayout>(R.id.squareview).visibility = View.GONE
        findViewById<LinearLayout>(R.id.squareview_findshop).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.rentView).visibility = View.GONE
        findViewById<LinearLayout>(R.id.rentView_findshop).visibility = View.VISIBLE
        // inputAddress is reused as the expected-investment field: decimal digits only, at most 9
        // characters.
        findViewById<EditText>(R.id.inputAddress).hint = "请填写"
        findViewById<TextView>(R.id.tv_client_type).text = "信息类型"
        findViewById<TextView>(R.id.addressTitle).text = "预计投资"
        findViewById<TextView>(R.id.areyTitle).text = "期望区域"
        findViewById<TextView>(R.id.areaText).text = "必选"
        findViewById<TextView>(R.id.inputIndustryText).hint = "必选"
        findViewById<EditText>(R.id.inputAddress).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        findViewById<EditText>(R.id.inputAddress).filters = arrayOf(InputFilter.LengthFilter(9))

        // 标题按钮
        findViewById<UnderLineTextView>(R.id.titleOrderButton).setOnClickListener {
            // Shows the order-info scroll view and hides the contact one. The chosen title grows
            // to 18dp with an underline, and the other drops to 16dp without one.
            findViewById<NestedScrollView>(R.id.orderInfoContent).visibility = View.VISIBLE
            findViewById<NestedScrollView>(R.id.contactInfoContent).visibility = View.GONE
            findViewById<UnderLineTextView>(R.id.titleOrderButton).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            findViewById<UnderLineTextView>(R.id.titleOrderButton).showUnderLine(true, true)


            findViewById<UnderLineTextView>(R.id.titleContactButton).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            findViewById<UnderLineTextView>(R.id.titleContactButton).showUnderLine(false, true)
        }

        // 联系人信息
        findViewById<UnderLineTextView>(R.id.titleContactButton).setOnClickListener {
            findViewById<NestedScrollView>(R.id.orderInfoContent).visibility = View.GONE
            findViewById<NestedScrollView>(R.id.contactInfoContent).visibility = View.VISIBLE
            findViewById<UnderLineTextView>(R.id.titleOrderButton).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            findViewById<UnderLineTextView>(R.id.titleOrderButton).showUnderLine(false, true)
            findViewById<UnderLineTextView>(R.id.titleContactButton).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            findViewById<UnderLineTextView>(R.id.titleContactButton).showUnderLine(true, true)
        }

        // Initial state marks the order tab as selected, matching the layout showing order info
        // first.
        findViewById<UnderLineTextView>(R.id.titleOrderButton).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        //为了之后能获取view的尺寸先手动层叠布局
        findViewById<UnderLineTextView>(R.id.titleOrderButton).measure(0, 0)
        findViewById<UnderLineTextView>(R.id.titleOrderButton).showUnderLine(true, false)

        // The type is fixed for this screen, so the label and the submitted msg_type are set here
        // rather than picked by the user.
        findViewById<TextView>(R.id.customerTypeText).text = "找店选址"
        submitParamCustomerType = "3"

        // 行业定位
        findViewById<TextView>(R.id.industryText).text = "必选"
        findViewById<View>(R.id.inputIndustry).setOnClickListener {
            // industryPath is cleared before each pick. The text is level1's text followed
            // directly by level2's with no separator. If both levels are null, the path stays
            // empty and the label becomes empty.
            IndustryPickerDialog.newInstance().apply {
                setOnIndustrySelectedListener(object : IndustryPickerDialog.OnIndustrySelectedListener {
                    override fun onAddressSelected(level1: Menu?, level2: Menu?) {
                        val industryText = StringBuilder()
                        industryPath.clear()
                        level1?.let {
                            industryText.append(it.text)
                            industryPath.put(0, it.value)
                        }
                        level2?.let {
                            industryText.append(it.text)
                            industryPath.put(1, it.value)
                        }
                        findViewById<TextView>(R.id.industryText).text = industryText.toString()
                    }
                })
            }.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
        }

        findViewById<View>(R.id.squareview_findshop).setOnClickListener {
            // Builds the picker from sq_list as it stands at click time. A choice updates the
            // label and sqValue.
            SimpleBottomMenuDialog.newInstance(sq_list).apply {
                setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener {
                    override fun onMenuClick(menu: Menu) {
                        findViewById<TextView>(R.id.tv_choose_sq).text = menu.text
                        sqValue=menu.formattedValue
                    }
                })
            }.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
        }

        findViewById<View>(R.id.rentView_findshop).setOnClickListener {
            // Same pattern for rent, backed by re_list and reValue.
            SimpleBottomMenuDialog.newInstance(re_list).apply {
                setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener {
                    override fun onMenuClick(menu: Menu) {
                        findViewById<TextView>(R.id.tv_choose_rent).text = menu.text
                        reValue=menu.formattedValue
                    }
                })
            }.show(supportFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
        }

        // 地区选择
        val areaPicker = PickerUtils(this, findViewById(R.id.pickerView))
        // The picker is registered as a lifecycle observer alongside the presenter.
        lifecycle.addObserver(areaPicker)
        areaPicker.setOnAddressSelectedListener(object : PickerUtils.OnAddressSelectedListener {
            override fun onAddressSelected(selectCityBeans: List<PickerUtils.SelectCityBean>) {
                // Each label and value gets a trailing comma that is cut off afterward, e.g.
                // labels A and B build "A,B," and then become "A,B". An empty selection leaves
                // areaText unchanged while clearing selectCityValueString.
                var areaLabels = ""
                selectCityValueString = ""
                for (bean in selectCityBeans) {
                    areaLabels = areaLabels + bean.label + ","
                    selectCityValueString = selectCityValueString + bean.value + ","
                }
                if (areaLabels.isNotEmpty()) {
                    areaLabels = areaLabels.substring(0, areaLabels.length - 1)
                    findViewById<TextView>(R.id.areaText).text = areaLabels
                }
                if (selectCityValueString.isNotEmpty())
                    selectCityValueString = selectCityValueString.subSequence(0, selectCityValueString.length - 1).toString()
            }

        })

        val clickToShowArea = findViewById<TextView>(R.id.inputArea)
        // Tapping the background hides the area picker, and tapping inputArea shows it again.
        findViewById<View>(R.id.bgView).setOnClickListener {
            findViewById<View>(R.id.pickerView).visibility = View.GONE
        }
        clickToShowArea.setOnClickListener {
            findViewById<View>(R.id.pickerView).visibility = View.VISIBLE
        }

        // 性别
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.male -> {
                    gender = 1
                }
                R.id.female -> {
                    gender = 2
                }
            }
        }

        // Checks title, industry, contact name and phone in that order. Each failure shows a toast
        // and switches to the tab holding the missing field. Area and investment amount are not
        // checked and are sent as they are, possibly empty.
        findViewById<View>(R.id.submitButton).setOnClickListener {
            val params = HashMap<String, String>()

            val shopTitle = findViewById<EditText>(R.id.inputShopDescription).text.toString()
            if (TextUtils.isEmpty(shopTitle)) {
                Toaster.show("请填写店铺名称.")
                findViewById<UnderLineTextView>(R.id.titleOrderButton).performClick()
                return@setOnClickListener
            }
            params["title"] = shopTitle

            params["msg_type"] = submitParamCustomerType

            if (industryPath.size() == 0) {
                Toaster.show("请选择行业类型.")
                findViewById<UnderLineTextView>(R.id.titleOrderButton).performClick()
                return@setOnClickListener
            }

            params["area_ids"] = selectCityValueString

            // 金额
            val investMoney = findViewById<EditText>(R.id.inputAddress).text.toString()
            params["invest_money"] = investMoney

            // Optional fields (square, rent, note, wechat) are added only when they are non-empty.
            if (sqValue.isNotEmpty()) {
                params["square"] = sqValue
            }

            if (reValue.isNotEmpty()) {
                params["rent"] = reValue
            }


            val inputNote = findViewById<EditText>(R.id.inputNote).text.toString()
            if (!TextUtils.isEmpty(inputNote)) {
                params["note"] = inputNote
            }

            // 姓名
            val inputName = findViewById<EditText>(R.id.inputName).text.toString()
            if (TextUtils.isEmpty(inputName)) {
                Toaster.show("请填写联系人姓名.")
                findViewById<UnderLineTextView>(R.id.titleContactButton).performClick()
                return@setOnClickListener
            }
            params["name"] = inputName

            // 手机号
            val inputPhoneNumber = findViewById<EditText>(R.id.inputPhoneNumber).text.toString()
            if (TextUtils.isEmpty(inputPhoneNumber)) {
                Toaster.show("请填写客户电话号码.")
                findViewById<UnderLineTextView>(R.id.titleContactButton).performClick()
                return@setOnClickListener
            }
            params["mobile"] = inputPhoneNumber

            // 性别
            params["sex"] = gender.toString()

            // 微信号
            val inputWeChat = findViewById<EditText>(R.id.inputWeChat).text.toString()
            if (!TextUtils.isEmpty(inputWeChat)) {
                params["wechat"] = inputWeChat
            }

            // The industry path is passed apart from the String map. The dialog's onFinish
            // listener calls finish() only for code 0.
            if (presenter != null) {
                for ((key, value) in params) Logger.print("key=$key, value=$value")
                presenter?.insertFindShop(params,industryPath)
                dialog = LoadingDialog()
                dialog?.setOnStatusListener_v2(object : LoadingDialog.OnStatusListener_V2 {
                    override fun onSetStatus(loadingView: TextView) {
                        loadingView.text = "正在提交中."
                    }

                    override fun onFinish(code: Int) {
                        when (code) {
                            0->{
                                finish()
                            }
                        }
                    }
                })
                dialog?.show(supportFragmentManager, LoadingDialog::class.java.simpleName)
            }
        }

    }

    /**
     * Asks for the "square" menu in list form. On code 0 its items are appended to sq_list; other
     * outcomes are only logged. Because it appends, each call adds items again, and it is called
     * once, from onCreate.
     */
    private fun getSqMenu() {
        val service = HttpService.createService(ResourceApiService::class.java)
        val params = HashMap<String, String>()
        params["type"] = "square"
        params["format"] = "list"
        service.getCustomerStatusMenu(params).enqueue(object : Callback<MenuResponse> {
            override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                val data = response.body()
                if (null != data) {
                    if (data.code == 0) {
                        Log.e("面积A-->", data.menuList.toString())
                        sq_list.addAll(data.menuList)
                    } else {
                        Log.e("面积B--->", data.msg)
                    }
                } else {
                    Log.e("面积C--->", "NO_DATA")
                }
            }

            override fun onFailure(call: Call<MenuResponse>, t: Throwable) {
                if (AppConfig.isDebug) t.printStackTrace()
                Log.e("面积D--->", "NETWORK_ERROR")
            }
        })
    }

    /**
     * Same request for the "rent" menu into re_list. A non-zero code, a missing body and a network
     * failure are all ignored silently.
     */
    private fun getReMenu() {
        val service = HttpService.createService(ResourceApiService::class.java)
        val params = HashMap<String, String>()
        params["type"] = "rent"
        params["format"] = "list"
        service.getCustomerStatusMenu(params).enqueue(object : Callback<MenuResponse> {
            override fun onResponse(call: Call<MenuResponse>, response: Response<MenuResponse>) {
                val data = response.body()
                if (null != data) {
                    if (data.code == 0) {
                        re_list.addAll(data.menuList)
                    } 
                }
            }

            override fun onFailure(call: Call<MenuResponse>, t: Throwable) {

            }
        })
    }


    /**
     * Stores the presenter that submit depends on.
     */
    override fun setPresenter(presenter: InsertOrderPresenter?) {
        this@InsertFindShopActivity.presenter = presenter
    }

    /**
     * Code 300 starts the screenshot upload, and msg is kept to show once the upload succeeds. Any
     * other code closes the dialog with that code and shows msg.
     */
    override fun onInsertOrderResult(code: Int, msg: String?, data: BaseHttpResponse) {
        if (code == 300) {
            val orderInfoContent = findViewById<NestedScrollView>(R.id.orderInfoContent)
            // The scroll view's first child is captured rather than the scroll view itself, so the
            // whole form content is drawn, not just the visible part.
            val bitmap = captureView(orderInfoContent.getChildAt(0))
            if (bitmap != null) {
                try {
                    uploadImage(bitmap, data.msgData, msg ?: "")
                } catch (e: Exception) {
                    // Covers exceptions from uploadImage, such as the file not being creatable in
                    // saveFile. It closes the dialog with 300, shows a toast and leaves the
                    // screen.
                    if (this@InsertFindShopActivity.dialog != null) {
                        dialog!!.finish(code)
                        this@InsertFindShopActivity.dialog = null
                    }
                    Toaster.show("程序异常")
                    finish()
                }
            }
        } else {
            if (this@InsertFindShopActivity.dialog != null) {
                dialog!!.finish(code)
                this@InsertFindShopActivity.dialog = null
            }
            Toaster.show(msg)
        }
    }

    /**
     * Draws the view onto a white RGB_565 bitmap of its current size. The view must already be
     * laid out, since Bitmap.createBitmap throws for a zero width or height.
     */
    fun captureView(view: View): Bitmap? {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    /**
     * The file is named with the current time in milliseconds. Both upload outcomes call finish(0)
     * on the dialog and clear it, but only success also shows the insert message and finishes the
     * activity.
     */
    private fun uploadImage(bitmap: Bitmap, fsNo: String, message: String) {
        val file: File? = saveFile(bitmap, System.currentTimeMillis().toString())
        if (file == null) {
            if (dialog != null) {
                dialog!!.finish(0)
                this@InsertFindShopActivity.dialog = null
            }
            return
        }
        val subscriber = OnSuccessAndFalutSubscriber(object : OnSuccessAndFaultListener<Any?> {
            override fun onSuccess(o: Any?) {
                if (this@InsertFindShopActivity.dialog != null) {
                    dialog!!.finish(0)
                    this@InsertFindShopActivity.dialog = null
                }
                Toaster.show(message)
                finish()
            }

            // The failure message comes from the subscriber. The activity stays open here.
            override fun onFault(errorNo: Int, errorMsg: String) {
                if (this@InsertFindShopActivity.dialog != null) {
                    dialog!!.finish(0)
                    this@InsertFindShopActivity.dialog = null
                }
                Toaster.show(errorMsg)
            }
        })
        // The request body carries the file plus fs_no, the order number from the insert response.
        // Upload progress is ignored.
        val requestBody: RequestBody = UploadProgressRequestBody(file, HashMap<String, String>().apply {
            put("fs_no", fsNo)
        }, object : ProgressListener {
            override fun onProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {}
        })
        InfoRequestManager.upLoadScreenShot(subscriber, requestBody)
    }

    fun saveFile(bitmap: Bitmap, fileName: String): File? {
        // Writes to an "fs" folder at the external storage root. mkdir creates only that last
        // folder, and the file has no extension.
        val path = Environment.getExternalStorageDirectory().toString() + "/fs"
        val dirFile = File(path)
        if (!dirFile.exists()) {
            dirFile.mkdir()
        }
        val file = File(dirFile, fileName)
        // The FileOutputStream constructor throws if the file cannot be created, and that
        // exception reaches the caller.
        val bos = BufferedOutputStream(FileOutputStream(file))
        try {
            // JPEG at quality 85. The finally block closes the stream even if compress or flush
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos)
            bos.flush()
        } finally {
            bos.close()
        }
        return file
    }
}
