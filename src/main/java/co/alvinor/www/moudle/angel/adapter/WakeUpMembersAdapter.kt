/*
 * Binds CallWakeUpVO rows to a portrait and nickname. The portrait loads through Glide with the
 * shared options, so a failed load shows the app logo instead. Taps reach the listener only for
 * items whose userId is non-empty.
 */
package co.alvinor.www.moudle.angel.adapter

import android.widget.TextView
import co.alvinor.www.R
import co.alvinor.www.moudle.angel.data.CallWakeUpVO
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

//发起唤醒选择人员adapter
class WakeUpMembersAdapter : BaseQuickAdapter<CallWakeUpVO, BaseViewHolder>(R.layout.item_head_name) {

    private var userId: String? = null

    /**
     * This field is public and mutable. convert applies whatever options it holds at bind time, so
     * a replacement affects only rows bound afterwards.
     */
    var options: RequestOptions = RequestOptions()
        .error(R.drawable.seal_app_logo)
    private var itemClickListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: CallWakeUpVO) {
        val itemView = helper.itemView


        val glide = Glide.with(mContext)
        glide.load(item.portrait).apply(options).into(itemView.findViewById<CircleImageView>(R.id.img_user_head))

        itemView.findViewById<TextView>(R.id.tv_content).text = item.nickname


        itemView.setOnClickListener {
            // A null userId and an empty userId both make the tap a no-op, so the listener only
            // ever receives items with a usable id.
            if(item.userId != null){
                if (item.userId!!.isNotEmpty()) {
                                   itemClickListener?.onItemClick(item)
                }
            }
        }


    }

    interface OnItemClickListener {
        fun onItemClick(item: CallWakeUpVO)
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener

    }
}
