/*
 * Shows search results as a two-column staggered grid of dynamic posts and keeps each post's like
 * state in step with the server and with other screens. The search screen hands in results through
 * setData, and the adapter's full bind picks an image view by aspect ratio and a target screen by
 * category. A like tap goes through SocialViewModel.socialPraise into a LiveData created for that
 * bind. Its observer flips the item's like fields and its count. Separately, initRxBus stores
 * isPar from a DynamicPraiseBean tagged "search" and then triggers a payload rebind, and the
 * partial branch of onBindViewHolder applies that stored value.
 */
package co.alvinor.www.moudle.social.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.date.DynamicContentVO
import co.alvinor.www.moudle.social.date.DynamicPraiseBean
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils
import kotlinx.android.synthetic.main.item_dynamic_child.view.*
import kotlinx.android.synthetic.main.search_dynamic_fragment.*
import org.jetbrains.anko.support.v4.startActivity

class SearchDynamicFragment : SkinBaseFragment() {
    /**
     * Assigned only in initView, so setData or resultEmpty called before initView would hit an
     * uninitialized lateinit.
     */
    private lateinit var mAdapter: BaseQuickAdapter<SocialChildItem, BaseViewHolder>

    companion object {

        fun getInstance(): SearchDynamicFragment {
            return SearchDynamicFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.search_dynamic_fragment

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        mAdapter = object : BaseQuickAdapter<SocialChildItem, BaseViewHolder>(R.layout.item_dynamic_child, listOf()) {
            override fun convert(helper: BaseViewHolder?, item: SocialChildItem?) {
                helper!!.itemView.img_item_w.visibility = View.GONE
                helper.itemView.img_item_h.visibility = View.GONE

                // Falls back to 1.0 when dynAspectRatio is null or not numeric, which routes the
                // image to img_item_w. For example, "1.5" gives 1.5 > 1 and uses img_item_h, while
                // "0.75" or "abc" uses img_item_w.
                var d = 1.0

                try {
                    d = item!!.dynAspectRatio!!.toDouble()
                } catch (e: java.lang.Exception) {
                }

                // Category 3 loads without asBitmap and shows the play overlay. Category 4 opens
                // SocialTopicDynamicActivity with only the id. Every other category shares the
                // category-3 click target but has no overlay.
                if (item!!.dynCategory == 3) {
                    if (d > 1) {
                        helper.itemView.img_item_w.visibility = View.GONE
                        helper.itemView.img_item_h.visibility = View.VISIBLE
                        Glide.with(SealApp.getApplication()).load(item.dynUrl).into(helper.itemView.img_item_h)
                    } else {
                        helper.itemView.img_item_w.visibility = View.VISIBLE
                        helper.itemView.img_item_h.visibility = View.GONE
                        Glide.with(SealApp.getApplication()).load(item.dynUrl).into(helper.itemView.img_item_w)
                    }
                    helper.itemView.img_video_start.visibility = View.VISIBLE
                    try {
                        // dynCont holds JSON. If it fails to parse, tv_content is blanked so a
                        // recycled row does not keep the previous post's text.
                        val content: DynamicContentVO = JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                        helper.itemView.tv_content.text = content.content
                    } catch (e: java.lang.Exception) {
                        helper.itemView.tv_content.text = ""
                    }

                    helper.itemView.setOnClickListener {
                        // initRxBus reacts only to beans whose form is "search" and refreshes the
                        // row at their positionItem, the same tag and layoutPosition passed here.
                        this@SearchDynamicFragment.startActivity<SocialDynamicActivity>(
                            "id" to item.dynId,
                            "category" to item.dynCategory.toString(),
                            "from" to "search",
                            "positionItem" to helper.layoutPosition,
                            "positionType" to -1
                        )

                    }
                } else if (item.dynCategory == 4) {
                    if (d > 1) {
                        helper.itemView.img_item_w.visibility = View.GONE
                        helper.itemView.img_item_h.visibility = View.VISIBLE
                        Glide.with(SealApp.getApplication()).asBitmap().load(item.dynUrl).into(helper.itemView.img_item_h)
                    } else {
                        helper.itemView.img_item_w.visibility = View.VISIBLE
                        helper.itemView.img_item_h.visibility = View.GONE
                        Glide.with(SealApp.getApplication()).asBitmap().load(item.dynUrl).into(helper.itemView.img_item_w)
                    }
                    helper.itemView.img_video_start.visibility = View.GONE
                    try {
                        val content: DynamicContentVO = JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                        helper.itemView.tv_content.text = content.content
                    } catch (e: java.lang.Exception) {
                        helper.itemView.tv_content.text = ""
                    }
                    helper.itemView.setOnClickListener {
                        this@SearchDynamicFragment.startActivity<SocialTopicDynamicActivity>(
                            "id" to item.dynId
                        )
                    }
                } else {
                    if (d > 1) {
                        helper.itemView.img_item_w.visibility = View.GONE
                        helper.itemView.img_item_h.visibility = View.VISIBLE
                        Glide.with(SealApp.getApplication()).asBitmap().load(item.dynUrl).into(helper.itemView.img_item_h)
                    } else {
                        helper.itemView.img_item_w.visibility = View.VISIBLE
                        helper.itemView.img_item_h.visibility = View.GONE
                        Glide.with(SealApp.getApplication()).asBitmap().load(item.dynUrl).into(helper.itemView.img_item_w)
                    }
                    helper.itemView.img_video_start.visibility = View.GONE
                    try {
                        val content: DynamicContentVO = JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                        helper.itemView.tv_content.text = content.content
                    } catch (e: java.lang.Exception) {
                        helper.itemView.tv_content.text = ""
                    }
                    helper.itemView.setOnClickListener {
                        this@SearchDynamicFragment.startActivity<SocialDynamicActivity>(
                            "id" to item.dynId,
                            "category" to item.dynCategory.toString(),
                            "from" to "search",
                            "positionItem" to helper.layoutPosition,
                            "positionType" to -1
                        )

                    }
                }

                Glide.with(SealApp.getApplication()).load(item.portrait).into(helper.itemView.img_head)
                helper.itemView.user_name.text = item.nickname
                helper.itemView.tv_dian_zan_num.text = item.dynPraiseNum.toString()
                // The like state is recomputed from praiseUserId on every full bind. A like
                // response or a partial refresh sets praiseUserId and dynPraiseNum, so it shows again.
                item.isPra = !(item.praiseUserId.isNullOrEmpty())
                if (item.isPra) helper.itemView.img_dian_zan.setImageResource(R.drawable.skin_dianzan)
                else helper.itemView.img_dian_zan.setImageResource(R.drawable.ic_dianzan)

                // A new LiveData is created for each bind and observed from its first like tap on,
                // so rebinding without a tap registers nothing. It is tied to the hosting
                // activity's lifecycle, not to the row.
                val socialPraiseResult = MutableLiveData<BaseResponse<Any>>()
                // Clears isLoading on any delivery, including null, so later taps work again. On
                // code 200 the model is toggled first: praiseUserId becomes the cached user's id
                // or null, and dynPraiseNum moves by ±1.
                val praiseObserver = androidx.lifecycle.Observer<BaseResponse<Any>> { result ->
                    isLoading = false
                    if (result == null) return@Observer
                    if (result.code == 200) {
                        item.isPra = !item.isPra
                        item.praiseUserId = if (item.isPra) SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)?.id else null
                        item.dynPraiseNum = item.dynPraiseNum?.toInt()?.plus(if (item.isPra) 1 else -1)
                        // The holder may have been recycled for another item while the request was
                        // pending. The model is still updated, but the row is only touched if it
                        // still shows this same item instance.
                        if (mAdapter.data.getOrNull(helper.adapterPosition) !== item) return@Observer
                        // Works from the number currently displayed, so a row showing 7 becomes 8
                        // on a like and 6 on an unlike.
                        var num = helper.itemView.tv_dian_zan_num.text.toString().toInt()
                        if (item.isPra) {
                            helper.itemView.img_dian_zan.setImageResource(R.drawable.skin_dianzan)
                            ++num
                            helper.itemView.tv_dian_zan_num.text = num.toString()
                        } else {
                            helper.itemView.img_dian_zan.setImageResource(R.drawable.ic_dianzan)
                            --num
                            helper.itemView.tv_dian_zan_num.text = num.toString()
                        }
                    }
                }

                helper.itemView.img_dian_zan.setOnClickListener {
                    // isLoading is shared by the whole fragment, so one pending like request
                    // blocks like taps on every row until a response arrives.
                    if (isLoading.not()) {
                        isLoading = true
                        // Registers the observer only once per LiveData, so repeated taps on the
                        // same bind do not deliver each result more than once.
                        if (!socialPraiseResult.hasObservers()) socialPraiseResult.observe(this@SearchDynamicFragment.mActivity, praiseObserver)
                        socialViewModel.socialPraise(item.dynId!!, item.dynCategory.toString(), socialPraiseResult)
                    }
                }
            }

            // Any non-empty payload, such as the 0 sent by initRxBus, skips the full bind and
            // updates only the like icon, the count and the model from the fragment-level isPar.
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
                if (payloads.isNullOrEmpty()) {
                    super.onBindViewHolder(holder, position, payloads)
                } else {
                    var num = holder.itemView.tv_dian_zan_num.text.toString().toInt()
                    // Nothing changes when isPar already matches the item. For example, with 5
                    // shown, isPar true and the item not liked, the model gets count 6 and
                    // praiseUserId, and the row shows 6.
                    if (isPar != data[position].isPra) {
                        data[position].isPra = isPar
                        data[position].praiseUserId = if (isPar) SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)?.id else null
                        data[position].dynPraiseNum = if (isPar) num + 1 else num - 1
                        if (isPar) {
                            data[position].isPra = true
                            holder.itemView.img_dian_zan.setImageResource(R.drawable.skin_dianzan)
                            num = num.plus(1)
                            holder.itemView.tv_dian_zan_num.text = num.toString()
                        } else {
                            data[position].isPra = false
                            holder.itemView.img_dian_zan.setImageResource(R.drawable.ic_dianzan)
                            num = num.minus(1)
                            holder.itemView.tv_dian_zan_num.text = num.toString()
                        }
                    }
                }

            }
        }
        recyclerView.adapter = mAdapter
        // Runs before resultEmpty, so the empty view is set on an adapter already bound to the
        // RecyclerView.
        mAdapter.bindToRecyclerView(recyclerView)
        resultEmpty()

        initRxBus()
    }

    /**
     * Replaces the data with an empty list and shows empty_view. Used for the first screen and for
     * searches that return nothing.
     */
    private fun resultEmpty() {
        mAdapter.setNewData(listOf())
        mAdapter.setEmptyView(R.layout.empty_view)
    }

    /**
     * An empty result shows the empty view. Any other list is handed to the adapter as the new
     * data.
     */
    fun setData(data: ArrayList<SocialChildItem>) {
        if (data.isEmpty()) {
            resultEmpty()
        } else {
            mAdapter.setNewData(data)
        }
    }

    /**
     * No messages are handled here, so false is always returned.
     */
    override fun handleMessage(msg: Message): Boolean = false


    /**
     * Scoped to this fragment and created on first access, which is the first like tap.
     */
    val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java)


    }

    /**
     * Set by a like tap and cleared by the praise observer.
     */
    var isLoading = false

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        // Filters bus events to the "search" origin. The fields are stored before
        // notifyItemChanged because the partial bind reads isPar later.
        subscription(RxBus.getDefault().toObservable(DynamicPraiseBean::class.java)
            .subscribe { bean: DynamicPraiseBean ->
                if (bean.form == "search") {
                    isPar = bean.isPar
                    comments = bean.comments
                    comment = bean.isComment
                    // The non-null payload makes onBindViewHolder take its partial branch instead
                    // of a full rebind.
                    mAdapter.notifyItemChanged(bean.positionItem, 0)
                }
            })
    }

    /**
     * Holds the last like state received from the bus. It is read only by the payload branch of
     * onBindViewHolder.
     */
    private var isPar: Boolean = false
    /**
     * Copied from the bus bean alongside isPar. Starts at 0.
     */
    private var comments: Int = 0
    /**
     * Copied from the bean's isComment. Starts at -1 until the first matching bean arrives.
     */
    private var comment: Int = -1
}
