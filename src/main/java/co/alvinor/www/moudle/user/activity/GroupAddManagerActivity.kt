/*
 * Shows a group's managers and lets the user add or remove them through UserViewModel. On start it
 * requests the group's members. The member observer collects entries of type "2" into managerList
 * and shows the type "1" entry in the header. Adding opens GroupMemberActivity with request code
 * 2025, and removing starts from a tapped row. Both paths store the user in groupManagerVO before
 * posting the request, and the matching observer then updates managerList only when the response
 * code is 200.
 */
package co.alvinor.www.moudle.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.adapter.GroupManagerAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.date.FriendVO

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_grooup_add_manager.*

import org.jetbrains.anko.startActivityForResult

class GroupAddManagerActivity : SkinBaseActivity(),
    GroupManagerAdapter.OnWorkOrderItemClickListener {

    private lateinit var userViewModel: UserViewModel

    /**
     * Filled from the "target_id" extra in initView and sent with every view-model request and to
     * the member picker.
     */
    var groupId = ""
    /**
     * Holds the user of the add or remove request in flight; both result observers read it with
     * !!, so it must be set before the request is posted.
     */
    private var groupManagerVO: FriendVO? = null
    /**
     * Local list backing the adapter and the count label; the five-manager limit is checked
     * against its size.
     */
    private val managerList = mutableListOf<FriendVO>()
    private val mAdapter: GroupManagerAdapter by lazy {
        GroupManagerAdapter()
    }
    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_grooup_add_manager
    }

    override fun initView(savedInstanceState: Bundle?) {
        userViewModel = ViewModelProvider(
            this,
            UserViewModelFactory()
        ).get(UserViewModel::class.java)
        // Must run before getGroupMember below, since that request sends groupId.
        groupId = intent.getStringExtra("target_id")
        add_manager.setOnClickListener {
            // The request code 2025 is matched in onActivityResult, and "from" tells the picker it
            // was opened to choose a manager.
            startActivityForResult<GroupMemberActivity>(
                2025,
                "target_id" to groupId,
                "from" to "AddManager"
            )
        }
        rc_list.layoutManager = linearLayoutManager
        rc_list.adapter = mAdapter
        mAdapter.bindToRecyclerView(rc_list)
        // The list starts empty until the member response arrives.
        mAdapter.setNewData(emptyList())
        mAdapter.setOnWorkOrderItemClickListener(this)
        // Observers are registered before the first request is sent.
        initViewModel()
        getGroupMember()
    }

    private fun getGroupMember() {
        showLoading("请稍后...")
        userViewModel.getGroupMember(groupId)
    }

    private fun initViewModel() {
        userViewModel.run {
            groupMemberResult.observe(this@GroupAddManagerActivity, Observer {
                hideLoading()
                if (it != null && it.data != null) {
                    if (it.code == 200) {
                        if (it.data.isNotEmpty()) {
                            for (item in it.data) {
                                // Members of type "2" fill the manager list, and the type "1"
                                // member fills the header image and name.
                                if (item.groupUserType == "2") {
                                    managerList.add(item)
                                }
                                if (item.groupUserType == "1") {
                                    Glide.with(this@GroupAddManagerActivity)
                                        .load(item.userPortrait)
                                        .into(tv_header)
                                    tv_name.text = item.userNickname
                                }
                            }
                        }
                        mAdapter.setNewData(managerList)
                        // With three managers the label reads "管理员（3/5）".
                        tv_manager_size.text =
                            "管理员（${managerList.size}/5）"
                    } else if (it.message != null && !TextUtils.isEmpty(it.message)) {
                        Toast.makeText(this@GroupAddManagerActivity, it.message, Toast.LENGTH_SHORT)
                            .show()
                    }

                }
            })
            groupManagerResult.observe(this@GroupAddManagerActivity, Observer {
                hideLoading()
                if (it == null) return@Observer
                if (it.code == 200) {
                    // The chosen user is appended only after a 200 response, so a failed request
                    // leaves the list unchanged.
                    managerList.add(groupManagerVO!!)
                    mAdapter.setNewData(managerList)
                    tv_manager_size.text =
                        "管理员（${managerList.size}/5）"
                } else if (it.message != null && !TextUtils.isEmpty(it.message)) {
                    Toast.makeText(this@GroupAddManagerActivity, it.message, Toast.LENGTH_SHORT)
                        .show()
                }
            })
            groupRemoveManagerResult.observe(this@GroupAddManagerActivity, Observer {
                hideLoading()
                if (it == null) return@Observer
                if (it.code == 200) {
                    // Removes the FriendVO passed in by onWorkOrderItemClick once the server
                    // confirms.
                    managerList.remove(groupManagerVO!!)
                    mAdapter.setNewData(managerList)
                    tv_manager_size.text =
                        "管理员（${managerList.size}/5）"
                } else if (it.message != null && !TextUtils.isEmpty(it.message)) {
                    Toast.makeText(this@GroupAddManagerActivity, it.message, Toast.LENGTH_SHORT)
                        .show()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2025 -> {
                    // The limit is checked here before any request is sent. With four managers the
                    // add proceeds, and with five only the toast appears.
                    if (managerList.size < 5) {
                        showLoading("请稍后...")
                        val userId = data!!.getStringExtra("userId")
                        val userName = data!!.getStringExtra("userName")
                        val headUrl = data!!.getStringExtra("headUrl")
                        Log.e("okhttp", headUrl)
                        // Built locally with type "2" so the appended entry looks like the
                        // managers taken from the member response.
                        groupManagerVO = FriendVO(
                            groupId,
                            userId,
                            userName,
                            headUrl,
                            "2",
                            userName
                        )
                        userViewModel.postGroupManager(groupId, userId)
                    } else {
                        Toast.makeText(this, "最多设置5个管理员", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Called when a manager row is tapped; the row leaves the list only in the
     * groupRemoveManagerResult observer.
     */
    override fun onWorkOrderItemClick(item: FriendVO) {
        showLoading("请稍后...")
        groupManagerVO = item
        userViewModel.postGroupRemoveManager(
            groupId,
            item.userId!!
        )
    }
}
