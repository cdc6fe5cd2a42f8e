/*
 * Shows one user's posts as a paged, vertically scrolling list inside a parent scroll container,
 * and lets the viewer like posts, follow authors and manage their own posts. Pages are requested
 * through SocialViewModel into socialDynamicListResult; its observer fills or extends the adapter,
 * and load-more requests advance mPage against mTaskTotal. Each row binds from a SocialChildItem,
 * and row actions send requests whose one-shot LiveData results update both the item and the row's
 * views. The single loading flag is shared by all rows, so only one follow, like or visibility
 * request can be pending at a time. Nothing loads until initData is called.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.extension.observeOnce
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.adapter.MediaAdapter
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.interfaces.DialogThreeCallBackInterface
import co.alvinor.www.moudle.interfaces.WarmUpCallBackInterface
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.activity.ReleaseArticleActivity
import co.alvinor.www.moudle.social.activity.ReleaseDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.activity.VideoPlaybackActivity
import co.alvinor.www.moudle.social.date.ArticleContentVO
import co.alvinor.www.moudle.social.date.DynamicContentVO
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

import kotlinx.android.synthetic.main.item_topic_dynamic.view.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 * The activity scopes both view models, owns every observer and is used to start screens. userId
 * selects whose posts are listed. The rest of the constructor parameters follow the normal
 * custom-view signature.
 */
class UserDynamicCategoryView @JvmOverloads constructor(
    private val activity: AppCompatActivity,
    private val userId: String,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChildRecyclerView(context, attrs, defStyleAttr), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Assigned in initRecyclerView, so it must not be touched before init has run.
     */
    private lateinit var mAdapter: BaseQuickAdapter<SocialChildItem, BaseViewHolder>
    /**
     * One-based page index. It is reset to 1 by initData and moved back one step when a later page
     * fails to load.
     */
    private var mPage = 1
    /**
     * Total post count reported by the server, used by onLoadMoreRequested to decide whether
     * another page exists.
     */
    private var mTaskTotal = 0

    /**
     * Guards the follow, like and visibility actions. Every result observer clears it, including
     * on a null response, so the next tap is accepted.
     */
    var loading = false
    /**
     * Both view models are obtained from the activity's ViewModelProvider, so they are shared with
     * anything else in that activity that asks for the same class.
     */
    private val socialViewModel by lazy {
        ViewModelProvider(activity, SocialViewModelFactory())
            .get(SocialViewModel::class.java)
    }
    /**
     * Read once on first use; its id marks which posts belong to the viewer and which likes are
     * theirs.
     */
    private val userCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }
    private val userViewModel by lazy {
        ViewModelProvider(activity, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    /**
     * Receives every page of the list; initViewModel's observer decides whether a result replaces
     * or extends the adapter data.
     */
    private val socialDynamicListResult =
        MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>()

    init {
        // Runs before initViewModel because the list observer dereferences the lateinit mAdapter.
        initRecyclerView()
        initViewModel()
    }

    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(activity)
        mAdapter = object : BaseQuickAdapter<SocialChildItem, BaseViewHolder>(
            R.layout.item_topic_dynamic, emptyList()
        ) {
            override fun onBindViewHolder(
                holder: BaseViewHolder,
                position: Int,
                payloads: MutableList<Any>
            ) {
                // A bind with no payloads does a full convert. A bind with payloads patches only
                // the counters, using comment, comments and par as they stand.
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads)
                } else {
                    val itemView = holder.itemView
                    if (comment == 1) {
                        itemView.tv_ping_lun_num.text = comments.toString()
                    } else if (comment == 0) {
                        // The new like count is derived from the number currently shown. For
                        // example, "12" with par true becomes 13 in both the item and the label.
                        val num = itemView.tv_praise_num.text.toString().toInt()
                        // Nothing changes when par already matches isPra, so a repeated
                        // notification cannot count the same like twice.
                        if (par != data[position].isPra) {
                            data[position].isPra = par
                            data[position].praiseUserId = if (par) userCacheInfo.id else null
                            data[position].dynPraiseNum = if (par) num + 1 else num - 1
                            if (par) {
                                data[position].isPra = true
                                itemView.img_dianzan.setImageResource(R.drawable.bottom_like_selecte)
                                itemView.tv_praise_num.text = (num + 1).toString()
                            } else {
                                data[position].isPra = false
                                itemView.img_dianzan.setImageResource(R.drawable.bottom_like_unselecte)
                                itemView.tv_praise_num.text = (num - 1).toString()
                            }
                        }
                    }
                }
            }

            override fun convert(helper: BaseViewHolder?, item: SocialChildItem?) {
                // Category 4 opens the topic screen. Every other category opens the post detail
                // with the row's layout position, so that screen can point back at this row.
                helper!!.itemView.setOnClickListener {
                    if (item!!.dynCategory == 4) {
                        activity.startActivity<SocialTopicDynamicActivity>(
                            "id" to item.dynId,
                            "title" to item.dynTitle
                        )
                    } else {
                        activity.startActivity<SocialDynamicActivity>(
                            "from" to "user",
                            "id" to item.dynId,
                            "category" to item.dynCategory.toString(),
                            "positionItem" to helper.layoutPosition,
                            "positionType" to positionType
                        )
                    }
                }

                val itemView = helper.itemView
                // Only the viewer's own posts get the edit menu: one() edits, two() changes
                // visibility, three() deletes.
                if (item!!.dynUserId == userCacheInfo.id) {
                    itemView.ll_edit.visibility = View.VISIBLE
                    itemView.ll_edit.setOnClickListener {
                        DialogUtil.showDeleteTopic(activity, object : DialogThreeCallBackInterface {
                            override fun one() {
                                // Category 1 is edited in the article editor. Other categories use
                                // the dynamic editor, which also receives the category as a
                                // string.
                                if (item.dynCategory == 1) {
                                    activity.startActivity<ReleaseArticleActivity>(
                                        "editType" to true,
                                        "id" to item.dynId
                                    )
                                } else {
                                    activity.startActivity<ReleaseDynamicActivity>(
                                        "editType" to true,
                                        "category" to item.dynCategory.toString(),
                                        "id" to item.dynId
                                    )
                                }
                            }

                            override fun two() {
                                // The dialog is preselected from dynPublic, where "1" is the
                                // public setting. leftClick makes the post public and rightClick
                                // makes it friends-only.
                                DialogUtil.showWhoLook(activity, item.dynPublic == "1", object : WarmUpCallBackInterface{
                                    override fun leftClick() {
                                        val result = MutableLiveData<BaseResponse<Any>>()
                                        // The label and dynPublic change only on code 200, so a
                                        // failed request leaves the row as it was.
                                        result.observe(activity, Observer {
                                            loading = false
                                            if (it == null) return@Observer
                                            if (it.code == 200) {
                                                itemView.tv_public.text = "公开"
                                                item.dynPublic = "1"
                                            }
                                        })
                                        // Only categories 2 to 4 have a visibility request, and
                                        // category 1 sends nothing. The category picks which edit
                                        // call is made.
                                        if (!loading && item.dynCategory in 2..4) {
                                            loading = true
                                            if (item.dynCategory == 2){
                                                socialViewModel.editImageDynamic(item.dynId!!, true, result)
                                            } else if (item.dynCategory == 3){
                                                socialViewModel.editVideoDynamic(item.dynId!!, true, result)
                                            } else if (item.dynCategory == 4){
                                                socialViewModel.editTopicDynamic(item.dynId!!, true, result)
                                            }
                                        }
                                    }

                                    override fun rightClick() {
                                        val result = MutableLiveData<BaseResponse<Any>>()
                                        result.observe(activity, Observer {
                                            loading = false
                                            if (it == null) return@Observer
                                            if (it.code == 200) {
                                                itemView.tv_public.text = "仅好友可见"
                                                item.dynPublic = "0"
                                            }
                                        })
                                        if (!loading && item.dynCategory in 2..4) {
                                            loading = true
                                            if (item.dynCategory == 2){
                                                socialViewModel.editImageDynamic(item.dynId!!, false, result)
                                            } else if (item.dynCategory == 3){
                                                socialViewModel.editVideoDynamic(item.dynId!!, false, result)
                                            } else if (item.dynCategory == 4){
                                                socialViewModel.editTopicDynamic(item.dynId!!, false, result)
                                            }
                                        }
                                    }
                                })
                            }

                            override fun three() {
                                DialogUtil.showGeneral(activity, "确认删除该条动态吗？",
                                    object : ConfirmCallBackInterface {
                                        override fun confirm() {
                                            // Deleting does not use the loading flag. On success
                                            // the whole list reloads from page 1 rather than
                                            // removing the single row.
                                            val result = MutableLiveData<BaseResponse<Any>>()
                                            result.observe(activity, Observer {
                                                if (it == null) return@Observer
                                                if (it.code == 200) {
                                                    //  重新加载列表数据
                                                    initData()
                                                }
                                            })
                                            if (item.dynCategory == 1) {
                                                socialViewModel.deleteArticle(item.dynId!!, result)
                                            } else if (item.dynCategory == 2){
                                                socialViewModel.deleteImageDynamic(item.dynId!!, result)
                                            } else if (item.dynCategory == 3){
                                                socialViewModel.deleteVideoDynamic(item.dynId!!, result)
                                            } else if (item.dynCategory == 4){
                                                socialViewModel.deleteTopicDynamic(item.dynId!!, result)
                                            }
                                        }
                                    })
                            }
                        })
                    }
                    // dynPublic "1" shows the public label; any other value, including null, shows
                    // the friends-only label.
                    if (item.dynPublic == "1") {
                        itemView.tv_public.text = "公开"
                    } else {
                        itemView.tv_public.text = "仅好友可见"
                    }
                } else {
                    itemView.ll_edit.visibility = View.GONE
                }
                itemView.tv_guanzhu.visibility = View.INVISIBLE
                // The same list backs the media adapter and is passed to imageShow, so tapping one
                // image opens a viewer over all of the row's images.
                val dataList: ArrayList<String> = ArrayList()
                itemView.img_content.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                val adapter = MediaAdapter(R.layout.item_order_media, dataList)
                // Cleared first because holders are reused, and a failed parse below would
                // otherwise leave the previous post's text showing.
                itemView.tv_content.text = ""
                if (item.dynCategory == 1) {
                    adapter.setMediaType(1, false)
                    try {
                        // If parsing throws, dynUrl is never added and the row shows no media.
                        // Otherwise, when several blocks carry content, the last non-null one ends
                        // up in tv_content.
                        val articleList = JsonUtils.getObjectList(
                            item.dynCont,
                            ArticleContentVO::class.java
                        )
                        dataList.add(item.dynUrl!!)
                        for (articleContentVO in articleList) {
                            if (articleContentVO.content != null) {
                                itemView.tv_content.text = articleContentVO.content
                            }
                        }
                    } catch (e: Exception) {
                    }
                } else if (item.dynCategory == 3) {
                    //  视频类型
                    adapter.setMediaType(0, false)
                    // Parse failures are swallowed, leaving the media list and tv_content empty.
                    try {
                        val dynamicContentVO =
                            JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                        // Only the first of a comma-separated list of video URLs is shown. For
                        // example, "a.mp4,b.mp4" shows only a.mp4.
                        dataList.add(dynamicContentVO.videoUrl!!.split(",")[0])
                        itemView.tv_content.text = dynamicContentVO.content
                    } catch (e: Exception) {
                    }
                } else {
                    adapter.setMediaType(1, false)
                    try {
                        val dynamicContentVO =
                            JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                        // Set before the images, so a post without imgUrl still shows its text.
                        itemView.tv_content.text = dynamicContentVO.content
                        // An imgUrl of "a,b,c" adds three images, while "a" adds one.
                        if (dynamicContentVO.imgUrl!!.contains(",")) {
                            for (s in dynamicContentVO.imgUrl!!.split(","))
                                dataList.add(s)
                        } else {
                            dataList.add(dynamicContentVO.imgUrl!!)
                        }
                    } catch (e: Exception) {
                    }
                }
                itemView.img_content.adapter = adapter
                // Defaults to true when dynAspectRatio is null or not a number. For example,
                // "1.78" gives true and "0.56" gives false. The value is passed to the playback
                // screen.
                var regType = true
                try {
                    regType = item.dynAspectRatio!!.toFloat() > 1;
                } catch (e: Exception) {
                }
                adapter.setOnMediaClickListener(object : MediaAdapter.OnMediaClickListener {
                    override fun onMediaClick(type: Int, position: Int, path: String) {
                        when (type) {
                            1 -> {
                                // 显示图片
                                MyMediaUtils.imageShow(position, dataList)
                            }
                            0 -> {
                                // 打开视频
                                activity.startActivity<VideoPlaybackActivity>(
                                    "url" to path,
                                    "regType" to regType
                                )
                            }
                        }
                    }

                    override fun deleteClick(position: Int) {
                    }
                })
                Glide.with(activity)
                    .load(item.portrait)
                    .into(itemView.img_user_head)
                itemView.img_user_head.setOnClickListener {
                    activity.startActivity<UserDetailsActivity>("userId" to item.dynUserId)
                }
                itemView.tv_username.text = item.nickname
                itemView.tv_date.text = item.dynCreateTime
                itemView.tv_address.text = item.dynAddr
                itemView.tv_praise_num.text = item.dynPraiseNum.toString()
                itemView.tv_ping_lun_num.text = item.dynCommentNum.toString()
                // On success the button switches to the followed style, and Event("profile", 9) is
                // posted on RxBus so other screens can refresh their friend data.
                val addFriendObserver = Observer<BaseResponse<Any>> {
                    loading = false
                    if (it == null) return@Observer
                    if (it.code == 200) {
                        itemView.tv_guanzhu.text = "已关注"
                        itemView.tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                        itemView.tv_guanzhu.textColor =
                            resources.getColor(R.color.skinColorAccent)
                        //  更新好友状态（我的页面数据）
                        RxBus.getDefault()
                            .post(Event("profile", 9))
                    }
                }
                val deleteFriendObserver = Observer<BaseResponse<Any>> {
                    loading = false
                    if (it == null) return@Observer
                    if (it.code == 200) {
                        itemView.tv_guanzhu.setBackgroundResource(R.drawable.round_guanzhu_theme)
                        itemView.tv_guanzhu.textColor =
                            resources.getColor(R.color.white)
                        itemView.tv_guanzhu.text = "关注"
                        //  更新好友状态（我的页面数据）
                        RxBus.getDefault()
                            .post(Event("profile", 9))
                    }
                }
                // A null, empty or "2" userFriendStatus counts as not followed; any other value
                // shows the followed style.
                if (item.userFriendStatus == null || item.userFriendStatus!!.isEmpty() ||
                    item.userFriendStatus == "2"
                ) {
                    itemView.tv_guanzhu.text = "关注"
                    itemView.tv_guanzhu.setBackgroundResource(R.drawable.round_guanzhu_theme)
                    itemView.tv_guanzhu.textColor = resources.getColor(R.color.white)
                } else {
                    itemView.tv_guanzhu.text = "已关注"
                    itemView.tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                    itemView.tv_guanzhu.textColor = resources.getColor(R.color.skinColorAccent)
                }
                itemView.tv_guanzhu.setOnClickListener {
                    if (!loading) {
                        loading = true
                        // Whether to add or remove the friend is decided by the label currently
                        // shown, which the two observers keep in step with the server result.
                        if (itemView.tv_guanzhu.text == "关注") {
                            userViewModel.addFriend(item.dynUserId!!, "", observeOnce(addFriendObserver))
                        } else {
                            userViewModel.deleteFriend(
                                item.dynUserId!!,
                                userCacheInfo.id,
                                observeOnce(deleteFriendObserver)
                            )
                        }
                    }
                }
                // A like belongs to the viewer when praiseUserId is set and not empty, and isPra
                // is recomputed from it on every bind.
                if (item.praiseUserId == null || (item.praiseUserId is String && item.praiseUserId!!.isEmpty())) {
                    item.isPra = false
                } else {
                    item.isPra = true
                }
                if (item.isPra) {
                    itemView.img_dianzan.setImageResource(R.drawable.skin_dianzan)
                } else {
                    itemView.img_dianzan.setImageResource(R.drawable.ic_dianzan)
                }
                val praiseObserver = Observer<BaseResponse<Any>> {
                    loading = false
                    if (it == null) return@Observer
                    if (it.code == 200) {
                        item.isPra = !item.isPra
                        // praiseUserId and dynPraiseNum follow, so a rebind shows the same.
                        item.praiseUserId = if (item.isPra) userCacheInfo.id else null
                        // A null dynPraiseNum stays null. Otherwise, for example, 7 becomes 8
                        // after liking and 6 after unliking.
                        item.dynPraiseNum = item.dynPraiseNum?.toInt()?.plus(if (item.isPra) 1 else -1)
                        // The model is updated either way. The views are changed only if this
                        // holder still shows the same item, since a recycled holder may now belong
                        // to another post.
                        if (data.getOrNull(helper.layoutPosition) !== item) return@Observer
                        var count = itemView.tv_praise_num.text.toString().toInt()
                        if (item.isPra) {
                            itemView.tv_praise_num.text = (++count).toString()
                            itemView.img_dianzan.setImageResource(R.drawable.skin_dianzan)
                        } else {
                            itemView.tv_praise_num.text = (--count).toString()
                            itemView.img_dianzan.setImageResource(R.drawable.ic_dianzan)
                        }
                    }
                }
                itemView.img_dianzan.setOnClickListener {
                    if (!loading) {
                        loading = true
                        socialViewModel.socialPraise(
                            item.dynId!!,
                            item.dynCategory.toString(),
                            observeOnce(praiseObserver)
                        )
                    }
                }
            }
        }
        // The view itself is both the load-more listener and the RecyclerView that triggers it.
        mAdapter.setOnLoadMoreListener(this, this)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        adapter = mAdapter
    }

    private fun initViewModel() {
        socialDynamicListResult.observe(activity, Observer {
            // A missing response or payload shows the empty view. On a later page it also steps
            // mPage back, so the next load-more retries the same page.
            if (it == null || it.data == null || it.data.data == null) {
                mAdapter.setEmptyView(R.layout.empty_view_grey)
                mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无动态"
                if (mPage > 1) {
                    mPage--
                    mAdapter.loadMoreFail()
                }
                return@Observer
            }
            mTaskTotal = it.data.total
            // Page 1 replaces all data, which also serves the reload after a delete. Later pages
            // append and ignore empty results. loadMoreComplete runs in both cases.
            if (mPage == 1) {
                if (it.data.data.isEmpty()) {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.empty_view_grey)
                    mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无动态"
                } else {
                    mAdapter.setNewData(it.data.data)
                }
            } else {
                if (!it.data.data.isEmpty())
                    mAdapter.addData(it.data.data)
            }
            mAdapter.loadMoreComplete()
        })
    }

    /**
     * Public entry point for loading and reloading: it always restarts at the first page.
     */
    fun initData() {
        mPage = 1
        getTopicList()
    }

    private fun getTopicList() {
        socialViewModel.userDynamicList(userId, mPage.toString(), socialDynamicListResult)
    }

    /**
     * Each request gets a fresh MutableLiveData tied to the activity through the observeOnce
     * extension, so results from different taps never share one LiveData.
     */
    private fun observeOnce(observer: Observer<BaseResponse<Any>>) =
        MutableLiveData<BaseResponse<Any>>().also { it.observeOnce(activity, observer) }

    override fun onLoadMoreRequested() {
        // pages hold 10 items each
        if (mTaskTotal - mPage * 10 > 0) {
            mPage++
            getTopicList()
        } else
            mAdapter.loadMoreEnd()
    }
}
