/*
 * Lets the user pick one of three map types, saved as "1", "2" or "3" in map_type of a
 * SettingMsgVO stored through SharedInfo. initView loads the stored settings, attaches one
 * listener per checkbox, then ticks the box that matches the saved value. Because the listeners
 * are already attached, that first tick also saves again and unchecks the other two boxes.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.date.SettingMsgVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import kotlinx.android.synthetic.main.activity_map_set.*

class MapSetActivity : SkinBaseActivity() {

    private lateinit var settingMsgVO: SettingMsgVO

    override fun initView(savedInstanceState: Bundle?) {
        // Any failure while reading or casting the stored entity falls back to a fresh
        // SettingMsgVO, so the screen still opens when nothing is stored.
        settingMsgVO = try {
            SharedInfo.getInstance().getEntity(SettingMsgVO::class.java) as SettingMsgVO
        } catch (e: Exception) {
            SettingMsgVO()
        }
        checkbox1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                settingMsgVO.map_type = "1"
                SharedInfo.getInstance().saveEntity(settingMsgVO)
                // Unchecking the other boxes fires their listeners with isChecked false, and those
                // listeners do nothing, so the calls do not loop back.
                checkbox2.isChecked = false
                checkbox3.isChecked = false
            }
        }
        checkbox2.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                settingMsgVO.map_type = "2"
                SharedInfo.getInstance().saveEntity(settingMsgVO)
                checkbox1.isChecked = false
                checkbox3.isChecked = false
            }
        }
        checkbox3.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                settingMsgVO.map_type = "3"
                SharedInfo.getInstance().saveEntity(settingMsgVO)
                checkbox2.isChecked = false
                checkbox1.isChecked = false
            }
        }
        try {
            // Example: a stored "3" ticks checkbox3, whose listener writes "3" again and clears
            // boxes 1 and 2. A null or unknown value falls to else, which ticks box 1 and saves
            // "1".
            when (settingMsgVO.map_type) {
                "2" -> {
                    checkbox2.isChecked = true
                }
                "3" -> {
                    checkbox3.isChecked = true
                }
                else -> {
                    checkbox1.isChecked = true
                }
            }
        } catch (e: Exception) {
            checkbox1.isChecked = true
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_map_set
    }
}
