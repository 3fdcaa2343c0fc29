/*
 * Stores a picked start date on the fragment and rejects it if a set end date is before it;
 * otherwise it shows the date as a zero-padded year-month-day string.
 */
package nortalix.puxiansheng.com.contract.view

import android.widget.TextView
import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.widget.Toaster
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog

class StartDateSelectedListener(owner: StartDateClickListener): DatePickerDialog.OnDateSelectedListener {
    private val fragment = owner.fragment

    override fun onDateSelected(year: Int, month: Int, day: Int, time: Long) {
        fragment.setStartDate(time)

        // An end date of 0 means it is not set, so ordering is checked only when both dates exist;
        // equal timestamps pass, and a rejected pick clears the field, the text and the timestamp.
        if (fragment.getEndDate() != 0L && fragment.getStartDate() > fragment.getEndDate()) {
            Toaster.show("开始日期不能大于结束日期")
            fragment.view!!.findViewById<TextView>(R.id.inputStartDeadline).text = ""
            fragment.setStartDeadline("")
            fragment.setStartDate(0)
            return
        }
        var m = month.toString()
        var d = day.toString()
        // Month 3 and day 7 become "03" and "07"; values of 10 or more stay as they are.
        if (month < 10) m = "0%s".format(month)
        if (day < 10) d = "0%s".format(day)
        fragment.setStartDeadline("%s-%s-%s".format(year, m, d))
        fragment.view!!.findViewById<TextView>(R.id.inputStartDeadline).text = fragment.getStartDeadline()
    }

}
