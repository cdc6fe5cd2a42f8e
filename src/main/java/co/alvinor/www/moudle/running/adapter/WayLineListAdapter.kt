/*
 * Binds route items into list rows: each row loads the route image with Glide, falling back to a
 * fixed map drawable on error, and fills in the title, total length, completion count and distance
 * text. Tapping a row hands its item to the listener set through setOnMyItemClickListener; if no
 * listener is set, taps do nothing.
 */
package co.alvinor.www.moudle.running.adapter

import co.alvinor.www.R
import co.alvinor.www.moudle.running.date.RunJoinLineVO

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.utils.StringFormat

import kotlinx.android.synthetic.main.item_way_line_list.view.*

class WayLineListAdapter : BaseQuickAdapter<RunJoinLineVO, BaseViewHolder>(R.layout.item_way_line_list) {

    private var itemClickListener: OnItemClickListener? = null

    var isHot = true

    // Every row's Glide request uses this, so replacing it affects only rows bound afterwards.
    var options: RequestOptions = RequestOptions().error(R.drawable.ic_line_map)

    interface OnItemClickListener {
        fun onItemClick(item: RunJoinLineVO)
    }

    override fun convert(helper: BaseViewHolder, item: RunJoinLineVO) {
        val view = helper.itemView
        Glide.with(mContext)
                .load(item.gauntletUrl)
                .apply(options)
                .into(view.img_line)
        view.tv_title.text = item.gauntletTitle
        // runTotalMileage must be non-null here, or the !! throws during binding.
        view.tv_total_length.text = StringBuilder().append("全长").append(StringFormat.oneDecimalFormat(item.runTotalMileage!!.toDouble())).append("公里").toString()
        // A null count sets blank text, so a recycled row never keeps another item's count.
        if (item.gauntletPeopleNum != null) {
            view.tv_add_num.text = StringBuilder().append(item.gauntletPeopleNum!!.toInt()).append("人完成路线").toString()
        } else {
            view.tv_add_num.text = ""
        }
        // Divides distance by 1000 before formatting, so 2500 becomes 2.5; a null distance throws.
        view.tv_distance.text = StringBuilder().append("距离").append(StringFormat.doubleFormat(item.distance!!.toDouble()/1000)).append("公里").toString()
        view.setOnClickListener {
            this.itemClickListener?.onItemClick(item)
        }
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }
}
