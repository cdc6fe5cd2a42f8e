/*
 * Lets the user type a phone number, looks up the matching user and shows at most one result in
 * the list; tapping that result adds the user to the wake-up list of the group whose id came in
 * the intent. Text changes start a lookup only for numbers that pass isPhoneNumber, and otherwise
 * clear the list to its empty view. Results come back through the LiveData observers set up in
 * initViewModel. A loading indicator shown on item click is hidden when the add result arrives,
 * and a code of 200 closes the screen.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.extension.onTextChanged
import co.alvinor.www.model.SearchFriendInfo
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.adapter.AddWakePhoneAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.activity.UserDetailsActivity

import kotlinx.android.synthetic.main.activity_wake_up_phone.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 叫醒手机界面
 */
class WakeUpPhoneActivity : SkinBaseActivity(),AddWakePhoneAdapter.OnItemClickListener {

    override fun initView(savedInstanceState: Bundle?) {
        // onItemClick later uses groupId with !!, so this screen needs the "id" extra.
        groupId = intent.getStringExtra("id")
        recycler_view.layoutManager = LinearLayoutManager(this)
        mAdapter.setOnMyItemClickListener(this)
        recycler_view.adapter =mAdapter
        mAdapter.bindToRecyclerView(recycler_view)
        edt_search.onTextChanged {
            // For example, "13800000000" starts a query, while "1380000" clears the list.
            if (it.isPhoneNumber()) {
                userViewModel.findFriend(it)
            } else {
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.empty_view)
            }
        }
        initViewModel()
    }

    private var groupId: String? = null

    private fun initViewModel() {
        userViewModel.findFriendResult.observe(this, Observer {
            if (it != null && it.data != null) {
                try {
                    // A result whose data has no id counts as not found, and any exception while
                    // applying it also falls back to the empty view.
                    if (it.data!!.id == null) {
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.empty_view)
                    } else mAdapter.setNewData(listOf(it.data))
                } catch (e: Exception) {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.empty_view)
                }
            }else{
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.empty_view)
            }
        })
        angelViewModel.addPhoneWakeUpListResult.observe(this, Observer {
            // The loading indicator is hidden before the null check, so it ends even on a null
            // result; on codes other than 200 the screen stays open.
            hideLoading()
            if (it == null) return@Observer
            if (it.code == 200) {
                toast("添加成功")
                finish()
            }
        })
    }

    private fun String.isPhoneNumber(): Boolean {
        // This returns true only for strings of exactly 11 characters whose first character is
        // "1".
        return !TextUtils.isEmpty(this) && this.startsWith("1") && this.length == 11
    }

    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory())
            .get(UserViewModel::class.java)
    }
    private val angelViewModel:AngelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory())
            .get(AngelViewModel::class.java)
    }
    private val mAdapter:AddWakePhoneAdapter by lazy {
        AddWakePhoneAdapter()
    }

    override fun getLayoutId(): Int = R.layout.activity_wake_up_phone

    override fun usrHeadClick(item: SearchFriendInfo) {
        startActivity<UserDetailsActivity>("userId" to item.id)
    }

    override fun onItemClick(item: SearchFriendInfo) {
        showLoading("请稍等...")
        angelViewModel.addPhoneWakeUpList(groupId!!,item.phone)
    }
}
