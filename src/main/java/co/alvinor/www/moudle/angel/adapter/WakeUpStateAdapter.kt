/*
 * Renders CallWakeLogVO entries with a portrait, a display name and whether the wake call
 * connected. The name uses a non-empty nickname and otherwise falls back to wakePhone. The state
 * label and its colour depend only on whether dawnIsWake equals the string "1". The listener
 * interface takes CallWakeUpVO, and convert registers no click handlers, so a stored listener
 * receives no callbacks from these rows.
 */
package co.alvinor.www.moudle.angel.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import co.alvinor.www.R
import co.alvinor.www.moudle.angel.data.CallWakeLogVO
import co.alvinor.www.moudle.angel.data.CallWakeUpVO
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

//唤醒状态Adapter
class WakeUpStateAdapter : BaseQuickAdapter<CallWakeLogVO, BaseViewHolder>(R.layout.item_wake_up_state) {

    var options: RequestOptions = RequestOptions()
        .error(R.drawable.seal_app_logo)
    private var itemClickListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: CallWakeLogVO) {
        val itemView = helper.itemView


        val glide = Glide.with(mContext)
        glide.load(item.portrait).apply(options).into(itemView.findViewById<CircleImageView>(R.id.img_user_head))

        // A null nickname and an empty nickname both fall back to wakePhone. For example, an entry
        // with an empty nickname and a phone number set shows the phone number.
        if (item.nickname != null) {
            if (item.nickname!!.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_phone).text = item.nickname
            } else {
                itemView.findViewById<TextView>(R.id.tv_phone).text = item.wakePhone
            }
        } else {
            itemView.findViewById<TextView>(R.id.tv_phone).text = item.wakePhone
        }

        // Any value other than "1", including null, is shown as not connected in the tips colour.
        // Both branches set the text and the colour, so a recycled row never keeps the other
        // state's colour.
        if (item.dawnIsWake == "1") {
            itemView.findViewById<TextView>(R.id.tv_state).text = "已接通"
            itemView.findViewById<TextView>(R.id.tv_state).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.skinTextColorMiddle
                )
            )
        } else {
            itemView.findViewById<TextView>(R.id.tv_state).text = "未接通"
            itemView.findViewById<TextView>(R.id.tv_state).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.seal_update_name_tips
                )
            )

        }


    }

    interface OnItemClickListener {
        fun onItemClick(item: CallWakeUpVO)

        fun usrHeadClick(item: CallWakeUpVO)
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener

    }
}
