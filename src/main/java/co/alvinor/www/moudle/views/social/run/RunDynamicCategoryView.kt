/*
 * Shows the comments of one run activity as a paged list inside a nested RecyclerView. initData
 * stores the activity id and the two sort keys, resets to page 1 and asks RunViewModel for
 * comments; one observer on wayLineCommentListResult then replaces or appends rows and reports the
 * total through the callback. The adapter's load-more hook moves to the next page while the total
 * still exceeds pages times ten. Each row binds a comment, a praise toggle sent through a one-shot
 * LiveData, a reply event posted on RxBus, and a nested list of replies showing two until
 * expanded. One isLoading flag, shared by every row and reply, lets only one praise request be
 * pending at a time.
 */
package co.alvinor.www.moudle.views.social.run

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.RunCommentBean
import co.alvinor.www.moudle.running.date.RunCommentChildVO
import co.alvinor.www.moudle.running.date.RunCommentListVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.moudle.views.ChildRecyclerView

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse

import kotlinx.android.synthetic.main.item_social_comment.view.*
import kotlinx.android.synthetic.main.item_social_comment_child.view.*

/**
 *  约跑社交活动详情评论页面
 */
class RunDynamicCategoryView @JvmOverloads constructor(
    internal val activity: AppCompatActivity,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChildRecyclerView(context, attrs, defStyleAttr), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 评论列表适配器
     */
    private lateinit var mAdapter: BaseQuickAdapter<RunCommentListVO, BaseViewHolder>

    /**
     * 总条数
     */
    private var mTaskTotal = 0

    /**
     * 动态id
     */
    private var dyId=""

    /**
     * 最新最热
     */
    private var hot=""

    /**
     * 升序降序
     */
    private var time=""

    /**
     * 页码
     */
    private var mPage = 1

    /**
     * 接口回调
     */
    private var callback: TitleNumInterfaceCallback?=null

    // Only results that arrive after this call reach the callback, because the observer calls it
    // through a null-safe call.
    fun setCallBack(callback: TitleNumInterfaceCallback) {
        this.callback = callback
    }

    // Receives the total number of comments, as text.
    interface TitleNumInterfaceCallback {
        /**
         * Called on every non-null page result, later pages included, with data.total turned into
         * text.
         */
        fun num(num: String)
    }

    /**
     * 表明在请求数据中
     * 防止快速点击
     */
    internal var isLoading = false

    // Read lazily on the first successful praise, when its id becomes the item's sportPraiseId.
    private val userCacheInfo by lazy { SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        // 设置线性列表
        layoutManager = LinearLayoutManager(activity)

        // 初始化列表项
        mAdapter = object :
            BaseQuickAdapter<RunCommentListVO, BaseViewHolder>(R.layout.item_social_comment, listOf()) {
            // Runs on every bind of a recycled row, so each listener below is set again and
            // captures the comment now bound, not the one the view showed before.
            @SuppressLint("SetTextI18n")
            override fun convert(helper: BaseViewHolder?, item: RunCommentListVO?) {
                helper!!.itemView.apply {
                    Glide.with(mContext).load(item!!.portrait).into(iv_left_header)

                    tv_name.text = item.nickname
                    tv_content.text = item.sportComCont
                    tv_date.text = item.sportComCreateTime
                    tv_zan_num.text = item.sportComPraiseNum
                    // isPra is derived from sportPraiseId on every bind. On success the click
                    // handlers below also set sportPraiseId (the own user id, as the reply carries
                    // no praise id) and sportComPraiseNum, so a rebind shows the same.
                    if (item.sportPraiseId != null && item.sportPraiseId!!.isNotEmpty()) {
                        item.isPra = true
                    } else {
                        item.isPra = false
                    }
                    //点赞状态
                    if (item.isPra!!) {
                        iv_dian_zan.setImageResource(R.drawable.skin_dianzan)
                    } else {
                        iv_dian_zan.setImageResource(R.drawable.ic_dianzan)
                    }
                    ll_dian_zan.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            if (!isLoading) {
                                isLoading = true
                                // The new count is the displayed text plus or minus one, not a
                                // value from the server, e.g. "5" becomes "4" after a successful
                                // undo.
                                val zanNum = Integer.parseInt(tv_zan_num.text.toString())
                                if (item.isPra!!) {
                                    // A fresh LiveData for each request; the observer removes
                                    // itself on the first value, so each reply is handled once,
                                    // and isLoading is cleared whatever the code.
                                    val data = MutableLiveData<BaseResponse<Any>>()
                                    data.observe(activity, Observer {
                                        isLoading = false
                                        data.removeObservers(activity)
                                        if (it != null) {
                                            if (it.code==200) {
                                                tv_zan_num.text = (zanNum - 1).toString()
                                                item.sportComPraiseNum = tv_zan_num.text.toString()
                                                item.sportPraiseId = null
                                                iv_dian_zan.setImageResource(R.drawable.ic_dianzan)
                                                // isPra, the icon and the count change only on code
                                                // 200. Any other response leaves the row as it was.
                                                item.isPra = !(item.isPra!!)
                                            }
                                        }
                                    })
                                    // sportComId must be non-null here; the same id is used for
                                    // adding and removing the praise.
                                    runViewModel.sportPraiseDel(item.sportComId!!, "1", data)
                                } else {
                                    val data = MutableLiveData<BaseResponse<Any>>()
                                    data.observe(activity, Observer {
                                        isLoading = false
                                        data.removeObservers(activity)
                                        if (it != null) {
                                            if (it.code==200) {
                                                tv_zan_num.text = (zanNum + 1).toString()
                                                item.sportComPraiseNum = tv_zan_num.text.toString()
                                                item.sportPraiseId = userCacheInfo.id
                                                iv_dian_zan.setImageResource(R.drawable.skin_dianzan)
                                                item.isPra = !(item.isPra!!)
                                            }
                                        }
                                    })
                                    runViewModel.sportPraise(item.sportComId!!, "1", data)
                                }
                            }
                        }

                    })

                    //回复评论
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Posts the comment's id and nickname as a RunCommentBean, for a
                            // subscriber elsewhere to act on; the row itself does nothing else.
                            RxBus.getDefault().post(RunCommentBean(item.sportComId, item.nickname))
                        }

                    })


                    //处理子评论
                    val childRecyclerView: RecyclerView = findViewById(R.id.childRecyclerView)
                    childRecyclerView.apply {
                        layoutManager = LinearLayoutManager(mContext)
                    }
                    //初始化列表项
                    val childAdapter = object : BaseQuickAdapter<RunCommentChildVO, BaseViewHolder>(R.layout.item_social_comment_child, listOf()) {
                        override fun convert(helper: BaseViewHolder?, item3: RunCommentChildVO?) {
                            helper!!.itemView.apply {
                                Glide.with(mContext).load(item3!!.portrait).into(iv_child_item_head)
                                tv_child_name.text = item3.nickname
                                // Each reply must carry a non-null sportCommentTarget; its
                                // nickname is shown as the person replied to.
                                tv_child_bei_name.text = item3.sportCommentTarget!!.nickname
                                tv_child_content.text = item3.sportComCont
                                tv_child_zan_num.text = item3.sportComPraiseNum
                                tv_child_date.text = item3.sportComCreateTime
                                //点赞
                                tv_child_zan_num.text = item3.sportComPraiseNum
                                if (item3.sportPraiseId != null && item3.sportPraiseId!!.isNotEmpty()) {
                                    item3.isPra = true
                                } else {
                                    item3.isPra = false
                                }
                                //点赞状态
                                if (item3.isPra!!) {
                                    iv_child_dian_zan.setImageResource(R.drawable.skin_dianzan)
                                } else {
                                    iv_child_dian_zan.setImageResource(R.drawable.ic_dianzan)
                                }
                                ll_child_dian_zan.setOnClickListener(object :View.OnClickListener{
                                    override fun onClick(v: View?) {
                                        // The same isLoading flag as the top-level rows, so a
                                        // pending praise anywhere blocks this click until that
                                        // reply arrives.
                                        if (!isLoading) {
                                            isLoading = true
                                            val zanNum = Integer.parseInt(tv_child_zan_num.text.toString())
                                            if (item3.isPra!!) {
                                                val data = MutableLiveData<BaseResponse<Any>>()
                                                data.observe(activity, Observer {
                                                    isLoading = false
                                                    data.removeObservers(activity)
                                                    if (it != null) {
                                                        if (it.code==200) {
                                                            tv_child_zan_num.text = (zanNum - 1).toString()
                                                            item3.sportComPraiseNum = tv_child_zan_num.text.toString()
                                                            item3.sportPraiseId = null
                                                            iv_child_dian_zan.setImageResource(R.drawable.ic_dianzan)
                                                            item3.isPra = !(item3.isPra!!)
                                                        }
                                                    }
                                                })
                                                runViewModel.sportPraiseDel(item3.sportComId!!, "1", data)
                                            } else {
                                                val data = MutableLiveData<BaseResponse<Any>>()
                                                data.observe(activity, Observer {
                                                    isLoading = false
                                                    data.removeObservers(activity)
                                                    if (it != null) {
                                                        if (it.code==200) {
                                                            tv_child_zan_num.text = (zanNum + 1).toString()
                                                            item3.sportComPraiseNum = tv_child_zan_num.text.toString()
                                                            item3.sportPraiseId = userCacheInfo.id
                                                            iv_child_dian_zan.setImageResource(R.drawable.skin_dianzan)
                                                            item3.isPra = !(item3.isPra!!)
                                                        }
                                                    }
                                                })
                                                // Same flow as the top-level praise, applied to the
                                                // reply's own id, count and icon.
                                                runViewModel.sportPraise(item3.sportComId!!, "1", data)
                                            }
                                        }
                                    }

                                })

                                //子条目点击
                                setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // Replying to a reply posts the reply's own id and
                                        // nickname, not those of the parent comment.
                                        RxBus.getDefault().post(RunCommentBean(item3.sportComId, item3.nickname))
                                    }

                                })
                            }
                        }

                    }
                    childRecyclerView.apply {
                        adapter = childAdapter
                    }
                    // sportCommentChild must be non-null. At most two replies go into ids, e.g.
                    // with five replies two are shown and the label reads "更多3条回复".
                    if (item.sportCommentChild!!.isNotEmpty()){
                        val ids=ArrayList<RunCommentChildVO>()
                        for (vo in item.sportCommentChild!!) {
                            if (ids.size < 2) {
                                ids.add(vo)
                            }
                        }
                        childAdapter.setNewData(ids)

                        if (item.sportCommentChild!!.size > 2) {
                            tv_more_zan.visibility = View.VISIBLE
                            tv_more_zan.text = "更多" + (item.sportCommentChild!!.size - 2) + "条回复"
                        } else {
                            tv_more_zan.visibility = View.GONE
                        }

                        // Expanding fills the same ids list with every reply and hides the label.
                        // The expanded state lives only in this bind, so a later rebind shows two
                        // replies again.
                        tv_more_zan.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                tv_more_zan.visibility = View.GONE
                                ids.clear()
                                for (vo in item.sportCommentChild!!) {
                                    ids.add(vo)
                                }
                                childAdapter.setNewData(ids)
                            }
                        })
                    }else{
                        // Clears replies left from the comment this recycled row showed before.
                        childAdapter.setNewData(listOf())
                        tv_more_zan.visibility = View.GONE
                    }
                }
            }
        }

        // Registers this view as the load-more listener, tied to this RecyclerView, with
        // CustomLoadMoreView as the footer.
        mAdapter.apply {
            setOnLoadMoreListener(this@RunDynamicCategoryView, this@RunDynamicCategoryView)
            setLoadMoreView(CustomLoadMoreView())
        }
        adapter = mAdapter
    }

    /**
     * 约跑数据
     */
    internal val runViewModel: RunViewModel by lazy{
        // Scoped to the activity, so the activity's ViewModelProvider hands the same instance to
        // any other view that asks for RunViewModel.
        ViewModelProvider(activity, RunViewModelFactory()).get(RunViewModel::class.java)
    }

    // initRecyclerView must run before initViewModel, since the observer uses the lateinit
    // mAdapter and LiveData may deliver a stored value as soon as it is observed. runViewModel's
    // delegate is declared above this block, so it exists by then.
    init {
        // 初始化适配器
        initRecyclerView()


        // 初始化通知
        initViewModel()
    }

    /**
     * 初始化通知
     */
    private fun initViewModel() {
        // One observer serves every page. It reads mPage as it is when the result arrives to
        // choose between replacing and appending.
        runViewModel.wayLineCommentListResult.observe(activity, Observer {

            val data = it?.data
            if (data?.data != null) {
                // Kept for onLoadMoreRequested, which compares it with the pages already asked
                // for.
                mTaskTotal = data.total

                // Reports the total number of comments.
                callback?.num(data.total.toString())

                // 当前是第一页
                if (mPage == 1) {
                    // 显示空布局
                    if (data.data.isEmpty()) {

                        // Clears rows left from an earlier id or sort order before the empty
                        // layout is set.
                        mAdapter.setNewData(emptyList())

                        mAdapter.setEmptyView(R.layout.empty_view)
                    }
                    // 有数据则直接添加
                    else {
                        // Page 1 always replaces the list, so calling initData with a new sort
                        // order starts the list over.
                        mAdapter.setNewData(data.data)
                    }
                } else {
                    if (data.data.isNotEmpty()) {
                        // An empty later page adds nothing, yet loadMoreComplete below still runs;
                        // the next request then goes by mTaskTotal again.
                        mAdapter.addData(data.data)
                    }
                }
                mAdapter.loadMoreComplete()
            }else{
                // A null response or a null list shows the error layout (seen only while the list is
                // empty). A failed later page steps the page back and shows the tap-to-retry footer;
                // loadMoreComplete is not called here, as it would ask for the same page at once.
                mAdapter.setEmptyView(R.layout.error_view)
                // A failure on page 1 keeps mPage at 1, so nothing steps back.
                if (mPage > 1) {
                    mPage--
                    mAdapter.loadMoreFail()
                }
            }
        })
    }

    // Resets to page 1 and fetches; mTaskTotal keeps its old value until the first response
    // arrives, and the rows are replaced only then.
    fun initData(id: String, hot: String, time: String) {
        this.hot = hot
        this.time = time
        this.dyId = id
        mPage = 1
        onLoadData()
    }

    private fun onLoadData(){
        // The page number is sent as text, together with the id and the two sort keys stored by
        // initData.
        runViewModel.wayLineCommentList(dyId, mPage.toString(),hot,time)
    }

    // Assumes ten comments a page. With a total of 25: after page 1, 25 - 10 = 15 > 0 gives page
    // 2; then 25 - 20 = 5 > 0 gives page 3; then 25 - 30 < 0 ends loading. With a total of 20,
    // page 2 gives 0 and ends.
    override fun onLoadMoreRequested() {
        if (mTaskTotal - mPage * 10 > 0) {
            mPage++
            onLoadData()
        } else {
            mAdapter.loadMoreEnd()
        }
    }

}
