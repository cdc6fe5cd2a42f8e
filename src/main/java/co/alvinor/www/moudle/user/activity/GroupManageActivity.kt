/*
 * Shows a group's management page: it reads the group id passed as "target_id", asks
 * commonViewModel for the group's detail and sets two switches from its mute and certification
 * flags. Toggling either switch posts the new state through UserViewModel. Each result comes back
 * through a LiveData observer that hides loading and toasts either success or the server message.
 * Ownership transfer picks a member in GroupMemberActivity under request code 2027, then
 * onActivityResult posts the transfer and the page closes once it succeeds.
 */
package co.alvinor.www.moudle.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import kotlinx.android.synthetic.main.activity_group_manage.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

/**
 * (View): 群管理页面
 */
class GroupManageActivity : SkinBaseActivity() {
    private lateinit var userViewModel:UserViewModel
    //群组Id
    private lateinit var groupId:String
    override fun initView(savedInstanceState: Bundle?) {
        userViewModel = ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
        // The same "target_id" key is passed on to both child pages, so they work on the same
        // group.
        groupId = intent.getStringExtra("target_id")
        profile_siv_all_group_manage.setOnClickListener {
            startActivity<GroupAddManagerActivity>("target_id" to groupId,"from" to "delete")
        }
        profile_siv_all_group_transfer.setOnClickListener {
            // The code 2027 must match the check in onActivityResult, or the chosen member is
            // ignored.
            startActivityForResult<GroupMemberActivity>(2027,"target_id" to groupId,"from" to "transfer")
        }

        initViewModel()
        // Observers are registered before this request, so the detail response is delivered to
        // them.
        commonViewModel.getGroupDetail(groupId)
    }

    /**
     * (Method): 初始化ViewModel
     */
    private fun initViewModel() {
        commonViewModel.groupDetailResult.observe(this, Observer {
            hideLoading()
            // A null result only hides loading and changes nothing else.
            it ?: return@Observer
            if (it.code == 200 && it.data != null){
                val groupDetailVO = it.data
                // Only the exact string "1" turns a switch on; any other value leaves it as laid
                // out.
                if (groupDetailVO.groupIsMute == "1"){
                    profile_siv_banned.isChecked = true
                }
                if (groupDetailVO.groupOauth == "1"){
                    profile_siv_certification.isChecked = true
                }
                // Listeners are attached only after the switches are set from the detail, so that
                // initial setting does not post requests.
                initCheckListener()
            }else if (it.message != null && !TextUtils.isEmpty(it.message)){
                toast(it.message!!)
            }
        })
        userViewModel.groupCertificationResult.observe(this,Observer{
            hideLoading()
            if (it == null) return@Observer
            if (it.code == 200){
                toast("操作成功")
            }else if (it.message != null && !TextUtils.isEmpty(it.message)){
                toast(it.message!!)
            }

        })
        userViewModel.groupTransferResult.observe(this,Observer{
            hideLoading()
            if (it == null) return@Observer
            if (it.code == 200){
                toast("操作成功")
                // Closes the page after a successful transfer.
                finish()
            }else if (it.message != null && !TextUtils.isEmpty(it.message)){
                toast(it.message!!)
            }

        })

        userViewModel.groupBannedResult.observe(this,Observer{
            hideLoading()
            if (it == null) return@Observer
            if (it.code == 200){
                toast("操作成功")
            }else if (it.message != null && !TextUtils.isEmpty(it.message)){
                toast(it.message!!)
            }

        })
    }

    private fun initCheckListener(){
        profile_siv_banned.setSwitchCheckListener { _: CompoundButton, b: Boolean ->
            userViewModel.postGroupBanned(groupId, b)
        }

        profile_siv_certification.setSwitchCheckListener { _: CompoundButton, b: Boolean ->
            userViewModel.postGroupCertification(groupId, b)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 2027){
            showLoading("请稍等...")
            // The member page must return the chosen id under "userId".
            val userId = data!!.getStringExtra("userId")
            userViewModel.postGroupTransfer(groupId, userId)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_group_manage
    }
}
