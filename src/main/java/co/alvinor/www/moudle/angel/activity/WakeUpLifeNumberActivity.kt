/*
 * Shows a paged list of life-value entries for one angel up to a given date. initView reads the id
 * and date extras, shows the date in the header, fills the sort popup, connects the recycler view
 * to a load-more adapter, subscribes to the view model's result and asks for page 1. Each response
 * either replaces the list (page 1) or appends to it. The load-more callback asks for the next
 * page while the reported total exceeds the rows already requested. Picking a sort option relabels
 * the order text, checks that option and restarts from page 1.
 */
package co.alvinor.www.moudle.angel.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.running.adapter.WakeUpNumberLifeAdapter
import co.alvinor.www.ui.view.SocialMorePopWindow

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.utils.DateUtils

import kotlinx.android.synthetic.main.activity_wake_up_life_number.*

/**
 * 天使苏醒流程-延长生命值-生命值明细
 */
class WakeUpLifeNumberActivity : SkinBaseActivity(),
    SocialMorePopWindow.OnPopWindowItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private var angelId: String? = null
    private var date: String? = null
    // Total entry count from the latest response; onLoadMoreRequested compares it with mPage times
    // 10 to decide whether another page exists.
    private var mTaskTotal = 0
    // One-based page of the last request, reset to 1 by initData and stepped back when a later
    // page fails.
    private var mPage = 1
    private val typeface:Typeface by lazy {
        val application= SealApp.getApplication()
        Typeface.createFromAsset(application!!.assets,"swissbi.ttf")
    }
    /**
     * 更多
     */
    private val morePopWindow: SocialMorePopWindow by lazy {
        SocialMorePopWindow(this, this)
    }
    /**
     * 视图模型
     */
    private val angelViewModel: AngelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory()).get(AngelViewModel::class.java)
    }
    /**
     * 适配器
     */
    private lateinit var mAdapter: WakeUpNumberLifeAdapter
    private var sorting = "DESC"
    override fun initView(savedInstanceState: Bundle?) {
        header.setTitleText("延长生命值")
        // A failure reading the id extra leaves angelId null instead of stopping the screen, and
        // that null is passed on to the request.
        angelId = try {
            intent.getStringExtra("id")
        } catch (e: Exception) {
            null
        }
        tv_left.text="生命值"
        date = intent.getStringExtra("endExecuteDate")
        morePopWindow.setOneText("默认排序")
        // Both labels parse the same yyyy-MM-dd date into millis, then format it once as day and
        // once as year-month.
        tv_day.text= DateUtils.longTime3MonthDay(DateUtils.Date2Millis(date,"yyyy-MM-dd"))
        tv_year_month.text= DateUtils.longTime2Month(DateUtils.Date2Millis(date,"yyyy-MM-dd"))
        morePopWindow.setTwoText("生命值升序")
        morePopWindow.setThreeText("生命值降序")
        ll_day.visibility = View.VISIBLE
        tv_year_month.visibility = View.VISIBLE
        recycler_view.layoutManager = LinearLayoutManager(this@WakeUpLifeNumberActivity)
        mAdapter = WakeUpNumberLifeAdapter()
        // The activity itself is the load-more listener, so reaching the footer calls
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, recycler_view)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        recycler_view.adapter = mAdapter
        initListener()
        // The observer is registered before initData issues the first request.
        initModelView()
        initData()
    }
    private fun initModelView() {
        angelViewModel.extendedLifeDetailListResult.observe(this, Observer { t ->
            hideLoading()
            t?.let {
                if (t.data != null) {
                    t.data?.let {
                        if (it.data != null) {
                            mTaskTotal = it.total
                            // Page 1 replaces the whole list, so a reload after a sort choice
                            // drops earlier rows; an empty first page shows the empty layout
                            // instead.
                            if (mPage == 1) {
                                if (it.data.isEmpty()) {
                                    mAdapter.setNewData(emptyList())
                                    mAdapter.setEmptyView(R.layout.empty_view)
                                } else {
                                    mAdapter.setNewData(t.data!!.data)                             }
                            } else {
                                // Later pages only append; an empty later page adds nothing but
                                // still completes the load-more state below.
                                if (t.data!!.data.isNotEmpty()) {
                                    mAdapter.addData(t.data!!.data)
                                }
                            }
                            // Completing the load-more state lets the adapter call
                            // onLoadMoreRequested again when the footer is reached.
                            mAdapter.loadMoreComplete()
                            return@Observer
                        }
                    }
                }
            }
            // Reached whenever the result, its data or the inner list is null, so any incomplete
            // response shows the error view. A later page also steps the page back and marks
            // load-more failed, so tapping the footer asks for the same page again.
            if (mPage > 1) {
                mPage--
                mAdapter.loadMoreFail()
            }
            mAdapter.setEmptyView(R.layout.error_view)
        })
    }
    private fun initListener() {
        tv_order.setOnClickListener { showMore() }
        img_order.setOnClickListener { showMore() }
    }
    private fun showMore() {
        morePopWindow.showPopupWindow(img_order)
    }
    override fun getLayoutId(): Int = R.layout.activity_wake_up_life_number

    override fun initData() {
        mPage = 1
        loadMore()
    }

    /**
     * 加载更多
     */
    private fun loadMore() {
        // date must have come from the intent, since the !! throws otherwise; the page number is
        // sent as a string.
        angelViewModel.extendedLifeDetailList(mPage.toString(),angelId,date!!)
    }
    override fun onLoadMoreRequested() {
        // Assumes ten rows per page: with a total of 25, page 2 gives 25 - 20 = 5, so page 3 is
        // fetched, while page 3 gives 25 - 30, below zero, so loading ends.
        if (mTaskTotal - mPage * 10 > 0) {
            mPage++
            loadMore()
        } else {
            mAdapter.loadMoreEnd()
        }
    }
    // Each option handler updates the label and the checked item, then reloads from page 1 through
    // initData.
    override fun onThreeClick() {
        tv_order.text = "生命值降序"
        morePopWindow.threeCheck()
        sorting = "DESC"
        initData()
    }
    override fun onTwoClick() {
        tv_order.text = "生命值升序"
        morePopWindow.twoCheck()
        sorting = "ASC"
        initData()
    }
    override fun onOneClick() {
        tv_order.text = "默认排序"
        morePopWindow.oneCheck()
        sorting = "DESC"
        initData()
    }
}
