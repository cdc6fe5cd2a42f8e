/*
 * Shows a paged list of wake-up records, either by count (regType "1") or by mileage (regType
 * "2"), with a popup for choosing the sort order. initView reads the intent extras, sets up the
 * adapter and observer, then calls initData. initData calls loadMore, which asks AngelViewModel
 * for a page. The result comes back through the angelWakeRecordResult observer, which either
 * replaces or appends rows. mPage, mTaskTotal and sorting are shared between the request side and
 * the observer, so each reload must reset mPage before it fetches.
 */
package co.alvinor.www.moudle.angel.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.running.adapter.WakeUpNumberAdapter
import co.alvinor.www.ui.view.SocialMorePopWindow
import co.alvinor.www.widget.view.HeaderBar

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView

/**
 * 叫醒总次数
 */
class WakeUpNumberActivity : SkinBaseActivity(),
    BaseQuickAdapter.RequestLoadMoreListener,
    SocialMorePopWindow.OnPopWindowItemClickListener {

    /**
     * Loaded from the app's assets on first use and applied only to the total-number view.
     */
    private val typeface: Typeface by lazy {
        Typeface.createFromAsset(SealApp.getApplication().assets, "swissbi.ttf")
    }

    private lateinit var mAdapter: WakeUpNumberAdapter
    private val morePopWindow: SocialMorePopWindow by lazy {
        SocialMorePopWindow(this@WakeUpNumberActivity,this)
    }

    private val angelViewModel: AngelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory()).get(AngelViewModel::class.java)
    }

    /**
     * Any value other than "2" gets the count titles, but loadMore sends a request only for "1" or
     * "2", so any other value leaves the list unloaded.
     */
    private var regType:String?=null //1 次数 2里程
    //分页
    private var mPage = 1
    /**
     * Server's total row count from the latest response; onLoadMoreRequested compares it with the
     * pages fetched so far.
     */
    private var mTaskTotal = 0
    /**
     * Sent as the order for the active field; it defaults to "DESC", matching the default-sort
     * option.
     */
    private var sorting: String = "DESC"
    private var date: String? = null//时间

    override fun getLayoutId(): Int = R.layout.activity_wake_up_number

    override fun initView(savedInstanceState: Bundle?) {
        //1.总次数和总里程
        regType = intent.getStringExtra("regType")
        val num = intent.getStringExtra("num")
        //2.设置
        findViewById<TextView>(R.id.tv_number).text = num
        //3.设置title
        when (regType) {
            "2" -> {
                findViewById<HeaderBar>(R.id.header).setTitleText("叫醒总里程")
                findViewById<TextView>(R.id.tv_left).text = "里程记录"
            }
            else -> {
                findViewById<HeaderBar>(R.id.header).setTitleText("叫醒总次数")
                findViewById<TextView>(R.id.tv_left).text = "叫醒记录"
            }
        }

        morePopWindow.setOneText("默认排序")
        findViewById<RelativeLayout>(R.id.rl_num_header).visibility = View.VISIBLE
        morePopWindow.setTwoText("次数升序")
        morePopWindow.setThreeText("次数降序")

        findViewById<TextView>(R.id.tv_number).typeface = typeface

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(this)

        // The !! needs the "regType" extra; launching without it throws here.
        mAdapter = WakeUpNumberAdapter(regType!!)

        mAdapter.setOnLoadMoreListener(this, findViewById(R.id.recycler_view))

        mAdapter.setLoadMoreView(CustomLoadMoreView())
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        initListener()

        initModelView()

        initData()
    }

    /**
     * Resetting mPage to 1 makes the observer replace the list instead of appending to it, so
     * every sort change restarts from the first page.
     */
    override fun initData() {
        mPage = 1
        loadMore()
    }

    private fun initModelView() {
        angelViewModel.angelWakeRecordResult.observe(this, Observer {
            response->
            hideLoading()
            // A missing body shows the error layout, steps a later page back, marks load-more
            // failed (tapping the footer asks for the same page again) and returns.
            if (response == null || response.data == null || response.data.data == null) {
                mAdapter.setEmptyView(R.layout.error_view)
                if (mPage > 1) {
                    mPage--
                    mAdapter.loadMoreFail()
                }
                return@Observer
            }
            mTaskTotal = response.data.total
            // The first page replaces the adapter data, or shows the empty layout when it has no
            // rows. A later empty page adds nothing but still completes load-more.
            if (mPage == 1) {
                if (response.data.data.isEmpty()) {
                    //设置空布局
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.empty_view)
                } else {
                    mAdapter.setNewData(response.data.data)
                }
            } else {
                if (!response.data.data.isEmpty()) {
                    mAdapter.addData(response.data.data)
                }
            }
            mAdapter.loadMoreComplete()

        })

    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_order).setOnClickListener {
            showMore()
        }

        findViewById<ImageView>(R.id.img_order).setOnClickListener {
            showMore()
        }

    }

    private fun showMore() {
        morePopWindow.showPopupWindow(findViewById<ImageView>(R.id.img_order))

    }

    private fun loadMore() {
        when (regType) {
            "1" -> {
                // The page goes as a string; sorting fills the third slot for counts and the
                // fourth for mileage, and the last argument names the field.
                angelViewModel.angelWakeRecord(mPage.toString(), null, sorting, null,"num")
            }
            "2" -> {
                angelViewModel.angelWakeRecord(mPage.toString(), null, null, sorting,"mileage")
            }
        }
    }

    override fun onLoadMoreRequested() {
        // Assumes 10 rows per page. With a total of 25 on page 2, 25−20=5 is above 0, so page 3 is
        // fetched. On page 3, 25−30 is negative, so loadMoreEnd stops further requests.
        if (mTaskTotal - mPage * 10 > 0) {
            mPage = ++mPage
            loadMore()
        } else {
            mAdapter.loadMoreEnd()
        }
    }

    /**
     * Options one and three both send "DESC" and differ only in label and checked item; each
     * choice reloads from page 1.
     */
    override fun onThreeClick() {
        findViewById<TextView>(R.id.tv_order).text = "次数降序"
        morePopWindow.threeCheck()
        sorting = "DESC"
        initData()
    }

    override fun onTwoClick() {
        findViewById<TextView>(R.id.tv_order).text = "次数升序"
        morePopWindow.twoCheck()
        sorting = "ASC"
        initData()
    }

    override fun onOneClick() {
        findViewById<TextView>(R.id.tv_order).text = "默认排序"
        morePopWindow.oneCheck()
        sorting = "DESC"
        initData()
    }

}
