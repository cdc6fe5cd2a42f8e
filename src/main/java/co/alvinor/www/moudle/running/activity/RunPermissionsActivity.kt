/*
 * Shows a guide of screenshots and instructions that asks the runner to grant overlay,
 * battery-optimization, auto-start and background permissions, chosen by device vendor. initView
 * builds a horizontal image list from a vendor-specific set of drawables, adjusts the standby
 * instruction text for two vendors, then calls refreshPermissions. refreshPermissions reads the
 * current grant state through PermissionsUtil and restyles each status button. onResume calls it
 * again, so coming back from a system settings screen shows the updated state.
 */
package co.alvinor.www.moudle.running.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.utils.PermissionsUtil
import co.alvinor.www.moudle.utils.ServiceManagerUtils
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.activity_run_permissions.*

class RunPermissionsActivity : SkinBaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        //记录已进入过权限说明页
        SharedInfo.getInstance().saveValue("tipPermissions",true)
        val manager = LinearLayoutManager(this)
        // Horizontal so the guide screenshots page sideways one after another.
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = manager

        val data = arrayListOf<Int>()
        // Only the first matching branch runs, and isHuawei is checked before isMeizu. That gives
        // 2, 4 or 3 images for the two named vendors and all other devices.
        when{
            ServiceManagerUtils.isHuawei() -> {
                data.add(R.drawable.permissions_huawei1)
                data.add(R.drawable.permissions_huawei2)
            }
            ServiceManagerUtils.isMeizu() -> {
                data.add(R.drawable.permissions_meizu1)
                data.add(R.drawable.permissions_meizu2)
                data.add(R.drawable.permissions_meizu3)
                data.add(R.drawable.permissions_meizu4)
            }
            else -> {
                data.add(R.drawable.permissions1)
                data.add(R.drawable.permissions2)
                data.add(R.drawable.permissions3)
            }
        }

        recyclerView.adapter = object :BaseQuickAdapter<Int,BaseViewHolder>(R.layout.item_permisions,data){
            // Each item is a drawable resource id that is put straight into the row's ImageView.
            // The !! means a null holder or item throws rather than leaving a blank row.
            override fun convert(helper: BaseViewHolder?, item: Int?) {
                val img = helper!!.getView<ImageView>(R.id.img)
                img.setImageResource(item!!)
            }
        }

        when{
            // This when has no else branch, so on other devices both text views keep whatever text
            // the layout gives them.
            ServiceManagerUtils.isMeizu() -> {
                tv_standby.text = "待机运行权限"
                tv_standby2.text = "在跑步过程中需要启用GPS记录跑步轨迹，需要开启后台允许。[电量管理]-[耗电详情]-[黎明脚步]-[待机运行权限]-[允许后台运行]，以便我们更准确的记录跑步轨迹。"
            }
            ServiceManagerUtils.isHuawei() -> {
                tv_standby.text = "关闭自动管理"
                tv_standby2.text = "在跑步过程中需要启用GPS记录跑步轨迹，需要关闭省电措施。在[应用启动管理]-[黎明脚步]关闭自动管理，开启[允许自启动]和[允许后台活动]。"
            }
        }

        refreshPermissions()
    }

    /**
     * @desc 刷新权限状态
     */
    private fun refreshPermissions() {

        // The overlay and battery checks only run on API 23 and above. Below that, both buttons
        // keep their layout styling and get no click listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Granted state shows plain text on a white background. Otherwise the view becomes a
            // themed button labelled as a link to settings.
            if (PermissionsUtil.isSuspensionPermissions(this)) {
                tv_suspension.text = "已允许"
                tv_suspension.setTextColor(ContextCompat.getColor(this, R.color.skinTextColorMiddle))
                tv_suspension.background = ContextCompat.getDrawable(this, R.color.white)
            } else {
                tv_suspension.text = "去设置"
                tv_suspension.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_suspension.background = ContextCompat.getDrawable(this, R.drawable.round_button_theme_light)
            }
            tv_suspension.setOnClickListener {
                // The grant is checked again at click time, so tapping an already granted row does
                // nothing. Otherwise the overlay settings screen opens for this app's package URI.
                if (!PermissionsUtil.isSuspensionPermissions(this)) {
                    startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
                }
            }


            if (PermissionsUtil.isIgnoringBatteryOptimizations(this)) {
                tv_battery.text = "已允许"
                tv_battery.setTextColor(ContextCompat.getColor(this, R.color.skinTextColorMiddle))
                tv_battery.background = ContextCompat.getDrawable(this, R.color.white)
            } else {
                tv_battery.text = "去设置"
                tv_battery.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_battery.background = ContextCompat.getDrawable(this, R.drawable.round_button_theme_light)
            }
            tv_battery.setOnClickListener {
                // The same re-check applies here; the request itself is delegated to
                // PermissionsUtil.
                if (!PermissionsUtil.isIgnoringBatteryOptimizations(this)) {
                    PermissionsUtil.requestIgnoreBatteryOptimizations(this)
                }
            }

        }

        // Both this row and the background-service row open the same screen through
        // ServiceManagerUtils.goSetting. Neither shows a grant state.
        tv_power_consumption.setOnClickListener {
            ServiceManagerUtils.goSetting(this)
        }

        tv_back_service.setOnClickListener {
            ServiceManagerUtils.goSetting(this)
        }
    }


    override fun onResume() {
        // Refreshes before super.onResume, so a permission changed in system settings is shown as
        // soon as the user returns.
        refreshPermissions()
        super.onResume()
    }

    override fun getLayoutId(): Int = R.layout.activity_run_permissions
}
