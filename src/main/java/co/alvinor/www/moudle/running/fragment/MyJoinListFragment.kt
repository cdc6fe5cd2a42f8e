/*
 * Shows a paged list of joined routes with pull-to-refresh and load-more, fetched through the run
 * view model. initView wires the refresh layout and adapter, registers the observer, then requests
 * page 1. Each request sets mPage, shows a loading indicator and calls joinLineList. The observer
 * then replaces the list for page 1, appends for later pages or shows an empty view.
 * onLoadMoreRequested compares the stored total with mPage to decide whether another page exists.
 */
package co.alvinor.www.moudle.running.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.activity.WayDetailsActivity
import co.alvinor.www.moudle.running.adapter.WayLineJoinListAdapter
import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.social_fragment_theme.*

import org.jetbrains.anko.startActivity

class MyJoinListFragment(
) : SkinBaseFragment(), WayLineJoinListAdapter.OnItemClickListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Total count from the latest successful response, read by onLoadMoreRequested to decide
     * whether more pages remain.
     */
    private var mTaskTotal = 0

    private val runViewModel by lazy {
        ViewModelProvider(this, RunViewModelFactory()).get(RunViewModel::class.java)
    }

    private val userCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    private val mAdapter = WayLineJoinListAdapter()
    /**
     * One-based page number of the latest request; the observer reads it to tell a first load from
     * an appended page.
     */
    private var mPage = 1

    companion object {
        fun getInstance(): MyJoinListFragment {
            return MyJoinListFragment()
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        refreshLayout.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)
        // Refresh restarts from page 1, and the header is told to close after a delay rather than
        // when data arrives.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                initData()
                finishRefreshLoadMore()
            }
        })
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        mAdapter.setOnMyItemClickListener(this)
        mAdapter.setOnLoadMoreListener(this, recycler_view)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        recycler_view.adapter = mAdapter
        // The observer is registered before the first initData request is sent.
        initViewModel()
        initData()
    }

    private fun initViewModel() {
        runViewModel.joinLineListResult.observe(this,
            Observer<BaseResponse<TotalResponse<List<RunJoinLineVO>>>> {
                hideLoading()
                // A missing response or list on a later page undoes the mPage increment, so the
                // next load-more asks for the same page again.
                if (it?.data?.data == null) {
                    if (mPage > 1) {
                        mPage--
                        mAdapter.loadMoreFail()
                        return@Observer
                    }
                    // A failed first page shows the grey empty layout and leaves any existing rows
                    // in place.
                    mAdapter.setEmptyView(R.layout.empty_view_grey)
                    mAdapter.emptyView.findViewById<TextView>(R.id.error_view_tv).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.skinTextColorShallow
                        )
                    )
                    return@Observer
                }
                // The total is refreshed on every successful page, so paging follows the server's
                // latest count.
                mTaskTotal = it.data.total
                if (mPage == 1) {
                    // An empty first page clears old rows before the empty view is shown.
                    if (it.data.data.isEmpty()) {
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.empty_view)
                        val tvEmptyTxt = mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt)
                        tvEmptyTxt.text = "还没有加入路线~"
                        tvEmptyTxt.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.skinTextColorShallow
                            )
                        )
                    } else {
                        mAdapter.setNewData(it.data.data)
                    }
                } else {
                    // Later pages are appended; an empty later page adds nothing, but load-more is
                    // still marked complete.
                    if (!it.data.data.isEmpty()) mAdapter.addData(it.data.data)
                }
                //加载更多处理
                mAdapter.loadMoreComplete()
            })
    }

    fun initData() {
        mPage = 1
        onLoadData()
    }

    private fun onLoadData() {
        showLoading("请稍等...")
        runViewModel.joinLineList(mPage.toString())
    }

    override fun handleMessage(msg: Message): Boolean {
        return false
    }

    /**
     * The refresh header closes after 1000 ms, whatever the request outcome.
     */
    private fun finishRefreshLoadMore() {
        refreshLayout.finishRefresh(1000)
    }

    override fun getLayoutId(): Int {
        return R.layout.social_fragment_theme
    }

    /**
     * Opens route details for the tapped item, passing its gauntletId and editType false.
     */
    override fun onItemClick(item: RunJoinLineVO) {
        requireActivity().startActivity<WayDetailsActivity>(
            "id" to item.gauntletId,
            "editType" to false
        )
    }

    /**
     * Assumes 10 items per page. With total 25 on page 2, 25 - 20 = 5 > 0, so page 3 is requested.
     * On page 3, 25 - 30 < 0, so loading ends.
     */
    override fun onLoadMoreRequested() {
        // 10 items per page
        if (mTaskTotal - mPage * 10 > 0) {
            mPage++
            onLoadData()
        } else {
            mAdapter.loadMoreEnd()
        }
    }
}
