/*
 * Shows a paged list of praise notices with pull-to-refresh and load-more. Each request goes
 * through NoticeViewModel with praiseNoticeResult and the page number as a string. The observer in
 * initViewModel then replaces the list on page 1 or appends on later pages. mPage and mTaskTotal
 * are shared by the observer, refresh and load-more: refresh resets the page, and load-more
 * advances it only while rows remain. A failed later page rolls it back, and taps open a screen
 * chosen by category or a user profile.
 */
package co.alvinor.www.moudle.notice.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.notice.NoticeViewModel
import co.alvinor.www.moudle.notice.NoticeViewModelFactory
import co.alvinor.www.moudle.notice.adapter.PraiseNoticeAdapter
import co.alvinor.www.moudle.notice.data.PraiseNoticeVO
import co.alvinor.www.moudle.running.activity.WayDetailsActivity
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

import kotlinx.android.synthetic.main.activity_praise_notice.*

import org.jetbrains.anko.startActivity

/**
 * @des    点赞消息页面
 */
class PraiseNoticeActivity : SkinBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    PraiseNoticeAdapter.OnItemClickListener {

    /**
     * Total row count from the last successful response; onLoadMoreRequested compares it with
     * mPage times 10 to decide whether another page exists.
     */
    private var mTaskTotal = 0
    /**
     * Current page, starting at 1; getMessageList resets it and loadMoreData sends it with the
     * request.
     */
    private var mPage = 1
    private val mAdapter by lazy { PraiseNoticeAdapter() }

    /**
     * viewModel
     */
    private val noticeViewModel by lazy {
        ViewModelProvider(
            this,
            NoticeViewModelFactory()
        ).get(NoticeViewModel::class.java)
    }

    /**
     * 点赞消息
     */
    private val praiseNoticeResult by lazy { MutableLiveData<BaseResponse<TotalResponse<List<PraiseNoticeVO>>>>() }

    /**
     * 初始化视图
     */
    override fun initView(savedInstanceState: Bundle?) {
        refreshLayout.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)//全局设置主题颜色
        // Pull-to-refresh reloads from page 1; the refresh indicator closes after a fixed delay,
        // not when the response arrives.
        refreshLayout.setOnRefreshListener {
            getMessageList()
            finishRefreshLoadMore()
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        mAdapter.setOnMyItemClickListener(this)
        recyclerView.adapter = mAdapter

        // The observer is attached before the first request is issued.
        initViewModel()

        getMessageList()
    }

    /**
     * viewmodel监听
     */
    private fun initViewModel() {
        praiseNoticeResult.observe(
            this,
            Observer<BaseResponse<TotalResponse<List<PraiseNoticeVO>>>> {
                // Only a response with a non-null inner data list counts as success; anything else
                // takes the failure branch below.
                if (it != null && it.data != null && it.data?.data != null) {
                    this@PraiseNoticeActivity.mTaskTotal = it.data!!.total
                    // Page 1 replaces the adapter contents; an empty page 1 clears the list and
                    // installs an inflated empty view with its own message.
                    if (this.mPage == 1) {
                        if (it.data?.data!!.isEmpty()) {
                            mAdapter.setNewData(emptyList())
                            val emptyView: View =
                                LayoutInflater.from(this).inflate(R.layout.empty_view, null)
                            val emptyText: TextView = emptyView.findViewById(R.id.tv_empty_txt)
                            emptyText.text = "您尚未获得点赞"
                            mAdapter.emptyView = emptyView
                        } else {
                            mAdapter.setNewData(it.data?.data)
                        }
                    } else {
                        // Later pages are appended; an empty later page adds nothing but still
                        // completes the load-more.
                        if (!it.data?.data!!.isEmpty()) {
                            mAdapter.addData(it.data?.data!!)
                        }
                    }
                    mAdapter.loadMoreComplete()
                } else {
                    // On failure a later page decrements mPage, so the next load-more asks for the
                    // same page again; for example, a failed page 3 leaves mPage at 2.
                    if (this.mPage > 1) {
                        this.mPage -= 1
                        mAdapter.loadMoreFail()
                    }
                    mAdapter.setEmptyView(R.layout.error_view)
                }
            })
    }

    /**
     * 从第一页获取消息列表
     */
    private fun getMessageList() {
        this.mPage = 1
        loadMoreData()
    }

    /**
     * 获取更多数据
     */
    private fun loadMoreData() {
        // Nothing is returned here; the result arrives through praiseNoticeResult and is handled
        // by the observer in initViewModel.
        noticeViewModel.praiseNotice(praiseNoticeResult, "$mPage")
    }

    /**
     * 停止刷新
     */
    private fun finishRefreshLoadMore() {
        refreshLayout.finishRefresh(1000)
    }

    /**
     * 上拉加载
     */
    override fun onLoadMoreRequested() {
        // Assumes 10 rows per page: with mTaskTotal 25, page 2 gives 25 - 20 = 5 > 0, so page 3 is
        // requested; on page 3, 25 - 30 < 0 ends load-more.
        if (mTaskTotal - mPage * 10 > 0) {
            this.mPage += 1
            this.mPage
            loadMoreData()
        } else {
            mAdapter.loadMoreEnd()
        }
    }

    override fun onItemClick(item: PraiseNoticeVO) {
        // Categories 2 and 3 open the dynamic detail, 4 opens the topic dynamic, and 5 opens the
        // way details with editType false; any other value does nothing.
        when (item.dynCategory) {
            "2", "3" -> {
                startActivity<SocialDynamicActivity>(
                    "from" to "notice",
                    "id" to item.dynId,
                    "category" to item.dynCategory,
                    "positionItem" to -1,
                    "positionType" to -1
                )
            }
            "4" -> {
                startActivity<SocialTopicDynamicActivity>(
                    "from" to "notice",
                    "id" to item.dynId,
                    "positionItem" to -1,
                    "positionType" to -1
                )
            }
            "5" -> {
                startActivity<WayDetailsActivity>(
                    "id" to item.dynId,
                    "editType" to false
                )
            }
        }
    }

    /**
     * Opens the profile for the user id that the adapter passes in.
     */
    override fun onUserClick(id: String) {
        startActivity<UserDetailsActivity>("userId" to id)
    }

    /**
     * 返回当前layout的布局资源id
     * @return layout的布局资源id
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_praise_notice
    }
}
