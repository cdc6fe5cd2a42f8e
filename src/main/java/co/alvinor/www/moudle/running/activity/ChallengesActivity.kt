/*
 * Shows a paged list of RunJoinLineVO rows for the id passed as the "id" intent extra, fetched
 * through RunViewModel.linePeopleList. Requests go out from onLoadData with the current mPage.
 * Results come back only through the linePeopleListResult observer set in initViewModel, which
 * replaces the list on page 1 and appends on later pages. The first load and pull-to-refresh reset
 * mPage to 1, while the adapter's load-more hook advances it, using the total kept from the last
 * good response. Tapping a row opens UserDetailsActivity for that row's uId.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.adapter.ChallengesAdapter
import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.moudle.user.activity.UserDetailsActivity

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_challenges.*

import org.jetbrains.anko.startActivity

class ChallengesActivity : SkinBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, ChallengesAdapter.OnItemClickListener {

    /**
     * Obtained lazily through RunViewModelFactory on first use, so it is created only after the
     * activity exists.
     */
    private val runViewModel: RunViewModel by lazy { ViewModelProvider(this, RunViewModelFactory()).get(RunViewModel::class.java) }
    /**
     * Page currently requested or last loaded, starting at 1; the observer uses it to choose
     * between replacing and appending.
     */
    private var mPage = 1
    private val mAdapter by lazy { ChallengesAdapter() }
    /**
     * Total item count from the last successful response, read by onLoadMoreRequested to decide
     * whether another page exists.
     */
    private var mTaskTotal = 0
    private var sgId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_challenges
    }

    override fun initView(savedInstanceState: Bundle?) {
        sgId = intent.getStringExtra("id")
        refreshLayout.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            // The refresh spinner is closed on a fixed delay, independent of when the reload
            // answers.
            override fun onRefresh(it: RefreshLayout) {
                linePeopleList()
                finishRefreshLoadMore()
            }
        })
        recycler_view.layoutManager = LinearLayoutManager(this)
        mAdapter.setOnLoadMoreListener(this, recycler_view)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setOnMyItemClickListener(this)
        recycler_view.adapter = this.mAdapter
        initViewModel()
        linePeopleList()
    }

    private fun linePeopleList() {
        mPage = 1
        onLoadData()
    }

    private fun onLoadData() {
        showLoading("请稍等")
        // The activity must be started with an "id" string extra, because sgId!! throws otherwise;
        // the page number is sent as text.
        runViewModel.linePeopleList(mPage.toString(), sgId!!)

    }

    private fun initViewModel() {
        runViewModel.linePeopleListResult.observe(this, object : Observer<BaseResponse<TotalResponse<List<RunJoinLineVO?>>>> {
            override fun onChanged(response: BaseResponse<TotalResponse<List<RunJoinLineVO?>>>?) {
                hideLoading()
                // A null response, null data or null item list shows the error view. A load-more
                // is marked failed in that case, and its page is requested again when the row is
                // tapped.
                if (response != null && response.data != null && response.data!!.data != null) {
                    // The total is refreshed from every good response, so later load-more checks
                    // use the latest server count.
                    mTaskTotal = response.data!!.total
                    if (mPage == 1) {
                        if (response.data!!.data!!.isEmpty()) {
                            // An empty first page clears old rows before showing the empty layout,
                            // so refreshed-away items do not linger.
                            mAdapter.setNewData(emptyList())
                            mAdapter.setEmptyView(R.layout.empty_view)
                        } else {
                            mAdapter.setNewData(response.data!!.data!!)
                        }
                    } else {
                        // An empty later page adds nothing, but loadMoreComplete below still runs
                        // and the next load-more check uses mTaskTotal to end paging.
                        if (response.data!!.data!!.isNotEmpty()) mAdapter.addData(response.data!!.data!!)
                    }
                    mAdapter.loadMoreComplete()
                } else {
                    mAdapter.setEmptyView(R.layout.error_view)
                    if (mPage > 1) {
                        // For example, a failed page 3 sets mPage back to 2, so the next load-more
                        // passes the total check again and requests page 3.
                        mPage--
                        mAdapter.loadMoreFail()
                    }
                }
            }
        })
    }

    private fun finishRefreshLoadMore() {
        refreshLayout.finishRefresh(1000)
    }

    /**
     * Worked example with a total of 25: on page 1, 25 - 10 = 15 > 0, so page 2 is loaded. On page
     * 2, 25 - 20 = 5 > 0, so page 3 is loaded. On page 3, 25 - 30 < 0, so loading ends.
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

    override fun onItemClick(item: RunJoinLineVO) {
        // The row's uId is handed to UserDetailsActivity as the "userId" extra through Anko's
        // startActivity.
        startActivity<UserDetailsActivity>("userId" to item.uId)
    }
}
