/*
 * Robolectric tests that drive the conversations tab of MainActivity, the follow-list picker and a
 * group's detail screen against StandIn and the RongIM client. Each test signs in through StandIn
 * and seeds data, either as conversations in the client or as friends, groups and notices on the
 * server. It then builds an activity and polls with StandIn.idleUntil until the asynchronous loads
 * reach the views. arrive and conversation write and read client conversations. The other helpers
 * find views by type, text or child position, because most rows and badges are reached without
 * ids.
 */
package co.alvinor.www.ui

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.social.activity.SocialScanActivity
import co.alvinor.www.moudle.user.UserRepository
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.activity.MemberMentionedActivity
import co.alvinor.www.moudle.user.activity.MyGroupDetailActivity
import co.alvinor.www.moudle.user.activity.MyGroupListActivity
import co.alvinor.www.widget.view.HeaderBar
import co.alvinor.www.moudle.user.activity.SelectSingleFriendActivity
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import co.alvinor.www.ui.activity.MainActivity
import co.alvinor.www.ui.activity.UserMainActivity
import co.alvinor.www.ui.fragment.MainConversationListFragment
import co.alvinor.www.ui.view.MainBottomTabItem
import co.alvinor.www.ui.widget.DragPointView
import co.alvinor.www.ui.widget.TabGroupView
import com.syvara.core.app.net.base.BaseResponse
import io.rong.imkit.ConversationActivity
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Conversation.ConversationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The conversations tab (list, unread counts, clearing them, title-bar menu); a private chat with a followed user. */
@RunWith(RobolectricTestRunner::class)
class ConversationsTest {
    /**
     * Reads StandIn.server before each test, so whatever its getter sets up happens before any
     * sign-in or activity is built.
     */
    @Before
    fun start() {
        StandIn.server
    }

    @Test
    fun tabListsConversationsTopFirstWithUnreadAndOpeningOneReadsIt() {
        StandIn.signIn()
        // The nanoTime suffix gives each run new target ids, so conversations seeded by earlier
        // runs in the same client are not reused.
        val ann = "ann" + System.nanoTime()
        val team = "team" + System.nanoTime()
        // Ann has the later sentTime (2000 against 1000), but Team is pinned on top, so the check
        // below expects Team above Ann: pinning outranks recency. Team has 0 unread, so its count
        // view is gone and the tab total is 3 + 0 = 3.
        arrive(ConversationType.PRIVATE, ann, "Ann", unread = 3, sentTime = 2000)
        arrive(ConversationType.GROUP, team, "Team", unread = 0, sentTime = 1000, top = true)

        StandIn.bindServices()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val list = conversationList(main)
        // The rows come only after the fragment's load finishes, so the checks poll instead of
        // reading once.
        StandIn.idleUntil { row(list, "Ann") != null && row(list, "Team") != null }
        assertTrue(list.indexOfChild(row(list, "Team")) < list.indexOfChild(row(list, "Ann")))
        assertEquals("3", unreadOf(row(list, "Ann")!!).text.toString())
        assertEquals(View.GONE, unreadOf(row(list, "Team")!!).visibility)
        val badge = tabBadge(main)
        StandIn.idleUntil { badge.visibility == View.VISIBLE }
        assertEquals("3", badge.text.toString())

        row(list, "Ann")!!.performClick()
        // Each nextStartedActivity call takes one started intent off the shadow's queue, so a
        // second call would not return this chat again.
        val chat = shadowOf(main).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, chat.component!!.className)
        assertEquals(ann, chat.getStringExtra("target_id"))
        assertEquals("Ann", chat.getStringExtra("title"))

        // back from the chat: the list and the badge are read again
        controller.pause().stop().restart().start().resume()
        // Opening Ann's chat should have marked it read, so both her row's count view and the tab
        // badge must hide after the activity is resumed.
        StandIn.idleUntil { badge.visibility == View.GONE && unreadOf(row(list, "Ann")!!).visibility == View.GONE }

        // Drains every queued start, so each assertion below sees only the start caused by its own
        // click.
        while (shadowOf(main).nextStartedActivity != null) Unit // the profile-completion prompt of a new user
        // title bar: the own avatar opens the personal centre, "+" the menu
        val title = (list.parent.parent as ViewGroup).getChildAt(0) as LinearLayout
        title.getChildAt(0).performClick()
        assertEquals(UserMainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Entry i is the activity expected from the popup's i-th item. The null at index 1 means
        // that item starts nothing, and the safe calls turn that into assertEquals(null, null).
        val menuTargets = listOf(MemberMentionedActivity::class.java, null, SelectSingleFriendActivity::class.java, SocialScanActivity::class.java)
        for ((i, target) in menuTargets.withIndex()) {
            // The menu is opened again on every pass, because picking an item dismisses it, as the
            // next assert checks.
            title.getChildAt(2).performClick()
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            (menu.contentView as ViewGroup).getChildAt(i).performClick()
            assertTrue(!menu.isShowing)
            assertEquals(target?.name, shadowOf(main).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun draggingTheTabBadgeAwayReadsEveryConversation() {
        StandIn.signIn()
        val a = "drag-a" + System.nanoTime()
        val b = "drag-b" + System.nanoTime()
        arrive(ConversationType.PRIVATE, a, "A", unread = 2, sentTime = 10)
        arrive(ConversationType.GROUP, b, "B", unread = 120, sentTime = 20)
        StandIn.bindServices()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val badge = tabBadge(main)
        StandIn.idleUntil { badge.visibility == View.VISIBLE }
        assertEquals(main.getString(R.string.seal_main_chat_tab_more_read_message), badge.text.toString())

        // A 200 px diagonal drag on the badge. The test expects that drag to mark every
        // conversation read.
        drag(badge, 200f)
        // Polls the counts held by the client, not the views, so this proves both conversations
        // were really cleared.
        StandIn.idleUntil { conversation(ConversationType.PRIVATE, a).unreadMessageCount == 0 && conversation(ConversationType.GROUP, b).unreadMessageCount == 0 }
        assertEquals(main.getString(R.string.seal_main_toast_unread_clear_success), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun startingAChatListsFollowedUsersAndOpensAPrivateConversation() {
        // named signs Zoe in first. The signIn on the next line makes a second user current, and
        // that user follows Zoe.
        val friend = named("Zoe")
        StandIn.signIn()
        val users = UserViewModel(UserRepository.instance)
        // The answer read from addFriendResult must carry code 200 before the picker is opened.
        assertEquals(200, StandIn.next(users.addFriendResult) { users.addFriend(friend.id!!, "") }!!.code)

        val picker = Robolectric.buildActivity(MemberMentionedActivity::class.java).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rc_list)
        // The picker fills its list asynchronously, so the test waits for Zoe's row.
        StandIn.idleUntil { row(list, "Zoe") != null }
        row(list, "Zoe")!!.performClick()
        val chat = shadowOf(picker).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, chat.component!!.className)
        // The conversation type travels as a Serializable extra, so it is compared as the enum
        // value.
        assertEquals(ConversationType.PRIVATE, chat.getSerializableExtra("conversation_type"))
        assertEquals(friend.id, chat.getStringExtra("target_id"))
        assertEquals("Zoe", chat.getStringExtra("title"))

        // the header's 群聊 leads to my groups
        val header = picker.findViewById<HeaderBar>(R.id.header)
        (header.byWord("群聊") as TextView).apply { assertEquals("群聊", text.toString()) }.performClick()
        // The header's text item must start MyGroupListActivity.
        assertEquals(MyGroupListActivity::class.java.name, shadowOf(picker).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUnreadGroupNoticeCountsOnTheTabUntilTheMemberReadsIt() {
        // The same phone is used again below, so the member signs back in as the same account
        // after the owner's steps.
        val memberPhone = StandIn.newPhone()
        val member = StandIn.signIn(memberPhone)
        StandIn.signIn()
        val users = UserViewModel(UserRepository.instance)
        // A second signIn makes a new owner who creates the group with the member in it. The
        // chained !! fail the test if no group_id comes back.
        val groupId = StandIn.next(users.createGroupResult) { users.createGroup("晨练群", member.id!!, "") }!!.data!!.group_id!!
        // The nanoTime suffix makes the notice text new on each run.
        val notice = "明早六点集合 " + System.nanoTime()
        // Sets the group's notice. The member's tab badge should then count it as one unread item.
        assertEquals(200, StandIn.next(users.groupUpdateResult) { users.groupUpdate(groupId, "晨练群", null, "", notice, null) }!!.code)
        StandIn.signIn(memberPhone)

        StandIn.bindServices()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val badge = tabBadge(controller.get())
        StandIn.idleUntil { badge.visibility == View.VISIBLE }
        // The only unread item for the member is the group notice, so the badge reads "1".
        assertEquals("1", badge.text.toString())

        val detail = Robolectric.buildActivity(MyGroupDetailActivity::class.java, Intent()
            .putExtra("conversation_type", ConversationType.GROUP).putExtra("target_id", groupId)).setup().get()
        val saved = find(detail.findViewById(R.id.profile_siv_group_save_to_contact)) { it is Switch } as Switch
        StandIn.idleUntil { saved.isChecked } // the group's detail, with its notice, has come
        detail.findViewById<View>(R.id.profile_siv_group_notice).performClick()
        // Runs the main looper's pending work, so the dialog the click posts is shown before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // Restarting MainActivity makes it read the counts again. Once the notice has been viewed,
        // the badge must hide.
        controller.pause().stop().restart().start().resume()
        StandIn.idleUntil { badge.visibility == View.GONE }
    }

    /** A conversation as the IM service holds it once messages came in. */
    private fun arrive(type: ConversationType, id: String, title: String, unread: Int, sentTime: Long, top: Boolean = false) {
        // The top flag is set through the client's API. The title, unread count and sentTime are
        // then written onto the Conversation that conversation() returns.
        RongIMClient.getInstance().setConversationToTop(type, id, top, null)
        conversation(type, id).apply {
            conversationTitle = title
            unreadMessageCount = unread
            this.sentTime = sentTime
        }
    }

    /**
     * Turns the callback lookup into a blocking one. An error leaves found null, so the wait goes
     * on for as long as idleUntil allows.
     */
    private fun conversation(type: ConversationType, id: String): Conversation {
        var found: Conversation? = null
        RongIMClient.getInstance().getConversation(type, id, object : RongIMClient.ResultCallback<Conversation>() {
            override fun onSuccess(t: Conversation?) { found = t }
            override fun onError(e: RongIMClient.ErrorCode) {}
        })
        StandIn.idleUntil { found != null }
        return found!!
    }

    private fun conversationList(main: MainActivity): RecyclerView {
        // first throws if MainActivity has no MainConversationListFragment. The fragment can be
        // attached before its view exists, hence the wait.
        val fragment = main.supportFragmentManager.fragments.first { it is MainConversationListFragment }
        StandIn.idleUntil { fragment.view != null }
        return find(fragment.view!!) { it is RecyclerView } as RecyclerView
    }

    private fun tabBadge(main: MainActivity): TextView {
        // Tab index 2 is the conversations tab. Its DragPointView is the unread badge and is read
        // as a TextView.
        val tab = main.findViewById<TabGroupView>(R.id.tg_bottom_tabs).getView(2) as MainBottomTabItem
        return find(tab) { it is DragPointView } as TextView
    }

    /**
     * This relies on a row's second child being its unread-count TextView.
     */
    private fun unreadOf(row: View) = (row as ViewGroup).getChildAt(1) as TextView

    /**
     * Sends down at (0, 0), then move and up at (by, by), 10 ms apart. The events go straight to
     * the view's onTouchEvent, without passing through the parent's dispatch.
     */
    private fun drag(view: View, by: Float) {
        val t = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, by, by, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, by, by, 0))
    }

    companion object {
        /** A new user with this name (set through the app's profile edit). */
        fun named(name: String): UserCacheInfo {
            val user = StandIn.signIn()
            val done = MutableLiveData<BaseResponse<Any>>()
            StandIn.next(done) {
                UserViewModel(UserRepository.instance).postUserEdit(null, name, null, null, null, null, null, null, null, null, null, null, null, done)
            }
            return user
        }

        fun row(list: RecyclerView, text: String): View? {
            // The list is measured and laid out exactly at 1080 x 4000 px, so the RecyclerView
            // binds rows before they are searched. Only rows within that height can be found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            for (i in 0 until list.childCount) {
                val child = list.getChildAt(i)
                // Returns the row itself, the direct child of the list, when any TextView in its
                // subtree has exactly this text.
                if (find(child) { it is TextView && it.text.toString() == text } != null) return child
            }
            return null
        }

        fun find(view: View, test: (View) -> Boolean): View? {
            // A depth-first, pre-order search that tests the view before its children and returns
            // the first match, or null.
            if (test(view)) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
            return null
        }
    }
}
