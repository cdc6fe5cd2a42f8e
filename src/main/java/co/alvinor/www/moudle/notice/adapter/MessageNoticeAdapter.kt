/*
 * Binds each message notice row to its name and a count badge, and forwards row clicks to the
 * listener set with setOnMyItemClickListener.
 */
package co.alvinor.www.moudle.notice.adapter

import android.view.View
import android.widget.TextView
import co.alvinor.www.R
import co.alvinor.www.moudle.notice.data.MessageNoticeVO
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

class MessageNoticeAdapter constructor() : BaseQuickAdapter<MessageNoticeVO, BaseViewHolder>(R.layout.item_notice_message) {

    private var itemClickListener: OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(item: MessageNoticeVO)
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: MessageNoticeVO?) {
        val itemView=helper!!.itemView
        itemView.findViewById<TextView>(R.id.tv_name).text=item!!.name
        // number must be non-null. A value of 0 or less hides the badge with GONE, so it takes no
        // space, while for example 3 shows the prefix followed by 3.
        if(item.number!!>0){
            itemView.findViewById<TextView>(R.id.tv_number).visibility=View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_number).text="新增+ "+item.number
        }else{
            itemView.findViewById<TextView>(R.id.tv_number).visibility=View.GONE
        }
        itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Forced with !!, so a listener must be set before any row is clicked.
                itemClickListener!!.onItemClick(item)

            }
        })
    }
}
