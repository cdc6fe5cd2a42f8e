/*
 * Shows the header of a user's detail page: avatar, blurred background, name, gender, run level,
 * sport figures, bio, follow, fan and like counts, and a follow button and message entry. bindData
 * creates a LiveData, observes it on the activity, then asks the activity-scoped UserViewModel to
 * fill it. When a reply arrives it fills the views and wires the message and follow handlers. The
 * follow handler uses the shared loading flag so only one follow or unfollow request runs at a
 * time. focusOn is called from outside to adjust the shown fan count after a follow change.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.share.data.UserPicturePathBean
import co.alvinor.www.moudle.social.activity.SocialFocusActivity
import co.alvinor.www.moudle.social.activity.SocialTAFansActivity
import co.alvinor.www.moudle.social.date.DynamicFocusBean
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.GlideBlurTransformation
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse

import de.hdodenhof.circleimageview.CircleImageView

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import org.jetbrains.anko.startActivity

/**
 * DES: 顶部用户信息
 */
class DetailHeadHolder(val from: String, val positionType: Int, val positionItem: Int, val activity: UserDetailsActivity, private val userId: String, itemView: View) : RecyclerView.ViewHolder(itemView) {
    // 关注/取消关注请求进行中
    private var loading = false
    /**
     * Created on first access and scoped to the activity, so the holder shares the activity's
     * existing UserViewModel instance.
     */
    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(activity, UserViewModelFactory()).get(
            UserViewModel::class.java)
    }
    /**
     * Read from SharedInfo once, on first access; later changes to the stored entity are not seen
     * by this holder.
     */
    private val userCacheInfo: UserCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    /**
     * Each call makes a new LiveData and observer tied to the activity's lifecycle, then starts
     * the detail request at the end of the block; the views stay unchanged until a non-null
     * response with data arrives.
     */
    fun bindData() {
        itemView.apply {
            val userDetailData = MutableLiveData<BaseResponse<UserCacheInfo>>()
            // Null responses and responses without data are ignored, so a failed load leaves the
            // header showing whatever the layout had.
            userDetailData.observe(activity, Observer {
                it?.let {
                    it.data?.let {
                        // The same portrait is loaded twice: unchanged into the round avatar, and
                        // blurred through GlideBlurTransformation as the header background.
                        Glide.with(context).load(it.portraitUri).into(findViewById<CircleImageView>(R.id.img_head))
                        Glide.with(context).load(it.portraitUri).apply(RequestOptions.bitmapTransform(GlideBlurTransformation(context))).into(findViewById<ImageView>(R.id.img_head_bg))
                        findViewById<TextView>(R.id.tv_username).text = it.name

                        // 初始化性别
                        if (it.gender.toInt() == 2) {
                            findViewById<ImageView>(R.id.img_sex).setImageResource(R.drawable.ic_girl)
                        } else if (it.gender.toInt() == 1) {
                            findViewById<ImageView>(R.id.img_sex).setImageResource(R.drawable.ic_boy)
                        } else {
                            findViewById<ImageView>(R.id.img_sex).visibility = View.INVISIBLE
                        }
                        // Only runLevel 1 to 4 set a label; any other value leaves the level text
                        // as it was.
                        when (it.runLevel) {
                            1 -> {
                                findViewById<TextView>(R.id.tv_userLeve).text = "初级跑者"
                            }
                            2 -> {
                                findViewById<TextView>(R.id.tv_userLeve).text = "中级跑者"
                            }
                            3 -> {
                                findViewById<TextView>(R.id.tv_userLeve).text = "高级跑者"
                            }
                            4 -> {
                                findViewById<TextView>(R.id.tv_userLeve).text = "专业跑者"
                            }
                        }
                        // The sport data block is made visible only here, once detail data has
                        // arrived.
                        findViewById<LinearLayout>(R.id.ll_sport_data).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_life_num).text = it.life.toString()
                        findViewById<TextView>(R.id.tv_heat_num).text = it.heat.toString()
                        findViewById<TextView>(R.id.tv_mileage).text = it.mileage.toString()
                        findViewById<TextView>(R.id.tv_duration).text = it.duration.toString()
                        findViewById<TextView>(R.id.tv_speed).text = it.averageVelocity
                        findViewById<TextView>(R.id.tv_run_num).text = it.runNum.toString()
                        // A null or empty introduction falls back to a fixed placeholder text.
                        if (it.introduction != null && it.introduction != "") {
                            findViewById<TextView>(R.id.tv_jianjie).text = it.introduction
                        } else {
                            findViewById<TextView>(R.id.tv_jianjie).text = "还没有简介哦~"
                        }
                        findViewById<TextView>(R.id.tv_guanzhu_num).text = it.followAll.toString()
                        // The fan count is shown as received; focusOn later parses this same text
                        // as an integer.
                        findViewById<TextView>(R.id.tv_fans_num).text = it.fansNumber
                        findViewById<TextView>(R.id.tv_zan_num).text = it.praiseNumber
                        // The address is written only when a province name exists; otherwise the
                        // view keeps its current text.
                        if (it.provinceName.isNotEmpty()) {
                            findViewById<TextView>(R.id.tv_address).text = it.provinceName + "-" + it.cityName + "-" + it.areaName
                        }
                        //自己页无关注
                        if (userId==userCacheInfo.id){
                            findViewById<TextView>(R.id.tv_guanzhu).visibility= View.GONE
                            findViewById<RelativeLayout>(R.id.msgLayout).visibility=View.GONE
                        }else{
                            findViewById<TextView>(R.id.tv_guanzhu).visibility= View.VISIBLE
                            findViewById<RelativeLayout>(R.id.msgLayout).visibility=View.VISIBLE
                        }
                        //发消息
                        findViewById<RelativeLayout>(R.id.msgLayout).setOnClickListener { _ ->
                            RongIM.getInstance().startConversation(
                                activity,
                                Conversation.ConversationType.PRIVATE,
                                userId,
                                it.name,
                                null
                            )
                        }
                        //(1)已关注 (3)相互关注
                        if (it.friendStatue!=null&&(it.friendStatue=="1"||it.friendStatue=="3")) {
                            // Status 3 gets the mutual-follow label and 1 the followed label, both
                            // in the dark style; any other status gets the plain follow label in
                            // the light style.
                            if (it.friendStatue=="3"){
                                findViewById<TextView>(R.id.tv_guanzhu).text="相互关注"
                                findViewById<TextView>(R.id.tv_guanzhu).setTextColor(resources.getColor(R.color.skinColorAccent))
                                findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_light_button_theme_dark)
                            }else if (it.friendStatue=="1"){
                                findViewById<TextView>(R.id.tv_guanzhu).text="已关注"
                                findViewById<TextView>(R.id.tv_guanzhu).setTextColor(resources.getColor(R.color.skinColorAccent))
                                findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_light_button_theme_dark)
                            }else{
                                findViewById<TextView>(R.id.tv_guanzhu).text="关注"
                                findViewById<TextView>(R.id.tv_guanzhu).setTextColor(resources.getColor(R.color.white))
                                findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_light_button_theme)
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_light_button_theme)
                            findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                            findViewById<TextView>(R.id.tv_guanzhu).setTextColor(resources.getColor(R.color.white))
                        }
                        //关注
                        findViewById<TextView>(R.id.tv_guanzhu).setOnClickListener { _ ->
                            if (!loading) {
                                loading = true
                                // The current button text decides the action: the plain follow
                                // label sends addFriend, any other label sends deleteFriend, so
                                // the label doubles as the follow state.
                                if (findViewById<TextView>(R.id.tv_guanzhu).text == "关注") {
                                    // A fresh LiveData per tap; its observer removes itself on
                                    // the first reply, so no observers pile up on the activity.
                                    val focusData = MutableLiveData<BaseResponse<Any>>()
                                    // The observer is registered before addFriend is called, and
                                    // loading is cleared before the null check, so a null reply
                                    // still frees the button.
                                    focusData.observe(activity, Observer { response ->
                                        focusData.removeObservers(activity)
                                        loading=false
                                        if (response==null) {

                                            return@Observer
                                        }
                                        // Only code 200 changes the button; any other code clears
                                        // loading and leaves the label as it was, so the user can
                                        // tap again.
                                        if (response.code == 200) {
                                            findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_light_button_theme_dark)
                                            findViewById<TextView>(R.id.tv_guanzhu).setTextColor(resources.getColor(R.color.skinColorAccent))
                                            // The label is chosen from the status captured when
                                            // the detail loaded, not from the addFriend reply.
                                            if (it.friendStatue == "3") {
                                                findViewById<TextView>(R.id.tv_guanzhu).text = "相互关注"
                                            } else {
                                                findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
                                            }
                                            // On success two bus events go out: a profile event
                                            // with 9, and a DynamicFocusBean carrying the list
                                            // position fields, the user id, 4 and true for a
                                            // follow.
                                            RxBus.getDefault().post(
                                                Event("profile", 9)
                                            )
                                            RxBus.getDefault().post(DynamicFocusBean(from, positionType, positionItem, userId,4, true))
                                        }
                                    })
                                    // The second argument is passed as an empty string here, while
                                    // deleteFriend below receives the cached user's id in that
                                    // position.
                                    userViewModel.addFriend(userId, "", focusData)
                                } else {
                                    val focusData = MutableLiveData<BaseResponse<Any>>()
                                    // Same single-use pattern as the follow branch: the observer
                                    // removes itself on the first reply and clears loading before
                                    // anything else.
                                    focusData.observe(activity, Observer { response ->
                                        focusData.removeObservers(activity)
                                        loading=false
                                        if (response==null) {

                                            return@Observer
                                        }
                                        // A successful unfollow restores the light style and plain
                                        // follow label, and posts the same events with false in
                                        // the DynamicFocusBean.
                                        if (response.code == 200) {
                                            findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_light_button_theme)
                                            findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                                            findViewById<TextView>(R.id.tv_guanzhu).setTextColor(resources.getColor(R.color.white))
                                            RxBus.getDefault().post(
                                                Event("profile", 9)
                                            )
                                            RxBus.getDefault().post(DynamicFocusBean(from, positionType, positionItem, userId,4, false))
                                        }
                                    })
                                    userViewModel.deleteFriend(userId, userCacheInfo.id, focusData)
                                }
                            }
                        }
                        // Posted on every detail reply after the views are filled, passing the
                        // portrait, the name and the duration as text.
                        RxBus.getDefault().post(UserPicturePathBean(it.portraitUri, it.name, it.duration.toString()))
                    }
                }
            })
            // The request starts only after the observer exists, so the reply is delivered to it
            // while the activity is active.
            userViewModel.postUserDetail(userId, userDetailData)
            // 关注、粉丝、获赞入口
            findViewById<LinearLayout>(R.id.ll_guanzhu).setOnClickListener {
                activity.startActivity<SocialFocusActivity>("userId" to userId)
            }
            findViewById<LinearLayout>(R.id.ll_fans).setOnClickListener {
                activity.startActivity<SocialTAFansActivity>("userId" to userId)
            }
            findViewById<LinearLayout>(R.id.ll_zan).setOnClickListener {

            }

        }
    }

    // 关注状态改变
    fun focusOn(focus: Boolean) {
        // Works on the fan count text shown in the header, not on the loaded data object, so the
        // shown text is the only count kept.
        itemView.apply {
            // This parses the number shown in tv_fans_num. If that text is not a plain integer,
            // for example before the detail has loaded, toInt throws NumberFormatException.
            // Example: "12" becomes "13" when focus is true and "11" when it is false. There is no
            // lower bound, so "0" with false gives "-1".
            val fansSize = findViewById<TextView>(R.id.tv_fans_num).text.toString().trim().toInt()
            // true adds one fan and false removes one, and the result is written back as text.
            if (focus) {
                findViewById<TextView>(R.id.tv_fans_num).text = (fansSize + 1).toString()
            } else {
                findViewById<TextView>(R.id.tv_fans_num).text = (fansSize - 1).toString()
            }
        }
    }
}
