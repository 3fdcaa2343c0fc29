/*
 * Opens an attached dropdown of the given keys under the clicked view and reloads the fragment's
 * orders for the chosen entry. The selectType label shows an up arrow while the list is created or
 * shown, and a down arrow once it is dismissed. Picking an entry maps its text to a data type
 * through MenuHelper. It then resets paging and the refresh footer, fetches orders again and shows
 * the text on the label.
 */
package nortalix.puxiansheng.com.order.transfer.list.view

import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.interfaces.XPopupCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper
import nortalix.puxiansheng.com.widget.view.refresh.DefaultFooter
import android.view.View

class TopPanelClickListener(private val fragment: OperationOfTransferFragment, private val keys: Array<String>) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        XPopup.Builder(fragment.context)
            .hasShadowBg(false)
            .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
            .isCenterHorizontal(true)
            .offsetY(-2)
            .atView(v)
            .setPopupCallback(object : XPopupCallback {
                override fun onCreated() {
                    fragment.requireView().findViewById<TextView>(R.id.selectType)!!.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, fragment.context
                            .getDrawable(R.drawable.ic_array_up_mini), null
                    )
                }

                override fun onShow() {
                    fragment.requireView().findViewById<TextView>(R.id.selectType)!!.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, fragment.context
                            .getDrawable(R.drawable.ic_array_up_mini), null
                    )
                }

                override fun onDismiss() {
                    fragment.requireView().findViewById<TextView>(R.id.selectType)!!.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, fragment.context
                            .getDrawable(R.drawable.ic_array_down_mini), null
                    )
                }

                // Returns false so the back press is not consumed.
                override fun onBackPressed(): Boolean {
                    return false
                }
            })
            .asAttachList(keys!!
                , intArrayOf()
                , object : OnSelectListener {
                    override fun onSelect(position: Int, text: String?) {
                        // Compares the chosen text against every customer data type; the last
                        // match wins. With no match, data_type keeps its old value.
                        // Integer.valueOf throws if formattedValue is not numeric.
                        for (menu in MenuHelper.getCustomerDataType()) {
                            if (text == menu.text) {
                                val dataType = Integer.valueOf(menu.formattedValue)
                                fragment.data_type = dataType
                            }
                        }
                        // Clears messageNo, resets state and installs a fresh footer before
                        // getOrders runs, so the request is not built on the previous type's
                        // state.
                        fragment.messageNo = ""
                        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setRefreshFooter(DefaultFooter(fragment.context))
                        fragment.resetGetData()
                        fragment.getOrders()
                        fragment.requireView().findViewById<TextView>(R.id.selectType)!!.text = text
                    }
                }).show()
    }

}
