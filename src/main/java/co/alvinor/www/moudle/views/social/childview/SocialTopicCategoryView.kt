/*
 * Shows a paged list of social topic items inside a host AppCompatActivity. Pages are requested
 * through SocialViewModel, which delivers results into a LiveData that this view observes.
 * initData resets to page 1 and requests. The observer replaces or appends adapter data, records
 * the total, and shows empty or error layouts. onLoadMoreRequested advances the page while items
 * remain. Item taps open detail or video activities, and refreshTopic patches one row's counts.
 * The loading dialog is shown on each request and hidden on every response.
 */
package co.alvinor.www.moudle.views.social.childview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.adapter.SocialTopicAdapter
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.activity.VideoPlaybackActivity
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.social.date.TopicCommentsRefreshBean
import co.alvinor.www.moudle.views.ChildRecyclerView

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.DialogUtils

import org.jetbrains.anko.startActivity

class SocialTopicCategoryView @JvmOverloads constructor(
    private val activity: AppCompatActivity,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChildRecyclerView(context, attrs, defStyleAttr),
    BaseQuickAdapter.RequestLoadMoreListener , SocialTopicAdapter.OnItemClickListener{

    private var mTaskTotal = 0
    private var mPage = 1
    private var itemType = ""
    private var topicId = ""

    /**
     * Scoped to the activity, so views in the same activity get the same ViewModel instance.
     */
    private val socialViewModel by lazy {
        ViewModelProvider(
            activity,
            SocialViewModelFactory()
        ).get(SocialViewModel::class.java)
    }

    /**
     * The ViewModel posts results into this LiveData, and the observer registered in initViewModel
     * consumes them while the activity is active.
     */
    private val socialDynamicListResult = MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>()

    val mAdapter by lazy {
        SocialTopicAdapter()
    }


    init {
        initRecyclerView()
        initViewModel()
    }

    /**
     * 初始化
     */
    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(activity)
        mAdapter.setOnLoadMoreListener(this, this)
        mAdapter.setOnItemListenerClickListener(this)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        adapter = mAdapter
    }

    private fun initViewModel() {
        socialDynamicListResult.observe(activity, Observer {
            hideLoading()
            // The dialog is hidden before this check, so it also closes when the response or its
            // data is null.
            if (it != null && it.data != null && it.data.data != null) {
                mTaskTotal = it.data.total
                // Page 1 replaces the list. Later pages append, and an empty later page adds
                // nothing but still completes the load-more state.
                if (mPage == 1) {
                    if (it.data.data.isEmpty()) {
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.empty_view_grey)
                        mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt)
                            .text = "暂无话题"
                    } else {
                        mAdapter.setNewData(it.data.data)
                    }
                } else {
                    if (it.data.data.isNotEmpty()) {
                        mAdapter.addData(it.data.data)
                    }
                }
                mAdapter.loadMoreComplete()
            } else if (mPage > 1) {
                mPage -= 1
                mAdapter.loadMoreFail()
            } else {
                mAdapter.setEmptyView(R.layout.error_view)
            }
        })
    }

    fun initData(type: String) {
        itemType = type
        mPage = 1
        getDynamicList()
    }

    /**
     * A negative id clears topicId, so the request is sent with an empty topicId. itemType is left
     * unchanged.
     */
    fun initData(topicId: Number) {
        if (topicId.toInt() <0){
            this.topicId = ""
        }else{
            this.topicId = topicId.toString()
        }

        mPage = 1
        getDynamicList()
    }

    /**
     * Restarts at page 1 and keeps the topicId that was last set.
     */
    override fun refreshData() {
        initData(itemType)
    }

    private fun getDynamicList() {
        showLoading("加载中...")
        socialViewModel.socialTopicList("1", mPage, topicId, socialDynamicListResult)
    }

    override fun onLoadMoreRequested() {
        // Assumes 10 items per page. For example, with a total of 25 at page 2, 25 - 20 = 5 > 0,
        // so page 3 loads. At page 3, 25 - 30 = -5, so loadMoreEnd is called.
        if (mTaskTotal - mPage * 10 > 0) {
            mPage += 1
            mPage
            getDynamicList()
        } else {
            mAdapter.loadMoreEnd()
        }
    }

    override fun onItemClick(item: SocialChildItem, position: Int) {
        // The adapter position is passed as positionItem, which refreshTopic later uses as a row
        // index.
        activity.startActivity<SocialTopicDynamicActivity>(
            "id" to item.dynId,
            "title" to item.dynTitle,
            "from" to "home",
            "positionType" to positionType,
            "positionItem" to position
        )
    }

    override fun onItemVideoClick(videoUrl: String) {
        activity.startActivity<VideoPlaybackActivity>(
            "url" to videoUrl
        )
    }

    fun refreshTopic(bean: TopicCommentsRefreshBean) {
        // Checks the upper bound, then the lower bound, before indexing. A null positionItem
        // throws at the non-null assertion. Only the comment and read counts change, then that
        // single row is redrawn.
        if (mAdapter.data.size>bean.positionItem!!){
            if(bean.positionItem!!>=0){
                mAdapter.data[bean.positionItem!!].dynTopicDynNum = bean.commentsNum
                mAdapter.data[bean.positionItem!!].dynReadNum = bean.readNum
                mAdapter.notifyItemChanged(bean.positionItem!!)
            }
        }
    }

    fun showLoading(msg: String?) {
        // Exceptions from showing the dialog are swallowed, so the request still proceeds.
        try {
            DialogUtils.showLoadingDialog(activity, msg)
        } catch (e: Exception) {
        }
    }

    fun hideLoading() {
        DialogUtils.hideLoadingDialog()
    }
}
