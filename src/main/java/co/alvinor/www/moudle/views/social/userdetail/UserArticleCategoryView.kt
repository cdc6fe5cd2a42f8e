/*
 * Shows one user's articles as a paged, scrolling list and lets the signed-in user act on each
 * row. Pages are fetched through SocialViewModel into a single LiveData. Its observer replaces the
 * list on page 1, appends rows on later pages and drives the adapter's load-more footer, while
 * onLoadMoreRequested advances mPage. Each bound row wires its own clicks: opening the post,
 * editing, changing visibility or deleting it when the signed-in user wrote it, following the
 * author and praising it. Follow, praise and visibility requests share the loading flag, and
 * nothing is fetched until initData is called.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.alvinor.www.extension.observeOnce
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.interfaces.DialogThreeCallBackInterface
import co.alvinor.www.moudle.interfaces.WarmUpCallBackInterface
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.activity.ReleaseArticleActivity
import co.alvinor.www.moudle.social.activity.ReleaseDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.date.ArticleContentVO
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.MyMediaUtils
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.moudle.views.ChildRecyclerView
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.JsonUtils
import com.makeramen.roundedimageview.RoundedImageView
import org.jetbrains.anko.startActivity
import kotlin.collections.emptyList

class UserArticleCategoryView @JvmOverloads constructor(val activity: AppCompatActivity, private val userId: String, context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ChildRecyclerView(context, attrs, defStyleAttr), BaseQuickAdapter.RequestLoadMoreListener {

    // 分页参数
    private var mTaskTotal: Int = 0// 总条数
    /**
     * One guard shared by every row's follow, praise and visibility request. It is set before a
     * request is sent and cleared in that request's observer, so a second tap anywhere in the list
     * is ignored until the first answer arrives.
     */
    var loading = false

    /**
     * Starts at 1. It is raised before a later page is requested and lowered again if that page
     * fails, so it always names the last page asked for.
     */
    private var mPage: Int = 1// 当前页数

    // 社区ViewModel
    internal val socialViewModel: SocialViewModel by lazy { ViewModelProvider(activity, SocialViewModelFactory()).get(SocialViewModel::class.java) }
    // 获取本地缓存User对象
    internal val userCacheInfo: UserCacheInfo by lazy { SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) }

    /**
     * ViewModelProvider keyed on the activity returns the same UserViewModel instance to every
     * caller in that activity. The same holds for socialViewModel above.
     */
    internal val userViewModel: UserViewModel by lazy { ViewModelProvider(activity, UserViewModelFactory()).get(UserViewModel::class.java) }
    // RecyclerView Adapter
    private lateinit var mAdapter: BaseQuickAdapter<SocialChildItem, BaseViewHolder>
    // 社区动态列表LiveData
    private val socialDynamicListResult = MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>()

    /**
     * The property initializers above run before this block, so socialDynamicListResult already
     * exists when it is observed. The adapter is built first because the list observer writes to
     * mAdapter.
     */
    init {// 初始化
        initRecyclerView()// init RecyclerView
        initViewModel()// 初始化ViewModel
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {

        // 文章列表
        socialDynamicListResult.observe(activity, Observer { response ->
            if (response != null && response.data?.data != null) {
                // The total is kept for onLoadMoreRequested, which compares it with the number of
                // pages already loaded.
                mTaskTotal = response.data?.total!!

                // Page 1 replaces whatever the adapter holds, which is how initData refreshes the
                // list. Later pages only append.
                if (mPage == 1) {
                    if (response.data?.data!!.isEmpty()) {
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.empty_view)
                        // The empty text depends on whether the listed user is the signed-in user
                        // from the local cache.
                        if (userId == userCacheInfo.id) {
                            mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "您还未发布过文章"
                        } else {
                            mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "TA还未发布过文章"
                        }

                    } else {
                        mAdapter.setNewData(response.data?.data)
                    }
                } else {
                    // An empty later page adds nothing, but loadMoreComplete below still clears
                    // the footer.
                    val data = response.data?.data
                    if (!data!!.isEmpty())
                        mAdapter.addData(response.data?.data!!)
                }
                mAdapter.loadMoreComplete()
            } else {
                // Used when the response or its inner data is null; the list contents are left as
                // they were. A failed later page steps the page back and marks the footer failed,
                // so a tap asks for it again.
                mAdapter.setEmptyView(R.layout.error_view)
                if (mPage > 1) {
                    mPage -= 1
                    mAdapter.loadMoreFail()
                }
            }
        })
    }


    /**
     * Resets paging and loads the first page. It is called from outside to start the list and
     * again after a successful delete to reload it.
     */
    fun initData() {
        mPage = 1
        getTopicList()
    }


    /**
     * 获取文章列表
     */
    private fun getTopicList() {
        // The result is not returned here. It arrives in socialDynamicListResult, and the observer
        // in initViewModel uses the current mPage to decide between replace and append.
        socialViewModel.userArticleList(userId, "1", mPage, socialDynamicListResult)
    }


    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {

        layoutManager = LinearLayoutManager(activity)
        // 赋值adapter
        mAdapter = object : BaseQuickAdapter<SocialChildItem, BaseViewHolder>(R.layout.item_article_dynamic, emptyList()) {
            // Payload binds refresh single figures in place instead of rebinding the whole row.
            // The value of comment selects the figure: 1 shows comments, 0 applies par to the
            // praise state, and 2 shows shareNum.
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads)
                } else {
                    // 局部刷新 评论、点赞、分享数
                    holder.itemView.apply {
                        when (comment) {
                            1 -> {
                                findViewById<TextView>(R.id.tv_ping_lun_num).text = comments.toString()
                            }
                            0 -> {
                                // The praise count is read back from the displayed text, so the
                                // row and the model stay in step with what the user sees.
                                val num = findViewById<TextView>(R.id.tv_praise_num).text.toString().toInt()
                                // The row changes only when par differs from the stored state, so
                                // repeating the same payload does not count twice. Example: shown
                                // 5, not praised, par true gives 6, the praised icon and
                                // praiseUserId set to the cached user id.
                                if (par != mAdapter.data[position].isPra) {
                                    mAdapter.data[position].isPra = par
                                    mAdapter.data[position].praiseUserId = if (par) userCacheInfo.id else null
                                    mAdapter.data[position].dynPraiseNum = if (par) num + 1 else num - 1
                                    if (par) {
                                        mAdapter.data[position].isPra = true
                                        findViewById<ImageView>(R.id.img_dianzan).setImageResource(R.drawable.skin_dianzan)
                                        findViewById<TextView>(R.id.tv_praise_num).text = (num + 1).toString()
                                    } else {
                                        mAdapter.data[position].isPra = false
                                        findViewById<ImageView>(R.id.img_dianzan).setImageResource(R.drawable.ic_dianzan)
                                        findViewById<TextView>(R.id.tv_praise_num).text = (num - 1).toString()
                                    }
                                }
                            }
                            2 -> {
                                // A share count of zero or less leaves the displayed number
                                // unchanged.
                                if (shareNum > 0) {// 分享成功
                                    findViewById<TextView>(R.id.tv_share_num).text = shareNum.toString()
                                }
                            }
                        }
                    }
                }
            }

            override fun convert(helper: BaseViewHolder?, item: SocialChildItem?) {
                helper!!.itemView.apply {



                    // Category 4 opens the topic screen with id and title. Every other category,
                    // null included, opens the general post screen with its list position and
                    // positionType.
                    setOnClickListener {
                        if (item!!.dynCategory!=null&&item!!.dynCategory==4){// 话题动态
                            activity.startActivity<SocialTopicDynamicActivity>("id" to item!!.dynId, "title" to item!!.dynTitle)
                        }else{// 普通动态
                            activity.startActivity<SocialDynamicActivity>("from" to "user", "id" to item!!.dynId, "category" to item!!.dynCategory.toString(), "positionItem" to helper.layoutPosition, "positionType" to positionType)
                        }

                    }
                    // The edit menu appears only on rows written by the signed-in user. The else
                    // branch hides it again, because row views are reused.
                    if (item!!.dynUserId == userCacheInfo.id) {
                        findViewById<LinearLayout>(R.id.ll_edit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_edit).setOnClickListener {
                            DialogUtil.showDeleteTopic(activity, object : DialogThreeCallBackInterface {
                                override fun one() {// 编辑
                                    // Category 1 is edited in the article editor. Every other
                                    // category goes to the dynamic editor along with its category.
                                    if (item.dynCategory != null && item.dynCategory == 1) { // 文章
                                        activity.startActivity<ReleaseArticleActivity>("editType" to true, "id" to item.dynId)
                                    } else { // 图片,视频,普通动态
                                        activity.startActivity<ReleaseDynamicActivity>("editType" to true,"category" to item.dynCategory.toString(), "id" to item.dynId)
                                    }
                                }

                                override fun two() {// 是否公开
                                    // The dialog is told whether the post is public now. Its right
                                    // button makes the post non-public and its left button makes
                                    // it public.
                                    DialogUtil.showWhoLook(activity, item.dynPublic == "1", object : WarmUpCallBackInterface {
                                        override fun rightClick() {// 不公开
                                            // A new LiveData is created for each tap and observed
                                            // for the activity's lifetime. Its handler sets the
                                            // label and dynPublic only on code 200.
                                            val requestListener = MutableLiveData<BaseResponse<Any>>().apply {
                                                observe(activity, {
                                                    loading = false
                                                    if (null != it) {
                                                        if (it.code == 200) {
                                                            findViewById<TextView>(R.id.tv_public).text = "仅好友可见"
                                                            item.dynPublic = "0"
                                                        }
                                                    }
                                                })
                                            }
                                            // Only categories 2 to 4 send a request. For any other
                                            // category, null included, nothing is sent and loading
                                            // stays unchanged.
                                            if (!loading && item.dynCategory in 2..4) {
                                                loading = true
                                                if (item.dynCategory != null) {
                                                    when (item.dynCategory) {
                                                        2 -> {// 图片
                                                            socialViewModel.editImageDynamic(item.dynId!!, false, requestListener)
                                                        }
                                                        3 -> {// 视频
                                                            socialViewModel.editVideoDynamic(item.dynId!!, false, requestListener)
                                                        }
                                                        4 -> {// 话题
                                                            socialViewModel.editTopicDynamic(item.dynId!!, false, requestListener)
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        override fun leftClick() {// 公开
                                            val requestListener = MutableLiveData<BaseResponse<Any>>().apply {
                                                observe(activity, Observer {
                                                    loading = false
                                                    if (null != it) {
                                                        if (it.code == 200) {
                                                            findViewById<TextView>(R.id.tv_public).text = "公开"
                                                            item.dynPublic = "1"
                                                        }
                                                    }
                                                })
                                            }
                                            // Same rule as the non-public branch, with true sent
                                            // as the visibility value.
                                            if (!loading && item.dynCategory in 2..4) {
                                                loading = true
                                                if (item.dynCategory != null) {
                                                    when (item.dynCategory) {
                                                        2 -> {// 图片
                                                            socialViewModel.editImageDynamic(item.dynId!!, true, requestListener)
                                                        }
                                                        3 -> {// 视频
                                                            socialViewModel.editVideoDynamic(item.dynId!!, true, requestListener)
                                                        }
                                                        4 -> {// 话题
                                                            socialViewModel.editTopicDynamic(item.dynId!!, true, requestListener)
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    })


                                }

                                override fun three() {// 删除

                                    DialogUtil.showGeneral(activity, "确认删除该文章吗？", object : ConfirmCallBackInterface {
                                        override fun confirm() {
                                            // On code 200 the whole list reloads from page 1
                                            // through initData. Any other answer leaves the list
                                            // untouched.
                                            val articleListener = MutableLiveData<BaseResponse<Any>>().apply {
                                                observe(activity, {
                                                    if (null != it) {
                                                        if (it.code == 200) {
                                                            // 刷新列表
                                                            initData()
                                                        }
                                                    }
                                                })
                                            }
                                            // Deletion sends no request while the dialog is open.
                                            // It runs only after the confirm button, and it does
                                            // not check or set loading.
                                            socialViewModel.deleteArticle(item.dynId!!, articleListener)
                                        }
                                    })
                                }
                            })


                        }

                        //公开
                        Log.e("dynPublic", item.dynPublic)
                        // Only "1" counts as public. Any other value, null included, shows the
                        // friends-only label.
                        if (item.dynPublic == "1") {
                            findViewById<TextView>(R.id.tv_public).text = "公开"
                        } else {
                            findViewById<TextView>(R.id.tv_public).text = "仅好友可见"
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_edit).visibility = View.GONE
                    }
                    // The follow button is kept invisible here. Its text, background and listener
                    // below are still set on every bind.
                    findViewById<TextView>(R.id.tv_guanzhu).visibility = View.INVISIBLE
                    // Any exception in this block, such as a parse failure or a null dynUrl, skips
                    // the rest of the block without a message. The header fields below are still
                    // bound.
                    try {
                        // dynCont holds a JSON list of content entries. Only the cover and the
                        // text below are taken from it and from the row.
                        val list: List<ArticleContentVO> = JsonUtils.getObjectList(item.dynCont, ArticleContentVO::class.java)
                        val picList= arrayListOf<String>()
                        picList.add(item.dynUrl!!)
                        Glide.with(activity).load(item.dynUrl).into(findViewById<RoundedImageView>(R.id.img_article_bg))

                        findViewById<RoundedImageView>(R.id.img_article_bg).setOnClickListener {
                            // The viewer opens at index 0 of a list that holds only the cover URL.
                            MyMediaUtils.imageShow(0,picList)
                        }
                        // Each non-null entry overwrites the text, so the last one wins. Example:
                        // contents a, null, b show b.
                        list.forEach {// 内容
                            if (it.content != null)
                                findViewById<TextView>(R.id.tv_content).text = it.content
                        }
                    } catch (e: Exception) {

                    }


                    Glide.with(activity)
                        .load(item.portrait)
                        .into(findViewById<RoundedImageView>(R.id.img_user_head))
                    findViewById<RoundedImageView>(R.id.img_user_head).setOnClickListener {
                        activity.startActivity<UserDetailsActivity>("userId" to item.dynUserId)
                    }

                    findViewById<TextView>(R.id.tv_title).text = item.dynTitle// 标题
                    findViewById<TextView>(R.id.tv_username).text =item.nickname// 用户名
                    findViewById<TextView>(R.id.tv_date).text =item.dynCreateTime// 时间
                    findViewById<TextView>(R.id.tv_address).text = item.dynAddr   // 地址
                    findViewById<TextView>(R.id.tv_praise_num).text = item.dynPraiseNum.toString()// 点赞
                    findViewById<TextView>(R.id.tv_ping_lun_num).text = item.dynCommentNum.toString()// 评论
                    findViewById<TextView>(R.id.tv_share_num).text = item.dynRepostNum.toString()// 分享

                    // This handles the follow result and requestListener1 below handles the
                    // unfollow result. Both clear loading, restyle the button only on code 200,
                    // and post the same "profile" event with 9.
                    val requestListener = Observer<BaseResponse<Any>> {
                        loading = false
                        if (null != it) {
                            if (it.code == 200) {
                                findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.skin_ic_btn4)
                                findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
                                RxBus.getDefault().post(Event<Int>("profile",9))
                            }
                        }
                    }
                    val requestListener1 = Observer<BaseResponse<Any>> {
                        loading = false
                        if (null != it) {
                            if (it.code == 200) {
                                findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.skin_ic_btn3)
                                findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                                RxBus.getDefault().post(Event<Int>("profile",9))
                            }
                        }
                    }
                    // Any non-empty status except "2" counts as already followed. A null or empty
                    // status counts as not followed.
                    if (item.userFriendStatus != null && item.userFriendStatus!!.isNotEmpty() && item.userFriendStatus != "2") {// 已关注
                        findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
                        findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.skin_ic_btn4)
                    }else{// 未关注
                        findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                        findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.skin_ic_btn3)
                    }
                    findViewById<TextView>(R.id.tv_guanzhu).setOnClickListener {
                        if (!loading) {
                            loading = true
                            // The action is chosen from the label on screen, so it follows the
                            // last successful result and not the stored userFriendStatus.
                            if (findViewById<TextView>(R.id.tv_guanzhu).text == "关注"){
                                userViewModel.addFriend(item.dynUserId!!,"",observeOnce(requestListener))
                            }else{
                                userViewModel.deleteFriend(item.dynUserId!!,userCacheInfo.id,observeOnce(requestListener1))
                            }
                        }
                    }
                    //点赞
                    item.isPra = !(item.praiseUserId == null || (item.praiseUserId != null && item.praiseUserId!!.isEmpty()))

                    if (item.isPra) {
                        findViewById<ImageView>(R.id.img_dianzan).setImageResource(R.drawable.skin_dianzan)
                    } else {
                        findViewById<ImageView>(R.id.img_dianzan).setImageResource(R.drawable.ic_dianzan)
                    }
                    val requestListener2 = Observer<BaseResponse<Any>> {
                        loading = false
                        if (null != it) {
                            if (it.code == 200) {
                                // On success the praise state flips and the shown count moves
                                // by one. Example: shown 3 and not praised becomes 4 and
                                // praised. praiseUserId and dynPraiseNum follow, so a rebind
                                // shows the same.
                                item.isPra = !item.isPra!!
                                // The new count is worked out from the displayed number and stored
                                // in dynPraiseNum, so a later full bind shows the same value.
                                val intNum = findViewById<TextView>(R.id.tv_praise_num).text.toString().toInt()
                                item.praiseUserId = if (item.isPra) userCacheInfo.id else null
                                item.dynPraiseNum = if (item.isPra) intNum + 1 else intNum - 1

                                if (item.isPra!!) {
                                    findViewById<TextView>(R.id.tv_praise_num).text = (intNum + 1).toString()
                                    findViewById<ImageView>(R.id.img_dianzan).setImageResource(R.drawable.skin_dianzan)
                                } else {
                                    findViewById<TextView>(R.id.tv_praise_num).text = (intNum - 1).toString()
                                    findViewById<ImageView>(R.id.img_dianzan).setImageResource(R.drawable.ic_dianzan)
                                }
                            }
                        }
                    }
                    // The request carries the post id and its category as a string. The flip
                    // happens only in requestListener2 after a 200 answer, never when the tap is
                    // made.
                    findViewById<ImageView>(R.id.img_dianzan).setOnClickListener {
                        if (!loading){
                            loading =true
                            socialViewModel.socialPraise(item.dynId!!,item.dynCategory.toString(),observeOnce(requestListener2))
                        }
                    }

                }
            }
        }
        // 加载更多监听
        mAdapter.setOnLoadMoreListener(this, this)
        // 赋值加载更多View
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        adapter = mAdapter
    }


    /**
     * Gives each request its own LiveData, with the observer attached through the observeOnce
     * extension under the activity's lifecycle. Because every call makes a new LiveData, one row's
     * result cannot reach another row's observer.
     */
    private fun observeOnce(observer: Observer<BaseResponse<Any>>) =
        MutableLiveData<BaseResponse<Any>>().also { it.observeOnce(activity, observer) }

    /**
     * 加载更多
     */
    override fun onLoadMoreRequested() {
        // Each page is taken as ten items. Example: total 25 on page 2 leaves 5, so page 3 is
        // requested. On page 3 the result is -5, so the footer shows the end.
        if (mTaskTotal - mPage * 10 > 0) {
            mPage += 1
            getTopicList()
        } else {
            mAdapter.loadMoreEnd()
        }
    }
}
