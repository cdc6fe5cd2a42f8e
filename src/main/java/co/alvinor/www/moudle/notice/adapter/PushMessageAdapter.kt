/*
 * Binds push-message rows of three kinds into one multi-type list. The constructor maps each
 * view-type number to a layout. convert then branches on helper.itemViewType to fill that layout's
 * views from a PushMessageVO and to attach click handlers. Every tap goes to the single listener
 * stored by setOnMyItemClickListener, and until one is set, taps do nothing because each call goes
 * through ?. Rows of the empty type get no binding in convert.
 */
package co.alvinor.www.moudle.notice.adapter

import android.view.View
import co.alvinor.www.R
import co.alvinor.www.moudle.notice.data.PushMessageVO
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseMultiItemQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.item_push_fans.view.*
import kotlinx.android.synthetic.main.item_social_message.view.*
import kotlinx.android.synthetic.main.item_system_push.view.*

class PushMessageAdapter constructor(socialLayoutId: Int = R.layout.item_social_message, fansLayoutId: Int = R.layout.item_push_fans, systemLayoutId: Int = R.layout.item_system_push, emptyLayoutId: Int = R.layout.layout_empty_view) : BaseMultiItemQuickAdapter<PushMessageVO, BaseViewHolder>(null) {

    // Callback the host implements. Social rows call onItemClick for the whole row and userDetails
    // for the left avatar, fans rows call userDetails, and system rows call onActivityItemClick.
    interface OnItemClickListener {
        /**
         * item点击事件
         */
        fun onItemClick(item: PushMessageVO)

        /**
         * 显示用户信息点击事件
         */
        fun userDetails(item: PushMessageVO)

        /**
         * 点击进入活动页
         */
        fun onActivityItemClick(item: PushMessageVO)
    }

    /**
     * item点击事件回调
     */
    private var itemClickListener: OnItemClickListener? = null


    // convert switches on these same numbers, so changing a value here means changing its branch
    // there too.
    init {
        // 0: social, 1: fans, 2: system, -1: empty
        addItemType(0, socialLayoutId)
        addItemType(1, fansLayoutId)
        addItemType(2, systemLayoutId)
        addItemType(PushMessageVO.EMPTY, emptyLayoutId)
    }

    // Replaces any earlier listener, since only one is held.
    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    // helper and item are force-unwrapped, so both must be non-null. The view type chosen here is
    // separate from item.type, which picks sub-variants inside the social and system branches.
    override fun convert(helper: BaseViewHolder?, item: PushMessageVO?) {
        with(helper!!.itemView) {
            when (helper.itemViewType) {
                0 -> {
                    Glide.with(mContext).load(item!!.leftHead).into(iv_left_header)
                    Glide.with(mContext).load(item.rightHead).into(iv_right_header)
                    tv_name.text = item.name
                    tv_date.text = item.date
                    // Types 1 and 4 show the content and type 2 hides it. Any other type leaves
                    // tv_content's visibility as it was from the view's previous binding.
                    when (item.type) {
                        1 -> {
                            tv_content.visibility = View.VISIBLE
                            tv_content.text = item.content
                        }
                        2 -> {
                            tv_content.visibility = View.GONE
                        }
                        4 -> {
                            tv_content.visibility = View.VISIBLE
                            tv_content.text = item.content
                            tv_result.text = item.result
                        }
                    }
                    tv_result.text = item.result
                    // Listeners are set again on every bind, replacing those from the recycled
                    // view, so each tap reports the item currently shown.
                    iv_left_header.setOnClickListener {
                        itemClickListener?.userDetails(item)
                    }

                    setOnClickListener {
                        itemClickListener?.onItemClick(item)
                    }
                }

                1 -> {
                    Glide.with(mContext).load(item!!.leftHead).into(img_user_head)
                    tv_focus_name.text = item.name
                    tv_focus_date.text = item.date
                    setOnClickListener {
                        itemClickListener?.userDetails(item)
                    }
                }

                2 -> {
                    // Types 10 to 14 get the activity-notice label and 16 to 17 get the
                    // refund-notice label. Other types, such as 15, set no label.
                    when (item!!.type) {
                        10 -> tv_system_type.text = "[活动通知]"
                        11 -> tv_system_type.text = "[活动通知]"
                        12 -> tv_system_type.text = "[活动通知]"
                        13 -> tv_system_type.text = "[活动通知]"
                        14 -> tv_system_type.text = "[活动通知]"
                        16 -> tv_system_type.text = "[退款通知]"
                        17 -> tv_system_type.text = "[退款通知]"
                    }

                    // title and content must be non-null. An empty string hides the view so the
                    // row collapses instead of showing a blank line.
                    if (item.title!!.isNotEmpty()) {
                        tv_system_title.text = item.title
                        tv_system_title.visibility = View.VISIBLE
                    } else {
                        tv_system_title.visibility = View.GONE
                    }
                    if (item.content!!.isNotEmpty()) {
                        tv_system_content.text = item.content
                        tv_system_content.visibility = View.VISIBLE
                    } else {
                        tv_system_content.visibility = View.GONE
                    }

                    tv_system_time.text = item.create_time!!
                    // Only activity notices carry a page to open.
                    setOnClickListener {
                        // Only null is checked, so an empty link still triggers the callback.
                        if (item.link != null) itemClickListener?.onActivityItemClick(item)
                    }
                }
            }
        }
    }
}
