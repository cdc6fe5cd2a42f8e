/*
 * Shows run records as route cards, each with a cover image, date, distance, duration, life value
 * and pace. A card can also have a year header and a month header above it. The year header comes
 * from comparing this item's start year with the start year of the previous entry in data, and
 * each year it shows is written to SharedInfo under personal_line_tag. The month header follows
 * the item's showMouth flag. Taps are passed to a listener registered through
 * setOnMyItemClickListener.
 */
package co.alvinor.www.moudle.running.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.utils.DateUtils
import com.syvara.core.utils.GLog
import com.syvara.core.utils.StringFormat
import com.makeramen.roundedimageview.RoundedImageView

class SelectLineListAdapter : BaseQuickAdapter<SportDetailVO, BaseViewHolder>(R.layout.item_select_way_line_list) {

    //设置人工字体风格
    val typeface: Typeface by lazy {
        Typeface.createFromAsset(SealApp.getApplication().assets, "swissbi.ttf")
    }

    //监听
    private var itemClickListener: OnItemClickListener? = null

    /**
     * 加载失败时显示的图片
     */
    var options: RequestOptions = RequestOptions()
        .error(R.drawable.ic_line_map)

    override fun convert(helper: BaseViewHolder, item: SportDetailVO) {
        val itemView = helper.itemView

        // The font is loaded lazily, so the first bind reads swissbi.ttf from the app assets and
        // later binds reuse that typeface.
        itemView.findViewById<TextView>(R.id.tv_distance).typeface = typeface

        // Glide cancels any earlier request aimed at this recycled image view before it loads the
        // new cover.
        Glide.with(mContext)
            .load(item.runCoverImage)
            .apply(options)
            .into(itemView.findViewById<RoundedImageView>(R.id.img_line))

        //获取年、月份
        val yeah =
            DateUtils.longTimeYeah(DateUtils.Date2Millis(item.runStartTime, "yyyy-MM-dd HH:mm:ss")).toString()
        val month =
            DateUtils.longTimeMonth(DateUtils.Date2Millis(item.runStartTime, "yyyy-MM-dd HH:mm:ss")).toString()

        //存储当前年份
        val position = helper.layoutPosition - headerLayoutCount
        // position is the index into data once header rows are taken off. For the first item,
        // position 0, yeahTag is null, so the outer else shows the year. Example: with one header
        // and layoutPosition 3, position is 2 and the year is compared with data[1].
        val yeahTag = if (position > 0) //上一条的年份
            DateUtils.longTimeYeah(DateUtils.Date2Millis(data[position - 1].runStartTime, "yyyy-MM-dd HH:mm:ss")).toString()
        else null
        // The year header shows for the first item, or when the previous item's year differs from
        // this item's. Items of the same year as the previous item hide the header, whatever order
        // rows are bound in.
        if (yeahTag != null && yeahTag != "") {
            if (yeahTag != yeah) {
                itemView.findViewById<TextView>(R.id.tv_yeah).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_yeah).text = yeah
                // The stored value is the year from whichever row most recently showed a header,
                // so it follows the order in which rows are bound, not their order in the list.
                SharedInfo.getInstance().saveValue("personal_line_tag", yeah)
            } else {
                itemView.findViewById<TextView>(R.id.tv_yeah).visibility = View.GONE
            }
        } else {
            itemView.findViewById<TextView>(R.id.tv_yeah).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_yeah).text = yeah
            SharedInfo.getInstance().saveValue("personal_line_tag", yeah)
        }

        GLog.i("LMJB", "获取当前年份：$yeah")

        if (item.showMouth) {
            itemView.findViewById<TextView>(R.id.tv_mouth).visibility = View.VISIBLE
            // month is the numeric month from DateUtils.longTimeMonth with 月份 added after it, so 5
            // becomes 5月份.
            itemView.findViewById<TextView>(R.id.tv_mouth).text = "${month}月份"
        } else {
            itemView.findViewById<TextView>(R.id.tv_mouth).visibility = View.GONE
        }

        itemView.findViewById<TextView>(R.id.tv_date).text =
            DateUtils.longTime2MonthDay(DateUtils.Date2Millis(item.runStartTime, "yyyy-MM-dd HH:mm:ss")) //日期
        // runTotalMileage must not be null here, because !! throws during binding if it is.
        itemView.findViewById<TextView>(R.id.tv_distance).text =
            StringFormat.doubleFormat(item.runTotalMileage!!.toDouble()) //距离
        itemView.findViewById<TextView>(R.id.tv_time).text = item.runTotalTime //时间
        itemView.findViewById<TextView>(R.id.tv_total_length).text =
            "${StringFormat.intFormat(item.runLife)}生命值" //生命值
        itemView.findViewById<TextView>(R.id.tv_pace).text = item.averagePace //配速

        itemView.setOnClickListener {
            // If no listener has been registered, the tap does nothing.
            itemClickListener?.onItemClick(item)
        }
    }

    /**
     * 接口回调
     */
    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }


    interface OnItemClickListener {
        /**
         * item点击事件
         */
        fun onItemClick(item: SportDetailVO)
    }
}
