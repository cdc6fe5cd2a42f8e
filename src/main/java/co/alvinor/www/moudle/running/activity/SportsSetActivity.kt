/*
 * Shows the running-settings screen. It asks UserViewModel for the user's settings, turns the
 * returned settingsMsg JSON into a SettingMsgVO and stores it in SharedInfo, and only then wires
 * the switches and links. Each switch writes 1 or 0 into that shared object and stores it locally
 * at once, with no network call. Leaving by the header's back button or the Back key uploads
 * whatever SharedInfo holds, and the screen closes only when saveUserSettingResult answers. The
 * map and speech screens opened from here also work through SharedInfo, which onRestart reads
 * back.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.date.SettingMsgVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import com.syvara.core.utils.JsonUtils
import kotlinx.android.synthetic.main.activity_sports_set.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 运动设置界面
 */
class SportsSetActivity : SkinBaseActivity() {

    // ----------------------------------------------------- can be edit
    private val userViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
    }
    /**
     * Assigned in the userSettingResult observer and read back in onRestart; initListener and the
     * toggles read it, so they must not run before that observer fires.
     */
    private lateinit var settingMsgVO: SettingMsgVO
    // ----------------------------------------------------- view init
    override fun initView(savedInstanceState: Bundle?) {
        // The request goes out from here, and listeners are attached only when its answer arrives,
        // so the switches do nothing before that.
        initViewModel()
    }

    private fun initListener() {
        // save() does not finish the screen itself; it closes when the upload result reaches the
        // observer in initViewModel.
        header.setLeftClick {  save() }
        ll_run_permissions.setOnClickListener { AnkoInternals.internalStartActivity(this, RunPermissionsActivity::class.java, arrayOf()) }
        ll_map_set.setOnClickListener { AnkoInternals.internalStartActivity(this, MapSetActivity::class.java, arrayOf()) }
        ll_speech_set.setOnClickListener { AnkoInternals.internalStartActivity(this, SpeechSetActivity::class.java, arrayOf()) }

        //悬浮窗
        cb_suspended.isChecked = settingMsgVO.is_share_position == 1
        cb_suspended.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                settingMsgVO.is_share_position = 1
            } else {
                settingMsgVO.is_share_position = 0
            }
            // Only the local copy changes here; the server sees it when save() runs on leaving.
            SharedInfo.getInstance().saveEntity(settingMsgVO)
        }
        //是否自动暂停
        cb_auto_pause.isChecked = settingMsgVO.is_auto_pause == 1
        cb_auto_pause.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                settingMsgVO.is_auto_pause = 1
            } else {
                settingMsgVO.is_auto_pause = 0
            }
            SharedInfo.getInstance().saveEntity(settingMsgVO)
        }
        //是否长亮屏幕
        cb_long_bright_screen.isChecked = settingMsgVO.is_long_bright_screen == 1
        cb_long_bright_screen.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                settingMsgVO.is_long_bright_screen = 1
            } else {
                settingMsgVO.is_long_bright_screen = 0
            }
            SharedInfo.getInstance().saveEntity(settingMsgVO)
        }
        //是否自动锁定
        cb_auto_lock_screen.isChecked = settingMsgVO.is_auto_lock_screen == 1
        cb_auto_lock_screen.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                settingMsgVO.is_auto_lock_screen = 1
            } else {
                settingMsgVO.is_auto_lock_screen = 0
            }
            SharedInfo.getInstance().saveEntity(settingMsgVO)
        }
    }

    private fun initViewModel() {
        // Any saveUserSettingResult value, including null, closes the screen.
        userViewModel.saveUserSettingResult.observe(this, Observer {
            finish()
        })
        userViewModel.userSettingResult.observe(this, Observer { response ->
            hideLoading()
            // A missing response, missing data, null parse result or parse error all fall back to
            // a default SettingMsgVO, so the screen still opens with default values.
            settingMsgVO = if (response != null && response.data != null) {
                try {
                    JsonUtils.parseObject(response.data.settingsMsg, SettingMsgVO::class.java) ?: SettingMsgVO()
                }catch (e: Exception){
                    SettingMsgVO()
                }
            } else {
                SettingMsgVO()
            }
            // Stored before initListener, so save() has an entity to send even if no switch is
            // touched.
            SharedInfo.getInstance().saveEntity(settingMsgVO)
            initListener()
        })
        showLoading("请稍等...")
        userViewModel.userSetting()
    }
    private fun save() {
        // Reads SharedInfo rather than settingMsgVO, so changes written by the sub-screens are
        // uploaded too.
        val data = SharedInfo.getInstance().getEntity(SettingMsgVO::class.java)
        userViewModel.saveUserSetting(data)
    }
    override fun getLayoutId(): Int = R.layout.activity_sports_set

    // Takes back what the map type and speech screens saved, so the next switch keeps their choices.
    override fun onRestart() {
        super.onRestart()
        if (::settingMsgVO.isInitialized) settingMsgVO = SharedInfo.getInstance().getEntity(SettingMsgVO::class.java) ?: settingMsgVO
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
       // Back starts the upload and returns false without calling super; closing waits for
       // saveUserSettingResult.
       return if (keyCode == KeyEvent.KEYCODE_BACK) {
           save()
           false
        }else{
           super.onKeyDown(keyCode, event)
        }
    }
}
