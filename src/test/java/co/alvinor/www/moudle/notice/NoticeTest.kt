/*
 * Drives the notice screens under Robolectric: each test first builds the data on the server side
 * by signing in different sessions and calling view models directly, then switches back to the
 * observed user and works the screens by clicks, reading adapters and bound rows. The hub screen's
 * adapter holds one MessageNoticeVO per notice kind, and rows are looked up by their type field
 * rather than by position, with follow() picking up the screen a click started. Counts are checked
 * before and after the main looper is moved on, because the hub asks for them again after a delay.
 * Stored push messages are saved through SharedInfo and announced on RxBus, then read back through
 * the social tab's header and PushMessageActivity.
 */
package co.alvinor.www.moudle.notice

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.fragment.SocialFragment
import co.alvinor.www.moudle.notice.activity.CollectionNoticeActivity
import co.alvinor.www.moudle.notice.activity.CommentsNoticeActivity
import co.alvinor.www.moudle.notice.activity.FansNoticeActivity
import co.alvinor.www.moudle.notice.activity.SystemNoticeActivity
import co.alvinor.www.moudle.notice.activity.MessageNoticeActivity
import co.alvinor.www.moudle.notice.activity.PraiseNoticeActivity
import co.alvinor.www.moudle.notice.activity.PushMessageActivity
import co.alvinor.www.moudle.notice.data.CommentsNoticeVO
import co.alvinor.www.moudle.notice.data.MessageNoticeVO
import co.alvinor.www.moudle.notice.data.PushMessageListBean
import co.alvinor.www.moudle.notice.data.PushMessageVO
import co.alvinor.www.moudle.social.SocialRepository
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.user.Session
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.user.follow
import co.alvinor.www.moudle.user.publish
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.moudle.user.Screens
import co.alvinor.www.testing.StandIn
import co.alvinor.www.moudle.fragment.SocialChildListFragment
import co.alvinor.www.moudle.user.mainScreen
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import co.alvinor.www.ui.activity.WebViewActivity
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The notices hub with its counts and lists, and the stored push messages. */
@RunWith(RobolectricTestRunner::class)
class NoticeTest {
    /**
     * Runs after every test so that screens opened through Screens, mainScreen or follow do not
     * carry over into the next test.
     */
    @After
    fun closeScreens() = Screens.closeAll()


    /**
     * Measures and lays the list out at a fixed 1080 by 1920 so findViewHolderForAdapterPosition
     * can return holders for the rows that fit in that area; it returns the same RecyclerView so
     * calls can be chained.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    @Test
    fun commentsAndPraiseOfAnotherUserAreCountedListedInPagesAndThenCleared() {
        // Every test here touches StandIn.server before any session or repository call.
        StandIn.server
        // The first session publishes the post; the second sign-in switches to another user, so
        // the comments and the praise below come from someone other than the author.
        val me = Session.signIn()
        val dynId = publish("今天的晨跑")
        Session.signIn()
        // Eleven comments is one more than the ten the comment list shows at first, so seeing all
        // of them needs the second page.
        for (i in 1..11) {
            val comment = SocialViewModel(SocialRepository.instance)
            // StandIn.next is given the result LiveData and the block that sets it off, one fresh
            // view model per comment.
            StandIn.next(comment.commentPublishedResult) { comment.commentPublished(dynId, "2", "加油$i", "") }
        }
        val social = SocialViewModel(SocialRepository.instance)
        val praise = MutableLiveData<BaseResponse<Any>>()
        StandIn.next(praise) { social.socialPraise(dynId, "2", praise) }
        // Switches back to the author before any screen opens, so the hub counts the author's
        // notices.
        me.use()

        val main = mainScreen()
        val tab = main.supportFragmentManager.fragments.first { it is SocialFragment }
        // The rl_message view belongs to the SocialFragment tab, which has no view until the
        // fragment has been created.
        StandIn.idleUntil { tab.view != null }
        tab.view!!.findViewById<View>(R.id.rl_message).performClick()
        val hub = main.follow(MessageNoticeActivity::class.java)
        val rows = hub.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val kinds = rows.adapter as BaseQuickAdapter<MessageNoticeVO, BaseViewHolder>
        // Six rows, one per notice kind.
        StandIn.idleUntil { kinds.data.size == 6 }
        // Lays the list out again on each call, since badge text and visibility change between
        // looks.
        fun row(type: Int) = rows.laidOut().findViewHolderForAdapterPosition(kinds.data.indexOfFirst { it.type == type })!!.itemView
        fun badge(type: Int) = row(type).findViewById<TextView>(R.id.tv_number)
        // Type 2 counts the eleven comments and type 3 the one praise; type 4 has nothing, so its
        // badge is hidden.
        assertEquals("新增+ 11", badge(2).text.toString())
        assertEquals("新增+ 1", badge(3).text.toString())
        assertEquals(View.GONE, badge(4).visibility)

        row(2).performClick()
        val comments = hub.follow(CommentsNoticeActivity::class.java)
        val list = comments.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val notices = list.adapter as BaseQuickAdapter<CommentsNoticeVO, BaseViewHolder>
        // The first page holds 10; scrolling to the last row loads the next page with the
        // eleventh.
        StandIn.idleUntil { notices.data.size == 10 }
        list.scrollToPosition(notices.itemCount - 1)
        StandIn.idleUntil { notices.data.size == 11 }
        // Compared as sets, so the order of the comments is not checked.
        assertEquals((1..11).map { "加油$it" }.toSet(), notices.data.map { it.comCont }.toSet())
        list.scrollToPosition(0)
        // A comment notice opens the commented post, passing its id as the "id" extra.
        list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open = shadowOf(comments).nextStartedActivity
        assertEquals(SocialDynamicActivity::class.java.name, open.component!!.className)
        assertEquals(dynId, open.getStringExtra("id"))

        row(3).performClick()
        hub.follow(PraiseNoticeActivity::class.java)
        // the hub asks again two seconds after a tap: both kinds have been read
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After the delayed refresh both badges are hidden, since both kinds have now been opened.
        StandIn.idleUntil { badge(2).visibility == View.GONE && badge(3).visibility == View.GONE }

        row(4).performClick()
        // Type 4 has no screen of its own here; tapping it raises this toast.
        assertEquals("当前版本无打赏功能请升级为最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fansCollectionAndSystemNoticesListWhatOthersDidAndAFanCanBeFollowedBack() {
        StandIn.server
        val me = Session.signIn()
        val dynId = publish("想被收藏的动态")
        // A second user follows the first, collects the post, and sends a test push to the first
        // user, giving one notice each of three kinds.
        val fan = Session.signIn()
        co.alvinor.www.moudle.user.followAs(fan, me.id)
        val collect = SocialViewModel(SocialRepository.instance)
        StandIn.next(collect.collectionDynamicResult) { collect.collectionDynamic(dynId, "2") }
        val push = NoticeViewModel(NoticeRepository.instance)
        StandIn.next(push.testPushResult) { push.testPush(me.id, "1") }
        me.use()

        // Opened directly rather than through the social tab.
        val hub = Screens.start(MessageNoticeActivity::class.java)
        val rows = hub.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val kinds = rows.adapter as BaseQuickAdapter<MessageNoticeVO, BaseViewHolder>
        StandIn.idleUntil { kinds.data.size == 6 }
        // Counts in adapter order: the three kinds made above count one each and the other three
        // are zero.
        assertEquals(listOf(1, 0, 0, 0, 1, 1), kinds.data.map { it.number })
        fun row(type: Int) = rows.laidOut().findViewHolderForAdapterPosition(kinds.data.indexOfFirst { it.type == type })!!.itemView
        // Waits for the opened list to have at least one row, then returns the bound view of row
        // 0.
        fun first(screen: android.app.Activity): View {
            val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
            StandIn.idleUntil { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
            return list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView
        }

        row(5).performClick()
        val fans = first(hub.follow(FansNoticeActivity::class.java))
        val button = fans.findViewById<TextView>(R.id.tv_focus_on)
        assertEquals("关注", button.text.toString())
        // Following the fan back turns the button's label into the mutual one and leaves the fan
        // user with one fan in the server's store.
        button.performClick()
        StandIn.idleUntil { button.text.toString() == "相互关注" }
        // fansNumber is kept as a string in the stored user's info map.
        assertEquals("1", StandIn.server.store.byId(fan.id)!!.info["fansNumber"])

        row(6).performClick()
        val collected = first(hub.follow(CollectionNoticeActivity::class.java))
        assertEquals("收藏了您的动态", collected.findViewById<TextView>(R.id.tv_content).text.toString())

        row(1).performClick()
        val system = first(hub.follow(SystemNoticeActivity::class.java))
        // The system notice carries the "1" passed to testPush.
        assertEquals("测试推送 1", system.findViewById<TextView>(R.id.tv_content).text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Once every kind has been opened and the hub has asked again, every count is zero.
        StandIn.idleUntil { kinds.data.all { it.number == 0 } }
    }

    @Test
    fun storedPushMessagesAreShownOnceAndTheirRowsOpenWhatTheyAreAbout() {
        StandIn.server
        Session.signIn()
        // Three stored pushes of types 1, 3 and 10, each with just the fields its row reads.
        val social = PushMessageVO(1).apply { name = "小跑"; id = "77"; category = "2"; userId = "10001"; result = "赞了你" }
        val fan = PushMessageVO(3).apply { name = "新粉丝"; userId = "10002" }
        val activity = PushMessageVO(10).apply { title = "周末活动"; content = "报名开始"; create_time = "2026-01-01"; link = "http://127.0.0.1/act" }
        val main = mainScreen()
        val tab = main.supportFragmentManager.fragments.first { it is SocialFragment } as SocialFragment
        // The message tip lives in the header of the tab's first child list, so both the child and
        // its header must exist first.
        StandIn.idleUntil { tab.fragments.isNotEmpty() && (tab.fragments[0] as SocialChildListFragment).headerView != null }
        val hot = tab.fragments[0] as SocialChildListFragment
        // what the push receiver does with the pushes it gets: keeps them and tells the screens their count
        SharedInfo.getInstance().saveEntity(PushMessageListBean().apply { messageList = arrayListOf(social, fan, activity) })
        RxBus.getDefault().post(Event("messageCount", 9))
        val tip = hot.headerView!!.findViewById<TextView>(R.id.tv_message_tips)
        // The tip shows 3, the size of the stored list, not the 9 the event carries.
        StandIn.idleUntil { tip.text.toString() == "有3条消息" }
        hot.headerView!!.findViewById<View>(R.id.ll_message_tips).performClick()
        val screen = main.follow(PushMessageActivity::class.java)
        // Opening the screen empties the stored list while keeping it non-null.
        assertEquals(0, SharedInfo.getInstance().getEntity(PushMessageListBean::class.java).messageList!!.size)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView).laidOut()
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView

        // A type 1 row opens the post by id, and its avatar opens that user's details by userId.
        row(0).performClick()
        var next = shadowOf(screen).nextStartedActivity
        assertEquals(SocialDynamicActivity::class.java.name, next.component!!.className)
        assertEquals("77", next.getStringExtra("id"))
        row(0).findViewById<View>(R.id.iv_left_header).performClick()
        next = shadowOf(screen).nextStartedActivity
        assertEquals(UserDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("10001", next.getStringExtra("userId"))
        assertEquals("新粉丝", row(1).findViewById<TextView>(R.id.tv_focus_name).text.toString())
        // A type 3 row opens the fan's details with the fan's userId.
        row(1).performClick()
        assertEquals("10002", shadowOf(screen).nextStartedActivity.getStringExtra("userId"))
        assertEquals("[活动通知]", row(2).findViewById<TextView>(R.id.tv_system_type).text.toString())
        // A type 10 row opens WebViewActivity with the push's link as the "url" extra.
        row(2).performClick()
        next = shadowOf(screen).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertEquals("http://127.0.0.1/act", next.getStringExtra("url"))

        // a second visit finds nothing left
        val again = Screens.start(PushMessageActivity::class.java)
        // Because the stored list was emptied on the first visit, the second one has no rows.
        assertTrue((again.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data.isEmpty())
    }
}
