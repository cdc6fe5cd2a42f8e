/*
 * Shows the settings screen for one wake-up group, named by the "id" extra, and adapts it to the
 * caller's "from" mode. initView reads the extras, sets up the member grid and the visible rows,
 * registers LiveData observers in initViewModel, then requests the group detail and subscribes to
 * RxBus. The group detail response drives the rest: it sets angelId, attaches the click handlers
 * that need it, sets the two checkboxes and starts the member list fetch. Each write action (quit,
 * apply, stop or accept toggle) goes through AngelViewModel and is handled in an observer, often
 * by posting an RxBus event and finishing.
 */
package co.alvinor.www.moudle.angel.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.adapter.WakeUpMembersAdapter
import co.alvinor.www.moudle.angel.data.CallWakeUpVO
import co.alvinor.www.moudle.angel.data.WakeGroupDetailVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.date.WakeGroupStopBean
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse

import kotlinx.android.synthetic.main.activity_my_wake_up_group_set.*

import org.jetbrains.anko.startActivity

/**
 * Receives member taps from WakeUpMembersAdapter through onItemClick.
 */
class MyWakeUpGroupSetActivity : SkinBaseActivity(), WakeUpMembersAdapter.OnItemClickListener {
    private val angelViewModel: AngelViewModel by lazy { ViewModelProvider(this, AngelViewModelFactory()).get(AngelViewModel::class.java) }

    private val userViewModel: UserViewModel by lazy { ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java) }

    private val userCacheInfo: UserCacheInfo by lazy { SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) }
    private val mAdapter: WakeUpMembersAdapter by lazy { WakeUpMembersAdapter() }
    /**
     * Both stay -1 when the caller passes no position; they are only echoed back in
     * WakeGroupStopBean.
     */
    private var positionType = -1
    private var positionItem = -1


    /**
     * Picks the layout mode: 0 and 2 show the angel row and hide the owner controls, and any other
     * value shows the owner controls; it defaults to 0 when the extra is missing.
     */
    private var from = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_my_wake_up_group_set
    }

    /**
     * Every request here dereferences this with !!, so a missing "id" extra throws on the first
     * request.
     */
    var groupId: String? = null
    /**
     * Null until the group detail arrives, which is why handlers that use it are attached inside
     * that observer.
     */
    var angelId: String? = null
    /**
     * Owned by this activity rather than the ViewModel; wakeGroupDetail fills it and initViewModel
     * observes it.
     */
    private val wakeGroupDetailResult = MutableLiveData<BaseResponse<WakeGroupDetailVO>>()

    override fun initView(savedInstanceState: Bundle?) {
        from = intent.getIntExtra("from", 0)
        groupId = intent.getStringExtra("id")

        try {
            positionType = intent.getIntExtra("positionType", -1)
        } catch (e: Exception) {

        }
        try {
            positionItem = intent.getIntExtra("positionItem", -1)
        } catch (e: Exception) {
        }


        // Five columns, so the at most ten members shown fill up to two rows.
        recycler_view.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        mAdapter.setOnMyItemClickListener(this)
        recycler_view.adapter = mAdapter

        ll_add_phone.setOnClickListener {
            startActivity<DeleteWakeUpPhoneActivity>("id" to groupId)
        }
        // Mode 2 shows the quit button at once, while mode 0 chooses between switch and quit only
        // after initJoin's user lookup returns.
        when (from) {
            0 -> {
                ll_angel.visibility = View.VISIBLE
                ll_add_phone.visibility = View.GONE
                ll_move_wake_up_group.visibility = View.GONE
                ll_checkbox_suspended_apply.visibility = View.GONE
                ll_checkbox_suspended.visibility = View.GONE
                initJoin()//是否加入该叫醒团
            }
            2 -> {
                ll_angel.visibility = View.VISIBLE
                ll_add_phone.visibility = View.GONE
                ll_move_wake_up_group.visibility = View.GONE
                ll_checkbox_suspended_apply.visibility = View.GONE
                ll_checkbox_suspended.visibility = View.GONE
                tv_switch.visibility = View.GONE
                tv_quit_wake_up_group.visibility = View.VISIBLE

            }
            else -> {
                ll_angel.visibility = View.GONE
                ll_add_phone.visibility = View.VISIBLE
                ll_move_wake_up_group.visibility = View.VISIBLE
                ll_checkbox_suspended_apply.visibility = View.VISIBLE
                ll_checkbox_suspended.visibility = View.VISIBLE
            }


        }



        // Observers are attached before the detail request is sent, and the detail observer then
        // starts the member list request.
        initViewModel()
        wakeGroupDetail()

        initRxBus()
    }

    /**
     * Loads the current user's profile and compares wakeSelfGroupId with groupId: a match means
     * the user is already in this group, so quit is offered instead of switch. Non-200 codes leave
     * both buttons as the layout set them.
     */
    private fun initJoin() {
        val data = MutableLiveData<BaseResponse<UserCacheInfo>>()
        data.observe(this, Observer {
            if (it == null || it.data == null)
                return@Observer
            if (it.code == 200) {
                val userInfo = it.data
                if (userInfo.wakeSelfGroupId == groupId) {
                    tv_switch.visibility = View.GONE
                    tv_quit_wake_up_group.visibility = View.VISIBLE
                } else {
                    tv_switch.visibility = View.VISIBLE
                    tv_quit_wake_up_group.visibility = View.GONE
                }
            }
        })
        // A cached user whose id is null throws here.
        userViewModel.postUserDetail(userCacheInfo.id!!, data)
    }


    @SuppressLint("CheckResult")
    private fun initRxBus() {
        subscription(RxBus.getDefault()
                .toObservable(Event::class.java)
                .subscribe({
                    when {
                        it.name == "WakeUpActivity" -> {
                            when (it.code) {
                                9 -> {
                                    wakeUpMemoryList()

                                }
                            }
                        }
                    }
                }))
    }


    /**
     * Shows a loading dialog and asks the server to remove this group for angelId; on code 200 it
     * broadcasts Event("quitWakeGroup", 9) and closes, while other codes only hide the dialog.
     */
    internal fun quitWakeGroup(angelId: String) {
        val data = MutableLiveData<BaseResponse<Any>>()
        data.observe(this, Observer {
            hideLoading()
            if (it == null) return@Observer
            if (it.code == 200) {
                Toast.makeText(this, "已退出叫醒团", Toast.LENGTH_SHORT).show()
                RxBus.getDefault().post(Event("quitWakeGroup", 9))
                finish()

            }
        })
        showLoading("请稍等...")
        angelViewModel.quitWakeGroup(angelId, groupId!!, data)

    }

    /**
     * The response lands in wakeGroupDetailResult, whose observer does the rest of the setup.
     */
    private fun wakeGroupDetail() {

        angelViewModel.wakeGroupDetail(groupId!!, wakeGroupDetailResult)

    }

    /**
     * The response lands in angelDetailResult, whose observer shows the angel's nickname.
     */
    internal fun angelDetail(ang_id: String) {
        angelViewModel.angelDetail(ang_id)
    }

    /**
     * applyWakeResult belongs to the ViewModel, so earlier observers are removed first; otherwise
     * each tap would add another observer and one response would run the success path several
     * times. On 200 it saves the returned isAngel flag into the cached user, broadcasts
     * Event("isAngel", 9) and finishes.
     */
    internal fun addWakeUpGroup(angelId: String, time: String) {
        angelViewModel.applyWakeResult.removeObservers(this)
        angelViewModel.applyWakeResult.observe(this, Observer {
            hideLoading()
            if (it == null || it.data == null)
                return@Observer
            if (it.code == 200) {

                val userCacheInfo = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
                userCacheInfo.setIsAngel(it.data.isAngel!!.toInt())
                SharedInfo.getInstance().saveEntity(userCacheInfo)
                RxBus.getDefault().post(Event("isAngel", 9))
                Toast.makeText(this, "申请已发送，等待对方确认", Toast.LENGTH_SHORT).show()
                finish()

            }
        })
        showLoading("请稍等...")
        angelViewModel.applyWake(angelId, time, "请通过一下，谢谢了")
    }

    /**
     * Called from the detail observer and from RxBus, passing the current angelId, which is still
     * null if an event comes before the detail.
     */
    internal fun wakeUpMemoryList() {
        showLoading("请稍等...")
        angelViewModel.wakeUpMemoryList(true, angelId, groupId!!, null, null)
    }


    private fun initViewModel() {
        // An empty list hides the grid. Otherwise tv_num shows the full count and only the first
        // ten entries reach the adapter, each null or empty nickname replaced in place by a fixed
        // placeholder; for example 14 members show "14人" and ten cells.
        angelViewModel.wakeUpMemoryListResult.observe(this, Observer {
            hideLoading()
            if (it == null || it.data == null)
                return@Observer
            if (it.data.isEmpty()) {
                recycler_view.visibility = View.GONE

            } else {
                recycler_view.visibility = View.VISIBLE
                val list = ArrayList<CallWakeUpVO>()
                tv_num.text = it.data.size.toString() + "人"
                for ((i, v) in it.data.withIndex()) {
                    if (i < 10) {
                        if (v.nickname == null) {
                            v.nickname = "黎亲"
                        } else {
                            if (v.nickname!!.isEmpty())
                                v.nickname = "黎亲"
                        }
                        list.add(v)

                    }

                }
                mAdapter.setNewData(list)
            }

        })
        // Shows a pending-confirmation toast on code 200; other codes only hide the loading
        // dialog.
        angelViewModel.transferWakeUpGroupResult.observe(this, Observer {
            hideLoading()
            if (it == null) return@Observer
            if (it.code == 200) Toast.makeText(this, "申请已发送，等待对方确认", Toast.LENGTH_SHORT).show()

        })
        // Once angelDetail returns, tv_angel_name shows the angel's nickname.
        angelViewModel.angelDetailResult.observe(this, Observer {
            if (it == null) return@Observer
            val data = it.data
            tv_angel_name.text = data.nickname
        })
        wakeGroupDetailResult.observe(this, Observer {
            hideLoading()

            if (it == null || it.data == null)
                return@Observer
            val data = it.data
            // The title is the group's wake time followed by a fixed suffix.
            header.setTitleText(data.wakeGroupWakeTime + "叫醒团")
            angelId = data.angelId
            // Moving the group opens SelectAngelActivity in mode 2 with this group's wake time and
            // id.
            ll_move_wake_up_group.setOnClickListener {
                startActivity<SelectAngelActivity>("from" to 2, "time" to data.wakeGroupWakeTime, "group_id" to groupId)
            }
            // Only modes 0 and 2 load the angel and attach the switch, quit and angel-row
            // handlers; other modes use the rows made visible in initView.
            when (from) {
                0, 2 -> {
                    angelDetail(angelId!!)

                    tv_switch.setOnClickListener {
                        addWakeUpGroup(angelId!!, data.wakeGroupWakeTime!!)
                    }
                    tv_quit_wake_up_group.setOnClickListener {
                        quitWakeGroup(angelId!!)
                    }
                    ll_angel.setOnClickListener {
                        startActivity<MyAngelActivity>("userId" to angelId, "time" to data.wakeGroupWakeTime)
                    }
                }

            }



            // Server flags are strings: awgIsStopWake "1" checks the stop box, while the accept
            // box is inverted and checked whenever awgIsAcceptWake is anything but "1".
            checkbox_suspended.isChecked = data.awgIsStopWake == "1"
            checkbox_suspended.setOnClickListener {
                // isChecked is read after the tap has toggled it, so the new state is what gets
                // sent.
                editStopWake(checkbox_suspended.isChecked)

            }

            checkbox_suspended_apply.isChecked = data.awgIsAcceptWake != "1"
            checkbox_suspended_apply.setOnClickListener {
                editAcceptWake(checkbox_suspended_apply.isChecked)

            }



            ll_all_members.setOnClickListener {
                startActivity<MyWakeUpGroupMembersActivity>("id" to groupId, "openId" to angelId)
            }
            // The member list loads only now, once angelId is known.
            wakeUpMemoryList()
        })
    }

    /**
     * Sends "1" for stopped and "0" otherwise, leaving the accept field null. A null response
     * reverts the checkbox; any other response broadcasts WakeGroupStopBean with the caller's
     * positions and the box's current state.
     */
    internal fun editStopWake(isChecked: Boolean) {
        val data = MutableLiveData<BaseResponse<Any>>()
        data.observe(this, Observer {
            if (it == null) {
                checkbox_suspended.isChecked = !isChecked
                return@Observer
            }
            RxBus.getDefault().post(WakeGroupStopBean(positionType, positionItem, checkbox_suspended.isChecked))


        })
        val isStopWake = if (isChecked) "1" else "0"
        angelViewModel.editWakeGroup(groupId!!, isStopWake, null, data)
    }

    /**
     * The mapping is the reverse of editStopWake: a checked box sends "0" for the accept field,
     * matching how the box was set from awgIsAcceptWake. A null response reverts the box, and no
     * event is posted.
     */
    internal fun editAcceptWake(isChecked: Boolean) {
        val data = MutableLiveData<BaseResponse<Any>>()
        data.observe(this, Observer {
            if (it == null) {
                checkbox_suspended_apply.isChecked = !isChecked
                return@Observer
            }

        })
        val isStopWake = if (isChecked) "0" else "1"
        angelViewModel.editWakeGroup(groupId!!, null, isStopWake, data)
    }

    /**
     * Opens the tapped member's profile by userId.
     */
    override fun onItemClick(item: CallWakeUpVO) {
        startActivity<UserDetailsActivity>("userId" to item.userId)
    }
}
