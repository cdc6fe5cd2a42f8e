/*
 * Shows each system notice as one text row, filling tv_content from the body of the notice's
 * mesCont. Row taps are forwarded to the listener stored by setOnMyItemClickListener.
 */
package co.alvinor.www.moudle.notice.adapter

import co.alvinor.www.R
import co.alvinor.www.moudle.notice.data.SystemNoticeVO
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.item_notice_text.view.*

class SystemNoticeAdapter : BaseQuickAdapter<SystemNoticeVO, BaseViewHolder>(R.layout.item_notice_text) {

    interface OnItemClickListener {
        /**
         * item点击事件
         */
        fun onItemClick(item: SystemNoticeVO)
    }

    /**
     * item点击事件回调
     */
    private var itemClickListener: OnItemClickListener? = null

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: SystemNoticeVO?) {
        with(helper!!.itemView) {
            // When mesCont is null the text is cleared, so the row shows no previous content.
            tv_content.text = item!!.mesCont?.body
            // The listener is unwrapped with !!, so it has to be set before any row is tapped.
            setOnClickListener {
                itemClickListener!!.onItemClick(item)
            }
        }
    }
}
