/*
 * Shows the accounts that the user named by the "userId" intent extra follows, in a RecyclerView
 * where each row has its own follow or unfollow button. initView sets up the title and adapter,
 * then registers the getFriendsResult observer in initViewModel, and only then calls getFriends,
 * so a result always finds the adapter ready. Each button click sends an add or delete request
 * through UserViewModel and waits on its own one-shot LiveData. Only a successful response
 * restyles that row and posts an RxBus event. onResume requests the list again, and the observer
 * then replaces all rows with the server data.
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
import com.makeramen.roundedimageview.RoundedImageView

import kotlinx.android.synthetic.main.activity_social_focus.*
import kotlinx.android.synthetic.main.item_social_focus_people.view.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class SocialFocusActivity : SkinBaseActivity() {

    /**
     * Created lazily on first use and scoped to this activity by ViewModelProvider, so the row
     * click handlers and getFriends share one instance.
     */
    val userViewModel: UserViewModel by lazy { ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java) }

    /**
     * 本地用户缓存信息(实体类)
     */
    val userCacheInfo: UserCacheInfo by lazy { SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) }
    /**
     * Set at the start of initView; getFriends and both title checks read it, so none of them may
     * run before initView.
     */
    private lateinit var userId: String
    /**
     * Assigned in initView before initViewModel is called, because the getFriendsResult observer
     * calls setNewData and setEmptyView on it.
     */
    private lateinit var mAdapter: BaseQuickAdapter<MyFriendVO, BaseViewHolder>

    override fun getLayoutId(): Int {
        return R.layout.activity_social_focus
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The extra must be present: a null from getStringExtra fails when it is assigned to this
        // non-null String.
        userId = intent.getStringExtra("userId")

        // Compares the cached own id with the requested id to pick the title wording. The observer
        // at 165 repeats this check and adds the row count.
        if (userCacheInfo.id == userId) {
            tv_title.text = "我的关注"
        } else {
            tv_title.text = "TA的关注"
        }
        img_back.setOnClickListener { this@SocialFocusActivity.finish() }

        recycler_view.layoutManager = LinearLayoutManager(mContext)
        // Starts with an empty list; rows arrive only through setNewData in the getFriendsResult
        // observer.
        mAdapter = object : BaseQuickAdapter<MyFriendVO, BaseViewHolder>(R.layout.item_social_focus_people, emptyList()) {
            override fun convert(helper: BaseViewHolder?, item: MyFriendVO?) {
                // run on itemView makes the synthetic view references such as tv_username and
                // tv_guanzhu resolve inside this row's view.
                helper!!.itemView.run {
                    Glide.with(mContext).load(item!!.portrait).into(findViewById<RoundedImageView>(R.id.img_user_head))
                    tv_username.text = item.nickname
                    // Sets the button's starting look from the loaded item: "1" shows followed,
                    // "3" shows mutual, and any other value, including null, shows the plain
                    // follow style.
                    when (item.isMyFriend) {
                        "1" -> {
                            tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                            tv_guanzhu.textColor = resources.getColor(R.color.skinColorAccent)
                            tv_guanzhu.text = "已关注"
                        }
                        "3" -> {
                            tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                            tv_guanzhu.textColor = resources.getColor(R.color.skinColorAccent)
                            tv_guanzhu.text = "互相关注"
                        }
                        else -> {
                            tv_guanzhu.setBackgroundResource(R.drawable.round_guanzhu_theme)
                            tv_guanzhu.textColor = resources.getColor(R.color.white)
                            tv_guanzhu.text = "关注"
                        }
                    }

                    // Each click makes its own LiveData and a one-shot observer, so a response updates
                    // the tv_guanzhu of the row that sent the request.
                    val onAddFriend = Observer<BaseResponse<Any>> {
                        // Runs for every response, so the spinner from 126 is cleared even when
                        // the code is not 200 or the response is null.
                        hideLoading()
                        if (it?.code == 200) {
                            when {
                                // After a successful add, "3" in the loaded item.userFriendStatus
                                // shows mutual; any other value shows followed.
                                item.userFriendStatus == "3" -> {
                                    tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                    tv_guanzhu.text = "互相关注"
                                    tv_guanzhu.textColor = resources.getColor(R.color.skinColorAccent)
                                }
                                item.userFriendStatus == "1" -> {
                                    tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                    tv_guanzhu.text = "已关注"
                                    tv_guanzhu.textColor = resources.getColor(R.color.skinColorAccent)
                                }
                                else -> {
                                    tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                    tv_guanzhu.text = "已关注"
                                    tv_guanzhu.textColor = resources.getColor(R.color.skinColorAccent)
                                }
                            }
                            // Posted only on success. The unfollow path posts the same event, and
                            // a failed request posts nothing.
                            RxBus.getDefault().post(Event("profile", 9))
                        }
                    }
                    // On success the row goes back to the follow style. item.isMyFriend is not
                    // changed, so a rebind restores the loaded state.
                    val onDeleteFriend = Observer<BaseResponse<Any>> {
                        hideLoading()
                        if (it?.code == 200) {
                            tv_guanzhu.setBackgroundResource(R.drawable.round_guanzhu_theme)
                            tv_guanzhu.text = "关注"
                            tv_guanzhu.textColor = resources.getColor(R.color.white)
                            RxBus.getDefault().post(Event("profile", 9))
                        }
                    }
                    /**
                     * 关注
                     * */
                    findViewById<TextView>(R.id.tv_guanzhu).setOnClickListener {
                        showLoading("请稍等...")
                        // Chooses the action from the button's current text, not from
                        // item.isMyFriend. For example, a row loaded as "1" shows 已关注, so a click
                        // sends deleteFriend; after success the text reads 关注, so the next click
                        // sends addFriend.
                        if (tv_guanzhu.textTrim() == "关注") {
                            val addFriend: MutableLiveData<BaseResponse<Any>> = MutableLiveData()
                            addFriend.observeOnce(this@SocialFocusActivity, onAddFriend)
                            // Throws if the item's userId is null. The result reaches onAddFriend
                            // through the new LiveData.
                            userViewModel.addFriend(item.userId!!, "", addFriend)
                        } else {
                            val deleteFriend: MutableLiveData<BaseResponse<Any>> = MutableLiveData()
                            deleteFriend.observeOnce(this@SocialFocusActivity, onDeleteFriend)
                            // Passes the row's userId and the cached own id as the two ids.
                            userViewModel.deleteFriend(item.userId!!, userCacheInfo.id, deleteFriend)
                        }
                    }

                    // A click on the row outside the button opens UserDetailsActivity for this
                    // row's user.
                    setOnClickListener { startActivity<UserDetailsActivity>("userId" to item.userId) }
                }
            }
        }
        recycler_view.adapter = mAdapter
        mAdapter.bindToRecyclerView(recycler_view)

        // The observer must be registered before getFriends, so the first result is delivered.
        initViewModel()
        getFriends()
    }

    private fun initViewModel() {
        userViewModel.run {
            getFriendsResult.observe(this@SocialFocusActivity, Observer {
                hideLoading()
                // A null data and an empty list both show the grey empty view with its text. Only
                // the non-null branch updates the title, so on a null result the title keeps its
                // previous text.
                if (it?.data == null) {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.empty_view_grey)
                    mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无关注~"
                } else {
                    if (it?.data!!.isEmpty()) {
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.empty_view_grey)
                        mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无关注~"
                    } else {
                        mAdapter.setNewData(it?.data)
                    }
                    // The count comes from the adapter after setNewData. An empty list gives, for
                    // example, "我的关注(0)".
                    if (userCacheInfo.id == userId) {
                        tv_title.text = "我的关注(${mAdapter.data.size})"
                    } else {
                        tv_title.text = "TA的关注(${mAdapter.data.size})"
                    }
                }
            })

        }
    }

    /**
     * 加载 userId 的关注列表
     * */
    private fun getFriends() {
        showLoading("请稍等...")
        // The result comes back asynchronously through getFriendsResult, and the observer set up
        // in initViewModel handles it.
        userViewModel.getFriends("FOLLOWING", userId)
    }

    override fun onResume() {
        super.onResume()
        // Also runs on the first resume right after initView, and again whenever the activity
        // returns to the foreground. The new result replaces the rows, so button states changed
        // locally are reset from the server data.
        getFriends()
    }


}
