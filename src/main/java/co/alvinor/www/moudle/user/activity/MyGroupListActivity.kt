/*
 * Lists the groups returned by the view model's group-list request and opens a RongIM group
 * conversation when one is tapped. initView binds the adapter, registers the groupListResult
 * observer, sends the request and then subscribes to RxBus events. The loading dialog shown before
 * the request is hidden when the observer receives a result.
 */
package co.alvinor.www.moudle.user.activity

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.adapter.GroupListAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.date.GroupDetailVO

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.activity_my_group_list.*

class MyGroupListActivity : SkinBaseActivity(), GroupListAdapter.OnItemClickListener {

    private val mAdapter by lazy {
        GroupListAdapter()
    }
    private lateinit var userViewModel: UserViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_my_group_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        userViewModel =
            ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)

        val layoutManage = LinearLayoutManager(mContext)
        rc_list.layoutManager = layoutManage
        mAdapter.setOnItemListenerClickListener(this)
        rc_list.adapter = mAdapter
        mAdapter.bindToRecyclerView(rc_list)
        initViewModel()
        getGroupList()
        initRxBus()
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        subscription(RxBus.getDefault().toObservable(Event::class.java).subscribe {
            // Any RxBus Event named "GroupIM" with code 6 closes this screen; other events are
            // ignored.
            if (it.name == "GroupIM")
                if (it.code == 6) {
                    finish()
                }
        })
    }

    private fun getGroupList() {
        showLoading("请稍后...")
        userViewModel.postGroupList()
    }

    private fun initViewModel() {
        userViewModel.groupListResult.observe(
            this,
            Observer<BaseResponse<List<GroupDetailVO>>> {
                hideLoading()
                // Both the empty case and the failed case first set empty data, so rows from an
                // earlier result disappear before the empty or error view is set. A null response
                // or null data counts as failure.
                if (it != null && it.data != null) {
                    if (it.data!!.isEmpty()) {
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.empty_view)
                    } else {
                        mAdapter.setNewData(it.data)
                    }
                } else {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.error_view)
                }
            })
    }

    // The group id is the conversation target and the group title is its displayed name.
    override fun onItemClick(item: GroupDetailVO) {
        RongIM.getInstance().startConversation(
            this, Conversation.ConversationType.GROUP, item.groupId,
            item.groupTitle, null
        )
    }

}
