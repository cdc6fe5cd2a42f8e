/*
 * Renders a group member grid where type picks the tile: positive is an add tile, negative a
 * delete tile, and zero a real member with nickname and portrait. Glide loads both drawable
 * resources and portrait values into the same image view. Taps on the action tiles call add() or
 * delete(); taps on member tiles do nothing.
 */
package co.alvinor.www.moudle.adapter

import android.view.View
import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.moudle.user.date.FriendVO

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

import io.rong.imkit.widget.AsyncImageView

/**
 * Describe :群成员信息
 */
class GroupMemberAdapter : BaseQuickAdapter<FriendVO, BaseViewHolder>(R.layout.item_check_friend)  {

    private var onAddOrDeleteListener: OnAddOrDeleteClickListener? = null
    interface OnAddOrDeleteClickListener {
        fun add()
        fun delete()
    }

    override fun convert(helper: BaseViewHolder, item: FriendVO) {
        val itemView = helper.itemView
        if (item.type > 0){
            // Names are cleared on action tiles so a recycled view does not keep a previous
            // member's name.
            itemView.findViewById<TextView>(R.id.rc_user_name).text = ""//群成员名称
            //群成员头像
            Glide.with(itemView.context)
                .load(R.drawable.profile_ic_grid_member_add)
                .into(itemView.findViewById<AsyncImageView>(R.id.rc_user_portrait))

        }else if(item.type < 0){
            itemView.findViewById<TextView>(R.id.rc_user_name).text = ""//群成员名称
            //群成员头像
            Glide.with(itemView.context)
                .load(R.drawable.profile_ic_grid_member_delete)
                .into(itemView.findViewById<AsyncImageView>(R.id.rc_user_portrait))
        }else{
            itemView.findViewById<TextView>(R.id.rc_user_name).text = item.userNickname//群成员名称
            //群成员头像
            Glide.with(itemView.context)
                .load(item.userPortrait)
                .into(itemView.findViewById<AsyncImageView>(R.id.rc_user_portrait))
        }

        helper.itemView.setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View?) {
                // Type is checked again at click time, and type 0 matches neither branch. The
                // listener must be set before an action tile is tapped, since both calls assert it
                // is non-null.
                if (item.type > 0){
                    onAddOrDeleteListener!!.add()
                }else if(item.type < 0){
                    onAddOrDeleteListener!!.delete()
                }
            }

        })
    }

    fun setAddOrDeleteListenerClickListener(listener: OnAddOrDeleteClickListener) {
        onAddOrDeleteListener = listener
    }
}
