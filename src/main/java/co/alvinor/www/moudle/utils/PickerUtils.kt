/*
 * Opens a DatePicker on the given activity, limited to the last hundred years up to today. It
 * preselects the same day twenty years back and writes the picked date into the given TextView as
 * year-month-day. The current year, month and day are read from the device clock in the default
 * time zone. They are parsed to numbers to set the picker's range and selection.
 */
package co.alvinor.www.moudle.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.qqtheme.framework.picker.DatePicker

import co.alvinor.www.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object PickerUtils {
    @SuppressLint("SimpleDateFormat")
    fun selectDate(activity: Activity,textView: TextView){
        //当前时间long
        val currentTime = Calendar.getInstance().timeInMillis
        //当前时间date类型
        val date = Date(currentTime)
        //按照给定的模式进行格式化时间
        val formatYear = SimpleDateFormat("yyyy")
        val formatMonth = SimpleDateFormat("MM")
        val formatDay = SimpleDateFormat("dd")

        // The parts are kept as strings and converted with toInt, so a month of "05" becomes 5.
        val nowYear:String = formatYear.format(date)
        val nowMonth:String  = formatMonth.format(date)
        val nowDay:String  = formatDay.format(date)

        val picker = DatePicker(activity)
        // For a current year Y, month 5 and day 7, the range runs from January 1 of Y−100 to day 7
        // of month 5 in Y.
        picker.setRangeStart(nowYear.toInt()-100, 1, 1)
        picker.setRangeEnd(nowYear.toInt(), nowMonth.toInt(), nowDay.toInt())
        // In the same example the picker opens on day 7 of month 5 in Y−20.
        picker.setSelectedItem(nowYear.toInt()-20, nowMonth.toInt(), nowDay.toInt())
        // Every colour on the picker comes from R.color.colorAccent.
        picker.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.colorAccent))
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        picker.setDividerColor(ContextCompat.getColor(activity, R.color.colorAccent))
        picker.setLabelTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // The strings the picker passes back are joined with dashes as they are, with no
                // reformatting here.
                textView.text = "$year-$month-$day"
            }
        })
        picker.show()
    }
}
