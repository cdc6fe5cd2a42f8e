/*
 * Lists joinable route lines from RunJoinLineVO, loading each line's image through Glide and
 * showing its title. A failed image load falls back to a map icon. Tapping a row hands that item
 * to the listener set by setOnMyItemClickListener, and with none set the tap is ignored.
 */
package co.alvinor.www.moudle.running.adapter

import android.view.View
import android.widget.TextView
import co.alvinor.www.R
import co.alvinor.www.moudle.running.date.RunJoinLineVO
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView

class WayLineJoinListAdapter : BaseQuickAdapter<RunJoinLineVO, BaseViewHolder> (R.layout.item_way_line_list) {
    override fun convert(helper: BaseViewHolder, item: RunJoinLineVO) {
        val view = helper.itemView
        Glide.with(mContext).load(item.gauntletUrl)
                .apply(options).into(view.findViewById<RoundedImageView>(R.id.img_line))
        view.findViewById<TextView>(R.id.tv_title).text = item.gauntletTitle
        view.findViewById<TextView>(R.id.tv_total_length).text = "全长  公里"

        view.setOnClickListener {itemClickListener?.onItemClick(item) }
    }

    private var itemClickListener: OnItemClickListener? = null
    /**
     * Every row shares these options, so any failed image load shows the line-map drawable.
     */
    var options = RequestOptions()
            .error(R.drawable.ic_line_map)

    interface OnItemClickListener {
        fun onItemClick(item: RunJoinLineVO)
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) = run { this.itemClickListener = listener }

}
