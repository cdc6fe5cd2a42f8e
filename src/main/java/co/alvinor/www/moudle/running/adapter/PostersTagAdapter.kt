/*
 * Shows tag items as a selectable list in which each row displays a name and a content text.
 * Tapping a row switches it between a checked and an unchecked style. Binding reads the item's
 * isCheck flag to choose the background and the text colours. The click handler flips that flag,
 * restyles the same row in place and adds the item to selectList or removes it, so the flag and
 * the list change together only through taps.
 */
package co.alvinor.www.moudle.running.adapter

import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.running.date.PostersTagVO

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

class PostersTagAdapter : BaseQuickAdapter<PostersTagVO, BaseViewHolder>(R.layout.item_poters_tag) {

    private var itemClickListener: BaseQuickAdapter.OnItemClickListener? = null

    //设置人工字体风格
    private val typeface by lazy {
        Typeface.createFromAsset(SealApp.getApplication().assets, "swissbi.ttf")
    }

    /**
     * 记录选中的tag标签
     */
    val selectList = ArrayList<PostersTagVO>()

    /**
     * Runs on every bind, including rebinds of recycled rows. Both branches set the background and
     * both text colours, so a reused row never keeps the style of the item it showed before.
     */
    override fun convert(helper: BaseViewHolder, item: PostersTagVO) {
        val itemView = helper.itemView

        if (item.isCheck) {
            itemView.findViewById<LinearLayout>(R.id.layout_item).background =
                ContextCompat.getDrawable(mContext, R.drawable.round_button_light_theme_d10)

            itemView.findViewById<TextView>(R.id.tv_name).setTextColor(mContext.resources.getColor(R.color.white))
            itemView.findViewById<TextView>(R.id.tv_content).setTextColor(mContext.resources.getColor(R.color.white))
        } else {
            itemView.findViewById<LinearLayout>(R.id.layout_item).background =
                ContextCompat.getDrawable(mContext, R.drawable.round_border_write_litter)

            itemView.findViewById<TextView>(R.id.tv_name)
                .setTextColor(mContext.resources.getColor(R.color.skinColorAccent))
            itemView.findViewById<TextView>(R.id.tv_content)
                .setTextColor(mContext.resources.getColor(R.color.skinColorAccent))
        }

        itemView.findViewById<TextView>(R.id.tv_name).text = item.tagName
        itemView.findViewById<TextView>(R.id.tv_content).text = item.tagContent

        // The listener holds this item and this row view. It restyles the row directly instead of
        // asking the adapter to rebind, so no notify call is needed to show the new state.
        itemView.setOnClickListener {
            item.isCheck = !item.isCheck

            if (item.isCheck) {
                itemView.findViewById<LinearLayout>(R.id.layout_item).background =
                    ContextCompat.getDrawable(mContext, R.drawable.round_button_light_theme_d10)

                // selectList changes only here and at the removal below. An item that is bound
                // with isCheck already true is not in selectList until it is tapped off and on
                // again.
                selectList.add(item)

                itemView.findViewById<TextView>(R.id.tv_name).setTextColor(mContext.resources.getColor(R.color.white))
                itemView.findViewById<TextView>(R.id.tv_content).setTextColor(mContext.resources.getColor(R.color.white))
            } else {
                itemView.findViewById<LinearLayout>(R.id.layout_item).background =
                    ContextCompat.getDrawable(mContext, R.drawable.round_border_write_litter)

                // ArrayList.remove drops the first element equal to item, and does nothing if no
                // tap had added it.
                selectList.remove(item)

                itemView.findViewById<TextView>(R.id.tv_name)
                    .setTextColor(mContext.resources.getColor(R.color.skinColorAccent))
                itemView.findViewById<TextView>(R.id.tv_content)
                    .setTextColor(mContext.resources.getColor(R.color.skinColorAccent))
            }
        }
    }
}
