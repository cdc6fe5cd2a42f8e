/*
 * Binds CallWakeUpVO requests into item_apply_for_deal_with rows showing the portrait, nickname,
 * requested wake time, and a gender label joined with the information text. Tapping the portrait
 * calls userClick, and tapping anywhere else on the row calls onItemClick, both through the
 * optional listener from setOnMyItemClickListener.
 */
package co.alvinor.www.moudle.angel.adapter

import co.alvinor.www.R
import co.alvinor.www.moudle.angel.data.CallWakeUpVO

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.item_apply_for_deal_with.view.*

class ApplyForDealAdapter : BaseQuickAdapter<CallWakeUpVO, BaseViewHolder>(R.layout.item_apply_for_deal_with) {

    private var itemClickListener: OnItemClickListener? = null


    override fun convert(helper: BaseViewHolder, item: CallWakeUpVO) {
        helper.run {
            with(itemView){

                Glide.with(mContext)
                        .load(item.portrait)
                        .into(img_user_head)

                tv_name.text = item.nickname

                // The prefix means "requested wake-up time", and wakeTime is appended unchanged.
                tv_content.text = "申请叫醒时间" + item.wakeTime

                // Code "1" maps to male and "2" to female. Any other value, null included, gives
                // an empty label, so gender "2" with information "x" makes tv_date read 女, three
                // spaces, then x.
                var sex = when(item.gender){
                    "1" -> { "男"}
                    "2" -> { "女"}
                    else -> { ""}
                }

                tv_date.text = "$sex   ${item.information}"


                img_user_head.setOnClickListener {
                    itemClickListener?.run { userClick(item) }
                }

                setOnClickListener{
                    itemClickListener?.run { onItemClick(item) }
                }
            }


        }
    }

    // 自定义一个回调接口来实现Click事件
    interface OnItemClickListener {
        fun onItemClick(item: CallWakeUpVO)

        fun userClick(item: CallWakeUpVO)
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }
}
