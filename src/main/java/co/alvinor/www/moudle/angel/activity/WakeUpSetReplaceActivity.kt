/*
 * Lets the user see, pause or resume, and change their wake-up time. On start it reads the pause
 * flag from the intent and sets up the pause button. It then loads the user's settings to show the
 * current time and hide the matching preset row. Choosing a preset or custom time first asks the
 * angel view model whether a wake group exists at that time. If one does, and the user confirms,
 * the time is replaced on the server and then saved into the settings fetched at start; if not,
 * the user is offered another angel.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.data.HasWakeGroupVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.interfaces.SelectTime2CallBackInterface
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.date.SettingMsgVO
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils
import kotlinx.android.synthetic.main.activity_wake_up_set_replace.*
import org.jetbrains.anko.startActivity

class WakeUpSetReplaceActivity : SkinBaseActivity() {
    /**
     * Holds the value to send on the next pause-button press, not the shown state: initIsStop
     * flips it right after the intent is read and again after each successful toggle.
     */
    private var isStop: Int = 0
    internal val angelViewModel by lazy {
        ViewModelProvider(
            this,
            AngelViewModelFactory()
        ).get(AngelViewModel::class.java)
    }
    private val userViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    private val postUserDetailResult: MutableLiveData<BaseResponse<UserCacheInfo>> =
        MutableLiveData()
    /**
     * Filled by the settings observer. Replacing a time dereferences it with !!, so the settings
     * must have loaded before a replacement completes.
     */
    var settingMsgVO: SettingMsgVO? = null

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra gives 0, which initIsStop turns into 1 with the running display.
        isStop = try {
            intent.getIntExtra("stop", 0)
        } catch (e: Exception) {
            0
        }
        initIsStop()
        initListener()
        initViewModel()
        wakeUpTime()
    }

    private fun wakeUpTime() {
        showLoading("请稍等...")
        userViewModel.userSetting()
    }

    private fun initViewModel() {
        userViewModel.userSettingResult.observe(this) { it1 ->
            hideLoading()
            // A missing response, missing data, null parse result or parse exception all fall back
            // to a default SettingMsgVO, so the !! below cannot fail.
            settingMsgVO = if (it1 != null && it1.data != null) {
                try {
                    JsonUtils.parseObject(it1.data.settingsMsg, SettingMsgVO::class.java) ?: SettingMsgVO()
                } catch (e: Exception) {
                    SettingMsgVO()
                }
            } else {
                SettingMsgVO()
            }
            val user_custom_wake_time = settingMsgVO!!.user_custom_wake_time
            tv_wake_up_time.text = user_custom_wake_time
            // All three rows are reset first so only the current time's row is hidden; a custom
            // time such as "07:15" matches no case and leaves every row visible.
            initTimeView()
            when (user_custom_wake_time) {
                "05:00" -> {
                    ll_500.visibility = View.GONE
                }
                "05:30" -> {
                    ll_530.visibility = View.GONE
                }
                "06:00" -> {
                    ll_600.visibility = View.GONE
                }
            }
        }
        angelViewModel.suspendedWakeUpResult.observe(this) {
            hideLoading()
            it ?: return@observe
            if (it.code == 200) {
                // The display and isStop flip only on code 200.
                initIsStop()
            }
            // The event is posted for every non-null response, whatever its code.
            RxBus.getDefault().post(Event("quitWakeGroup", 9))
        }
    }

    private fun initListener() {
        tv_stop_btn.setOnClickListener {
            showLoading("请稍等...")
            // Sends the pre-flipped value, e.g. "1" while the running state is shown.
            angelViewModel.suspendedWakeUp(isStop.toString())
        }
        tv_500.setOnClickListener {
            replaceWake("05:00")
        }
        tv_530.setOnClickListener {
            replaceWake("05:30")
        }
        tv_600.setOnClickListener {
            replaceWake("06:00")
        }
        tv_custom.setOnClickListener {
            DialogUtil.showTime(this, object : SelectTime2CallBackInterface {
                override fun getSelected(hour: String?, minute: String?) {
                    replaceWake("$hour:$minute")
                }

                override fun cancel() {
                }
            })
        }
    }

    fun replaceWake(time: String) {
        // A new LiveData on each call ties each response to the time it was requested for; the
        // observer is bound to this activity's lifecycle.
        val data = MutableLiveData<BaseResponse<HasWakeGroupVO>>()
        data.observe(this) {
            it ?: return@observe
            if (it.code == 200 && it.data != null) {
                Log.e("replaceWake2", time)
                // Only "1" leads to replacing the time here; any other value offers
                // SelectAngelActivity with from=1 and the chosen time.
                if (it.data.isHaveGroup == "1") {
                    Log.e("replaceWake3", time)
                    DialogUtil.showGeneral(this, "点击更换将退出当前叫醒团\n并加入该天使名下当前新选\n时间的叫醒团，确定更换吗", object :
                        ConfirmCallBackInterface {
                        override fun confirm() {
                            Log.e("replaceWake4", time)
                            val data = MutableLiveData<BaseResponse<Any>>()
                            data.observe(this@WakeUpSetReplaceActivity) {
                                hideLoading()
                                it ?: return@observe
                                if (it.code == 200) {
                                    // Settings are saved only after the server accepts the
                                    // replacement.
                                    save(settingMsgVO!!, time)
                                }
                                Log.e("replaceWake5", time)
                            }
                            showLoading("请稍等...")
                            angelViewModel.replaceWakeUpTime(time, data)
                        }

                    })


                } else {
                    DialogUtil.showGeneral(this, "您的天使没有此时间的叫醒服\n务，是否更换天使?", object : ConfirmCallBackInterface {
                        override fun confirm() {
                            startActivity<SelectAngelActivity>(
                                "from" to 1,
                                "time" to time
                            )
                        }
                    })
                }
            }
        }
        angelViewModel.hasWakeGroup(null, time, data)

    }

    fun save(settingMsg: SettingMsgVO, time: String) {
        // Removing earlier observers stops a repeated save from also running an older callback
        // with an older time.
        userViewModel.saveUserSettingResult.removeObservers(this)
        val previousResult = userViewModel.saveUserSettingResult.value
        userViewModel.saveUserSettingResult.observe(this) {
            // LiveData hands its current value to a new observer at once; this identity check
            // skips that old response, so only the reply to this save is handled.
            if (it != null && it === previousResult) return@observe
            hideLoading()
            it ?: return@observe
            if (it.code == 200) {
                initTimeView()
                when (time) {
                    "05:00" -> {
                        ll_500.visibility = View.GONE
                    }
                    "05:30" -> {
                        ll_530.visibility = View.GONE
                    }
                    "06:00" -> {
                        ll_600.visibility = View.GONE
                    }
                }
                tv_wake_up_time.text = time
                RxBus.getDefault().post(Event("quitWakeGroup", 9))
                // The updated settings are cached locally only after the server confirms.
                SharedInfo.getInstance().saveEntity(settingMsg)
            }
        }


        showLoading("请稍等...")
        // When called from replaceWake this object is settingMsgVO itself, so it holds the new
        // time even if the save then fails.
        settingMsg.user_custom_wake_time = time
        userViewModel.saveUserSetting(settingMsg)
    }

    private fun initTimeView() {
        ll_500.visibility = View.VISIBLE
        ll_530.visibility = View.VISIBLE
        ll_600.visibility = View.VISIBLE
    }

    // Flips isStop and shows the matching pause/resume state
    private fun initIsStop() {
        // Example: an intent extra of 1 shows tv_state and the resume label and leaves isStop at
        // 0, so the next press sends "0".
        if (isStop == 1) {
            isStop = 0
            tv_state.visibility = View.VISIBLE
            tv_stop_btn.text = "恢复叫醒"
            tv_stop_btn.setBackgroundResource(R.drawable.round_light_button_theme)
        } else {
            isStop = 1
            tv_state.visibility = View.INVISIBLE
            tv_stop_btn.text = "暂停叫醒"
            tv_stop_btn.setBackgroundResource(R.drawable.round_light_button_theme_dark)

        }
    }

    override fun getLayoutId() = R.layout.activity_wake_up_set_replace
}
