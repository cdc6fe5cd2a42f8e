/*
 * Lets the user pick a wake-up time from three fixed slots or as a custom start–end range,
 * restyling each box on change and enabling btnNext while any choice is checked. Fixed slots and
 * the custom range exclude each other: checking a fixed slot unchecks checkBox_4, and checking
 * checkBox_4 clears the fixed slots before opening a range dialog. The dialog callbacks either
 * write the range into tv_time4 with the earlier time first, or uncheck checkBox_4 on cancel.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.SelectTimeCallBackInterface
import co.alvinor.www.moudle.utils.DialogUtil
import kotlinx.android.synthetic.main.activity_open_wake_up_set.*
import org.jetbrains.anko.textColor

/**
 * Name: OpenWakeUpSetActivity_叫醒团开团时间
 */

class OpenWakeUpSetActivity : SkinBaseActivity() {
    var time:String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_open_wake_up_set
    }

    override fun initView(savedInstanceState: Bundle?) {
        header.setTitleText("选择叫醒团时间")
        btnNext.text = "创建"
        btnNext.setOnClickListener {

        }
        initCheckBox(checkBox_1, tv_time1)
        initCheckBox(checkBox_2, tv_time2)
        initCheckBox(checkBox_3, tv_time3)
        initScope()
    }

    /**
     * Each assignment that changes a box fires its listener from initCheckBox, which repaints it
     * in the unchecked style and re-runs resetBtnState.
     */
    internal fun clearCheckBox() {
        checkBox_1.isChecked = false
        checkBox_2.isChecked = false
        checkBox_3.isChecked = false
    }


    /**
     * Styles one fixed time slot. Checking a fixed slot also unchecks the custom range, so
     * fixed and custom choices are never kept checked together.
     */
    private fun initCheckBox(checkBox: CheckBox, textView: TextView) {
        checkBox.setOnCheckedChangeListener { view, isCheck ->
            if (isCheck) {
                textView.textColor = ContextCompat.getColor(this, R.color.white)
                checkBox.setBackgroundResource(R.drawable.round_light_button_theme_dark)
            } else {
                textView.textColor = ContextCompat.getColor(this, R.color.skinColorAccentText)
                checkBox.setBackgroundResource(R.drawable.round_button_write_gray)
            }
            if (isCheck) {
                // This only changes anything if the range box was checked, and its own listener
                // then clears tv_time4 and restores the gray style.
                checkBox_4.isChecked = false
            }
            resetBtnState()
        }
    }


    private fun initScope() {
        checkBox_4.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                // The fixed slots are cleared before the dialog opens, and their listeners see
                // false, so they do not touch checkBox_4 again.
                clearCheckBox()
                DialogUtil.showStartEndTime(this,object :SelectTimeCallBackInterface{
                    override fun cancel() {
                        tv_time4.text = null
                        tv_time4.textColor = ContextCompat.getColor(this@OpenWakeUpSetActivity, R.color.skinColorAccentText)
                        checkBox_4.setBackgroundResource(R.drawable.round_button_write_gray)
                        // Unchecking here fires this same listener's else branch, which also
                        // re-runs resetBtnState.
                        checkBox_4.isChecked = false
                    }

                    override fun getSelected(startHour: String, startMinute: String, endHour: String, endMinute: String) {
                        tv_time4.textColor = ContextCompat.getColor(this@OpenWakeUpSetActivity, R.color.white)
                        checkBox_4.setBackgroundResource(R.drawable.round_light_button_theme_dark)
                        // Because checkBox_4 was checked before the dialog opened, this normally
                        // fires no listener and does not reopen the dialog.
                        checkBox_4.isChecked = true
                        //较早的时间显示在前
                        if(startHour.toInt()>endHour.toInt()){
                            // For example, a start of 9:30 and an end of 8:15 give 9 > 8, so the
                            // text is 8:15-9:30.
                            tv_time4.text = "$endHour:$endMinute-$startHour:$startMinute"
                        }
                        //小时相同时比较分钟
                        else if(startHour.toInt() == endHour.toInt() ){
                            // For example, a start of 7:45 and an end of 7:10 compare 45 > 10 and
                            // show 7:10-7:45, while equal times fall to the start-first branch.
                            if(startMinute.toInt()>endMinute.toInt()){
                                tv_time4.text = "$endHour:$endMinute-$startHour:$startMinute"
                            }else{
                                tv_time4.text = "$startHour:$startMinute-$endHour:$endMinute"
                            }
                        }else{
                            tv_time4.text = "$startHour:$startMinute-$endHour:$endMinute"
                        }

                    }
                })
            } else {
                // This runs when a fixed slot is checked or the dialog is cancelled, as well as on
                // a direct tap.
                tv_time4.text = null
                tv_time4.textColor = ContextCompat.getColor(this, R.color.skinColorAccentText)
                checkBox_4.setBackgroundResource(R.drawable.round_button_write_gray)
                checkBox_4.isChecked = false
            }
            resetBtnState()
        }
    }


    internal fun resetBtnState() {
        // The button is enabled when at least one box is checked, and several fixed slots can be
        // checked at once because they do not clear one another.
        btnNext.isEnabled = checkBox_1.isChecked || checkBox_2.isChecked || checkBox_3.isChecked || checkBox_4.isChecked
    }
}
