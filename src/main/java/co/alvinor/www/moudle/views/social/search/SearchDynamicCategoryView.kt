/*
 * Shows a list of SocialChildItem search results inside one row of an outer RecyclerView, as a
 * nested two-column staggered grid whose adapter is built once when the holder is created.
 * bindData stores the list and hands it to that adapter, which renders each item by its
 * dynCategory: a cover image in a tall or wide slot chosen from dynAspectRatio, text parsed from
 * the JSON in dynCont, a click target that opens a detail screen, and the author's avatar and
 * name. Tapping the praise icon sends a request through the SocialViewModel held by the activity.
 * A 200 reply flips the item's isPra flag and moves its count by one. Counts changed this way are
 * kept per item instance, so a rebound row shows the updated number instead of dynPraiseNum.
 */
package co.alvinor.www.moudle.views.social.search

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.date.ArticleContentVO
import co.alvinor.www.moudle.social.date.DynamicContentVO
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils
import kotlinx.android.synthetic.main.item_dynamic_child.view.*
import org.jetbrains.anko.startActivity
import java.util.IdentityHashMap

/**
 * describe   搜索动态
 */
class SearchDynamicCategoryView @JvmOverloads constructor(val activity: AppCompatActivity, itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Holds the last list passed to bindData, and stays null until the first call.
     */
    private var listBeans: List<SocialChildItem>? = null
    private lateinit var mAdapter: BaseQuickAdapter<SocialChildItem, BaseViewHolder>
    /**
     * Scoped to the activity, so every holder built with the same activity shares one
     * SocialViewModel instance. It is created lazily, on the first praise tap.
     */
    internal val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(activity, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }

    var options: RequestOptions = RequestOptions()
        .error(R.drawable.ic_place_holder)

    /**
     * Runs before any bindData call, so the lateinit mAdapter is always set by the time
     * initViewModel reads it.
     */
    init {

        initRecyclerView()
    }

    /**
     * Can be called again when the outer row is rebound. Each call replaces the grid's data with
     * the given list, while the adapter and its kept praise counts stay the same.
     */
    fun bindData(searchUserVOs: List<SocialChildItem>) {
        listBeans = searchUserVOs
        initViewModel()
    }

    private fun initViewModel() {
        // A null list leaves the adapter's current data in place; an empty one clears it.
        listBeans?.let {
            mAdapter.setNewData(it)

        }
    }

    @SuppressLint("CheckResult")
    private fun initRecyclerView() {
        // Two columns, filled top to bottom. In a staggered grid each cell takes the height of its
        // own content, so tall and wide covers can sit side by side.
        itemView.findViewById<RecyclerView>(R.id.search_user_recycler_view).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mAdapter =
            object : BaseQuickAdapter<SocialChildItem, BaseViewHolder>(R.layout.item_dynamic_child, emptyList()) {
                // Keyed by object identity, not equals, so two items with equal fields keep
                // separate counts. A new list made of new item objects starts with none of the
                // kept counts.
                private val praiseNums = IdentityHashMap<SocialChildItem, Int>()

                override fun convert(helper: BaseViewHolder?, item: SocialChildItem?) {
                    val view = helper!!.itemView

                    // Both image slots are hidden first because a recycled row may still show the
                    // slot set for its previous item. Each branch below then makes exactly one of
                    // them visible.
                    view.img_item_w.visibility = View.GONE
                    view.img_item_h.visibility = View.GONE

                    // Stays 1.0 when dynAspectRatio is null or not a number, which puts the cover
                    // in the wide slot. For example, "1.5" gives 1.5 and picks img_item_h, while
                    // "0.8" or "1" picks img_item_w.
                    var h = 1.0
                    try {
                        h = item!!.dynAspectRatio!!.toDouble()
                    } catch (e: Exception) {
                    }

                    // Categories 1 and 3 load the URL with Glide's default request, while 4 and
                    // any other value load it as a bitmap. Only category 3 shows the play icon.
                    when (item!!.dynCategory) {
                        1 -> {//文章
                            if (h > 1) {
                                view.img_item_w.visibility = View.GONE
                                view.img_item_h.visibility = View.VISIBLE
                                Glide.with(SealApp.getApplication())
                                    .load(item.dynUrl)
                                    .into(view.img_item_h)
                            } else {
                                view.img_item_w.visibility = View.VISIBLE
                                view.img_item_h.visibility = View.GONE
                                Glide.with(SealApp.getApplication())
                                    .load(item.dynUrl)
                                    .into(view.img_item_w)
                            }
                            view.img_video_start.visibility = View.GONE

                            // If the JSON fails to parse, the exception is dropped and tv_content
                            // is left empty.
                            view.tv_content.text = ""
                            // dynCont is read as a list of ArticleContentVO. Each entry with
                            // non-empty content overwrites the text, so the last such entry is the
                            // one shown.
                            try {
                                val vo: List<ArticleContentVO> =
                                    JsonUtils.getObjectList(item.dynCont, ArticleContentVO::class.java)
                                for (vo1 in vo) {
                                    if (vo1.content != null && vo1.content!!.isNotEmpty()) {
                                        view.tv_content.text = vo1.content
                                    }
                                }
                            } catch (e: Exception) {
                            }

                            view.setOnClickListener {

                            }
                        }
                        3 -> {//视频
                            if (h > 1) {
                                view.img_item_w.visibility = View.GONE
                                view.img_item_h.visibility = View.VISIBLE
                                Glide.with(SealApp.getApplication())
                                    .load(item.dynUrl)
                                    .into(view.img_item_h)
                            } else {
                                view.img_item_w.visibility = View.VISIBLE
                                view.img_item_h.visibility = View.GONE
                                Glide.with(SealApp.getApplication())
                                    .load(item.dynUrl)
                                    .into(view.img_item_w)
                            }

                            view.img_video_start.visibility = View.VISIBLE

                            try {
                                val vo: DynamicContentVO =
                                    JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                                view.tv_content.text = vo.content
                            } catch (e: Exception) {
                            }
                            view.setOnClickListener {
                                // These are the same extras as in the default branch. positionItem
                                // and positionType both carry the row's layout position within
                                // this inner grid.
                                activity.startActivity<SocialDynamicActivity>(
                                    "id" to item.dynId,
                                    "category" to "${item.dynCategory}",
                                    "from" to "home",
                                    "positionItem" to helper.layoutPosition,
                                    "positionType" to helper.layoutPosition
                                )
                            }
                        }
                        4 -> {//话题动态
                            if (h > 1) {
                                view.img_item_w.visibility = View.GONE
                                view.img_item_h.visibility = View.VISIBLE
                                Glide.with(SealApp.getApplication())
                                    .asBitmap()
                                    .load(item.dynUrl)
                                    .into(view.img_item_h)
                            } else {
                                view.img_item_w.visibility = View.VISIBLE
                                view.img_item_h.visibility = View.GONE
                                Glide.with(SealApp.getApplication())
                                    .asBitmap()
                                    .load(item.dynUrl)
                                    .into(view.img_item_w)
                            }
                            view.img_video_start.visibility = View.GONE

                            try {
                                val vo: DynamicContentVO =
                                    JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                                view.tv_content.text = vo.content
                            } catch (e: Exception) {
                            }

                            view.setOnClickListener {
                                // The topic screen receives only the dynamic's id, with no
                                // category or position.
                                activity.startActivity<SocialTopicDynamicActivity>(
                                    "id" to item.dynId
                                )
                            }

                        }
                        else -> {//图片
                            if (h > 1) {
                                view.img_item_w.visibility = View.GONE
                                view.img_item_h.visibility = View.VISIBLE
                                Glide.with(SealApp.getApplication())
                                    .asBitmap()
                                    .load(item.dynUrl)
                                    .into(view.img_item_h)
                            } else {
                                view.img_item_w.visibility = View.VISIBLE
                                view.img_item_h.visibility = View.GONE
                                Glide.with(SealApp.getApplication())
                                    .asBitmap()
                                    .load(item.dynUrl)
                                    .into(view.img_item_w)
                            }
                            view.img_video_start.visibility = View.GONE

                            try {
                                val vo: DynamicContentVO =
                                    JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                                view.tv_content.text = vo.content
                            } catch (e: Exception) {
                            }

                            view.setOnClickListener {
                                activity.startActivity<SocialDynamicActivity>(
                                    "id" to item.dynId,
                                    "category" to "${item.dynCategory}",
                                    "from" to "home",
                                    "positionItem" to helper.layoutPosition,
                                    "positionType" to helper.layoutPosition
                                )
                            }
                        }

                    }

                    Glide.with(SealApp.getApplication())
                        .load(item.portrait)
                        .into(view.img_head)
                    view.user_name.text = item.nickname
                    // A count kept from an earlier praise response takes precedence over the
                    // server's dynPraiseNum. For example, a kept 6 is shown even if dynPraiseNum
                    // is still 5.
                    view.tv_dian_zan_num.text = praiseNums[item]?.toString() ?: "${item.dynPraiseNum}"
                    // The tag records which item this row currently shows. The praise callback
                    // compares it by identity before touching these views, because the row may
                    // have been recycled for another item by the time the response arrives.
                    view.tv_dian_zan_num.tag = item


                    // Opens the author's profile using dynUserId, which is separate from the
                    // dynamic's own dynId.
                    view.img_head.setOnClickListener {
                        activity.startActivity<UserDetailsActivity>(
                            "userId" to item.dynUserId

                        )
                    }
                    // Taken from praiseUserId until a praise response has toggled the item; after
                    // that the toggled state is kept when the row is rebound.
                    if (!praiseNums.containsKey(item)) {
                        item.isPra = !item.praiseUserId.isNullOrEmpty()
                    }
                    if (item.isPra) {
                        view.img_dian_zan.setImageResource(R.drawable.light_dianzan)
                    } else {
                        view.img_dian_zan.setImageResource(R.drawable.ic_dianzan)
                    }
                    // A new LiveData is made on each tap, and a response updates the views only
                    // while they still show this item.
                    val praiseObserver = Observer<BaseResponse<Any>?> { baseResponse ->
                        baseResponse?.let { response ->
                            val resultCode = response.code
                            // Any code other than 200 leaves isPra, the count and the icon
                            // unchanged.
                            when (resultCode) {
                                200 -> {
                                    item.isPra = !item.isPra
                                    // The count starts from the last count kept for this item, or
                                    // from dynPraiseNum. For example, if it shows "5" and the item was
                                    // not praised, a 200 makes isPra true and shows 6. The toInt
                                    // throws if the text is not an integer.
                                    var num: Int = praiseNums[item] ?: "${item.dynPraiseNum}".toInt()
                                    val shown = view.tv_dian_zan_num.tag === item
                                    if (item.isPra) {
                                        if (shown) view.img_dian_zan.setImageResource(R.drawable.light_dianzan)
                                        num += 1
                                        if (shown) view.tv_dian_zan_num.text = "$num"
                                    } else {
                                        if (shown) view.img_dian_zan.setImageResource(R.drawable.ic_dianzan)
                                        num -= 1
                                        if (shown) view.tv_dian_zan_num.text = "$num"
                                    }
                                    // The count is stored even when the row no longer shows this
                                    // item. A later convert call for the same item object then
                                    // reads it at the count line and at the isPra check above.
                                    praiseNums[item] = num
                                }
                            }

                        }
                    }
                    view.img_dian_zan.setOnClickListener {
                        val userPraise = MutableLiveData<BaseResponse<Any>?>()
                        // The observer removes itself on its first value, so each tap's response
                        // is handled once. Because it is tied to the activity's lifecycle, a value
                        // posted while the activity is not started is delivered only once the
                        // activity becomes active again.
                        userPraise.observe(activity, object : Observer<BaseResponse<Any>?> {
                            override fun onChanged(t: BaseResponse<Any>?) {
                                userPraise.removeObserver(this)
                                praiseObserver.onChanged(t)
                            }
                        })
                        // The !! throws if the item has no dynId. The category is sent in its
                        // string form, so 3 becomes "3".
                        socialViewModel.socialPraise(item.dynId!!,"${item.dynCategory}",userPraise)
                    }

                }


            }
        // Set before the adapter is attached, so the grid uses CustomLoadMoreView from its first
        // layout.
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        // The same RecyclerView is looked up again here, and it receives the adapter only after
        // its layout manager and load-more view are in place.
        itemView.findViewById<RecyclerView>(R.id.search_user_recycler_view).adapter = mAdapter
    }

}
