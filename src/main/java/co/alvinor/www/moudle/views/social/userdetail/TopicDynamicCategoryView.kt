/*
 * Shows a paged list of posts for one topic, ordered by one of two type strings. initData stores
 * the type and resets to page 1. getTopicList then asks SocialViewModel for that page, handing it
 * socialDynamicListResult. The observer registered in initViewModel replaces or appends adapter
 * data from that LiveData. Load-more advances mPage while the server total still exceeds the pages
 * seen, and a failed later page steps it back. The view models are obtained through the hosting
 * activity, so they are shared with other users of that activity.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.alvinor.www.R
import co.alvinor.www.common.MainMyViewModel
import co.alvinor.www.common.MainViewModelFactory
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.views.ChildRecyclerView
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.JsonUtils

/**
 * 自定义话题动态条目信息
 */
@SuppressLint("ViewConstructor")
class TopicDynamicCategoryView @JvmOverloads constructor(
    val activity: AppCompatActivity,
    private val topic: String,
    val topicId: String,
    context: Context, attrs:
    AttributeSet? = null, defStyleAttr: Int = 0
) : ChildRecyclerView(context, attrs, defStyleAttr), BaseQuickAdapter.RequestLoadMoreListener {

    private val commonViewModel by lazy { ViewModelProvider(activity, MainViewModelFactory()).get(MainMyViewModel::class.java) }
    val socialViewModel: SocialViewModel by lazy { ViewModelProvider(activity, SocialViewModelFactory()).get(SocialViewModel::class.java) }
    val userViewModel: UserViewModel by lazy { ViewModelProvider(activity, UserViewModelFactory()).get(UserViewModel::class.java) }

    /**
     * Every page's response lands here, and it is observed with the activity as lifecycle owner.
     */
    private val socialDynamicListResult = MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>()


    /**
     * 动态列表适配器
     */
    lateinit var mAdapter: BaseQuickAdapter<SocialChildItem, BaseViewHolder>

    /**
     * 任务总数
     */
    private var mTaskTotal = 0

    /**
     * 当前处于的页码
     */
    private var mPage: Int = 1


    /**
     * 头像加载失败时的占位图
     */
    var options = RequestOptions()
        .error(R.drawable.icon_img_head)

    /**
     * 加载动画改变量
     */
    var loading = false


    /**
     * 监听类型
     * 分别是热度和最新
     */
    private var itemType = ""

    val userCacheInfo: UserCacheInfo by lazy { UserCacheInfoProvider() }


    /**
     * The list is set up first so that the lateinit mAdapter is assigned before any response
     * reaches the observer.
     */
    init {
        //初始化列表
        initRecyclerView()
        //初始化ViewModel
        initViewModel()
    }


    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(activity)
        mAdapter = TopicDynamicAdapter(this, R.layout.item_topic_dynamic, mutableListOf())
        mAdapter.setOnLoadMoreListener(this, this)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        this.adapter = mAdapter
    }


    private fun initViewModel() {
        socialDynamicListResult.observe(activity, Observer {
            if (it?.data != null && it.data.data != null) {
                mTaskTotal = it.data.total
                // Page 1 replaces the adapter data. Later pages append, and an empty later page
                // adds nothing.
                if (mPage == 1) {
                    if (it.data.data.isEmpty()) {
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.empty_view)
                    } else {
                        Log.e("socialDynamicListResult", JsonUtils.listToString(it.data.data))
                        val data = it.data.data
                        // Marks one item with hostRanking: the third when there are at least
                        // three, otherwise the last. For example, two items flag index 1 and five
                        // items flag index 2. The empty case is handled above, so size - 1 is
                        // never negative here.
                        if (data.size < 3) {
                            data[data.size - 1].hostRanking = true
                        } else {
                            data[2].hostRanking = true
                        }
                        mAdapter.setNewData(it.data.data)
                    }
                } else {
                    val data = it.data.data
                    if (data.isNotEmpty()) {
                        mAdapter.addData(data)
                    }
                }
                mAdapter.loadMoreComplete()
            } else {
                // A null response or null inner list shows the error view on any page. A failed
                // later page steps the page back and marks the footer failed; a tap asks again.
                if (mPage > 1) {
                    --mPage
                    mAdapter.loadMoreFail()
                }
                mAdapter.setEmptyView(R.layout.error_view)
            }
        })
    }

    override fun refreshData() {
        // Reloads from page 1 with the last type given to initData. Before any call the type is
        // empty, and neither sort is sent.
        initData(itemType)
    }

    fun initData(type: String) {
        itemType = type
        mPage = 1
        getTopicList()
    }

    private fun getTopicList() {
        // Each known type sets one sort field to DESC and leaves the other null. Any other value,
        // including the empty start value, sends both as null.
        val hot = if (itemType == "热度") "DESC" else null
        val latest = if (itemType == "最新") "DESC" else null
        socialViewModel.socialTopicDynamicList(
            topic!!, hot, latest, mPage.toString(),
            socialDynamicListResult
        )
    }

    /**
     * mAdapter加载跟多事件的监听事件
     *
     */
    override fun onLoadMoreRequested() {
        // Counts ten items per page. With a total of 25 on page 2, 25 - 20 = 5 remains, so page 3
        // is requested. On page 3, 25 - 30 is negative, so the footer shows the end.
        if (mTaskTotal - mPage * 10 > 0) {
            ++mPage
            getTopicList()
        } else {
            mAdapter.loadMoreEnd()
        }
    }
}
