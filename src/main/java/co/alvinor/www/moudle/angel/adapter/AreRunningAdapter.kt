/*
 * Binds AreRunningVO entries into item_are_running rows showing the runner's portrait, nickname
 * and a start-time message. Portrait taps reach usrHeadClick and taps on img_dianzan reach
 * onItemClick, both through the listener set by setOnMyItemClickListener, which may be absent.
 */
package co.alvinor.www.moudle.angel.adapter

import co.alvinor.www.R
import co.alvinor.www.moudle.angel.data.AreRunningVO

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.utils.DateUtils

import kotlinx.android.synthetic.main.item_are_running.view.*

class AreRunningAdapter : BaseQuickAdapter<AreRunningVO, BaseViewHolder>(R.layout.item_are_running) {

    private var itemClickListener: OnItemClickListener? = null


    override fun convert(helper: BaseViewHolder, item: AreRunningVO) {
        helper.run {
            with(itemView) {
                Glide.with(mContext)
                        .load(item.dawnUserPortrait)
                        .into(img_user_head)

                tv_username.text = item.dawnUserNickname
                // runStartTime must not be null, because !! throws NullPointerException during
                // binding. The value goes through Date2Millis with the YYYY_MM_DD_HH_MM_SS
                // pattern, then through longTime2Date with HH_MM, and the trailing text means
                // "started running".
                tv_address.text = "${DateUtils.longTime2Date(DateUtils.HH_MM, DateUtils.Date2Millis(item.runStartTime!!, DateUtils.YYYY_MM_DD_HH_MM_SS))}开始跑步了"

                img_user_head.setOnClickListener {

                    itemClickListener?.usrHeadClick(item)

                }

                img_dianzan.setOnClickListener {

                    itemClickListener?.onItemClick(item)

                }

            }
        }
    }

    // 自定义一个回调接口来实现Click事件
    interface OnItemClickListener {
        fun onItemClick(item: AreRunningVO)

        fun usrHeadClick(item: AreRunningVO)
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }
}
