/*
 * Shows a topic's contributor ranking: the topic id from the launching intent is sent through
 * SocialViewModel, and the list comes back through a LiveData observed here and is bound into a
 * RecyclerView. Each row has a follow button that calls UserViewModel to add or remove the friend
 * and restyles itself when the server returns code 200. Labels set after a successful toggle are
 * kept in followLabels so that a rebound row shows them instead of its older server status. One
 * loading flag, shared by every row, allows only one follow request at a time.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.TopicHostRankingVO
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse

import kotlinx.android.synthetic.main.activity_topic_host_ranking.*
import kotlinx.android.synthetic.main.item_user_focus.view.*

import org.jetbrains.anko.startActivity

class TopicHostRankingActivity : SkinBaseActivity() {

    /**
     * Read from the "id" extra in initView. It must be set before topicHostRankingList runs,
     * because that method asserts it is non-null.
     */
    private var topicId : String? = null

    override fun getLayoutId(): Int = R.layout.activity_topic_host_ranking

    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(
            this@TopicHostRankingActivity, SocialViewModelFactory()
        ).get(SocialViewModel::class.java)
    }

    internal val userViewModel: UserViewModel by lazy {
        ViewModelProvider(
            this@TopicHostRankingActivity, UserViewModelFactory()
        ).get(UserViewModel::class.java)
    }

    /**
     * Read lazily from shared storage. Its id hides the button on the viewer's own row and is
     * passed to deleteFriend.
     */
    internal val userCacheInfo: UserCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    /**
     * Shows the default head icon when a portrait fails to load.
     */
    var options: RequestOptions = RequestOptions().error(R.drawable.icon_img_head)

    override fun initView(savedInstanceState: Bundle?) {

        topicId = intent.getStringExtra("id")

        refreshLayout.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)

        // Pull-to-refresh reloads the whole list from the server.
        refreshLayout.setOnRefreshListener {
            topicHostRankingList()

            // Ends the refresh indicator after a fixed 1000 ms delay, whether or not the list
            // response has arrived.
            finishRefreshLoadMore()
        }

        recyclerView.layoutManager = LinearLayoutManager(mContext)

        // Starts with no rows; topicHostRankingList fills it through setNewData.
        mAdapter = object : BaseQuickAdapter<TopicHostRankingVO, BaseViewHolder>(
            R.layout.item_user_focus, emptyList()
        ) {
            override fun convert(helper: BaseViewHolder?, item: TopicHostRankingVO?) {
                val itemView: View = helper!!.itemView

                Glide.with(mContext).load(item!!.uPortrait).centerCrop().apply(options)
                    .into(itemView.img_head)

                itemView.img_head.setOnClickListener {
                    startActivity<UserDetailsActivity>("userId" to item.conUserId)
                }

                itemView.tv_user_name.text = item.uNickname

                // Both branches set visibility because row views are recycled; a row hidden for
                // the viewer would otherwise stay hidden when reused for another user.
                if (item.conUserId == userCacheInfo.id){
                    itemView.tv_guanzhu.visibility = View.GONE
                }else{
                    itemView.tv_guanzhu.visibility = View.VISIBLE
                }

                itemView.tv_ranking.text = "贡献度：" + item.conTotalNum
                Log.e("ufStatus",item.uNickname+"/"+item.ufStatus)
                // Status "1" or "3" counts as followed and "3" also means mutual. Null and every
                // other value fall to the plain follow style.
                // A label saved after a follow or unfollow in this screen takes precedence.
                val savedLabel = followLabels[item.conUserId]
                if (savedLabel != null){
                    // A saved "关注" gets the light style and any other saved label gets the dark
                    // one, matching the styles used in the branches below.
                    itemView.tv_guanzhu.setBackgroundResource(if (savedLabel == "关注") R.drawable.round_button_light_theme_d10 else R.drawable.round_button_theme_dark_d10)
                    itemView.tv_guanzhu.text = savedLabel
                }else if (item.ufStatus != null && (item.ufStatus == "1" || item.ufStatus == "3")){
                    itemView.tv_guanzhu.setBackgroundResource(R.drawable.round_button_theme_dark_d10)
                    if (item.ufStatus == "3"){
                        itemView.tv_guanzhu.text = "相互关注"
                    }else{
                        itemView.tv_guanzhu.text = "已关注"
                    }
                }else{
                    itemView.tv_guanzhu.setBackgroundResource(R.drawable.round_button_light_theme_d10)
                    itemView.tv_guanzhu.text = "关注"
                }

                //关注
                itemView.tv_guanzhu.setOnClickListener {
                    // One flag serves all rows, so a tap on any row is ignored while another
                    // follow or unfollow request is pending.
                    if (!loading){
                        loading = true

                        // The button's current text decides the call, so the label strings here
                        // must match those set in convert exactly.
                        if (itemView.tv_guanzhu.text == "关注"){
                            // 添加关注
                            val data = MutableLiveData<BaseResponse<Any>>()
                            data.observe(this@TopicHostRankingActivity, Observer {
                                loading = false

                                // A null response frees the flag but leaves the button unchanged;
                                // a code other than 200 does the same.
                                if (it == null) return@Observer

                                if (it.code == 200) {
                                    itemView.tv_guanzhu.setBackgroundResource(R.drawable.round_button_theme_dark_d10)
                                    // The follow does not change the row's ufStatus, so a status
                                    // of "3" still produces the mutual label.
                                    if (item.ufStatus == "3"){
                                        itemView.tv_guanzhu.text = "相互关注"
                                    }else{
                                        itemView.tv_guanzhu.text = "已关注"
                                    }
                                    // Without this entry, scrolling the row away and back would
                                    // rebind it from the stale ufStatus.
                                    followLabels[item.conUserId] = if (item.ufStatus == "3") "相互关注" else "已关注"
                                }
                            })

                            // Asserts that conUserId is non-null, so a row without a user id
                            // throws when tapped.
                            userViewModel.addFriend(item.conUserId!!,"",data)
                        }else{
                            val data = MutableLiveData<BaseResponse<Any>>()
                            data.observe(this@TopicHostRankingActivity, Observer {
                                loading = false

                                if (it == null) return@Observer

                                if (it.code == 200) {
                                    itemView.tv_guanzhu.setBackgroundResource(R.drawable.round_button_light_theme_d10)
                                    itemView.tv_guanzhu.text = "关注"
                                    followLabels[item.conUserId] = "关注"
                                }
                            })

                            userViewModel.deleteFriend(item.conUserId!!,userCacheInfo.id,data)
                        }
                    }

                }
            }
        }

        recyclerView.adapter = mAdapter

        topicHostRankingList()
    }

    /**
     * Set only by the button listener and cleared by its response observers.
     */
    var loading: Boolean = false

    /**
     * Keyed by conUserId, which may be null. It is cleared only when a non-empty list loads; empty
     * or failed loads keep it, although they also remove every row.
     */
    private val followLabels = HashMap<Any?, String>()

    /**
     * Assigned in initView before the first load, because the list observer uses it.
     */
    private lateinit var mAdapter: BaseQuickAdapter<TopicHostRankingVO, BaseViewHolder>

    private fun topicHostRankingList(){
        // A new LiveData per request, observed against this activity's lifecycle, so each refresh
        // gets its own single-use observer.
        val data = MutableLiveData<BaseResponse<List<TopicHostRankingVO>>>()
        data.observe(this, Observer {
            // Pairs with showLoading below and runs on every outcome, including null.
            hideLoading()

            // A null response or null data shows the error view and an empty list shows the empty
            // view; both clear the rows first.
            if (it == null || it.data == null) {
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.error_view)
            } else {
                if (it.data!!.isEmpty()){
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.empty_view)
                }else {
                    followLabels.clear()
                    mAdapter.setNewData(it.data)
                }
            }
        })

        showLoading("请稍等...")

        // Throws if the activity was started without an "id" extra.
        socialViewModel.hostRankingList(topicId!!, data)
    }
    private fun finishRefreshLoadMore(){
        refreshLayout.finishRefresh(1000)
    }
}
