/*
 * Lists groups by title and portrait, and forwards a tap on a row to the listener registered
 * through setOnItemListenerClickListener.
 */
package co.alvinor.www.moudle.adapter

import android.net.Uri
import android.view.View
import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.moudle.user.date.GroupDetailVO

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

import io.rong.imkit.widget.AsyncImageView

/**
 * Describe :群组-群列表
 */
class GroupListAdapter : BaseQuickAdapter<GroupDetailVO, BaseViewHolder>(R.layout.item_group_list) {

    private var onItemListener: OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(item: GroupDetailVO)
    }

    override fun convert(helper: BaseViewHolder, item: GroupDetailVO) {
        val itemView = helper.itemView

        //群名称
        itemView.findViewById<TextView>(R.id.rc_group_name).text = item.groupTitle

        //群头像
        itemView.findViewById<AsyncImageView>(R.id.rc_group_portrait).setAvatar(Uri.parse(item.groupPortrait))

        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If no listener is registered the tap does nothing. The item passed is the one
                // captured when this row was last bound.
                onItemListener?.onItemClick(item)
            }

        })
    }

    fun setOnItemListenerClickListener(listener: OnItemClickListener) {
        onItemListener = listener
    }

}
