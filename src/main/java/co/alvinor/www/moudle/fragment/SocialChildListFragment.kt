/*
 * Shows one tab of a social feed as a two-column staggered grid of posts, with the tab chosen by
 * the "socail_child_item" argument: "热度" loads a banner header plus the hot list, "关注" loads the
 * followed list, and any other value loads nothing. initView builds the row adapter, attaches
 * observers to two fragment-owned LiveData objects and then asks for page 1. The view model posts
 * replies into those LiveData, and the observers fill the banner or replace or append the list.
 * Paging state lives in mPage and mTaskTotal, which onLoadMoreRequested and the list observer both
 * read and adjust. An RxBus subscription shows a push-message tip inside the banner header.
 */
package co.alvinor.www.moudle.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.extension.observeOnce
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.holder.ImageHolderCreator
import co.alvinor.www.moudle.interfaces.BannerCallBackInterface
import co.alvinor.www.moudle.notice.activity.PushMessageActivity
import co.alvinor.www.moudle.notice.data.PushMessageListBean
import co.alvinor.www.moudle.notice.data.PushMessageVO
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.date.DynamicContentVO
import co.alvinor.www.moudle.social.date.SocialBannerVO
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.ui.activity.WebViewActivity

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.GLog
import com.syvara.core.utils.JsonUtils
import com.to.aboomy.banner.Banner
import com.to.aboomy.banner.IndicatorView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.item_dynamic_child.view.*
import kotlinx.android.synthetic.main.social_fragment_theme.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Acts as the adapter's load-more listener: once setOnLoadMoreListener registers it in initView,
 * the adapter calls onLoadMoreRequested when the grid reaches its end.
 */
class SocialChildListFragment: SkinBaseFragment(), BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * Built in initView before the observers are attached, so every observer and load-more
     * callback finds it initialised.
     */
    private lateinit var mAdapter: BaseQuickAdapter<SocialChildItem, BaseViewHolder>

    /**
     * Inflated only on the "热度" tab; on other tabs it stays null, and the message-tip code's safe
     * calls then do nothing.
     */
    var headerView: View? = null

    /**
     * Read from the arguments in initView and compared with literal tab names to pick what
     * onLoadData requests and whether a header is added.
     */
    var itemType: String? = null

    companion object {
        /**
         * Sets no arguments, so the caller must supply a "socail_child_item" argument before
         * initView runs, because arguments!! throws when there are none.
         */
        fun getInstance(): SocialChildListFragment {
            var socialChildFragment = SocialChildListFragment()
            return socialChildFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.social_fragment_theme
    }

    /**
     * Total post count from the latest list reply; onLoadMoreRequested compares it with mPage * 10
     * to decide whether another page exists.
     */
    private var mTaskTotal = 0
    /**
     * One-based page number of the latest request: raised before a load-more request and stepped
     * back when that page comes back empty or missing.
     */
    private var mPage = 1

    /**
     * Scoped to this fragment through the factory and created on first use, either by onLoadData
     * or by a like tap.
     */
    val socialViewModel: SocialViewModel by lazy { ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java) }
    /**
     * Reused for every banner request, so the single observer attached in initViewModel receives
     * each reply.
     */
    private val socialBannerResult = MutableLiveData<BaseResponse<SocialBannerVO>>()
    /**
     * Shared by page 1, load-more and refresh requests; the observer tells them apart only by
     * mPage.
     */
    private val socialDynamicListResult = MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>()

    /**
     * Layout position of the last tapped video or image row, and -1 until such a tap.
     */
    var mPoisition = -1
    /**
     * Order matters: itemType must be read first, because the header choice, the row binding and
     * onLoadData all branch on it, and the adapter must exist before initViewModel's observers use
     * it.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        itemType = arguments!!.getString("socail_child_item")

        refreshLayout.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentDark)

        refreshLayout.setOnRefreshListener{
            // The pull indicator closes after a fixed 1.5 seconds whether or not the data has
            // arrived; initData then reloads from page 1.
            refreshLayout.finishRefresh(1500)
            initData()
        }

        // Two vertical columns; each row's height follows whichever image view the ratio test
        // below selects.
        recycler_view.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        mAdapter = object : BaseQuickAdapter<SocialChildItem, BaseViewHolder>(R.layout.item_dynamic_child,
           emptyList()
        ) {
            override fun convert(helper: BaseViewHolder?, item: SocialChildItem?) {
                helper!!.itemView.apply {

                    // Rows are recycled, so both image views are hidden and tv_content is cleared
                    // first; each branch then shows exactly one image view.
                    img_item_w.visibility = View.GONE
                    img_item_h.visibility = View.GONE
                    tv_content.text = ""

                    // Stays 1.0 when dynAspectRatio is null or not a number, and 1.0 fails the
                    // ratio > 1 test, so such posts use img_item_w. For example, "1.5" selects
                    // img_item_h and "0.75" selects img_item_w.
                    var ratio = 1.0
                    try {
                        ratio = item!!.dynAspectRatio!!.toDouble()
                    } catch (e: Exception) {

                    }

                    if (itemType == "图片") {
                        Log.e("ratio","" + item!!.dynAspectRatio)
                    }

                    // Category 3 is treated as video, 4 as topic, and null or any other value as
                    // image. Only the video branch loads without asBitmap and shows the play icon.
                    if (item!!.dynCategory != null && item.dynCategory == 3) {
                        //代表当前是视频最新Item
                        if (ratio > 1) {
                            img_item_w.visibility = View.GONE
                            img_item_h.visibility = View.VISIBLE
                            Glide.with(SealApp.getApplication())
                                .load(item.dynUrl)
                                .into(img_item_h)
                        } else {
                            img_item_w.visibility = View.VISIBLE
                            img_item_h.visibility = View.GONE
                            Glide.with(SealApp.getApplication())
                                .load(item.dynUrl)
                                .into(img_item_w)
                        }
                        // Set in every branch because rows are recycled: without the GONE in the
                        // other branches, a reused row would keep a video's play icon.
                        img_video_start.visibility = View.VISIBLE

                        // A dynCont that fails to parse leaves tv_content empty.
                        try {
                            val tempContent = JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                            tv_content.text = tempContent.content

                        } catch (e: java.lang.Exception) {

                        }
                        // The listener is reattached on each bind so it captures the current item,
                        // and helper.layoutPosition is read at click time rather than at bind
                        // time.
                        setOnClickListener {
                            GLog.i("LMJB", "获取当前点击的Item数据：" + item)
                           mPoisition = helper.layoutPosition
                            // The category is sent as text, so 3 becomes "3", and the same layout
                            // position is passed under both position keys.
                            AnkoInternals.internalStartActivity(requireActivity(), SocialDynamicActivity::class.java, arrayOf<Pair<String, Any?>>(
                                "id" to item.dynId,
                                "category" to item.dynCategory.toString() ,
                                "from" to "home",
                                "positionType" to helper.layoutPosition,
                                "positionItem" to helper.layoutPosition))
                        }

                    } else if (item.dynCategory != null && item.dynCategory == 4) {
                        //代表当前是动态(话题)Item
                       if (ratio > 1) {
                            img_item_w.visibility = View.GONE
                            img_item_h.visibility = View.VISIBLE
                            // asBitmap makes Glide decode a still Bitmap, so an animated source
                            // shows only its first frame here, unlike the video branch.
                            Glide.with(SealApp.getApplication())
                                .asBitmap()
                                .load(item.dynUrl)
                                .into(img_item_h)
                        } else {
                            img_item_w.visibility = View.VISIBLE
                            img_item_h.visibility = View.GONE
                            Glide.with(SealApp.getApplication())
                                .asBitmap()
                                .load(item.dynUrl)
                                .into(img_item_w)
                        }
                        img_video_start.visibility = View.GONE

                        try {
                            val tempContent = JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                            tv_content.text = tempContent.content
                        } catch (e: java.lang.Exception) {

                        }
                        setOnClickListener {
                            // Topic rows pass only the post id, without the category or position
                            // extras the other branches send.
                            AnkoInternals.internalStartActivity(requireActivity(), SocialTopicDynamicActivity::class.java, arrayOf<Pair<String, Any?>>("id" to item.dynId))
                        }
                    } else {
                        //代表当前是图片最新Item
                        if (ratio > 1) {
                            // Same width-or-height choice as the other branches, driven by the
                            // ratio computed above.
                            img_item_w.visibility = View.GONE
                            img_item_h.visibility = View.VISIBLE
                            Glide.with(SealApp.getApplication())
                                .asBitmap()
                                .load(item.dynUrl)
                                .into(img_item_h)
                        } else {
                            img_item_w.visibility = View.VISIBLE
                            img_item_h.visibility = View.GONE
                            Glide.with(SealApp.getApplication())
                                .asBitmap()
                                .load(item.dynUrl)
                                .into(img_item_w)
                        }
                        img_video_start.visibility = View.GONE

                        try {
                            val tempContent = JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                            tv_content.text = tempContent.content
                        } catch (e: java.lang.Exception) {

                        }

                        // Image posts open the same detail activity as videos; only the category
                        // extra differs.
                        setOnClickListener {
                            GLog.i("LMJB", "获取当前点击的Item数据：" + item)
                            mPoisition = helper.layoutPosition
                            AnkoInternals.internalStartActivity(requireActivity(), SocialDynamicActivity::class.java, arrayOf<Pair<String, Any?>>(
                                "id" to item.dynId,
                                "category" to item.dynCategory.toString(),
                                "from" to "home",
                                "positionType" to helper.layoutPosition,
                                "positionItem" to helper.layoutPosition
                                ))
                        }
                    }

                    // Loading through the application context ties the request to the app's
                    // lifecycle rather than this fragment's.
                    Glide.with(SealApp.getApplication())
                        .load(item.portrait)
                        .into(img_head)

                    user_name.text = item.nickname
                    tv_dian_zan_num.text = item.dynPraiseNum.toString()

                    img_head.setOnClickListener {
                        AnkoInternals.internalStartActivity(requireActivity(), UserDetailsActivity::class.java, arrayOf<Pair<String, Any?>>(
                            "userId" to item.dynUserId
                        ))
                    }

                    //根据是否点赞设置图标


                    item.isPra = !(item.praiseUserId.isNullOrEmpty())

                    // isPra is recomputed from praiseUserId on every bind, so a non-empty
                    // praiseUserId always shows the lit icon.
                    if (item.isPra) {
                        img_dian_zan.setImageResource(R.drawable.light_dianzan)
                    } else {
                        img_dian_zan.setImageResource(R.drawable.ic_dianzan)
                    }

                    // A new LiveData is created per tap and observed against the activity's
                    // lifecycle until its reply, so the row is tagged with its item: a reply that
                    // arrives after the row was rebound to another item updates only the item it
                    // was requested for.
                    setTag(R.id.clickLikeLayout, item)
                    // Each bind builds a new observer that captures this bind's item and row view;
                    // the tap listener below hands it to the fresh LiveData.
                    val praiseObserver = Observer<BaseResponse<Any>> {

                        // A null reply changes nothing, neither the item nor the row.
                        if (it == null) return@Observer

                        // Only a 200 response flips the state, and the item's praiseUserId and
                        // dynPraiseNum with it, so a rebind shows the same. The count shown is
                        // adjusted by one, so "12" becomes "13" after a like and "11" after an unlike.
                        if (it?.code == 200) {

                            item.isPra =  !item.isPra
                            item.praiseUserId = if (item.isPra) SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)?.id else null
                            // The data is updated before the tag check, so the item keeps the new
                            // count even if its row now shows another post; a null dynPraiseNum
                            // stays null.
                            item.dynPraiseNum = item.dynPraiseNum?.toInt()?.plus(if (item.isPra) 1 else -1)
                            // Identity comparison is used so that only the very item this request
                            // was sent for, not an equal copy, may update the row's views.
                            if (getTag(R.id.clickLikeLayout) !== item) return@Observer

                            // The shown count is taken from the text view rather than from
                            // dynPraiseNum, so the row stays relative to what the user saw.
                            val num: Int = tv_dian_zan_num.text.toString().toInt()

                            if (item.isPra) {
                                img_dian_zan.setImageResource(R.drawable.light_dianzan)
                                tv_dian_zan_num.text = (num + 1).toString()
                            } else {
                                img_dian_zan.setImageResource(R.drawable.ic_dianzan)
                                tv_dian_zan_num.text = (num - 1).toString()
                            }
                        }
                    }

                    clickLikeLayout.setOnClickListener {
                         val praiseResult = MutableLiveData<BaseResponse<Any>>()
                         praiseResult.observeOnce(mActivity as LifecycleOwner, praiseObserver)
                         // The view model posts its reply into praiseResult; dynId!! throws if the
                         // post has no id, and the category goes as text, such as "4".
                         socialViewModel.socialPraise(item.dynId!!, item.dynCategory.toString(), praiseResult)
                    }
                }
            }
        }

        // Only the "热度" tab gets the banner header at index 0; the else branch makes sure no
        // header remains on other tabs.
        if (itemType == "热度") {
            headerView = LayoutInflater.from(activity).inflate(R.layout.layout_socal_banner,  null, false)
            mAdapter.addHeaderView(headerView, 0)
        }
        else mAdapter.removeAllHeaderView()

        // Binding the listener to recycler_view lets the adapter detect the scroll end and call
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, recycler_view)
        recycler_view.adapter = mAdapter

        initViewModel()
        initData()
        initRxBus()

    }

    /**
     * Resetting to page 1 makes the list observer take its replace branch instead of appending.
     */
    private fun initData() {
       mPage = 1
       onLoadData()
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {

        // The disposable goes to the inherited subscription method; results are observed on the
        // main thread because the handler touches header views.
        subscription(RxBus.getDefault().toObservable(Event::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { event ->

                when {
                    // Only events named "messageCount" with code 9 act here; every other event is
                    // ignored.
                    event.name == "messageCount" -> {
                        if (event.code == 9) {
                            // 更新推送消息
                            var pushMessages = 0

                            // Any failure, such as no cached PushMessageListBean or a null list,
                            // leaves the count at 0, which hides the tip.
                            try {
                                val messageList: java.util.ArrayList<PushMessageVO>? =
                                    SharedInfo.getInstance().getEntity(PushMessageListBean::class.java).messageList
                                pushMessages = messageList!!.size
                            } catch (e: Exception) {

                            }

                            if (pushMessages > 0) {
                                var llMessageTips = headerView?.findViewById<LinearLayout>(R.id.ll_message_tips)
                                var tvMessageTips = headerView?.findViewById<TextView>(R.id.tv_message_tips)


                                llMessageTips?.visibility = View.VISIBLE
                                // For example, three cached messages show "有3条消息".
                                tvMessageTips?.text = "有" + pushMessages + "条消息"

                                llMessageTips?.setOnClickListener{
                                    startActivity(Intent(mContext, PushMessageActivity::class.java))
                                    // The tip hides after the tap and shows again on the next
                                    // code-9 event if the cache still holds messages.
                                    llMessageTips?.visibility = View.GONE
                                }

                            } else {
                                headerView?.findViewById<LinearLayout>(R.id.ll_message_tips)?.visibility = View.GONE
                            }
                        }
                    }
                }



            }))
    }

    private fun initViewModel() {
        // Every list reply, whether page 1, load-more or refresh, passes through this one
        // observer, and hideLoading runs before any outcome is checked.
        socialDynamicListResult.observe(this as LifecycleOwner, Observer<BaseResponse<TotalResponse<List<SocialChildItem>>>> {

            hideLoading()

            // A missing response or missing body, like an empty first page, shows "暂无动态".
            // A later page steps the page back and marks load-more failed (tap to retry).
            if (it == null || it?.data == null) {
                mAdapter.setEmptyView(R.layout.empty_view_grey)
                mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无动态"
                if (mPage > 1) {
                    mPage--
                    mAdapter.loadMoreFail()
                }
                return@Observer
            }

            // A body whose list is null is handled like a missing body.
            if (it.data.data == null) {
                mAdapter.setEmptyView(R.layout.empty_view_grey)
                mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无动态"
                if (mPage > 1) {
                    mPage--
                    mAdapter.loadMoreFail()
                }
                return@Observer
            }

            // Stored for onLoadMoreRequested's page test.
            mTaskTotal = it.data.total

            // Page 1 replaces the whole list, and an empty page 1 also clears old rows before
            // showing the empty view. A later page appends, and an empty later page appends
            // nothing.
            if (mPage == 1) {
                if (!it.data.data.isNullOrEmpty()) {
                        mAdapter.setNewData(it.data.data)
                } else {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.empty_view_grey)
                    mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无动态"
                }
            } else {
                if (!it.data.data.isNullOrEmpty()) mAdapter.addData(it.data.data)
            }

            // Marks the current load done so the adapter can ask for the next page again.
            mAdapter.loadMoreComplete() //加载完成
        })

        // Runs only on the "热度" tab, the only tab that requests banners, so headerView exists when
        // it is used below.
        socialBannerResult.observe(this as LifecycleOwner, Observer<BaseResponse<SocialBannerVO>> {
            hideLoading()

            if (it == null || it?.data == null) return@Observer

            // Image URLs kept in the same order as the response's banner list, so a page index
            // maps back to the same banner entry.
            val images: ArrayList<String> = arrayListOf()

            it?.data?.let {
                it.banner?.forEach {
                    images.add(it.bannerImage!!)
                }
            }

            val indicator = IndicatorView(activity)
                    .setIndicatorColor(Color.DKGRAY)
                    .setIndicatorSelectorColor(Color.WHITE)

            headerView?.findViewById<Banner>(R.id.banner)!!
                    .setIndicator(indicator)
                    .setHolderCreator(ImageHolderCreator(object: BannerCallBackInterface{
                        // position indexes the banner list of the reply captured when this
                        // observer ran, giving the title and link of the tapped page.
                        override fun itemClick(position: Int) {
                            GLog.i("LMJB", " 点击当前 Banner列表 index :$position")
                            AnkoInternals.internalStartActivity(requireActivity(), WebViewActivity::class.java, arrayOf<Pair<String, Any?>>(
                                "title" to it?.data?.banner?.get(position)?.bannerTitle,
                                "url" to it?.data?.banner?.get(position)?.bannerLink
                            ))
                        }

                    }))
                    .setPages(images)
            GLog.i("LMJB", "获取动态Banner列表Size :"+images.size)
        })

    }

    /**
     * Handles no messages itself and always reports them as unhandled.
     */
    override fun handleMessage(msg: Message): Boolean {
        return false
    }

    /**
     * On "热度", the banner is requested again with every page, load-more pages included. The "1"
     * first argument is passed unchanged to both list calls.
     */
    fun onLoadData() {

        if (itemType == "热度") {
            socialViewModel.socialBanner(socialBannerResult)
            socialViewModel.socialHotDynamicList("1", mPage, socialDynamicListResult)
        }
        else if (itemType == "关注") {
           socialViewModel.socialFollowDynamicList("1",  mPage,  socialDynamicListResult)
        }
    }

    //刷新动态列表
    fun onRefreshDynamicData() {
        // Reloads from page 1, so the observer replaces the list.
        if (itemType == "热度") {
            // Only the "热度" tab responds; on other tabs this call does nothing.
            mPage = 1
            socialViewModel.socialBanner(socialBannerResult)
            socialViewModel.socialHotDynamicList("1", mPage, socialDynamicListResult)
        }
    }

    override fun onLoadMoreRequested() {
        // Assumes ten posts per page. With a total of 25, page 2 gives 25 - 20 = 5 > 0, so page 3
        // loads; at page 3, 25 - 30 < 0 ends loading. A total of exactly 20 ends after page 2.
        if ((mTaskTotal - (mPage * 10)) > 0) {
            ++mPage
            onLoadData()
        } else mAdapter.loadMoreEnd() //加载完成
    }

}
