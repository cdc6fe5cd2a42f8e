/*
 * Shows a row of selectable distance buttons for WayLineVO items, and a full bind highlights the
 * item whose check flag is set. A tap lights the tapped button at once and sends payload updates
 * to every other row. The payload branch of onBindViewHolder turns those rows to the unselected
 * background, and the tapped position then goes to the listener.
 */
package co.alvinor.www.moudle.running.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.running.date.WayLineVO
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

class WayDistanceTypeAdapter : BaseQuickAdapter<WayLineVO, BaseViewHolder> (R.layout.item_select_btn2)  {

    /**
     * A non-empty payload skips convert entirely, so only the background changes and the text and
     * click handler stay as last bound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads)
        }else{
            // Partial update: reset the item to the unselected background
            holder.getView<TextView>(R.id.tv_type)
                    .setBackgroundResource(R.drawable.round_button_theme_dark_d10)

        }
    }


    override fun convert(helper: BaseViewHolder, item: WayLineVO) {
        val view = helper.itemView

        if (item.check) view.findViewById<TextView>(R.id.tv_type)
            .setBackgroundResource(R.drawable.round_button_light_theme_d10)
        else view.findViewById<TextView>(R.id.tv_type)
            .setBackgroundResource(R.drawable.round_button_theme_dark_d10)

        view.findViewById<TextView>(R.id.tv_type).text = item.string

        view.setOnClickListener {
            // With three items and a tap on index 1, index 1 is lit directly, while indexes 0 and
            // 2 get notifyItemChanged(index, 0) and are reset through the payload path.
            data.withIndex().forEach {
                if (helper.layoutPosition == it.index){
                    view.findViewById<TextView>(R.id.tv_type)
                            .setBackgroundResource(R.drawable.round_button_light_theme_d10)
                }else notifyItemChanged(it.index ,0)
            }
            itemClickListener?.onItemClick(helper.layoutPosition)
        }
    }

    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) = run { this.itemClickListener = listener }


}
