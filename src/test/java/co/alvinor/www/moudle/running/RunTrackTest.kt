/*
 * Drives IsSportsActivity and TaskTrackService together with fed GPS fixes and step-counter
 * readings, moving the main looper's clock on between fixes. startRun creates the run on the
 * server, opens the run screen with its id, and builds the service from the start intent the
 * screen sent. Distance, km tags and track come from TaskTrackService's shared values, and the
 * screen's texts are polled for the same figures. Finishing means pausing, then holding the finish
 * button until its progress bar completes. Uploaded totals are read from the server store, and a
 * run that is too short or too fast must be gone from the server.
 */
package co.alvinor.www.moudle.running

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import co.alvinor.www.R
import co.alvinor.www.moudle.running.activity.IsSportsActivity
import co.alvinor.www.moudle.service.TaskTrackService
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import co.alvinor.www.ui.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

/** A run tracked from fed GPS fixes: distance, pause, resume, life after 20 minutes, km tags, upload. */
@RunWith(RobolectricTestRunner::class)
// The run screen rebuilds its clock from System.currentTimeMillis() when it comes back to the front;
// instrumenting its package lets that read the test's clock, so minutes pass with the looper.
@Config(instrumentedPackages = ["co.alvinor.www.moudle.running.activity"])
class RunTrackTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val locations get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val sensors get() = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * The current latitude, moved north by moveAndFix. JUnit makes a new instance for each test,
     * so every test starts at 30.0.
     */
    private var lat = 30.0
    private val lng = 120.0
    /**
     * The open run screen, kept for teardown. It stays null if the test never starts a run.
     */
    private var run: ActivityController<IsSportsActivity>? = null

    /** The run screen's end resets the tracking state it shares with the service. */
    @After
    fun leave() {
        // Uses safe calls because a test may end before startRun. One test calls leave() itself
        // and then assigns a new run, which this tears down again at the end.
        run?.pause()?.stop()?.destroy()
    }

    @Before
    fun device() {
        StandIn.server
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)
        // Location services and the GPS provider are both on; the network provider is left
        // untouched.
        shadowOf(locations).setLocationEnabled(true)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Adds a step counter so the run can register for step readings, which steps() then feeds
        // in.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
    }

    /** Starts the run the way CountDownActivity hands it on, and the tracking service the activity starts. */
    private fun startRun(): ActivityController<IsSportsActivity> {
        val vm = RunViewModel(RunRepository.instance)
        val runId = StandIn.next(vm.startSportResult) { vm.startSport(lng.toString(), lat.toString()) }!!.data!!.runId
        val run = Robolectric.buildActivity(IsSportsActivity::class.java,
                Intent(app, IsSportsActivity::class.java).putExtra("id", runId)).setup()
        // The run screen must have requested TaskTrackService. Robolectric only records that
        // request, so the service is built and started here from the same intent.
        val started = shadowOf(app).nextStartedService
        assertEquals(TaskTrackService::class.java.name, started.component!!.className)
        Robolectric.buildService(TaskTrackService::class.java, started).create().startCommand(0, 1)
        this.run = run
        return run
    }

    /**
     * Sends one step-counter reading. TYPE_STEP_COUNTER values are running totals, so the tests
     * send two readings 20 apart to report 20 steps.
     */
    private fun steps(count: Int) {
        val sensor = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(count.toFloat())).build())
    }

    /** Moves north by the given metres (about), waits the given time, and reports a fix there. */
    private fun moveAndFix(metres: Double, wait: Duration = Duration.ofSeconds(1)): Location {
        // Dividing by 111_195 turns metres into degrees of latitude. That number is close to
        // metres()'s radius times π/180, so a 30 m step north measures back as about 30 m.
        lat += metres / 111_195.0
        // The clock moves before the fix is made, so its time stamps include the wait. idle()
        // afterwards lets the listener's posted work run.
        shadowOf(Looper.getMainLooper()).idleFor(wait)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 5f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(locations).simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idle()
        return fix
    }

    /** Great-circle metres between two fixes (mean earth radius). */
    private fun metres(a: Location, b: Location): Double {
        val dLat = Math.toRadians(b.latitude - a.latitude)
        val dLng = Math.toRadians(b.longitude - a.longitude)
        // Haversine: h is the squared half-chord and the distance is 2R·asin(√h). For two fixes
        // that differ only in latitude, this reduces to R times the latitude change in radians.
        val h = Math.sin(dLat / 2).let { it * it } +
                Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2).let { it * it }
        return 2 * 6_371_008.8 * Math.asin(Math.sqrt(h))
    }

    private fun text(run: ActivityController<IsSportsActivity>, id: Int) =
            run.get().findViewById<TextView>(id).text.toString()

    /** Holds the finish button until its progress has filled (the bar hides again), then lets go. */
    private fun holdToFinish(view: android.view.View) {
        // The progress bar shown while the finish button is held. The loop below ends once the bar
        // has been seen and then hides again.
        val loading = view.rootView.findViewById<android.view.View>(R.id.ll_over_loading)
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        var shown = false
        // Holds for at most 500 steps of 20 ms, ten seconds in all, before releasing the button
        // anyway.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (loading.visibility == android.view.View.VISIBLE) shown = true else if (shown) break
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fedFixesBecomeTheRunThatIsUploaded() {
        val user = StandIn.signIn()
        val run = startRun()
        // Two readings 20 apart, so that steps are counted before the first fix arrives.
        steps(1000)
        steps(1020)
        var walked = 0.0
        var last = moveAndFix(0.0)
        repeat(10) { val f = moveAndFix(30.0); walked += metres(last, f); last = f }
        // walked is summed from the fixes actually sent, so the screen is checked against that
        // same distance in km to two decimals.
        StandIn.idleUntil { text(run, R.id.tv_milestone_num) == "%.2f".format(walked / 1000) }

        // paused: fixes keep coming, the distance holds
        run.get().window.decorView.byWord("暂停").performClick()
        repeat(3) { last = moveAndFix(30.0) }
        // allDistance is the service's running total; across the pause it must stay within 0.5 m
        // of walked.
        assertEquals(walked, TaskTrackService.allDistance, 0.5)

        // resumed: a new segment starts at the next fix; then the phone is put away for 21 minutes
        run.get().window.decorView.byWord("继续").performClick()
        last = moveAndFix(30.0)
        // The activity is paused while the service keeps receiving fixes. On resume the screen
        // rebuilds its clock.
        run.pause()
        repeat(30) { val f = moveAndFix(40.0, Duration.ofSeconds(42)); walked += metres(last, f); last = f }
        run.resume()
        // Zero-padded HH:MM:SS strings compare in time order.
        StandIn.idleUntil { text(run, R.id.tv_time) >= "00:21:00" && text(run, R.id.tv_milestone_num).toDouble() > 1.4 }
        assertNotEquals("0", text(run, R.id.tv_life))
        assertEquals(1, TaskTrackService.kmTagList.size)

        finishRun(run)
        StandIn.idleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == WebViewActivity::class.java.name }
        // The server keeps mileage in kilometres; multiplying by 1000 gives metres to compare with
        // walked.
        val stored = StandIn.server.store.byId(user.id)!!.info["mileage"].toString().toDouble() * 1000
        assertEquals(walked, stored, 6.0)
        assertEquals(1, StandIn.server.store.byId(user.id)!!.info["runNum"])
    }

    @Test
    fun stepsUnder10OrOver200MetresAndFixesBeforeTenStepsAddNothing() {
        StandIn.signIn()
        val run = startRun()
        moveAndFix(0.0)
        moveAndFix(30.0)                     // no step counted yet
        assertEquals(0.0, TaskTrackService.allDistance, 0.0)
        steps(500)
        steps(520)
        moveAndFix(6.0)                      // 36 m from the anchor
        assertEquals(36.0, TaskTrackService.allDistance, 0.1)
        moveAndFix(6.0)                      // under 10 m: dropped, anchor kept
        assertEquals(36.0, TaskTrackService.allDistance, 0.1)
        moveAndFix(6.0)                      // 12 m from the kept anchor
        assertEquals(48.0, TaskTrackService.allDistance, 0.1)
        moveAndFix(250.0)                    // a jump: the segment breaks, the gap is not counted
        moveAndFix(30.0)                     // starts the next segment
        assertEquals(48.0, TaskTrackService.allDistance, 0.1)
        moveAndFix(30.0)
        assertEquals(78.0, TaskTrackService.allDistance, 0.1)
        StandIn.idleUntil { text(run, R.id.tv_milestone_num) == "0.08" }
    }

    @Test
    fun paceTextPadsSecondsAndShowsZeroWithoutDistanceOrBeyondAHundredMinutes() {
        assertEquals("5'05\"", co.alvinor.www.moudle.utils.TimerUtil.toPace(305, 1000.0))
        assertEquals("12'30\"", co.alvinor.www.moudle.utils.TimerUtil.toPace(1500, 2000.0))
        assertEquals("0'00\"", co.alvinor.www.moudle.utils.TimerUtil.toPace(600, 0.0))
        assertEquals("0'00\"", co.alvinor.www.moudle.utils.TimerUtil.toPace(6060 + 60, 1000.0))
    }

    /**
     * The run is paused first; the button found by its label is then held rather than tapped.
     */
    private fun finishRun(run: ActivityController<IsSportsActivity>) {
        run.get().window.decorView.byWord("暂停").performClick()
        holdToFinish(run.get().window.decorView.byWord("长按结束"))
    }

    private fun runExists(runId: String): Boolean {
        val vm = RunViewModel(RunRepository.instance)
        // A run the server still holds answers with code 200; a deleted run does not.
        return StandIn.next(vm.sportDetailsResult) { vm.sportDetails(runId) }?.code == 200
    }

    @Test
    fun aRunTooShortOrTooFastIsDeletedAndItsErrorPageSaysWhy() {
        StandIn.signIn()
        var run = startRun()
        var runId = run.get().intent.getStringExtra("id")!!
        steps(100); steps(120)
        moveAndFix(0.0); repeat(3) { moveAndFix(30.0) }              // 90 m
        finishRun(run)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("运动距离太短无法保存，继续跑步吗？", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<android.view.View>(R.id.tv_confirm).performClick()   // 结束运动
        StandIn.idleUntil { run.get().isFinishing }
        var error = shadowOf(app).nextStartedActivity
        assertEquals(2, error.getIntExtra("task_type", 0))
        assertTrue(!runExists(runId))
        val page = Robolectric.buildActivity(co.alvinor.www.moudle.running.activity.SportsReportErrorActivity::class.java, error).setup().get()
        assertEquals("本次运动里程小于200米，获取的运动数据比较少，", page.findViewById<TextView>(R.id.tv_content).text.toString())
        // Tears down the first run screen before the second run starts, because the screen's end
        // resets the state it shares with the service.
        leave()

        run = startRun()                                             // 300 m within seconds
        runId = run.get().intent.getStringExtra("id")!!
        steps(100); steps(120)
        moveAndFix(0.0); repeat(10) { moveAndFix(30.0) }
        finishRun(run)
        StandIn.idleUntil { run.get().isFinishing }
        error = shadowOf(app).nextStartedActivity
        assertEquals(4, error.getIntExtra("task_type", 0))
        assertTrue(!runExists(runId))
    }

    @Test
    fun duringARunTheGpsHelpAndTheLiveMapOpen() {
        StandIn.signIn()
        val run = startRun()
        steps(100); steps(120)
        moveAndFix(0.0)
        run.pause()
        repeat(10) { moveAndFix(30.0, Duration.ofSeconds(10)) }      // 300 m in 100 s, screen off
        run.resume()
        StandIn.idleUntil { text(run, R.id.tv_milestone_num) == "0.30" && text(run, R.id.tv_time) >= "00:01:40" }

        run.get().window.decorView.byWord("GPS信号").performClick()
        assertEquals(co.alvinor.www.moudle.running.activity.GPSSignalActivity::class.java.name,
                shadowOf(app).nextStartedActivity.component!!.className)

        run.get().window.decorView.byWord("实时地图").performClick()
        val live = shadowOf(app).nextStartedActivity
        assertEquals(co.alvinor.www.moudle.running.activity.RealTimeMapActivity::class.java.name, live.component!!.className)
        val seconds = live.getLongExtra("time", 0)
        // The seconds handed to the map cover at least the 100 s of fixes.
        assertTrue(seconds >= 100)
        val map = Robolectric.buildActivity(co.alvinor.www.moudle.running.activity.RealTimeMapActivity::class.java, live).setup()
        assertEquals(co.alvinor.www.moudle.utils.TimerUtil.textTime(seconds), map.get().findViewById<TextView>(R.id.tv_time).text.toString())
        assertEquals(co.alvinor.www.moudle.utils.TimerUtil.toPace(seconds, TaskTrackService.allDistance),
                map.get().findViewById<TextView>(R.id.tv_speed).text.toString())
        val aMap = map.get().findViewById<com.amap.api.maps.TextureMapView>(R.id.mapView).map
        val markers = com.amap.api.maps.AMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(aMap) as List<*>
        assertEquals(1, markers.size)                                   // the start; the rest joins the track each minute
        map.pause().stop().destroy()
    }
}
