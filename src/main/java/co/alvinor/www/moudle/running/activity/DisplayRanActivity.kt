/*
 * Lets the user pick one visibility range from five rows and returns it to the caller. Each row
 * click clears every checkbox through clearSelect, checks its own icon and stores a code in
 * select. The header's right button then sends that code back as the Float extra "scope" with
 * RESULT_OK and closes the screen, or shows a toast while nothing is picked.
 */
package co.alvinor.www.moudle.running.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity

import kotlinx.android.synthetic.main.activity_display_ran.*

import org.jetbrains.anko.toast

/**跑圈设置公开范围
 * */
class DisplayRanActivity : SkinBaseActivity() {

    //* 0.未选中 11.5km可见 10.10km可见 9.20km可见 6.100km可见 12.同城可见
    private var select = 0f

    override fun getLayoutId(): Int {
        return R.layout.activity_display_ran
    }

    override fun initView(savedInstanceState: Bundle?) {
        initListener()
    }

    private fun initListener() {
        header.setRightClick {
            if (select == 0f) {
                toast("请选择范围")
            } else {
                val intent = Intent()
                intent.putExtra("scope", select)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        // Example: tapping this row after the 20km row changes select from 9f to 11f and leaves
        // only img_5km checked.
        ll_5km.setOnClickListener {
            clearSelect()
            img_5km.setImageResource(R.drawable.skin_ic_check_box)
            select = 11f
        }
        ll_10km.setOnClickListener {
            clearSelect()
            img_10km.setImageResource(R.drawable.skin_ic_check_box)
            select = 10f
        }
        ll_20km.setOnClickListener {
            clearSelect()
            img_20km.setImageResource(R.drawable.skin_ic_check_box)
            select = 9f
        }
        ll_100km.setOnClickListener {
            clearSelect()
            img_100km.setImageResource(R.drawable.skin_ic_check_box)
            select = 6f
        }
        ll_city.setOnClickListener {
            clearSelect()
            img_city.setImageResource(R.drawable.skin_ic_check_box)
            select = 12f
        }
    }

    /**
     * Resets all five checkbox icons, so only the row clicked next ends up checked.
     */
    private fun clearSelect() {
        img_5km.setImageResource(R.drawable.icon_uncheck)
        img_10km.setImageResource(R.drawable.icon_uncheck)
        img_20km.setImageResource(R.drawable.icon_uncheck)
        img_100km.setImageResource(R.drawable.icon_uncheck)
        img_city.setImageResource(R.drawable.icon_uncheck)
    }
}
