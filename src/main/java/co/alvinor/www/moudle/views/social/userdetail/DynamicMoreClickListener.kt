/*
 * Opens the more menu for a dynamic row and hands it a DynamicMoreDialogCallback built from this
 * listener, through which the menu reaches the adapter, item and row view given here.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.view.View

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.utils.DialogUtil

import com.syvara.core.app.adapter.BaseViewHolder

/**
 * 动态列表更多点击监听
 */
class DynamicMoreClickListener(
        private val view: View,
        val converter: TopicDynamicAdapter,
        val item: SocialChildItem,
        private val holder: BaseViewHolder
) : View.OnClickListener {
    // The names the edit-menu callbacks read.
    val adapter get() = converter
    val socialItem get() = item
    val itemView get() = view

    override fun onClick(view: View?) {
        DialogUtil.showDeleteTopic(converter.view.activity!!, DynamicMoreDialogCallback(this))
    }


}
