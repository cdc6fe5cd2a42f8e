/*
 * Screen for viewing and editing the user's angel wake-up settings. Three checkboxes stand for the
 * fixed times 05:00, 05:30 and 06:00, checkBox_4 for a custom start-end range and checkBox_5 for
 * the whole day. initView loads the angel detail, fills the boxes from it, and only then attaches
 * the listeners through initListener. Leaving by the back image or the back key calls backSave,
 * which sends the chosen state, copies it into the cached user info and finishes. Tapping
 * ll_apply_wake_up fetches the user settings and opens the next screen based on the stored custom
 * wake time.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle
import android.view.KeyEvent
import android.widget.CheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.SelectTimeCallBackInterface
import co.alvinor.www.moudle.interfaces.WarmUpCallBackInterface
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.date.SettingMsgVO
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import com.syvara.core.utils.JsonUtils
import kotlinx.android.synthetic.main.activity_wake_up_set.*
import org.jetbrains.anko.startActivity

class WakeUpSetActivity : SkinBaseActivity(){
    private val angelViewModel: AngelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory()).get(AngelViewModel::class.java)
    }

    internal val userViewModel: UserViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    /**
     * 获取用户信息缓存
     */
    private val userCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    /**
     * Turned true at the end of initListener; the suspended and stay-asleep listeners show their
     * dialogs only while it is true.
     */
    var isInit = false

    /**
     * Set only by a tap on ll_apply_wake_up, so a value already held by userSettingResult when the
     * observer is attached does not navigate on its own.
     */
    private var isSettingRequested = false

    override fun getLayoutId(): Int = R.layout.activity_wake_up_set

    override fun initView(savedInstanceState: Bundle?) {
        // 获取天使
        angelDetail()
    }

    /**
     * 获取天使
     */
    private fun angelDetail() {
        // 添加数据流观察者
        angelViewModel.angelDetailResult.observe(this, Observer { result ->
            // 关闭加载框
            hideLoading()

            result?.let {
                // 处理结果

                if (it.data != null) {

                    val item = it.data!!

                    try {
                        // Only "1" means wake-ups are accepted, so null or any other value checks
                        // the stay-asleep box.
                        checkbox_all_no.isChecked = (item.isAcceptWake != "1")
                    }catch (e:Exception){
                        checkbox_all_no.isChecked = false
                    }

                    try {
                        checkbox_suspended.isChecked = (item.isStopWake == "1")
                    }catch (e:Exception){
                        checkbox_suspended.isChecked = false
                    }

                    try {
                        // "00:00" to "24:00" counts as the whole day; any other pair of non-empty
                        // times becomes the range box with a label such as "07:00-09:30", the same
                        // "start-end" form backSave later splits.
                        if(item.wakeStartTime == "00:00" && item.wakeEndTime == "24:00"){
                            checkBox_5.isChecked = true
                        }else if(item.wakeStartTime != null && item.wakeEndTime != null && item.wakeStartTime!!.isNotEmpty() && item.wakeEndTime!!.isNotEmpty()){
                            checkBox_4.isChecked = true
                            checkBox_4.text = item.wakeStartTime + "-" + item.wakeEndTime
                        }
                    }catch (e:Exception){
                        checkBox_5.isChecked = false
                        checkBox_4.isChecked = false
                    }

                    // Fixed times are applied only when neither range box is checked; values other
                    // than the three known times are ignored.
                    if(!checkBox_5.isChecked && !checkBox_4.isChecked && item.wakeTime?.isNotEmpty() == true){
                        for(time in item.wakeTime!!){
                            if(time == "05:00"){
                                checkBox_1.isChecked = true
                            }

                            if(time == "05:30"){
                                checkBox_2.isChecked = true
                            }

                            if(time == "06:00"){
                                checkBox_3.isChecked = true
                            }
                        }
                    }

                    // Listeners are attached after the initial states are set, so the programmatic
                    // changes above open no dialogs and clear no boxes.
                    initListener()
                }

            }
        })

        // 显示加载框
        showLoading("请稍等...")
        angelViewModel.angelDetail(userCacheInfo.selfAngelId)
    }

    private fun initListener() {
        // 返回
        img_back.setOnClickListener {
            backSave()
        }

        // 设置提醒时间
        initCheckBox(checkBox_1)
        initCheckBox(checkBox_2)
        initCheckBox(checkBox_3)

        // 设置范围
        initScope()

        //小暂停清醒
        checkbox_suspended.setOnCheckedChangeListener { _, b ->
            if(b && isInit) {
                // The left button undoes the check; the right button keeps it.
                DialogUtil.showSuspended(this, object : WarmUpCallBackInterface {
                    override fun leftClick() {
                        checkbox_suspended.isChecked = false
                    }

                    override fun rightClick() {

                    }
                })
            }
        }

        // 保持沉睡
        checkbox_all_no.setOnCheckedChangeListener { _, b ->
            if(b && isInit) {
                DialogUtil.showAllNo(this, object : WarmUpCallBackInterface {
                    override fun leftClick() {
                        checkbox_all_no.isChecked = false
                    }

                    override fun rightClick() {

                    }
                })
            }
        }

        userViewModel.userSettingResult.observe(this, Observer { result ->
                if (!isSettingRequested) return@Observer
                isSettingRequested = false
                hideLoading()

                result.let {
                    // 处理结果

                    var userCustomWakeTime:String? = null

                    try {

                        // Any failure while reading or parsing settingsMsg leaves
                        // userCustomWakeTime null, which leads to SelectWakeUpTimeActivity.
                        val settingsMsg = it.data.settingsMsg
                        val settings = JsonUtils.parseObject(settingsMsg, SettingMsgVO::class.java)

                        userCustomWakeTime = settings.user_custom_wake_time

                    }catch (e:Exception){

                    }

                    if(userCustomWakeTime == null || userCustomWakeTime.isEmpty()){

                        startActivity<SelectWakeUpTimeActivity>()

                    }else{

                        // With a stored custom wake time, the next screen gets "from" = 1 and that
                        // time string.
                        startActivity<SelectAngelActivity>("from" to 1, "time" to userCustomWakeTime)

                    }

                }
        })

        ll_apply_wake_up.setOnClickListener {
            isSettingRequested = true
            showLoading("请稍等...")
            userViewModel.userSetting()

        }

        isInit = true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            backSave()
            // For the back key super.onKeyDown is skipped; the screen is closed by finish() once
            // backSave's edit result arrives.
            return false
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun backSave() {
        // Exactly one mode is filled: whole day sets both ends, a range sets them from the label,
        // otherwise the list gets the checked fixed times in order 05:00, 05:30, 06:00.
        var wakeTime: ArrayList<String> = arrayListOf()
        var wakeStartTime: String? = null
        var wakeEndTime: String? = null

        if(checkBox_5.isChecked){
            wakeStartTime = "00:00"
            wakeEndTime = "24:00"
        }else if(checkBox_4.isChecked){
            // Splits the label at "-", e.g. "07:00-09:30" gives "07:00" and "09:30".
            val time = checkBox_4.textTrim().split("-")
            wakeStartTime = time[0]
            wakeEndTime = time[1]
        }else{
            if(checkBox_1.isChecked){
                wakeTime.add("05:00")
            }

            if(checkBox_2.isChecked){
                wakeTime.add("05:30")
            }

            if(checkBox_3.isChecked){
                wakeTime.add("06:00")
            }
        }

        // On the edit result the cache is made to match what was sent, with isAcceptWake the
        // inverse of the stay-asleep box, then saved before the screen finishes.
        angelViewModel.editAngelResult.observe(this, Observer {

            userCacheInfo.wakeTime = wakeTime
            userCacheInfo.wakeStartTime = wakeStartTime
            userCacheInfo.wakeEndTime = wakeEndTime

            if (checkbox_all_no.isChecked) {
                userCacheInfo.isAcceptWake = 0
            } else {
                userCacheInfo.isAcceptWake = 1
            }

            if (checkbox_suspended.isChecked) {
                userCacheInfo.isStopWake = 1
            } else {
                userCacheInfo.isStopWake = 0
            }

            SharedInfo.getInstance().saveEntity(userCacheInfo)

            finish()
        })
        angelViewModel.editAngel(
            wakeTime,
            wakeStartTime,
            wakeEndTime,
            checkbox_all_no.isChecked,
            checkbox_suspended.isChecked
        )
    }

    // 初始化选择范围
    private fun initScope() {
        // 设置范围
        checkBox_4.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // 清楚之前的设置
                clearCheckBox()

                checkBox_5.isChecked = false
                DialogUtil.showStartEndTime(this, object : SelectTimeCallBackInterface {
                    override fun getSelected(
                        startHour: String,
                        startMin: String,
                        endHour: String,
                        endMin: String
                    ) {
                        // The label always puts the earlier time first, comparing hours and then
                        // minutes. For example, start 22:15 and end 06:30 give "06:30-22:15", and
                        // start 08:40 and end 08:10 give "08:10-08:40".
                        if (startHour.toInt() > endHour.toInt()) {
                            checkBox_4.text = endHour + ":" + endMin + "-" + startHour + ":" + startMin
                        }else if(startHour.toInt() == endHour.toInt()){
                            if(startMin.toInt() > endMin.toInt()){
                                checkBox_4.text = endHour + ":" + endMin + "-" + startHour + ":" + startMin
                            }else if(startMin.toInt() == endMin.toInt()){
                                checkBox_4.text = startHour + ":" + startMin + "-" + endHour + ":" + endMin
                            }else{
                                checkBox_4.text = startHour + ":" + startMin + "-" + endHour + ":" + endMin
                            }
                        } else {
                            checkBox_4.text = startHour + ":" + startMin + "-" + endHour + ":" + endMin
                        }
                    }

                    // Cancelling clears the label and unchecks the box, which re-enters this
                    // listener's else branch.
                    override fun cancel() {
                        checkBox_4.text = null
                        checkBox_4.isChecked = false
                    }

                })

            } else {
                // Unchecking the range, whether by the user or by another box's listener, always
                // drops its label, so backSave never reads an old range.
                checkBox_4.text = null
            }
        }

        // Whole day excludes both the fixed times and the range; unchecking checkBox_4 here runs
        // its listener and clears its label.
        checkBox_5.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // 清楚之前的设置
                clearCheckBox()
                checkBox_4.isChecked = false
            }

        }
    }

    // 清楚之前的设置
    internal fun clearCheckBox() {
        // Each uncheck runs that box's listener. It is called only after checkBox_4 or checkBox_5
        // is already checked, so isAllNo is false and no tip appears.
        checkBox_1.isChecked = false
        checkBox_2.isChecked = false
        checkBox_3.isChecked = false
    }

    private fun initCheckBox(checkBox: CheckBox) {
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // 清楚之前的设置
                checkBox_4.isChecked = false
                checkBox_5.isChecked = false
            }

            if (!isChecked) {
                // 判断是否全是false
                if (isAllNo()) {
                    // Only a tip is shown; the box stays unchecked, so all five boxes can end up
                    // off.
                    DialogUtil.showTips(this, "不能偷懒哦~作为一名黎明天使至少要接受一个叫醒时间", "知道了")
                }
            }
        }
    }

    // 判断是否全是false
    private fun isAllNo(): Boolean {
        // True only when none of the five wake-time boxes is checked; the two wake-status boxes
        // are not counted.
        return !checkBox_1.isChecked && !checkBox_2.isChecked && !checkBox_3.isChecked && !checkBox_4.isChecked && !checkBox_5.isChecked
    }

}
