/*
 * Shows a paged list of system notices with pull-to-refresh and load-more. initView sets up the
 * refresh layout, the adapter and its listeners, then starts observing one LiveData and requests
 * page 1. Each request hands that LiveData to the view model. The single observer uses mPage to
 * decide whether to replace the list (page 1) or append to it, and records the total that the
 * load-more check reads. mPage is shared state, so it must be set before the request it describes.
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
import co.alvinor.www.moudle.notice.adapter.SystemNoticeAdapter
import co.alvinor.www.moudle.notice.data.SystemNoticeVO

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

import kotlinx.android.synthetic.main.activity_system_notice.*

class SystemNoticeActivity : SkinBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    SystemNoticeAdapter.OnItemClickListener {

    private val mAdapter: SystemNoticeAdapter by lazy { SystemNoticeAdapter() }

    private val noticeViewModel: NoticeViewModel by lazy {
        val noticeViewModelFactory = NoticeViewModelFactory()
        ViewModelProvider(this, noticeViewModelFactory).get(
            NoticeViewModel::class.java
        )
    }

    // One result channel for every page request; a response carries no page number, so the
    // observer relies on mPage still matching the request.
    private val systemNoticeResult: MutableLiveData<BaseResponse<TotalResponse<List<SystemNoticeVO>>>> by lazy {
        MutableLiveData<BaseResponse<TotalResponse<List<SystemNoticeVO>>>>()
    }

    // Total item count from the last successful response; while it is zero, load-more ends at
    // once.
    private var mTaskTotal = 0

    private var mPage = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_system_notice
    }

    override fun initView(savedInstanceState: Bundle?) {

        refreshLayout.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)

        //下拉刷新时重新加载列表
        refreshLayout.setOnRefreshListener {
           getMessageList()
           // The refresh spinner closes after a fixed delay, not when the response arrives.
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
        systemNoticeResult.observe(this, Observer { baseResponse ->

            if (null != baseResponse && null != baseResponse.data && null != baseResponse.data.data) {
                mTaskTotal = baseResponse.data.total
                if (mPage == 1) {
                    // An empty first page clears old items and shows the empty view.
                    if (baseResponse.data.data.isEmpty()) {
                        mAdapter.setNewData(emptyList())
                        val emptyView = LayoutInflater.from(this@SystemNoticeActivity).inflate(R.layout.empty_view, null)
                        val tv = emptyView.findViewById<TextView>(R.id.tv_empty_txt)
                        tv.text = "暂无消息"
                        mAdapter.setEmptyView(emptyView)
                    } else {
                        mAdapter.setNewData(baseResponse.data.data)
                    }
                } else {
                    if (baseResponse.data.data.isNotEmpty()) {
                        mAdapter.addData(baseResponse.data.data)
                    }
                }
                mAdapter.loadMoreComplete()
            } else {
                mAdapter.setEmptyView(R.layout.error_view)
                if (mPage > 1) {
                    // Steps back and marks load-more failed; tapping the row asks for the same
                    // page again.
                    mPage--
                    mAdapter.loadMoreFail()
                }
            }
        })
    }

    /**
     * 获取消息列表
     */
    private fun getMessageList() {
        // Going back to page 1 makes the observer replace the list instead of appending to it.
        mPage = 1
        loadMoreData()
    }

    private fun loadMoreData(){
        // The page number is sent as a string.
        noticeViewModel.systemNotice(systemNoticeResult, "$mPage")
    }

    private fun finishRefreshLoadMore() {
        refreshLayout.finishRefresh(1000)
    }

    override fun onLoadMoreRequested() {
        // Pages are taken as 10 items each: with a total of 25 on page 2, 25 - 20 = 5 > 0, so page
        // 3 is requested; on page 3, 25 - 30 < 0, so loading ends.
        if (mTaskTotal - (10 * mPage) > 0) {
            mPage++
            loadMoreData()
        } else {
            mAdapter.loadMoreEnd()
        }
    }

    override fun onItemClick(item: SystemNoticeVO) {

    }
}
