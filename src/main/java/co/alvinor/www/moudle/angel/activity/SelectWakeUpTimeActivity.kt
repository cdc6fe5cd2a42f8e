/*
 * Lets the user pick a wake-up time, either one of three preset boxes or a custom time chosen in a
 * dialog, then pushes that choice to the server and moves on. On 下一步 the current settings are
 * fetched, parsed into a SettingMsgVO, given the chosen time, stored locally and saved back. Only
 * after a 200 from that save does SelectAngelActivity open, carrying the time. The checkbox
 * listeners keep the choices mutually exclusive, and resetBtnState enables 下一步 only while one box
 * is checked.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.SelectTime2CallBackInterface
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.date.SettingMsgVO
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.syvara.core.utils.JsonUtils

import kotlinx.android.synthetic.main.activity_select_wake_up_time.*

import org.jetbrains.anko.startActivity

/**选择起床时间*/
class SelectWakeUpTimeActivity : SkinBaseActivity() {
    /**
     * Filled on each 下一步 tap before any request starts, so both observers and the extra passed to
     * SelectAngelActivity read the same value.
     */
    var time: String? = null
    private val userViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.activity_select_wake_up_time

    override fun initView(savedInstanceState: Bundle?) {
        header.setTitleText("选择需要叫醒的时间")
        btnNext.text = "下一步"
        btnNext.setOnClickListener {
            // The custom box is tested first; its text comes from the dialog as "hour:minute", for
            // example "07:15".
            if (checkBox_4.isChecked) {
                time = tv_time4.textTrim()
            } else {
                // The presets are appended in box order; because the listeners keep only one
                // checked, checking checkBox_2 yields exactly "05:30".
                val sb = StringBuilder()
                if (checkBox_1.isChecked) {
                    sb.append("05:00")
                }
                if (checkBox_2.isChecked) {
                    sb.append("05:30")
                }
                if (checkBox_3.isChecked) {
                    sb.append("06:00")
                }
                time = sb.toString()
            }
            //获取设置
            var settingRequested = false
            // Old observers are removed so repeated taps do not stack several observers that would
            // each save again.
            userViewModel.userSettingResult.removeObservers(this)
            userViewModel.userSettingResult.observe(this, Observer {
                // On an active screen LiveData hands a new observer its last value at once; the
                // flag is still false then, so a stale result from an earlier tap is skipped.
                if (!settingRequested) return@Observer
                hideLoading()
                // A failed fetch (no answer or another code) saves nothing, so the user's other
                // settings on the server stay; a tap on 下一步 asks again.
                if (it == null || it.code != 200) return@Observer
                // With no data, or with settingsMsg that parses to null or throws, a blank
                // SettingMsgVO is used and carries only the wake time.
                var settingMsgVO: SettingMsgVO = if (it?.data == null) {
                    SettingMsgVO()
                } else {
                    try {
                        JsonUtils.parseObject(it.data.settingsMsg, SettingMsgVO::class.java) ?: SettingMsgVO()
                    } catch (e: Exception) {
                        SettingMsgVO()
                    }
                }
                // time was assigned earlier in this same click, so the !! cannot fail here.
                settingMsgVO.user_custom_wake_time = time!!
                // The local copy is written before the server save and stays even if that save
                // fails.
                SharedInfo.getInstance().saveEntity(settingMsgVO)
                save(settingMsgVO)
            })
            showLoading("请稍等...")
            settingRequested = true
            userViewModel.userSetting()
        }

        initScope()
    }

    /**更新设置*/
    private fun save(settingMsgVO: SettingMsgVO) {
        // The same guard as settingRequested ignores a save result replayed on registration.
        var requested = false
        userViewModel.saveUserSettingResult.removeObservers(this)
        userViewModel.saveUserSettingResult.observe(this, Observer {
            if (it == null || !requested) return@Observer
            // Any other code does nothing, and the loading dialog was already hidden by the fetch
            // observer.
            if (it.code == 200) {
                startActivity<SelectAngelActivity>("from" to 1, "time" to time)
            }
        })
        requested = true
        userViewModel.saveUserSetting(settingMsgVO)
    }

    private fun initScope() {
        //单选控制
        checkBox_1.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Unchecking the other boxes fires their own listeners, which restyle them and
                // recompute the button.
                checkBox_2.isChecked = false
                checkBox_3.isChecked = false
                tv_time1.setTextColor(ContextCompat.getColor(this, R.color.white))
                checkBox_1.setBackgroundResource(R.drawable.round_light_button_theme_dark)
            } else {
                tv_time1.setTextColor(ContextCompat.getColor(this, R.color.skinColorAccentText))
                checkBox_1.setBackgroundResource(R.drawable.round_button_write_gray)
            }
            // Any preset change unchecks the custom box; if it was checked, its listener clears
            // tv_time4.
            checkBox_4.isChecked = false
            resetBtnState()
        }
        checkBox_2.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                checkBox_1.isChecked = false
                checkBox_3.isChecked = false
                tv_time2.setTextColor(ContextCompat.getColor(this, R.color.white))
                checkBox_2.setBackgroundResource(R.drawable.round_light_button_theme_dark)
            } else {
                tv_time2.setTextColor(ContextCompat.getColor(this, R.color.skinColorAccentText))
                checkBox_2.setBackgroundResource(R.drawable.round_button_write_gray)
            }
            checkBox_4.isChecked = false
            resetBtnState()
        }
        checkBox_3.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                checkBox_2.isChecked = false
                checkBox_1.isChecked = false
                tv_time3.setTextColor(ContextCompat.getColor(this, R.color.white))
                checkBox_3.setBackgroundResource(R.drawable.round_light_button_theme_dark)
            } else {
                tv_time3.setTextColor(ContextCompat.getColor(this, R.color.skinColorAccentText))
                checkBox_3.setBackgroundResource(R.drawable.round_button_write_gray)
            }
            checkBox_4.isChecked = false
            resetBtnState()
        }
        // Set by the dialog callback so that its own programmatic check of checkBox_4 skips this
        // listener once instead of reopening the dialog.
        var select = false
        checkBox_4.setOnCheckedChangeListener { buttonView, isChecked ->
            if (select) {
                select = false
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                checkBox_1.isChecked = false
                checkBox_2.isChecked = false
                checkBox_3.isChecked = false
                // By the time the dialog answers the box is usually still checked, so select
                // becomes false and the repeat check fires nothing. If the box was cleared
                // meanwhile, select becomes true and the re-check returns early.
                DialogUtil.showTime(this, object : SelectTime2CallBackInterface {
                    override fun getSelected(hour: String?, minute: String?) {
                        tv_time4.setTextColor(ContextCompat.getColor(this@SelectWakeUpTimeActivity, R.color.white))
                        checkBox_4.setBackgroundResource(R.drawable.round_light_button_theme_dark)
                        select = !checkBox_4.isChecked
                        checkBox_4.isChecked = true
                        tv_time4.text = "$hour:$minute"
                        resetBtnState()
                    }

                    // Unchecking here fires this listener's else branch, which applies the same
                    // reset.
                    override fun cancel() {
                        tv_time4.text = null
                        tv_time4.setTextColor(ContextCompat.getColor(this@SelectWakeUpTimeActivity, R.color.skinColorAccentText))
                        checkBox_4.setBackgroundResource(R.drawable.round_button_write_gray)
                        checkBox_4.isChecked = false
                        resetBtnState()
                    }

                })
            } else {
                tv_time4.text = null
                tv_time4.setTextColor(ContextCompat.getColor(this, R.color.skinColorAccentText))
                checkBox_4.setBackgroundResource(R.drawable.round_button_write_gray)
                // The box is already false here, so this assignment fires no further callback.
                checkBox_4.isChecked = false
            }
            resetBtnState()
        }
    }

    private fun resetBtnState() {
        // Recomputed after every change, so 下一步 stays disabled while no time is chosen.
        btnNext.isEnabled = checkBox_1.isChecked || checkBox_2.isChecked || checkBox_3.isChecked || checkBox_4.isChecked
    }


}
