/*
 * Renders AngelVO rows with a portrait, nickname, gender label, runner-level title, introduction
 * and a status button driven by applyWakeStatus. Only rows whose status falls outside 1 to 4 get
 * an active button, which reports the item and its layout position to the listener. A tap on the
 * portrait reports the item through usrHeadClick. A partial rebind with any non-empty payload
 * switches the button to the applied state without running convert again.
 */
package co.alvinor.www.moudle.angel.adapter

import android.view.View
import android.widget.TextView
import co.alvinor.www.R
import co.alvinor.www.moudle.angel.data.AngelVO
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView

class SelectAngelAdapter : BaseQuickAdapter<AngelVO, BaseViewHolder>(R.layout.item_select_angel) {


    /**
     * When payloads is non-empty, convert is skipped. Only the button's text, background and click
     * handler change, so the portrait, name and other fields keep what the last full bind set.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val itemView = holder.itemView
            itemView.findViewById<TextView>(R.id.tv_right_btn).text = "已申请"
            itemView.findViewById<TextView>(R.id.tv_right_btn)
                .setBackgroundResource(R.drawable.skin_ic_btn4)
            // The empty lambda replaces the earlier apply handler, so further taps on the button
            // report nothing.
            itemView.findViewById<TextView>(R.id.tv_right_btn).setOnClickListener {
            }

        }
    }

    private var itemClickListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: AngelVO) {
        val itemView = helper.itemView

        Glide.with(mContext).load(item.portrait).into(itemView.findViewById<RoundedImageView>(R.id.img_user_head))
        itemView.findViewById<TextView>(R.id.tv_name).text = item.nickname

        // gender is compared as a string. "1" and "2" show a label, and any other value, including
        // null, hides the view, so a recycled row does not keep the previous label.
        if (item.gender == "1") {
            itemView.findViewById<TextView>(R.id.tv_sex).text = "男"
            itemView.findViewById<TextView>(R.id.tv_sex).visibility = View.VISIBLE
        } else if (item.gender == "2") {
            itemView.findViewById<TextView>(R.id.tv_sex).text = "女"
            itemView.findViewById<TextView>(R.id.tv_sex).visibility = View.VISIBLE

        } else {
            itemView.findViewById<TextView>(R.id.tv_sex).visibility = View.GONE
        }


        // runLevel 2, 3 and 4 map to the higher titles. Every other value, such as 1 or 0, falls
        // to the entry-level title.
        when (item.runLevel) {
            2 -> {
                itemView.findViewById<TextView>(R.id.tv_title).text = "中级跑者"
            }
            3 -> {
                itemView.findViewById<TextView>(R.id.tv_title).text = "高级跑者"
            }
            4 -> {
                itemView.findViewById<TextView>(R.id.tv_title).text = "专业跑者"
            }
            else -> {
                itemView.findViewById<TextView>(R.id.tv_title).text = "初级跑者"
            }

        }

        // Statuses 1 to 4 each set a label, the light background and an empty click handler, which
        // overwrites any handler a recycled row still carries. Any other value, e.g. 0, shows the
        // apply label on the dark background, and it is the only case that reports clicks.
        when (item.applyWakeStatus) {

            1 -> {
                itemView.findViewById<TextView>(R.id.tv_right_btn).text = "已同意"
                itemView.findViewById<TextView>(R.id.tv_right_btn)
                    .setBackgroundResource(R.drawable.round_light_button_theme)
                itemView.findViewById<TextView>(R.id.tv_right_btn).setOnClickListener {
                }
            }

            2 -> {
                itemView.findViewById<TextView>(R.id.tv_right_btn).text = "已申请"
                itemView.findViewById<TextView>(R.id.tv_right_btn)
                    .setBackgroundResource(R.drawable.round_light_button_theme)
                itemView.findViewById<TextView>(R.id.tv_right_btn).setOnClickListener {
                }
            }
            3 -> {
                itemView.findViewById<TextView>(R.id.tv_right_btn).text = "已拒绝"
                itemView.findViewById<TextView>(R.id.tv_right_btn)
                    .setBackgroundResource(R.drawable.round_light_button_theme)
                itemView.findViewById<TextView>(R.id.tv_right_btn).setOnClickListener {
                }

            }
            4 -> {
                itemView.findViewById<TextView>(R.id.tv_right_btn).text = "已过期"
                itemView.findViewById<TextView>(R.id.tv_right_btn)
                    .setBackgroundResource(R.drawable.round_light_button_theme)
                itemView.findViewById<TextView>(R.id.tv_right_btn).setOnClickListener {
                }
            }
            else -> {
                itemView.findViewById<TextView>(R.id.tv_right_btn).text = "申请"
                itemView.findViewById<TextView>(R.id.tv_right_btn)
                    .setBackgroundResource(R.drawable.round_light_button_theme_dark)
                itemView.findViewById<TextView>(R.id.tv_right_btn).setOnClickListener {
                    // layoutPosition is read when the tap happens, so it gives the row's current
                    // position rather than its position at bind time.
                    itemClickListener?.onItemClick(item, helper.layoutPosition)

                }
            }

        }

        itemView.findViewById<TextView>(R.id.tv_content).text = item.introduction


        // This is set on every bind, whatever the apply status.
        itemView.findViewById<RoundedImageView>(R.id.img_user_head).setOnClickListener {
            itemClickListener?.usrHeadClick(item)
        }


    }

    interface OnItemClickListener {
        fun onItemClick(item: AngelVO, position: Int)

        fun usrHeadClick(item: AngelVO)

    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener

    }

}
