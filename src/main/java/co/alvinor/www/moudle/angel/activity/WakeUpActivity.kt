/*
 * Shows one wake-up group passed as JSON in the "content" extra, lets the user place its wake-up
 * call, and then polls the group's call log into a list. A tap calls callWakeUpGroup, and a 200
 * reply marks the group as woken and calls wakeUp. Each log result then schedules the next reload
 * through the handler, 3 seconds later, while refresh is above zero. The refresh counter is the
 * state shared between the log observer and the handler loop.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.adapter.WakeUpStateAdapter
import co.alvinor.www.moudle.angel.data.CallWakeLogVO
import co.alvinor.www.moudle.angel.data.WakeUpGroupVO
import co.alvinor.www.moudle.base.SkinBaseActivity

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils

import kotlinx.android.synthetic.main.activity_wake_up.*

import java.lang.ref.WeakReference

class WakeUpActivity : SkinBaseActivity() {
    /**
     * Holds the activity only through a weak reference, so delayed messages don't keep it alive;
     * onDestroy clears any pending ones.
     */
    private var handler: Handler = WithoutLeakHandler(this)
    private lateinit var wakeUpGroupVO: WakeUpGroupVO
    private val mAdapter: WakeUpStateAdapter by lazy {
        WakeUpStateAdapter()
    }
    private val angelViewModel: AngelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory()).get(AngelViewModel::class.java)
    }
    // remaining number of delayed reloads of the call log
    private var refresh = 20

    override fun initView(savedInstanceState: Bundle?) {
        // awgId is later force-unwrapped in wakeUp and callWakeUp, so a group without an id throws
        // on the first fetch or tap.
        wakeUpGroupVO =
            JsonUtils.parseObject(intent.getStringExtra("content"), WakeUpGroupVO::class.java)
        tv_time.text = wakeUpGroupVO.awgWakeTime
        tv_num.text = wakeUpGroupVO.awgPeopleNum
        initViewModel()
        // Bound in both states: a call placed from here shows the call log in this list.
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        mAdapter.bindToRecyclerView(recycler_view)

        // Any awlIsWake other than 1 shows the start button, but the click below only places a
        // call when awlIsWake is exactly 0.
        if (wakeUpGroupVO.awlIsWake != 1) {
            tv_state.visibility = View.GONE
            recycler_view.visibility = View.GONE
            tv_call.text = "开始叫醒"
            tv_call.setBackgroundResource(R.drawable.skin_ic_btn7)
        } else {
            tv_state.visibility = View.VISIBLE
            recycler_view.visibility = View.VISIBLE
            tv_call.text = "已完成叫醒"
            tv_call.setBackgroundResource(R.drawable.skin_ic_btn8)
            // An already-woken group loads its log once with no polling, because the observer sees
            // refresh at zero.
            refresh = 0
            wakeUp()
        }

        tv_call.setOnClickListener {
            if (wakeUpGroupVO.awlIsWake == 0) {
                callWakeUp()
            }
        }
    }

    private fun initViewModel() {
        angelViewModel.callWakeLogListResult.observe(this,
            androidx.lifecycle.Observer<BaseResponse<List<CallWakeLogVO>>> { response ->
                hideLoading()
                // A null response or null data shows the error view, and an empty list shows the
                // empty view.
                if (response != null && response.data != null) {
                    if (response.data!!.isEmpty()) {
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.empty_view)
                        recycler_view.visibility = View.VISIBLE
                    } else {
                        recycler_view.visibility = View.VISIBLE
                        mAdapter.setNewData(response.data!!)
                    }
                } else {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.error_view)
                }
                // After a fresh call, refresh starts at 20, so there is 1 initial load plus 20
                // delayed reloads, about 60 seconds of polling, before the button reads as
                // finished.
                if (refresh > 0) {
                    handler.sendEmptyMessageDelayed(GET_LOCAL_VIDEOS, 3000L)
                    refresh -= 1
                } else {
                    tv_call.text = "已完成叫醒"
                    tv_call.setBackgroundResource(R.drawable.skin_ic_btn8)
                }
            })
        angelViewModel.callWakeUpGroupResult.observe(this,
            androidx.lifecycle.Observer<BaseResponse<Any>> { response ->
                hideLoading()
                if (response == null) {
                    Toast.makeText(this, "呼叫失败", Toast.LENGTH_SHORT).show()
                    return@Observer
                }
                // Only code 200 changes state, and any other code just hides the loading dialog.
                // Setting awlIsWake to 1 makes later taps do nothing.
                if (response?.code == 200) {
                    wakeUpGroupVO.awlIsWake = 1
                    tv_call.setBackgroundResource(R.drawable.skin_ic_btn8)
                    tv_call.text = "叫醒电话已播拨出"
                    tv_state.visibility = View.VISIBLE
                    // Tells other bus subscribers that this screen placed a wake-up call.
                    RxBus.getDefault().post(Event("WakeUpActivity", 9))
                    wakeUp()
                }
            })
    }

    /**
     * Each call starts a fresh fetch whose result arrives in the callWakeLogListResult observer.
     * The handler also calls it.
     */
    fun wakeUp() {
        val awgId: String = wakeUpGroupVO.awgId!!
        angelViewModel.callWakeLogList(awgId)
    }


    private fun callWakeUp() {
        showLoading("请稍等...")
        val awgId: String = wakeUpGroupVO.awgId!!
        angelViewModel.callWakeUpGroup(awgId)
    }

    /**
     * Dropping queued reloads first keeps a delayed message from arriving after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        handler.removeMessages(
            GET_LOCAL_VIDEOS
        )
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wake_up
    }

    companion object {
        const val GET_LOCAL_VIDEOS = 100

        private class WithoutLeakHandler(activity: WakeUpActivity) : Handler() {
            private val mActivity: WeakReference<WakeUpActivity> = WeakReference(activity)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == GET_LOCAL_VIDEOS) {
                    // This only triggers the reload. The log observer then decides whether to
                    // queue another message.
                    mActivity.get()!!.wakeUp()
                }
            }
        }
    }
}
