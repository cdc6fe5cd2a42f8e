/*
 * Shows a paged list of social articles and fetches each page through a SocialViewModel scoped to
 * the hosting activity. initData resets to page 1 and requests data, and the view model posts the
 * result into a LiveData that this view observes. The observer replaces the list on page 1 and
 * appends on later pages. When a result has no data, it steps back a page or shows an error view.
 * Load-more moves to the next page only while the reported total is larger than the pages already
 * fetched at ten items each.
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
import co.alvinor.www.moudle.adapter.SocialArticleAdapter
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.views.ChildRecyclerView
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.DialogUtils

/**
 * 显示文章列表
 * [mAdapter] 文章列表适配器
 * @See SocialArticleAdapter
 */
class SocialArticleCategoryView @JvmOverloads constructor(
    private val activity: AppCompatActivity,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChildRecyclerView(context, attrs, defStyleAttr), BaseQuickAdapter.RequestLoadMoreListener,
    SocialArticleAdapter.OnItemClickListener {

    /**
     * With the activity as owner, every view in the same activity gets the same SocialViewModel
     * instance.
     */
    private val  socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(activity, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }

    /**
     * Handed to each socialArticleList call; the observer in initViewModel reacts to what is
     * posted.
     */
    private val socialDynamicListResult: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>> = MutableLiveData()

    /**
     * Total item count from the last successful response; onLoadMoreRequested compares it against
     * mPage.
     */
    private var  mTaskTotal = 0
    private var itemType = ""
    /**
     * One-based page number; a failed later page rolls it back by one.
     */
    private var mPage = 1
    private var topicId = ""

    val mAdapter: SocialArticleAdapter by lazy {
        SocialArticleAdapter(activity)
    }

    init {
        initRecyclerView()
        initViewModel()
    }

    private fun initRecyclerView(){
        layoutManager = LinearLayoutManager(activity)
        mAdapter.run {
            // Load-more requests and item clicks both call back into this view's overrides.
            setOnLoadMoreListener(this@SocialArticleCategoryView, this@SocialArticleCategoryView)
            setOnItemListenerClickListener(this@SocialArticleCategoryView)
            setLoadMoreView(CustomLoadMoreView())
            adapter = this
        }
    }

    private fun initViewModel(){
        // Observed for the activity's lifetime. A null response or a missing list shows the error
        // view on page 1; on a later page it steps back one page and marks load-more failed.
        socialDynamicListResult.observe(activity, Observer {
            hideLoading()
            // Both the outer response and its nested list must be present to count as success.
            if (it != null && it.data != null && it.data.data != null){
                it.data.let { response ->
                    mTaskTotal = response.total
                    if (mPage == 1){
                        // An empty first page clears the list and shows the grey empty view with
                        // its own message.
                        if (response.data.isEmpty()){
                            mAdapter.setNewData(emptyList())
                            mAdapter.setEmptyView(R.layout.empty_view_grey)
                            mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无文章"
                        }else{
                            mAdapter.setNewData(response.data)
                        }
                    }else{
                        response.data.apply {
                            if (this.isNotEmpty()){
                                // An empty later page leaves the list unchanged and still
                                // completes the load-more.
                                mAdapter.addData(this)
                            }
                        }
                    }
                    mAdapter.loadMoreComplete()
                }
            }else if (mPage > 1){
                mPage--
                mAdapter.loadMoreFail()
            }else{
                mAdapter.setEmptyView(R.layout.error_view)
            }
        })
    }

    fun initData(type: String, topicId: String?){
        // The literal text "null" is treated like a null topic, which gives an empty topicId.
        this.topicId = if (topicId != null && topicId != "null"){
            topicId.toString()
        }else{
            ""
        }
        itemType = type
        mPage = 1
        getDynamicList()
    }
    fun initData(topicId: Number){
        // A negative topic id gives an empty topicId; itemType keeps its earlier value.
        this.topicId = if (topicId.toInt()  < 0){
            ""
        }else{
            topicId.toString()
        }
        mPage = 1
        mPage = 1
        getDynamicList()
    }

    override fun refreshData() {
        // A numeric topic set earlier is passed here as its decimal text, which keeps the same
        // topicId.
        initData(itemType, topicId)
    }

    private fun getDynamicList(){
        showLoading("加载中...")
        socialViewModel.socialArticleList("1", mPage, topicId, socialDynamicListResult)
    }


    override fun onLoadMoreRequested() {
        // With a total of 25, page 2 gives 25 - 20 = 5, so page 3 is requested. On page 3, 25 - 30
        // = -5, so loadMoreEnd is called.
        mTaskTotal.minus(mPage * 10).run {
            if (this > 0){
                mPage++
                mPage.run {
                    getDynamicList()
                }
            }else{
                mAdapter.loadMoreEnd()
            }
        }
    }

    override fun onItemClick(item: SocialChildItem) {

    }

    fun releaseArticle(item: SocialChildItem){
        // Overwrites the first row with the new article instead of inserting it; an empty list
        // just adds it.
        if (mAdapter.data.size > 0){
            mAdapter.data[0] = item
            mAdapter.notifyItemChanged(0)
        }else{
            mAdapter.addData(item)
        }
    }

    fun showLoading(msg: String?) {
        // Any exception thrown while showing the dialog is caught and dropped, so the request
        // still goes ahead.
        try {
            DialogUtils.showLoadingDialog(activity, msg)
        } catch (e: Exception) {
        }
    }

    fun hideLoading() {
        DialogUtils.hideLoadingDialog()
    }

}
