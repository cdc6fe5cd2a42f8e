/*
 * Shows a paged, pull-to-refresh list of topic items, taking them from one of two view-model
 * requests chosen by the "regType" argument. Every request posts into the one
 * socialDynamicListResult LiveData. Its observer replaces the rows on page 1, appends them on
 * later pages, or shows an empty view. mPage and mTaskTotal are shared by that observer, initData
 * and onLoadMoreRequested, which treats each page as 10 rows. initView registers the observer
 * before the first request is sent.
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
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.date.DynamicContentVO
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.JsonUtils
import kotlinx.android.synthetic.main.item_search_topic.view.*
import kotlinx.android.synthetic.main.social_message_fragment.*
import org.jetbrains.anko.internals.AnkoInternals

class MyTopicFragment : SkinBaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        fun getInstance(): MyTopicFragment {
            return MyTopicFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.social_message_fragment

    /**
     * Total item count from the last response with a non-null list. onLoadMoreRequested compares
     * it with mPage * 10.
     */
    private var mTaskTotal: Int = 0
    /**
     * 1-based page number. initData resets it and onLoadMoreRequested advances it. The observer
     * steps it back when a later page comes back null.
     */
    private var mPage: Int = 1

    private lateinit var mAdapter: BaseQuickAdapter<SocialChildItem, BaseViewHolder>

    /**
     * Read from the fragment arguments on first use, so arguments must be set by then or the !!
     * throws.
     */
    private val regType by lazy {
        arguments!!.getString("regType")
    }

    private val socialViewModel : SocialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory())
            .get(SocialViewModel::class.java)
    }

    /**
     * Both view-model calls write their result here. The observer in initViewModel is its only
     * reader.
     */
    private val socialDynamicListResult = MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>?>>>()

    var options: RequestOptions = RequestOptions()
        .placeholder(R.drawable.topic_none) //图片加载出来前，显示的图片
        .error(R.drawable.topic_none) //图片加载失败后，显示的图片

    override fun handleMessage(msg: Message): Boolean = false

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        refreshLayout
            .setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)

        refreshLayout
            .setOnRefreshListener {
                // A refresh always restarts from page 1, so the observer replaces the rows instead
                // of appending them.
                initData()
                // Closes the refresh spinner on a timer, not when the response arrives.
                finishRefreshLoadMore()
            }

        recycler_view.layoutManager = LinearLayoutManager(mContext)

        // Starts with no rows. convert binds the title, the participation and read counts, and the
        // first image parsed from dynCont.
        mAdapter = object : BaseQuickAdapter<SocialChildItem, BaseViewHolder>(R.layout.item_search_topic, emptyList()){
            override fun convert(helper: BaseViewHolder?, item: SocialChildItem?) {
                helper!!.itemView.apply {
                    //话题标题
                    tv_topic_title.text = item!!.dynTitle
                    //参与数
                    tv_canyu.text = "参与数:"+item.dynTopicDynNum
                    //阅读数
                    tv_read.text = "阅读数:"+item.dynReadNum

                    try {
                        // A parse failure or a null imgUrl (the !! throws) ends here and falls
                        // back to the placeholder image; tv_content is then cleared.
                        val bean=JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                        Glide.with(mActivity)
                            .load(
                                if(bean.imgUrl!!.contains(",")){
                                    // With several comma-separated URLs only the first is shown.
                                    // For example "a,b" loads "a".
                                    bean.imgUrl!!.split(",")[0]
                                }else {
                                    bean.imgUrl!!
                                }
                            )
                            .apply(options)
                            .into(img_content)

                        //话题名字内容
                        tv_content.text = bean.content
                    } catch (e: Exception) {
                        tv_content.text = ""
                        Glide.with(mActivity)
                            .load(R.drawable.topic_none)
                            .into(img_content)
                    }

                    setOnClickListener {
                        // Passes the item's dynId and dynTitle as the "id" and "title" extras of
                        // SocialTopicDynamicActivity.
                        arrayOf("id" to item.dynId, "title" to item.dynTitle).apply {
                            AnkoInternals.internalStartActivity(requireActivity(), SocialTopicDynamicActivity::class.java, this)
                        }
                    }

                }
            }
        }
        recycler_view.adapter = mAdapter
        mAdapter.setOnLoadMoreListener(this, recycler_view)
        mAdapter.setLoadMoreView(CustomLoadMoreView())


        // The observer must be attached before initData sends the first request.
        initViewModel()
        initData()

    }

    private fun initViewModel() {
        socialDynamicListResult.observe(this, Observer {
            hideLoading()
            // A null list on page 1 shows the empty view and returns before mTaskTotal or the
            // rows are updated; on a later page it steps back a page and marks the load-more row
            // failed, so tapping it asks for that page again.
            if (it?.data?.data == null) {
                if (mPage > 1) {
                    mPage -= 1
                    mAdapter.loadMoreFail()
                    return@Observer
                }
                mAdapter.setEmptyView(R.layout.empty_view)
                if (regType == "我关注的") {
                    mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无关注~"
                } else {
                    mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无发布~"
                }
                return@Observer
            }


            // A null list has already returned above, so data is non-null here and its total is
            // saved before any rows change.
            mTaskTotal = it.data!!.total
            if (mPage == 1) {
                // An empty first page clears the old rows before showing the empty view. The null
                // case above leaves them in place.
                if (it.data!!.data==null || it.data!!.data!!.isEmpty()) {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.empty_view)
                    if (regType == "我关注的") {
                        mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无关注~"
                    } else {
                        mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无发布~"
                    }
                } else {
                    mAdapter.setNewData(it.data!!.data!!)
                }
            } else {
                // An empty later page adds nothing but still completes loading, so the load-more
                // row is reset.
                if (it.data!!.data!!.isNotEmpty()) mAdapter.addData(it.data!!.data!!)
            }

            mAdapter.loadMoreComplete()
        })
    }

    //初始化数据
    fun initData() {
        mPage = 1
        getDynamicList()
    }

    private fun getDynamicList() {
        showLoading("请稍等...")
        // The request is made with the id of the cached user.
        val userCacheInfo = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)

        // Only the exact label "我关注的" selects the followed-topic request. Any other value, null
        // included, lists the user's own releases.
        if (regType == "我关注的") {
            socialViewModel.collectionTopicList(userCacheInfo.id, "4", "1", mPage, socialDynamicListResult)
        }else {
            socialViewModel.releaseTopicDynamicList(userCacheInfo.id, "1", mPage, socialDynamicListResult)
        }
    }


    private fun finishRefreshLoadMore() {
        // Ends the refresh animation after 1000 ms.
        refreshLayout.finishRefresh(1000)
    }

    override fun onLoadMoreRequested() {
        // More pages exist while the total exceeds the rows loaded so far. With a total of 25,
        // page 2 gives 25 - 20 = 5 > 0, so page 3 is requested. On page 3, 25 - 30 < 0, so
        // loadMoreEnd is called.
        if (mTaskTotal - mPage * 10 > 0) {
            mPage += 1
            getDynamicList()
        } else {
            mAdapter.loadMoreEnd()
        }
    }

}
