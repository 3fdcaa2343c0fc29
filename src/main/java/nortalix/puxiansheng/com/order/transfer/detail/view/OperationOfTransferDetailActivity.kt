/*
 * Shows a transfer order in a tabbed pager of six fragments. It reads the order and an edit flag
 * from the launching intent, requests storage and camera permissions, and fetches fresh order
 * detail from the server. onCreate runs init (the permission request, then initData, then
 * initView) before getClientDetail, because the order number comes from the parcelable that
 * initData reads. Server results reach the fragments only through the "order_updater" and "if_vip"
 * LiveEventBus channels, never through direct references.
 */
package nortalix.puxiansheng.com.order.transfer.detail.view

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus

import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.ads.view.V2OperationResourcesFragment
import nortalix.puxiansheng.com.base.BaseActivity
import nortalix.puxiansheng.com.base.PermissionCallback
import nortalix.puxiansheng.com.base.http.HttpService
import nortalix.puxiansheng.com.contact.view.ContactsOperationFragment
import nortalix.puxiansheng.com.contract.view.ContractOfOperationFragment
import nortalix.puxiansheng.com.entity.OrderOfTransfer
import nortalix.puxiansheng.com.order.transfer.detail.adapter.ContentFragmentPagerAdapter
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailApiService
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailResponse
import nortalix.puxiansheng.com.receivable.view.ReceivablesOperationFragment
import nortalix.puxiansheng.com.task.view.transfer.OperationTasksFragment
import nortalix.puxiansheng.com.widget.Logger

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OperationOfTransferDetailActivity : BaseActivity() {

    /**
     * Set only from the "orderOfTransfer" extra. getClientDetail dereferences it with !!, so
     * launching without that extra throws there, even though initView tolerates null.
     */
    private var orderOfTransfer: OrderOfTransfer? = null

    /**
     * Set to true only by onGranted. A denial leaves it at its previous value.
     */
    var isPermissionsGranted = false

    /**
     * Comes from the "edit" extra, defaulting to false. When true it is passed to
     * OrderOfOperationFragment, and the pager opens on that fragment's tab.
     */
    private var isEdit = false

    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    private val permissionCallback = object : PermissionCallback {
        override fun onGranted() {
            isPermissionsGranted = true
        }

        // Offers a shortcut to this app's system settings page so the user can grant the
        // permissions by hand. Cancel just dismisses the dialog.
        override fun onDenied(deniedPermission: List<String>) {
            AlertDialog.Builder(this@OperationOfTransferDetailActivity)
                .setMessage(resources.getString(R.string.errorPermissionDenied))
                .setPositiveButton(
                    resources.getString(R.string.textSetting),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface?, i: Int) {
                            var intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            // ACTION_APPLICATION_DETAILS_SETTINGS needs a "package" scheme URI
                            // naming this app to open its own details page.
                            intent.data = Uri.fromParts("package", packageName, null)
                            startActivity(intent)
                        }
                    })
                .setNegativeButton(resources.getString(R.string.textCancel), null)
                .create()
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorByRes(R.color.mainSubjectColor)
        setContentView(R.layout.activity_operation_of_transfer_detail)
        init()
        // Runs after init so orderOfTransfer is already populated. The request is asynchronous, so
        // onCreate returns before any response arrives.
        getClientDetail()
    }

    private fun getClientDetail() {
        val orderNumber = orderOfTransfer!!.orderNumber
        getOrderDetail(orderNumber)
    }

    private fun init() {
        // The permission result is not awaited. Data loading and view setup continue whether or
        // not the permissions are granted.
        requestPermission(permissions, permissionCallback)
        initData()
        initView()
    }

    private fun initData() {
        val bundle = intent.extras

        if (bundle != null) {
            orderOfTransfer = bundle.getParcelable("orderOfTransfer")
            isEdit = bundle.getBoolean("edit", false)
            val contractMoney = orderOfTransfer?.contractMoney
            if (contractMoney != null) {
                if (!TextUtils.isEmpty(contractMoney.signedMoney)) {
                    Logger.print(
                        contractMoney.signedMoney.replace(
                            Regex(","),
                            ""
                        )
                    )
                    // Commas are stripped before parsing, so "1,200" becomes 1200 and marks a
                    // contract. The rest is parsed as a decimal number, so "12.50" also counts.
                    // An empty signedMoney leaves isContract unchanged.
                    isContract = if (contractMoney.signedMoney.replace(
                            Regex(","),
                            ""
                        ).toDouble() > 0
                    ) {
                        true
                    } else {
                        false
                    }
                }
            } else {
                // With no contractMoney at all, the order is treated as not a contract. If the
                // intent has no extras, isContract is left untouched.
                isContract = false
            }
        }
    }

    private fun getOrderDetail(orderNumber: String) {
        val hashMap = HashMap<String, String>()
        // The order number is sent under the "message_no" key, and the response is requested as
        // text.
        hashMap["message_no"] = orderNumber
        hashMap["format"] = "text"
        val api = HttpService.createService(OrderOfTransferDetailApiService::class.java)
        api.getOrderDetail(hashMap)
            .enqueue(object : Callback<OrderOfTransferDetailResponse> {
                override fun onResponse(
                    call: Call<OrderOfTransferDetailResponse>,
                    response: Response<OrderOfTransferDetailResponse>
                ) {
                    val orderOfTransferDetailResponse = response.body()
                    // Only a non-null body with code 0 is broadcast. An HTTP error gives a null
                    // body, and that case and any other code are dropped silently.
                    if (orderOfTransferDetailResponse != null && orderOfTransferDetailResponse.code == 0) {
                        LiveEventBus.get()
                            .with("order_updater", OrderOfTransferDetailResponse::class.java)
                            .post(orderOfTransferDetailResponse)
                        orderOfTransferDetailResponse.orderOfTransfer?.let {
                            // Posts true only when vipDrag equals 1, and false for any other
                            // value. If the response carries no order, nothing is posted on this
                            // channel.
                            LiveEventBus.get().with("if_vip", Boolean::class.java).post(it.vipDrag == 1)
                        }
                    }
                }

                override fun onFailure(call: Call<OrderOfTransferDetailResponse>, t: Throwable) {
                    // The failure is only logged. The tabs keep whatever they built from the
                    // intent data.
                    t.printStackTrace()
                }
            })
    }

    private fun initView() {
        if (orderOfTransfer != null) {
            // Insertion order fixes the tab indices: 0 tasks, 1 order, 2 receivables, 3 contacts,
            // 4 contract, 5 resources. The isEdit jump below depends on index 1.
            var fragments = ArrayList<Fragment>()
            fragments.add(
                OperationTasksFragment.newInstance(
                    orderOfTransfer!!.orderNumber,
                    orderOfTransfer?.shop!!.shopTitle
                )
            )
            fragments.add(
                OrderOfOperationFragment.newInstance(
                    orderOfTransfer!!.orderNumber,
                    isEdit,
                    0,
                    ""
                )
            )

            fragments.add(
                ReceivablesOperationFragment().newInstance(
                    orderOfTransfer!!.orderNumber,
                    orderOfTransfer!!.contract?.collectMoney.toString(),
                    orderOfTransfer!!.contract?.collectMoney.toString(),
                    orderOfTransfer!!.contract?.collectMoney.toString(),
                    orderOfTransfer!!.s_id
                )
            )
            fragments.add(
                ContactsOperationFragment.newInstance(
                    orderOfTransfer!!.orderNumber
                )
            )
            fragments.add(
                ContractOfOperationFragment.newInstance(
                    orderOfTransfer!!.orderNumber
                )
            )

            fragments.add(V2OperationResourcesFragment.newInstance(orderOfTransfer?.orderNumber))

            val adapter =
                ContentFragmentPagerAdapter(supportFragmentManager, fragments)
            findViewById<ViewPager>(R.id.contentFragmentViewPager).adapter = adapter
            // With six pages, a limit of 6 keeps every page created. No fragment is destroyed when
            // the user switches tabs.
            findViewById<ViewPager>(R.id.contentFragmentViewPager).offscreenPageLimit = 6

            // Ties the tabs to the pager, so the tab count and titles come from the adapter.
            findViewById<TabLayout>(R.id.tabLayout)
                .setupWithViewPager(findViewById<ViewPager>(R.id.contentFragmentViewPager))

        }
        // This sits outside the null check, so it runs even when no adapter was set.
        if (isEdit) {
            findViewById<ViewPager>(R.id.contentFragmentViewPager).currentItem = 1
        }
        // The close button simply finishes the activity. No result is returned to the caller.
        findViewById<ImageView>(R.id.finishButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }

}
