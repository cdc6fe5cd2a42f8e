/*
 * Binds transaction-record rows; each item is one character naming a record kind. convert maps
 * five known characters to a fixed label, badge colour, description and amount, so every row shows
 * 300 (plus kinds in red_dark, minus kinds in lightColorTextDark). Row clicks pass the item string
 * to one registered listener.
 */
package co.alvinor.www.moudle.user.adapter

import androidx.core.content.ContextCompat
import co.alvinor.www.R
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.item_transaction_records.view.*
import org.jetbrains.anko.setTextColor

class TransactionRecordsAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_transaction_records) {

    var options: RequestOptions = RequestOptions().error(R.drawable.seal_app_logo) // 异常时候显示的图片

    /**
     * Runs on every bind of a row. All four views are set for each kind because rows are reused.
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        with(helper.itemView) {
            // Any other string matches no branch, so the row's views keep what an earlier bind put
            // in them.
            when (item) {
                "转" -> {
                    tv_type.text = "转"
                    // A colour resource is given as the image, so the badge is a flat fill behind
                    // the label.
                    img_bg.setImageResource(R.color.skinColorHomeMiddleBg)
                    tv_content.text = "转到我的钱包"
                    tv_money.text = "+300"
                    tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.red_dark))
                }
                "报" -> {
                    tv_type.text = "报"
                    img_bg.setImageResource(R.color.default_clickable_text)
                    tv_content.text = "报名活动"
                    tv_money.text = "-300"
                    tv_money.setTextColor(
                        ContextCompat.getColor(mContext, R.color.lightColorTextDark)
                    )
                }
                "提" -> {
                    tv_type.text = "提"
                    img_bg.setImageResource(R.color.image_color_yellow)
                    tv_content.text = "提现"
                    tv_money.text = "-300"
                    tv_money.setTextColor(
                        ContextCompat.getColor(mContext, R.color.lightColorTextDark)
                    )
                }
                "退" -> {
                    tv_type.text = "退"
                    img_bg.setImageResource(R.color.skinColorAccentDark)
                    tv_content.text = "退款"
                    tv_money.text = "+300"
                    tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.red_dark))
                }
                "赏" -> {
                    tv_type.text = "赏"
                    img_bg.setImageResource(R.color.lightColorRed)
                    tv_content.text = "打赏"
                    tv_money.text = "-300"
                    tv_money.setTextColor(
                        ContextCompat.getColor(mContext, R.color.lightColorTextDark)
                    )
                }
            }

            // Set again on each bind so a reused row reports its current item. With no listener
            // registered, a click does nothing.
            setOnClickListener {
                itemClickListener?.onItemClick(item)
            }


        }

    }


    interface OnItemClickListener {
        fun onItemClick(item: String)
    }

    private var itemClickListener: OnItemClickListener? = null

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }
}
