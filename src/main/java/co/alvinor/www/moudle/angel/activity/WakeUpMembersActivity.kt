/*
 * Shows the members of one wake-up group in a five-column staggered grid and lets the user apply
 * to join it. The group arrives as a JSON string in the "content" extra and is parsed once in
 * initView. Its fields then feed every later request and navigation. Loading is chained:
 * angelDetail asks for the angel's details, and only when that result arrives does the observer
 * request the member list. A successful application updates the cached user entity, posts an RxBus
 * event and closes the screen.
 */
package co.alvinor.www.moudle.angel.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.adapter.WakeUpMembersAdapter
import co.alvinor.www.moudle.angel.data.CallWakeUpVO
import co.alvinor.www.moudle.angel.data.WakeUpGroupVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.utils.JsonUtils

import kotlinx.android.synthetic.main.activity_wake_up_members.*

import org.jetbrains.anko.startActivity

/**
 * @func ：叫醒团内部成员
 */
class WakeUpMembersActivity : SkinBaseActivity(), WakeUpMembersAdapter.OnItemClickListener {

    override fun getLayoutId(): Int = R.layout.activity_wake_up_members
    private var userId: String? = null
    private var content: String? = null
    private val mAdapter: WakeUpMembersAdapter by lazy { WakeUpMembersAdapter() }
    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        userId = intent.getStringExtra("userId")
        content = intent.getStringExtra("content")
        // wakeUpGroupVO is lateinit, so it must be assigned here before any listener or observer
        // reads it; the !! on its fields throws if the JSON lacks them.
        wakeUpGroupVO = JsonUtils.parseObject(content,
            WakeUpGroupVO::class.java)
        header.setTitleText(wakeUpGroupVO.awgWakeTime!! + "叫醒团")
        //初始化列表
        recycler_view.layoutManager = StaggeredGridLayoutManager(5,StaggeredGridLayoutManager.VERTICAL)
        mAdapter.setOnMyItemClickListener(this)
        recycler_view.adapter = mAdapter

        // Both awgAngId and awgWakeTime must be non-null when tapped, or the !! throws.
        tv_next.setOnClickListener {
            addWakeUpGroup(wakeUpGroupVO.awgAngId!!,wakeUpGroupVO.awgWakeTime!!)
        }
        //跳转我的叫醒团成员列表
        ll_wake_up_num.setOnClickListener {
            startActivity<MyWakeUpGroupMembersActivity>(
                    "id" to wakeUpGroupVO.awgId,"openId" to wakeUpGroupVO.awgAngId)
        }
        initViewModel()
        angelDetail()
    }

    override fun onItemClick(item: CallWakeUpVO) {
        startActivity<UserDetailsActivity>(
                "userId" to item.userId)
    }

    lateinit var wakeUpGroupVO: WakeUpGroupVO
    private val angelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory()).get(AngelViewModel::class.java)
    }

    private fun initViewModel() {
        // A null result or null data only hides the loading indicator; an empty list hides the
        // grid but leaves the adapter and tv_num unchanged. With three members, tv_num shows "3人".
        angelViewModel.wakeUpMemoryListResult.observe(this, Observer {
            hideLoading()
            if (it != null && it.data != null) {
                if (it.data.isEmpty()) {
                    recycler_view.visibility = View.GONE
                } else {
                    recycler_view.visibility = View.VISIBLE
                    mAdapter.setNewData(it.data)
                    tv_num.text = it.data!!.size.toString() + "人"
                }
            }
        })
        angelViewModel.angelDetailResult.observe(this, Observer {
            hideLoading()
            if (it == null) return@Observer
            val data = it.data
            tv_username.text = data.nickname
            // Set here rather than in initView because it needs data.angelId from the detail
            // response; each new detail result replaces the listener and requests the member list
            // again.
            ll_apply.setOnClickListener {
                startActivity<MyAngelActivity>(
                        "time" to wakeUpGroupVO.awgWakeTime!!,
                        "userId" to data.angelId)
            }
            showLoading("请稍等...")
            angelViewModel.wakeUpMemoryList(true,wakeUpGroupVO.awgAngId!!,wakeUpGroupVO.awgId!!,null,null)
        })
    }

    /**
     * 获取安琪儿信息
     */
    private fun angelDetail() {
        showLoading("请稍等...")
        // userId is passed as read from the intent and may be null if the extra was missing.
        angelViewModel.angelDetail(userId)
    }

    /**
     * 申请加入天使团
     */
    @SuppressLint("CheckResult", "ApplySharedPref")
    private fun addWakeUpGroup(angelId: String, time: String) {
        // Clearing earlier observers first keeps repeated taps on tv_next from stacking observers,
        // which would run the success branch several times for one result.
        angelViewModel.applyWakeResult.removeObservers(this)
        angelViewModel.applyWakeResult.observe(this, Observer {
            hideLoading()
            if (it != null && it.data != null) {
                // Only code 200 with non-null data counts as success; any other code just hides
                // the loading indicator and keeps the screen open.
                if (it.code == 200) {
                    val userCacheInfo = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
                    // isAngel arrives as a string and is parsed, so "1" becomes 1; a non-numeric
                    // value throws NumberFormatException.
                    userCacheInfo.isAngel = Integer.parseInt(it.data!!.isAngel!!)
                    SharedInfo.getInstance().saveEntity(userCacheInfo)
                    // Posted after the cache is saved, so subscribers that read the cached entity
                    // see the new isAngel value.
                    RxBus.getDefault().post(Event("isAngel", 9))
                    Toast.makeText(this, "申请已发送，等待对方确认", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })
        showLoading("请稍等...")
        // The final argument is a fixed message sent with every application.
        angelViewModel.applyWake(angelId, time, "请通过一下，谢谢了")
    }

}
