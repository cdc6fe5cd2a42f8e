/*
 * Covers group chats under Robolectric: creating and editing a group, the create screens'
 * validation, the group list, the detail screen's switches and actions, inviting and removing
 * members, mute and approval, managers and handing the group over. Users are made with named,
 * which signs each one in, so the last named user acts until a test calls StandIn.signIn with a
 * phone saved in phones. Groups are set up through UserViewModel calls wrapped in StandIn.next,
 * screens are built from the intents their predecessors started, and picker results are fed back
 * with receiveResult.
 */
package co.alvinor.www.moudle.user

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.user.activity.GroupAddFriendActivity
import co.alvinor.www.moudle.user.activity.GroupAddManagerActivity
import co.alvinor.www.moudle.user.activity.GroupManageActivity
import co.alvinor.www.moudle.user.activity.GroupMemberActivity
import co.alvinor.www.moudle.user.activity.MyGroupDetailActivity
import co.alvinor.www.moudle.user.activity.MyGroupListActivity
import co.alvinor.www.moudle.user.activity.SelectSingleFriendActivity
import co.alvinor.www.moudle.user.date.FriendVO
import co.alvinor.www.moudle.user.date.GroupDetailVO
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import co.alvinor.www.ui.activity.CreateGroupActivity
import co.alvinor.www.ui.activity.GroupNoticeActivity
import co.alvinor.www.ui.activity.MainActivity
import co.alvinor.www.ui.activity.SearchHistoryMessageActivity
import co.alvinor.www.ui.view.SettingItemView
import co.alvinor.www.widget.view.HeaderBar
import com.syvara.core.app.net.base.BaseResponse
import io.rong.imkit.ConversationActivity
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Conversation.ConversationNotificationStatus
import io.rong.imlib.model.Conversation.ConversationType
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Create and edit a group, my groups, group detail and settings, members, invite, manage, managers. */
@RunWith(RobolectricTestRunner::class)
class GroupsTest {
    @Before
    fun start() {
        StandIn.server
    }

    @Test
    fun createAGroupFromAPickedFriendWithNameAndPortraitThenEditIt() {
        // Mo is named last and is therefore the signed-in user; Mo follows Kai so that Kai appears
        // in the friend picker.
        val friend = named("Kai")
        named("Mo")
        follow(friend)

        val select = Robolectric.buildActivity(SelectSingleFriendActivity::class.java).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.rc_list)
        StandIn.idleUntil { row(list, "Kai") != null }
        row(list, "Kai")!!.performClick()
        // The choice of Kai is carried to the create screen as the "approval" extra.
        clickRight(select.findViewById(R.id.header), "确定")
        val next = shadowOf(select).nextStartedActivity
        assertEquals(CreateGroupActivity::class.java.name, next.component!!.className)
        assertEquals(friend.id, next.getStringExtra("approval"))

        val create = Robolectric.buildActivity(CreateGroupActivity::class.java, next).setup().get()
        // The portrait must be picked and uploaded before the name is set and the header's done
        // button is tapped.
        pickPortrait(create)
        create.findViewById<EditText>(R.id.main_et_create_group_name).setText("跑步小队")
        clickRight(create.findViewById(R.id.main_hb_create_group_header), "完成")
        StandIn.idleUntil { create.isFinishing }
        val main = shadowOf(create).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // After creating, the app returns to MainActivity on tab index 2. The default of -1 makes
        // a missing extra fail the check.
        assertEquals(2, main.getIntExtra("tab_index", -1))
        val group = myGroups().single { it.groupTitle == "跑步小队" }
        assertTrue(group.groupPortrait!!.contains("portrait_"))
        // Creator and picked friend come back with types "1" and "3", in the order the members
        // call returns them.
        assertEquals(listOf("1", "3"), members(group.groupId!!).map { it.groupUserType })

        // Opening the create screen with "group_id" instead of "approval" edits the existing
        // group.
        val edit = Robolectric.buildActivity(CreateGroupActivity::class.java,
            Intent().putExtra("group_id", group.groupId)).setup().get()
        pickPortrait(edit)
        edit.findViewById<EditText>(R.id.main_et_create_group_name).setText("周末跑团")
        clickRight(edit.findViewById(R.id.main_hb_create_group_header), "完成")
        StandIn.idleUntil { edit.isFinishing }
        val edited = myGroups().single { it.groupId == group.groupId }
        assertEquals("周末跑团", edited.groupTitle)
        // Picking a new portrait must give a different stored portrait.
        assertTrue(edited.groupPortrait != group.groupPortrait)
    }

    @Test
    fun groupNeedsAPickedFriendAPortraitAndANameOfTwoToTenWithoutEmoji() {
        named("Ri")
        val select = Robolectric.buildActivity(SelectSingleFriendActivity::class.java).setup().get()
        // Ri has picked no one, so confirming must neither go on nor start any screen.
        clickRight(select.findViewById(R.id.header), "确定")
        assertEquals("创建群聊至少选择一个人", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(select).nextStartedActivity)

        val create = Robolectric.buildActivity(CreateGroupActivity::class.java, Intent().putExtra("approval", "")).setup().get()
        val name = create.findViewById<EditText>(R.id.main_et_create_group_name)
        val header = create.findViewById<HeaderBar>(R.id.main_hb_create_group_header)
        // A valid name with no portrait is expected to be refused for the missing portrait.
        name.setText("好名字")
        clickRight(header, "完成")
        assertEquals("请选择群头像", ShadowToast.getTextOfLatestToast())

        pickPortrait(create)
        name.setText("一")
        clickRight(header, "完成")
        // With a portrait picked, a one-character name gives the 2-to-10 limit message, built from
        // the same string resource.
        assertEquals(create.getString(R.string.profile_group_name_word_limit_format, 2, 10), ShadowToast.getTextOfLatestToast())
        name.setText("一二三四五六七八九十十一")
        // Twelve characters are typed and the field keeps only the first 10.
        assertEquals("一二三四五六七八九十", name.text.toString())
        // A name ending in a surrogate pair is refused with a toast, and the field is emptied.
        name.setText("跑\uD83C\uDFC3")
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast())
        assertEquals("", name.text.toString())
        assertFalse(create.isFinishing)
    }

    @Test
    fun myGroupsListsTheGroupsAndOpensAGroupChat() {
        val friend = named("Yu")
        named("Ha")
        // Ha, named last, creates the group with Yu.
        val id = createGroup("晨跑群", friend)
        val screen = Robolectric.buildActivity(MyGroupListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rc_list)
        StandIn.idleUntil { row(list, "晨跑群") != null }
        row(list, "晨跑群")!!.performClick()
        val chat = shadowOf(screen).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, chat.component!!.className)
        // The chat intent carries the group conversation type, the group id as target_id, and the
        // title.
        assertEquals(ConversationType.GROUP, chat.getSerializableExtra("conversation_type"))
        assertEquals(id, chat.getStringExtra("target_id"))
        assertEquals("晨跑群", chat.getStringExtra("title"))
    }

    @Test
    fun ownerSetsDoNotDisturbTopNicknameNoticeSearchesAndClearsHistory() {
        val friend = named("Lu")
        val me = named("Bo")
        // Bo is signed in and owns the group; the count of 2 covers Bo and Lu.
        val id = createGroup("读书会", friend)
        val detail = openDetail(id)
        val all = detail.findViewById<SettingItemView>(R.id.profile_siv_all_group_member)
        StandIn.idleUntil { contentOf(all) == "全体成员(2)" }
        // The manager row is shown to the owner.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.profile_siv_group_manager).visibility)

        switchOf(detail, R.id.profile_siv_message_notice).performClick()
        switchOf(detail, R.id.profile_siv_group_on_top).performClick()
        // Both switches are checked through RongIMClient rather than the UI: the do-not-disturb
        // status and the conversation's top flag.
        StandIn.idleUntil { notificationStatus(id) == ConversationNotificationStatus.DO_NOT_DISTURB && conversation(id)?.isTop == true }

        detail.findViewById<View>(R.id.profile_siv_group_user_info).performClick()
        // The first EditText in the nickname dialog's tree receives the new nickname.
        val input = latestAlert()
        (find(input.window!!.decorView) { it is EditText } as EditText).setText("阿波")
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        // The nickname is stored on the owner's own member entry.
        assertEquals("阿波", members(id).single { it.userId == me.id }.groupUserNickname)

        detail.findViewById<View>(R.id.profile_siv_group_notice).performClick()
        val noticeIntent = shadowOf(detail).nextStartedActivity
        assertEquals(GroupNoticeActivity::class.java.name, noticeIntent.component!!.className)
        val notice = Robolectric.buildActivity(GroupNoticeActivity::class.java, noticeIntent).setup().get()
        // The test waits for the latest dialog to close before typing the notice.
        StandIn.idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        notice.findViewById<EditText>(R.id.et_group_notice).setText("周六早上七点集合")
        clickRight(notice.findViewById(R.id.header), "发布")
        StandIn.idleUntil { notice.isFinishing }
        assertEquals("群公告已发布", ShadowToast.getTextOfLatestToast())
        assertEquals("周六早上七点集合", myGroups().single { it.groupId == id }.groupNotice)
        // Publishing the notice leaves the group title unchanged.
        assertEquals("读书会", myGroups().single { it.groupId == id }.groupTitle)

        detail.findViewById<View>(R.id.profile_siv_search_message).performClick()
        val searchIntent = shadowOf(detail).nextStartedActivity
        assertEquals(SearchHistoryMessageActivity::class.java.name, searchIntent.component!!.className)
        val search = Robolectric.buildActivity(SearchHistoryMessageActivity::class.java, searchIntent).setup().get()
        val keyword = search.findViewById<EditText>(R.id.et_search)
        keyword.setText("集合")
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val empty = search.findViewById<TextView>(R.id.tv_empty)
        StandIn.idleUntil { empty.visibility == View.VISIBLE }
        // No message in this test contains the keyword, so the empty view shows with the keyword
        // quoted.
        assertEquals("没有搜索到“集合”相关的内容", empty.text.toString())

        detail.findViewById<View>(R.id.profile_btn_group_clean_message).performClick()
        // The confirm button is the IM kit's popup ok button.
        ShadowDialog.getLatestDialog().findViewById<View>(io.rong.imkit.R.id.popup_dialog_button_ok).performClick()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "聊天记录已清除" }
    }

    @Test
    fun memberIsRefusedOwnerActionsReadsTheNoticeAndQuits() {
        val friend = named("Xi")
        val owner = named("Da")
        val id = createGroup("夜跑群", friend)
        val update = UserViewModel(UserRepository.instance)
        // The owner sets the notice through groupUpdate, and a 200 code is required before
        // switching users.
        assertEquals(200, StandIn.next(update.groupUpdateResult) { update.groupUpdate(id, "夜跑群", null, "", "今晚八点", null) }!!.code)
        // From here on the member is signed in, using the phone that named saved for them.
        StandIn.signIn(phones[friend.id]!!)
        // The group conversation is put on top before the detail opens; after the quit,
        // conversation(id) is expected to return null.
        RongIMClient.getInstance().setConversationToTop(ConversationType.GROUP, id, true, null)

        val detail = openDetail(id)
        StandIn.idleUntil { contentOf(detail.findViewById(R.id.profile_siv_all_group_member)) == "全体成员(2)" }
        assertEquals(View.GONE, detail.findViewById<View>(R.id.profile_siv_group_manager).visibility)
        detail.findViewById<View>(R.id.profile_siv_group_name_container).performClick()
        // A member's taps on the name and portrait rows give refusal toasts and start no screen.
        assertEquals("只有群主和管理员才能修改群名称", ShadowToast.getTextOfLatestToast())
        detail.findViewById<View>(R.id.profile_siv_group_portrait_container).performClick()
        assertEquals("只有群主和管理员才能修改群头像", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(detail).nextStartedActivity)
        val grid = detail.findViewById<RecyclerView>(R.id.recycler_group_member)
        assertEquals(3, grid.adapter!!.itemCount) // two members and the add tile, no delete tile

        detail.findViewById<View>(R.id.profile_siv_group_notice).performClick()
        // Idling lets the notice alert show before its tree is searched for text starting with the
        // notice.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(find(latestAlert().window!!.decorView) { it is TextView && it.text.startsWith("今晚八点") } != null)

        detail.findViewById<View>(R.id.profile_btn_group_quit).performClick()
        // Confirming the quit is expected to finish the detail, start MainActivity, and remove
        // both the conversation and the group from my groups.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StandIn.idleUntil { detail.isFinishing }
        val main = shadowOf(detail).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertNull(conversation(id))
        assertTrue(myGroups().none { it.groupId == id })
        // Back as the owner, the owner is the only member left.
        StandIn.signIn(phones[owner.id]!!)
        assertEquals(listOf(owner.id), members(id).map { it.userId })
    }

    @Test
    fun ownerInvitesAFriendManagesMuteAndApprovalAddsAManagerAndHandsTheGroupOver() {
        val first = named("Ai")
        val second = named("Bei")
        val me = named("Cao")
        // Cao, signed in, follows Bei and Ai, but only Ai joins the group at first.
        follow(second)
        follow(first)
        val id = createGroup("训练营", first)
        val detail = openDetail(id)
        val all = detail.findViewById<SettingItemView>(R.id.profile_siv_all_group_member)
        StandIn.idleUntil { contentOf(all) == "全体成员(2)" }

        // invite: the add tile, then the friend not yet in the group
        val grid = detail.findViewById<RecyclerView>(R.id.recycler_group_member)
        layout(grid)
        // With two members the add tile sits at position 2. The grid is laid out first so that the
        // holder exists.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The tile starts the picker for a result, so the for-result queue is read and the
        // picker's answer is handed back with receiveResult.
        val inviteIntent = shadowOf(detail).nextStartedActivityForResult
        assertEquals(GroupAddFriendActivity::class.java.name, inviteIntent.intent.component!!.className)
        val invite = Robolectric.buildActivity(GroupAddFriendActivity::class.java, inviteIntent.intent).setup().get()
        val friends = invite.findViewById<RecyclerView>(R.id.rc_list)
        StandIn.idleUntil { row(friends, "Ai") != null && row(friends, "Bei") != null }
        row(friends, "Ai")!!.performClick() // already in the group: not picked
        row(friends, "Bei")!!.performClick()
        clickRight(invite.findViewById(R.id.header), "确定")
        // Only Bei's id is in the result, because tapping Ai, who is already a member, picks
        // nothing.
        assertEquals(second.id, shadowOf(invite).resultIntent.getStringExtra("ids"))
        shadowOf(detail).receiveResult(inviteIntent.intent, Activity.RESULT_OK, shadowOf(invite).resultIntent)
        StandIn.idleUntil { contentOf(all) == "全体成员(3)" }

        // all members
        detail.findViewById<View>(R.id.profile_siv_all_group_member).performClick()
        val everyone = Robolectric.buildActivity(GroupMemberActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val everyoneList = everyone.findViewById<RecyclerView>(R.id.rc_list)
        // The member list is searched for every member by name.
        StandIn.idleUntil { listOf("Ai", "Bei", "Cao").all { row(everyoneList, it) != null } }

        // manage: mute and join approval
        detail.findViewById<View>(R.id.profile_siv_group_manager).performClick()
        val manage = Robolectric.buildActivity(GroupManageActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        StandIn.idleUntil { switchOf(manage, R.id.profile_siv_banned).visibility == View.VISIBLE }
        switchOf(manage, R.id.profile_siv_banned).performClick()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "操作成功" }
        // Both switches give the same toast text, so the toast is reset between them; otherwise
        // the second wait would pass on the first toast.
        ShadowToast.reset()
        switchOf(manage, R.id.profile_siv_certification).performClick()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "操作成功" }
        val group = myGroups().single { it.groupId == id }
        assertEquals("1", group.groupIsMute)
        // Both settings are stored as "1".
        assertEquals("1", group.groupOauth)

        // managers: pick a member, who becomes a manager
        manage.findViewById<View>(R.id.profile_siv_all_group_manage).performClick()
        val managers = Robolectric.buildActivity(GroupAddManagerActivity::class.java, shadowOf(manage).nextStartedActivity).setup().get()
        val size = managers.findViewById<TextView>(R.id.tv_manager_size)
        // The managers screen starts at 0 of a limit of 5 and shows the owner, Cao.
        StandIn.idleUntil { size.text.toString() == "管理员（0/5）" }
        assertEquals("Cao", managers.findViewById<TextView>(R.id.tv_name).text.toString())
        managers.findViewById<View>(R.id.add_manager).performClick()
        val pickIntent = shadowOf(managers).nextStartedActivityForResult
        val pick = Robolectric.buildActivity(GroupMemberActivity::class.java, pickIntent.intent).setup().get()
        val pickList = pick.findViewById<RecyclerView>(R.id.rc_list)
        StandIn.idleUntil { row(pickList, "Ai") != null }
        row(pickList, "Ai")!!.performClick()
        // The picker's result is delivered to the managers screen, which makes Ai a manager with
        // type "2".
        shadowOf(managers).receiveResult(pickIntent.intent, Activity.RESULT_OK, shadowOf(pick).resultIntent)
        StandIn.idleUntil { size.text.toString() == "管理员（1/5）" }
        assertEquals("2", members(id).single { it.userId == first.id }.groupUserType)

        // hand the group over
        manage.findViewById<View>(R.id.profile_siv_all_group_transfer).performClick()
        val transferIntent = shadowOf(manage).nextStartedActivityForResult
        val transfer = Robolectric.buildActivity(GroupMemberActivity::class.java, transferIntent.intent).setup().get()
        val transferList = transfer.findViewById<RecyclerView>(R.id.rc_list)
        StandIn.idleUntil { row(transferList, "Bei") != null }
        // The owner is left out of the hand-over picker.
        assertNull(row(transferList, "Cao"))
        row(transferList, "Bei")!!.performClick()
        shadowOf(manage).receiveResult(transferIntent.intent, Activity.RESULT_OK, shadowOf(transfer).resultIntent)
        StandIn.idleUntil { manage.isFinishing }
        // After the hand-over, Bei has type "1" and Cao has "3".
        val roles = members(id).associate { it.userId to it.groupUserType }
        assertEquals("1", roles[second.id])
        assertEquals("3", roles[me.id])
    }

    @Test
    fun ownerRemovesAMemberAndStaysOnTheDetail() {
        val friend = named("Fu")
        val other = named("Gu")
        named("Hu")
        // Hu owns the group with Fu and Gu, three members in all.
        val id = createGroup("骑行群", friend, other)
        val detail = openDetail(id)
        val all = detail.findViewById<SettingItemView>(R.id.profile_siv_all_group_member)
        StandIn.idleUntil { contentOf(all) == "全体成员(3)" }
        val grid = detail.findViewById<RecyclerView>(R.id.recycler_group_member)
        layout(grid)
        grid.findViewHolderForAdapterPosition(4)!!.itemView.performClick() // the delete tile after 3 members and the add tile
        val pickIntent = shadowOf(detail).nextStartedActivityForResult
        // The delete tile starts the picker with "from" set to "delete", and the owner, Hu, is not
        // offered in it.
        assertEquals("delete", pickIntent.intent.getStringExtra("from"))
        val pick = Robolectric.buildActivity(GroupMemberActivity::class.java, pickIntent.intent).setup().get()
        val list = pick.findViewById<RecyclerView>(R.id.rc_list)
        StandIn.idleUntil { row(list, "Fu") != null && row(list, "Gu") != null }
        assertNull(row(list, "Hu"))
        row(list, "Gu")!!.performClick()
        shadowOf(detail).receiveResult(pickIntent.intent, Activity.RESULT_OK, shadowOf(pick).resultIntent)
        StandIn.idleUntil { contentOf(all) == "全体成员(2)" }
        assertFalse(detail.isFinishing)
        // The for-result read above does not take the intent off the plain started queue, so this
        // read still yields the picker. The null after it shows that removing Gu started no other
        // screen.
        assertEquals(GroupMemberActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        assertNull(shadowOf(detail).nextStartedActivity)
        assertTrue(members(id).none { it.userId == other.id })
    }

    @Test
    fun aGroupHasAtMostFiveManagers() {
        // Six users, M1 to M6, are made first; Owner is named last, so Owner creates the group
        // with all six.
        val people = (1..6).map { named("M$it") }
        named("Owner")
        val id = createGroup("大群", *people.toTypedArray())
        val users = UserViewModel(UserRepository.instance)
        for (p in people.take(5)) {
            // Five of them are made managers directly, and each call needs a 200 code.
            assertEquals(200, StandIn.next(users.groupManagerResult) { users.postGroupManager(id, p.id!!) }!!.code)
        }
        val managers = Robolectric.buildActivity(GroupAddManagerActivity::class.java, Intent().putExtra("target_id", id)).setup().get()
        val size = managers.findViewById<TextView>(R.id.tv_manager_size)
        StandIn.idleUntil { size.text.toString() == "管理员（5/5）" }
        managers.findViewById<View>(R.id.add_manager).performClick()
        val pickIntent = shadowOf(managers).nextStartedActivityForResult
        val pick = Robolectric.buildActivity(GroupMemberActivity::class.java, pickIntent.intent).setup().get()
        val list = pick.findViewById<RecyclerView>(R.id.rc_list)
        StandIn.idleUntil { row(list, "M6") != null }
        row(list, "M6")!!.performClick()
        shadowOf(managers).receiveResult(pickIntent.intent, Activity.RESULT_OK, shadowOf(pick).resultIntent)
        // Picking M6 at 5 of 5 is refused with a toast, and M6 keeps type "3".
        assertEquals("最多设置5个管理员", ShadowToast.getTextOfLatestToast())
        assertEquals("3", members(id).single { it.userId == people[5].id }.groupUserType)

        // the remove mark on a manager takes the role back
        layout(managers.findViewById(R.id.rc_list))
        // The remove mark on row 0 brings the count down to 4 of 5, leaving four members of type
        // "2".
        managers.findViewById<RecyclerView>(R.id.rc_list).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rc_remover).performClick()
        StandIn.idleUntil { size.text.toString() == "管理员（4/5）" }
        assertEquals(4, members(id).count { it.groupUserType == "2" })
    }

    @Test
    fun aManagerEditsTheGroupButOnlyTheOwnerHandsItOver() {
        val manager = named("Jin")
        val member = named("Ke")
        named("Lao")
        val id = createGroup("登山群", manager, member)
        val users = UserViewModel(UserRepository.instance)
        // Lao, signed in as owner, makes Jin a manager before the test switches to Jin.
        assertEquals(200, StandIn.next(users.groupManagerResult) { users.postGroupManager(id, manager.id!!) }!!.code)
        StandIn.signIn(phones[manager.id]!!)

        val detail = openDetail(id)
        // The manager row is shown to a manager too.
        StandIn.idleUntil { detail.findViewById<View>(R.id.profile_siv_group_manager).visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.profile_siv_group_name_container).performClick()
        val edit = shadowOf(detail).nextStartedActivity
        assertEquals(CreateGroupActivity::class.java.name, edit.component!!.className)
        // A manager's tap on the name row opens the edit screen with this group's id.
        assertEquals(id, edit.getStringExtra("group_id"))

        detail.findViewById<View>(R.id.profile_siv_group_manager).performClick()
        val manage = Robolectric.buildActivity(GroupManageActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        manage.findViewById<View>(R.id.profile_siv_all_group_transfer).performClick()
        val pickIntent = shadowOf(manage).nextStartedActivityForResult
        val pick = Robolectric.buildActivity(GroupMemberActivity::class.java, pickIntent.intent).setup().get()
        val list = pick.findViewById<RecyclerView>(R.id.rc_list)
        StandIn.idleUntil { row(list, "Ke") != null }
        row(list, "Ke")!!.performClick()
        shadowOf(manage).receiveResult(pickIntent.intent, Activity.RESULT_OK, shadowOf(pick).resultIntent)
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "没有授权" } // the app names the refusal by its code
        // The refused hand-over leaves the manage screen open and Ke's type at "3".
        assertFalse(manage.isFinishing)
        assertEquals("3", members(id).single { it.userId == member.id }.groupUserType)
    }

    // ---- helpers

    /** A new user with this name (set through the app's profile edit), signed in. */
    private val phones = HashMap<String, String>()

    /**
     * Each call signs in a fresh phone, so the new user becomes the active one. The phone is saved
     * under the user id for later switches back, and the profile name is set through postUserEdit.
     */
    private fun named(name: String): UserCacheInfo {
        val phone = StandIn.newPhone()
        val user = StandIn.signIn(phone)
        phones[user.id!!] = phone
        val done = MutableLiveData<BaseResponse<Any>>()
        StandIn.next(done) {
            UserViewModel(UserRepository.instance).postUserEdit(null, name, null, null, null, null, null, null, null, null, null, null, null, done)
        }
        return user
    }

    private fun follow(user: UserCacheInfo) {
        val users = UserViewModel(UserRepository.instance)
        // Adds user as a friend of whoever is signed in, and requires a 200 code.
        assertEquals(200, StandIn.next(users.addFriendResult) { users.addFriend(user.id!!, "") }!!.code)
    }

    private fun createGroup(title: String, vararg members: UserCacheInfo): String {
        val users = UserViewModel(UserRepository.instance)
        return StandIn.next(users.createGroupResult) {
            // Member ids are joined with commas, so two users give "a,b". The signed-in user makes
            // the group and its group_id is returned.
            users.createGroup(title, members.joinToString(",") { it.id!! }, "")
        }!!.data!!.group_id!!
    }

    private fun myGroups(): List<GroupDetailVO> {
        val users = UserViewModel(UserRepository.instance)
        // Lists the signed-in user's groups, fetched afresh on each call.
        return StandIn.next(users.groupListResult) { users.postGroupList() }!!.data!!
    }

    private fun members(groupId: String): List<FriendVO> {
        val users = UserViewModel(UserRepository.instance)
        return StandIn.next(users.groupMemberResult) { users.getGroupMember(groupId) }!!.data!!
    }

    /** The detail screen once the group's detail has come (its saved-to-contacts switch is on). */
    private fun openDetail(groupId: String): MyGroupDetailActivity {
        val detail = Robolectric.buildActivity(MyGroupDetailActivity::class.java,
            Intent().putExtra("conversation_type", ConversationType.GROUP).putExtra("target_id", groupId)).setup().get()
        StandIn.idleUntil { switchOf(detail, R.id.profile_siv_group_save_to_contact).isChecked }
        return detail
    }

    private fun conversation(groupId: String): Conversation? {
        // Only onSuccess sets done. found stays null when the IM client reports no conversation,
        // which is how a removed conversation shows.
        var done = false
        var found: Conversation? = null
        RongIMClient.getInstance().getConversation(ConversationType.GROUP, groupId, object : RongIMClient.ResultCallback<Conversation>() {
            override fun onSuccess(t: Conversation?) { found = t; done = true }
            override fun onError(e: RongIMClient.ErrorCode) {}
        })
        StandIn.idleUntil { done }
        return found
    }

    private fun notificationStatus(groupId: String): ConversationNotificationStatus? {
        var status: ConversationNotificationStatus? = null
        RongIMClient.getInstance().getConversationNotificationStatus(ConversationType.GROUP, groupId,
            object : RongIMClient.ResultCallback<ConversationNotificationStatus>() {
                override fun onSuccess(t: ConversationNotificationStatus?) { status = t }
                override fun onError(e: RongIMClient.ErrorCode) {}
            })
        // onError leaves status null, so the wait ends only after a successful read.
        StandIn.idleUntil { status != null }
        return status
    }

    /** Picks a picture from the album in the portrait sheet; waits until it is uploaded. */
    private fun pickPortrait(create: CreateGroupActivity) {
        create.findViewById<View>(R.id.main_iv_create_group_portrait).performClick()
        // Idling shows the sheet that the tap posted before the sheet is searched.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        find(sheet.window!!.decorView) { it is TextView && it.text.toString() == "从相册选择" }!!.performClick()
        val request = shadowOf(create).nextStartedActivityForResult
        // A four-byte temp .jpg is delivered as the album result with RESULT_OK.
        val picture = File.createTempFile("album", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        shadowOf(create).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // groupPortraitUri is private, so it is opened with isAccessible and polled; renaming the
        // field breaks this helper.
        val field = CreateGroupActivity::class.java.getDeclaredField("groupPortraitUri").apply { isAccessible = true }
        StandIn.idleUntil { field.get(create) != null }
    }

    private fun latestAlert(): AlertDialog {
        // Idling first makes a dialog posted by the last tap the latest one. The cast throws if
        // that dialog is not an AlertDialog.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Taps the header's right button by its word. */
    private fun clickRight(header: HeaderBar, word: String) {
        header.byWord(word).performClick()
    }

    // a row holds its label, its content and its switch
    private fun switchOf(activity: Activity, id: Int) = activity.findViewById<SettingItemView>(id).getChildAt(2) as Switch

    /**
     * Child 1 of the row is its content, for example "全体成员(2)" on the members row.
     */
    private fun contentOf(item: SettingItemView) = (item.getChildAt(1) as TextView).text.toString()

    private fun layout(list: RecyclerView) {
        // Exact 1080 by 4000 specs give more height than a phone-sized layout, so rows further
        // down also get views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
    }

    /**
     * Lays the list out, then checks each row that has a view for a TextView with exactly this
     * text. A row that has no view, or no match, gives null.
     */
    private fun row(list: RecyclerView, text: String): View? {
        layout(list)
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i)
            if (find(child) { it is TextView && it.text.toString() == text } != null) return child
        }
        return null
    }

    /**
     * Searches depth-first, testing the view itself before its children, and returns the first
     * match.
     */
    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }
}
