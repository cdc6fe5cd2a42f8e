/*
 * Shows a paged list of users who follow the current user and opens a user's details on tap. Page
 * 1 is fetched on start and on pull-to-refresh, and later pages when the adapter asks for more.
 * Each request passes this activity's own LiveData and the page number to
 * NoticeViewModel.focusNotice. The observer replaces the list on page 1 and appends on later
 * pages, and it shares mPage and mTaskTotal with onLoadMoreRequested.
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
import co.alvinor.www.moudle.notice.adapter.FansNoticeAdapter
import co.alvinor.www.moudle.notice.data.FocusNoticeVO
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import kotlinx.android.synthetic.main.activity_fans_notice.*
import org.jetbrains.anko.internals.AnkoInternals

class FansNoticeActivity : SkinBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    FansNoticeAdapter.OnItemClickListener {

    /**
     * Total count from the last successful response. It stays 0 until one arrives, so a load-more
     * request before then ends loading at once (0 - 10 is not above 0).
     */
    private var mTaskTotal = 0
    /**
     * A 1-based page number. It is raised before a load-more request and stepped back in the
     * observer if that request fails.
     */
    private var mPage = 1
    private val mAdapter: FansNoticeAdapter by lazy { FansNoticeAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_fans_notice

    private val noticeViewModel: NoticeViewModel by lazy {
        ViewModelProvider(this,  NoticeViewModelFactory()).get(NoticeViewModel::class.java)
    }

    /**
     * Owned by this activity and handed to the view model on each request, so every response
     * reaches the observer set up in initViewModel.
     */
    private val fansNoticeResult: MutableLiveData<BaseResponse<TotalResponse<List<FocusNoticeVO>>>> by lazy {
        MutableLiveData<BaseResponse<TotalResponse<List<FocusNoticeVO>>>>()
    }

    override fun initView(savedInstanceState: Bundle?) {
        refreshLayout.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)
        //刷新
        refreshLayout.setOnRefreshListener { finishRefreshLoadMore();getMessageList() }

        recyclerView.layoutManager = LinearLayoutManager(this)
        //加载更多加载器
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        //加载更多监听
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        mAdapter.setOnMyItemClickListener(this)
        recyclerView.adapter = mAdapter

        initViewModel()
        getMessageList()
    }



    private fun initViewModel() {
        fansNoticeResult.observe(this, Observer {
            // A missing response, payload or list shows the error view and returns early, leaving
            // the total unchanged; a later page steps the page back and marks load-more failed
            // (tap to retry).
            if (it == null || it.data == null || it.data!!.data == null) {
                mAdapter.setEmptyView(R.layout.error_view)
                if (mPage > 1) {
                    mPage--
                    mAdapter.loadMoreFail()
                }
                return@Observer
            }
            mTaskTotal = it.data!!.total!!
            if (mPage == 1) {
                // An empty first page clears the list and shows an inflated empty view with a
                // message, instead of the error layout.
                if (it.data!!.data!!.isEmpty()) {
                    mAdapter.setNewData(emptyList())
                    val txt: String = "暂无用户关注你"
                    val emptyLayout =
                        LayoutInflater.from(this@FansNoticeActivity).inflate(R.layout.empty_view, null)
                    val txtView: TextView = emptyLayout.findViewById(R.id.tv_empty_txt)
                    txtView.setText(txt)
                    mAdapter.setEmptyView(emptyLayout)
                } else {
                    mAdapter.setNewData(it.data!!.data)
                }
            } else {
                // Later pages are appended only when they carry items; either way load-more is
                // completed below.
                if (!it.data!!.data!!.isEmpty()) {
                    mAdapter.addData(it.data!!.data!!)
                }

            }
            mAdapter.loadMoreComplete()
        })
    }

    private fun getMessageList() {
        // Refresh and the first load both restart at page 1, so the observer replaces the list
        // instead of appending.
        mPage = 1
        loadMoreData()
    }

    private fun loadMoreData() {
        noticeViewModel.focusNotice(fansNoticeResult, "$mPage")
    }

    private fun finishRefreshLoadMore() {
        // The refresh indicator is closed here with a fixed delay argument, not from the observer,
        // so it does not wait for the response.
        refreshLayout.finishRefresh(1000)
    }

    /**
     * 上拉加载
     */
    override fun onLoadMoreRequested() {
        // Assumes pages of 10 items. With a total of 25, page 2 gives 25 - 20 = 5 > 0 and requests
        // page 3, while page 3 gives 25 - 30 < 0 and ends loading. A total of exactly 20 ends
        // after page 2.
        if (mTaskTotal - mPage * 10 > 0) {
            mPage++
            loadMoreData()
        } else {
            mAdapter.loadMoreEnd()
        }
    }
    override fun onItemClick(item: FocusNoticeVO) {
        // Opens the follower's details, passing ufUserId under the "userId" extra.
        AnkoInternals.internalStartActivity(this, UserDetailsActivity::class.java, arrayOf("userId" to item.ufUserId))
    }

}
