/*
 * Shows a paged list of received thanks, fetched through AngelViewModel and sortable from a popup
 * menu. initView builds the views and adapter, subscribes to thankListResult, then requests page
 * 1. Each request passes the current page and sort value, and the observer either replaces the
 * list on page 1 or appends later pages. mPage and mTaskTotal are shared between the observer and
 * onLoadMoreRequested, and every sort choice restarts from page 1.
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
import co.alvinor.www.moudle.angel.data.WakeUpThankVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.running.adapter.WakeUpThankAdapter
import co.alvinor.www.ui.view.SocialMorePopWindow

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

import kotlinx.android.synthetic.main.activity_wake_up_thank_list.*

class WakeUpThankListActivity : SkinBaseActivity(), SocialMorePopWindow.OnPopWindowItemClickListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    private var date: String? = null
    private lateinit var mAdapter: WakeUpThankAdapter
    // Total entry count from the latest successful response, used to decide whether another page
    // exists.
    private var mTaskTotal = 0
    // Page number of the latest request, starting at 1; it is stepped back when a later page
    // fails.
    private var mPage = 1

    // Loaded from the application's assets on first access and applied only to the number text.
    private val typeface: Typeface by lazy {
        val application = SealApp.getApplication()
        Typeface.createFromAsset(application.assets, "swissbi.ttf")
    }

    // Created on first use, receiving this activity for both constructor arguments.
    private val morePopWindow: SocialMorePopWindow by lazy {
        SocialMorePopWindow(
            this,
            this
        )
    }

    private val angelViewModel: AngelViewModel by lazy {
        ViewModelProvider(
            this,
            AngelViewModelFactory()
        ).get(AngelViewModel::class.java)
    }

    // Sent as the sort argument of thankList; the menu sets it to "ASC" or "DESC".
    private var sorting : String = "DESC"

    // The adapter is attached before the observer and the first request, so the first response
    // always has a list to fill.
    override fun initView(savedInstanceState: Bundle?) {
        val number = intent.getStringExtra("num")
        tv_number.text = number
        header.setTitleText("获感谢次数")
        tv_left.text = "感谢记录"
        morePopWindow.setOneText("默认排序")
        rl_num_header.visibility = View.VISIBLE
        morePopWindow.setTwoText("次数升序")
        morePopWindow.setThreeText("次数降序")
        tv_number.typeface = typeface
        recycler_view.layoutManager =
            LinearLayoutManager(this@WakeUpThankListActivity)
        mAdapter =
            WakeUpThankAdapter()
        with(mAdapter) {
            // The adapter calls onLoadMoreRequested when the list scrolls to its end.
            setOnLoadMoreListener(
                this@WakeUpThankListActivity,
                recycler_view
            )
            this.setLoadMoreView(CustomLoadMoreView())
        }
        recycler_view.adapter = mAdapter
        initListener()
        initModelView()
        initData()
    }

    private fun initModelView() {
        angelViewModel.thankListResult.observe(
            this,
            Observer<BaseResponse<TotalResponse<List<WakeUpThankVO>>>> {
                hideLoading()
                // A missing response, payload or list shows the error view on the first page; on a
                // later page the load fails and that page is requested again on the next retry.
                if (it == null || it.data == null || it.data!!.data == null) {
                    if (mPage > 1) {
                        mPage -= 1
                        mAdapter.loadMoreFail()
                    } else {
                        mAdapter.setEmptyView(R.layout.error_view)
                    }
                } else {
                    // The payload list is known to be non-null here, because of the check above.
                    val taskList = it.data!!.data
                    mTaskTotal = it.data!!.total
                    // Page 1 replaces the contents, so a new sort order clears the rows from the
                    // old order.
                    if (mPage == 1) {
                        if (taskList!!.isEmpty()) {
                            mAdapter.setNewData(emptyList())
                            mAdapter.setEmptyView(R.layout.empty_view)
                        } else {
                            mAdapter.setNewData(taskList)
                        }
                    } else {
                        if (!taskList!!.isEmpty()) { mAdapter.addData(taskList) }
                    }
                    // Reached for both page 1 and later pages, so the adapter can ask for the next
                    // page.
                    mAdapter.loadMoreComplete()
                }
            })
    }

    private fun initListener() {
        tv_order.setOnClickListener {
            showMore()
        }
        img_order.setOnClickListener {
            showMore()
        }
    }

    private fun showMore() {
        morePopWindow.showPopupWindow(img_order)
    }

    override fun getLayoutId() = R.layout.activity_wake_up_thank_list

    override fun initData() {
        // Resetting to 1 makes the next response replace the list rather than append to it.
        mPage = 1
        loadMore()
    }

    private fun loadMore() {
        angelViewModel.thankList(
            mPage.toString(),
            null,
            sorting
        )
    }

    override fun onLoadMoreRequested() {
        // Pages hold 10 entries each
        if (mTaskTotal - mPage * 10 > 0) {
            mPage += 1
            loadMore()
        } else {
            mAdapter.loadMoreEnd()
        }
    }

    override fun onThreeClick() {
        tv_order.text="次数降序"
        morePopWindow.threeCheck()
        sorting = "DESC"
        initData()
    }

    override fun onTwoClick() {
        tv_order.text="次数升序"
        morePopWindow.twoCheck()
        sorting = "ASC"
        initData()
    }

    // Sends the same "DESC" value as onThreeClick, so the two options differ only in label and
    // checked item.
    override fun onOneClick() {
        tv_order.text="默认排序"
        morePopWindow.oneCheck()
        sorting = "DESC"
        initData()
    }

}
