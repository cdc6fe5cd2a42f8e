/*
 * Lists group managers with nickname and portrait. Only the remove icon is clickable, and tapping
 * it passes that row's FriendVO to the registered listener, which carries out whatever removal
 * means.
 */
package co.alvinor.www.moudle.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.moudle.user.date.FriendVO

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

import io.rong.imkit.widget.AsyncImageView

/**
 * Describe :群组 - 群管理员
 */
class GroupManagerAdapter : BaseQuickAdapter<FriendVO, BaseViewHolder>(R.layout.item_group_add_manager)  {
    private var mWorkOrderListener: OnWorkOrderItemClickListener? = null
    interface OnWorkOrderItemClickListener {
        fun onWorkOrderItemClick(item: FriendVO)
    }
    override fun convert(helper: BaseViewHolder, item: FriendVO) {
        val itemView = helper.itemView

        //昵称
        itemView.findViewById<TextView>(R.id.rc_user_name).text= item.userNickname

        //头像
        itemView.findViewById<AsyncImageView>(R.id.rc_user_portrait).setAvatar(Uri.parse(item.userPortrait))

        //删除
        itemView.findViewById<ImageView>(R.id.rc_remover).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The listener must be registered before the icon is tapped, because this call
                // asserts it is non-null.
                mWorkOrderListener!!.onWorkOrderItemClick(item)
            }
        })
    }

    fun setOnWorkOrderItemClickListener(listener: OnWorkOrderItemClickListener) {
        mWorkOrderListener = listener
    }
}
