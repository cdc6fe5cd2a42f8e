/*
 * Opens the full topic host ranking screen with the adapter view's topicId as the "id" extra.
 * Because the id comes from the view and not from the row's item, every row opens the same
 * ranking.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.view.View

import co.alvinor.www.moudle.social.activity.TopicHostRankingActivity
import co.alvinor.www.moudle.social.date.SocialChildItem

import com.syvara.core.app.adapter.BaseViewHolder

import org.jetbrains.anko.startActivity

/**
 * 查看全部话题排行榜点击监听
 */
class TopicRankingClickListener(private val converter: TopicDynamicAdapter, private val item: SocialChildItem, private val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        converter.view.activity!!.startActivity<TopicHostRankingActivity>("id" to converter.view.topicId)
    }
}
