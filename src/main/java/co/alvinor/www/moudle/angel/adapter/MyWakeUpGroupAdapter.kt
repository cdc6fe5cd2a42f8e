/*
 * Binds each WakeUpGroupVO to item_wake_up_group by showing its awgWakeTime, and passes a tap on
 * the whole row to the listener stored by setOnMyItemClickListener; the listener is read when the
 * tap happens, so one set after binding still gets taps.
 */
package co.alvinor.www.moudle.angel.adapter

import android.widget.TextView
import co.alvinor.www.R
import co.alvinor.www.moudle.angel.data.WakeUpGroupVO
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

//我的唤醒组adapter
class MyWakeUpGroupAdapter : BaseQuickAdapter<WakeUpGroupVO, BaseViewHolder>(R.layout.item_wake_up_group) {


    private var itemClickListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: WakeUpGroupVO) {
        val itemView = helper.itemView

        itemView.findViewById<TextView>(R.id.tv_time).text = item.awgWakeTime

        itemView.setOnClickListener {
            itemClickListener?.onItemClick(item)
        }


    }

    interface OnItemClickListener {
        fun onItemClick(item: WakeUpGroupVO)
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener

    }
}
