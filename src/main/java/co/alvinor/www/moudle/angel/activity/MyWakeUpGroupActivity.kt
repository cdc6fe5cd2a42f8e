/*
 * Shows a paged list of wake-up groups for the user whose id comes in the intent, with a different
 * header when that id matches the cached logged-in user. Pages are requested through
 * AngelViewModel, and the LiveData observer either replaces the list for page 1 or appends later
 * pages. mPage and mTaskTotal are shared between the request, the observer and the load-more
 * check. Pull-to-refresh and an RxBus event from WakeUpActivity both restart from page 1.
 */
package co.alvinor.www.moudle.angel.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.data.WakeUpGroupVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.utils.JsonUtils
import kotlinx.android.synthetic.main.activity_my_wake_up_group.*
import kotlinx.android.synthetic.main.item_my_wake_up_group.view.*
import org.jetbrains.anko.internals.AnkoInternals

class MyWakeUpGroupActivity : SkinBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Read from the "userId" intent extra and compared with the cached user's id to decide between
     * the own-groups and other-user header.
     */
    private lateinit var userId:String



    override fun getLayoutId(): Int {
        return R.layout.activity_my_wake_up_group
    }

    /**
     * One-based page number of the last request; the observer steps it back when a later page
     * fails, so the retry asks for the same page.
     */
    private var mPage = 1
    /**
     * Total item count from the last successful response, read by onLoadMoreRequested.
     */
    private var mTaskTotal = 0

    private val userCacheInfo: UserCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    private lateinit var mAdapter: BaseQuickAdapter<WakeUpGroupVO, BaseViewHolder>

    override fun initView(savedInstanceState: Bundle?) {
        userId = intent.getStringExtra("userId")
        // Only the owner gets the create button; for others the right text is cleared.
        if (userCacheInfo.id==userId){
            header.setTitleText("我的叫醒团")
            header.setRightText("创建叫醒团")

            header.setRightClick {
                AnkoInternals.internalStartActivity(this@MyWakeUpGroupActivity, CreateWakeUpGroupActivity::class.java, arrayOf())
            }
        }else{
            header.setRightText("")
            header.setTitleText("TA的叫醒团")
        }


        refreshLayout.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)
        // Reloads from page 1; finishRefresh(1000) closes the spinner after a fixed delay, not
        // when the response arrives.
        refreshLayout.setOnRefreshListener {
            initData()
            finishRefreshLoadMore()
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseQuickAdapter<WakeUpGroupVO, BaseViewHolder>(R.layout.item_my_wake_up_group, emptyList<WakeUpGroupVO>()) {
            override fun convert(helper: BaseViewHolder?, item: WakeUpGroupVO?) {
                val itemView = helper!!.itemView
                itemView.tv_wake_up_name.text = "${item!!.awgWakeTime}叫醒团 (${item.awgPeopleNum}人)"

                // A null or any non-zero value shows the paused state; only 0 enables waking. The
                // listener is cleared and clickability switched off because a recycled row may
                // still hold the listener set for an earlier item.
                if (item.awgIsStopWake == null || item.awgIsStopWake != 0) {
                    //是否停止参加唤醒 1，是 0，否
                    itemView.tv_wake_up.text = "已暂停"
                    itemView.tv_wake_up.setBackgroundResource(R.drawable.skin_ic_btn6)
                    itemView.tv_wake_up.setOnClickListener(null)
                    itemView.tv_wake_up.isClickable = false
                } else {
                    itemView.tv_wake_up.text = "叫醒"
                    itemView.tv_wake_up.setBackgroundResource(R.drawable.skin_ic_btn5)

                    //叫醒
                    itemView.tv_wake_up.setOnClickListener {
                        // The whole item is serialized to JSON and passed as "content".
                        AnkoInternals.internalStartActivity(this@MyWakeUpGroupActivity, WakeUpActivity::class.java,
                                arrayOf("content" to JsonUtils.parseBeanToString(item)))
                    }
                }

                //成员管理
                itemView.setOnClickListener {
                    // Tapping the row opens the group settings with from=1 and the group id.
                    AnkoInternals.internalStartActivity(this@MyWakeUpGroupActivity, MyWakeUpGroupSetActivity::class.java,
                            arrayOf("from" to 1, "id" to item.awgId))
                }
            }
        }

        mAdapter.setOnLoadMoreListener(this, recycler_view)

        mAdapter.setLoadMoreView(CustomLoadMoreView())
        recycler_view.adapter = mAdapter
        // Registers the result observer before initData sends the first request.
        initViewModel()
        initData()

        initRxBus()
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        subscription(RxBus.getDefault().toObservable(Event::class.java)
                .subscribe {
                    // Only events named "WakeUpActivity" with code 9 trigger a reload; every other
                    // bus event is ignored.
                    if (it.name == "WakeUpActivity" && it.code == 9) {//列表刷新
                        initData()
                    }
                })
    }

    private val angelViewModel: AngelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory()).get(AngelViewModel::class.java)
    }

    private fun initViewModel() {
        angelViewModel.wakeUpGroupListResult.observe(this, Observer { t ->
            hideLoading()
            // A failed later page steps the page back and marks load-more failed, so tapping the
            // footer asks for the same page again; only page 1 shows the error view.
            if (t == null) {
                if (mPage > 1) {
                    mPage--
                    mAdapter.loadMoreFail()
                }
                return@Observer
            }
            // A missing outer or inner data object on a later page is handled like a null result;
            // on page 1 it shows error_view, while an empty list on page 1 shows empty_view.
            if (t.data != null) {
                if (t.data!!.data != null) {
                    mTaskTotal = t.data!!.total
                    if (mPage == 1) {//第一次
                        if (t.data!!.data.isNullOrEmpty()) {
                            mAdapter.setNewData(emptyList())
                            mAdapter.setEmptyView(R.layout.empty_view)
                        } else {
                            mAdapter.setNewData(t.data!!.data)
                        }
                    } else {
                        // An empty later page appends nothing, and the list still reaches
                        // loadMoreComplete.
                        if (t.data!!.data?.isNotEmpty()!!) {
                            mAdapter.addData(t.data!!.data!!)
                        }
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
            } else {
                if (mPage > 1) {
                    mPage--
                    mAdapter.loadMoreFail()
                    return@Observer
                }
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.error_view)
            }
            // Reached only when the response was applied, not on the failure returns above.
            mAdapter.loadMoreComplete()
        })
    }

    override fun initData() {
        // Resetting to page 1 makes the observer replace the list instead of appending.
        mPage = 1
        loadMoreData()
    }

    private fun loadMoreData() {
        showLoading("请稍等...")
        // The first argument is passed as null; the page goes as a string.
        angelViewModel.wakeUpGroupList(null, mPage.toString())
    }


    private fun finishRefreshLoadMore() {
        refreshLayout.finishRefresh(1000)
    }


    override fun onLoadMoreRequested() {
        // Assumes ten items per page. With a total of 25: on page 2, 25 − 20 = 5 > 0, so page 3 is
        // requested; on page 3, 25 − 30 < 0, so loadMoreEnd stops paging.
        if (mTaskTotal - mPage * 10 > 0) {//加载更多
            mPage++
            loadMoreData()
        } else {
            mAdapter.loadMoreEnd()
        }
    }
}
