/*
 * Fills the topic ranking list from a ranking response, or hides the ranking block when there is
 * nothing to show.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import co.alvinor.www.R
import co.alvinor.www.moudle.social.adapter.TopicHostRankingAdapter
import co.alvinor.www.moudle.social.date.TopicHostRankingVO

import com.syvara.core.app.net.base.BaseResponse

/**
 * 获取话题排名监听
 */
class TopicRankingObserver<T>(private val view: View, private val adapter: TopicHostRankingAdapter) : Observer<BaseResponse<List<TopicHostRankingVO>>> {
    override fun onChanged(t: BaseResponse<List<TopicHostRankingVO>>?) {
        // A null response, null data or an empty list all hide ll_topic_ranking, so no empty list
        // is shown.
        if (t != null && t.data != null && t.data.isNotEmpty()) {
            val vos = ArrayList<TopicHostRankingVO>()
            // Keeps indices 0 to 6, so at most seven entries reach the adapter: a list of ten
            // shows its first seven.
            t.data.forEachIndexed { index, rankingVO ->
                if (index < 7) vos.add(rankingVO)
            }
            adapter.setNewData(vos)
        } else {
            val ll_topic_ranking: LinearLayout = view.findViewById<LinearLayout>(R.id.ll_topic_ranking)
            ll_topic_ranking.visibility = View.GONE
        }
    }
}
