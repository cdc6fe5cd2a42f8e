/*
 * Lets the user choose when to be woken: one of three fixed times, a custom time range, or all
 * day. The checkbox listeners keep these choices mutually exclusive and enable the next button
 * only while one is checked. On click, the choice becomes either a list of wake times or a
 * start/end pair. That value is cached and sent through the view model. A 200 response stores the
 * returned angel status, broadcasts an event, opens the detail screen and closes this one.
 */
package co.alvinor.www.moudle.angel.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.CheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.SelectTimeCallBackInterface
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import kotlinx.android.synthetic.main.activity_angel_set.*
import org.jetbrains.anko.startActivity

class AngelSetActivity : SkinBaseActivity(){
    private val userCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }
    private val angelViewModel by lazy {
        ViewModelProvider(this,
            AngelViewModelFactory()
        ).get(AngelViewModel::class.java)
    }
    override fun getLayoutId() = R.layout.activity_angel_set

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        initListener()
    }

    private fun initListener() {
        initCheckBox(checkBox_1)
        initCheckBox(checkBox_2)
        initCheckBox(checkBox_3)
        initScope()
        btnNext.setOnClickListener {
            applyAngel()
        }
    }

    private fun applyAngel() {
        val wakeTimes = arrayListOf<String>()
        var startTime = ""
        var endTime = ""

        // Precedence is all day, then range, then fixed times, and among fixed times checkBox_3
        // beats 2 and 2 beats 1. All day sends "00:00" to "24:00" with an empty wake-time list,
        // and a range also leaves the list empty.
        if (checkBox_5.isChecked){
            startTime = "00:00"
            endTime = "24:00"
        }else if (checkBox_4.isChecked){
            // Range text such as "06:00-22:30" splits into start "06:00" and end "22:30". A single
            // time without a dash, shown when both picked ends match, leaves start and end empty.
            if (checkBox_4.text.toString().trim().contains("-")){
                val timeList = checkBox_4.text.toString().trim().split("-")
                startTime = timeList[0]
                endTime = timeList[1]
            }
        } else {
            if (checkBox_3.isChecked){
                wakeTimes.add("06:00")
            }else if (checkBox_2.isChecked){
                wakeTimes.add("05:30")
            } else if (checkBox_1.isChecked){
                wakeTimes.add("05:00")
            }
        }
        userCacheInfo.wakeTime = wakeTimes
        userCacheInfo.wakeStartTime = startTime
        userCacheInfo.wakeEndTime = endTime
        // The choice is cached before the request, so it stays stored even when the response is
        // not 200.
        SharedInfo.getInstance().saveEntity(userCacheInfo)

        // Any earlier observer is replaced on each click. hideLoading runs for any response,
        // including null.
        angelViewModel.applyAngelResult.removeObservers(this)
        angelViewModel.applyAngelResult.observe(this, Observer{ response ->
            hideLoading()
            if (response == null) return@Observer
            if (response.code == 200){
                // The status arrives as a string and is stored as an int, and the choice is
                // written again together with it.
                userCacheInfo.isAngel = Integer.parseInt(response.data.isAngel!!)
                userCacheInfo.wakeTime = wakeTimes
                userCacheInfo.wakeStartTime = startTime
                userCacheInfo.wakeEndTime = endTime
                SharedInfo.getInstance().saveEntity(userCacheInfo)
                // Lets subscribers on the bus listening for "isAngel" react to the new status.
                RxBus.getDefault().post(Event<Any>("isAngel", 9))
                startActivity<AngelDetailActivity>("userId" to userCacheInfo.id)
                finish()
            }
        })
        // The observer is attached before the request starts, so the result cannot be missed.
        showLoading("请稍等...")
        angelViewModel.applyAngel(wakeTimes, startTime, endTime)
    }



    private fun initScope() {
        checkBox_4.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                clearCheckBox()
                checkBox_5.isChecked = false
                DialogUtil.showStartEndTime(this,object : SelectTimeCallBackInterface{
                    override fun getSelected(
                        startTimeStr: String,
                        startTimeStrEnd: String,
                        endTimeStr: String,
                        endTimeStrEnd: String
                    ) {
                        // Orders the two picked times so the earlier comes first, comparing hours
                        // and then minutes. For example, start 22:30 and end 06:00 give 22 > 6, so
                        // the text is "06:00-22:30". Identical times show one time with no dash.
                        if (Integer.parseInt(startTimeStr) > Integer.parseInt(endTimeStr)){
                            checkBox_4.text = "$endTimeStr:$endTimeStrEnd-$startTimeStr:$startTimeStrEnd"
                        }else if(Integer.parseInt(startTimeStr) == Integer.parseInt(endTimeStr)) {
                            if (Integer.parseInt(startTimeStrEnd) > Integer.parseInt(endTimeStrEnd)) {
                                checkBox_4.text =
                                        "$endTimeStr:$endTimeStrEnd-$startTimeStr:$startTimeStrEnd"
                            } else if (Integer.parseInt(startTimeStrEnd) == Integer.parseInt(endTimeStrEnd)) {
                                checkBox_4.text =
                                        "$startTimeStr:$startTimeStrEnd"
                            } else {
                                checkBox_4.text =
                                        "$startTimeStr:$startTimeStrEnd-$endTimeStr:$endTimeStrEnd"
                            }
                        }else {
                            checkBox_4.text = "$startTimeStr:$startTimeStrEnd-$endTimeStr:$endTimeStrEnd"
                        }
                    }

                    override fun cancel() {
                        // Unchecking here fires this listener again with false, which clears the
                        // text and refreshes the button.
                        checkBox_4.text = null
                        checkBox_4.isChecked = false
                    }

                })
            }else{
                // Unchecking the range, including when another option is picked, drops the
                // displayed range so applyAngel cannot read a stale one.
                checkBox_4.text = null
            }
            resetBtnState()
        }
        checkBox_5.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                clearCheckBox()
                checkBox_4.isChecked = false
                // Unchecking the range above triggers its own listener first, and the box is then
                // set checked again.
                checkBox_5.isChecked = true
            }
            resetBtnState()
        }
    }

    /**
     * Each unchecked box fires its listener, which only refreshes the button state.
     */
    fun clearCheckBox(){
        checkBox_1.isChecked = false
        checkBox_2.isChecked = false
        checkBox_3.isChecked = false
    }

    private fun initCheckBox(checkBox : CheckBox){
        // Checking a fixed time turns off the range and all-day options. Unchecking one (as
        // clearCheckBox does when the range is picked) leaves them alone.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                checkBox_4.isChecked = false
                checkBox_5.isChecked = false
            }
            resetBtnState()
        }
    }

    fun resetBtnState(){
        // Enabled exactly when at least one of the five options is checked.
        btnNext.isEnabled = checkBox_1.isChecked || checkBox_2.isChecked || checkBox_3.isChecked || checkBox_4.isChecked || checkBox_5.isChecked
    }
}
