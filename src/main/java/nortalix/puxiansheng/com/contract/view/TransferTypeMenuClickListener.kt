/*
 * Applies a chosen type. It stores the type's value as the submit parameter, sets the period unit
 * and commission controls by whether the label names a year, a month or a quarter, clears both
 * dates and may re-fetch the contract amount. Each step reads views through fragment.view, so the
 * fragment's view must exist.
 */
package nortalix.puxiansheng.com.contract.view

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.contract.adpter.KaShopListAdapter
import nortalix.puxiansheng.com.entity.Menu
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog

class TransferTypeMenuClickListener(owner: TransferTypeClickListener):SimpleBottomMenuDialog.OnMenuClickListener{
    private val fragment = owner.fragment
    override fun onMenuClick(menu: Menu) {
        this.fragment.view!!.findViewById<TextView>(R.id.inputTransferType).text = menu.getText()
        // Stores the raw value as a string, while the platform listener stores the formatted
        // value.
        this.fragment.setSubmitParamCustomerType(menu.getValue().toString())
        val txt = menu.getText()
        // The branches test the label text, and the year test runs first, so a label holding both
        // year and month characters takes the year branch; a label with none of them leaves the
        // unit and commission views unchanged.
        if(txt.contains("年")){
            // setOperateWay is called only for year types.
            this.fragment.setOperateWay(txt)
            this.fragment.view!!.findViewById<TextView>(R.id.tv_edit_Period_unit).text="年"

            this.fragment.view!!.findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.VISIBLE
            this.fragment.view!!.findViewById<EditText>(R.id.inputCommission).setText("0")
            // When rules are shown, each year pick builds a new two-column adapter, stores it on
            // the fragment, fills it with the KA type list and makes it checkable; otherwise
            // kaShopLayout keeps its earlier visibility.
            if(this.fragment.getIsRuleShow()==1){
                this.fragment.view!!.findViewById<RecyclerView>(R.id.kaShopLayout).visibility = View.VISIBLE
                this.fragment.view!!.findViewById<RecyclerView>(R.id.kaShopLayout).layoutManager = GridLayoutManager(this.fragment.context, 2)
                val kaAdpter = KaShopListAdapter(this.fragment.context, this.fragment.getOnItemClickListener(), this.fragment.getisMultiple())
                this.fragment.setKaAdpter(kaAdpter)
                this.fragment.view!!.findViewById<RecyclerView>(R.id.kaShopLayout).adapter = kaAdpter
                (this.fragment.getKaAdpter() as KaShopListAdapter).setDataList(this.fragment.getKaTypeList())
                (this.fragment.getKaAdpter() as KaShopListAdapter).setCanCheck(true)
            }
        }else if(menu.getText().contains("月")) {
            this.fragment.view!!.findViewById<TextView>(R.id.tv_edit_Period_unit).text="月"
            // Month and quarter picks hide the discount commission row and the shop grid, and
            // reset the commission to "0".
            this.fragment.view!!.findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.GONE
            this.fragment.view!!.findViewById<RecyclerView>(R.id.kaShopLayout).visibility = View.GONE
            this.fragment.view!!.findViewById<EditText>(R.id.inputCommission).setText("0")
        }else if(menu.getText().contains("季")) {
            this.fragment.view!!.findViewById<TextView>(R.id.tv_edit_Period_unit).text="个季度"
            this.fragment.view!!.findViewById<LinearLayout>(R.id.inputDiscountCommission).visibility = View.GONE
            this.fragment.view!!.findViewById<RecyclerView>(R.id.kaShopLayout).visibility = View.GONE
            this.fragment.view!!.findViewById<EditText>(R.id.inputCommission).setText("0")
        }
        //时间重置
        this.fragment.view!!.findViewById<TextView>(R.id.inputStartDeadline).text = ""
        this.fragment.view!!.findViewById<TextView>(R.id.inputEndDeadline).text = ""
        this.fragment.setStartDeadline("")
        this.fragment.setEndDeadline("")
        // Zero timestamps mark both dates as not set, so the date listeners skip their order check
        // until new dates are picked.
        this.fragment.setStartDate(0)
        this.fragment.setEndDate(0)
        // This is the same completeness check as in the platform listener, so changing the type
        // re-fetches the amount only when a platform is set and the period is positive.
        if(this.fragment.getSubmitParamCustomerPlatform().length > 0
            && this.fragment.getSubmitParamCustomerType().length > 0
            && this.fragment.getPeriodValue() > 0){
            //重新获取合同金额
            this.fragment.getContractMoney()
        }
    }

}
