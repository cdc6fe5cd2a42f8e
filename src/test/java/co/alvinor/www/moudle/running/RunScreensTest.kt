/*
 * Exercises the run settings, target choice, warm-up and a set of run screens that need only an
 * intent. The settings tests change switches and choices on screen, leave so the settings are
 * saved to the server, then clear the local SettingMsgVO and reopen to see the server's values
 * come back. The target tests gather every TargetEvent posted on RxBus and check the last one.
 * waitFor moves the main looper's clock on while StandIn.idleUntil polls.
 */
package co.alvinor.www.moudle.running

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.alvinor.www.R
import co.alvinor.www.moudle.running.activity.*
import co.alvinor.www.moudle.user.date.SettingMsgVO
import co.alvinor.www.moudle.running.date.TargetEvent
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import co.alvinor.www.ui.activity.WebViewActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.google.android.material.tabs.TabLayout
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.bus.RxBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Settings, target, warm-up and the run screens that are opened from an intent. */
@RunWith(RobolectricTestRunner::class)
class RunScreensTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun server() {
        StandIn.server
    }

    @After
    fun leave() {
        screens.reversed().forEach { it.pause().stop().destroy() }
    }

    /**
     * Returns the controller rather than the activity, so a test can drive lifecycle steps such as
     * pause, stop and restart itself.
     */
    private fun <T : Activity> controller(type: Class<T>, intent: Intent = Intent(app, type)) =
            Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup()

    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T = controller(type, intent).get()

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Each check first moves the main looper's clock 100 ms forward, so work posted with a delay
     * can run between checks.
     */
    private fun waitFor(condition: () -> Boolean) = StandIn.idleUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    private fun started(type: Class<*>): Intent {
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: throw AssertionError("${type.simpleName} not started")
            if (next.component?.className == type.name) return next
        }
    }

    /**
     * The locally cached settings. They stay null until the settings screen has stored them, which
     * the tests wait for.
     */
    private fun settings() = SharedInfo.getInstance().getEntity(SettingMsgVO::class.java)

    @Test
    fun sportMapAndSpeechSettingsAreSavedToTheServerAndReadBack() {
        StandIn.signIn()
        val sport = controller(SportsSetActivity::class.java)
        waitFor { settings() != null }
        sport.get().window.decorView.byWord("智能暂停").performClick()
        sport.get().window.decorView.byWord("地图设置").performClick()
        open(MapSetActivity::class.java, started(MapSetActivity::class.java)).window.decorView.byWord("卫星地图").performClick()
        sport.get().window.decorView.byWord("语音设置").performClick()
        val speech = open(SpeechSetActivity::class.java, started(SpeechSetActivity::class.java))
        speech.window.decorView.byWord("语音播报").performClick()
        // The test never sets voice's starting state, so the value after the toggle is recorded
        // and only its survival through the server is checked.
        val voice = settings().is_open_voice
        sport.get().findViewById<android.view.ViewGroup>(R.id.header).getChildAt(0).performClick()   // back in the title bar
        waitFor { sport.get().isFinishing }

        SharedInfo.getInstance().saveEntity(SettingMsgVO())     // forget the local copy: the server's is read back
        val again = open(SportsSetActivity::class.java)
        waitFor { again.findViewById<CompoundButton>(R.id.cb_auto_pause).isChecked }
        assertEquals("2", settings().map_type)
        assertEquals(voice, settings().is_open_voice)
        // Any run id works here, because only the map's type is checked.
        val map = open(MovementDataActivity::class.java, Intent(app, MovementDataActivity::class.java).putExtra("id", "0"))
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.findViewById<TextureMapView>(R.id.mapView).map.mapType)

        again.window.decorView.byWord("后台运行权限设置").performClick()
        val guide = open(RunPermissionsActivity::class.java, started(RunPermissionsActivity::class.java))
        // The permission guide must list three entries and record tipPermissions as true. Either
        // of the two battery labels is accepted.
        assertEquals(3, (guide.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data.size)
        assertEquals(true, SharedInfo.getInstance().getValue("tipPermissions", false))
        assertTrue(text(guide, R.id.tv_battery) == "去设置" || text(guide, R.id.tv_battery) == "已允许")
    }

    @Test
    fun aMapTypeChosenThenASwitchToggledLeavesTheServerWithThatMapType() {
        StandIn.signIn()
        val sport = controller(SportsSetActivity::class.java)
        waitFor { settings() != null }
        sport.get().window.decorView.byWord("地图设置").performClick()
        sport.pause().stop()                                    // the map type screen comes on top
        val map = controller(MapSetActivity::class.java, started(MapSetActivity::class.java))
        map.get().window.decorView.byWord("卫星地图").performClick()
        map.get().onBackPressed()
        sport.restart().resume()                                // and goes back to the settings
        sport.get().window.decorView.byWord("智能暂停").performClick()
        sport.get().findViewById<android.view.ViewGroup>(R.id.header).getChildAt(0).performClick()   // back in the title bar
        waitFor { sport.get().isFinishing }

        val user = co.alvinor.www.moudle.user.UserViewModel(co.alvinor.www.moudle.user.UserRepository.instance)
        // settingsMsg is the server's settings as a JSON string, parsed here into SettingMsgVO.
        val stored = StandIn.next(user.userSettingResult) { user.userSetting() }!!.data!!.settingsMsg
        assertEquals("2", com.syvara.core.utils.JsonUtils.parseObject(stored, SettingMsgVO::class.java).map_type)
    }

    @Test
    fun aTargetIsChosenAsDistanceTimeOrHeat() {
        StandIn.signIn()
        val targets = ArrayList<TargetEvent>()
        // Every TargetEvent posted from now on is appended; the assertions read the last one.
        RxBus.getDefault().toObservable(TargetEvent::class.java).subscribe { targets.add(it) }
        val set = open(SetTargetActivity::class.java, Intent(app, SetTargetActivity::class.java).putExtra("content", "{}"))
        assertEquals(3, set.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        val pager = set.findViewById<ViewPager>(R.id.view_pager)
        set.window.decorView.byWord("选择目标距离").performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.byWord("确定").performClick()
        (set.findViewById<View>(R.id.tv_distance_select).parent as View).byWord("确定").performClick()
        assertEquals(1, targets.last().type)
        assertEquals("1.00", targets.last().distance)
        // Switches to the heat tab at index 2. idle() lets its page be created before the list is
        // looked up.
        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        waitFor {
            val list = pager.findViewById<View>(R.id.srl_list)
            list != null && ((list.javaClass.getMethod("getBaseRecyclerView").invoke(list) as RecyclerView).adapter?.itemCount ?: 0) > 0
        }
        // rice, then an apple, then rice again: rice is the target
        val heat = pager.findViewById<View>(R.id.srl_list).parent as View
        heat.byWord("一碗米饭").performClick()
        heat.byWord("一个苹果").performClick()
        heat.byWord("一碗米饭").performClick()
        heat.byWord("确定").performClick()
        assertEquals("232", targets.last().heat)
    }

    @Test
    fun aHeatSetBeforeIsConfirmedWithoutPickingAgain() {
        StandIn.signIn()
        val targets = ArrayList<TargetEvent>()
        RxBus.getDefault().toObservable(TargetEvent::class.java).subscribe { targets.add(it) }
        val set = open(SetTargetActivity::class.java, Intent(app, SetTargetActivity::class.java).putExtra("content", "{\"heat\":\"232\"}"))
        val pager = set.findViewById<ViewPager>(R.id.view_pager)
        pager.currentItem = 2
        val confirm = { (pager.findViewById<View>(R.id.srl_list)?.parent as View?)?.findViewById<View>(R.id.btn_confirm) }
        waitFor { confirm()?.isEnabled == true }
        confirm()!!.performClick()
        assertEquals("232", targets.lastOrNull()?.heat)
    }

    @Test
    fun warmUpCountsDownFiveMinutesPausesAndEnds() {
        val warm = open(WarmUpActivity::class.java)
        assertEquals("00:05:00", text(warm, R.id.tv_time))
        warm.window.decorView.byWord("开始热身").performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("00:03:59", text(warm, R.id.tv_time))
        warm.window.decorView.byWord("暂停").performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals("00:03:59", text(warm, R.id.tv_time))
        warm.window.decorView.byWord("结束").performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.byWord("结束热身").performClick()
        assertTrue(warm.isFinishing)
    }

    @Test
    fun theOtherRunScreensOpenFromAnIntent() {
        val user = StandIn.signIn()
        val ran = open(DisplayRanActivity::class.java)
        ran.window.decorView.byWord("10公里内可见").performClick()
        ran.findViewById<View>(R.id.header).byWord("确定").performClick()
        // Choosing the 10 km scope and confirming must return scope 10 as a float result.
        assertEquals(10f, shadowOf(ran).resultIntent.getFloatExtra("scope", 0f))

        open(MovementOverActivity::class.java, Intent(app, MovementOverActivity::class.java).putExtra("id", "7"))
                .window.decorView.byWord("运动后拉伸").performClick()
        assertTrue(started(WebViewActivity::class.java).getStringExtra("url")!!.endsWith("runid=7"))

        val over = open(SportsOverActivity::class.java)
        over.window.decorView.byWord("确定").performClick()
        assertTrue(over.isFinishing)

        open(ExcessiveRunStartActivity::class.java)
        open(ExcessiveActivity::class.java, Intent(app, ExcessiveActivity::class.java).putExtra("id", "8"))
        open(ExcessiveWayActivity::class.java, Intent(app, ExcessiveWayActivity::class.java).putExtra("id", "9"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // generateSequence drains the start queue until nextStartedActivity gives null.
        // associateBy keys the starts by class name and keeps the last one for each class.
        val next = generateSequence { shadowOf(app).nextStartedActivity }.associateBy { it.component!!.className }
        assertEquals("excessive", next[CountDownActivity::class.java.name]!!.getStringExtra("from"))
        assertEquals("8", next[EditRunningRoutesActivity::class.java.name]!!.getStringExtra("id"))
        assertEquals("9", next[WayDetailsActivity::class.java.name]!!.getStringExtra("id"))

        // Builds a route challenge on a finished run. It uses 51 points, 30 m apart going north
        // from (30, 120), which makes 1500 m and matches the "1500" distance sent.
        val runId = RunFixtures.finishedRun(1500, "00:09:00")
        val vm = RunViewModel(RunRepository.instance)
        val points = (0..50).map { co.alvinor.www.moudle.running.date.CoordinateBean(30.0 + it * 30 / 111_195.0, 120.0, 0) }
        val made = StandIn.next(vm.wayLineChallengeResult) {
            vm.wayLineChallenge("http://127.0.0.1/map.png", "跑过的路线", "", runId, "塑胶", "公园", listOf(), "1500", points)
        }
        @Suppress("UNCHECKED_CAST")
        val routeId = (made!!.data as Map<String, Any>)["gauntletId"].toString()
        val people = open(ChallengesActivity::class.java, Intent(app, ChallengesActivity::class.java).putExtra("id", routeId))
        // Once loaded, the challenge list must hold one entry.
        waitFor { (people.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        val images = open(LineImagesActivity::class.java, Intent(app, LineImagesActivity::class.java)
                .putStringArrayListExtra("listString", arrayListOf("http://127.0.0.1/a.png", "http://127.0.0.1/b.png")))
        assertEquals(2, images.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
