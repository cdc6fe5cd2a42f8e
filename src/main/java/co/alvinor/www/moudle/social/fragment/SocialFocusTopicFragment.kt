/*
 * Shows a paged list of the topics a user follows and reports their total count to a host through
 * TotalNumberCallback. initView reads userId, sets up pull-to-refresh, the adapter and load-more,
 * registers the LiveData observer, then requests page 1. getDynamicList asks SocialViewModel to
 * post into socialDynamicListResult, and the observer either replaces or appends rows depending on
 * mPage. A response without data rolls the page back and marks load-more as failed. setCallback
 * must be called before the first response arrives, because the observer dereferences callback
 * with !!.
 */
package co.alvinor.www.moudle.social.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.date.DynamicContentVO
import co.alvinor.www.moudle.social.date.SocialChildItem

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.JsonUtils

import kotlinx.android.synthetic.main.item_search_topic.view.*
import kotlinx.android.synthetic.main.social_focus_fragment.*

import org.jetbrains.anko.support.v4.startActivity

class SocialFocusTopicFragment :SkinBaseFragment(),BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * Receives the total on every response that carries a list; it is null until setCallback is
     * called.
     */
    private var callback: TotalNumberCallback? = null

    fun setCallback(callback: TotalNumberCallback) {
        this.callback = callback
    }

    private lateinit var mAdapter: BaseQuickAdapter<SocialChildItem, BaseViewHolder>
    /**
     * Total reported by the last successful response; onLoadMoreRequested compares it with the
     * rows already requested.
     */
    private var mTaskTotal = 0
    private lateinit var userId: String
    /**
     * 1-based page number: initData resets it to 1, load-more increments it and a failed response
     * decrements it.
     */
    private var mPage = 1

    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }

    /**
     * The view model writes results here and initViewModel observes them.
     */
    private val socialDynamicListResult = MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>()
    var options: RequestOptions = RequestOptions().error(R.drawable.topic_none)
    companion object {
        fun getInstance(): SocialFocusTopicFragment {
            return SocialFocusTopicFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.social_focus_fragment
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Throws if the fragment has no arguments; a missing userId key becomes an empty string.
        userId = arguments!!.getString("userId", "")

        refreshLayout.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)
        // The spinner is closed on a fixed 1000 ms timer rather than when data arrives, and then
        // page 1 is reloaded.
        refreshLayout.setOnRefreshListener {
            finishRefreshLoadMore()
            initData()
        }

        recycler_view.layoutManager = LinearLayoutManager(mContext)

        // Starts empty; rows arrive through setNewData or addData from the observer.
        mAdapter = object : BaseQuickAdapter<SocialChildItem, BaseViewHolder>(R.layout.item_search_topic, emptyList()) {
            override fun convert(helper: BaseViewHolder?, item: SocialChildItem?) {
                helper!!.itemView.tv_topic_title.text = item!!.dynTitle
                helper.itemView.tv_canyu.text = "参与数:${item.dynTopicDynNum}"
                helper.itemView.tv_read.text = "阅读数:${item.dynReadNum}"
                // If dynCont fails to parse, dynUrl is not loaded, the placeholder is shown
                // instead and tv_content is cleared.
                try {
                    // dynCont holds JSON whose content field becomes the row text.
                    val dynamicInfo = JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)

                    Glide.with(mActivity)
                            .load(item.dynUrl)
                            .apply(options)
                            .into(helper.itemView.img_content)


                    helper.itemView.tv_content.text = dynamicInfo.content
                } catch (e: Exception) {
                    helper.itemView.tv_content.text = ""
                    Glide.with(mActivity)
                            .load(R.drawable.topic_none)
                            .into(helper.itemView.img_content)
                }

                helper.itemView.setOnClickListener {
                    // Opens the topic screen, passing the topic's dynId and title as extras.
                    startActivity<SocialTopicDynamicActivity>("id" to item.dynId,"title" to item.dynTitle)
                }

            }

        }

        mAdapter.setOnLoadMoreListener(this, recycler_view)
        mAdapter.setLoadMoreView(CustomLoadMoreView())

        recycler_view.adapter = mAdapter

        initViewModel()
        initData()
    }


    override fun handleMessage(msg: Message): Boolean {
        return false
    }


    private fun initViewModel() {
        socialDynamicListResult.observe(this, Observer {
            hideLoading()
            // Treated as success only when both the outer data and the inner list are non-null.
            it?.data?.let { taskListBase ->
                taskListBase.data?.let { taskList ->
                    mTaskTotal = taskListBase.total
                    callback!!.topicNum(taskListBase.total)

                    // Page 1 replaces every row, so a refresh discards earlier pages; an empty
                    // first page shows the empty view.
                    if (mPage == 1) {
                        if (taskList.isEmpty()) {
                            mAdapter.setNewData(emptyList())
                            mAdapter.setEmptyView(R.layout.empty_view)
                            mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无关注~"
                        } else {
                            mAdapter.setNewData(taskList)
                        }
                    } else {
                        // An empty later page adds nothing, but loadMoreComplete still runs, and
                        // onLoadMoreRequested then decides by the total whether to stop.
                        if (taskList.isNotEmpty()) {
                            mAdapter.addData(taskList)
                        }
                    }
                    mAdapter.loadMoreComplete()

                    return@Observer
                }
            }
            // Existing rows are kept; the empty view is set, the page number is restored and the
            // load-more footer is marked failed so it can be retried.
            mAdapter.setEmptyView(R.layout.empty_view)
            mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无关注~"
            // Rolling back means the next load-more retries the same page instead of skipping it.
            if (mPage > 1) mPage--
            mAdapter.loadMoreFail()
        })
    }


    private fun initData() {
        mPage = 1
        getDynamicList()
    }

    private fun getDynamicList() {
        showLoading("请稍等...")
        // The result is delivered asynchronously through socialDynamicListResult, where the
        // observer hides the loading dialog.
        socialViewModel.collectionTopicList(userId, "4", "1", mPage, socialDynamicListResult)
    }


    private fun finishRefreshLoadMore() {
        refreshLayout.finishRefresh(1000)
    }

    override fun onLoadMoreRequested() {
        // Pages hold 10 items; load the next one while more remain
        if (mTaskTotal - mPage * 10 > 0) {
            mPage++
            getDynamicList()
        } else {
            mAdapter.loadMoreEnd()
        }
    }

    /**
     * The host implements this to receive the topic total each time a list arrives.
     */
    interface TotalNumberCallback {
        fun topicNum(total: Int)
    }
}
