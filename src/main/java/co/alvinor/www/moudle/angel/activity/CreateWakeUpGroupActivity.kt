/*
 * Lets the user pick one wake-up time, either from three preset slots or a custom time chosen in a
 * dialog, and then asks the view model to create a wake-up group for it. The four check boxes act
 * as one choice: each listener unchecks the others, restyles its own label and background, and
 * then updates whether the next button is enabled. The next button takes the label text of the
 * first checked box, shows a loading message and calls createWakeUp. The observer on
 * createWakeUpResult dismisses the loading message, then either opens the group settings screen or
 * shows a tip. initView wires the click handler first, then the observer, then the check
 * listeners.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.SelectTime2CallBackInterface
import co.alvinor.www.moudle.utils.DialogUtil

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event

import kotlinx.android.synthetic.main.activity_create_wake_up_group.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class CreateWakeUpGroupActivity : SkinBaseActivity() {
    /**
     * Lazy, so the view model is built from its factory on first use, while this activity is the
     * owner.
     */
    private val angelViewModel: AngelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory()).get(AngelViewModel::class.java)
    }

    /**
     * Label text of the chosen slot; null means no box was checked at the last click.
     */
    private var time: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_create_wake_up_group
    }

    override fun initView(savedInstanceState: Bundle?) {
        btnNext.setOnClickListener {

            // Boxes are tested in order 1 to 4 and the first checked one wins.
            if (checkBox_1.isChecked) {
                // 默认开放时段被选中
                time = tv_time1.textTrim()

            } else if (checkBox_2.isChecked) {
                // 默认开放时段被选中
                time = tv_time2.textTrim()

            } else if (checkBox_3.isChecked) {
                // 默认开放时段被选中
                time = tv_time3.textTrim()

            } else if (checkBox_4.isChecked) {
                // 自定义时间被选中
                time = tv_time4.textTrim()

            } else {
                time = null
            }

            // Stops both when no box is checked and when the checked box's label trims to empty,
            // for example a custom box whose time text was cleared.
            if (time.isNullOrEmpty()){
                Toast.makeText(this@CreateWakeUpGroupActivity,"选择时间",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            showLoading("请稍等...")

            // The non-null assertion holds because the empty check above returned early for null.
            angelViewModel.createWakeUp(time!!)


        }

        initViewModel()

        initScope()

    }

    private fun initViewModel() {
        angelViewModel.createWakeUpResult.observe(this, Observer {
            // Runs for every result, whatever its code, so the loading message from the click is
            // always dismissed.
            hideLoading()
            it?.let {
                if (it.code == 200) {

                    RxBus.getDefault().post(Event("WakeUpActivity", 9))

                    // Opens the settings screen with from set to 1 and the new group id, then
                    // finish closes this screen.
                    startActivity<MyWakeUpGroupSetActivity>("from" to 1, "id" to it.data.groupId)

                    finish()
                } else if (it.code == 4001) {
                    DialogUtil.showTips(this, "您已有该时间的叫醒团，请选择其他时间", "知道了")
                }
            }
        })
    }

    private fun initScope() {

        // Unchecking boxes 2 and 3 here fires their own listeners with false, which turns them
        // gray.
        checkBox_1.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // 默认开放时段被选中
                checkBox_2.isChecked = false

                checkBox_3.isChecked = false

                tv_time1.textColor = ContextCompat.getColor(this, R.color.white)
                checkBox_1.setBackgroundResource(R.drawable.round_light_button_theme_dark)


            } else {
                tv_time1.textColor = ContextCompat.getColor(this, R.color.skinColorAccentText)
                checkBox_1.setBackgroundResource(R.drawable.round_button_write_gray)


            }
            // Runs on both check and uncheck, so any change to box 1 clears a custom choice; that
            // fires box 4's listener only if it was checked.
            checkBox_4.isChecked = false
            resetBtnState()

        }

        checkBox_2.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // 默认开放时段被选中
                checkBox_1.isChecked = false

                checkBox_3.isChecked = false

                tv_time2.textColor = ContextCompat.getColor(this, R.color.white)
                checkBox_2.setBackgroundResource(R.drawable.round_light_button_theme_dark)


            } else {
                tv_time2.textColor = ContextCompat.getColor(this, R.color.skinColorAccentText)
                checkBox_2.setBackgroundResource(R.drawable.round_button_write_gray)


            }
            checkBox_4.isChecked = false
            resetBtnState()
        }

        checkBox_3.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // 默认开放时段被选中
                checkBox_2.isChecked = false

                checkBox_1.isChecked = false

                tv_time3.textColor = ContextCompat.getColor(this, R.color.white)
                checkBox_3.setBackgroundResource(R.drawable.round_light_button_theme_dark)


            } else {
                tv_time3.textColor = ContextCompat.getColor(this, R.color.skinColorAccentText)
                checkBox_3.setBackgroundResource(R.drawable.round_button_write_gray)


            }
            checkBox_4.isChecked = false
            resetBtnState()
        }

        // 由时间选择回调勾选时，跳过一次监听处理
        var select = false
        // The time dialog opens each time the user checks this box.
        checkBox_4.setOnCheckedChangeListener { buttonView, isChecked ->
            if (select) {
                select = false
                return@setOnCheckedChangeListener
            }
            if (isChecked) {

                checkBox_1.isChecked = false
                checkBox_2.isChecked = false
                checkBox_3.isChecked = false

                DialogUtil.showTime(this, object : SelectTime2CallBackInterface {
                    override fun getSelected(hour: String?, minute: String?) {

                        tv_time4.textColor = ContextCompat.getColor(this@CreateWakeUpGroupActivity, R.color.white)
                        // Raised only when the check will change state, so the listener run it triggers is skipped.
                        select = !checkBox_4.isChecked
                        checkBox_4.isChecked = true

                        checkBox_4.setBackgroundResource(R.drawable.round_light_button_theme_dark)

                        // For example, hour "07" and minute "30" give "07:30".
                        tv_time4.text = hour + ":" + minute
                        resetBtnState()

                    }

                    // Unchecking box 4 here fires this listener again with false, which repeats
                    // the gray reset in the else branch.
                    override fun cancel() {
                        tv_time4.text = null
                        tv_time4.textColor = ContextCompat.getColor(this@CreateWakeUpGroupActivity, R.color.skinColorAccentText)

                        checkBox_4.setBackgroundResource(R.drawable.round_button_write_gray)
                        checkBox_4.isChecked = false
                        resetBtnState()
                    }

                })


            } else {
                tv_time4.text = null
                tv_time4.textColor = ContextCompat.getColor(this, R.color.skinColorAccentText)

                checkBox_4.setBackgroundResource(R.drawable.round_button_write_gray)
                // The box is already unchecked at this point, so this assignment changes no state
                // and fires no further listener call.
                checkBox_4.isChecked = false
            }
            resetBtnState()
        }
    }

    /**
     * Looks only at the check states, not the label text, so the button can be enabled while the
     * custom dialog is still open; the click handler's empty check covers that case.
     */
    fun resetBtnState() {
        btnNext.isEnabled = checkBox_1.isChecked || checkBox_2.isChecked || checkBox_3.isChecked || checkBox_4.isChecked
    }

}
