/*
 * Shows a paged list of comment notifications with pull-to-refresh and load-more, and opens a
 * detail screen when an item or user is tapped. Every request, whatever its page, posts into one
 * shared LiveData, and a single observer reads mPage when a result arrives to decide whether to
 * replace the list or append to it. getMessageList resets to page 1, onLoadMoreRequested advances
 * the page, and mTaskTotal from the latest response decides when paging ends.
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
import co.alvinor.www.moudle.notice.adapter.CommentsNoticeAdapter
import co.alvinor.www.moudle.notice.data.CommentsNoticeVO
import co.alvinor.www.moudle.running.activity.WayDetailsActivity
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

import kotlinx.android.synthetic.main.activity_comment_notice.*

import org.jetbrains.anko.startActivity

/**
 * 描述：评论通知页面
 */
class CommentsNoticeActivity : SkinBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
        CommentsNoticeAdapter.OnItemClickListener {

    /**
     * Server-reported item count from the last good response; only onLoadMoreRequested reads it.
     */
    private var mTaskTotal: Int = 0
    /**
     * 1-based page sent as a string; raised before a load-more request and lowered again if that
     * page fails.
     */
    private var mPage: Int = 1

    private val mAdapter by lazy { CommentsNoticeAdapter() }

    private val noticeViewModel by lazy {
        ViewModelProvider(this, NoticeViewModelFactory()).get(NoticeViewModel::class.java)
    }

    /**
     * Single channel for all pages, so a result carries no page of its own and is matched to the
     * current mPage.
     */
    private val commentsNoticeResult by lazy { MutableLiveData<BaseResponse<TotalResponse<List<CommentsNoticeVO>>>>() }

    /**
     * 获取布局id
     */
    override fun getLayoutId(): Int = R.layout.activity_comment_notice

    override fun initView(savedInstanceState: Bundle?) {
        refreshLayout.setPrimaryColorsId(
                android.R.color.white,
                R.color.skinColorAccentText
        )
        // The spinner is closed on a fixed one-second delay, not when the data arrives.
        refreshLayout.setOnRefreshListener {
            getMessageList()
            finishRefreshLoadMore()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        // Calls onLoadMoreRequested when the list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        mAdapter.setOnMyItemClickListener(this)
        recyclerView.adapter = mAdapter
        initViewModel()
        getMessageList()
    }

    private fun initViewModel() {
        commentsNoticeResult.observe(this, Observer {
            // A missing response, payload or list shows the error layout and leaves the total
            // unchanged; a later page steps the page back and marks load-more failed (tap to
            // retry).
            if (it == null || it.data == null || it.data.data == null) {
                mAdapter.setEmptyView(R.layout.error_view)
                if (mPage > 1) {
                    mPage--
                    mAdapter.loadMoreFail()
                }
                return@Observer
            }
            // The total is stored before branching, so a refresh also updates the paging limit.
            mTaskTotal = it.data.total
            // Page 1 replaces the whole list, so a refresh drops any pages appended earlier.
            if (mPage == 1) {
                // 处理数据
                if (it.data.data.isEmpty()) {
                    mAdapter.setNewData(emptyList())
                    val view = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
                    view.findViewById<TextView>(R.id.tv_empty_txt).text = "您未收到评论"
                    mAdapter.setEmptyView(view)
                } else {//load success
                    mAdapter.setNewData(it.data.data)
                }
            } else {
                // An empty later page adds nothing but still completes load-more; whether paging
                // ends is decided by the total in onLoadMoreRequested.
                if (it.data.data.isNotEmpty()) {//add data
                    mAdapter.addData(it.data.data)
                }
            }
            mAdapter.loadMoreComplete()
        })
    }

    /**
     * 初始化消息列表数据
     */
    private fun getMessageList() {
        mPage = 1
        loadMoreData()
    }

    private fun loadMoreData() {
        noticeViewModel.commentsNotice(commentsNoticeResult, "$mPage")
    }

    // 处理刷新加载完成
    private fun finishRefreshLoadMore() {
        refreshLayout.finishRefresh(1000)
    }

    override fun onLoadMoreRequested() {
        // Assumes 10 items per page. With a total of 25: page 1 gives 25 − 10 = 15 > 0, so page 2
        // loads; 25 − 20 = 5 > 0, so page 3 loads; 25 − 30 < 0, so loadMoreEnd shows the end
        // footer.
        if (mTaskTotal - mPage * 10 > 0) {//大于0表示还有更多数据
            mPage++
            loadMoreData()
        } else {
            mAdapter.loadMoreEnd()
        }
    }

    override fun onItemClick(item: CommentsNoticeVO) {
        // Categories "2" and "3" open the dynamic screen with the category passed on, "4" opens
        // the topic screen and "5" opens the route details; any other value does nothing.
        when (item.dynCategory) {
            "2", "3" -> {
                // A positionType and positionItem of -1 are passed for the "notice" entry point.
                startActivity<SocialDynamicActivity>(
                        "id" to item.comDynId,
                        "category" to "${item.dynCategory}",
                        "from" to "notice", "positionType" to -1, "positionItem" to -1
                )
            }
            "4" -> {
                startActivity<SocialTopicDynamicActivity>(
                        "id" to item.comDynId, "from" to "notice",
                        "positionType" to -1, "positionItem" to -1
                )
            }
            "5" -> {
                startActivity<WayDetailsActivity>(
                        "id" to item.comDynId,
                        "editType" to false
                )
            }
        }
    }

    /**
     * Opens the profile of the user whose id the adapter passes in.
     */
    override fun onUserClick(id: String) {
        startActivity<UserDetailsActivity>(
                "userId" to id
        )
    }
}
