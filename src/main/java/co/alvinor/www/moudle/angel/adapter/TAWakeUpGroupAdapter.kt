/*
 * Shows each plain string in the row's content text and passes that same string to the listener
 * when the row is tapped. The listener is read at tap time, so nothing is reported while none is
 * set.
 */
package co.alvinor.www.moudle.angel.adapter

import android.widget.TextView
import co.alvinor.www.R
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

//发起唤醒选择唤醒组adapter
class TAWakeUpGroupAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ta_wake_up_group) {


    private var itemClickListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: String) {
        val itemView = helper.itemView


        itemView.findViewById<TextView>(R.id.tv_content).text = item


        itemView.setOnClickListener {
            itemClickListener?.onItemClick(item)
        }


    }

    interface OnItemClickListener {
        fun onItemClick(item: String)
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener

    }
}
