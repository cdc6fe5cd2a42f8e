/*
 * Shows MemberInfo rows in the item_check_friend layout with each member's name and avatar.
 * Tapping a row passes that member to the listener registered through
 * setOnDeleteListenerClickListener, and nothing happens until one is set.
 */
package co.alvinor.www.moudle.adapter

import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.moudle.user.date.MemberInfo

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

import io.rong.imkit.widget.AsyncImageView

class CheckAdapter : BaseQuickAdapter<MemberInfo, BaseViewHolder>(R.layout.item_check_friend) {

    private var onDeleteListener : OnDeleteClickListener? = null

    override fun convert(helper: BaseViewHolder, item: MemberInfo) {
        helper.itemView.apply {
            findViewById<TextView>(R.id.rc_user_name).text = item.userInfo.name
            findViewById<AsyncImageView>(R.id.rc_user_portrait).setAvatar(item.userInfo.portraitUri)
        }
        // The whole row triggers onDelete, passing the member captured when the row was bound.
        helper.itemView.setOnClickListener {
            onDeleteListener?.onDelete(item)
        }


    }

    fun setOnDeleteListenerClickListener(listener: OnDeleteClickListener) {
        this.onDeleteListener = listener
    }

    interface OnDeleteClickListener {
        fun onDelete(item: MemberInfo)
    }
}
