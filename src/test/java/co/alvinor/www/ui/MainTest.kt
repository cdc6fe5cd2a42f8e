/*
 * Robolectric tests of MainActivity's tabs, badges, start-up checks and pages, run against the
 * StandIn server. Setup binds services and saves a SportDataBean with every field null, so the
 * resume-run dialog appears only where a test saves a run. completeUser writes the same full
 * profile to the server record and to the cache, so profile completion is not prompted. Tests then
 * change one side and poll with idleUntil for the app to catch up. The small extension helpers
 * reach the pager, a tab and its badge. started drains every queued activity start.
 */
package co.alvinor.www.ui

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.fragment.MeFragment
import co.alvinor.www.moudle.fragment.SocialFragment
import co.alvinor.www.moudle.notice.data.PushMessageListBean
import co.alvinor.www.moudle.notice.data.PushMessageVO
import co.alvinor.www.moudle.running.date.SportDataBean
import co.alvinor.www.moudle.user.activity.PerfectUserDetailActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.testing.StandIn
import co.alvinor.www.ui.activity.MainActivity
import co.alvinor.www.ui.view.MainBottomTabGroupView
import co.alvinor.www.ui.view.MainBottomTabItem
import co.alvinor.www.ui.widget.DragPointView
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen's tabs, badges, profile refresh and completion, crashed-run prompt, back key; the Me and activity pages. */
@RunWith(RobolectricTestRunner::class)
class MainTest {
    /**
     * A getter, so every use reads StandIn.server anew.
     */
    private val server get() = StandIn.server

    @Before
    fun start() {
        server
        StandIn.bindServices()
        SharedInfo.getInstance().saveEntity(SportDataBean(null, null, null, null, null, null, null))
    }

    private fun main(intent: Intent = Intent()) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    private fun MainActivity.pager() = findViewById<ViewPager>(R.id.vp_main_container)
    private fun MainActivity.tab(i: Int) = findViewById<MainBottomTabGroupView>(R.id.tg_bottom_tabs).getView(i) as MainBottomTabItem
    private fun MainBottomTabItem.badge() = (0 until childCount).map { getChildAt(it) }.first { it is DragPointView } as DragPointView
    /**
     * generateSequence stops at the first null, so this empties the queue of started intents and
     * returns their class names in queue order.
     */
    private fun started(main: MainActivity) = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
    private fun cached() = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)

    /** A signed-in user whose profile is complete on the server and, as the app last saw it, in the cache. */
    private fun completeUser(): UserCacheInfo {
        val user = StandIn.signIn()
        server.store.byId(user.id).info.apply { put("name", "旧名"); put("portraitUri", "http://img/p.png") }
        SharedInfo.getInstance().saveEntity(user.apply { name = "旧名"; portraitUri = "http://img/p.png" })
        return user
    }

    @Test
    fun threeTabsStartOnRunAndTheProfileIsRefreshedFromTheServer() {
        val user = completeUser()
        // The server's name is changed only after the cache was written. The cache can reach "新名"
        // only if MainActivity fetches the profile.
        server.store.byId(user.id).info["name"] = "新名"
        val main = main()
        val labels = (0..2).map { i -> main.tab(i).findViewByText() }
        assertEquals(listOf("社交", "运动", "会话"), labels)
        // With no tab extra the pager opens on index 1, the middle tab.
        assertEquals(1, main.pager().currentItem)
        StandIn.idleUntil { cached().name == "新名" }
        assertTrue(PerfectUserDetailActivity::class.java.name !in started(main))

        main.tab(2).performClick()
        assertEquals(2, main.pager().currentItem)
        // PARAMS_TAB_INDEX set to 0 overrides that default start tab.
        assertEquals(0, main(Intent().putExtra(MainActivity.PARAMS_TAB_INDEX, 0)).pager().currentItem)
    }

    @Test
    fun anEmptyNameOrPortraitOpensProfileCompletion() {
        // A freshly signed-in user has no name or portrait, so the first MainActivity must start
        // profile completion.
        StandIn.signIn()
        assertTrue(PerfectUserDetailActivity::class.java.name in started(main()))
        val user = completeUser()
        // The portrait is emptied on both the server and in the cache. This case covers the
        // portrait alone.
        server.store.byId(user.id).info["portraitUri"] = ""
        SharedInfo.getInstance().saveEntity(user.apply { portraitUri = "" })
        assertTrue(PerfectUserDetailActivity::class.java.name in started(main()))
    }

    @Test
    fun pushMessageCountShowsOnTheSocialTabAndThePage() {
        completeUser()
        val main = main()
        // Two messages are saved while the event carries 9, and the badge then shows "2". The
        // count is taken from the saved list, not from the event's value.
        SharedInfo.getInstance().saveEntity(PushMessageListBean().apply { messageList = arrayListOf(PushMessageVO(1), PushMessageVO(5)) })
        RxBus.getDefault().post(Event("messageCount", 9))
        StandIn.idleUntil { main.tab(0).badge().visibility == View.VISIBLE }
        assertEquals("2", main.tab(0).badge().text.toString())
        val social = main.supportFragmentManager.fragments.first { it is SocialFragment }
        assertEquals(View.VISIBLE, social.requireView().findViewById<View>(R.id.dpv_num).visibility)

        // An empty list, with the same event posted, must hide both the tab badge and the page's
        // counter.
        SharedInfo.getInstance().saveEntity(PushMessageListBean())
        RxBus.getDefault().post(Event("messageCount", 9))
        StandIn.idleUntil { main.tab(0).badge().visibility == View.GONE }
        assertEquals(View.GONE, social.requireView().findViewById<View>(R.id.dpv_num).visibility)
    }

    @Test
    fun aCrashedRunIsOfferedAgainAndNoForgetsIt() {
        completeUser()
        // A saved run with a runId makes MainActivity offer to resume it.
        SharedInfo.getInstance().saveEntity(SportDataBean("run-1", 1200.0, 600L, 0, null, null, null))
        main()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("上次跑步异常退出是否继续？", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        // Declining clears runId, so the next MainActivity finds no run. The latest dialog then
        // stays the old one, as checked below.
        assertNull(SharedInfo.getInstance().getEntity(SportDataBean::class.java).runId)
        main()
        assertTrue(ShadowDialog.getLatestDialog() == dialog)
    }

    @Test
    fun backKeyMovesTheTaskBack() {
        completeUser()
        val main = main()
        // The back key must send the task to the background instead of finishing the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(shadowOf(main).isTaskMovedToBack)
        assertTrue(!main.isFinishing)
    }

    @Test
    fun toCarnivalShowsTheActivityPageAndTheMePageShowsTheProfile() {
        val user = completeUser()
        val main = main()
        // The toCarnival event moves the pager to page 3. The web view must then load a URL that
        // names the user's id.
        RxBus.getDefault().post(Event("toCarnival", 9))
        StandIn.idleUntil { main.pager().currentItem == 3 }
        val web = main.findViewById<WebView>(R.id.vb_webview)
        StandIn.idleUntil { shadowOf(web).lastLoadedUrl?.contains("activity-" + user.id) == true }

        // The server's name changes before the Me page is shown, so the name it displays has to
        // come from a fresh load.
        server.store.byId(user.id).info["name"] = "我的页"
        main.pager().currentItem = 4
        val me = main.supportFragmentManager.fragments.first { it is MeFragment }
        StandIn.idleUntil { me.requireView().findViewById<TextView>(R.id.tv_username).text.toString() == "我的页" }
    }

    /**
     * Walks the tree depth-first and returns the first TextView text, skipping DragPointView so a
     * badge's count is not taken as the label. first() throws if there is none.
     */
    private fun ViewGroup.findViewByText(): String {
        val texts = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView && v !is DragPointView) texts.add(v.text.toString())
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(this)
        return texts.first()
    }
}
