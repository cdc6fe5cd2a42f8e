/*
 * Shows a row of selectable type buttons whose background reflects each item's check flag. A click
 * reports the clicked layout position to the listener and gives the clicked button the selected
 * background directly. It then requests a partial refresh with a payload for every other row.
 * onBindViewHolder treats any non-empty payload as that reset and only sets the unselected
 * background, skipping convert. The check flags themselves are never changed here.
 */
package co.alvinor.www.moudle.running.adapter

import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.moudle.running.date.WayLineVO

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.item_select_btn.view.*

class WayLineTypeAdapter : BaseQuickAdapter<WayLineVO, BaseViewHolder>(R.layout.item_select_btn) {

    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind through convert.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            /*仅刷新状态背景*/
            holder.getView<TextView>(R.id.tv_type).setBackgroundResource(R.drawable.round_button_theme_dark_d10)
        }
    }

    override fun convert(helper: BaseViewHolder, item: WayLineVO) {
        val view = helper.itemView
        if (item.check) {
            view.tv_type.setBackgroundResource(R.drawable.round_button_light_theme_d10)
        } else {
            view.tv_type.setBackgroundResource(R.drawable.round_button_theme_dark_d10)
        }
        view.tv_type.text = item.string
        view.setOnClickListener {
            this.itemClickListener?.onItemClick(helper.layoutPosition)
            // 除当前选中外全部重置。。
            for ((i, _) in data.withIndex()) {
                if (helper.layoutPosition == i) {
                    view.tv_type.setBackgroundResource(R.drawable.round_button_light_theme_d10)
                } else {
                    // The payload 0 sends the bind down the background-only path above.
                    notifyItemChanged(i, 0)
                }
            }
        }
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }
}
