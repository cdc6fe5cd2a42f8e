/*
 * Binds RunJoinLineVO routes to item_way_line_list rows. Each row shows a route image through
 * Glide, with a map drawable on error, plus the title, total length, completion count and a review
 * status taken from gauntletExamine. The Activity is held only to open the rejection tips dialog.
 * Row clicks go to an optional listener.
 */
package co.alvinor.www.moudle.running.adapter

import android.app.Activity
import android.view.View

import co.alvinor.www.R
import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.moudle.utils.DialogUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.utils.StringFormat

import kotlinx.android.synthetic.main.item_way_line_list.view.*

class MyWayLineListAdapter(private val activity: Activity) : BaseQuickAdapter<RunJoinLineVO, BaseViewHolder>(R.layout.item_way_line_list) {

    var isHot = true

    private var itemClickListener: OnItemClickListener? = null

    var options: RequestOptions = RequestOptions().error(R.drawable.ic_line_map)

    override fun convert(helper: BaseViewHolder, item: RunJoinLineVO) {
        val itemView = helper.itemView
        Glide.with(mContext).load(item.gauntletUrl).apply(options).into(itemView.img_line)
        itemView.tv_title.text = item.gauntletTitle
        // runTotalMileage must be non-null or this throws. It is shown with one decimal place
        // between the length prefix and the kilometre suffix.
        itemView.tv_total_length.text = "全长${StringFormat.oneDecimalFormat(item.runTotalMileage!!.toDouble())}公里"
        // The count is cleared first, so a recycled row whose item has no gauntletPeopleNum does
        // not keep the previous item's count.
        itemView.tv_add_num.text = ""
        item.gauntletPeopleNum?.let {
            itemView.tv_add_num.text = "${it}人完成路线"
        }
        // Status 1 clears the text, 2 shows the pending text and 3 shows the rejected text with a
        // tip icon. Any other value leaves both views as they were, so a recycled row keeps its
        // old status.
        when(item.gauntletExamine){
            1->{
                itemView.tv_distance.text = ""
                itemView.img_tips.visibility = View.GONE
            }
            2->{
                itemView.tv_distance.text = "审核中"
                itemView.img_tips.visibility = View.GONE
            }
            3->{
                itemView.tv_distance.text = "审核未通过"
                itemView.img_tips.visibility = View.VISIBLE
                // The listener stays on img_tips after rebinding, but statuses 1 and 2 hide the
                // icon, so it can only be tapped on rejected rows.
                itemView.img_tips.setOnClickListener { DialogUtil.showTips(activity,"你发布的路线内容存在不合理的\n地方","知道了") }
            }
        }
        itemView.setOnClickListener { itemClickListener?.onItemClick(item) }
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(item: RunJoinLineVO)
    }
}
