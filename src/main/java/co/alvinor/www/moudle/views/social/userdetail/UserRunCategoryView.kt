/*
 * Shows one user's running records as a vertically scrolling list that can ask for more rows when
 * scrolled to the end. The host calls initData, which resets paging and asks the activity-scoped
 * RunViewModel for that user's history. The LiveData observer registered during construction then
 * fills the adapter, or shows an empty or error view. Tapping a record opens BottomSheetActivity
 * for that record's run id.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.activity.BottomSheetActivity
import co.alvinor.www.moudle.running.adapter.UserRunListAdapter
import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.moudle.views.ChildRecyclerView

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

import org.jetbrains.anko.internals.AnkoInternals

class UserRunCategoryView @JvmOverloads constructor(
    private val activity: AppCompatActivity,
    private val userId: String,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ChildRecyclerView(context, attrs, defStyleAttr),
    BaseQuickAdapter.RequestLoadMoreListener, UserRunListAdapter.OnItemClickListener {
    //跑步记录相关的viewModel
    private val runViewModel : RunViewModel by lazy{
        // Scoped to the activity, so every view built with the same activity shares one
        // RunViewModel and its historyListResult.
        ViewModelProvider(activity, RunViewModelFactory()).get(RunViewModel::class.java)
    }
    /**
     * The cached signed-in user, read on first use; it decides which empty-list message appears.
     */
    private val userCacheInfo by lazy { SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) }
    private val userViewModel : UserViewModel by lazy{
        ViewModelProvider(activity, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    /** 列表类型 */
    private var itemType = ""
    /**任务分页总量 */
    private  var mTaskTotal = 0
    /**任务分页页码 */
    private  var mPage = 1
    private var loading = false
    /** 列表adapter */
    private val mAdapter : UserRunListAdapter by lazy {  UserRunListAdapter() }
    init {
        // 初始化 recycleView
        initRecyclerView()
        initViewModel()
    }

    /**
     * 初始化 recycleView
     */
    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(activity)
        mAdapter.setOnLoadMoreListener(this,this)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setOnMyItemClickListener(this)
        adapter = mAdapter
    }

    /** 初始化viewModel以及观察者*/
    private fun initViewModel() {
        // Bound to the activity's lifecycle, so updates stop when the activity is destroyed, not
        // when this view is detached.
        runViewModel.historyListResult.observe(activity, Observer<BaseResponse<TotalResponse<List<SportDetailVO>>>> {
            if (it != null && it.data != null && it.data.data != null) {
                if (it.data.data.isEmpty()) {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.empty_view)
                    // The empty text depends on whether the viewed user is the signed-in user.
                    if(userId ==userCacheInfo.id){
                        mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt)
                            .text = "您暂无跑步记录，快去跑步吧"
                    }else{
                        mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt)
                            .text = "TA还没有跑步记录"
                    }
                } else {
                    //将每一条记录的showMouth都设置为false
                    for (vo in it.data.data) {
                        // Every incoming record starts with showMouth cleared, so the adapter gets
                        // a uniform starting state for each row.
                        vo.showMouth = false
                    }
                    // setNewData replaces the whole list, so each response overwrites earlier rows
                    // rather than appending to them.
                    mAdapter.setNewData(it.data.data)
                }
            } else {
                // A null response, null data or null list all land here and show the error layout
                // instead of the empty one.
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.error_view)
            }
        })

    }
    /**
     * 初始化数据
     */
    fun initData(type: String) {
        itemType = type
        // Paging restarts at page 1 whenever a new type is loaded.
        mPage = 1
        getTopicList()
    }
    /**
     * 获取跑步记录列表
     */
    private fun getTopicList() {
       /**
        * 列表请求
        userId：用户ID
        */
        runViewModel.historyList(userId,null)

    }

    /** 上拉加载数据 */
    override fun onLoadMoreRequested() {
        // Assumes 10 rows per page. With mTaskTotal 25 and mPage 2, 25 - 20 = 5 > 0, so page 3 is
        // requested. At mPage 3, 25 - 30 is not above 0, so loading ends.
        if (mTaskTotal - mPage * 10 > 0) {
            mPage++
            getTopicList()
        } else {
            mAdapter.loadMoreEnd()
        }
    }
    override fun onItemClick(item: SportDetailVO) {
        // Passes the record's runId under the "id" extra key.
        AnkoInternals.internalStartActivity(activity, BottomSheetActivity::class.java, arrayOf("id" to item.runId))
    }
}
