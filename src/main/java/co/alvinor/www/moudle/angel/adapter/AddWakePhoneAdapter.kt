/*
 * Binds SearchFriendInfo rows into item_add_wake_phone, showing the phone text and a portrait
 * loaded by Glide. Taps on tv_add and on the portrait go to the single listener set through
 * setOnMyItemClickListener. Until a listener is set, taps do nothing.
 */
package co.alvinor.www.moudle.angel.adapter

import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.model.SearchFriendInfo

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.item_add_wake_phone.view.*

class AddWakePhoneAdapter : BaseQuickAdapter<SearchFriendInfo, BaseViewHolder>(R.layout.item_add_wake_phone) {

    // This is read when a tap happens, not when the row is bound, so a listener set after rows are
    // shown still gets their clicks.
    private var itemClickListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: SearchFriendInfo) {
        helper.run {
            with(itemView){
                var tv_phone = findViewById<TextView>(R.id.tv_phone)
                tv_phone.text = item.phone
                Glide.with(mContext)
                        .load(item.portraitUri)
                        .into(img_user_head)
                tv_add.setOnClickListener {
                    itemClickListener?.run { onItemClick(item) }
                }

                img_user_head.setOnClickListener {
                    itemClickListener?.run {usrHeadClick(item) }
                }
            }


        }
    }

    // 自定义一个回调接口来实现Click事件
    interface OnItemClickListener {
        fun onItemClick(item: SearchFriendInfo)
        fun usrHeadClick(item: SearchFriendInfo)
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }
}
