/*
 * Tests the route screens under Robolectric with storage, camera and location permissions granted
 * and the GPS provider enabled. Routes are made through RunViewModel from runs that RunFixtures
 * finishes, and each screen is built with open(), which keeps its controller so leave() can tear
 * every screen down afterwards. When a screen starts another, started() takes the matching intent
 * from the application's queue of started activities and the test opens that screen itself.
 * waitFor moves the main looper's clock on as it checks, so delayed posts get to run, and fixAt
 * feeds a single GPS fix to screens that wait for a location.
 */
package co.alvinor.www.moudle.running

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.alvinor.www.R
import co.alvinor.www.moudle.running.activity.CreateRouteActivity
import co.alvinor.www.moudle.running.activity.EditRunningRoutesActivity
import co.alvinor.www.moudle.running.activity.MyLineListActivity
import co.alvinor.www.moudle.running.activity.PreviewRouteActivity
import co.alvinor.www.moudle.running.date.CoordinateBean
import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.moudle.user.find
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Routes made from runs: creating one, the route centre, my routes, a route's details, comments, ranking and challenge. */
@RunWith(RobolectricTestRunner::class)
class RouteTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up again on every use.
     */
    private val locations get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Every controller built by open, in the order it was built.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun device() {
        // Touched before any test body runs, as every test here needs it.
        StandIn.server
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun leave() {
        // Reversed so later screens close before the ones that started them; each one is paused,
        // stopped and then destroyed.
        screens.reversed().forEach { it.pause().stop().destroy() }
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible before get
     * returns it; the controller is kept for leave().
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
            Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Takes queued intents until one targets the given class; intents for other screens are
     * dropped on the way, and an empty queue fails naming the expected screen.
     */
    private fun started(type: Class<*>): Intent {
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: throw AssertionError("${type.simpleName} not started")
            if (next.component?.className == type.name) return next
        }
    }

    /** Like StandIn.idleUntil, moving the clock on too (the screens wait on delayed posts). */
    private fun waitFor(condition: () -> Boolean) = StandIn.idleUntil {
        // Each check first moves the clock on 100 ms, so a condition that waits on a delayed post
        // turns true after enough checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /** The control shown with [word] on [screen], as a user finds it. */
    private fun tap(screen: Activity, word: String) = screen.window.decorView.byWord(word).performClick()

    private fun fixAt(lat: Double, lng: Double) {
        // Moves the clock on 2 seconds, sends one GPS fix stamped with the current wall and
        // elapsed times, then runs whatever the fix posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun markers(screen: Activity): Int {
        val map: AMap = screen.findViewById<TextureMapView>(R.id.mapView).map
        // Reads AMap's private markers field by reflection and counts its elements.
        return (AMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(map) as List<*>).size
    }

    /** A route made through the app's view model from a finished run; its id. */
    private fun route(title: String): String {
        // A finished run of 1500 with the time 00:09:00.
        val runId = RunFixtures.finishedRun(1500, "00:09:00")
        val vm = RunViewModel(RunRepository.instance)
        // 51 points heading north from 30.0, 120.0; each step adds 30/111195 degrees of latitude,
        // about 30 m, so 50 steps span about 1500 m, matching the "1500" passed below.
        val points = (0..50).map { CoordinateBean(30.0 + it * 30 / 111_195.0, 120.0, 0) }
        val made = StandIn.next(vm.wayLineChallengeResult) {
            vm.wayLineChallenge("http://127.0.0.1/map.png", title, "沿河", runId, "塑胶", "公园", listOf(), "1500", points)
        }
        @Suppress("UNCHECKED_CAST")
        return ((made!!.data as Map<String, Any>)["gauntletId"]).toString()
    }

    /**
     * The adapter's rows, whatever their type.
     */
    private fun rows(recycler: RecyclerView): List<*> = (recycler.adapter as BaseQuickAdapter<*, *>).data

    @Test
    fun aRouteMadeFromARunIsSubmittedAndListedInMyRoutes() {
        StandIn.signIn()
        val runId = RunFixtures.finishedRun(1500, "00:09:00")
        val edit = open(EditRunningRoutesActivity::class.java, Intent(app, EditRunningRoutesActivity::class.java).putExtra("id", runId))
        // The run's 1500 is shown as "1.50".
        StandIn.idleUntil { text(edit, R.id.tv_distance) == "1.50" }
        tap(edit, "下一步")
        // waitFor moves the clock on until the tap has queued an activity start.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val form = open(CreateRouteActivity::class.java, started(CreateRouteActivity::class.java))
        assertEquals("1.50", text(form, R.id.tv_distance))
        form.findViewById<TextView>(R.id.etLineName).text = "河边环线"
        form.findViewById<TextView>(R.id.etInstructions).text = "沿河一圈"
        // The two tag groups fill in later; the first choice of each is tapped.
        StandIn.idleUntil { (form.findViewById<ViewGroup>(R.id.flt_way)).childCount > 0 && form.findViewById<ViewGroup>(R.id.flt_line).childCount > 0 }
        (form.findViewById<ViewGroup>(R.id.flt_way).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        (form.findViewById<ViewGroup>(R.id.flt_line).getChildAt(0) as ViewGroup).getChildAt(0).performClick()

        // a photo from the album
        val pics = form.findViewById<RecyclerView>(R.id.rv_pics)
        // Lays the picture list out so the cell at position 0 has a holder to tap.
        pics.measure(0, 0); pics.layout(0, 0, 1000, 1000)
        pics.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tap shows a popup whose children are all TextViews; the one with the album label is
        // chosen.
        val sheet = shadowOf(app).latestPopupWindow.contentView as ViewGroup
        (0 until sheet.childCount).map { sheet.getChildAt(it) as TextView }.first { it.text == "从相册选择" }.performClick()
        // An 8 by 8 JPEG written to the cache directory, handed back as the picked image.
        val photo = File(app.cacheDir, "road.jpg").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val pick = shadowOf(form).nextStartedActivityForResult
        // Answers the album request with RESULT_OK and the file's Uri.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The picture list grows to at least two rows once the photo is in.
        waitFor { rows(pics).size >= 2 }

        tap(form, "预览")
        val preview = open(PreviewRouteActivity::class.java, started(PreviewRouteActivity::class.java))
        assertEquals("河边环线", text(preview, R.id.tv_address))
        tap(preview, "提交")
        // Submitting finishes the preview screen and leaves the upload toast.
        waitFor { preview.isFinishing }
        assertEquals("上传成功，等待审核", ShadowToast.getTextOfLatestToast())

        val mine = open(MyLineListActivity::class.java)
        val list = mine.findViewById<ViewPager>(R.id.view_pager)
        // The first page of my routes must list the new route by its title.
        StandIn.idleUntil {
            val recycler = list.getChildAt(0)?.findViewById<RecyclerView>(R.id.recycler_view)
            recycler != null && rows(recycler).any { (it as RunJoinLineVO).gauntletTitle == "河边环线" }
        }
    }

    @Test
    fun routeCentreMarksNearbyRoutesOnTheFirstFixAndLeadsToMyRoutes() {
        StandIn.signIn()
        route("中心附近")
        val centre = open(co.alvinor.www.moudle.running.activity.RouteCenterActivity::class.java)
        // About 56 m north of the route's first point, since 0.0005 degrees of latitude is about
        // 0.0005 × 111195 m; markers appear only after this first fix.
        fixAt(30.0005, 120.0)
        waitFor { markers(centre) > 0 }
        tap(centre, "我的路线")
        // Tapping the my-routes control starts MyLineListActivity.
        started(MyLineListActivity::class.java)
    }

    @Test
    fun myRoutesListTheRoutesIMadeAndTheRoutesIRan() {
        StandIn.signIn()
        route("我的路线")
        StandIn.signIn()                                   // another runner finishes a run along it
        // A run of 1600 with the time 00:10:00, made by the second user.
        RunFixtures.finishedRun(1600, "00:10:00")
        val mine = open(MyLineListActivity::class.java)
        val pager = mine.findViewById<ViewPager>(R.id.view_pager)
        // The second page is read through the pager's second child.
        pager.currentItem = 1
        waitFor {
            val recycler = pager.getChildAt(1)?.findViewById<RecyclerView>(R.id.recycler_view)
            recycler != null && rows(recycler).any { (it as RunJoinLineVO).gauntletTitle == "我的路线" }
        }
    }

    @Test
    fun aLikedRouteCommentStaysLikedWhenItsRowIsBoundAgain() {
        StandIn.signIn()
        val id = route("点赞路线")
        val vm = RunViewModel(RunRepository.instance)
        // One comment posted through the view model, with null for the last two arguments.
        StandIn.next(vm.wayLineCommentsResult) { vm.wayLineComments(id, "路很好跑", null, null) }
        val sheet = open(co.alvinor.www.moudle.running.activity.WayBottomShowActivity::class.java,
                Intent(app, co.alvinor.www.moudle.running.activity.WayBottomShowActivity::class.java)
                        .putExtra("id", id).putExtra("location", com.amap.api.maps.model.LatLng(30.0, 120.0)))
        // Block 2 of the sheet holds the comments view, which is looked up by type on each call
        // rather than kept.
        sheet.findViewById<RecyclerView>(R.id.parentRecyclerView).scrollToPosition(2)
        fun comments() = sheet.window.decorView.find(co.alvinor.www.moudle.views.social.run.RunDynamicCategoryView::class.java)
        fun likes() = comments()?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_zan_num)?.text?.toString()
        waitFor { likes() == "0" }
        // Liking the first comment raises its count from 0 to 1.
        comments()!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_dian_zan).performClick()
        waitFor { likes() == "1" }
        // Binding the row again must keep the count at 1 rather than resetting it.
        comments()!!.adapter!!.notifyItemChanged(0)
        waitFor { !comments()!!.isLayoutRequested }
        assertEquals("1", likes())
    }

    @Test
    fun routeDetailsCommentRankingShareAndAChallengeFromItsStart() {
        StandIn.signIn()
        val id = route("挑战路线")
        val details = open(co.alvinor.www.moudle.running.activity.WayDetailsActivity::class.java,
                Intent(app, co.alvinor.www.moudle.running.activity.WayDetailsActivity::class.java).putExtra("id", id))
        // A fix near the route's start; the details screen waits for it.
        fixAt(30.0005, 120.0)
        waitFor { text(details, R.id.tv_edit_topic) == "挑战路线" }
        // One completion is shown.
        assertEquals("完成1人次", text(details, R.id.tv_delete_topic))
        tap(details, "查看详情")
        val sheet = open(co.alvinor.www.moudle.running.activity.WayBottomShowActivity::class.java,
                started(co.alvinor.www.moudle.running.activity.WayBottomShowActivity::class.java))

        val input = sheet.findViewById<android.widget.EditText>(R.id.ect_input)
        input.setText("路很好跑")
        // The keyboard's send action posts the comment and shows the success toast.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND)
        waitFor { ShadowToast.getTextOfLatestToast() == "评论成功" }
        val vm = RunViewModel(RunRepository.instance)
        // The comment is also checked through page "1" of the comment list.
        assertEquals("路很好跑", StandIn.next(vm.wayLineCommentListResult) { vm.wayLineCommentList(id, "1", null, null) }!!.data!!.data!![0].sportComCont)
        // scrolled down to the sheet's comments, the new comment is there
        val blocks = sheet.findViewById<RecyclerView>(R.id.parentRecyclerView)
        blocks.scrollToPosition(2)
        // Scrolls to block 2 and waits until its row shows the new comment text.
        waitFor { blocks.findViewHolderForAdapterPosition(2)?.itemView?.let { runCatching { it.byWord("路很好跑") }.isSuccess } == true }

        // Waits until tv_join has a click listener before tapping the bar's controls.
        waitFor { sheet.findViewById<View>(R.id.tv_join).hasOnClickListeners() }
        // The input's parent holds the challenge and share controls, found by their labels.
        val bar = sheet.findViewById<View>(R.id.ect_input).parent as View
        bar.byWord("参与挑战").performClick()
        // The countdown screen gets the route's id.
        assertEquals(id, started(co.alvinor.www.moudle.running.activity.CountDownActivity::class.java).getStringExtra("id"))
        bar.byWord("分享").performClick()
        // The share screen gets the route's id as well.
        assertEquals(id, started(co.alvinor.www.moudle.running.activity.ShareWayActivity::class.java).getStringExtra("id"))

        val ranking = open(co.alvinor.www.moudle.running.activity.LineAllRankingActivity::class.java,
                Intent(app, co.alvinor.www.moudle.running.activity.LineAllRankingActivity::class.java).putExtra("id", id))
        // The ranking lists exactly one row for this route.
        waitFor { rows(ranking.findViewById(R.id.recyclerView)).size == 1 }
    }
}
