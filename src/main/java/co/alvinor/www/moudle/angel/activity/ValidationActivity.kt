/*
 * Shows one review request for approval or refusal. The intent extra "from" picks what is
 * reviewed: a member's wake-up application or a wake-up group transfer. The intent extra "content"
 * is JSON, parsed into CallWakeUpVO or MoveWakeUpGroupVO to fill the shared layout. Both branches
 * wire the refuse and agree buttons the same way: the tap shows a loading dialog, calls a method
 * on AngelViewModel with a fresh MutableLiveData and waits for the response. A response with code
 * 200 swaps the buttons for a result label and posts refresh events on RxBus.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.data.CallWakeUpVO
import co.alvinor.www.moudle.angel.data.MoveWakeUpGroupVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity

import com.bumptech.glide.Glide
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.internals.AnkoInternals

class ValidationActivity : SkinBaseActivity() {
   /* *
    * 1 时展示叫醒团转移审核，否则展示叫醒申请审核
    *
    * */
    private var from: Int? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_validation
    }

    /**
     * Built lazily, so the ViewModel is only created on the first refuse or agree tap, because
     * only those listeners use it.
     */
    private val angelViewModel by lazy {
        ViewModelProvider(
            /* owner = */ this,
            /* factory = */ AngelViewModelFactory()
        ).get(AngelViewModel::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {

        // A missing extra defaults to 0, which falls into the application branch below.
        from = intent.getIntExtra("from", 0)
        // The JSON shape must match the branch chosen by from: CallWakeUpVO when from is not 1,
        // MoveWakeUpGroupVO when it is 1.
        val content = intent.getStringExtra("content")


        // Any value other than 1, including the default 0, is treated as an application review.
        if (from != 1) {

            val callWakeUpVOS =
                JsonUtils.parseObject<CallWakeUpVO>(content, CallWakeUpVO::class.java)
            Glide.with(this).load(callWakeUpVOS.portrait).into(findViewById<CircleImageView>(R.id.img_user_head))
            findViewById<TextView>(R.id.tv_username).text = callWakeUpVOS.nickname
            findViewById<TextView>(R.id.tv_time).text = callWakeUpVOS.wakeTime
            // Only the string "1" gives "男". Any other value gives "女".
            var sex: String = if (callWakeUpVOS.gender.equals("1")) {
                "男"
            } else {
                "女"
            }
            findViewById<RelativeLayout>(R.id.rl_user).setOnClickListener {
                AnkoInternals.internalStartActivity(this, UserDetailsActivity::class.java, arrayOf("userId" to callWakeUpVOS.userId))
            }

            // For example, gender "1" and age 25 give "男25岁".
            findViewById<TextView>(R.id.tv_content).text = sex + callWakeUpVOS.age + "岁"
            findViewById<TextView>(R.id.tv_information).text = callWakeUpVOS.information
            // The application layout hides the transfer row and shows the application section.
            findViewById<LinearLayout>(R.id.ll_transfer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_apply_for).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_refused).setOnClickListener {
                //拒绝
                var liveData = MutableLiveData<BaseResponse<Any>>()
                liveData.observe(this, Observer {
                    // The loading dialog closes on any response, but only code 200 changes the
                    // screen. On any other code the buttons stay, so the user can try again.
                    hideLoading()
                    it?.let { it ->
                        if (it.code == 200) {
                            // Hiding both buttons and showing the result label stops a second
                            // decision on this screen.
                            findViewById<TextView>(R.id.tv_refused).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_agree).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_result).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_result).text = "已拒绝"

                            // Two events with code 9 are posted, tagged "ValidationActivity" and
                            // "WakeUpActivity", for subscribers filtering on those names.
                            RxBus.getDefault().post(Event<String>("ValidationActivity", 9))
                            RxBus.getDefault().post(Event<String>("WakeUpActivity", 9))


                        }
                    }
                })
                showLoading("请稍等...")
                // Refuse sends status "3" and agree sends status "1" for the same wakeId.
                angelViewModel.agreeToApplyFor(callWakeUpVOS.wakeId!!, "3", liveData)
            }
            findViewById<TextView>(R.id.tv_agree).setOnClickListener {
                //同意
                var liveData = MutableLiveData<BaseResponse<Any>>()
                liveData.observe(this, Observer {
                    hideLoading()
                    it?.let { it ->
                        if (it.code == 200) {

                            findViewById<TextView>(R.id.tv_refused).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_agree).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_result).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_result).text = "已同意"

                            RxBus.getDefault().post(Event<String>("ValidationActivity", 9))
                            RxBus.getDefault().post(Event<String>("WakeUpActivity", 9))

                        }
                    }
                })
                showLoading("请稍等...")
                angelViewModel.agreeToApplyFor(callWakeUpVOS.wakeId!!, "1", liveData)
            }

        } else {
            // In the transfer branch the header shows the angel user, and the information line
            // shows the group move remarks.
            val moveWakeUpGroupVO =
                JsonUtils.parseObject<MoveWakeUpGroupVO>(content, MoveWakeUpGroupVO::class.java)
            Glide.with(this).load(moveWakeUpGroupVO.angelUserPortrait).into(findViewById<CircleImageView>(R.id.img_user_head))
            findViewById<TextView>(R.id.tv_username).text = moveWakeUpGroupVO.angelUserNickname
            var sex: String = if (moveWakeUpGroupVO.angelUserGender.equals("1")) {
                "男"
            } else {
                "女"
            }
            findViewById<RelativeLayout>(R.id.rl_user).setOnClickListener {
                AnkoInternals.internalStartActivity(this, UserDetailsActivity::class.java, arrayOf("userId" to moveWakeUpGroupVO.angelUserId))
            }

            findViewById<TextView>(R.id.tv_content).text = sex + moveWakeUpGroupVO.age + "岁"
            findViewById<TextView>(R.id.tv_information).text = moveWakeUpGroupVO.groupMoveRemarks
            // The transfer row is visible only in this branch.
            findViewById<LinearLayout>(R.id.ll_transfer).visibility = View.VISIBLE
            // Tapping the row opens the group member list, passing awgId as "id" and awgAngId as
            // "openId".
            findViewById<LinearLayout>(R.id.ll_transfer).setOnClickListener {
                AnkoInternals.internalStartActivity(
                    this,
                    MyWakeUpGroupMembersActivity::class.java,

                    arrayOf(
                        "id" to moveWakeUpGroupVO.awgId,
                        "openId" to moveWakeUpGroupVO.awgAngId
                    )
                )

            }
            findViewById<LinearLayout>(R.id.ll_apply_for).visibility = View.GONE
            // For example, awgWakeTime "07:00" and awgPeopleNum 5 give "07:00叫醒团 (5人)".
            findViewById<TextView>(R.id.tv_tuan).text =
                moveWakeUpGroupVO.awgWakeTime + "叫醒团 (" + moveWakeUpGroupVO.awgPeopleNum + "人)"
            findViewById<TextView>(R.id.tv_refused).setOnClickListener {
                //拒绝
                var liveData = MutableLiveData<BaseResponse<Any>>()
                liveData.observe(this, Observer {
                    hideLoading()
                    it?.let { it ->
                        if (it.code == 200) {
                            findViewById<TextView>(R.id.tv_refused).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_agree).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_result).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_result).text = "已拒绝"

                            RxBus.getDefault().post(Event<String>("ValidationActivity", 9))
                            RxBus.getDefault().post(Event<String>("WakeUpActivity", 9))


                        }
                    }
                })
                showLoading("请稍等...")
                // A transfer is decided through auditWakeUpGroup keyed by awgId. It uses the same
                // "3" for refuse and "1" for agree as the application branch.
                angelViewModel.auditWakeUpGroup(moveWakeUpGroupVO.awgId!!, "3", liveData)
            }
            findViewById<TextView>(R.id.tv_agree).setOnClickListener {
                //同意
                var liveData = MutableLiveData<BaseResponse<Any>>()
                liveData.observe(this, Observer {
                    hideLoading()
                    it?.let { it ->
                        if (it.code == 200) {

                            findViewById<TextView>(R.id.tv_refused).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_agree).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_result).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_result).text = "已同意"

                            RxBus.getDefault().post(Event<String>("ValidationActivity", 9))
                            RxBus.getDefault().post(Event<String>("WakeUpActivity", 9))


                        }
                    }
                })
                showLoading("请稍等...")
                angelViewModel.auditWakeUpGroup(moveWakeUpGroupVO.awgId!!, "1", liveData)
            }
        }



    }
}
