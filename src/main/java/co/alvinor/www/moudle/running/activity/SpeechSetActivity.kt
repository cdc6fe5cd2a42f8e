/*
 * Shows and edits the running voice-prompt settings, all held in one SettingMsgVO that initView
 * loads from SharedInfo and initListener then wires to the controls. Each checkbox and dialog
 * callback changes that shared object and at once saves the whole entity back through SharedInfo,
 * so every change is stored on its own. Checkbox states are restored before their listeners are
 * attached, so filling the screen saves nothing. The voice toggle also shows or hides the
 * voice-type row.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.BannerCallBackInterface
import co.alvinor.www.moudle.interfaces.DialogThreeCallBackInterface
import co.alvinor.www.moudle.user.date.SettingMsgVO
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import kotlinx.android.synthetic.main.activity_speech_set.*

class SpeechSetActivity : SkinBaseActivity() {
    // Index into strings of the current broadcast frequency. It stays 2 when the saved value
    // matches no label, so the dialog then preselects "1公里".
    private var selectItem = 2
    private lateinit var settingMsgVO: SettingMsgVO

    // The labels are also the stored values: the chosen label itself is saved as
    // broadcast_frequency. Renaming a label means values saved earlier no longer match, and
    // selectItem falls back to 2.
    private val strings = arrayListOf("无", "0.5公里", "1公里", "1.5公里", "2公里", "2.5公里")

    override fun getLayoutId(): Int {
        return R.layout.activity_speech_set
    }

    override fun initView(savedInstanceState: Bundle?) {
        // If reading or casting the saved entity throws, a default SettingMsgVO is used instead.
        // It is saved only once the user changes a setting.
        try {
            settingMsgVO = SharedInfo.getInstance().getEntity(SettingMsgVO::class.java) as SettingMsgVO
        } catch (e: Exception) {
            settingMsgVO = SettingMsgVO()
        }
        initListener()

        if (settingMsgVO.is_open_voice == 1) {
            ll_speech_set.visibility = View.VISIBLE
        } else {
            ll_speech_set.visibility = View.GONE
        }

        // Only sound_type 1 shows the male voice; any other value shows the female voice.
        if (settingMsgVO.sound_type == 1) {
            speech_type.text = "普通话男声"
        } else {
            speech_type.text = "普通话女声"
        }
    }

    private fun initListener() {
        ll_speech_set.setOnClickListener {
            // Option one sets sound_type to 1 and option two sets it to 2, which matches the check
            // in initView. Option three leaves the settings unchanged.
            DialogUtil.showSpeechSet(this@SpeechSetActivity, object : DialogThreeCallBackInterface {
                override fun one() {
                    settingMsgVO.sound_type = 1
                    speech_type.text = "普通话男声"
                    SharedInfo.getInstance().saveEntity(settingMsgVO)
                    Toast.makeText(this@SpeechSetActivity, "语音提示已设置为男声", Toast.LENGTH_SHORT).show()
                }

                override fun two() {
                    settingMsgVO.sound_type = 2
                    speech_type.text = "普通话女声"
                    SharedInfo.getInstance().saveEntity(settingMsgVO)
                    Toast.makeText(this@SpeechSetActivity, "语音提示已设置为女声", Toast.LENGTH_SHORT).show()
                }

                override fun three() {
                }

            })
        }


        Log.e("is_open_voice", settingMsgVO.is_open_voice.toString())
        // This is set before the listener is attached, so restoring the saved state does not run
        // the listener and save again.
        cb_voice.isChecked = settingMsgVO.is_open_voice == 1
        cb_voice.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                settingMsgVO.is_open_voice = 1
                ll_speech_set.visibility = View.VISIBLE
            } else {
                settingMsgVO.is_open_voice = 0
                ll_speech_set.visibility = View.GONE
            }
            SharedInfo.getInstance().saveEntity(settingMsgVO)

        }




        // There is no break, but the labels are unique, so at most one index matches.
        for ((index, value) in strings.withIndex()) {
            if (value == settingMsgVO.broadcast_frequency) {
                selectItem = index
            }
        }

        ll_frequency.setOnClickListener {
            DialogUtil.showDistance(this@SpeechSetActivity, strings, selectItem, object : BannerCallBackInterface {
                // i is used directly as an index into strings. The index is kept so that reopening
                // the dialog preselects the last choice.
                override fun itemClick(i: Int) {
                    selectItem = i
                    settingMsgVO.broadcast_frequency = strings[i]
                    SharedInfo.getInstance().saveEntity(settingMsgVO)
                }
            })
        }

        // This flag is stored as the string "1" or "0", while the other switches use the integers
        // 1 and 0.
        cb_open_sport_partner.isChecked = settingMsgVO.is_open_sport_partner == "1"
        cb_open_sport_partner.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                settingMsgVO.is_open_sport_partner = "1"
            } else {
                settingMsgVO.is_open_sport_partner = "0"
            }
            SharedInfo.getInstance().saveEntity(settingMsgVO)
        }

        // The remaining switches follow the same pattern: restore the saved state, then attach a
        // listener that writes 1 or 0 and saves.
        cb_set_target_achieved.isChecked = settingMsgVO.is_set_target_achieved == 1
        cb_set_target_achieved.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                settingMsgVO.is_set_target_achieved = 1
            } else {
                settingMsgVO.is_set_target_achieved = 0
            }
            SharedInfo.getInstance().saveEntity(settingMsgVO)
        }

        cb_warm_up_exercise.isChecked = settingMsgVO.is_warm_up_exercise == 1
        cb_warm_up_exercise.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                settingMsgVO.is_warm_up_exercise = 1
            } else {
                settingMsgVO.is_warm_up_exercise = 0
            }
            SharedInfo.getInstance().saveEntity(settingMsgVO)
        }

        cb_sport_after_stretching.isChecked = settingMsgVO.is_sport_after_stretching == 1
        cb_sport_after_stretching.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                settingMsgVO.is_sport_after_stretching = 1
            } else {
                settingMsgVO.is_sport_after_stretching = 0
            }
            SharedInfo.getInstance().saveEntity(settingMsgVO)
        }

    }


}
