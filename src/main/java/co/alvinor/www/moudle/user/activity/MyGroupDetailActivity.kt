/*
 * Shows the settings screen for one group chat. It loads the group's details and member list
 * through view models and fills a five-column member grid. From there the user can mute, pin,
 * clear, rename, search, invite, remove or leave. initView reads the group id, wires the controls,
 * registers every observer in subscribeUI, and only then asks for the member list. Each observer
 * hides the loading indicator and updates cached fields or views. The member list sets
 * isManagerType, which gates editing, the manage entry and the extra grid entry. Invites and
 * removals come back through onActivityResult. removingMember tells the shared quit observer which
 * of the two it is answering.
 */
package co.alvinor.www.moudle.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.R
import co.alvinor.www.im.IMManager
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.adapter.GroupMemberAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.date.FriendVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.ui.activity.CreateGroupActivity
import co.alvinor.www.ui.activity.GroupNoticeActivity
import co.alvinor.www.ui.activity.MainActivity
import co.alvinor.www.ui.activity.SearchHistoryMessageActivity
import co.alvinor.www.ui.dialog.CommonDialog
import co.alvinor.www.ui.dialog.GroupNoticeDialog
import co.alvinor.www.ui.dialog.SimpleInputDialog

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event

import io.rong.imkit.RongIM
import io.rong.imkit.model.GroupUserInfo
import io.rong.imkit.utilities.PromptPopupDialog
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.activity_my_group_detail.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Registered with mAdapter as its add/delete listener, so those callbacks open the invite screen
 * (request 2025) or the removal screen (request 2026), and the result is handled in
 * onActivityResult.
 */
class MyGroupDetailActivity : SkinBaseActivity(), GroupMemberAdapter.OnAddOrDeleteClickListener {

    private val mAdapter by lazy{ GroupMemberAdapter()}
    /**
     * Five spans stacked vertically; the member entries and the entries appended by initDate all
     * share this grid.
     */
    private val staggeredGridLayoutManager by lazy { StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL) }

    private var conversationType: Conversation.ConversationType? = null
    /**
     * Set from the "target_id" extra in initView. Every RongIM call, view model request and
     * launched screen below is keyed by it, so nothing may use it before initView runs.
     */
    private lateinit var groupId: String
    private lateinit var userViewModel: UserViewModel


    /**
     * The current user's role code in this group. "1" passes isGroupOwner; "1" or "2" passes
     * isManager. It starts at "3", which passes neither, and changes only when a member list
     * contains the cached user's id.
     */
    private var isManagerType: String = "3"

    /**
     * The list handed to the adapter: the members followed by the entries that initDate appends.
     * It is cleared and rebuilt on every member result.
     */
    private val dateList = ArrayList<FriendVO>()

    /**
     * These three are filled from the group detail response. A null field there leaves the earlier
     * value in place, which starts as empty.
     */
    private var groupNotice = ""
    private var groupName = ""
    private var grouportraitUrl = ""
    // Set while a member removal (request 2026) waits for its groupQuit answer.
    private var removingMember = false

    override fun getLayoutId(): Int {
        return R.layout.activity_my_group_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        userViewModel = ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)

        conversationType = intent.getSerializableExtra("conversation_type") as Conversation.ConversationType
        groupId = intent.getStringExtra("target_id")

        recycler_group_member.layoutManager = staggeredGridLayoutManager
        mAdapter.setAddOrDeleteListenerClickListener(this)

        recycler_group_member.adapter = mAdapter
        mAdapter.bindToRecyclerView(recycler_group_member)

        // initState and initListener need only groupId. subscribeUI registers the observers and
        // also sends the group detail request, so both results have observers before any request
        // is made.
        initState()
        initListener()
        subscribeUI()

        getGroupMember()
    }

    /**
     * Reads the current mute and pin state from RongIM and copies it onto the two switches. Errors
     * are ignored, so the switches keep their layout defaults.
     */
    private fun initState() {
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId,
            object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus?) {
                    // Checked means muted: any status other than NOTIFY checks the switch. This is
                    // the inverse of what the listener in initListener sends back.
                    conversationNotificationStatus?.let{ profile_siv_message_notice.setChecked(conversationNotificationStatus != Conversation.ConversationNotificationStatus.NOTIFY)}
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                }
            })

        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId, object : RongIMClient.ResultCallback<Conversation>(){
            override fun onSuccess(conversation: Conversation?) {
                conversation?.let { profile_siv_group_on_top.setChecked(conversation.isTop) }
            }
            override fun onError(errorCode: RongIMClient.ErrorCode) {

            }
        })
    }

    /**
     * Called from the group detail observer after the stored save flag has been applied to the
     * switch. Each later toggle posts the new state for this group, and groupSaveResult shows the
     * outcome.
     */
    private fun initCheckListener(){
        profile_siv_group_save_to_contact.setSwitchCheckListener { _, isChecked ->
            userViewModel.postGroupSave(groupId, isChecked)

        }
    }

    private fun initListener() {

        // The switch is inverted. Checking it calls setIsNotifyConversation(false), which sets
        // DO_NOT_DISTURB; unchecking it sets NOTIFY.
        profile_siv_message_notice.setSwitchCheckListener { _, isChecked -> setIsNotifyConversation(!isChecked)}

        profile_siv_group_on_top.setSwitchCheckListener { _, isChecked -> setConversationOnTop(isChecked)}

        // Opens the member list with "from" set to "from". delete() opens the same screen with
        // "delete" for picking a member to remove.
        profile_siv_all_group_member.setOnClickListener { startActivity<GroupMemberActivity>("target_id" to groupId, "from" to "from") }

        profile_btn_group_clean_message.setOnClickListener { showCleanMessageDialog() }

        profile_btn_group_quit.setOnClickListener { quitOrDeleteGroup() }

        // The portrait and name rows both open CreateGroupActivity with the group id. Users whose
        // role is not "1" or "2", including the default "3" before the member list arrives, only
        // get a toast.
        profile_siv_group_portrait_container.setOnClickListener {
            if(isManager()){
                startActivity<CreateGroupActivity>("group_id" to groupId)
            }else{
                val toast = Toast.makeText(this, "只有群主和管理员才能修改群头像", Toast.LENGTH_SHORT)
                toast.show()

            }
        }
        profile_siv_group_name_container.setOnClickListener {
            if(isManager()){
                startActivity<CreateGroupActivity>("group_id" to groupId)
            }else{
                val toast = Toast.makeText(this, "只有群主和管理员才能修改群名称", Toast.LENGTH_SHORT)
                toast.show()
            }
        }

        // Managers open the notice editor. Other members see a toast when no notice has been
        // loaded, or else a read-only dialog with the cached text.
        profile_siv_group_notice.setOnClickListener {
            if(isManager()){
                startActivity<GroupNoticeActivity>("target_id" to groupId, "conversation_type" to Conversation.ConversationType.GROUP)
            }else{
                if( TextUtils.isEmpty(groupNotice)){
                    val toast = Toast.makeText(this ,"暂无群公告", Toast.LENGTH_SHORT)
                    toast.show()
                }else{
                    val dialog = GroupNoticeDialog()
                    dialog.setNoticeContent(groupNotice)
                    // The dialog is given the current device time as the update time, not a time
                    // taken from the response.
                    dialog.setNoticeUpdateTime(System.currentTimeMillis())
                    dialog.show(supportFragmentManager, null)
                }
            }
        }


        profile_siv_group_manager.setOnClickListener {
            startActivity<GroupManageActivity>("target_id" to groupId, "conversation_type" to Conversation.ConversationType.GROUP)
        }

        profile_siv_search_message.setOnClickListener {
            showSearchHistoryMessage()
        }

        profile_siv_group_user_info.setOnClickListener {
            val dialog = SimpleInputDialog()
            dialog.setInputHint("输入我在本群昵称")
            dialog.setInputDialogListener(object : SimpleInputDialog.InputDialogListener {

                // Sends the nickname to the server and at once writes it into RongIM's local group
                // user cache under the cached user's id. The local cache holds the new name even
                // if groupNickNameResult later reports a failure.
                override fun onConfirmClicked(input: EditText): Boolean {
                    showLoading("请稍等...")
                    val name  = input.text.toString()
                    userViewModel.postGroupNickName(groupId, name)
                    val shared = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
                    val userId = shared.id
                    val groupUserInfo = GroupUserInfo(groupId, userId, name)
                    RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo)
                    return true
                }
            })
            dialog.show(supportFragmentManager, null)
        }
    }

    private fun isGroupOwner(): Boolean {
        return isManagerType == "1"

    }
    private fun isManager(): Boolean {
        return isManagerType == "1" || isManagerType == "2"
    }
    private fun showSearchHistoryMessage(){
        startActivity<SearchHistoryMessageActivity>("target_id" to groupId, "conversation_type" to Conversation.ConversationType.GROUP,
            "chat_name" to groupName, "chat_portrait" to grouportraitUrl)
    }

    /**
     * Each request helper shows the loading indicator; the matching observer in subscribeUI hides
     * it when the result arrives.
     */
    private fun getGroupMember(){
        showLoading("请稍等...")
        userViewModel.getGroupMember(groupId)
    }
    private fun groupJoin(members: String){
        showLoading("请稍等...")
        userViewModel.postGroupJoin(groupId, members)
    }
    /**
     * Used both for leaving the group and for removing another member. The two cases differ only
     * in the userId passed and in whether removingMember was set first.
     */
    private fun groupQuit(userId: String){
        showLoading("请稍等...")
        userViewModel.postGroupQuit(groupId, userId)
    }
    private fun subscribeUI(){

        // On code 200 with data, caches the title, portrait and notice for the search and notice
        // screens. Any other response shows the server message, if it has one.
        commonViewModel.getGroupDetailResult().observe(this, Observer { response ->
            hideLoading()
            response ?: return@Observer
            if(response.code == 200 && response.data != null){
                val vo = response.data
                vo.groupTitle?.let {groupName = vo.groupTitle!!}
                vo.groupPortrait?.let {grouportraitUrl = vo.groupPortrait!!}
                vo.groupNotice?.let { groupNotice = vo.groupNotice!! }
                // Only the value "1" checks the switch. Any other value, or null, leaves the
                // switch as it is.
                if(vo.groupIsSave != null && vo.groupIsSave == "1" ){
                    profile_siv_group_save_to_contact.setChecked(true)
                }
                // The listener is attached only after the saved flag has been restored to the
                // switch.
                initCheckListener()
            }else if(response.message != null && !TextUtils.isEmpty(response.message)){
                val message = response.message
                val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
                toast.show()
            }

        })

        // 群内昵称 修改结果
        userViewModel.groupNickNameResult.observe(this, Observer { response ->
            hideLoading()
            response ?: return@Observer

            if(response.code == 200){
                val toast = Toast.makeText(this ,"修改成功", Toast.LENGTH_SHORT)
                toast.show()
            }else if(response.message != null && !TextUtils.isEmpty(response.message)){
                val message = response.message
                val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
                toast.show()
            }

        })

        // 群保存 结果
        userViewModel.groupSaveResult.observe(this, Observer { response ->
            hideLoading()
            response ?: return@Observer

            if(response.code == 200){
                val toast = Toast.makeText(this ,"操作成功", Toast.LENGTH_SHORT)
                toast.show()
            }else if(response.message != null && !TextUtils.isEmpty(response.message)){
                val message = response.message
                val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
                toast.show()
            }

        })

        // 退群结果
        userViewModel.groupQuitResult.observe(this, Observer { response ->
            hideLoading()
            // The flag is read and reset before the null check, so even a null response ends the
            // removal state. The next answer then counts as leaving unless onActivityResult sets
            // the flag again.
            val removed = removingMember
            removingMember = false
            response ?: return@Observer

            // This observer serves both leaving the group and removing a member through request
            // 2026. A removal reloads the member list; leaving clears this group's local
            // conversation, posts Event("GroupIM", 6), opens MainActivity on tab 2 and closes
            // this screen.
            if(response.code == 200 && removed){
                getGroupMember()
            }else if(response.code == 200){
                IMManager.getInstance().clearConversationAndMessage(groupId, Conversation.ConversationType.GROUP)
                RxBus.getDefault().post(Event("GroupIM", 6))
                startActivity<MainActivity>("tab_index" to 2)
                finish()
            }

        })

        // 邀请他人  结果
        userViewModel.groupJoinResult.observe(this, Observer { response ->
            hideLoading()
            response ?: return@Observer

            // After a successful invite the member list is fetched again; on failure nothing is
            // shown beyond hiding the loading indicator.
            if(response.code == 200){
                getGroupMember()
            }

        })

        // 群成员 结果
        userViewModel.groupMemberResult.observe(this, Observer{ response ->

            hideLoading()
            // A missing or empty list changes nothing, so the count, role and grid keep their last
            // values.
            if(response == null || response.data == null || response.data.isEmpty()) return@Observer

            // The count uses only the server entries, without the appended ones. For example, 8
            // members shows 全体成员(8).
            profile_siv_all_group_member.setContent("全体成员(" + response.data.size + ")")
            val shared = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
            // Each entry whose userId matches the cached user's id sets the role. If none matches,
            // isManagerType keeps its previous value.
            for (vo in response.data) {
                if(vo.userId == shared.id){
                    isManagerType = vo.groupUserType!!
                    }
            }
            if(isManager() ){
                profile_siv_group_manager.visibility = View.VISIBLE
            }

            // Runs after the role is set, because initDate decides from isManager whether to add
            // the second extra entry.
            initDate(response.data)

        })


        // This request is sent only after all observers above are registered.
        showLoading("请稍等...")
        commonViewModel.getGroupDetail(groupId)

    }

    /**
     * Appends an entry with all fields null and 1 as the last argument, then, for managers only, a
     * second one with -1. Example: 4 members gives 5 items for a plain member and 6 for a manager.
     */
    private fun initDate(list: List<FriendVO>){
        dateList.clear()
        dateList.addAll(list)
        dateList.add(FriendVO(null, null, null, null, null, null, 1))
        if(isManager()){
            dateList.add(FriendVO(null, null, null, null, null, null, -1))
        }
        mAdapter.setNewData(dateList)

    }

    override fun add() {
        Log.e( "okhttp", "add")
        // Request 2025; a RESULT_OK answer carries the "ids" extra that onActivityResult passes on
        // to groupJoin.
        startActivityForResult<GroupAddFriendActivity>(2025, "target_id" to groupId)
    }

    override fun delete() {
        Log.e( "okhttp", "delete")
        // Request 2026; a RESULT_OK answer carries the "userId" of the member to remove.
        startActivityForResult<GroupMemberActivity>(2026, "target_id" to groupId, "from" to "delete")
    }


    /**
     * 设置群组消息免打扰
     */
    private fun setIsNotifyConversation(isNotify: Boolean) {
        // isNotify true maps to NOTIFY and false to DO_NOT_DISTURB. The switch already shows the
        // new state, so success needs no UI change and only an error shows a toast.
        RongIM.getInstance().setConversationNotificationStatus(
            Conversation.ConversationType.GROUP, groupId,
            if (isNotify) Conversation.ConversationNotificationStatus.NOTIFY else Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
            object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus?) {}
                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    val toast = Toast.makeText(this@MyGroupDetailActivity, "消息免打扰设置失败", Toast.LENGTH_SHORT)
                    toast.show()
                }
            })
    }

    /**
     * 设置群组会话置顶
     */
    private fun setConversationOnTop(isTop: Boolean) {
        // Same pattern as muting: the switch already shows the requested state, and only an error
        // shows a toast.
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, groupId, isTop, object : RongIMClient.ResultCallback<Boolean>(){
            override fun onSuccess(aBoolean: Boolean?) {

            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                val toast = Toast.makeText(this@MyGroupDetailActivity, "会话置顶设置失败", Toast.LENGTH_SHORT)
                toast.show()
            }

        })
    }

    /**
     * 清除群组聊天消息清除
     */
    private fun showCleanMessageDialog() {
        // After the user confirms, this clears the local messages of this group and reports the
        // outcome with a toast.
        PromptPopupDialog.newInstance(this,
            getString(R.string.profile_clean_group_chat_history)).setLayoutRes(R.layout.rc_dialog_popup_prompt_warning)
            .setPromptButtonClickedListener(object : PromptPopupDialog.OnPromptButtonClickedListener {
                override fun onPositiveButtonClicked() {
                    RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, groupId,
                        object : RongIMClient.ResultCallback<Boolean>() {
                            override fun onSuccess(aBoolean: Boolean?) {
                                val toast = Toast.makeText(this@MyGroupDetailActivity, "聊天记录已清除", Toast.LENGTH_SHORT)
                                toast.show()

                            }

                            override fun onError(errorCode: RongIMClient.ErrorCode) {
                                val toast = Toast.makeText(this@MyGroupDetailActivity, "聊天记录清除失败", Toast.LENGTH_SHORT)
                                toast.show()

                            }
                        })
                    // Also asks for server-side history up to the current time to be removed. It
                    // runs right after the local clear is requested, without waiting for it, and
                    // with no callback, so its outcome is never shown.
                    RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.GROUP, groupId, System.currentTimeMillis(), null)
                }
            }).show()
    }

    /**
     * 退出群组
     */
    private fun quitOrDeleteGroup() {
        // After confirmation the user leaves with their own cached id. removingMember stays false,
        // so groupQuitResult takes the leave branch.
        val confirmDialog: CommonDialog

        val builder: CommonDialog.Builder = CommonDialog.Builder()
        builder.setContentMessage(getString(R.string.profile_confirm_quit_group))
        builder.setDialogButtonClickListener(object : CommonDialog.OnDialogButtonClickListener {
            override fun onPositiveClick(v: View?, dialogArgs: Bundle?) {
                val shared = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
                val userId = shared.id
                groupQuit(userId)
            }

            override fun onNegativeClick(v: View?, dialogArgs: Bundle?) {}
        })
        confirmDialog = builder.build()
        confirmDialog.show(supportFragmentManager, null)
    }

    private fun clearConversationAndMessage() {
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId,
            object : RongIMClient.ResultCallback<Conversation>() {
                override fun onSuccess(conversation: Conversation?) {
                    RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, groupId, object :
                        RongIMClient.ResultCallback<Boolean?>() {
                        override fun onSuccess(aBoolean: Boolean?) {
                            RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, null)
                        }

                        override fun onError(e: RongIMClient.ErrorCode) {}
                    })
                }
                override fun onError(e: RongIMClient.ErrorCode) {}
            })

    }
    private fun backToMain() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 只处理返回了结果的情况，否则 data 可能为空
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == 2025){                                // 邀请群成员
                // Passed to groupJoin as one string, just as the invite screen returned it.
                val members = data!!.getStringExtra("ids")
                groupJoin(members)
            }else if(requestCode == 2026){                                // 移除群成员
                val userId = data!!.getStringExtra("userId")
                // Set before the request so the groupQuitResult observer reloads the member list
                // instead of leaving the screen.
                removingMember = true
                groupQuit(userId)
            }
        }
    }

}
