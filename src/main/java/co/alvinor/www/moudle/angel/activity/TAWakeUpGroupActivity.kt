/*
 * Shows a user's wake-up groups as a paged list, with the user's id read from the "userId" intent
 * extra. initView sets up pull-to-refresh, the row adapter and load-more, then starts observing
 * the view model's list result. Every request goes through loadMoreData, and the observer either
 * replaces the list (page 1) or appends to it. mPage and mTaskTotal are shared between the request
 * side and the observer. A row tap opens MyWakeUpGroupSetActivity.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.adapter.TAWakeUpGroupAdapter
import co.alvinor.www.moudle.angel.data.WakeUpGroupVO
import co.alvinor.www.moudle.base.SkinBaseActivity

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_t_a_wake_up_group.*
import kotlinx.android.synthetic.main.item_my_wake_up_group.view.*

import org.jetbrains.anko.startActivity

class TAWakeUpGroupActivity :SkinBaseActivity(), TAWakeUpGroupAdapter.OnItemClickListener,BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Lazily created on first use, which is the observe call in initViewModel during initView.
     */
    private val angelViewModel by lazy { ViewModelProvider(this,AngelViewModelFactory()).get(AngelViewModel::class.java) }
    private lateinit var mAdapter: BaseQuickAdapter<WakeUpGroupVO, BaseViewHolder>
    /**
     * The page currently requested, not the last one received. initData resets it to 1 and
     * onLoadMoreRequested raises it before each further request.
     */
    private  var mPage: Int = 1
    /**
     * Total taken from the last response that carried a list. While it is 0, any load-more request
     * ends at once, because 0 - 10 is not above 0.
     */
    private  var mTaskTotal: Int = 0
    /**
     * May be null if the extra is absent. It is passed on unchanged to the request and to
     * WakeUpMembersActivity.
     */
    private var userId:String? = null

    override fun initView(savedInstanceState: Bundle?) {
        userId=intent.getStringExtra("userId")
        refreshLayout.apply {
            setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Refresh always restarts from page 1.
                    initData()
                    // Closes the refresh indicator after 1000 ms, whether or not the response has
                    // arrived by then.
                    finishRefreshLoadMore()
                }
            })
        }
        recycler_view.layoutManager=LinearLayoutManager(this)
        mAdapter = object : BaseQuickAdapter<WakeUpGroupVO, BaseViewHolder>(
            R.layout.item_my_wake_up_group,
            emptyList()
        ) {
            override fun convert(helper: BaseViewHolder?, item: WakeUpGroupVO?) {
                with(helper!!.itemView) {
                    // With awgWakeTime "07:00" and awgPeopleNum 5, the row reads "07:00叫醒团 (5人)".
                    tv_wake_up_name.text = item!!.awgWakeTime + "叫醒团 (" + item.awgPeopleNum + "人)"
                    tv_wake_up.visibility = View.GONE

                    setOnClickListener {
                        // Opens the settings screen with "from" set to 0 and the group's id and
                        // awgAngId as extras.
                        startActivity<MyWakeUpGroupSetActivity>("from" to 0 ,"id" to item.awgId,"openId" to item.awgAngId)
                    }
                }
            }

        }
        // Scrolling to the list's end now calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, recycler_view)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        recycler_view.adapter = mAdapter
        initViewModel()
    }

    override fun getLayoutId(): Int = R.layout.activity_t_a_wake_up_group

    /**
     * The clicked item is ignored; only this screen's userId is forwarded.
     */
    override fun onItemClick(item: String) {
        startActivity<WakeUpMembersActivity>("userId" to userId)
    }

    private fun initViewModel() {
        // Page 1 replaces the list and later pages append to it, so mPage must already hold the
        // requested page when the response arrives. A failed later page (null response or missing
        // data) steps the page back and marks load-more failed, so tapping the footer asks for the
        // same page again; only page 1 shows the error view.
        angelViewModel.wakeUpGroupListResult.observe(this, Observer { response ->
            hideLoading()
            if (null == response) {
                if (mPage > 1) {
                    mPage--
                    mAdapter.loadMoreFail()
                }
                return@Observer
            }
            if (null != response.data) {
                if (null != response.data.data) {
                    // Refreshed on every response with a list, so the load-more limit follows the
                    // server's latest total.
                    mTaskTotal = response.data.total
                    if (mPage == 1) {
                        if (response.data.data.isEmpty()) {
                            // An empty first page clears any old rows before showing the empty
                            // layout.
                            mAdapter.setNewData(emptyList())
                            mAdapter.setEmptyView(R.layout.empty_view)
                        } else {
                            mAdapter.setNewData(response.data.data)
                        }
                    } else {
                        // An empty later page adds nothing but still completes load-more below.
                        if (response.data.data.isEmpty().not()) {
                            mAdapter.addData(response.data.data)
                        }
                    }
                } else {
                    if (mPage > 1) {
                        mPage--
                        mAdapter.loadMoreFail()
                        return@Observer
                    }
                    // On page 1 a missing list shows the error layout instead of the empty one.
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.error_view)
                }
            } else {
                if (mPage > 1) {
                    mPage--
                    mAdapter.loadMoreFail()
                    return@Observer
                }
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.error_view)
            }
            // Reached on success and on a page-1 error, letting the footer request the next page
            // again.
            mAdapter.loadMoreComplete()
        })
    }

    override fun initData() {
        mPage = 1
        loadMoreData()
    }

    private fun finishRefreshLoadMore() {
        refreshLayout.finishRefresh(1000)
    }

    private fun loadMoreData() {
        // The dialog is hidden at the top of the observer, whatever the response.
        showLoading("请稍等...")
        angelViewModel.wakeUpGroupList(userId, mPage.toString())
    }

    override fun onLoadMoreRequested() {
        // pages hold 10 entries each
        if (mTaskTotal - mPage * 10 > 0) {
            mPage ++
            loadMoreData()
        } else {
            // Shows the no-more-data footer and stops further load-more calls.
            mAdapter.loadMoreEnd()
        }
    }

}
