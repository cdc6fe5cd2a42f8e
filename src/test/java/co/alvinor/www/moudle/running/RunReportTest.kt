/*
 * Checks the screens that show a finished run: the report with its track drawn on the map, the
 * share card, the report images, the posters with their editor, and the run history list. Each
 * test signs in and makes runs on the server through RunFixtures.finishedRun. It opens screens
 * with the extras they take, then checks their views and the intents they start. Run details are
 * fetched back through RunViewModel, and their JSON is passed as the content extra.
 */
package co.alvinor.www.moudle.running

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.alvinor.www.R
import co.alvinor.www.moudle.running.activity.MovementDataActivity
import co.alvinor.www.moudle.running.activity.MovementListActivity
import co.alvinor.www.moudle.running.activity.PostersEditShareActivity
import co.alvinor.www.moudle.running.activity.PostersShareActivity
import co.alvinor.www.moudle.running.activity.SportShareActivity
import co.alvinor.www.moudle.running.activity.SportsReportShareActivity
import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import co.alvinor.www.ui.activity.WebViewActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.syvara.core.app.adapter.BaseQuickAdapter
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
import java.io.File

/** A finished run's report, its share card, report images and posters, and the run history. */
@RunWith(RobolectricTestRunner::class)
class RunReportTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun device() {
        StandIn.server
        // Granted up front for the image saving and sharing these screens perform.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
    }

    @After
    fun leave() {
        screens.reversed().forEach { it.pause().stop().destroy() }
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
            Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Works like the search in the other run tests: skipped starts are consumed, and an empty
     * queue fails with the type's name.
     */
    private fun started(type: Class<*>): Intent {
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: throw AssertionError("${type.simpleName} not started")
            if (next.component?.className == type.name) return next
        }
    }

    /** What the map stand-in holds: (markers, polylines). */
    private fun overlays(screen: Activity): Pair<Int, Int> {
        // Reads the map's private markers and polylines lists by reflection. The names must match
        // fields declared on AMap, or getDeclaredField throws.
        val map: AMap = screen.findViewById<TextureMapView>(R.id.mapView).map
        fun count(name: String) = (AMap::class.java.getDeclaredField(name).apply { isAccessible = true }.get(map) as List<*>).size
        return count("markers") to count("polylines")
    }

    /**
     * Reads a run back as the server returns it; the share screens take its JSON as their content
     * extra.
     */
    private fun detail(runId: String): SportDetailVO {
        val vm = RunViewModel(RunRepository.instance)
        return StandIn.next(vm.sportDetailsResult) { vm.sportDetails(runId) }!!.data!!
    }

    @Test
    fun runReportShowsTheRunsFiguresAndDrawsItsTrack() {
        StandIn.signIn()
        val runId = RunFixtures.finishedRun(1500, "00:09:00")
        val report = open(MovementDataActivity::class.java, Intent(app, MovementDataActivity::class.java).putExtra("id", runId))
        StandIn.idleUntil { text(report, R.id.tv_km_num) == "1.50" }
        assertEquals("00:09:00", text(report, R.id.tv_time))
        assertEquals("6'00\"", text(report, R.id.tv_pace))
        assertEquals("2000", text(report, R.id.tv_step))
        assertEquals(2 to 1, overlays(report))          // start and end markers, the track
        report.findViewById<View>(R.id.img_share).performClick()
        // Waits for any queued start, since the share start does not happen within the click
        // itself.
        StandIn.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val card = started(SportShareActivity::class.java)
        assertTrue(File(card.getStringExtra("img")!!).exists())
        assertEquals(runId, Gson().fromJson(card.getStringExtra("content"), SportDetailVO::class.java).runId)
    }

    @Test
    fun shareCardReportImagesAndPostersShowTheRun() {
        StandIn.signIn()
        val runId = RunFixtures.finishedRun(1500, "00:09:00")
        val content = Gson().toJson(detail(runId))

        val card = open(SportShareActivity::class.java, Intent(app, SportShareActivity::class.java).putExtra("content", content))
        assertEquals("1.50", text(card, R.id.tv_km_num))
        assertEquals("6'00\"", text(card, R.id.tv_pace))
        card.window.decorView.byWord("分享").performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // The path of one empty file is given as all four image extras. Only the tab count is
        // checked: two tabs for the four extras.
        val shot = File(app.cacheDir, "report.png").apply { writeBytes(ByteArray(0)) }.path
        val images = open(SportsReportShareActivity::class.java, Intent(app, SportsReportShareActivity::class.java)
                .putExtra("img", shot).putExtra("img2", shot).putExtra("img3", shot).putExtra("img4", shot))
        assertEquals(2, images.findViewById<TabLayout>(R.id.tab_layout).tabCount)

        val posters = open(PostersShareActivity::class.java, Intent(app, PostersShareActivity::class.java).putExtra("content", content))
        assertEquals("1.50", text(posters, R.id.tv_mileage))
        // The poster pager fills in later, so the test waits for a page count above zero before
        // pressing the custom-poster button in the header.
        StandIn.idleUntil { posters.findViewById<ViewPager>(R.id.viewPager).adapter?.count ?: 0 > 0 }
        posters.findViewById<View>(R.id.header).byWord("自定义").performClick()
        val edit = started(PostersEditShareActivity::class.java)
        // The editor is handed a poster image as an http URL, not a local file path.
        assertTrue(edit.getStringExtra("img")!!.startsWith("http"))

        val editor = open(PostersEditShareActivity::class.java, edit)
        // The editor must show the nickname from the run's details, which are fetched again here.
        assertEquals(detail(runId).nickname, text(editor, R.id.tv_username))
    }

    @Test
    fun runHistoryListsFinishedRunsAndOpensTheirReport() {
        StandIn.signIn()
        val first = RunFixtures.finishedRun(1500, "00:09:00")
        val second = RunFixtures.finishedRun(3000, "00:18:00")
        val history = open(MovementListActivity::class.java)
        val list = history.findViewById<View>(R.id.srl_bl_list)
        // Reaches the list widget's RecyclerView through its getBaseRecyclerView method by
        // reflection. The lambda reads the adapter afresh on each call, because the rows arrive
        // later.
        val rows = { (list.javaClass.getMethod("getBaseRecyclerView").invoke(list) as RecyclerView).adapter as BaseQuickAdapter<*, *> }
        StandIn.idleUntil { rows().data.size == 2 }
        assertEquals(setOf(first, second), rows().data.map { (it as SportDetailVO).runId }.toSet())
        val recycler = list.javaClass.getMethod("getBaseRecyclerView").invoke(list) as RecyclerView
        // Measures and lays out the list at 1000 by 2000 so view holders exist; without a layout,
        // findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 2000)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val report = started(WebViewActivity::class.java)
        assertTrue(report.getStringExtra("url")!!.endsWith("id=" + (rows().data[0] as SportDetailVO).runId))
    }
}
