/*
 * Lists the managers of one topic, whose id and title come from the intent extras "id" and
 * "title". initView wires the back, add and pull-to-refresh controls and installs the adapter. It
 * then observes the view model's list result before sending the first request, so that response is
 * not missed. Finally it subscribes to the RxBus so an "addManager" event triggers a reload. The
 * adapter reaches back into this activity for socialViewModel, userCacheInfo and topicId, which is
 * why those three are public.
 */
package co.alvinor.www.moudle.social.activity

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.TopicManagerVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_topic_manager_list.*

import org.jetbrains.anko.startActivity

/**
 * 话题管理界面
 */
class TopicManagerListActivity : SkinBaseActivity() {
    /**
     * Assigned in initView before any observer or refresh can call into it.
     */
    private lateinit var mAdapter: BaseQuickAdapter<TopicManagerVO, BaseViewHolder>

    /**
     * Created lazily on first use and scoped to this activity, so the adapter's exit and delete
     * calls share the same view model as the list request.
     */
    val socialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }

    /**
     * Read from SharedInfo on first access; the adapter compares its id with each row's userId.
     */
    val userCacheInfo by lazy { SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) }

    override fun getLayoutId() = R.layout.activity_topic_manager_list

    /**
     * Left null if the "id" extra is missing, and every request unwraps it with !!, so that case
     * throws.
     */
    var topicId: String? = null
    private var topic: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        topicId = intent.getStringExtra("id")
        topic = intent.getStringExtra("title")
        img_back.setOnClickListener { finish() }

        tv_add.setOnClickListener {
            // Forwards the same id and title extras to the add screen, whose changes come back
            // through the bus event.
            startActivity<TopicAddManagerActivity>(
                "id" to topicId,
                "title" to topic
            )
        }

        refreshLayout.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getTopicManagerList()
                // The refresh header is closed after a 1000 ms delay whether or not the reload has
                // answered yet.
                finishRefreshLoadMore()
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Starts empty; rows arrive only through setNewData in the observer below.
        mAdapter = TopicManagerAdapter(this, R.layout.item_topic_manager, emptyList())
        recyclerView.adapter = mAdapter
        mAdapter.bindToRecyclerView(recyclerView)

        initViewModel()

        getTopicManagerList()

        initRxBus()
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        subscription(RxBus.getDefault().toObservable(Event::class.java)
            .subscribe {
                // Both the name and the code must match; any other event on the bus is ignored.
                if (it.name == "addManager" && it.code == 9) {
                    getTopicManagerList()
                }
            })
    }

    private fun getTopicManagerList() {
        // Loading is shown on every request and hidden by the observer when a result arrives.
        showLoading("请稍等...")
        socialViewModel.topicManagerList(topicId!!)
    }

    private fun initViewModel() {
        socialViewModel.topicManagerListResult.observe(this, Observer {
            hideLoading()

            // A null response or null data shows the error layout, an empty list shows the empty
            // layout, and any other list replaces the rows.
            if (it?.data == null) {
                mAdapter.setNewData(null)
                mAdapter.setEmptyView(R.layout.error_view)
                return@Observer
            }

            if (it.data.isNotEmpty()) {
                mAdapter.setNewData(it?.data)
            } else {
                mAdapter.setNewData(null)
                mAdapter.setEmptyView(R.layout.empty_view)
            }
        })
    }

    private fun finishRefreshLoadMore() {
        refreshLayout.finishRefresh(1000)
    }
}
