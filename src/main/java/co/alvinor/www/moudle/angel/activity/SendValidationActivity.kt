/*
 * Shows an angel's profile, passed in as JSON, and sends a request with a typed reason. The
 * request is either a wake-up time application (from 1) or a wake-up group transfer (from 2).
 * initView reads the intent extras, fills the views and wires the send button, then calls
 * initViewModel to observe the two LiveData results. On a 200 code, either result returns position
 * with RESULT_OK, posts bus events and finishes the screen.
 */
package co.alvinor.www.moudle.angel.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.data.AngelTypeVO
import co.alvinor.www.moudle.angel.data.AngelVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.bumptech.glide.Glide
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils

import kotlinx.android.synthetic.main.activity_send_validation.*

/**
 * describe：发送验证
 */
class SendValidationActivity : SkinBaseActivity() {

    // Selects the mode and is read both here and at send time; only 1 and 2 set a label and issue
    // a request.
    private var from: Int = 0

    // Read only in mode 2, where the transfer call asserts it is non-null.
    private var wakeUpGroupId: String? = null

    private val angelViewModel: AngelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory()).get(
            AngelViewModel::class.java
        )
    }
    // Echoed back unchanged in the result intent; stays -1 when the extra is absent or cannot be
    // read.
    private var position: Int = -1

    override fun initView(savedInstanceState: Bundle?) {
        from = intent.getIntExtra("from", 0)
        if (from == 1) {
            tv_type.text = "申请叫醒时间"
        } else if (from == 2) {
            tv_type.text = "转移叫醒团"
            wakeUpGroupId = intent.getStringExtra("group_id")
        }
        position = try {
            intent.getIntExtra("position", -1);
        } catch (e: Exception) {
            -1;
        }
        val angelStr = intent.getStringExtra("content");
        val angelTime = intent.getStringExtra("time");
        // The shown time is read back from tv_time as the time argument of applyWake.
        tv_time.text = angelTime;
        val angel = JsonUtils.parseObject(angelStr, AngelVO::class.java)
        Glide.with(mContext).load(angel.portrait).into(img_user_head)
        tv_name.text = angel.nickname
        // Gender "1" and "2" map to labels, and any other value gives an empty prefix. Age is
        // appended with its suffix only when positive, so gender "2" with age 25 gives the female
        // label, then 25, then the suffix.
        var sexStr = ""
        if (angel.gender == "1") {
            sexStr = "男"
        } else if (angel.gender == "2") {
            sexStr = "女"
        }
        if (angel.age!! > 0) {
            tv_sex.text = sexStr + angel.age + "岁"
        } else {
            tv_sex.text = sexStr
        }
        //跑者等级
        when (angel.runLevel) {
            1 -> tv_title.text = "初级跑者"
            2 -> tv_title.text = "中级跑者"
            3 -> tv_title.text = "高级跑者"
            4 -> tv_title.text = "专业跑者"
            else -> tv_title.visibility = View.GONE
        }

        //个人介绍
        if (angel.introduction != null && angel.introduction!!.isNotEmpty()) {
            tv_content.visibility = View.VISIBLE
            tv_content.text = angel.introduction
        } else {
            tv_content.visibility = View.GONE
        }
        tv_send.setOnClickListener {
            // An empty reason shows a toast and returns before loading is shown, so no request is
            // made.
            if (edt_input.textTrim().isEmpty()) {
                Toast.makeText(this, "请输入申请理由", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            showLoading("请稍等...")
            if (from == 1) {
                //申请天使
                angelViewModel.applyWake(
                    angel.angelId!!, tv_time.textTrim(), edt_input.textTrim()
                )
            } else if (from == 2) {
                //转移叫醒团
                angelViewModel.transferWakeUpGroup(
                    angel.angelId!!, wakeUpGroupId!!, edt_input.textTrim()
                )
            }
        }
        // Observers are bound to this activity's lifecycle and registered once, after the click
        // handler exists.
        initViewModel()
    }

    private fun initViewModel() {
        //发送验证--转移天使团
        angelViewModel.transferWakeUpGroupResult.observe(this, Observer<BaseResponse<Any>> {
            hideLoading()
            // hideLoading runs before the null check, so the spinner clears even on a null result;
            // non-200 codes keep the screen open.
            if (it == null) return@Observer
            if (it.code == 200) {
                val intent = Intent()
                intent.putExtra("position", position);
                setResult(Activity.RESULT_OK, intent);
                RxBus.getDefault().post(Event("SelectAngel", 9))
                Toast.makeText(this, "申请已发送，等待对方确认", Toast.LENGTH_SHORT).show()
                finish()
            }
        })
        //发送验证--申请天使
        angelViewModel.applyWakeResult.observe(this, Observer<BaseResponse<AngelTypeVO>> {
            hideLoading()
            // The apply result also needs data to be present. On 200, the cached user's isAngel is
            // updated and saved before the isAngel event is posted, so the cache already holds the
            // new value when the event goes out.
            if (it == null || it.data == null) {
                return@Observer
            }
            if (it.code == 200) {
                val user =
                    SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
                user.isAngel = it.data.isAngel!!.toInt()
                SharedInfo.getInstance().saveEntity(user)
                RxBus.getDefault().post(Event("isAngel", 9))
                val intent = Intent()
                intent.putExtra("position", position);
                setResult(Activity.RESULT_OK, intent);
                RxBus.getDefault().post(Event("SelectAngel", 9))
                Toast.makeText(this, "申请已发送，等待对方确认", Toast.LENGTH_SHORT).show()
                finish()
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_send_validation

    override fun setAdjustResize() = true
}
