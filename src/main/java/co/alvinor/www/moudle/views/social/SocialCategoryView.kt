/*
 * A two-column staggered RecyclerView that shows a paged feed of social posts and lets the user
 * like them. Init runs initRecyclerView to build the adapter, then initViewModel to attach
 * observers to two LiveData holders, then initData to request page 1 from SocialViewModel. The
 * list observer replaces the adapter's data when mPage is 1 and appends it otherwise.
 * onLoadMoreRequested moves mPage forward or ends paging. When itemType is 热度, a banner header is
 * inflated and filled from a separate banner request. Like taps each send a request through a
 * fresh LiveData, guarded by the view-wide isLoading flag.
 */
package co.alvinor.www.moudle.views.social

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.holder.ImageHolderCreator
import co.alvinor.www.moudle.interfaces.BannerCallBackInterface
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.date.ArticleContentVO
import co.alvinor.www.moudle.social.date.DynamicContentVO
import co.alvinor.www.moudle.social.date.SocialBannerVO
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.GLog
import com.syvara.core.utils.JsonUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.to.aboomy.banner.Banner
import com.to.aboomy.banner.IndicatorView

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.startActivity

/**
 * 功能介绍：动态分类 视图
 */
class SocialCategoryView  @JvmOverloads constructor(val activity : AppCompatActivity,val itemType : String,context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RecyclerView(context, attrs, defStyleAttr),BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * Total item count from the latest list response. onLoadMoreRequested reads it to decide
     * whether another page exists. It stays 0 until a response arrives.
     */
    private var mTaskTotal: Int = 0
    /**
     * Page number sent with each list request. Page 1 replaces the adapter's data and later pages
     * append to it. A failed later page decrements it, so the retry asks for the same page.
     */
    private var mPage = 1
    /**
     * Obtained lazily from the activity's ViewModelProvider, so the instance is scoped to the
     * activity rather than to this view.
     */
    val socialViewModel: SocialViewModel by lazy { ViewModelProvider(activity, SocialViewModelFactory()).get(SocialViewModel::class.java) }
    /**
     * Passed to socialBanner in onLoadData and observed in initViewModel, which fills the banner
     * header.
     */
    private val socialBannerResult = MutableLiveData<BaseResponse<SocialBannerVO>>()
    /**
     * Passed to both list requests in onLoadData. A single observer handles the first page and
     * every later page.
     */
    private val socialDynamicListResult =
            MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>()
    /**
     * Assigned in initRecyclerView. Init runs that before initViewModel and initData, so the
     * observers never reach an unassigned adapter.
     */
    private lateinit var mAdapter: BaseQuickAdapter<SocialChildItem, BaseViewHolder>
    /**
     * Non-null only when itemType is 热度. The banner observer reaches the Banner widget through it.
     */
    private var headerView :View?=null
    /**
     * One flag covers every item, so while any like request is pending, taps on all items are
     * ignored. Only the praise observer clears it.
     */
    var isLoading=false   //点赞动作防抖,这是一个状态锁
    var options = RequestOptions()
            .error(R.drawable.ic_place_holder)
    /**
     * Order matters: the adapter must exist before observers are attached, and they must be
     * attached before the first request is sent.
     */
    init {
        initRecyclerView()
        initViewModel()
        initData()
    }
    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        // The activity is the lifecycle owner, so this observer follows the activity's lifecycle
        // rather than this view's attachment.
        socialDynamicListResult.observe(activity as LifecycleOwner, Observer {
            // A null response, null data, or null list shows the error view. On a later page it
            // steps back one page and marks load-more failed, so tapping the row asks again.
            if (null == it || null == it.data || null == it.data!!.data) {
                mAdapter.setEmptyView(R.layout.error_view)
                if (mPage > 1) {
                    mPage--
                    mAdapter.loadMoreFail()
                }
                return@Observer
            }

            // Stored before the page check, so even an empty later page updates the total used by
            // onLoadMoreRequested.
            mTaskTotal = it.data.total
            // On the first page an empty list clears old rows and shows the grey empty view with
            // its text set here. A non-empty list replaces the data.
            if (mPage == 1) {
                if (it.data!!.data!!.isEmpty()) {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.empty_view_grey)
                    mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无动态"
                } else {
                    mAdapter.setNewData(it.data.data)
                }
            } else {
                // An empty later page appends nothing but still reaches loadMoreComplete below.
                if (!it.data!!.data!!.isEmpty()) {
                    mAdapter.addData(it.data.data!!)
                }
            }
            // Ends the adapter's loading state so the next scroll to the bottom can call
            // onLoadMoreRequested again.
            mAdapter.loadMoreComplete()
        })


        /**
         * banner
         */
        socialBannerResult.observe(activity as LifecycleOwner, Observer {
            // A null response or null data is ignored and the header keeps whatever it showed
            // before. A null banner list gives an empty page list.
            if (it != null && it.data != null){
                var bannerList=ArrayList<String>();
                 it.data.banner?.forEach {item ->
                     bannerList.add(item.bannerImage!!);
                }
                // Builds a fresh indicator on every banner response.
                val indicator = IndicatorView(activity!!)
                    .setIndicatorColor(Color.DKGRAY)
                    .setIndicatorSelectorColor(Color.WHITE)
                // The banner is requested only when itemType is 热度, the same case in which
                // headerView is inflated, so the lookup has a header on that path.
                headerView?.findViewById<Banner>(R.id.banner)!!
                    .setIndicator(indicator)
                    .setHolderCreator(ImageHolderCreator(BannerCallBackInterface {   }))
                    .setPages( bannerList);
                GLog.i("LMJB","获取动态Banner列表Size :"+bannerList.size);
            }
        })
    }

    private fun initRecyclerView() {
        // Two columns that scroll vertically. Cells take their height from whichever image view
        // the bind shows.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mAdapter = object : BaseQuickAdapter<SocialChildItem, BaseViewHolder>(R.layout.item_dynamic_child, emptyList()) {
            override fun convert(helper: BaseViewHolder?, item: SocialChildItem?) {
                // Rows are recycled, so both image views are hidden first and each category branch
                // then shows exactly one.
                val itemView = helper!!.itemView
                itemView.findViewById<RoundedImageView>(R.id.img_item_w).visibility = View.GONE
                itemView.findViewById<RoundedImageView>(R.id.img_item_h).visibility = View.GONE
                // The ratio falls back to 1.0 when dynAspectRatio is null or not numeric. For
                // example, "1.5" selects img_item_h, while "0.75", "1" or a missing value select
                // img_item_w.
                var ratio=1.0
                try {
                    ratio=item!!.dynAspectRatio!!.toDouble();
                }catch (e: Exception){
                }
                if (itemType =="图片"){
                    Log.e("ratio",""+item!!.dynAspectRatio);
                }
                // Cleared on every bind because the branches set the text only when parsing
                // succeeds. Otherwise a recycled row would keep an earlier post's text.
                itemView.findViewById<TextView>(R.id.tv_content).text = ""
                // dynCategory picks the parser and the tap target. Category 1 reads a list of
                // ArticleContentVO and has no navigation. Category 3 shows the play icon and opens
                // SocialDynamicActivity. Category 4 opens SocialTopicDynamicActivity. Every other
                // value opens SocialDynamicActivity.
                when (item!!.dynCategory) {
                    1 -> {
                        if (ratio > 1) {
                            itemView.findViewById<RoundedImageView>(R.id.img_item_w).visibility = View.GONE
                            itemView.findViewById<RoundedImageView>(R.id.img_item_h).visibility = View.VISIBLE
                            Glide.with(SealApp.getApplication())
                                .load(item.dynUrl)
                                .into(itemView.findViewById<RoundedImageView>(R.id.img_item_h))
                        } else {
                            itemView.findViewById<RoundedImageView>(R.id.img_item_w).visibility = View.VISIBLE
                            itemView.findViewById<RoundedImageView>(R.id.img_item_h).visibility = View.GONE
                            Glide.with(SealApp.getApplication())
                                .load(item.dynUrl)
                                .into(itemView.findViewById<RoundedImageView>(R.id.img_item_w))
                        }
                        // The play icon is also reset per bind, since a recycled row may last have
                        // shown a category 3 item.
                        itemView.findViewById<ImageView>(R.id.img_video_start).visibility = View.GONE
                        try {
                            val vo = JsonUtils.getObjectList(
                                item.dynCont,
                                ArticleContentVO::class.java)
                            // The last entry with non-empty content wins. If none has content,
                            // or parsing fails, tv_content stays empty.
                            vo.forEach {
                                if (it.content!=null && it.content!!.isNotEmpty()){
                                    itemView.findViewById<TextView>(R.id.tv_content).text = it.content
                                }
                            }
                        } catch (e: Exception) {
                        }
                        // The empty listener replaces any listener left from a previous bind of
                        // this recycled view, so tapping a category 1 row navigates nowhere.
                        itemView.setOnClickListener {
                        }
                    }
                    3 -> {
                        if (ratio > 1) {
                            itemView.findViewById<RoundedImageView>(R.id.img_item_w).visibility = View.GONE
                            itemView.findViewById<RoundedImageView>(R.id.img_item_h).visibility = View.VISIBLE

                            Glide.with(SealApp.getApplication()).load(item.dynUrl)
                                .into(itemView.findViewById<RoundedImageView>(R.id.img_item_h))
                        } else {
                            itemView.findViewById<RoundedImageView>(R.id.img_item_w).visibility = View.VISIBLE
                            itemView.findViewById<RoundedImageView>(R.id.img_item_h).visibility = View.GONE
                            Glide.with(SealApp.getApplication())
                                .load(item.dynUrl)
                                .into(itemView.findViewById<RoundedImageView>(R.id.img_item_w))
                        }
                        // Category 3 is the only branch that shows the play icon.
                        itemView.findViewById<ImageView>(R.id.img_video_start).visibility = View.VISIBLE
                        try {
                            val vo = JsonUtils.parseObject(
                                item.dynCont,
                                DynamicContentVO::class.java
                            )
                            itemView.findViewById<TextView>(R.id.tv_content).text = vo.content
                        } catch (e: Exception) {
                        }
                        itemView.setOnClickListener {
                            // helper.layoutPosition is read when the tap happens, not at bind
                            // time, so both extras carry the row's current position.
                            activity.startActivity<SocialDynamicActivity>(
                                "id" to item.dynId,
                                "category" to item.dynCategory.toString(),
                                "from" to "home",
                                "positionItem" to helper.layoutPosition,
                                "positionType" to helper.layoutPosition
                            )
                        }
                    }
                    4 -> {
                        if (ratio > 1) {
                            itemView.findViewById<RoundedImageView>(R.id.img_item_w).visibility = View.GONE
                            itemView.findViewById<RoundedImageView>(R.id.img_item_h).visibility = View.VISIBLE
                            // asBitmap makes Glide decode a still bitmap, so an animated source
                            // shows a single frame in categories 4 and above.
                            Glide.with(SealApp.getApplication())
                                .asBitmap()
                                .load(item.dynUrl)
                                .into(itemView.findViewById<RoundedImageView>(R.id.img_item_h))
                        } else {
                            itemView.findViewById<RoundedImageView>(R.id.img_item_w).visibility = View.VISIBLE
                            itemView.findViewById<RoundedImageView>(R.id.img_item_h).visibility = View.GONE
                            Glide.with(SealApp.getApplication())
                                .asBitmap()
                                .load(item.dynUrl)
                                .into(itemView.findViewById<RoundedImageView>(R.id.img_item_w))
                        }
                        itemView.findViewById<ImageView>(R.id.img_video_start).visibility = View.GONE
                        try {
                            val vo = JsonUtils.parseObject(
                                item.dynCont,
                                DynamicContentVO::class.java
                            )
                            itemView.findViewById<TextView>(R.id.tv_content).text = vo.content
                        } catch (e: Exception) {
                        }
                        itemView.setOnClickListener {
                            activity.startActivity<SocialTopicDynamicActivity>(
                                "id" to item.dynId
                            )

                        }
                    }
                    else -> {
                        if (ratio > 1) {
                            itemView.findViewById<RoundedImageView>(R.id.img_item_w).visibility = View.GONE
                            itemView.findViewById<RoundedImageView>(R.id.img_item_h).visibility = View.VISIBLE
                            Glide.with(SealApp.getApplication())
                                .asBitmap()
                                .load(item.dynUrl)
                                .into(itemView.findViewById<RoundedImageView>(R.id.img_item_h))
                        } else {
                            itemView.findViewById<RoundedImageView>(R.id.img_item_w).visibility = View.VISIBLE
                            itemView.findViewById<RoundedImageView>(R.id.img_item_h).visibility = View.GONE
                            Glide.with(SealApp.getApplication())
                                .asBitmap()
                                .load(item.dynUrl)
                                .into(itemView.findViewById<RoundedImageView>(R.id.img_item_w))
                        }
                        itemView.findViewById<ImageView>(R.id.img_video_start).visibility = View.GONE
                        try {
                            val vo = JsonUtils.parseObject(
                                item.dynCont,
                                DynamicContentVO::class.java
                            )
                            itemView.findViewById<TextView>(R.id.tv_content).text = vo.content
                        } catch (e: Exception) {
                        }
                        itemView.setOnClickListener {
                            activity.startActivity<SocialDynamicActivity>(
                                "id" to item.dynId,
                                "category" to item.dynCategory.toString(),
                                "from" to "home",
                                "positionItem" to helper.layoutPosition,
                                "positionType" to helper.layoutPosition
                            )
                        }
                    }
                }

                // Avatar, name and like count are set after the switch, so every category gets
                // them.
                Glide.with(SealApp.getApplication())
                        .load(item.portrait)
                    .into(itemView.findViewById<CircleImageView>(R.id.img_head))
                itemView.findViewById<TextView>(R.id.user_name).text = item.nickname
                itemView.findViewById<TextView>(R.id.tv_dian_zan_num).text = item.dynPraiseNum.toString()

                // The avatar tap opens the poster's profile from dynUserId, whatever the post's
                // category.
                itemView.findViewById<CircleImageView>(R.id.img_head).setOnClickListener {
                  activity.startActivity<UserDetailsActivity>("userId" to item.dynUserId)
                }

                // The liked state is derived from praiseUserId on every bind, so a rebind reflects
                // the data and not a UI state left over from an earlier row.
                item.isPra=!item.praiseUserId.isNullOrEmpty();

                if (item.isPra){
                    itemView.findViewById<ImageView>(R.id.img_dian_zan).setImageResource(R.drawable.light_dianzan)
                }else{  itemView.findViewById<ImageView>(R.id.img_dian_zan).setImageResource(R.drawable.ic_dianzan)}

                // A fresh result holder is created per tap. A response therefore updates the
                // item captured by this bind, and its itemView while that still shows the item.
                // The observer is registered on tap and removed once its response arrives.
                itemView.setTag(R.id.clickLikeLayout, item)
                // Declared var because each tap replaces it. The observer's closure reads the
                // variable, so removeObservers targets the holder created for the current tap.
                var praiseRes = MutableLiveData<BaseResponse<Any>>()
                // Built once per bind and shared by every tap on this bind. It captures item and
                // itemView from that bind.
                val praiseObserver = Observer<BaseResponse<Any>> {
                    // Cleared before the null check, so a null response still unlocks further
                    // taps.
                    isLoading=false
                    praiseRes.removeObservers(activity)
                    if (it == null) {
                        return@Observer
                    }
                    // Only code 200 flips the state, and the item's praiseUserId and dynPraiseNum
                    // with it, so a rebind shows the same. Any other code leaves the icon and count
                    // unchanged.
                    if (it.code == 200) {
                        item.isPra= !item.isPra
                        // After a like the cached user's id is stored, and after an unlike null is
                        // stored, so the derivation at bind time gives the same state.
                        item.praiseUserId = if (item.isPra) SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)?.id else null
                        // For example, 5 becomes 6 on like and 4 on unlike. A null count stays
                        // null.
                        item.dynPraiseNum = item.dynPraiseNum?.toInt()?.plus(if (item.isPra) 1 else -1)
                        // The tag set before the tap is compared by identity. If the row has since
                        // been rebound to another item, only the data changes and the visible row
                        // is left alone.
                        if (itemView.getTag(R.id.clickLikeLayout) !== item) {
                            return@Observer
                        }
                        var num = itemView.findViewById<TextView>(R.id.tv_dian_zan_num)
                        // The count shown is read back from the TextView rather than from
                        // dynPraiseNum. toInt throws if the text is not an integer.
                        // For example, "5" becomes 6 on like and 4 on unlike.
                        var zan = (num.text.toString()).toInt()
                        if (item.isPra){
                            itemView.findViewById<ImageView>(R.id.img_dian_zan).setImageResource(R.drawable.light_dianzan)
                            itemView.findViewById<TextView>(R.id.tv_dian_zan_num).text = (zan+1).toString()
                        }else{
                            itemView.findViewById<ImageView>(R.id.img_dian_zan).setImageResource(R.drawable.ic_dianzan)
                            itemView.findViewById<TextView>(R.id.tv_dian_zan_num).text = (zan-1).toString()
                        }
                    }
                }
            // A tap sends a request only while no other like request from this view is pending.
            itemView.findViewById<LinearLayout>(R.id.clickLikeLayout).setOnClickListener {
             if (!isLoading){
               isLoading=true
               praiseRes = MutableLiveData()
               // The observer is attached with the activity as owner before the request starts, so
               // it sees any value the view model sets.
               praiseRes.observe(activity, praiseObserver)
               socialViewModel.socialPraise(
                   item.dynId!!,
                   item.dynCategory.toString(),
                   praiseRes
               )
             }
            }

            }
        }
        // Only 热度 gets the banner header at position 0. Any other itemType clears the headers.
        if (itemType == "热度"){
            headerView = LayoutInflater.from(activity).inflate(R.layout.layout_socal_banner, null, false)
            mAdapter.addHeaderView(headerView,0)
        }else{ mAdapter.removeAllHeaderView()}

        // This view serves both as the load-more listener and as the RecyclerView whose scrolling
        // triggers it.
        mAdapter.setOnLoadMoreListener(this, this)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        adapter = mAdapter
    }

    /**
     * Resets to page 1 before loading, so the response replaces the list rather than appending to
     * it. It can be called again to refresh.
     */
    fun initData() {
        mPage = 1
        onLoadData()
    }

    /**
     * Shared by first loads and load-more. An itemType other than 热度 or 关注 sends no request, so
     * the list stays empty.
     */
    private fun onLoadData(){
        if (itemType == "热度"){
            // Runs on every load for 热度, including later pages, so each page also refetches the
            // banner.
            socialViewModel.socialBanner(socialBannerResult);
            socialViewModel.socialHotDynamicList("1", mPage, socialDynamicListResult)
        }else if (itemType == "关注"){
            socialViewModel.socialFollowDynamicList("1", mPage, socialDynamicListResult)
        }
    }


    /**
     * With a total of 25, page 2 gives 25 - 20 = 5 > 0, so page 3 is requested. Page 3 gives 25 -
     * 30 < 0, so loadMoreEnd stops further requests. A total of 20 ends after page 2.
     */
    override fun onLoadMoreRequested() {
        if (mTaskTotal - mPage * 10 > 0) {
            mPage++
            onLoadData()
        } else {
            mAdapter.loadMoreEnd()
        }
    }
}
