/*
 * Builds the user's own profile screen and wires each row or icon to the screen it opens. It also
 * fetches the current user's details through the view model and fills the header views when a
 * response arrives. initView sets the click listeners first, then registers the LiveData observer,
 * issues the first request and subscribes to the event bus. A later profile event repeats the same
 * request. The cached user entity from SharedInfo supplies the id for both the request and the
 * click extras, and it is read lazily on first use and kept for the fragment's lifetime.
 */
package co.alvinor.www.moudle.fragment

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.running.activity.MyLineListActivity
import co.alvinor.www.moudle.running.activity.SelectLineListActivity
import co.alvinor.www.moudle.social.activity.MyTopicActivity
import co.alvinor.www.moudle.social.activity.SocialFocusActivity
import co.alvinor.www.moudle.social.activity.SocialMessageActivity
import co.alvinor.www.moudle.social.activity.SocialTAFansActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.activity.ArticleDraftActivity
import co.alvinor.www.moudle.user.activity.MyDynamicActivity
import co.alvinor.www.moudle.user.activity.MyProfileActivity
import co.alvinor.www.moudle.user.activity.MyWalletActivity
import co.alvinor.www.moudle.user.activity.SettingActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.ui.activity.WebViewActivity

import com.bumptech.glide.Glide
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.FastClickUtils
import com.syvara.core.utils.StringFormat

import kotlinx.android.synthetic.main.me_fragment.*

import org.jetbrains.anko.support.v4.startActivity

class MeFragment : SkinBaseFragment() {
    companion object {
        /**
         * Each read of this getter constructs a new MeFragment, so callers never share one object.
         */
        val instance: MeFragment get() = MeFragment()
    }

    /**
     * Scoped to this fragment through the factory and created on first access, which is the first
     * initData call.
     */
    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
    }
    private val userCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }
    /**
     * Owned by the fragment: postUserDetail delivers responses into it and the observer in
     * initViewModel turns them into view updates.
     */
    private val postUserDetailResult = MutableLiveData<BaseResponse<UserCacheInfo>>()

    override fun getLayoutId(): Int = R.layout.me_fragment
    override fun handleMessage(msg: Message): Boolean = false
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        ll_set.setOnClickListener { startActivity<SettingActivity>() }
        img_chat.setOnClickListener { startActivity<SocialMessageActivity>() }
        img_edit.setOnClickListener { startActivity<MyProfileActivity>() }
        ll_sport_List.setOnClickListener { startActivity<SelectLineListActivity>("from" to "me") }
        ll_draft.setOnClickListener {
            startActivity<ArticleDraftActivity>()
        }
        // The userId extra comes from the cached entity, not from the freshly fetched detail, and
        // the same holds for the follow and fans rows.
        img_head.setOnClickListener { startActivity<UserDetailsActivity>("userId" to userCacheInfo.id) }
        //我的任务列表
        ll_line.setOnClickListener { startActivity<MyLineListActivity>() }
        //我的话题
        ll_topic.setOnClickListener {
            startActivity<MyTopicActivity>()
        }
        //关注的人
        ll_thank_num.setOnClickListener { startActivity<SocialFocusActivity>("userId" to userCacheInfo.id) }
        //粉丝
        ll_fans.setOnClickListener { startActivity<SocialTAFansActivity>("userId" to userCacheInfo.id) }
        //动态列表
        ll_mileage_num.setOnClickListener { startActivity<MyDynamicActivity>() }
        //我的钱包
        ll_wallet.setOnClickListener {
            startActivity<MyWalletActivity>()
        }
        //我的活动
        ll_activity.setOnClickListener {
            // Only this row is guarded against rapid repeated taps, so a double tap opens one web
            // page instead of two.
            if (!FastClickUtils.isFastClick()) {
                startActivity<WebViewActivity>("url" to "https://sport.app.example/#/activity/my/my-public?active=1")
            }
        }
        // The observer exists before the first request is sent, and the bus subscription comes
        // last so refresh events reuse the same LiveData and observer.
        initViewModel()
        initData()
        initRxBus()
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        subscription(
            RxBus.getDefault().toObservable(Event::class.java)
                .subscribe {
                    // Both checks must match: an event named profile with any code other than 9 is
                    // ignored, as is any other name.
                    if ("profile" == it.name && 9 == it.code) {
                        initData()
                    }
                }
        )
    }

    private fun initData() {
        userViewModel.postUserDetail(userCacheInfo.id, postUserDetailResult)
    }

    private fun initViewModel() {
        postUserDetailResult.observe(this,
            Observer {
                // A null response or a response with null data leaves every view as it was.
                if (it?.data != null) {
                    val resultData = it.data
                    Glide.with(mActivity).load(resultData.portraitUri).into(img_head)

                    tv_username.text = resultData.name
                    tv_wake_up_num.text = StringFormat.intFormat(resultData.life)
                    tv_mileage.text = resultData.dynamicNum.toString()
                    tv_thank.text = resultData.followAll.toString()
                    tv_fans_num.text = resultData.fansNumber
                    // Only values 3 and 4 show the badge, so for example 2 hides it. INVISIBLE
                    // keeps the badge's layout space, so the header does not shift.
                    if (resultData.isAngel == 3 || resultData.isAngel == 4) {
                        img_head_fly.visibility = View.VISIBLE
                    } else {
                        img_head_fly.visibility = View.INVISIBLE
                    }
                    //1:男 2:女
                    when (resultData.gender) {
                        "1" -> {
                            img_sex.visibility = View.VISIBLE
                            img_sex.setImageResource(R.drawable.ic_boy)
                        }
                        "2" -> {
                            img_sex.visibility = View.VISIBLE
                            img_sex.setImageResource(R.drawable.ic_girl)
                        }
                        else -> {
                            // Any other gender value, including null, hides the icon but keeps its
                            // space.
                            img_sex.visibility = View.INVISIBLE
                        }
                    }
                    // The service row gets its listener only after the first response with data,
                    // so taps before then do nothing. Each later update replaces the listener with
                    // an identical one.
                    ll_service.setOnClickListener {
                        DialogUtil.showGeneral(mActivity, "是否拨打电话：010-12345678", object : ConfirmCallBackInterface {
                            override fun confirm() {
                                // Dialing happens only when the user confirms in the dialog.
                                callPhone("010-12345678")
                            }
                        })
                    }
                }
            })
    }


    fun callPhone(phoneNum: String) {
        // ACTION_DIAL opens the dialer with the number filled in and the user still places the
        // call, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No dialer is installed; nothing is opened.
        }
    }

}
