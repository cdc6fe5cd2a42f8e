/*
 * Shows one angel's profile page, filled from the angel-detail and wake-up-group responses of
 * AngelViewModel. initView reads the intent extras, registers the LiveData observers and then
 * starts the detail request. The detail observer fills the views and wires the buttons, and the
 * fields it writes, such as isThankWake and content, are later read by click handlers. What the
 * bottom button does depends on whether the shown angel matches the cached wakeSelfAngelId: either
 * it checks the user's saved wake time and then picks the next screen, or it opens the apply
 * screen with a serialized AngelVO.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.adapter.MyWakeUpGroupAdapter
import co.alvinor.www.moudle.angel.data.AngelVO
import co.alvinor.www.moudle.angel.data.WakeUpGroupVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.user.date.SettingMsgVO
import co.alvinor.www.moudle.user.date.UserSettingVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.bumptech.glide.Glide
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.JsonUtils

import kotlinx.android.synthetic.main.activity_my_angel.*

import org.jetbrains.anko.startActivity

/**
 * Also the click listener for the horizontal group list, so each tapped group opens its settings
 * screen.
 */
class MyAngelActivity : SkinBaseActivity(), MyWakeUpGroupAdapter.OnItemClickListener {
    /**
     * 天使ID
     */
    private var ang_id: String? = null

    /**
     * 叫醒时间
     */
    private var time: String? = null

    /**
     * 天使内容
     */
    private var content: String? = null

    /**
     * 天使昵称
     */
    private var userName: String? = null

    /**
     * 是否已感谢天使
     */
    private var isThankWake = true

    /**
     * 是否在等待用户设置结果
     */
    private var awaitingSetting = false

    private val mAdapter by lazy {// 适配器
        MyWakeUpGroupAdapter()
    }

    private val userViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    private val angelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory()).get(AngelViewModel::class.java)
    }

    /**
     * Read once from SharedInfo on first use, so a change to the cache made while the page is open
     * is not seen.
     */
    private val userCacheInfo by lazy { SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) }

    override fun initView(savedInstanceState: Bundle?) {
        recycler_view.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        mAdapter.setOnMyItemClickListener(this)
        recycler_view.adapter = mAdapter
        mAdapter.bindToRecyclerView(recycler_view)

        // 查看全部
        ll_ta_wake_up_group.setOnClickListener {
            // Reads ang_id when clicked, not when registered, so it gets the value assigned a few
            // lines below.
            startActivity<TAWakeUpGroupActivity>("userId" to ang_id)
        }

        ang_id = intent.getStringExtra("userId")
        time = intent.getStringExtra("time")
        // Any exception while reading the extra leaves content null, which the detail observer
        // then fills with a built AngelVO.
        content = try {
            intent.getStringExtra("content")
        } catch (e: Exception) {
            null
        }

        // Observers are registered before the first request, so the detail response cannot arrive
        // unobserved.
        initViewModel()
        angelDetail()
    }

    override fun getLayoutId(): Int = R.layout.activity_my_angel

    override fun onItemClick(item: WakeUpGroupVO) {
        startActivity<MyWakeUpGroupSetActivity>("from" to 0, "id" to item.awgId, "openId" to item.awgAngId)
    }

    /**
     * VM
     */
    private fun initViewModel() {
        angelViewModel.angelDetailResult.observe(this, Observer {
            hideLoading()
            it ?: return@Observer
            val data = it.data
            Glide.with(this).load(data.portrait).into(img_head)
            userName = data.nickname
            tv_username.text = data.nickname
            tv_id.text = "ID:${data.angelNumber}"
            tv_wake_up_num.text = data.wakeNum
            tv_mileage.text = data.wakeTotalMileage
            tv_thank_num.text = data.getThankNum
            tv_date_num.text = data.lifeDate
            ll_cumulative.setOnClickListener {
                startActivity<ExtendedLifeActivity>("id" to data.angelId)
            }

            // Maps life to a growth image by descending thresholds, and the first match wins; for
            // example 500 is not above 560 but is above 430, so it shows ic_sprouts7, and 10 or
            // less shows ic_sprouts.
            val life = data.life!!.toDouble()
            when {
                life > 900 -> im_tree.setImageResource(R.drawable.ic_sprouts10)
                life > 720 -> im_tree.setImageResource(R.drawable.ic_sprouts9)
                life > 560 -> im_tree.setImageResource(R.drawable.ic_sprouts8)
                life > 430 -> im_tree.setImageResource(R.drawable.ic_sprouts7)
                life > 310 -> im_tree.setImageResource(R.drawable.ic_sprouts6)
                life > 210 -> im_tree.setImageResource(R.drawable.ic_sprouts5)
                life > 130 -> im_tree.setImageResource(R.drawable.ic_sprouts4)
                life > 70 -> im_tree.setImageResource(R.drawable.ic_sprouts3)
                life > 30 -> im_tree.setImageResource(R.drawable.ic_sprouts2)
                life > 10 -> im_tree.setImageResource(R.drawable.ic_sprouts1)
                else -> im_tree.setImageResource(R.drawable.ic_sprouts)
            }

            // A non-empty angelThankId means a thank was already sent; the click handler below
            // reads this field, which thankWakeUpResult may later set to true.
            isThankWake = !data.angelThankId.isNullOrEmpty()
            if (isThankWake) {
                img_thank.setImageResource(R.drawable.thank_ta)
            } else {
                img_thank.setImageResource(R.drawable.thank_ta_none)
            }
            img_thank.setOnClickListener { v -> // 感谢天使
                if (isThankWake) {
                    Toast.makeText(this, "已感谢天使", Toast.LENGTH_SHORT).show()
                } else {
                    angelViewModel.thankWakeUp(data.angelId ?: throw NullPointerException())
                }
            }

            tv_details.setOnClickListener {
                startActivity<UserDetailsActivity>("userId" to data.angelUserId)
            }

            tv_next.visibility = View.VISIBLE
            // The cached angel id matching the shown one means this is the user's own dawn angel,
            // so the button offers a change; otherwise it offers an application.
            if (userCacheInfo.wakeSelfAngelId == ang_id) {
                header.setTitleText("我的黎明天使")
                tv_next.text = "更换黎明天使"
                tv_next.setOnClickListener { v ->
                    // 查看用户设置里面有没有叫醒时间的设置
                    userViewModel.userSettingResult.removeObservers(this)
                    // LiveData hands its last value to a new observer at once; awaitingSetting is
                    // still false at that moment, so a stale result from an earlier tap is ignored
                    // until the new request is flagged.
                    userViewModel.userSettingResult.observe(this, Observer<BaseResponse<UserSettingVO>> {
                        if (!awaitingSetting) return@Observer
                        awaitingSetting = false
                        hideLoading()
                        // This local time shadows the field; any parse failure or a missing value
                        // counts as no saved wake time.
                        val time = try {
                            val settingsMsg: SettingMsgVO = JsonUtils.parseObject(it.data.settingsMsg, SettingMsgVO::class.java)
                            settingsMsg.user_custom_wake_time
                        } catch (e: Exception) {
                            null
                        }

                        // 有叫醒时间就跳过
                        if (time.isNullOrEmpty()) {
                            startActivity<SelectWakeUpTimeActivity>()
                        } else {
                            startActivity<SelectAngelActivity>("from" to 1, "time" to time)
                        }
                    })
                    showLoading("请稍等...")
                    // Set only after observe has returned, so just the response to this request
                    // passes the check above.
                    awaitingSetting = true
                    userViewModel.userSetting()
                }
            } else {
                header.setTitleText("天使主页")
                tv_next.text = "申请"
                // With no content extra, a minimal AngelVO is built from the detail, with age,
                // runLevel and introduction left empty, and serialized so SendValidationActivity
                // still gets JSON content.
                if (content == null) {
                    val view = AngelVO().apply {
                        this.nickname = it.data.nickname
                        this.age = 0
                        this.angelId = it.data.angelId
                        this.gender = "${it.data.gender}"
                        this.portrait = it.data.portrait
                        this.introduction = ""
                        this.runLevel = 0
                    }
                    content = JsonUtils.parseBeanToString(view)
                }
                tv_next.setOnClickListener {
                    // Passes the time field from the intent, not a parsed setting.
                    startActivity<SendValidationActivity>("from" to 1, "position" to -1, "content" to content, "time" to time)
                }
            }
        })

        // 群成员
        angelViewModel.wakeUpGroupListResult.observe(this, Observer<BaseResponse<TotalResponse<List<WakeUpGroupVO>>>?> {
            hideLoading()
            it ?: return@Observer
            val totalResponse = it.data
            // A missing payload shows the error layout, and an empty list shows the empty layout;
            // in both cases the count title is left unchanged.
            if (totalResponse == null || totalResponse.data == null) {
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.error_view)
                return@Observer
            }

            if (totalResponse.data.isEmpty()) {
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.empty_view)
                return@Observer
            }

            // Uses the server total, which may differ from the size of the returned list.
            tv_group_member_num.text = "TA的叫醒团（${totalResponse.total}）"
            mAdapter.setNewData(totalResponse.data)
        })

        // 感谢天使
        angelViewModel.thankWakeUpResult.observe(this, Observer<BaseResponse<Any>?> {
            hideLoading()
            it ?: return@Observer
            // Only code 200 marks the angel as thanked; any other code leaves the button in the
            // unthanked state, so a later tap sends the request again.
            if (it.code == 200) {
                isThankWake = true
                img_thank.setImageResource(R.drawable.thank_ta)
            }
        })
    }

    /**
     * 天使详情
     */
    private fun angelDetail() {
        showLoading("请稍等...")
        // The result arrives through angelDetailResult, whose observer hides this loading dialog.
        angelViewModel.angelDetail(ang_id)
    }

    /**
     * 参加的 叫醒团
     */
    override fun initData() {
        showLoading("请稍等...")
        // The list for the same ang_id arrives through wakeUpGroupListResult, whose observer hides
        // the loading dialog.
        angelViewModel.wakeUpGroupList(ang_id, "1")
    }
}
