/*
 * Shows SocialChildItem rows in one of two layouts by view type and reports a row tap, with its
 * current position, to the registered listener.
 */
package co.alvinor.www.moudle.adapter

import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.SocialChildItem

import com.syvara.core.app.adapter.BaseMultiItemQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

class SocialChildAdapter(
    adviceLayoutId: Int = R.layout.item_social_child,
    noAdviceLayoutId: Int = R.layout.item_social_child_w
) :
    BaseMultiItemQuickAdapter<SocialChildItem, BaseViewHolder>(emptyList()) {

    private var onItemListener: OnItemClickListener? = null

    init {
        // View type 0 uses noAdviceLayoutId and type 1 uses adviceLayoutId; both default to the
        // item_social_child layouts.
        addItemType(0, noAdviceLayoutId)
        addItemType(1, adviceLayoutId)
    }

    override fun convert(helper: BaseViewHolder, item: SocialChildItem) {
        when (helper.itemViewType) {
            0 -> {

            }
            1 -> {

            }
        }

        // Only onItem is called here; without a listener set, a tap does nothing.
        helper.itemView.setOnClickListener {
            onItemListener?.onItem(item, helper.layoutPosition)
        }
    }

    fun setOnItemListenerClickListener(listener: OnItemClickListener) {
        this.onItemListener = listener
    }

    interface OnItemClickListener {
        fun onItem(item: SocialChildItem, position: Number)
        fun onUser(item: SocialChildItem)
        fun onDianZan(item: SocialChildItem)
        fun onPingLun(item: SocialChildItem)
    }

}
