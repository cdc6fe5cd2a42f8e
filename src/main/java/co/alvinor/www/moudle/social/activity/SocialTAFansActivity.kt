/*
 * Shows the followers of the user whose id arrives in the intent, each row with a follow button.
 * initView builds an adapter that binds each MyFriendVO, then registers the list observer and
 * requests the list. onResume requests the list again, so it is refreshed whenever the activity
 * resumes. Button taps send add or delete requests through the same UserViewModel. On success they
 * update the row's isMyFriend, restyle its button and post a "profile" event on RxBus. The title
 * uses "my" or "TA" wording by comparing the cached user's id with the intent id, and gains a
 * count once the list arrives.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.extension.observeOnce
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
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
import kotlinx.android.synthetic.main.activity_social_t_a_fans.*
import kotlinx.android.synthetic.main.item_social_focus_people.view.*
import org.jetbrains.anko.startActivity

class SocialTAFansActivity : SkinBaseActivity() {

    //adapter
    private lateinit var mAdapter: BaseQuickAdapter<MyFriendVO, BaseViewHolder>

    /**
     * Read from the "userId" intent extra; it stays null if the extra is absent and is used as is
     * for both the title check and the list request.
     */
    var userId: String? = null
    /**
     * The cached user's id decides the title wording and is also passed as the second id when
     * unfollowing.
     */
    private val userCacheInfo by lazy { SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) }
    /**
     * One lazily created view model serves both the list request and every row's follow and
     * unfollow calls.
     */
    private val userViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_social_t_a_fans
    }

    override fun initView(savedInstanceState: Bundle?) {
        userId = intent.getStringExtra("userId")
        // A null userId never equals a non-null cached id, so a missing extra shows the "TA"
        // title.
        if (userCacheInfo.id == userId) {
            tv_title.text = "我的粉丝"
        } else {
            tv_title.text = "TA的粉丝"
        }

        img_back.setOnClickListener {
            finish()
        }
        recycler_view.layoutManager = LinearLayoutManager(mContext)

        //适配器类
        mAdapter = object : BaseQuickAdapter<MyFriendVO, BaseViewHolder>(R.layout.item_social_focus_people, listOf()) {
            override fun convert(helper: BaseViewHolder?, item: MyFriendVO?) {

                helper!!.itemView.run {
                    Glide.with(mContext).load(item!!.portrait).into(img_user_head)
                    tv_username.text = item.nickname
                    // isMyFriend "1" draws the followed style, "3" the mutual style, and null or
                    // any other value the unfollowed style.
                    if (item.isMyFriend!=null){
                       when(item.isMyFriend){
                           "1"->{
                               //已关注
                               tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                               tv_guanzhu.setTextColor(resources.getColor(R.color.skinColorAccent))
                               tv_guanzhu.text = "已关注"
                           }
                           "3"->{
                               tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                               tv_guanzhu.setTextColor(resources.getColor(R.color.skinColorAccent))
                               tv_guanzhu.text = "互相关注"
                           }
                           else ->{
                               //未关注
                               tv_guanzhu.setBackgroundResource(R.drawable.round_guanzhu_theme)
                               tv_guanzhu.setTextColor(resources.getColor(R.color.white))
                               tv_guanzhu.text = "关注"
                           }
                       }
                    } else {
                        //未关注
                        tv_guanzhu.setBackgroundResource(R.drawable.round_guanzhu_theme)
                        tv_guanzhu.setTextColor(resources.getColor(R.color.white))
                        tv_guanzhu.text = "关注"
                    }

                    // Each tap gets its own result holder, observed only until its response, so a
                    // response restyles only the button of the row it was requested from and
                    // rebinding registers nothing.
                    val addFriendObserver = Observer<BaseResponse<Any>> {
                        hideLoading()
                        // The loading dialog is hidden before the null check, so it closes even
                        // when no usable response arrives; a non-200 code leaves the button as it
                        // was.
                        if (it == null) return@Observer
                        if (it?.code == 200) {
                            // The item is changed in place, so when this row is rebound while
                            // scrolling, the binding above redraws the same state the button shows
                            // now.
                            item.isMyFriend = if (item.userFriendStatus == "3") "3" else "1"
                            // After a successful follow, the button is drawn from the item's
                            // loaded userFriendStatus: "3" shows mutual, anything else followed.
                            if (item.userFriendStatus == "3") {
                                tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                tv_guanzhu.setTextColor(resources.getColor(R.color.skinColorAccent))
                                tv_guanzhu.text = "互相关注"

                            } else if (item.userFriendStatus == "1") {
                                tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                tv_guanzhu.setTextColor(resources.getColor(R.color.skinColorAccent))
                                tv_guanzhu.text = "已关注"
                            } else {
                                tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                tv_guanzhu.setTextColor(resources.getColor(R.color.skinColorAccent))
                                tv_guanzhu.text = "已关注"
                            }
                            // Each successful follow or unfollow posts the same "profile" event
                            // with value 9 on the default bus.
                            RxBus.getDefault().post(Event<Any>("profile", 9))
                        }
                    }

                    val deleteFriendObserver = Observer<BaseResponse<Any>> {
                        hideLoading()
                        if (it == null) return@Observer
                        if (it?.code == 200) {
                            // Setting an empty string sends a later rebind into the else branch,
                            // which draws the unfollowed style.
                            item.isMyFriend = ""
                            tv_guanzhu.setBackgroundResource(R.drawable.round_guanzhu_theme)
                            tv_guanzhu.text = "关注"
                            tv_guanzhu.setTextColor(resources.getColor(R.color.white))
                            RxBus.getDefault().post(Event<Any>("profile", 9))

                        }
                    }

                    tv_guanzhu.setOnClickListener {
                        this@SocialTAFansActivity.showLoading("请稍等...")

                        // The action is chosen from the button's current text, not from the item.
                        // Only the exact text "关注" triggers a follow, while "已关注" or "互相关注"
                        // triggers an unfollow. The binding and both observers must therefore keep
                        // the text in step with the item.
                        if (tv_guanzhu.textTrim() == "关注") {
                            val addFriendResult = MutableLiveData<BaseResponse<Any>>()
                            addFriendResult.observeOnce(this@SocialTAFansActivity, addFriendObserver)
                            // The observer is attached before the request starts, so the response
                            // set on this holder reaches it. item.userId!! throws if the row has
                            // no userId.
                            userViewModel.addFriend(item.userId!!, "", addFriendResult)
                        } else {
                            val deleteFriendResult = MutableLiveData<BaseResponse<Any>>()
                            deleteFriendResult.observeOnce(this@SocialTAFansActivity, deleteFriendObserver)
                            // Unfollowing sends the row's user id and the cached current user's
                            // id.
                            userViewModel.deleteFriend(item.userId!!, userCacheInfo.id, deleteFriendResult)

                        }
                    }

                    // A tap anywhere else on the row opens that user's details, passing the row's
                    // userId under the same "userId" key this activity reads.
                    setOnClickListener {
                        startActivity<UserDetailsActivity>("userId" to item.userId)
                    }
                }
            }

        }
        recycler_view.adapter = mAdapter
        mAdapter.bindToRecyclerView(recycler_view)
        initViewModel()
        getFriends()
    }

    private fun initViewModel() {
        // Every list response lands here and hides the loading dialog that getFriends showed.
        userViewModel.getFriendsResult.observe(this, Observer {
            hideLoading()
            if (it != null && it.data != null) {
                // An empty list clears the adapter and shows the grey empty view with its text
                // set. The title then shows a count of 0.
                if (it.data.isEmpty()) {
                    //设置空view
                    mAdapter.setNewData(listOf())
                    mAdapter.setEmptyView(R.layout.empty_view_grey)
                    val emptyView = mAdapter.emptyView
                    emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无粉丝~"
                } else {
                    mAdapter.setNewData(it.data)
                }
                // The count comes from the adapter's data after it is replaced. For example, 5
                // followers of the cached user give "我的粉丝(5)".
                if (userCacheInfo.id == userId) {
                    tv_title.text = "我的粉丝(${mAdapter.data.size})"
                } else {
                    tv_title.text = "TA的粉丝(${mAdapter.data.size})"
                }

                return@Observer
            }

            //设置空view
            mAdapter.setNewData(listOf())
            mAdapter.setEmptyView(R.layout.empty_view_grey)
            val emptyView = mAdapter.emptyView
            emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无粉丝~"

        })
    }

    private fun getFriends() {
        // The loading dialog stays up until the getFriendsResult observer runs.
        showLoading("请稍等...")
        // "FOLLOWER" selects the follower list for userId. The result comes back through
        // getFriendsResult rather than a return value.
        userViewModel.getFriends("FOLLOWER", userId)
    }

    override fun onResume() {
        // Reloading here replaces any row states set by taps with the list as returned by the
        // server.
        getFriends()
        super.onResume()
    }

}
