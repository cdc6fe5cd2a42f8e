/*
 * Shows a paged list of comments for one post, each with up to two nested replies shown at first
 * and a like toggle, driven by a SocialViewModel scoped to the host activity. initData stores the
 * post id, filters and category, resets to page 1 and asks the ViewModel for the list. The result
 * comes back through commentListResult, which replaces the rows on page 1 and appends on later
 * pages. The adapter's load-more callback moves to the next page while the reported total says
 * rows remain. Like taps on comments and replies share one isLoading flag, so at most one like
 * request runs at a time in this view.
 */
package co.alvinor.www.moudle.views.social.dynamic

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.CommentBean
import co.alvinor.www.moudle.social.date.CommentChildVO
import co.alvinor.www.moudle.social.date.CommentListVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.moudle.views.ChildRecyclerView
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.makeramen.roundedimageview.RoundedImageView

/**
 * The activity is passed apart from context because it serves as the lifecycle owner for every
 * observer and as the owner of the ViewModel; the view also acts as its own adapter load-more
 * listener.
 */
class DynamicCategoryView @JvmOverloads constructor(internal val activity: AppCompatActivity,
                                                    context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) :
        ChildRecyclerView(context, attrs, defStyleAttr), BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var mAdapter: BaseQuickAdapter<CommentListVO, BaseViewHolder>//评论列表
    private var mPage = 1//起始页
    /**
     * Total comment count from the last successful response; onLoadMoreRequested compares it with
     * mPage * 10, so it assumes ten comments per page.
     */
    private var mTaskTotal = 0
    /**
     * dyId, hot and time are kept from initData so that each later page repeats the same query
     * with only the page number changed.
     */
    private var dyId = ""
    private var hot = ""
    private var time = ""
    /**
     * Category "3" selects the video comment endpoint and any other value selects the image one;
     * the same value is sent with every like request.
     */
    internal var category = ""
    /**
     * One guard shared by comment and reply like buttons; it is set before a request and cleared
     * only when that request's LiveData emits.
     */
    internal var isLoading = false

    /**
     * Lazy, so the first access in initViewModel creates it; ViewModelProvider keyed by the same
     * activity returns the same instance on each lookup.
     */
    internal val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(activity, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }

    /**
     * Read on first use; its id is written into praiseUserId when a like succeeds, so the next
     * bind sees the row as liked.
     */
    private val userCacheInfo by lazy { SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) }

    /**
     * The adapter must exist before the observer is attached, because a LiveData that already
     * holds a value delivers it at once and the observer uses the lateinit mAdapter.
     */
    init {
        initRecyclerView()
        initViewModel()
    }

    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(activity)
        mAdapter = object : BaseQuickAdapter<CommentListVO, BaseViewHolder>(R.layout.item_social_comment, listOf()) {
            @SuppressLint("SetTextI18n")
            override fun convert(helper: BaseViewHolder?, item: CommentListVO?) {
                // helper and item are forced non-null, so a null from the adapter throws here.
                val itemView = helper!!.itemView
                //Glide加载头像
                Glide.with(mContext).load(item!!.portrait).into(itemView.findViewById<RoundedImageView>(R.id.iv_left_header))
                itemView.findViewById<TextView>(R.id.tv_name).text = item.nickname
                itemView.findViewById<TextView>(R.id.tv_content).text = item.comCont
                itemView.findViewById<TextView>(R.id.tv_date).text = item.comCreateTime
                itemView.findViewById<TextView>(R.id.tv_zan_num).text = item.comPraiseNum
                //判断是否点赞
                item.isPra = item.praiseUserId?.isNotEmpty() ?: false
                // isPra is recomputed from praiseUserId on every bind; a successful toggle below
                // also sets praiseUserId and comPraiseNum, so it lasts when the row is bound again.
                if (item.isPra!!)
                    itemView.findViewById<ImageView>(R.id.iv_dian_zan).setImageResource(R.drawable.skin_dianzan)
                else
                    itemView.findViewById<ImageView>(R.id.iv_dian_zan).setImageResource(R.drawable.ic_dianzan)
                // Records which comment the row shows now; because RecyclerView reuses rows, the
                // like callback compares this tag to tell whether the row still shows the same
                // comment.
                itemView.setTag(R.id.iv_dian_zan, item)
                itemView.findViewById<LinearLayout>(R.id.ll_dian_zan).setOnClickListener { view ->
                    if (isLoading) return@setOnClickListener
                    isLoading = true
                    //请求返回
                    val data = MutableLiveData<BaseResponse<Any>>()
                    // A fresh LiveData is made on each tap and observed until its first response,
                    // so only this row's like request reports here.
                    data.observe(activity, Observer { response ->
                        data.removeObservers(activity)
                        isLoading= false
                        response ?: return@Observer
                        // The like state and count flip only after code 200 while the row still
                        // shows this comment. The new count is parsed from the displayed text, so
                        // comPraiseNum must be a plain integer string or toInt() throws.
                        if (response.code == 200 && itemView.getTag(R.id.iv_dian_zan) === item) {
                            //更新点赞状态
                            item.isPra = !item.isPra!!
                            //更新点赞个数
                            val zanNum = itemView.findViewById<TextView>(R.id.tv_zan_num).text.toString().toInt()
                            // For example, a shown count of "5" with the comment now liked becomes
                            // "6"; with the like removed it becomes "4".
                            if (item.isPra!!) {
                                itemView.findViewById<TextView>(R.id.tv_zan_num).text = (zanNum + 1).toString()
                                itemView.findViewById<ImageView>(R.id.iv_dian_zan).setImageResource(R.drawable.skin_dianzan)
                            } else {
                                itemView.findViewById<TextView>(R.id.tv_zan_num).text = (zanNum - 1).toString()
                                itemView.findViewById<ImageView>(R.id.iv_dian_zan).setImageResource(R.drawable.ic_dianzan)
                            }
                            // Storing the user id, or null, keeps praiseUserId in step with isPra,
                            // because the next bind derives isPra from it.
                            item.praiseUserId = if (item.isPra!!) userCacheInfo.id else null
                            item.comPraiseNum = itemView.findViewById<TextView>(R.id.tv_zan_num).text.toString()
                        }
                    })
                    // The request is sent only after the observer is attached, so a result posted
                    // at once is not lost.
                    socialViewModel.socialCommentPraise(item.comId!!, category, data)
                }
                //点击评论条目
                itemView.setOnClickListener {
                    // Sends the comment id and nickname over RxBus for any subscriber, for example
                    // to set the target of a reply.
                    RxBus.getDefault().post(CommentBean(item.comId, item.nickname))
                }
                //子评论列表
                val childAdapter =
                        object : BaseQuickAdapter<CommentChildVO, BaseViewHolder>(R.layout.item_social_comment_child, listOf()) {
                            // Binds one reply row in the same way as a comment row, but its like
                            // callback does not check a row tag.
                            override fun convert(helperChild: BaseViewHolder?, itemChild: CommentChildVO?) {
                                val itemView = helperChild!!.itemView
                                //Glide加载头像
                                Glide.with(mContext).load(itemChild!!.portrait).into(itemView.findViewById<RoundedImageView>(R.id.iv_child_item_head))
                                itemView.findViewById<TextView>(R.id.tv_child_name).text = itemChild.nickname
                                // Every reply must carry a commentTarget, or this line throws.
                                itemView.findViewById<TextView>(R.id.tv_child_bei_name).text = itemChild.commentTarget!!.nickname
                                itemView.findViewById<TextView>(R.id.tv_child_content).text = itemChild.comCont
                                itemView.findViewById<TextView>(R.id.tv_child_zan_num).text = itemChild.comPraiseNum
                                itemView.findViewById<TextView>(R.id.tv_child_date).text = itemChild.comCreateTime
                                itemView.findViewById<TextView>(R.id.tv_child_zan_num).text = itemChild.comPraiseNum

                                //判断是否点赞
                                itemChild.isPra = itemChild.praiseUserId?.isNotEmpty() ?: false
                                if (itemChild.isPra!!)
                                    itemView.findViewById<ImageView>(R.id.iv_child_dian_zan).setImageResource(R.drawable.skin_dianzan)
                                else
                                    itemView.findViewById<ImageView>(R.id.iv_child_dian_zan).setImageResource(R.drawable.ic_dianzan)
                                itemView.findViewById<LinearLayout>(R.id.ll_child_dian_zan).setOnClickListener {
                                    if (isLoading) return@setOnClickListener
                                    isLoading = true
                                    //子评论点赞返回
                                    val data = MutableLiveData<BaseResponse<Any>>()
                                    // The parameter named item here is the response and hides the
                                    // outer comment of the same name.
                                    data.observe(activity, Observer { item ->
                                        data.removeObservers(activity)
                                        isLoading= false
                                        item ?: return@Observer
                                        // On code 200 the reply's icon, count and praise fields
                                        // flip just as they do for a comment; any other code
                                        // leaves the row unchanged.
                                        if (item.code == 200) {
                                            //更新点赞状态
                                            itemChild.isPra = !itemChild.isPra!!
                                            //更新点赞个数
                                            val zanNum = itemView.findViewById<TextView>(R.id.tv_child_zan_num).text.toString().toInt()
                                            if (itemChild.isPra!!) {
                                                itemView.findViewById<TextView>(R.id.tv_child_zan_num).text = (zanNum + 1).toString()
                                                itemView.findViewById<ImageView>(R.id.iv_child_dian_zan).setImageResource(R.drawable.skin_dianzan)
                                            } else {
                                                itemView.findViewById<TextView>(R.id.tv_child_zan_num).text = (zanNum - 1).toString()
                                                itemView.findViewById<ImageView>(R.id.iv_child_dian_zan).setImageResource(R.drawable.ic_dianzan)
                                            }
                                            itemChild.praiseUserId = if (itemChild.isPra!!) userCacheInfo.id else null
                                            itemChild.comPraiseNum = itemView.findViewById<TextView>(R.id.tv_child_zan_num).text.toString()
                                        }
                                    })
                                    socialViewModel.socialCommentPraise(itemChild.comId!!, category, data)
                                }
                            }
                        }
                // A new child adapter and layout manager are made on every bind of the parent row,
                // so the reply list never carries state from a comment the row showed before.
                itemView.findViewById<RecyclerView>(R.id.childRecyclerView).layoutManager = LinearLayoutManager(mContext)
                itemView.findViewById<RecyclerView>(R.id.childRecyclerView).adapter = childAdapter
                // commentChild must not be null, or this throws; an empty list hides the whole
                // reply section.
                if (item.commentChild!!.isNotEmpty()) {
                    // Only the first two replies are shown at first; with five replies, two rows
                    // show and the link reads "更多3条回复".
                    val list = mutableListOf<CommentChildVO>()
                    item.commentChild!!.forEach { CommentChildVO ->
                        if (list.size < 2) list.add(CommentChildVO)
                    }
                    childAdapter.setNewData(list)
                    //显示展开回复数量
                    if (item.commentChild!!.size > 2) {
                        itemView.findViewById<TextView>(R.id.tv_more_zan).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tv_more_zan).text = "更多" + (item.commentChild!!.size - 2) + "条回复"
                    } else itemView.findViewById<TextView>(R.id.tv_more_zan).visibility = View.GONE
                    // Tapping the link refills the same list with every reply and hides the link;
                    // the state lasts only until the row is bound again.
                    itemView.findViewById<TextView>(R.id.tv_more_zan).setOnClickListener {
                        itemView.findViewById<TextView>(R.id.tv_more_zan).visibility = View.GONE
                        list.clear()
                        item.commentChild!!.forEach { CommentChildVO -> list.add(CommentChildVO) }
                        childAdapter.setNewData(list)
                    }
                    itemView.findViewById<LinearLayout>(R.id.childCommLayout).visibility = View.VISIBLE
                } else {
                    // The recycled row is cleared, so no replies from a comment it showed before
                    // remain visible.
                    childAdapter.setNewData(listOf())
                    itemView.findViewById<TextView>(R.id.tv_more_zan).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.childCommLayout).visibility = View.GONE
                }
            }
        }
        // Registers this view as the listener and ties load-more to this RecyclerView.
        mAdapter.setOnLoadMoreListener(this, this)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        adapter = mAdapter
    }

    private fun initViewModel() {
        // One observer handles every page, using mPage to tell the first load from an appended
        // page.
        socialViewModel.commentListResult.observe(activity, Observer { item ->
            if (item == null || item.data == null || item.data!!.data == null) {
                // A failed later page keeps the loaded comments, steps the page back and shows the
                // tap-to-retry footer; loadMoreComplete would ask for the same page again at once.
                if (mPage > 1) {
                    // If page 3 fails, mPage returns to 2, so the next load-more asks for page 3
                    // again.
                    mPage -= 1
                    mAdapter.loadMoreFail()
                }
                // On a failed first page mPage stays 1 and any rows already shown are kept; the
                // empty view shows only when the adapter has no data.
                mAdapter.setEmptyView(R.layout.empty_view)
                mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无评论"
            } else {
                // The total is refreshed on every successful page, so a change on the server moves
                // where load-more stops.
                mTaskTotal = item.data!!.total
                if (mPage == 1) {
                    // An empty first page clears earlier rows left from a previous initData and
                    // shows the empty message.
                    if (item.data!!.data!!.isEmpty()) {
                        mAdapter.setNewData(listOf())
                        mAdapter.setEmptyView(R.layout.empty_view)
                        mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无评论"
                    } else mAdapter.setNewData(item.data!!.data)
                } else if (item.data!!.data!!.isNotEmpty()) {
                    // An empty later page adds nothing, and loadMoreComplete still runs, so the
                    // next scroll to the end asks again and the total decides when to stop.
                    mAdapter.addData(item.data!!.data!!)
                }
                mAdapter.loadMoreComplete()
            }

        })
    }

    /**
     * Public entry point; nothing loads until this is called, and calling it again restarts the
     * query from page 1 with the new arguments.
     */
    fun initData(id: String, hot: String, time: String, category: String) {
        this.hot = hot
        this.category = category
        this.time = time
        dyId = id
        mPage = 1
        onLoadData()
    }

    private fun onLoadData() {
        // The page number is sent as a string, for example "2" for the second page.
        if (category == "3")
            socialViewModel.commentVideoList(dyId, category, "$mPage", hot, time)
        else
            socialViewModel.commentImgList(dyId, category, "$mPage", hot, time)
    }


    /**
     * With a total of 23, page 1 leaves 13, so page 2 loads; page 2 leaves 3, so page 3 loads;
     * page 3 gives -7, so loadMoreEnd marks the list finished.
     */
    override fun onLoadMoreRequested() {
        //剩余未加载的条数
        val countPage = mTaskTotal - mPage * 10
        if (countPage > 0) {
            mPage += 1
            onLoadData()
        } else {
            mAdapter.loadMoreEnd()
        }
    }


}
