/*
 * Stores a picked end date on the fragment and rejects it if a set start date is after it;
 * otherwise it shows the date as a zero-padded year-month-day string.
 */
package nortalix.puxiansheng.com.contract.view

import android.widget.TextView
import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.widget.Toaster
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog

class EndDateSelectedListener(owner: EndDateClickListener): DatePickerDialog.OnDateSelectedListener {
    private val fragment = owner.fragment

    override fun onDateSelected(year: Int, month: Int, day: Int, time: Long) {
        fragment.setEndDate(time)

        // A start date of 0 means it is not set, so the order check runs only when both dates
        // exist; equal timestamps pass, and a rejected pick clears the field, the text and the
        // timestamp.
        if (fragment.getStartDate() != 0L && fragment.getStartDate() > fragment.getEndDate()) {
            Toaster.show("结束日期不能小于开始日期")
            fragment.view!!.findViewById<TextView>(R.id.inputEndDeadline).text = ""
            fragment.setEndDeadline("")
            fragment.setEndDate(0L)
            return
        }
        var m = month.toString()
        var d = day.toString()
        // Single digits get a leading zero, so month 3 and day 7 become "03" and "07".
        if (month < 10) m = "0%s".format(month)
        if (day < 10) d = "0%s".format(day)
        fragment.setEndDeadline("%s-%s-%s".format(year, m, d))
        fragment.view!!.findViewById<TextView>(R.id.inputEndDeadline).text = fragment.getEndDeadline()
    }

}
