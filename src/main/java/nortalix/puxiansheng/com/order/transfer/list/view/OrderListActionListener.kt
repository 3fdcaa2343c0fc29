/*
 * Handles list adapter events for OperationOfTransferFragment. A row click records state on the
 * fragment, opens the detail activity with that order and posts to the pool_start bus. Entering or
 * leaving edit mode swaps the toolbar controls and sets fragment.isEditMode. After 100 ms it also
 * slides bulkOperationPanelContainer in from below or out downward.
 */
package nortalix.puxiansheng.com.order.transfer.list.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.order.transfer.detail.view.OperationOfTransferDetailActivity
import nortalix.puxiansheng.com.order.transfer.list.adapter.OrdersOfTransferAdapter

class OrderListActionListener(private val fragment: OperationOfTransferFragment) :
    OrdersOfTransferAdapter.ActionListener {
    override fun onItemClick(view: View, position: Int) {
        // Stored before the activity starts. isStartDetail true with isStartDelete false marks
        // that this row's detail screen, not a delete, was opened.
        fragment.position = position
        fragment.isStartDetail = true
        fragment.isStartDelete = false
        val intent = Intent(fragment.context, OperationOfTransferDetailActivity::class.java)
        val bundle = Bundle()
        // Passes the whole order object under the key orderOfTransfer. A position outside
        // orderOfTransfers throws here.
        bundle.putParcelable("orderOfTransfer", fragment.orderOfTransfers!![position])
        intent.putExtras(bundle)
        fragment.startActivity(intent)
        // Posts false on the pool_start channel as a Boolean, after the activity has been started.
        LiveEventBus
            .get()
            .with("pool_start", Boolean::class.java)
            .post(false)
    }

    override fun onItemLongClick(view: View, position: Int) {

    }

    override fun onItemFunctionClick(view: View, position: Int) {
        fragment.onFunctionClick(view, position)
    }

    override fun onEnterEditMode() {
        // Returns early when the layout has no bulk operation panel, so the toolbar swap only runs
        // where that panel exists.
        if (fragment.requireView().findViewById<ConstraintLayout>(R.id.bulkOperationPanelContainer) == null) return

        // Hides the normal toolbar controls and the search box, and shows the title and cancel
        // button. insertNewOrderButton and selectType use !!, so they must exist in the layout.
        fragment.requireView().findViewById<ImageView>(R.id.finishButton)?.visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.insertNewOrderButton)!!.visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.moreButton)?.visibility = View.GONE
        fragment.requireView().findViewById<TextView>(R.id.selectType)!!.visibility = View.GONE
        fragment.requireView().findViewById<TextView>(R.id.titleText)?.visibility = View.VISIBLE
        fragment.requireView().findViewById<TextView>(R.id.cancelButton)?.visibility = View.VISIBLE
        fragment.requireView().findViewById<ConstraintLayout>(R.id.searchRootContainer)?.visibility = View.GONE
        fragment.isEditMode = true
        // Posted 100 ms later on the panel's own queue. Over 300 ms the panel moves from one full
        // panel height below (1f relative to self) to its resting place.
        fragment.requireView().findViewById<ConstraintLayout>(R.id.bulkOperationPanelContainer)!!
            .postDelayed({
                val enterAnim = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f
                )
                enterAnim.duration = 300
                fragment.requireView().findViewById<ConstraintLayout>(R.id.bulkOperationPanelContainer)!!.visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<ConstraintLayout>(R.id.bulkOperationPanelContainer)!!
                    .startAnimation(enterAnim)
            }, 100)
    }

    override fun onExitEditMode() {
        if (fragment.requireView().findViewById<ConstraintLayout>(R.id.bulkOperationPanelContainer) == null) return

        // Reverses onEnterEditMode. titleText becomes INVISIBLE rather than GONE, so it keeps its
        // layout space.
        fragment.requireView().findViewById<ImageView>(R.id.finishButton)?.visibility = View.VISIBLE
        fragment.requireView().findViewById<ImageView>(R.id.insertNewOrderButton)!!.visibility = View.VISIBLE
        fragment.requireView().findViewById<ImageView>(R.id.moreButton)?.visibility = View.VISIBLE
        fragment.requireView().findViewById<TextView>(R.id.selectType)!!.visibility = View.VISIBLE
        fragment.requireView().findViewById<TextView>(R.id.titleText)?.visibility = View.INVISIBLE
        fragment.requireView().findViewById<TextView>(R.id.cancelButton)?.visibility = View.GONE
        fragment.requireView().findViewById<ConstraintLayout>(R.id.searchRootContainer)?.visibility = View.VISIBLE
        fragment.isEditMode = false
        // After 100 ms, starts a 300 ms slide down by the panel's own height and sets the panel to
        // GONE.
        fragment.requireView().findViewById<ConstraintLayout>(R.id.bulkOperationPanelContainer)!!
            .postDelayed({
                val exitAnim = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f
                )
                exitAnim.duration = 300
                fragment.requireView().findViewById<ConstraintLayout>(R.id.bulkOperationPanelContainer)!!
                    .startAnimation(exitAnim)
                fragment.requireView().findViewById<ConstraintLayout>(R.id.bulkOperationPanelContainer)!!.visibility =
                    View.GONE
            }, 100)
    }

    override fun onMultipleResults(selectedPositions: MutableSet<Int>) {

    }
}
