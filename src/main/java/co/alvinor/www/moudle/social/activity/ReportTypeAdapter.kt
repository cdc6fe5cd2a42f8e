/*
 * Lists report types and keeps one row visibly checked, writing the tapped type's id into the
 * activity's reportType.
 */
package co.alvinor.www.moudle.social.activity

import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.ReportTypeVO

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.item_social_report_type.view.*

class ReportTypeAdapter constructor(
    private val activity: SocialReportActivity,
    layoutResId: Int,
    data: List<ReportTypeVO>
) : BaseQuickAdapter<ReportTypeVO, BaseViewHolder>(layoutResId, data) {


    // A non-empty payload comes from the click handler in convert and does a partial bind that
    // only resets this row's icon to unchecked; an empty payload does a full bind.
    override fun onBindViewHolder(holder: BaseViewHolder, positions: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, positions, payloads)
        } else {
            holder.itemView.img_select.setImageResource(R.drawable.skin_check_false)
        }
    }

    // A tap checks its own row and notifies every other index with payload 0. For example, tapping
    // row 1 of three resets rows 0 and 2 through the payload branch above.
    override fun convert(helper: BaseViewHolder, item: ReportTypeVO) {
        helper.itemView.tv_report_type.text = item.reportTypeName
        helper.itemView.setOnClickListener {
            activity.reportType = item.reportTypeId!!.toString()
            for ((index, value) in data.withIndex()) {
                if (helper.layoutPosition == index) {
                    helper.itemView.img_select.setImageResource(R.drawable.skin_check_true)
                } else {
                    notifyItemChanged(index, 0)
                }
            }
        }
    }
}
