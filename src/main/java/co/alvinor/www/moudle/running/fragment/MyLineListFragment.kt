/*
 * Shows a paged list of the routes the current user has created, ten per page, fed by
 * RunViewModel's myCreateLineListResult. initView wires up the refresh layout, the recycler view
 * and the adapter, registers the observer, then loads page 1. Every request goes through
 * onLoadData with the current mPage. The observer uses mPage to decide whether to replace the
 * list, append to it, or roll the page back on failure. Tapping an item opens WayDetailsActivity
 * in edit mode.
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
import co.alvinor.www.moudle.running.adapter.MyWayLineListAdapter
import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView

import kotlinx.android.synthetic.main.social_fragment_theme.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 * 我创建的路线列表
 */
class MyLineListFragment : SkinBaseFragment(), MyWayLineListAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        fun getInstance(): MyLineListFragment {
            return MyLineListFragment()
        }
    }

    /**
     * 总任务数量
     */
    private var mTaskTotal = 0

    /**
     * Lazy and scoped to this fragment, so the observer in initViewModel and the requests in
     * onLoadData share one ViewModel instance.
     */
    private val runViewModel: RunViewModel by lazy {
        ViewModelProvider(this, RunViewModelFactory()).get(RunViewModel::class.java)
    }

    /**
     * Read once from SharedInfo; its id is the user id sent with every page request.
     */
    private val userCacheInfo: UserCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        refreshLayout.setPrimaryColorsId(android.R.color.white,R.color.skinColorAccentText)
        // Pull to refresh reloads from page 1. finishRefresh(1000) ends the animation after a
        // fixed delay, not when the data arrives.
        refreshLayout.setOnRefreshListener {
            initData()
            finishRefreshLoadMore()
        }
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        mAdapter.setOnMyItemClickListener(this)
        mAdapter.setOnLoadMoreListener(this, recycler_view)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        recycler_view.adapter = mAdapter
        initViewModel()
        initData()
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        runViewModel.myCreateLineListResult.observe(this, Observer {
            hideLoading()
            // A null response or missing inner list goes to the failure branch below.
            if (it != null && it.data != null && it.data!!.data != null) {
                mTaskTotal = it.data!!.total
                // Page 1 replaces the whole list, and an empty page 1 swaps in the empty view with
                // its own hint text. Later pages only append when they carry items.
                if (mPage == 1) {
                    if (it.data!!.data!!.isNullOrEmpty()) {
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.empty_view)
                        val view = mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt)
                        val hint = "还没有创建路线~"
                        view.text = hint
                        view.textColor = ContextCompat.getColor(mContext, R.color.skinTextColorShallow)
                    } else {
                        mAdapter.setNewData(it.data!!.data)
                    }
                } else {
                    if (!it.data!!.data.isNullOrEmpty())
                        mAdapter.addData(it.data!!.data!!)
                }
                // Clears the adapter's loading state so it can call onLoadMoreRequested again.
                mAdapter.loadMoreComplete()
            } else {
                // A failed later page is rolled back, so the next load-more asks for the same page
                // number again. A failed page 1 keeps mPage at 1.
                if (mPage > 1) {
                    --mPage
                    mAdapter.loadMoreFail()
                }
                mAdapter.setEmptyView(R.layout.error_view)
                val view = mAdapter.emptyView.findViewById<TextView>(R.id.error_view_tv)
                view.textColor = ContextCompat.getColor(mContext, R.color.skinTextColorShallow)
            }
        })
    }

    /**
     * 初始化数据
     */
    private var mPage = 1
    fun initData() {
        // Resetting to 1 makes the observer replace the list instead of appending to it.
        mPage = 1
        onLoadData()
    }

    /**
     * 加载数据
     */
    private fun onLoadData() {
        showLoading("请稍等...")
        runViewModel.myCreateLineList(userCacheInfo.id, mPage.toString())
    }

    /**
     * 完成刷新
     */
    private fun finishRefreshLoadMore() {
        refreshLayout.finishRefresh(1000)
    }

    private val mAdapter: MyWayLineListAdapter by lazy {
        MyWayLineListAdapter(mActivity)
    }

    /**
     * item点击之后的事件
     */
    override fun onItemClick(item: RunJoinLineVO) {
        // Passes the item's gauntletId as "id", with editType true.
        requireActivity().startActivity<WayDetailsActivity>("id" to item.gauntletId, "editType" to true)
    }

    /**
     * 加载更多数据，每页10条
     */
    override fun onLoadMoreRequested() {
        // Assumes 10 items per page. For example, with total 25: on page 2, 25 - 20 = 5 > 0, so
        // page 3 is loaded; on page 3, 25 - 30 < 0, so loadMoreEnd stops further requests.
        if (mTaskTotal - mPage * 10 > 0) {
            ++mPage
            onLoadData()
        } else {
            mAdapter.loadMoreEnd()
        }
    }

    override fun getLayoutId(): Int = R.layout.social_fragment_theme

    override fun handleMessage(msg: Message): Boolean = false

}
