/*
 * Drives the run tab under Robolectric against StandIn.server. Each test signs in and sets up
 * device state first: permissions, GPS providers, a saved profile or an unfinished run saved
 * locally. It then opens MainActivity and checks views, dialogs and the activities the screen asks
 * to start. Opened screens are gathered in screens and torn down newest first after each test.
 * Server data such as finished runs and profile edits is made through the app's own view models
 * before the screen opens.
 */
package co.alvinor.www.moudle.running

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import co.alvinor.www.R
import co.alvinor.www.moudle.running.activity.CountDownActivity
import co.alvinor.www.moudle.running.activity.GenderActivity
import co.alvinor.www.moudle.running.activity.HeightAndWeightActivity
import co.alvinor.www.moudle.running.activity.IsSportsActivity
import co.alvinor.www.moudle.running.date.SportDataBean
import co.alvinor.www.moudle.service.TaskTrackService
import co.alvinor.www.moudle.user.UserRepository
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import co.alvinor.www.ui.activity.MainActivity
import com.amap.api.maps.model.LatLng
import com.syvara.core.app.net.base.BaseResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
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

/** The run tab: totals, weather, GPS banner, live runner count, the start gate and a crashed run resumed. */
@RunWith(RobolectricTestRunner::class)
class RunHomeTest {
    /**
     * Read on each use rather than stored, because Robolectric gives each test a new application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val locations get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Every controller that open() builds is kept here in opening order, so leave() can pause,
     * stop and destroy them newest first.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun device() {
        // The value is read and then discarded: only evaluating the property matters, so it
        // happens before any screen or view model sends a request.
        StandIn.server
        // Granted up front so the start button's permission gate passes by default. One test later
        // denies ACTIVITY_RECOGNITION to reach that gate.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        gps(true)
    }

    @After
    fun leave() {
        screens.reversed().forEach { it.pause().stop().destroy() }
    }

    /**
     * The GPS and network providers are switched together, so the screen sees location as either
     * fully on or fully off.
     */
    private fun gps(on: Boolean) {
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, on)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on)
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views and first loads exist when this returns.
     */
    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
            Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()

    private fun main(): MainActivity {
        StandIn.bindServices()
        return open(MainActivity::class.java)
    }

    /** The started activity of the given type, skipping others started meanwhile (the main screen's own). */
    private fun started(type: Class<*>): Intent {
        // Each pass consumes one queued start, so any start skipped on the way is lost to later
        // calls. An empty queue ends the search with an AssertionError naming the type.
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: throw AssertionError("${type.simpleName} not started")
            if (next.component?.className == type.name) return next
        }
    }

    /**
     * Gathers the text of every TextView under the view, depth first, so a dialog's message can be
     * found without knowing its view id.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** Gender, birthday, height and weight saved through the app's profile edit. */
    private fun completeProfile() {
        // The same LiveData is handed both to StandIn.next and to postUserEdit, so the value
        // next() yields is the result of this edit.
        val edit = MutableLiveData<BaseResponse<Any>>()
        StandIn.next(edit) {
            UserViewModel(UserRepository.instance).postUserEdit(null, null, 1, 65, 175, "1990-1-1",
                    null, null, null, null, null, null, null, edit)
        }
    }

    @Test
    fun runTabShowsTheTotalsOfFinishedRunsWeatherAndTheGpsBanner() {
        StandIn.signIn()
        RunFixtures.finishedRun(1500, "00:09:00")
        gps(false)
        val home = main()
        StandIn.idleUntil { text(home, R.id.tv_total_mileage) == "1.50" && text(home, R.id.tv_temperature) == "12℃" }
        assertEquals("1", text(home, R.id.tv_run_num))
        assertEquals("6'00\"", text(home, R.id.tv_speed))
        assertEquals("良", text(home, R.id.tv_air))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ll_location).visibility)
    }

    @Test
    fun goWithAFreshProfileAsksGenderThenHeightAndWeightThenCountsDownIntoARun() {
        StandIn.signIn()
        val home = main()
        home.window.decorView.byWord("开始跑步").performClick()
        started(GenderActivity::class.java)

        val body = open(HeightAndWeightActivity::class.java, Intent(app, HeightAndWeightActivity::class.java)
                .putExtra("gender", 1).putExtra("data", "1990-1-1"))
        body.findViewById<EditText>(R.id.edt_height).setText("175")
        body.findViewById<EditText>(R.id.edt_weight).setText("65")
        body.window.decorView.byWord("开始跑步").performClick()
        StandIn.idleUntil { body.isFinishing }
        started(CountDownActivity::class.java)

        val count = open(CountDownActivity::class.java)
        // Builds a fix at (30, 120), stamped with the wall clock and elapsed realtime as they
        // stand at each call, because both clocks move between calls.
        val fix = {
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 30.0; longitude = 120.0; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        }
        fix()
        // Lets the first three seconds of the countdown pass after the first fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // the device keeps sending fixes and its clock keeps going until the run starts
        StandIn.idleUntil {
            if (!count.isFinishing) {
                fix()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            }
            count.isFinishing
        }
        // The run's id reaches IsSportsActivity as its id extra. Reading the run back shows that
        // its start longitude, 120.0, was taken from the fix.
        val run = started(IsSportsActivity::class.java)
        val vm = RunViewModel(RunRepository.instance)
        val detail = StandIn.next(vm.sportDetailsResult) { vm.sportDetails(run.getStringExtra("id")!!) }
        assertEquals("120.0", detail!!.data!!.runStartLongitude)
    }

    @Test
    fun goWithoutHeightOrGpsOrPermissionsStopsAtEachGate() {
        StandIn.signIn()
        val edit = MutableLiveData<BaseResponse<Any>>()
        StandIn.next(edit) {   // gender and birthday, no height or weight
            UserViewModel(UserRepository.instance).postUserEdit(null, null, 2, null, null, "1990-1-1",
                    null, null, null, null, null, null, null, edit)
        }
        val home = main()
        // Waits until the cached profile shows the birthday just saved, so the press below comes
        // after the main screen has read it.
        StandIn.idleUntil { SharedInfo.getInstance().getEntity(co.alvinor.www.model.UserCacheInfo::class.java).birthday == "1990-1-1" }
        home.window.decorView.byWord("开始跑步").performClick()
        val body = started(HeightAndWeightActivity::class.java)
        assertEquals(2, body.getIntExtra("gender", 0))

        completeProfile()
        // Besides the server copy, the local cached profile is given weight and height directly
        // before the next press.
        val cached = SharedInfo.getInstance().getEntity(co.alvinor.www.model.UserCacheInfo::class.java)
        cached.weight = "65"; cached.height = "175"
        SharedInfo.getInstance().saveEntity(cached)
        gps(false)
        home.window.decorView.byWord("开始跑步").performClick()
        // The dialog's message is found by its text among all TextViews in the dialog's window.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("此功能需要开启您的GPS功能，确定打开吗？"))
        gps(true)
        shadowOf(app).denyPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        home.window.decorView.byWord("开始跑步").performClick()
        val asked = shadowOf(home).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACTIVITY_RECOGNITION))
        // Drains every start still queued; the countdown must not be among them once the
        // permission is denied.
        val startedNow = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(CountDownActivity::class.java.name !in startedNow)
    }

    @Test
    fun runnerCountShowsTheConnectedRunnersAndChangesWhenAnotherConnects() {
        StandIn.signIn()
        val home = main()
        StandIn.idleUntil { text(home, R.id.tv_running_num).startsWith("有") }
        // Strips the fixed text around the number. The assertion below expects the signed-in
        // user's own connection to be counted, so the value is at least 1.
        val before = text(home, R.id.tv_running_num).removePrefix("有").removeSuffix("人正在跑").toInt()
        assertTrue(before >= 1)
        val other = OkHttpClient().newWebSocket(Request.Builder().url(StandIn.server.socketBase()).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) {
                // System.nanoTime makes this uid differ from the signed-in user's, so it counts as
                // a separate runner.
                webSocket.send("{\"uid\":\"other-" + System.nanoTime() + "\",\"type\":\"incrBy\"}")
            }
        })
        StandIn.idleUntil { text(home, R.id.tv_running_num) == "有${before + 1}人正在跑" }
        // Close code 1000 is a normal WebSocket closure.
        other.close(1000, "done")
        StandIn.idleUntil { text(home, R.id.tv_running_num) == "有${before}人正在跑" }
    }

    @Test
    fun aRunLeftByACrashIsResumedFromTheMainScreenAndGainsLifeAfterTwentyMinutes() {
        StandIn.signIn()
        val vm = RunViewModel(RunRepository.instance)
        val runId = StandIn.next(vm.startSportResult) { vm.startSport("120.0", "30.0") }!!.data!!.runId!!
        SharedInfo.getInstance().saveEntity(SportDataBean(runId, 3000.0, 1195L, 4000,
                arrayListOf(LatLng(30.0, 120.0), LatLng(30.027, 120.0)), arrayListOf(), arrayListOf()))
        val home = main()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("上次跑步异常退出是否继续？", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        val again = started(IsSportsActivity::class.java)
        assertEquals(runId, again.getStringExtra("id"))
        assertTrue(again.getBooleanExtra("isContinue", false))

        val run = open(IsSportsActivity::class.java, again)
        // the tick is posted for uptime 1000 ms (a device's uptime is always past it; the test clock starts at 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // tv_time is zero-padded HH:MM:SS, so comparing the strings with >= orders them as times.
        // The wait stops just short of twenty minutes.
        StandIn.idleUntil { text(run, R.id.tv_time) >= "00:19:59" }
        assertEquals("3.00", text(run, R.id.tv_milestone_num))
        assertEquals("0", text(run, R.id.tv_life))       // nothing before twenty minutes
        StandIn.idleUntil { text(run, R.id.tv_time) >= "00:20:02" }
        assertEquals("8", text(run, R.id.tv_life))       // (25 + 1201 s * 3000 m / 600000) / 4 = 7.75
        // The service's track list holds as many entries as the two points saved in the
        // SportDataBean.
        assertEquals(2, TaskTrackService.trackList.size)
    }
}
