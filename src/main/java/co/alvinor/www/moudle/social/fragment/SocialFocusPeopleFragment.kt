/*
 * Shows the users that a given user follows, or the users who follow them, and lets the viewer
 * follow or unfollow each one from its row. initView reads the "userId" and "from" arguments and
 * sets up the refresh layout and the RecyclerView adapter. It then observes the view model's
 * friends result before requesting it. Each row's button text decides whether a tap calls
 * addFriend or deleteFriend. The reply comes back through a per-tap LiveData whose observer
 * updates the item's userFriendStatus and the button, then posts a "profile" event on RxBus. When
 * the list is not empty, its size is passed to an optional TotalNumberCallback.
 */
package co.alvinor.www.moudle.social.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.extension.observeOnce
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.user.date.MyFriendVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.textColor

class SocialFocusPeopleFragment : SkinBaseFragment() {
    /**
     * Scoped to this fragment and built on first access, which happens in initViewModel or
     * getFriends.
     */
    private val userViewModel by lazy {
        ViewModelProvider(this,
            UserViewModelFactory()
        ).get(
            UserViewModel::class.java
        )
    }
    /**
     * Read from SharedInfo once, on first use. Its id is the second argument to deleteFriend when
     * unfollowing.
     */
    private val userCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(
            UserCacheInfo::class.java
        )
    }

    private var mPage = 1
    /**
     * Set from the "userId" argument and sent with the list request. It becomes an empty string
     * when the key is absent.
     */
    private lateinit var userId: String
    /**
     * "fans" selects the follower list and the fans button rules. Any other value, including an
     * empty one, is handled as the following list.
     */
    private lateinit var from: String

    private lateinit var mAdapter: BaseQuickAdapter<MyFriendVO, BaseViewHolder>

    private var mTaskTotal = 0


    companion object {
        /**
         * Returns a fragment with no Bundle. The caller must attach arguments holding "userId" and
         * "from" before initView runs, or the arguments!! calls there throw.
         */
        fun getInstance(): SocialFocusPeopleFragment {
            return SocialFocusPeopleFragment()
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        userId = arguments!!.getString("userId", "")
        from = arguments!!.getString("from", "")

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setPrimaryColorsId(
            android.R.color.white,
            R.color.skinColorAccentText
        )
        // Pulling to refresh only stops the spinner after a delay. It does not request the list
        // again.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            finishRefreshLoadMore()
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(mContext)
        // The adapter starts with an empty list. Rows arrive later through the getFriendsResult
        // observer in initViewModel.
        mAdapter = object : BaseQuickAdapter<MyFriendVO, BaseViewHolder>(R.layout.item_social_focus_people, listOf()) {
            override fun convert(helper: BaseViewHolder?, item: MyFriendVO?) {
                helper!!.itemView.let {
                    Glide.with(mContext).load(item!!.portrait).into(it.findViewById<RoundedImageView>(R.id.img_user_head))
                    it.findViewById<TextView>(R.id.tv_username).text = item.nickname

                    // In the fans list, status "3" shows mutual follow and every other status
                    // offers "关注". In the following list, "1" shows already followed, "3" shows
                    // mutual, and anything else offers "关注".
                    if (from == "fans") {
                        //我的粉丝列表
                        when (item.userFriendStatus) {
                            "3" -> {
                                it.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                it.findViewById<TextView>(R.id.tv_guanzhu).textColor = ContextCompat.getColor(it.context, R.color.skinColorAccent)
                                it.findViewById<TextView>(R.id.tv_guanzhu).text = "互相关注"
                            }
                            else -> {
                                it.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_guanzhu_theme)
                                it.findViewById<TextView>(R.id.tv_guanzhu).textColor = ContextCompat.getColor(it.context, R.color.white)
                                it.findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                            }
                        }

                    } else {
                        when (item.userFriendStatus) {
                            "1" -> {
                                it.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                it.findViewById<TextView>(R.id.tv_guanzhu).textColor = ContextCompat.getColor(it.context, R.color.skinColorAccent)
                                it.findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
                            }
                            "3" -> {
                                it.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                it.findViewById<TextView>(R.id.tv_guanzhu).textColor = ContextCompat.getColor(it.context, R.color.skinColorAccent)
                                it.findViewById<TextView>(R.id.tv_guanzhu).text = "互相关注"
                            }
                            else -> {
                                it.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_guanzhu_theme)
                                it.findViewById<TextView>(R.id.tv_guanzhu).textColor = ContextCompat.getColor(it.context, R.color.white)
                                it.findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                            }
                        }

                    }

                    // Built on every bind, so it captures this row's item and view. On code 200 in
                    // the fans list, the status becomes "3". In the following list, a status of
                    // "3" stays mutual and any other status becomes "1". Any other code only hides
                    // the loading dialog and leaves the button as it was.
                    val addFriendObserver = Observer<BaseResponse<Any>> { response ->
                        hideLoading()
                        if (response == null) return@Observer
                        if (response.code == 200) {
                            if (from == "fans") {
                                item.userFriendStatus = "3"
                                it.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                it.findViewById<TextView>(R.id.tv_guanzhu).textColor = ContextCompat.getColor(it.context, R.color.skinColorAccent)
                                it.findViewById<TextView>(R.id.tv_guanzhu).text = "互相关注"
                            } else {
                                if (item.userFriendStatus == "3") {
                                    it.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                    it.findViewById<TextView>(R.id.tv_guanzhu).textColor = ContextCompat.getColor(it.context, R.color.skinColorAccent)
                                    it.findViewById<TextView>(R.id.tv_guanzhu).text = "互相关注"
                                } else {
                                    item.userFriendStatus = "1"
                                    it.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                    it.findViewById<TextView>(R.id.tv_guanzhu).textColor = ContextCompat.getColor(it.context, R.color.skinColorAccent)
                                    it.findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
                                }

                            }
                            // Sent after each successful follow, and again after each unfollow
                            // below, for whatever listens on the bus for "profile" events.
                            RxBus.getDefault().post(Event("profile", 9))
                        }
                    }

                    val delFriendObserver = Observer<BaseResponse<Any>> { response ->
                        hideLoading()
                        if (response == null) return@Observer
                        if (response.code == 200) {
                            // Clearing the status makes a later rebind of this row fall into the
                            // else branch, which shows "关注".
                            item.userFriendStatus = ""
                            it.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_guanzhu_theme)
                            it.findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                            it.findViewById<TextView>(R.id.tv_guanzhu).textColor = ContextCompat.getColor(it.context, R.color.white)
                            RxBus.getDefault().post(Event("profile", 9))
                        }
                    }

                    // Inside this lambda, it is the button itself. The findViewById call on the
                    // next lines searches from the button, so it depends on the button resolving
                    // its own id.
                    it.findViewById<TextView>(R.id.tv_guanzhu).setOnClickListener {
                        showLoading("请稍等...")
                        // The choice rests on the trimmed button text, not on userFriendStatus.
                        // Only exactly "关注" follows, and "已关注" or "互相关注" unfollows. For example, a
                        // fans row with status "3" shows "互相关注", so a tap calls deleteFriend.
                        if (it.findViewById<TextView>(R.id.tv_guanzhu).textTrim() == "关注") {
                            val addFriend = MutableLiveData<BaseResponse<Any>>()
                            // Each tap gets its own new LiveData, so the reply to one tap is
                            // delivered only to the observer registered for that tap.
                            addFriend.observeOnce(this@SocialFocusPeopleFragment, addFriendObserver)
                            // The item's userId is forced non-null here, so a row without one
                            // throws when tapped.
                            userViewModel.addFriend(item.userId!!, "", addFriend)
                        } else {
                            val delFriend = MutableLiveData<BaseResponse<Any>>()
                            delFriend.observeOnce(this@SocialFocusPeopleFragment, delFriendObserver)
                            userViewModel.deleteFriend(item.userId!!, userCacheInfo.id, delFriend)
                        }
                    }

                    it.setOnClickListener {
                        // A tap on the row outside the button opens the user's detail screen,
                        // passing this row's userId under the key "userId".
                        startActivity<UserDetailsActivity>("userId" to item.userId)
                    }
                }

            }

        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler_view))

        // The observer is registered before getFriends issues the request, so the result handler
        // is in place when the response is posted.
        initViewModel()
        getFriends()
    }

    private fun initViewModel() {
        userViewModel.getFriendsResult.observe(this, Observer {
            hideLoading()
            when {
                // A null response or null data clears the list and shows error_view. An empty list
                // clears it and shows empty_view. In both cases focusNum is not called, so any
                // earlier count stays as it was.
                it == null || it.data == null -> {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.error_view)
                }

                it.data.isEmpty() -> {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.empty_view)
                }

                else -> {
                    // The count is the number of rows returned. For example, 12 entries gives
                    // focusNum(12). Nothing is reported when callback is null.
                    callback?.focusNum(it.data.size)
                    mAdapter.setNewData(it.data)
                }
            }
        })
    }

    /**
     * Left null unless setCallback is called, in which case count updates are skipped.
     */
    private var callback: TotalNumberCallback? = null

    interface TotalNumberCallback {
        fun focusNum(total: Int)
    }

    fun setCallback(callback: TotalNumberCallback) {
        this.callback = callback
    }


    /**
     * 获取关注或粉丝列表
     */
    private fun getFriends() {
        showLoading("请稍等...")
        // "fans" requests the "FOLLOWER" list. Every other value of from requests "FOLLOWING" for
        // the same userId.
        if (from=="fans") { //获取粉丝
            userViewModel.getFriends("FOLLOWER", userId)
        } else {
            userViewModel.getFriends("FOLLOWING", userId)
        }
    }

    private fun finishRefreshLoadMore() {
        // The argument of 1000 delays the end of the refresh animation. No data is reloaded.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(1000)
    }

    override fun getLayoutId(): Int {
        return R.layout.social_focus_fragment
    }

    /**
     * Returning false leaves every message unhandled by this fragment.
     */
    override fun handleMessage(msg: Message): Boolean {
        return false
    }


}
