/*
 * Binds ExtendedLifeVO items to item_extended rows, laying out the row at layout position 0
 * differently from all the others. Each branch puts the custom font on its two number views and
 * shows the mileage as "+N/h", so 12 gives "+12/h". Row clicks go to an optional listener.
 */
package co.alvinor.www.moudle.running.adapter

import android.graphics.Typeface
import android.view.View

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.angel.data.ExtendedLifeVO

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.utils.DateUtils

import kotlinx.android.synthetic.main.item_extended.view.*

class ExtendedLifeAdapter : BaseQuickAdapter<ExtendedLifeVO, BaseViewHolder>(R.layout.item_extended) {

    private var itemClickListener: OnItemClickListener? = null

    private val typeface: Typeface by lazy {
        Typeface.createFromAsset(SealApp.getApplication().assets, "swissbi.ttf")
    }
    override fun convert(helper: BaseViewHolder, item: ExtendedLifeVO) {
        val itemView = helper.itemView
        // Both visibilities are set on every bind because recycled views keep their previous
        // state. Without the GONE calls, a reused first row could show both layouts.
        if (helper.layoutPosition == 0){
            itemView.rl_first.visibility = View.VISIBLE
            itemView.rl_not_first.visibility = View.GONE
            itemView.tv_num10.typeface = typeface
            itemView.tv_num20.typeface = typeface
            // wakeDate must be non-null here or the call throws. It is parsed with the yyyy-MM-dd
            // pattern, turned into millis and reformatted as month and day with 日 appended. Later
            // rows show the raw string instead.
            itemView.tv_date0.text = "${DateUtils.longTime3MonthDay(DateUtils.Date2Millis(item.wakeDate!!,"yyyy-MM-dd"))}日"
            itemView.tv_num10.text = "+${item.coverWakeTotalMileage}/h"
        }else{
            itemView.rl_first.visibility = View.GONE
            itemView.rl_not_first.visibility = View.VISIBLE
            itemView.tv_num1.typeface = typeface
            itemView.tv_num2.typeface = typeface
            itemView.tv_date.text = item.wakeDate
            itemView.tv_num1.text = "+${item.coverWakeTotalMileage}/h"
        }
        itemView.setOnClickListener { itemClickListener?.onItemClick(item) }
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(item: ExtendedLifeVO)
    }
}
