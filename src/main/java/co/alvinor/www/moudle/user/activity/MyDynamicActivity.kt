/*
 * Shows the signed-in user's own posts in a paged, pull-to-refresh list, and lets each row be
 * opened, edited, made public or friends-only, deleted, liked or followed. initData resets the
 * page to 1, and getTopicList asks socialViewModel.userDynamicList to fill
 * socialDynamicListResult; the observer in initViewModel then replaces or appends adapter data,
 * and onLoadMoreRequested advances the page. Row actions for visibility, follow and like share one
 * `loading` flag, so only one of them is sent at a time across all rows. Through RxBus, a
 * DynamicPraiseBean from "user" triggers a partial row rebind, and Event("profile", 9) reloads
 * from page 1; this screen itself posts that event after a delete, follow or unfollow succeeds.
 */
package co.alvinor.www.moudle.user.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.adapter.MediaAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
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
import co.alvinor.www.moudle.social.date.DynamicPraiseBean
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.views.social.date.SocialParentMultipleItem
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.MyMediaUtils
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.JsonUtils
import kotlinx.android.synthetic.main.activity_my_dynamic.*
import kotlinx.android.synthetic.main.empty_view_grey.view.*
import kotlinx.android.synthetic.main.item_topic_dynamic.view.*
import org.jetbrains.anko.startActivity

/**
 *
 * 我的动态
 */
class MyDynamicActivity : SkinBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Assigned in initView before initRxBus and initViewModel run, because both of them touch the
     * adapter.
     */
    private lateinit var mAdapter: BaseQuickAdapter<SocialChildItem, BaseViewHolder>
    /**
     * Total item count from the last list response; onLoadMoreRequested compares it with mPage to
     * decide whether another page exists.
     */
    private var mTaskTotal = 0
    /**
     * One-based page number, sent to the server as a string.
     */
    private var mPage = 1
    private val mDataList = arrayListOf<SocialParentMultipleItem>()
    /**
     * Read from SharedInfo on first use. Its id is used for the owner check, the list request,
     * unfollow and the praise user id, and each `!!` on it throws if no cached user exists.
     */
    private val userCacheInfo by lazy { SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) }

    /**
     * Both view models are scoped to this activity and built through their factories on first use.
     */
    private val socialViewModel by lazy { ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java) }
    private val userViewModel by lazy { ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java) }
    override fun getLayoutId(): Int = R.layout.activity_my_dynamic
    override fun initView(savedInstanceState: Bundle?) {
        // finishRefresh(1500) ends the spinner after a fixed delay, whether or not the reload has
        // answered.
        refreshLayout.setOnRefreshListener {
            refreshLayout.finishRefresh(1500)
            initData()
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        mDataList.add(SocialParentMultipleItem(SocialParentMultipleItem.SERVICE_BODY))

        // Starts empty; rows arrive only through setNewData and addData in the list observer.
        mAdapter = object : BaseQuickAdapter<SocialChildItem, BaseViewHolder>(R.layout.item_topic_dynamic, emptyList()) {
            @SuppressLint("SetTextI18n")
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
                // A non-empty payload comes from notifyItemChanged(position, 0) in initRxBus and
                // updates only the like or comment views. With no payload the row goes through the
                // full convert bind.
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads)
                } else {
                    if (praiseBean == null) return
                    holder.itemView.apply {
                        // Parses the count currently on screen, which convert set from
                        // dynPraiseNum or an earlier update left there.
                        val tvNum = tv_praise_num.text.toString().toInt()
                        praiseBean?.let {
                            // isComment 0 is a like change: a shown 5 becomes 6 with the selected
                            // icon when isPar is true, or 4 with the unselected icon when it is
                            // false. isComment 1 replaces the comment count with the bean's value.
                            if (it.isComment == 0) {
                                if (praiseBean!!.isPar) {
                                    img_dianzan.setImageResource(R.drawable.bottom_like_selecte)
                                    tv_praise_num.text = "${tvNum + 1}"
                                } else {
                                    img_dianzan.setImageResource(R.drawable.bottom_like_unselecte)
                                    tv_praise_num.text = "${tvNum - 1}"
                                }
                                // Kept on the item too, so a full bind and the next tap show the same.
                                data[position].isPra = praiseBean!!.isPar
                                // Setting praiseUserId keeps convert's own derivation of isPra
                                // from praiseUserId in step with this update.
                                data[position].praiseUserId = if (praiseBean!!.isPar) userCacheInfo!!.id else null
                                data[position].dynPraiseNum = tv_praise_num.text.toString().toInt()
                            } else if (it.isComment == 1) {
                                tv_ping_lun_num.text="${it.comments}"
                            }
                        }
                    }
                }
            }

            // Full bind for one row. Every listener, LiveData and observer below is created anew
            // on each bind and captures this item and holder.
            override fun convert(helper: BaseViewHolder?, item: SocialChildItem?) {
                helper!!.itemView.apply {
                    // Category 4 opens the topic screen with id and title. Other categories open
                    // the detail screen with from "user" and the row's layoutPosition, the same
                    // index that a DynamicPraiseBean's positionItem later targets.
                    setOnClickListener {
                        if (item!!.dynCategory != 4) {
                            startActivity<SocialDynamicActivity>(
                                "from" to "user"
                                , "id" to item.dynId
                                , "category" to "${item.dynCategory}"
                                , "positionItem" to helper.layoutPosition)
                        } else {
                            startActivity<SocialTopicDynamicActivity>(
                                "id" to item.dynId, "title" to item.dynTitle)
                        }
                    }
                    // The edit menu appears only on rows whose poster id equals the cached user's
                    // id.
                    if (item!!.dynUserId == userCacheInfo!!.id) {
                        ll_edit.visibility = View.VISIBLE
                        ll_edit.setOnClickListener {
                            // The three-choice dialog maps one to edit, two to visibility and
                            // three to delete.
                            DialogUtil.showDeleteTopic(this@MyDynamicActivity, object : DialogThreeCallBackInterface {
                                override fun one() {//编辑
                                    // Category 1 is an article and goes to the article editor.
                                    // Every other category goes to the dynamic editor, along with
                                    // its category.
                                    if (item.dynCategory != 1) {
                                        startActivity<ReleaseDynamicActivity>("editType" to true, "category" to "${item.dynCategory}", "id" to item.dynId);
                                    } else {
                                        startActivity<ReleaseArticleActivity>("editType" to true, "id" to item.dynId)
                                    }
                                }

                                override fun two() {
                                    // The dialog receives the current state, public when dynPublic
                                    // is "1". leftClick makes the post public and rightClick makes
                                    // it friends-only.
                                    DialogUtil.showWhoLook(this@MyDynamicActivity, item.dynPublic == "1", object : WarmUpCallBackInterface {
                                        override fun leftClick() {
                                            //公开
                                            val data = MutableLiveData<BaseResponse<Any>>()
                                            // This observer is registered on a fresh LiveData for
                                            // each tap. It clears `loading` on any reply, and only
                                            // on code 200 updates the label and item.dynPublic, so
                                            // the next full bind shows the new state.
                                            data.observe(this@MyDynamicActivity, Observer t@{
                                                loading = false
                                                it?.let {
                                                    if (it.code == 200) {
                                                        tv_public.text = "公开"
                                                        item.dynPublic = "1"
                                                    }
                                                }
                                            })
                                            // While any other row action is pending, the tap sends
                                            // nothing.
                                            if (!loading) {
                                                loading = true
                                                when (item.dynCategory) {
                                                    2 -> {//图文

                                                        // true asks for public visibility; the friends-only
                                                        // branch below passes false.
                                                        socialViewModel.editImageDynamic(item.dynId!!, true, data)
                                                    }
                                                    3 -> { //视频
                                                        socialViewModel.editVideoDynamic(item.dynId!!, true, data)
                                                    }
                                                    4 -> { //话题
                                                        socialViewModel.editTopicDynamic(item.dynId!!, true, data)
                                                    }
                                                    // No visibility call exists for articles (1): nothing is sent.
                                                    else -> loading = false
                                                }
                                            }
                                        }

                                        // Mirrors leftClick with false, and stores "0" in
                                        // dynPublic on success.
                                        override fun rightClick() {//仅好友可见
                                            val data = MutableLiveData<BaseResponse<Any>>()
                                            data.observe(this@MyDynamicActivity, Observer t@{
                                                loading = false
                                                it?.let {
                                                    if (it.code == 200) {
                                                        tv_public.text = "仅好友可见"
                                                        item.dynPublic = "0"
                                                    }
                                                }
                                            })
                                            if (!loading) {
                                                loading = true
                                                when (item.dynCategory) {
                                                    2 -> {//图文

                                                        socialViewModel.editImageDynamic(item.dynId!!, false, data)
                                                    }
                                                    3 -> { //视频
                                                        socialViewModel.editVideoDynamic(item.dynId!!, false, data)
                                                    }
                                                    4 -> { //话题
                                                        socialViewModel.editTopicDynamic(item.dynId!!, false, data)
                                                    }
                                                    // No visibility call exists for articles (1): nothing is sent.
                                                    else -> loading = false
                                                }
                                            }
                                        }

                                    })

                                }

                                override fun three() {//删除
                                    // Deletion asks for confirmation first.
                                    DialogUtil.showGeneral(this@MyDynamicActivity, "确认删除该条动态吗？", object : ConfirmCallBackInterface {
                                        override fun confirm() {
                                            val data = MutableLiveData<BaseResponse<Any>>()
                                            // On success the posted profile event makes initRxBus
                                            // call initData, so the row disappears through a
                                            // refetch from page 1, not through local removal.
                                            data.observe(this@MyDynamicActivity, Observer t@{
                                                hideLoading()
                                                it?.let {
                                                    if (it.code == 200) {
                                                        RxBus.getDefault().post(Event("profile", 9))
                                                    }
                                                }
                                            })
                                            // The loading dialog is shown here and hidden only by
                                            // the observer above when a reply arrives.
                                            showLoading("请稍等...")
                                            when (item.dynCategory) {
                                                1 -> {
                                                    // Each category has its own delete call, and an
                                                    // article (1) is deleted through deleteArticle.
                                                    socialViewModel.deleteArticle(item.dynId!!, data)
                                                }
                                                2 -> {//图文
                                                    socialViewModel.deleteImageDynamic(item.dynId!!, data)
                                                }
                                                3 -> { //视频

                                                    socialViewModel.deleteVideoDynamic(item.dynId!!, data)
                                                }
                                                4 -> { //话题

                                                    socialViewModel.deleteTopicDynamic(item.dynId!!, data)
                                                }
                                            }
                                        }
                                    })

                                }
                            })
                        }

                        //是否公开（只有个人动态可改）
                        if (item.dynPublic == "1") {
                            //公开
                            tv_public.text = "公开"
                        } else {
                            //仅好友可见
                            tv_public.text = "仅好友可见"
                        }
                    } else {
                        // Rows posted by others hide the edit menu.
                        ll_edit.visibility = View.GONE
                    }
                    // INVISIBLE keeps the button's space in the layout. The follow state and
                    // listener below are still applied to it.
                    tv_guanzhu.visibility = View.INVISIBLE
                    // This list is handed to MediaAdapter before the branches below fill it, and
                    // the media click handler passes it to imageShow.
                    val imgList = arrayListOf<String>()
                    val mediaAdapter = MediaAdapter(R.layout.item_order_media, imgList)
                    // Media thumbnails are laid out in a three-column staggered grid.
                    img_content.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                    // Category 3 is video, category 1 is an article, every other category is an
                    // image post. A parse failure is swallowed, leaving imgList with whatever was
                    // added so far and tv_content empty.
                    tv_content.text = ""
                    when (item.dynCategory) {
                        3 -> {
                            // 0: video media
                            mediaAdapter.setMediaType(0, false)
                            // Only the first of the comma-separated video URLs is shown:
                            // "a.mp4,b.mp4" yields "a.mp4".
                            try {
                                val content = JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java);
                                content.videoUrl!!.apply {
                                    imgList.add(this.split(",")[0])
                                }
                                tv_content.text = content.content
                            } catch (ex: Exception) {
                            }
                        }
                        1 -> {
                            // 1: image media
                            mediaAdapter.setMediaType(1, false)
                            try {
                                // An article shows its dynUrl cover image. tv_content ends with
                                // the last non-null content among the parsed entries, because each
                                // one overwrites the one before.
                                val contentVOS = JsonUtils.getObjectList<ArticleContentVO>(item.dynCont, ArticleContentVO::class.java);
                                item.dynUrl!!.apply {
                                    imgList.add(this)
                                }
                                contentVOS.forEach {
                                    it.content?.let {
                                        tv_content.text = it
                                    }
                                }
                            } catch (ex: Exception) {
                            }
                        }
                        else -> {
                            // Image posts: imgUrl "a,b,c" gives three thumbnails, and a value with
                            // no comma gives one.
                            mediaAdapter.setMediaType(1, false)
                            try {
                                val content = JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java);
                                tv_content.text = content.content
                                content.imgUrl!!.apply {
                                    if (this.contains(",")) {
                                        this.split(",").forEach {
                                            imgList.add(it)
                                        }
                                    } else {
                                        imgList.add(this)
                                    }
                                }
                            } catch (ex: Exception) {
                            }
                        }
                    }


                    img_content.adapter = mediaAdapter
                    // Tapping the media grid opens the same screens, with the same extras, as
                    // tapping the row.
                    img_content.setOnClickListener {
                        if (item!!.dynCategory != 4) {
                            startActivity<SocialDynamicActivity>(
                                "from" to "user"
                                , "id" to item.dynId
                                , "category" to "${item.dynCategory}"
                                , "positionItem" to helper.layoutPosition)
                        } else {
                            startActivity<SocialTopicDynamicActivity>(
                                "id" to item.dynId, "title" to item.dynTitle)
                        }

                    }
                    // Defaults to true. "1.5" gives true and "0.8" gives false, while a missing or
                    // unparsable ratio keeps true. The value is passed as regType to playback.
                    var isVertical = true
                    try {
                        isVertical = item.dynAspectRatio!!.toFloat() > 1
                    } catch (e: Exception) {
                    }
                    mediaAdapter.setOnMediaClickListener(object : MediaAdapter.OnMediaClickListener {
                        override fun onMediaClick(type: Int, position: Int, url: String) {
                            // Type 1 opens the image viewer at the tapped index over imgList, and
                            // type 0 plays the tapped URL.
                            when (type) {
                                1 -> {
                                    MyMediaUtils.imageShow(position, imgList)
                                }
                                0 -> {
                                    startActivity<VideoPlaybackActivity>("url" to url, "regType" to isVertical);
                                }
                            }
                        }

                        // Deletion is not offered here, so this handler does nothing.
                        override fun deleteClick(position: Int) {
                        }

                    })
                    // Loads the poster's avatar with Glide.
                    Glide.with(this@MyDynamicActivity)
                            .load(item.portrait)
                            .into((img_user_head))
                    // Tapping the avatar opens that user's details.
                    img_user_head.setOnClickListener {
                        startActivity<UserDetailsActivity>("userId" to item.dynUserId)
                    }
                    tv_username.text = item.nickname
                    tv_date.text = item.dynCreateTime
                    tv_address.text = item.dynAddr
                    tv_praise_num.text = "${item.dynPraiseNum}"
                    tv_ping_lun_num.text = "${item.dynCommentNum}"
                    /**关注*/
                    var data = MutableLiveData<BaseResponse<Any>>()
                    // The click handler reassigns `data` on each tap, so removeObservers acts on
                    // the current LiveData, and the observer detaches after its first reply. On
                    // success it switches the button to the followed style and posts the profile
                    // reload event.
                    val followObserver = Observer<BaseResponse<Any>> {
                        data.removeObservers(this@MyDynamicActivity)
                        loading = false
                        it?.let {
                            if (it.code == 200) {
                                tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                tv_guanzhu.setTextColor(ContextCompat.getColor(this@MyDynamicActivity, R.color.skinColorAccent))
                                tv_guanzhu.text = "已关注"
                                RxBus.getDefault().post(Event("profile", 9))
                            }
                        }
                    }
                    /**取消关注*/
                    var data2 = MutableLiveData<BaseResponse<Any>>()
                    // Works like the follow observer, on data2. On success it restores the
                    // unfollowed style.
                    val unfollowObserver = Observer<BaseResponse<Any>> {
                        data2.removeObservers(this@MyDynamicActivity)
                        loading = false
                        it?.let {
                            if (it.code == 200) {
                                tv_guanzhu.setBackgroundResource(R.drawable.round_guanzhu_theme)
                                tv_guanzhu.text = "关注"
                                tv_guanzhu.setTextColor(ContextCompat.getColor(this@MyDynamicActivity, R.color.white))
                                RxBus.getDefault().post(Event("profile", 9))
                            }
                        }
                    }
                    when {
                        // Followed means userFriendStatus is non-empty and not "2": "1" shows as
                        // followed, while null, "" or "2" show the follow button.
                        item.userFriendStatus != null && !item.userFriendStatus!!.isEmpty() && item.userFriendStatus != "2" -> {
                            tv_guanzhu.text = "已关注"

                            tv_guanzhu.setTextColor(ContextCompat.getColor(this@MyDynamicActivity, R.color.skinColorAccent))

                            tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                        }
                        else -> {
                            tv_guanzhu.text = "关注"
                            tv_guanzhu.setTextColor(ContextCompat.getColor(this@MyDynamicActivity, R.color.white))
                            tv_guanzhu.setBackgroundResource(R.drawable.round_guanzhu_theme)
                        }
                    }

                    tv_guanzhu.setOnClickListener {
                        if (!loading) {
                            loading = true
                            // The action is chosen from the button's current text. "关注" sends
                            // addFriend with an empty second argument, and any other text sends
                            // deleteFriend with the cached user's id.
                            when (tv_guanzhu.text) {
                                "关注" -> {
                                    data = MutableLiveData()
                                    data.observe(this@MyDynamicActivity, followObserver)
                                    userViewModel.addFriend(item.dynUserId!!, "", data)
                                }
                                else -> {
                                    data2 = MutableLiveData()
                                    data2.observe(this@MyDynamicActivity, unfollowObserver)
                                    userViewModel.deleteFriend(item.dynUserId!!, userCacheInfo!!.id, data2)
                                }
                            }
                        }
                    }
                    /**点赞*/
                    item.isPra = item.praiseUserId != null && !item.praiseUserId.isNullOrEmpty()
                    if (item.isPra) {
                        img_dianzan.setImageResource(R.drawable.bottom_like_selecte)
                    } else {
                        img_dianzan.setImageResource(R.drawable.bottom_like_unselecte)
                    }
                    var praiseData = MutableLiveData<BaseResponse<Any>>()
                    // praiseData is reassigned per tap, and the observer detaches after its first
                    // reply. On code 200 it toggles: a shown 7 not liked becomes liked at 8, and
                    // dynPraiseNum stores the new count.
                    val praiseObserver = Observer<BaseResponse<Any>> {
                        praiseData.removeObservers(this@MyDynamicActivity)
                        loading = false
                        it?.let {
                            if (it.code == 200) {
                                item.isPra = !item.isPra
                                item.praiseUserId = if (item.isPra) userCacheInfo!!.id else null
                                var priase = tv_praise_num.text.toString().toInt()
                                if (item.isPra) {
                                    tv_praise_num.text = "${++priase}"
                                    img_dianzan.setImageResource(R.drawable.bottom_like_selecte)
                                } else {
                                    tv_praise_num.text = "${--priase}"
                                    img_dianzan.setImageResource(R.drawable.bottom_like_unselecte)
                                }
                                item.dynPraiseNum = priase
                            }
                        }
                    }

                    img_dianzan.setOnClickListener {
                        if (!loading) {
                            loading = true
                            praiseData = MutableLiveData()
                            praiseData.observe(this@MyDynamicActivity, praiseObserver)
                            // The category is sent as a string, for example 2 becomes "2".
                            socialViewModel.socialPraise(item.dynId!!, item.dynCategory.toString(), praiseData)
                        }
                    }
                }
            }
        }
        // Load-more is tied to recycler_view and calls onLoadMoreRequested when the list reaches
        // its end.
        mAdapter.setOnLoadMoreListener(this, recycler_view)
        recycler_view.adapter = mAdapter
        initRxBus()
        initViewModel()
    }

    private fun initViewModel() {
        // After hideLoading, page 1 replaces the rows, or for an empty list clears them and shows
        // the empty view. Later pages append only non-empty lists, and loadMoreComplete follows
        // either case. A null response or null data shows the empty view without changing the rows
        // or calling loadMoreComplete.
        socialDynamicListResult.observe(this, Observer<BaseResponse<TotalResponse<List<SocialChildItem>>>> {
            hideLoading()
            it?.let {
                it.data?.data?.let { datalist ->
                    this.mTaskTotal = it.data.total
                    if (mPage == 1) {
                        if (datalist.isEmpty()) {
                            mAdapter.setNewData(emptyList())
                            mAdapter.setEmptyView(R.layout.empty_view_grey)
                            mAdapter.emptyView.tv_empty_txt.text = "暂无动态~"
                        } else {
                            mAdapter.setNewData(it.data.data)
                        }
                    } else {
                        if (datalist.isNotEmpty()) {
                            mAdapter.addData(it.data.data)
                        }
                    }
                    mAdapter.loadMoreComplete()
                } ?: let {
                    mAdapter.setEmptyView(R.layout.empty_view_grey)
                    mAdapter.emptyView.tv_empty_txt.text = "暂无动态~"
                }
            } ?: let {
                mAdapter.setEmptyView(R.layout.empty_view_grey)
                mAdapter.emptyView.tv_empty_txt.text = "暂无动态~"
            }
        })
    }

    /**
     * Holds the most recent "user" praise bean. The payload branch of onBindViewHolder reads it
     * for the row being refreshed.
     */
    internal var praiseBean: DynamicPraiseBean? = null
    @SuppressLint("CheckResult")
    private fun initRxBus() {
        subscription(RxBus.getDefault().toObservable(DynamicPraiseBean::class.java).subscribe { bean ->
            if (bean.form == "user") {
                this.praiseBean = bean
                mAdapter.notifyItemChanged(bean.positionItem, 0)
            }
            // The payload 0 makes onBindViewHolder take the partial path instead of a full
            // convert. Only beans whose form is "user" replace praiseBean and trigger a refresh.
        })
        // Any profile event with code 9 reloads from page 1. This screen posts it after a delete,
        // follow or unfollow succeeds.
        subscription(RxBus.getDefault().toObservable(Event::class.java).subscribe { event: Event ->
            if (event.name == "profile" && event.code == 9) {
                initData()
            }
        })
    }

    /**
     * Resetting mPage before the request means the observer treats the reply as a fresh first
     * page.
     */
    override fun initData() {
        mPage = 1
        getTopicList()
    }

    /**
     * The same LiveData serves every page request. Its observer tells first and later pages apart
     * only by mPage.
     */
    internal val socialDynamicListResult = MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>()
    private fun getTopicList() {
        showLoading("请稍等...")
        // Sends the cached user's id and the page number as a string.
        socialViewModel.userDynamicList(userCacheInfo!!.id, "$mPage", socialDynamicListResult)
    }

    /**
     * One flag shared by every row's visibility, follow and like actions. It is set before a
     * request and cleared in the matching observer. List loading does not use it.
     */
    internal var loading = false
    override fun onLoadMoreRequested() {
        // Assumes ten items per page. With a total of 25, page 1 gives 15 > 0 and loads page 2,
        // page 2 gives 5 > 0 and loads page 3, and page 3 gives -5, so loadMoreEnd is called.
        if (mTaskTotal - mPage * 10 > 0) {
            mPage++
            getTopicList()
        } else {
            mAdapter.loadMoreEnd()
        }
    }
}
