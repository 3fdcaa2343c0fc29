/*
 * Shows one transfer order's details on a page that loads only once, the first time it is both
 * created and visible, and lets the user switch between a read-only layout and an edit form. The
 * data comes from the presenter set through setPresenter. getOrderDetail builds the request, and
 * onGetOrderDetailSuccess copies each returned value into both the read rows and the matching edit
 * inputs. Save checks the required inputs, collects them with the industry and area picker paths,
 * and sends them through updateOrderDetail under a loading dialog. onUpdateOrderDetailResult
 * closes that dialog and, on code 0, reloads the order and returns to read mode.
 */
package nortalix.puxiansheng.com.order.transfer.detail.view

import android.os.Bundle
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.util.HashMap
import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.base.BaseFragment
import nortalix.puxiansheng.com.entity.Menu
import nortalix.puxiansheng.com.entity.OrderOfTransfer
import nortalix.puxiansheng.com.order.transfer.detail.OperationOfTransferDetailPresenter
import nortalix.puxiansheng.com.order.transfer.detail.OrderOfTransferDetailContract
import nortalix.puxiansheng.com.widget.CityBean
import nortalix.puxiansheng.com.widget.Toaster
import nortalix.puxiansheng.com.widget.dialog.AddressPickerDialogV2
import nortalix.puxiansheng.com.widget.dialog.IndustryPickerDialog
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper

/**
 * Serves as the view side of the transfer-detail contract; the presenter calls back through
 * onGetOrderDetailSuccess, onUpdateOrderDetailResult and onGetOrderDetailFailure.
 */
class OrderOfOperationFragment : BaseFragment(),
    OrderOfTransferDetailContract.IDetailView<OperationOfTransferDetailPresenter> {
    /**
     * Stays null until setPresenter runs; while it is null, neither loading nor saving sends
     * anything.
     */
    private var presenter: OperationOfTransferDetailPresenter? = null
    private var orderNumber = ""
    private var isEdit = false
    /**
     * Becomes true only after initView finishes, so a visibility change before the view exists
     * cannot start a load; it is cleared once the single load has started.
     */
    private var isFirstLoad = false
    /**
     * Holds only the loading dialog opened by save; it is finished and set to null when the update
     * result arrives.
     */
    private var dialog: LoadingDialog? = null
    private var renewal_id = ""
    /**
     * These keep the formattedValue of the last menu pick; an empty string means no pick was made
     * in this session, so save leaves the matching request key alone.
     */
    private var submitParamCustomerType = ""
    private var submitParamCustomerSource = ""
    private var submitParamManagementType = ""
    /**
     * Holds the update request and lives as long as the fragment, so optional keys from an earlier
     * save stay unless overwritten; only square is removed explicitly.
     */
    private val params = HashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Keys must match those written in newInstance; the !! makes a missing orderNumber or
            // renewal_id throw instead of leaving an empty string.
            orderNumber = arguments!!.getString("orderNumber")!!
            isEdit = arguments!!.getBoolean("isEdit")
            isRenewModel = arguments!!.getInt("isRenewModel", 0)
            renewal_id = arguments!!.getString("renewal_id")!!
        }
        // The presenter is built with this view and attached as a lifecycle observer, so the
        // fragment's lifecycle drives it.
        lifecycle.addObserver(OperationOfTransferDetailPresenter(this))
    }

    /**
     * Property initializers run at construction, before onCreate, so the value read from arguments
     * is not overwritten even though this is declared later.
     */
    private var isRenewModel = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_order_of_operation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Set only after initView, so any later load sees a ready view; if the page is already
        // visible, the next check loads right away.
        isFirstLoad = true
        // When the hint arrives before the view exists, isFirstLoad is still false there, so this
        // check performs the deferred first load.
        if (userVisibleHint && isFirstLoad) {
            getOrderDetail()
            isFirstLoad = false
        }
    }

    private fun getOrderDetail() {
        if (presenter != null) {
            // This local map shadows the params field, so a detail request never mixes with the
            // save request.
            val params = HashMap<String, String>()
            params["message_no"] = orderNumber
            params["format"] = "text"
            // Mode 0 sends only message_no and format; for any other mode ren_id is added and the
            // mode is passed along, e.g. mode 1 with renewal_id "r" sends the three keys plus that
            // mode.
            if (isRenewModel == 0) presenter?.getOrderDetail(params) else {
                params["ren_id"] = renewal_id
                presenter?.getOrderDetail(params, isRenewModel)
            }
        }
    }

    /**
     * Loads only on a change to visible after onViewCreated has set isFirstLoad, so paging back to
     * an already-loaded page does not reload.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isFirstLoad) {
            getOrderDetail()
            isFirstLoad = false
        }
    }

    private fun initView() {
        // The id row sits inside read_layout, so the lookup goes through that container first.
        requireView().findViewById<View>(R.id.read_layout)
            .findViewById<TextView>(R.id.id).text = orderNumber
        // These rows are hidden every time, whatever the order data later contains.
        requireView().findViewById<LinearLayout>(R.id.read_layout_ranking).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.read_layout_statu).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.read_layout_rent).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.read_layout_managementStatus).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.customerRankingSelector).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.customerStatusSelector).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.edit_layout_rent).visibility = View.GONE
        requireView().findViewById<View>(R.id.edit_layout).findViewById<LinearLayout>(R.id.makeOverView).visibility =
            View.GONE

        requireView().findViewById<View>(R.id.edit_layout).findViewById<LinearLayout>(R.id.serviceMoneyView).visibility =
            View.GONE


        requireView().findViewById<LinearLayout>(R.id.managementStatusSelector).visibility =
            View.GONE
        // Hints mark the fields that save validates as required.
        requireView().findViewById<TextView>(R.id.industryText).hint = "必选"
        requireView().findViewById<TextView>(R.id.areaText).hint = "必选"
        requireView().findViewById<EditText>(R.id.inputAddress).hint = "必填"
        requireView().findViewById<TextView>(R.id.managementTypeText).hint = "必选"
        requireView().findViewById<TextView>(R.id.text_note).text = "详细信息"
        requireView().findViewById<EditText>(R.id.inputNote).hint = "请输入详细信息"

        // Edit mode hides the read layout and shows the form and its bottom bar; the inputs keep
        // whatever onGetOrderDetailSuccess put in them.
        requireView().findViewById<ImageView>(R.id.edit)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    requireView().findViewById<View>(R.id.read_layout).visibility = View.GONE
                    requireView().findViewById<View>(R.id.edit_layout).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.editBottomBar).visibility =
                        View.VISIBLE
                }
            })

        // Cancel only swaps visibility back; typed values and picker selections remain for the
        // next edit.
        requireView().findViewById<TextView>(R.id.cancel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    requireView().findViewById<View>(R.id.read_layout).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.edit_layout).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.editBottomBar).visibility =
                        View.GONE
                }

            })

        // The selector lives in edit_layout, so the lookup goes through that container.
        requireView().findViewById<View>(R.id.edit_layout)
            .findViewById<LinearLayout>(R.id.customerSourceSelector).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    val dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getCustomerSourceMenu())
                    dialog.setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener {
                        override fun onMenuClick(menu: Menu) {
                            requireView().findViewById<TextView>(R.id.customerSourceText).text = menu.text
                            // The shown text is the menu label, while the value sent on save is
                            // formattedValue.
                            submitParamCustomerSource = menu.formattedValue
                        }
                    })
                    dialog.show(childFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
                }
            })

        requireView().findViewById<LinearLayout>(R.id.industrySelector)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    val dialog = IndustryPickerDialog.newInstance()
                    dialog.setOnIndustrySelectedListener(object :
                        IndustryPickerDialog.OnIndustrySelectedListener {
                        override fun onAddressSelected(level1: Menu?, level2: Menu?) {
                            val sb = StringBuilder()
                            // Cleared first so a shorter new pick does not keep an index from an
                            // earlier, deeper pick.
                            industryPath.clear()
                            if (level1 != null) {
                                sb.append(level1.text)
                                // The path is keyed by level: 0 for the first level and 1 for the
                                // second; the labels are joined with no separator, e.g. "A" then
                                // "B" shows "AB".
                                industryPath.put(0, level1.value)
                            }
                            if (level2 != null) {
                                sb.append(level2.text)
                                industryPath.put(1, level2.value)
                            }
                            requireView().findViewById<TextView>(R.id.industryText).text =
                                sb.toString()
                        }
                    })
                    dialog.show(childFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
                }
            })
        requireView().findViewById<LinearLayout>(R.id.areaSelector)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val dialog = AddressPickerDialogV2.newInstance()
                    dialog.setOnAddressSelectedListener(object :
                        AddressPickerDialogV2.OnAddressSelectedListener {
                        override fun onAddressSelected(
                            level1: CityBean?,
                            level2: CityBean.CityChildBean?,
                            level3: CityBean.CityChildBean.CityChildBeanX?
                        ) {
                            val sb: StringBuilder = StringBuilder()
                            // Same scheme with three levels: keys 0, 1 and 2 get each chosen
                            // level's value, and any level that is null adds neither text nor key.
                            areaPath.clear()
                            if (level1 != null) {
                                sb.append(level1.label)
                                areaPath.put(0, level1.value)
                            }
                            if (level2 != null) {
                                sb.append(level2.label)
                                areaPath.put(1, level2.value)
                            }
                            if (level3 != null) {
                                sb.append(level3.label)
                                areaPath.put(2, level3.value)
                            }
                            // save checks this text, not areaPath, so text loaded from the server
                            // passes validation even if the picker was never used and areaPath is
                            // empty.
                            requireView().findViewById<TextView>(R.id.areaText).text = sb.toString()
                        }
                    })
                    dialog.show(childFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
                }
            })
        requireView().findViewById<LinearLayout>(R.id.managementTypeSelector)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val dialog = SimpleBottomMenuDialog.newInstance(MenuHelper.getManagementTypeMenu())
                    dialog.setOnMenuClickListener(object : SimpleBottomMenuDialog.OnMenuClickListener {
                        override fun onMenuClick(menu: Menu) {
                            requireView().findViewById<TextView>(R.id.managementTypeText).text =
                                menu.text
                            // Stored for the nearby request key; the label alone is shown.
                            submitParamManagementType = menu.formattedValue
                        }
                    })
                    dialog.show(childFragmentManager, SimpleBottomMenuDialog::class.java.simpleName)
                }
            })
        requireView().findViewById<TextView>(R.id.save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Validation runs in a fixed order and stops at the first failure with a toast, so
                // keys written before that point stay in params for the next attempt.
                params["message_no"] = orderNumber
                //----------------------必填----------------------//
                val inputShopDescription = requireView().findViewById<EditText>(R.id.inputShopDescription)
                val inputShopDescriptionStr = inputShopDescription.text.toString()
                // trim makes an input of only spaces count as empty.
                if (inputShopDescriptionStr.trim().length == 0) {
                    Toaster.show("请填写店铺名称")
                    return
                }
                params["title"] = inputShopDescriptionStr

                //客户类型
                if (submitParamCustomerType != "") {
                    params["msg_type"] = submitParamCustomerType
                }

                //客户来源
                if (submitParamCustomerSource != "") {
                    params["msg_source"] = submitParamCustomerSource
                }


                //行业
                val industryText = requireView().findViewById<TextView>(R.id.industryText)
                // Like area, this checks the displayed industry text, which loading the order also
                // fills.
                val industryTextStr = industryText.text.toString()
                if (industryTextStr.trim().length == 0) {
                    Toaster.show("请选择行业类型")
                    return
                }

                // 区域
                val areaText = requireView().findViewById<TextView>(R.id.areaText)
                val areaTextStr = areaText.text.toString()
                if (areaTextStr.trim().length == 0) {
                    Toaster.show("请选择所在地区")
                    return
                }

                val inputAddress = requireView().findViewById<EditText>(R.id.inputAddress)
                val inputAddressStr = inputAddress.text.toString()
                if (inputAddressStr.trim().length == 0) {
                    Toaster.show("请填写详细地址")
                    return
                }

                params["address"] = inputAddressStr

                //经营类型
                val managementTypeText = requireView().findViewById<TextView>(R.id.managementTypeText)
                val managementTypeTextStr = managementTypeText.text.toString()
                // This check and the note check below do not trim, so whitespace alone passes
                // them.
                if (managementTypeTextStr.length == 0) {
                    Toaster.show("请选择经营类型")
                    return
                }

                if (submitParamManagementType != "") {
                    // Without a new pick, nearby keeps any value from an earlier save in this
                    // fragment, or is absent.
                    params["nearby"] = submitParamManagementType
                }

                //面积
                val inputSize = requireView().findViewById<EditText>(R.id.inputSize)
                val inputSizeStr = inputSize.text.toString()
                // Empty size removes square from the map, so a value from an earlier save is not
                // sent again.
                if (!TextUtils.isEmpty(inputSizeStr)) {
                    params["square"] = inputSizeStr
                } else {
                    params.remove("square")
                }

                //描述信息
                val inputNote = requireView().findViewById<EditText>(R.id.inputNote)
                val inputNoteStr = inputNote.text.toString()
                if (inputNoteStr.length == 0) {
                    Toaster.show("请填写详细信息")
                    return
                }
                params["note"] = inputNoteStr

                // With no presenter nothing is sent and no dialog appears, yet the keys already
                // written stay in params.
                if (presenter != null) {
                    // The picker paths go along as they are; a path is empty when its picker was
                    // not used since the fragment was created.
                    presenter?.updateOrderDetail(params, industryPath, areaPath)
                    // Any dialog still open from an earlier save is finished before a new one
                    // replaces the reference.
                    dialog?.finish()
                    dialog = LoadingDialog()
                    dialog?.setOnStatusListener(object : LoadingDialog.OnStatusListener {
                        override fun onSetStatus(tvStatus: TextView) {
                            tvStatus.text = "正在提交中."
                        }

                        override fun onFinish() {}
                    })
                    // Shown through childFragmentManager, so it belongs to this fragment;
                    // onUpdateOrderDetailResult closes it.
                    dialog?.show(childFragmentManager, LoadingDialog::class.java.simpleName)
                }
            }
        })


    }

    /**
     * Created at construction, so they already exist, empty, before any picker callback or save
     * runs.
     */
    private val industryPath = SparseIntArray()
    private val areaPath = SparseIntArray()
    /**
     * Until this runs, getOrderDetail and save do nothing.
     */
    override fun setPresenter(presenter: OperationOfTransferDetailPresenter?) {
        this.presenter = presenter
    }

    /**
     * Reports true only while the fragment is added to its activity.
     */
    override fun isAlive(): Boolean {
        return isAdded
    }

    /**
     * Each value goes into both the read row and the matching edit input, so the form opens with
     * the server data.
     */
    override fun onGetOrderDetailSuccess(orderOfTransfer: OrderOfTransfer?) {
        val creatorName: TextView = requireView().findViewById(R.id.creatorName)
        creatorName.setText(orderOfTransfer?.createUserName)

        val currentAgentName: TextView = requireView().findViewById(R.id.currentAgentName)
        currentAgentName.text = orderOfTransfer?.agent?.name


        val makeOverLayout: LinearLayout = requireView().findViewById<View>(R.id.read_layout)
            .findViewById(R.id.makeOverView)
        val customerRestCause: LinearLayout = requireView().findViewById<View>(R.id.read_layout)
            .findViewById(R.id.customerRestCause)

        val serviceMoneyLayout: LinearLayout = requireView().findViewById<View>(R.id.read_layout)
            .findViewById(R.id.serviceMoneyView)


        // The !! on the order and on customerStatus makes a null value throw here, before any
        // later row is filled.
        val customerStatus =
            orderOfTransfer!!.customerStatus


        // The reason row is shown only when the status contains this fixed text; nothing here
        // hides it again.
        if (customerStatus!!.contains("无效客户")) {
            customerRestCause.visibility = View.VISIBLE

            val causeText: TextView = requireView().findViewById(R.id.causeText)
            causeText.text = orderOfTransfer.invalidReason
        }


        // Any customer type other than this exact string hides the make-over and service-money
        // rows in the read layout.
        if (orderOfTransfer.customerType != "店铺转让") {
            makeOverLayout.visibility = View.GONE
            serviceMoneyLayout.visibility = View.GONE
        }


        val source = requireView().findViewById<TextView>(R.id.source)
        source.text = orderOfTransfer.allotStaffDuty

        val sourceAgentName = requireView().findViewById<TextView>(R.id.sourceAgentName)
        sourceAgentName.text = orderOfTransfer.allotStaffName

        val dateOfCreate = requireView().findViewById<TextView>(R.id.dateOfCreate)
        dateOfCreate.text = orderOfTransfer.createTime

        val dateOfDispatch = requireView().findViewById<TextView>(R.id.dateOfDispatch)
        dateOfDispatch.text = orderOfTransfer.allotTime

        // An empty or null dispatcher name hides the three dispatch rows and shows the create
        // time; otherwise the dispatch rows keep their visibility and the create-time row is
        // hidden.
        if (TextUtils.isEmpty(orderOfTransfer.allotStaffName)) {
            requireView().findViewById<LinearLayout>(R.id.sourceLayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.sourceAgentLayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.dispatchLayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.createTimeLayout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.createTimeLayout).visibility = View.GONE
        }

        // 店铺名
        val shopTitle = requireView().findViewById<TextView>(R.id.shopTitle)
        shopTitle.text = orderOfTransfer.shopTitle
        val inputShopDescription = requireView().findViewById<EditText>(R.id.inputShopDescription)
        // Filling the title input means save's title check passes unless the user clears it.
        inputShopDescription.setText(orderOfTransfer.shopTitle)

        val customerType = requireView().findViewById<TextView>(R.id.customerType)
        customerType.text = orderOfTransfer.customerType

        val customerTypeText = requireView().findViewById<TextView>(R.id.customerTypeText)
        customerTypeText.text = orderOfTransfer.customerType

        val customerSource = requireView().findViewById<TextView>(R.id.customerSource)
        customerSource.text = orderOfTransfer.customerSource

        val customerSourceText = requireView().findViewById<TextView>(R.id.customerSourceText)
        customerSourceText.text = orderOfTransfer.customerSource

        val industry = requireView().findViewById<TextView>(R.id.industry)
        industry.text = orderOfTransfer.industry


        val industryText = requireView().findViewById<TextView>(R.id.industryText)
        industryText.text = orderOfTransfer.industry

        val area = requireView().findViewById<TextView>(R.id.area)
        area.text = orderOfTransfer.area

        val areaText = requireView().findViewById<TextView>(R.id.areaText)
        areaText.text = orderOfTransfer.area

        val address = requireView().findViewById<TextView>(R.id.address)
        address.text = orderOfTransfer.address

        val inputAddress = requireView().findViewById<EditText>(R.id.inputAddress)
        inputAddress.setText(orderOfTransfer.address)

        val size = requireView().findViewById<TextView>(R.id.size)
        // %s formats whatever type size has; a null value is written as the text "null".
        size.text = String.format("%s", orderOfTransfer.size)
        val inputSize = requireView().findViewById<EditText>(R.id.inputSize)
        inputSize.setText(String.format("%s", orderOfTransfer.size))

        val shopDescription = requireView().findViewById<TextView>(R.id.shopDescription)
        shopDescription.text = orderOfTransfer.note
        val inputNote = requireView().findViewById<EditText>(R.id.inputNote)
        inputNote.setText(orderOfTransfer.note)

        val managementType = requireView().findViewById<TextView>(R.id.managementType)
        managementType.text = orderOfTransfer.managementType
        val managementTypeText =
            requireView().findViewById<TextView>(R.id.managementTypeText)
        managementTypeText.text = orderOfTransfer.managementType
    }

    /**
     * The message is shown whatever the code; the loading dialog is closed before the code is
     * checked.
     */
    override fun onUpdateOrderDetailResult(code: Int, msg: String?) {
        Toaster.show(msg)
        if (dialog != null) {
            dialog?.finish()
            dialog = null
        }
        // Code 0 counts as success: the order is requested again so both layouts show the saved
        // data, and the page returns to read mode.
        if (code == 0) {
            getOrderDetail()
            requireView().findViewById<View>(R.id.read_layout).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.edit_layout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.editBottomBar).visibility = View.GONE
        }
    }

    /**
     * A failed load changes nothing on screen and shows no message.
     */
    override fun onGetOrderDetailFailure(code: Int, msg: String?) {}

    companion object {
        /**
         * Writes the four values under the keys that onCreate reads, so both sides must change
         * together.
         */
        fun newInstance(
            orderNumber: String,
            isEdit: Boolean,
            isRenewModel: Int,
            renewal_id: String
        ): OrderOfOperationFragment {
            val fragment = OrderOfOperationFragment()
            val args = Bundle()
            args.putString("orderNumber", orderNumber)
            args.putBoolean("isEdit", isEdit)
            args.putInt("isRenewModel", isRenewModel)
            args.putString("renewal_id", renewal_id)
            fragment.arguments = args
            return fragment
        }
    }
}
