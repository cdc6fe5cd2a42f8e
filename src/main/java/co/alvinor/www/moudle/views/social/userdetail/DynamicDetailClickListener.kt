/*
 * Opens a detail screen for a tapped dynamic row, picking the target activity from the item's
 * category and launching it with Anko's startActivity on the adapter view's activity.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.view.View

import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.date.SocialChildItem

import com.syvara.core.app.adapter.BaseViewHolder

import org.jetbrains.anko.startActivity

/**
 * 动态列表详情点击监听
 */
class DynamicDetailClickListener(private val converter: TopicDynamicAdapter,
                                 private val item: SocialChildItem,
                                 private val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        // Category 1 does nothing and category 4 passes only the id and title. Any other value,
        // null included, opens the dynamic screen with the row's layoutPosition and the view's
        // positionType as extras.
        when (item.dynCategory) {
            1 -> {
                return
            }
            4 -> converter.view.activity!!.startActivity<SocialTopicDynamicActivity>("id" to item.dynId,"title" to item.dynTitle)
            else -> converter.view.activity!!.startActivity<SocialDynamicActivity>("id" to item.dynId, "category" to item.dynCategory.toString(), "from" to "topic", "positionItem" to holder.layoutPosition,"positionType" to converter.view.positionType)
        }
    }
}
