/*
 * Shows search results of social dynamics as a two-column staggered grid of cards, each with a
 * cover image, text, author and praise count. The host pushes results through setData, and an
 * empty list swaps in the empty layout. A praise tap calls SocialViewModel with a LiveData made
 * for that bind, and its observer updates the item and the card. Praise changes arriving on RxBus
 * as DynamicPraiseBean set isPar and trigger a partial refresh of one position. initView must run
 * before setData, because mAdapter is lateinit and is assigned only there.
 */
package co.alvinor.www.moudle.social.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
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
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils
import com.makeramen.roundedimageview.RoundedImageView
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.functions.Consumer
import org.jetbrains.anko.startActivity

class SearchVideoDynamicFragment : SkinBaseFragment(){
    companion object {
        /**
         * Takes no arguments; the fragment gets its content later through setData.
         */
        fun getInstance(): SearchVideoDynamicFragment {
            return SearchVideoDynamicFragment()

        }
    }

    /**
     * Shared by all cards, so while one praise request is pending, taps on every card are ignored;
     * the observer clears it on any response, even a null one.
     */
    var isLoading = false
    private var comments = 0
    /**
     * Last praise state received from RxBus; it is written before notifyItemChanged so the partial
     * bind in onBindViewHolder reads the new value.
     */
    var isPar = false
    private var comment = -1
    private lateinit var mAdapter: BaseQuickAdapter<SocialChildItem, BaseViewHolder>

    /**
     * Scoped to this fragment and created on first use, which is the first praise tap.
     */
    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }

    /**
     * This layout must contain R.id.recyclerView, which initView looks up.
     */
    override fun getLayoutId(): Int = R.layout.search_dynamic_fragment

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        val layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        // Uses the fragment's own view, not the view parameter.
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        // Starts empty; setData and resultEmpty replace the whole list later.
        mAdapter = object : BaseQuickAdapter<SocialChildItem, BaseViewHolder>(
            R.layout.item_dynamic_child,
            emptyList()
        ) {
            override fun onBindViewHolder(
                holder: BaseViewHolder,
                position: Int,
                payloads: MutableList<Any>
            ) {
                // An empty payload list means a full bind through convert, while
                // notifyItemChanged(position, 0) from the bus handler arrives with a payload and
                // takes the partial branch.
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads)
                } else {
                    // Partial refresh: sync the praise state received over RxBus
                    val v: View = holder.itemView
                    // The count is read from the TextView, so the new value is relative to what is
                    // currently shown.
                    val num = v.findViewById<TextView>(R.id.tv_dian_zan_num).text.toString().toInt()
                    // The count changes only when the bus state differs from the item's, so a
                    // repeated event does not count twice. For example, "12" shown, isPar true and
                    // the item not praised gives "13". praiseUserId and dynPraiseNum follow, so a
                    // full bind shows the same.
                    if (isPar != data[position].isPra) {
                        data[position].isPra = isPar
                        data[position].praiseUserId = if (isPar) SharedInfo.getInstance().getEntity(UserCacheInfo::class.java).id else null
                        data[position].dynPraiseNum = if (isPar) num + 1 else num - 1
                        if (isPar) {
                            data[position].isPra = true
                            v.findViewById<ImageView>(R.id.img_dian_zan).setImageResource(R.drawable.skin_dianzan)

                            v.findViewById<TextView>(R.id.tv_dian_zan_num).text =
                                (num + 1).toString()

                        } else {
                            data[position].isPra = false
                            v.findViewById<ImageView>(R.id.img_dian_zan)
                                .setImageResource(R.drawable.ic_dianzan)
                            v.findViewById<TextView>(R.id.tv_dian_zan_num).text =
                                (num - 1).toString()

                        }
                    }
                }
            }

            // Runs on every full bind. It first hides both image views, then shows exactly one,
            // chosen by aspect ratio.
            override fun convert(helper: BaseViewHolder?, item: SocialChildItem?) {
                // If dynAspectRatio is null or not a number, the exception is swallowed and width
                // stays 1.0, which selects img_w.
                var width = 1.0
                val v: View = helper!!.itemView
                val img_w = v.findViewById<RoundedImageView>(R.id.img_item_w)
                img_w.visibility = View.GONE
                val img_h = v.findViewById<RoundedImageView>(R.id.img_item_h)
                img_h.visibility = View.GONE
                try {
                    width = item!!.dynAspectRatio!!.toDouble()
                } catch (e: Exception) {
                }

                // Category 3 shows the play icon and opens SocialDynamicActivity, category 4 opens
                // SocialTopicDynamicActivity with only the id, and every other category opens
                // SocialDynamicActivity without the play icon.
                if (item!!.dynCategory == 3 || item.dynCategory == 4) {
                    if (item.dynCategory == 3) {
                        // A ratio above 1 goes to img_h: "1.5" shows img_h, while "0.75" or an
                        // unparsable value shows img_w.
                        if (width > 1) {
                            img_w.visibility = View.GONE
                            img_h.visibility = View.VISIBLE

                            // Only category 3 loads without asBitmap. The other branches force a
                            // still bitmap. All loads use the application context, so they are not
                            // tied to this fragment's lifecycle.
                            Glide.with(SealApp.getApplication()).load(item.dynUrl).into(img_h);
                        } else {
                            img_w.visibility = View.VISIBLE
                            img_h.visibility = View.GONE
                            Glide.with(SealApp.getApplication()).load(item.dynUrl).into(img_w);

                        }
                        v.findViewById<ImageView>(R.id.img_video_start).visibility = View.VISIBLE
                        // If dynCont fails to parse, tv_content is cleared.
                        try {
                            val entity =
                                JsonUtils.parseObject(
                                    item.dynCont,
                                    DynamicContentVO::class.java

                                )
                            v.findViewById<TextView>(R.id.tv_content).text = entity.content
                        } catch (e: Exception) {
                            v.findViewById<TextView>(R.id.tv_content).text = ""
                        }
                        // layoutPosition is read when the click happens, not at bind time, so it
                        // reflects the card's position when tapped.
                        v.setOnClickListener {

                            mActivity.startActivity<SocialDynamicActivity>(
                                Pair("id", item.dynId),
                                Pair("category", item.dynCategory.toString()),
                                Pair("from", "home"),
                                Pair("positionItem", helper.layoutPosition),
                                Pair("positionType", -1)
                            )
                        }
                    } else {
                        if (width > 1) {
                            img_w.visibility = View.GONE
                            img_h.visibility = View.VISIBLE
                            Glide.with(SealApp.getApplication()).asBitmap().load(item.dynUrl).into(img_h);
                        } else {
                            img_w.visibility = View.VISIBLE
                            img_h.visibility = View.GONE
                            Glide.with(SealApp.getApplication()).asBitmap().load(item.dynUrl).into(img_w);
                        }

                        v.findViewById<ImageView>(R.id.img_video_start).visibility = View.GONE
                        try {
                            val entity =
                                JsonUtils.parseObject(
                                    item.dynCont,
                                    DynamicContentVO::class.java
                                )
                            v.findViewById<TextView>(R.id.tv_content).text = entity.content
                        } catch (e: Exception) {
                            v.findViewById<TextView>(R.id.tv_content).text = ""
                        }
                        v.setOnClickListener {

                            mActivity.startActivity<SocialTopicDynamicActivity>(
                                Pair("id", item.dynId)
                            )
                        }
                    }
                } else {
                    if (width > 1) {
                        img_w.visibility = View.GONE
                        img_h.visibility = View.VISIBLE
                        Glide.with(SealApp.getApplication()).asBitmap().load(item.dynUrl).into(img_h);
                    } else {
                        img_w.visibility = View.VISIBLE
                        img_h.visibility = View.GONE

                        Glide.with(SealApp.getApplication()).asBitmap().load(item.dynUrl).into(img_w);
                    }
                    v.findViewById<ImageView>(R.id.img_video_start).visibility = View.GONE
                    try {
                        val entity = JsonUtils.parseObject(
                            item.dynCont,
                            DynamicContentVO::class.java

                        )
                        v.findViewById<TextView>(R.id.tv_content).text = entity.content
                    } catch (e: Exception) {
                        v.findViewById<TextView>(R.id.tv_content).text = ""
                    }
                    v.setOnClickListener {

                        mActivity.startActivity<SocialDynamicActivity>(
                            Pair("id", item.dynId),
                            Pair("category", item.dynCategory.toString()),
                            Pair("from", "home"),
                            Pair("positionItem", helper.layoutPosition),
                            Pair("positionType", -1)
                        )
                    }

                }


                // Author avatar, name and praise count are set for every category after the branch
                // above.
                Glide.with(SealApp.getApplication()).load(item.portrait).into(v.findViewById<CircleImageView>(R.id.img_head));
                v.findViewById<TextView>(R.id.user_name).text = item.nickname
                v.findViewById<TextView>(R.id.tv_dian_zan_num).text = item.dynPraiseNum.toString()
                v.findViewById<CircleImageView>(R.id.img_head).setOnClickListener {

                    mActivity.startActivity<UserDetailsActivity>(
                        Pair("userId", item.dynUserId)
                    )
                }
                // A full bind recomputes isPra from praiseUserId, replacing any value set by an
                // earlier partial refresh; a praise response sets praiseUserId and dynPraiseNum too.
                item.isPra = !(item.praiseUserId == null || item.praiseUserId!!.isEmpty())

                if (item.isPra) {
                    v.findViewById<ImageView>(R.id.img_dian_zan).setImageResource(R.drawable.skin_dianzan)
                } else {
                    v.findViewById<ImageView>(R.id.img_dian_zan)
                        .setImageResource(R.drawable.ic_dianzan)
                }

                // A new LiveData per bind, observed from its first praise tap on, means a response
                // updates only the views and item captured in this bind.
                val data: MutableLiveData<BaseResponse<Any>> =
                    MutableLiveData<BaseResponse<Any>>()
                // Built once per bind, it captures item, helper and v from that bind. Only code
                // 200 changes anything, and other codes leave the item and views untouched.
                val observer = Observer<BaseResponse<Any>> { response ->

                    isLoading = false
                    if (response == null) {
                        return@Observer
                    }
                    when (response.code) {
                        200 -> {
                            // Item state flips before the view check below, so the data stays
                            // correct even if the card has been recycled. For example, not praised
                            // with count 7 becomes praised with count 8.
                            item.isPra = !item.isPra
                            item.praiseUserId = if (item.isPra) SharedInfo.getInstance().getEntity(UserCacheInfo::class.java).id else null
                            item.dynPraiseNum = item.dynPraiseNum?.toInt()?.plus(if (item.isPra) 1 else -1)
                            // If the holder now shows another item, or adapterPosition is -1 so
                            // getOrNull yields null, the views are left alone and only the
                            // captured item was updated.
                            if (mAdapter.data.getOrNull(helper.adapterPosition) !== item) return@Observer

                            // As in the partial refresh, the change is applied to the number on
                            // screen: "8" shown and now praised gives "9".
                            val mm = v.findViewById<TextView>(R.id.tv_dian_zan_num).text.toString().toInt()
                            if (item.isPra) {
                                v.findViewById<ImageView>(R.id.img_dian_zan)
                                    .setImageResource(R.drawable.skin_dianzan)

                                v.findViewById<TextView>(R.id.tv_dian_zan_num).text =
                                    (mm + 1).toString()

                            } else {
                                v.findViewById<ImageView>(R.id.img_dian_zan)
                                    .setImageResource(R.drawable.ic_dianzan)
                                v.findViewById<TextView>(R.id.tv_dian_zan_num).text =
                                    (mm - 1).toString()

                            }
                        }
                        else -> {
                        }
                    }

                }

                // The isLoading check drops taps while any request is in flight. The observer is
                // attached to the activity's lifecycle on the first tap only, so repeated taps do
                // not register it again.
                v.findViewById<ImageView>(R.id.img_dian_zan).setOnClickListener {
                    if (!isLoading) {
                        isLoading = true
                        if (!data.hasObservers()) data.observe(mActivity, observer)
                        // The view model is expected to post its response into data, which drives
                        // the observer above.
                        socialViewModel.socialPraise(
                            item.dynId!!,
                            item.dynCategory.toString(),
                            data
                        )

                    }
                }

            }
        }
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // The RecyclerView is found again here and the adapter is bound to it after being set.
        mAdapter.bindToRecyclerView(this.view!!.findViewById<RecyclerView>(R.id.recyclerView))
        // The grid starts with the empty layout until setData supplies results.
        resultEmpty()
        // Called after mAdapter exists, since the bus handler calls notifyItemChanged on it.
        initRxBus()
    }
    /**
     * Clears the list and shows empty_view. It is used both at start-up and for an empty search
     * result.
     */
    private fun resultEmpty() {
        mAdapter.setNewData(emptyList())
        mAdapter.setEmptyView(R.layout.empty_view)
    }
    /**
     * Returning false means this fragment handles no messages itself.
     */
    override fun handleMessage(msg: Message): Boolean = false

    /**
     * Replaces the whole list on each call, with no appending. An empty list shows the empty
     * layout instead of a blank grid.
     */
    fun setData(data: ArrayList<SocialChildItem>) {
        if (data.isEmpty()) {
            resultEmpty()
        } else {
            mAdapter.setNewData(data)
        }
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        // The subscription result is handed to subscription from SkinBaseFragment, and it listens
        // only for DynamicPraiseBean events.
        subscription(RxBus.getDefault().toObservable(DynamicPraiseBean::class.java)
            .subscribe(
                object : Consumer<DynamicPraiseBean> {
                    @Throws(Exception::class)
                    override fun accept(commentBean: DynamicPraiseBean) {
                        // Only isPar is read by the partial bind. positionItem must be a position
                        // in this adapter, so an event with positionItem 4 and isPar true
                        // refreshes card 4 as praised.
                        isPar = commentBean.isPar
                        comments = commentBean.comments
                        comment = commentBean.isComment
                        // The payload 0 serves only to make the payload list non-empty, which
                        // selects the partial branch and keeps images from reloading.
                        mAdapter.notifyItemChanged(commentBean.positionItem, 0)
                    }
                })
        )

    }
}
