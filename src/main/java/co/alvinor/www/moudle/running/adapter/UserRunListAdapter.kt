/*
 * Binds each SportDetailVO record to a row of item_select_way_line_list, showing the cover image,
 * start time, mileage, duration, life value and pace. convert fills the row using the shared Glide
 * options and a lazily created font. A row click goes to whatever listener was last passed to
 * setOnMyItemClickListener.
 */
package co.alvinor.www.moudle.running.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.running.date.SportDetailVO

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.utils.DateUtils
import com.syvara.core.utils.StringFormat
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 用户骑跑记录列表适配器
 */
class UserRunListAdapter : BaseQuickAdapter<SportDetailVO, BaseViewHolder>(R.layout.item_select_way_line_list) {
    override fun convert(helper: BaseViewHolder, item: SportDetailVO) {
        Glide.with(mContext).load(item.runCoverImage).apply(options).into(helper.getView<RoundedImageView>(R.id.img_line))

        // tv_mouth is hidden on every bind, so this list never shows it, even in a recycled row.
        helper.getView<TextView>(R.id.tv_mouth).visibility = View.GONE

        // 显示开始时间，解析失败时显示原始文本
        try {
            // The start time is parsed with the pattern yyyy-MM-dd HH:mm:ss, and the resulting
            // millis are formatted by longTime3Time; any exception falls back to the raw string.
            helper.getView<TextView>(R.id.tv_date).text = DateUtils.longTime3Time(DateUtils.Date2Millis(item.runStartTime,"yyyy-MM-dd HH:mm:ss"))
        } catch (e: java.lang.Exception) {
            helper.getView<TextView>(R.id.tv_date).text = item.runStartTime

        }
        // runTotalMileage must be non-null or binding throws; its double value is formatted by
        // StringFormat.doubleFormat.
        helper.getView<TextView>(R.id.tv_distance).text = StringFormat.doubleFormat(item.runTotalMileage!!.toDouble())
        helper.getView<TextView>(R.id.tv_time).text = item.runTotalTime
        // runLife is formatted by StringFormat.intFormat and the 生命值 label is appended, so 12
        // would read "12生命值" if intFormat keeps it unchanged.
        helper.getView<TextView>(R.id.tv_total_length).text = StringFormat.intFormat(item.runLife) + "生命值"
        helper.getView<TextView>(R.id.tv_pace).text = item.averagePace

        // 里程数字字体
        helper.getView<TextView>(R.id.tv_distance).typeface = typeface

        // itemClickListener starts null, so a click does nothing until setOnMyItemClickListener is
        // called.
        helper.itemView.setOnClickListener { itemClickListener?.onItemClick(item) }

    }

    /**
     * The font is created from assets on first access and then reused by every row of this
     * adapter.
     */
    val typeface: Typeface by lazy {
        val application = SealApp.getApplication()
        Typeface.createFromAsset(application.assets, "swissbi.ttf")
    }
    /**
     * Glide shows ic_line_map when the cover image fails to load.
     */
    var options: RequestOptions = RequestOptions().error(R.drawable.ic_line_map)

    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(item: SportDetailVO)
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }
}
