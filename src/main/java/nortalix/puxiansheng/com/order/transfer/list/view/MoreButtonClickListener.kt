/*
 * Shows a dropdown popup under the fragment's moreButton on each click. Every touch inside the
 * popup is intercepted. A touch that lands on bulkOperationButton switches the orders adapter into
 * edit mode. The popup then closes.
 */
package nortalix.puxiansheng.com.order.transfer.list.view

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import nortalix.puxiansheng.com.R

class MoreButtonClickListener(private val fragment: OperationOfTransferFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val moreView = LayoutInflater.from(fragment.context).inflate(R.layout.order_list_fragment_popup_more, null,false)
        val popupWindow = PopupWindow(moreView,
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.setTouchInterceptor(object :View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val touchedButton = v.findViewById<View>(R.id.bulkOperationButton)
                if (touchedButton != null){
                    v.performClick()
                    if (isTouchPointInView(touchedButton, event.x.toInt(), event.y.toInt())) {
                        fragment.ordersOfTransferAdapter!!.setEditMode(true)
                    }
                }
                // Dismisses the popup on every intercepted touch event, hit or miss. Returning
                // false leaves the event unconsumed, so normal dispatch continues.
                popupWindow.dismiss()
                return false
            }
        })
        // Anchors the popup below moreButton, shifted 80 pixels to the right.
        popupWindow.showAsDropDown(fragment.requireView().findViewById<ImageView>(R.id.moreButton), 80, 0)
    }

    /**
     * Builds bounds from the view's getLocationOnScreen corner plus its measured width and height,
     * then tests the offset point against them. A null view yields false.
     */
    private fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        if (view != null) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val view_left = location[0]
            val view_top = location[1]
            val view_right =
                view_left + view.measuredWidth
            val view_bottom =
                view_top + view.measuredHeight
            val parentRect = Rect(view_left, view_top, view_right, view_bottom)
            return parentRect.contains(x + location[0], y + location[1])
        }
        return false
    }
}
