/*
 * Shows the cached user's sport records in a pull-to-refresh list, and opens a record's report
 * page in a web view when an item is tapped. initView sets up the refresh layout, RecyclerView and
 * adapter, subscribes to the view model's sportRecordListResult, and then makes the first request.
 * A pull-to-refresh sends the same request again. Each result reaching the observer stops the
 * spinner and then either replaces the list, shows the empty layout, or shows the error layout.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.adapter.MovementListAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.ui.activity.WebViewActivity

import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.weight.ItemDecoration

import kotlinx.android.synthetic.main.activity_movement_list.*

import org.jetbrains.anko.startActivity

class MovementListActivity : SkinBaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    MovementListAdapter.OnWorkOrderItemClickListener {

    /**
     * Created on first use through the factory and scoped to this activity, so the observer and
     * the requests share one view model.
     */
    private val runViewModel: RunViewModel by lazy {
        ViewModelProvider(this, RunViewModelFactory()).get(RunViewModel::class.java)
    }
    /**
     * Read from SharedInfo once, on first use, and the same id is reused for every later refresh.
     */
    private val userCacheInfo: UserCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }
    private val mAdapter: MovementListAdapter by lazy {
        MovementListAdapter()
    }
    private var mPage: Int = 1

    override fun initView(savedInstanceState: Bundle?) {

        srl_bl_list.setOnRefreshListener(this)

        // The spinner is turned on before the first request so the initial load shows progress;
        // only the observer turns it off.
        srl_bl_list.isRefreshing = true
        val recyclerView = srl_bl_list.baseRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.run {
            setLoadMoreView(CustomLoadMoreView())
            setOnWorkOrderItemClickListener(this@MovementListActivity)
        }

        // Only the third of the four offsets is non-zero: the dp_10 dimension in pixels, truncated
        // to Int.
        val itemDecoration = ItemDecoration(0, 0, mContext.resources.getDimension(R.dimen.dp_10).toInt(), 0)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.adapter = mAdapter
        mAdapter.bindToRecyclerView(recyclerView)

        subscribeUI(mAdapter)
        getSportItem()
    }


    private fun getSportItem() {
        // Always sends the cached user id, the fixed "3" and two nulls, so a refresh reloads the
        // same query rather than a further page.
        runViewModel.sportRecordList(userCacheInfo.id, "3", null, null)
    }

    /**
     * 观察
     * @param listAdapter MovementListAdapter
     */
    private fun subscribeUI(listAdapter: MovementListAdapter) {
        runViewModel.sportRecordListResult.observe(this, Observer { response ->
            // 如果刷新控制器已经打开关闭
            srl_bl_list.isRefreshing = false
            // Only a response whose outer object, data and inner data list are all non-null counts
            // as success.
            if (response != null && response.data != null && response.data.data != null) {
                // An empty list clears the old rows first, then shows the empty layout.
                if (response.data.data.isEmpty()) {
                    listAdapter.setNewData(emptyList())
                    listAdapter.setEmptyView(R.layout.empty_view)
                } else {
                    listAdapter.setNewData(response.data.data)
                }
                // Called only on the success path.
                listAdapter.loadMoreComplete()
            } else {
                // On a null or incomplete response the current rows are not replaced; only the
                // error layout is set.
                listAdapter.setEmptyView(R.layout.error_view)
            }
        })
    }


    override fun onRefresh() {
        getSportItem()
    }

    override fun onWorkOrderItemClick(item: SportDetailVO) {
        // Passes an empty title, and builds the report URL from the tapped item's runId.
        startActivity<WebViewActivity>("title" to "", "url" to "https://sport.example/#/sport-report?id=${item.runId}")
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_movement_list
    }
}
