/*
 * Shows topic search results in a vertical list and opens screens from them. initView wires the
 * adapter and starts empty; setData swaps in each new result, falling back to the empty layout
 * when it has no items. Tapping a topic opens the topic's dynamic screen with its id, title and
 * list position, and tapping a video opens playback for its URL.
 */
package co.alvinor.www.moudle.social.fragment

import android.os.Bundle
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.adapter.SocialTopicAdapter
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.activity.VideoPlaybackActivity
import co.alvinor.www.moudle.social.date.SocialChildItem

import kotlinx.android.synthetic.main.search_dynamic_fragment.*

import org.jetbrains.anko.startActivity

class SearchTopicDynamicFragment : SkinBaseFragment(), SocialTopicAdapter.OnItemClickListener {

    val mAdapter by lazy { SocialTopicAdapter() }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter.setOnItemListenerClickListener(this)
        recyclerView.adapter = mAdapter
        // Has to run before resultEmpty, because the layout-id empty view is inflated against the
        // bound list.
        mAdapter.bindToRecyclerView(recyclerView)
        resultEmpty()
    }

    private fun resultEmpty() {
        mAdapter.setNewData(emptyList())
        mAdapter.setEmptyView(R.layout.empty_view)
    }

    fun setData(data: ArrayList<SocialChildItem>) {
        if (data.isEmpty())
            resultEmpty() else
            mAdapter.setNewData(data)
    }

    override fun getLayoutId(): Int = R.layout.search_dynamic_fragment

    override fun handleMessage(msg: Message): Boolean = false

    /**
     * The extras mark the launch as coming from topic search with positionType 2, and positionItem
     * carries the tapped row's index.
     */
    override fun onItemClick(item: SocialChildItem, position: Int) {
        //跳转话题动态
        mActivity.startActivity<SocialTopicDynamicActivity>(
            "id" to item.dynId,
            "title" to item.dynTitle,
            "from" to "searchTopic",
            "positionType" to 2,
            "positionItem" to position
        )
    }

    override fun onItemVideoClick(videoUrl: String) {
        mActivity.startActivity<VideoPlaybackActivity>("url" to videoUrl)
    }

    companion object {
        fun getInstance() = SearchTopicDynamicFragment()
    }


}
