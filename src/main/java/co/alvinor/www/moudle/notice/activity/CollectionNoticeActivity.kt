/*
 * Shows the collection notices in a RecyclerView. initView wires the refresh layout and adapter,
 * registers the LiveData observer, then requests page 1. The view model receives
 * collectionNoticeResult and the page as a string, and whatever it posts there reaches the
 * observer. The observer replaces the adapter data, shows an empty-state view for an empty list,
 * or shows an error view when the response or its nested data is null. Tapping an item opens the
 * dynamic's screen chosen by its category, and tapping a user opens that user's details.
 */
package co.alvinor.www.moudle.notice.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.notice.NoticeViewModel
import co.alvinor.www.moudle.notice.NoticeViewModelFactory
import co.alvinor.www.moudle.notice.adapter.CollectionNoticeAdapter
import co.alvinor.www.moudle.notice.data.CollectionNoticeVO
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

import kotlinx.android.synthetic.main.activity_collection_notice.*

import org.jetbrains.anko.startActivity

class CollectionNoticeActivity : SkinBaseActivity(), CollectionNoticeAdapter.OnItemClickListener
    , BaseQuickAdapter.RequestLoadMoreListener {


    // Holds the total from the latest valid response.
    private var mTaskTotal = 0
    // getMessageList always resets this to 1, and nothing here increments it, so every request
    // asks for page "1".
    private var mPage = 1
    private val mAdapter: CollectionNoticeAdapter by lazy {
        CollectionNoticeAdapter()
    }

    // Scoped to this activity through ViewModelProvider, so the same NoticeViewModel is reused
    // across configuration changes.
    private val noticeViewModel by lazy {
        ViewModelProvider(this, NoticeViewModelFactory()).get(NoticeViewModel::class.java)
    }

    // Channel the view model writes results into; the observer in initViewModel consumes them.
    private val collectionNoticeResult: MutableLiveData<BaseResponse<TotalResponse<List<CollectionNoticeVO>>>> by lazy {
        MutableLiveData<BaseResponse<TotalResponse<List<CollectionNoticeVO>>>>()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_collection_notice
    }

    override fun initView(savedInstanceState: Bundle?) {
        refreshLayout.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)
        // Pull-to-refresh reloads page 1 and closes the indicator after a 1000 ms delay.
        refreshLayout.setOnRefreshListener {
            getMessageList()
            finishRefreshLoadMore()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        mAdapter.setOnMyItemClickListener(this)
        recyclerView.adapter = mAdapter
        initViewModel()
        getMessageList()
    }

    private fun initViewModel() {
        collectionNoticeResult.observe(this, Observer {
            // A null response, null TotalResponse or null list all fall through to the error view
            // below.
            if (it != null && it.data != null && it.data!!.data != null) {
                val list = it.data!!.data!!
                mTaskTotal = it.data!!.total
                if (list.isEmpty()) {
                    mAdapter.setNewData(emptyList())
                    val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
                    emptyView.findViewById<TextView>(R.id.tv_empty_txt).run {
                        this.text = "您的动态/文章暂未被收藏"
                    }
                    mAdapter.emptyView = emptyView
                } else {
                    mAdapter.setNewData(list)
                }
                // Resets the adapter's load-more state after each delivered result.
                mAdapter.loadMoreComplete()
                // Leaves early so a valid result never shows the error view.
                return@Observer
            }
            mAdapter.setEmptyView(R.layout.error_view)
        })
    }

    private fun getMessageList() {
        mPage = 1
        loadMoreData()
    }

    private fun loadMoreData() {
        noticeViewModel.collectionNotice(collectionNoticeResult, "$mPage")
    }

    private fun finishRefreshLoadMore() {
        refreshLayout.finishRefresh(1000)
    }

    // Ends loading at once, so no page beyond the first is fetched.
    override fun onLoadMoreRequested() {
        mAdapter.loadMoreEnd()
    }

    override fun onItemClick(item: CollectionNoticeVO) {
        // A null category does nothing, and categories other than "2", "3" and "4" are ignored.
        // "2" and "3" pass the category on, while "4" opens the topic screen without it. Both pass
        // -1 positions.
        item.dynCategory?.let {
            when (it) {
                "2", "3" -> {
                    startActivity<SocialDynamicActivity>("id" to item.collDynId, "category" to it, "from" to "notice"
                            , "positionType" to -1, "positionItem" to -1)
                }
                "4" -> startActivity<SocialTopicDynamicActivity>("id" to item.collDynId, "from" to "notice"
                        , "positionType" to -1, "positionItem" to -1)
            }
        }
    }

    override fun onUserClick(id: String) {
        startActivity<UserDetailsActivity>("userId" to id)
    }
}
