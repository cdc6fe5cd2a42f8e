/*
 * Runs the live screen of one running session, which is the step count, clock, distance, a "life"
 * figure, calories and a GPS signal icon. A java.util.Timer posts a message every second to the
 * main-thread handler, which calls addTime. addTime updates the UI and goal flags, checks
 * auto-pause and periodically corrects or saves the route held in TaskTrackService's static
 * fields. The step-counter listener turns raw counter values into a session step count that leaves
 * out paused periods. Ending the session with a long press either deletes the run or pushes it
 * through RunViewModel and opens the returned web page. Lifecycle callbacks save and rebuild the
 * clock and release everything in onDestroy.
 */
package co.alvinor.www.moudle.running.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.GnssStatus
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.PowerManager
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.IsSportsEvent
import co.alvinor.www.moudle.running.date.SportDataBean
import co.alvinor.www.moudle.running.date.TrailBean
import co.alvinor.www.moudle.service.TaskTrackService
import co.alvinor.www.moudle.user.date.SettingMsgVO
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.TimerUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.ui.activity.WebViewActivity
import co.alvinor.www.utils.UserUtils
import co.alvinor.www.widget.SelectPhotoOnlyPop
import co.alvinor.www.widget.view.LongClickButton

import com.syvara.core.photo.photopicker.OnPhotoPickListener
import com.syvara.core.utils.GLog
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.StringFormat

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_is_sports.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startService

@RequiresApi(Build.VERSION_CODES.N)
class IsSportsActivity : SkinBaseActivity() {
    /**
     * Raw step-counter value taken as the session's zero point; it is moved forward by steps
     * counted while paused without auto-pause.
     */
    internal var firstStep = 0
    /**
     * Elapsed session seconds, raised by one on each handler tick and rebuilt from saved
     * wall-clock values in onResume.
     */
    private var time: Long = 0
    /**
     * noAutoFirstStep and noAutoLastStep track counter values seen while paused with auto-pause
     * off, so they can be taken out of the total on resume.
     */
    internal var noAutoFirstStep = 0
    internal var noAutoLastStep = 0
    /**
     * Step count restored from a saved SportDataBean when continuing a run; it is added to every
     * new step total.
     */
    internal var continueSportStep = 0
    internal var mStepDetector = 0
    /**
     * Value computed by refreshLife; it stays 0.0 until more than 1200 seconds have passed.
     */
    private var life = 0.0
    private var timer: Timer? = null
    private var task: TimerTask? = null
    private var distance36 = 0.0
    /**
     * oldStepDetector and oldTime hold the step count at the last tick and the time of the last
     * step, which auto-pause compares against.
     */
    private var oldStepDetector = 0
    private var oldTime: Long = 0
    private var runId: String? = null
    /**
     * Optional goals read from the intent; the matching is* flags below are set once a goal is
     * passed and are never cleared.
     */
    private var distance: String? = null
    private var timeLength: Long? = null
    private var heat: String? = null
    private var calories: Int = 0               // 卡路里
    private var isLife36 = false
    private var isDistance = false
    private var isHeat = false
    private var isTimeLength = false
    /**
     * isFirstIn is set by onPause so that onResume rebuilds the clock; isFirstWarkIn is true while
     * the user has paused with the pause button.
     */
    private var isFirstIn = false
    private var isFirstWarkIn = false
    private var photoPop: SelectPhotoOnlyPop? = null
    internal var isAutoPause = false
    var wakeLock: PowerManager.WakeLock? = null

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
        }

    }

    /**
     * Creates and acquires the lock only once per activity; it stays held until releaseWakeLock in
     * onDestroy.
     */
    @SuppressLint("InvalidWakeLockTag")
    private fun acquireWakeLock() {
        if (null == wakeLock) {
            val pm = this.getSystemService(Context.POWER_SERVICE) as PowerManager
            // PARTIAL_WAKE_LOCK keeps the CPU running while the screen is off, so the timer and
            // sensors keep working after the app is backgrounded.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE, "service.TaskTrackService")
            if (null != wakeLock) {
                wakeLock!!.acquire()
            }
        }
    }

    protected override fun onResume() {
        super.onResume()
        try {
            isAutoPause = SharedInfo.getInstance().getEntity(SettingMsgVO::class.java).is_auto_pause == 1
        } catch (e: Exception) {
            isAutoPause = false
        }

        // Rebuilds the clock after the screen was left. Example: paused with time = 1000 and back
        // 30 s later gives 30 + 1000 = 1030. Skipped when the user paused with the pause button
        // or recording is off, so a pause keeps the clock frozen.
        if (isFirstIn && !isFirstWarkIn && TaskTrackService.record) {
            time = 0L
            val pauseTimer = SharedInfo.getInstance().getValue("runn_pause_timer", 0L) as Long
            val timer = SharedInfo.getInstance().getValue("runn_timer", 0L) as Long
            val nowTimer = System.currentTimeMillis()
            time = nowTimer / 1000 - pauseTimer / 1000 + timer
            isFirstIn = false
            stopPauseTimer(false)
        }
    }

    /**
     * Saves the wall-clock time and the elapsed seconds, then stops the ticker without changing
     * the pause UI or TaskTrackService.record; onResume uses the two saved values.
     */
    protected override fun onPause() {
        acquireWakeLock()
        isFirstIn = true
        SharedInfo.getInstance().saveValue("runn_pause_timer", System.currentTimeMillis())
        SharedInfo.getInstance().saveValue("runn_timer", time)
        stopPauseTimer(true)
        super.onPause()
    }

    /**
     * Returns true only when the saved setting is_long_bright_screen equals 1; any failure reading
     * the setting gives false.
     */
    protected override fun setDormancy(): Boolean {
        try {
            SharedInfo.getInstance().getEntity(SettingMsgVO::class.java).is_long_bright_screen.let { if (it == 1) return true }
        } catch (e: Exception) {
        }

        return false
    }

    protected override fun getLayoutId(): Int {
        return R.layout.activity_is_sports
    }

    /**
     * A continued run shows the loading layer and restores saved data first; a new run initialises
     * at once.
     */
    protected override fun initView(savedInstanceState: Bundle?) {
        val isContinue = try {
            intent.getBooleanExtra("isContinue", false)
        } catch (e: Exception) {
            false
        }

        if (isContinue) {
            val rl_loading = findViewById<RelativeLayout>(R.id.rl_loading)
            rl_loading!!.visibility = View.VISIBLE
            getLastData()

        } else {
            initRunData()
        }
    }

    /**
     * Reads the run id and the optional goals, then starts everything in this order. The service
     * is stopped first so startService begins a fresh instance, and the listeners exist before the
     * timer begins ticking.
     */
    private fun initRunData() {
        try {
            runId = intent.getStringExtra("id")
        } catch (e: Exception) {
            finish()
        }

        distance = try {
            intent.getStringExtra("distance")
        } catch (e: Exception) {
            null
        }

        timeLength = try {
            // TimerUtil.timeText turns the timeLength text into a number that is compared with
            // time in addTime; a missing extra or a parse failure leaves it null, which means no
            // time goal.
            TimerUtil.timeText(intent.getStringExtra("timeLength"))
        } catch (e: Exception) {
            null
        }

        heat = try {
            intent.getStringExtra("heat")
        } catch (e: Exception) {
            null
        }


        stopService()
        initListener()
        initGps()
        initSensor()
        startService()
        setTimer()
        isLockScreen()
        val rl_loading = findViewById<RelativeLayout>(R.id.rl_loading)
        rl_loading!!.visibility = View.GONE
    }

    /**
     * Reads the saved SportDataBean on a worker thread and copies every non-null field into this
     * activity or TaskTrackService. It sends GET_LAST_DATA on both success and failure, so
     * initRunData always runs afterwards on the main thread.
     */
    private fun getLastData() {

        Thread {
            try {
                val bean = SharedInfo.getInstance().getEntity(SportDataBean::class.java)

                bean.allDistance?.let { TaskTrackService.allDistance = it }
                bean.time?.let { time = it }
                bean.mStepDetector?.let { continueSportStep = it }
                bean.trackList?.let { TaskTrackService.trackList = it }
                bean.lifeList?.let { TaskTrackService.lifeList = it }
                bean.kmTagList?.let { TaskTrackService.kmTagList = it }
                handler.sendEmptyMessage(GET_LAST_DATA)
            } catch (e: Exception) {
                handler.sendEmptyMessage(GET_LAST_DATA)
            }
        }.start()
    }

    /**
     * Called by the handler on the main thread for GET_LAST_DATA, because initRunData touches
     * views.
     */
    fun getOverInit() {
        initRunData()
    }

    private fun isLockScreen() {
        val isLock = try {
            SharedInfo.getInstance().getEntity(SettingMsgVO::class.java).is_auto_lock_screen == 1
        } catch (e: Exception) {
            false
        }
        if (isLock) lockScreen()
    }

    /**
     * Without fine-location permission the GNSS callback is not registered, so the GPS icon stays
     * at its layout default.
     */
    private fun initGps() {
        if (ActivityCompat.checkSelfPermission(
                        this, Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        locationManager.registerGnssStatusCallback(callback)
    }

    /**
     * Both step sensors go to the same listener, but onSensorChanged only acts on
     * TYPE_STEP_COUNTER events.
     */
    private fun initSensor() {
        mSensorManager.registerListener(mListener, mSensorManager
                .getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL)
        mSensorManager.registerListener(mListener, mSensorManager
                .getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_NORMAL)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        //设置
        img_set.setOnClickListener {
            startActivity<SportsSetActivity>()
        }
        //GPS
        ll_gps.setOnClickListener {
            startActivity<GPSSignalActivity>()
        }
        //上锁
        img_lock.setOnClickListener {
            lockScreen()
        }
        //解锁
        slide_lock.setOnUnlockListener {
            unlockScreen()
        }
        //切换状态
        slide_lock.setOnBlockListener {
            if (it) {
                tv_slide_lock.visibility = View.GONE

            } else {
                tv_slide_lock.visibility = View.VISIBLE
            }
        }
        //暂停运动
        btn_begin_walk!!.setOnClickListener {
            // Manual pause plays voice prompt 127 and sets isFirstWarkIn, so onResume does not
            // restart the ticker while the user is paused.
            TaskTrackService.openHttpsMusics(UserUtils.voiceUrl(127))
            stopTimer()
            isFirstWarkIn = true
        }

        // Both seek bars consume every touch, so only the long-press progress below can move them.
        seekBar!!.setOnTouchListener { _, _ -> true }

        seekBar2!!.setOnTouchListener { _, _ -> true }

        val mSeekImg = seekBar!!.getThumb()
        val runningAnimation = mSeekImg as AnimationDrawable
        // num counts repeat calls of the current long press. It is also read by the continue and
        // map buttons, which ignore taps while a hold past 15 is in progress.
        var num = 0

        // Each repeat adds 1. Past 15 the progress bars and loading animation show the hold, and
        // at 100 the press is ended and submit runs. Example: releasing at num 60 resets every bar
        // to 0 and nothing is submitted.
        btn_over!!.setLongClickRepeatListener(object : LongClickButton.LongClickRepeatListener {
            override fun repeatAction() {
                num++
                if (num >= 100) {
                    num = 100
                    stopAction()
                }

                if (num > 15) {
                    seekBar!!.progress = num
                    seekBar2!!.progress = num
                    ll_over_loading!!.visibility = View.VISIBLE
                    runningAnimation.start()
                    progress!!.progress = num
                }
            }

            override fun stopAction() {
                progress!!.progress = 0
                seekBar!!.progress = 0
                seekBar2!!.progress = 0
                ll_over_loading!!.visibility = View.GONE
                runningAnimation.stop()
                btn_over!!.callOnClick()
                if (num >= 100) {
                    submit()
                }
                num = 0
            }

            override fun tooShort() {
                val toast = Toast.makeText(this@IsSportsActivity, "长按结束运动", Toast.LENGTH_SHORT)
                toast.show()
            }

        }, 20)
        //照相
        ll_photo!!.setOnClickListener {
            showSelPicPop(1)
        }
        //继续运动
        btn_continue!!.setOnClickListener {
            // Resuming is blocked while num is 15 or more, so continue cannot be pressed during an
            // end-of-run hold.
            if (num < 15) {
                startSport()
            }
            isFirstWarkIn = false
        }
        //实时地图
        img_location!!.setOnClickListener {
            if (num < 15) {
                startActivity<RealTimeMapActivity>("time" to time, "life" to life)
            }
        }
    }

    /**
     * Plays voice prompt 124, restarts the one-second ticker with recording on, and locks the
     * screen again if auto-lock is enabled.
     */
    internal fun startSport() {
        TaskTrackService.openHttpsMusics(UserUtils.voiceUrl(124))
        setTimer()
        isLockScreen()
    }

    /**
     * Locking hides the control row and makes the settings and GPS entries unclickable until the
     * slide lock is released.
     */
    private fun lockScreen() {
        rl_slide_lock.visibility = View.VISIBLE
        ll_button.visibility = View.GONE
        img_set.isClickable = false
        ll_gps.isClickable = false
    }

    private fun unlockScreen() {
        rl_slide_lock.visibility = View.GONE
        ll_button.visibility = View.VISIBLE
        img_set.isClickable = true
        ll_gps.isClickable = true
    }

    /**
     * Three outcomes. Under 200 metres the user is asked; choosing to end deletes the run, clears
     * the saved SportDataBean and opens the error screen with type 2. A pace value from
     * TimerUtil.toPaceNum below 2.11 clears, deletes and opens type 4. Any other run is uploaded.
     */
    private fun submit() {
        if (TaskTrackService.allDistance < 200) {
            DialogUtil.showGeneral(this, "运动距离太短无法保存，继续跑步吗？",
                    "继续运动", "结束运动", object : ConfirmCallBackInterface {
                override fun confirm() {
                    sportDel(object : ConfirmCallBackInterface {
                        override fun confirm() {
                            SharedInfo.getInstance().saveEntity(SportDataBean(null, null,
                                    null, null, null, null, null))
                            startActivity<SportsReportErrorActivity>("task_type" to 2)
                            finish()
                        }
                    })

                }
            })
        } else {
            stopService()
            // This local time shadows the field and holds the pace value, not seconds.
            val time = TimerUtil.toPaceNum(time, TaskTrackService.allDistance)
            if (time < 2.11) {
                SharedInfo.getInstance().saveEntity(SportDataBean(null, null,
                        null, null, null, null, null))
                sportDel(object : ConfirmCallBackInterface {
                    override fun confirm() {
                        startActivity<SportsReportErrorActivity>("task_type" to 4)
                        finish()
                    }
                })
            } else {
                // The route is corrected before the points are copied, so the upload carries the
                // corrected track as longitude and latitude strings.
                TaskTrackService.correctRoute()
                val list = ArrayList<TrailBean>()
                for (point in TaskTrackService.trackList) {
                    list.add(TrailBean(point.longitude.toString(), point.latitude.toString()))
                }
                TaskTrackService.openHttpsMusics(UserUtils.voiceUrl(126))
                showLoading("请稍等...")
                sportFinish(list)
            }
        }
    }

    /**
     * Old observers are removed before a new one is attached, so a repeated submit does not stack
     * result handlers. On code 200 the saved session data is cleared before the result page is
     * requested.
     */
    private fun sportFinish(trailList: ArrayList<TrailBean>) {
        runViewModel.sportPushResult.removeObservers(this)
        runViewModel.sportPushResult.observe(this, Observer {
            hideLoading()
            if (it == null) return@Observer
            if (it.code == 200) {
                SharedInfo.getInstance().saveEntity(SportDataBean(null, null,
                        null, null, null, null, null))
                sportFinishToWeb()
            }
        })
        showLoading("请稍等...")
        // Sends the total distance in metres, the formatted duration and the step text shown in
        // tv_sensor, together with the track, life and kilometre lists kept by TaskTrackService.
        runViewModel.sportPush(runId!!, null,
                null, null, null,
                TaskTrackService.allDistance.toString(), TimerUtil.textTime(time), tv_sensor.textTrim(),
                trailList, TaskTrackService.lifeList, TaskTrackService.kmTagList)

    }

    /**
     * Asks for the end-of-run page and opens it with this run's id appended as the id query
     * parameter, then closes the activity.
     */
    private fun sportFinishToWeb() {
        runViewModel.forwardDataResult.observe(this, Observer {
            hideLoading()
            if (it == null || it.data == null) return@Observer
            if (it.code == 200) {
                val url = it.data!!.url + "?id=$runId"
                GLog.i("LMJB", "获取webview接口数据 data ：$url")
                startActivity<WebViewActivity>("title" to "", "url" to url)
                finish()
            }
        })
        showLoading("请稍等...")
        runViewModel.forwardResult("endRun")
    }

    /**
     * The callback runs whenever sportDelResult emits, whatever the content of the result.
     */
    internal fun sportDel(confirmCallback: ConfirmCallBackInterface) {
        runViewModel.sportDelResult.observe(this, Observer {
            hideLoading()
            confirmCallback.confirm()
        })
        showLoading("请稍等...")
        runViewModel.sportDel(runId!!)
    }

    private fun startService() {
        startService<TaskTrackService>()
    }

    private fun stopService() {
        if (TaskTrackService.isServiceRunning()) {
            TaskTrackService.stopService()
        }
    }

    /**
     * Runs once per second on the main thread. Calories are refreshed when time is a multiple of
     * 60, life is refreshed every tick, and the distance goal is compared in kilometres. Example:
     * 5230 m gives milestoneNum of about 5.23, which passes a distance goal of "5".
     */
    fun addTime() {
        time += 1
        if (!isTimeLength && timeLength != null && timeLength!! > 0) {
            if (time > timeLength!!) {
                isTimeLength = true
            }
        }
        if (time % 60 == 0L) {
            refreshCalories()
        }
        refreshLife()
        val milestoneNum = StringFormat.twoDecimalFormat(TaskTrackService.allDistance / 1000)

        if (!isDistance && distance != null && (distance!!.toDouble()) > 0) {
            if (milestoneNum.toDouble() > distance!!.toDouble()) {
                isDistance = true
            }
        }

        tv_milestone_num.text = milestoneNum
        tv_time.text = TimerUtil.textTime(time)
        tv_life.text = StringFormat.intFormat(life)
        // Posts the current time and life so that other screens subscribed on EventBus can mirror
        // them.
        EventBus.getDefault().post(IsSportsEvent(time, life))
        automaticallySuspended()
        processData()
    }

    /**
     * Works on a 60-second cycle. At second 0 the route correction is posted to the main looper,
     * and at seconds 5, 25 and 45 the same fields that getLastData restores are saved through
     * TaskTrackService.saveData.
     */
    private fun processData() {
        if (time % 60 == 0L) {
            Handler().postDelayed({//来 在这修正地点
                TaskTrackService.correctRoute()
            }, 0)

        } else if (time % 60 == 5L || time % 60 == 25L || time % 60 == 45L) {
            //上传数据
            Log.e("runId", runId!!)
            Log.e("allDistance", TaskTrackService.allDistance.toString())
            Log.e("time", time.toString())
            Log.e("mStepDetector", mStepDetector.toString())
            Log.e("trackList", JsonUtils.listToString(TaskTrackService.trackList))
            Log.e("lifeList", JsonUtils.listToString(TaskTrackService.lifeList))
            Log.e("kmTagList", JsonUtils.listToString(TaskTrackService.kmTagList))
            TaskTrackService.saveData(runId!!, TaskTrackService.allDistance, time, mStepDetector,
                    TaskTrackService.trackList, TaskTrackService.lifeList, TaskTrackService.kmTagList)
        }
    }

    /**
     * Runs only when auto-pause is on. oldTime moves to the current time whenever the step count
     * grew since the last tick. Example: last new step at time 100 means that at time 106 (106 -
     * 100 = 6 > 5) prompt 127 plays and the timer stops.
     */
    private fun automaticallySuspended() {
        if (isAutoPause) {
            if (TaskTrackService.record) {
                if (mStepDetector > oldStepDetector) {
                    oldTime = time
                }
                if (time - oldTime > 5) {
                    TaskTrackService.openHttpsMusics(UserUtils.voiceUrl(127))
                    stopTimer()
                }
            }
            // This is updated on every tick, including while paused, so the first growth after a
            // pause is measured from the latest count.
            oldStepDetector = mStepDetector
        }

    }

    /**
     * Life is 0.0 with no distance or within the first 1200 seconds. After that it comes from
     * TimerUtil.getLife until it reaches 36, and from TimerUtil.getLife36 after that.
     */
    private fun refreshLife() {
        life = if (TaskTrackService.allDistance > 0) {
            // distance36 is the distance at which life first reached 36; from then on life falls
            // with the distance run past it. isLife36 never resets.
            if (life >= 36 && !isLife36) {
                isLife36 = true
                distance36 = TaskTrackService.allDistance
            }
            if (time > 1200 && isLife36) {
                TimerUtil.getLife36(TaskTrackService.allDistance - distance36)
            } else if (time > 1200 && !isLife36) {
                TimerUtil.getLife(time, TaskTrackService.allDistance)
            } else {
                0.0
            }
        } else {
            0.0
        }
        // After 20 minutes a snapshot is added every 300 seconds. Example: time 1500 and 1800 add
        // entries, and time 1200 does not, because the check is strictly greater.
        if (time > 1200 && time % 300 == 0L) {
            TaskTrackService.lifeList.add(StringFormat.doubleFormat(life))
        }

    }

    /**
     * paceNum is seconds per kilometre, and pace turns it into minutes plus the leftover seconds
     * as a fraction. Example: 1800 s over 5000 m gives paceNum 360 and pace 6.0, which falls in
     * the under-7.3 band, so calories are 5 × 72 = 360.
     */
    private fun refreshCalories() {
        // 计算平均配速(分钟/公里)
        val paceNum = time / (TaskTrackService.allDistance / 1000)
        val pace = (paceNum.toInt() / 60) + (paceNum % 60 / 60)
        if (pace < 5) {
            calories = (TaskTrackService.allDistance / 1000 * 58).toInt()
        } else if (pace < 7.3) {
            calories = (TaskTrackService.allDistance / 1000 * 72).toInt()
        } else {
            calories = (TaskTrackService.allDistance / 1000 * 69).toInt()
        }

        // The calorie goal flag can only be set here, so it is checked at most once per minute.
        if (!isHeat && heat != null && heat!!.toInt() > 0) {
            if (calories > heat!!.toInt()) {
                isHeat = true
            }
        }

    }

    /**
     * Cancels any existing timer and task first, so only one one-second ticker is ever running. It
     * also shows the running button set and turns recording on.
     */
    private fun setTimer() {
        btn_begin_walk!!.visibility = View.VISIBLE
        btn_continue!!.visibility = View.GONE
        btn_over!!.visibility = View.GONE
        progress!!.visibility = View.GONE
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        if (task != null) {
            task!!.cancel()
            task = null
        }
        task = object : TimerTask() {
            override fun run() {
                // The TimerTask runs on the Timer's own thread, so it hands the tick to the
                // main-thread handler instead of touching views.
                handler.sendEmptyMessageAtTime(GET_LOCAL_VIDEOS, 1000)
            }
        }
        timer = Timer()
        timer!!.schedule(task, 1000, 1000)
        //记录轨迹
        TaskTrackService.record = true
        // Resetting oldTime gives auto-pause a fresh five-second window after every start or
        // resume.
        oldTime = time
    }

    /**
     * true only cancels the ticker; false cancels it and starts a new one-second ticker. Neither
     * branch changes the buttons or TaskTrackService.record.
     */
    private fun stopPauseTimer(isPause: Boolean) {
        if (isPause) {
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }
            if (task != null) {
                task!!.cancel()
                task = null
            }
        } else {
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }
            if (task != null) {
                task!!.cancel()
                task = null
            }
            task = object : TimerTask() {
                override fun run() {
                    handler.sendEmptyMessageAtTime(GET_LOCAL_VIDEOS, 1000)
                }
            }
            timer = Timer()
            timer!!.schedule(task, 1000, 1000)
        }
    }

    /**
     * Shows the paused button set, stops the ticker and turns recording off. Clearing lastPoint
     * means the next recorded point starts a new segment in the service instead of joining the
     * last one.
     */
    private fun stopTimer() {
        btn_begin_walk!!.visibility = View.GONE
        btn_continue!!.visibility = View.VISIBLE
        btn_over!!.visibility = View.VISIBLE
        progress!!.visibility = View.VISIBLE
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        if (task != null) {
            task!!.cancel()
            task = null
        }
        TaskTrackService.record = false
        TaskTrackService.lastPoint = null
    }

    private val mSensorManager: SensorManager by lazy {
        getSystemService(Context.SENSOR_SERVICE) as SensorManager

    }
    private val runViewModel: RunViewModel by lazy {
        ViewModelProvider(this, RunViewModelFactory())
                .get(RunViewModel::class.java)
    }
    /**
     * Step counter values are cumulative since boot, so every count here is a difference from
     * firstStep. Example: first event 1000 sets firstStep = 1000, and an event of 1200 while
     * recording gives 200 plus continueSportStep.
     */
    private val mListener: SensorEventListener by lazy {
        object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                if (event!!.sensor.type == Sensor.TYPE_STEP_COUNTER) {
                    if (firstStep == 0) {
                        firstStep = event.values[0].toInt()
                    }

                    // With auto-pause on, any step counter event while not recording resumes the
                    // session by itself.
                    if (isAutoPause && !TaskTrackService.record) {
                        startSport()
                        isFirstWarkIn = false
                    }

                    // With auto-pause off and recording stopped, steps between paused events build
                    // up in noAutoLastStep. Example: paused events at 1250 then 1300 add 50.
                    if (!isAutoPause && !TaskTrackService.record) {
                        if (noAutoFirstStep > 0) {
                            noAutoLastStep += event.values[0].toInt() - noAutoFirstStep
                        }
                        noAutoFirstStep = event.values[0].toInt()
                    }

                    if (TaskTrackService.record) {
                        if (!isAutoPause) {
                            // Moves the zero point forward by the paused steps. Continuing the
                            // example, firstStep becomes 1050, so an event of 1320 gives 270.
                            firstStep += noAutoLastStep
                            noAutoLastStep = 0
                            noAutoFirstStep = 0
                        }
                        mStepDetector = event.values[0].toInt() - firstStep + continueSportStep
                        tv_sensor.text = mStepDetector.toString()
                        TaskTrackService.theyCount = mStepDetector
                    }
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            }
        }
    }

    private val locationManager: LocationManager by lazy {
        getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /**
     * Picks the icon from the satellite count: above 16, above 8, above 0, or none. Example: 10
     * satellites shows ic_gps2.
     */
    private val callback: GnssStatus.Callback by lazy {
        object : GnssStatus.Callback() {
            override fun onSatelliteStatusChanged(status: GnssStatus?) {
                super.onSatelliteStatusChanged(status)
                val satelliteNum = status!!.satelliteCount
                when {
                    satelliteNum > 16 -> img_gps.setImageResource(R.drawable.ic_gps3)
                    satelliteNum > 8 -> img_gps.setImageResource(R.drawable.ic_gps2)
                    satelliteNum > 0 -> img_gps.setImageResource(R.drawable.ic_gps1)
                    else -> img_gps.setImageResource(R.drawable.ic_gps)
                }
            }
        }
    }

    /**
     * The popup is created once and reused, and the photo count limit is updated on each show.
     */
    private fun showSelPicPop(totalPhoto: Int) {
        if (photoPop == null) {
            photoPop = SelectPhotoOnlyPop(this, MyPhotoPickListener())
        }
        photoPop?.totalPhoto = totalPhoto
        photoPop?.isShowPhotos(false)
        photoPop?.showAtLocation(ll_photo)
    }

    /**
     * The back key is returned as not handled and is not passed to the superclass's onKeyDown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) return false
        return super.onKeyDown(keyCode, event)
    }

    private fun releaseWakeLock() {
        Log.e("wakeLock", "releaseWakeLock")
        if (null != wakeLock) {
            wakeLock!!.release()
            wakeLock = null
        }
    }

    /**
     * Clears the route, distance and broadcast state kept in TaskTrackService's static fields so
     * the next session starts from empty. It then stops the ticker and the service, unregisters
     * the sensor and GNSS listeners, releases the wake lock and leaves EventBus.
     */
    protected override fun onDestroy() {
        TaskTrackService.trackList.clear()
        TaskTrackService.cacheList.clear()
        TaskTrackService.kmTagList.clear()
        TaskTrackService.lifeList.clear()
        TaskTrackService.allDistance = 0.0
        TaskTrackService.currentBroadcast = 0
        TaskTrackService.theyCount = 0
        TaskTrackService.isBroadcast = false
        stopTimer()
        stopService()
        TaskTrackService.record = true
        TaskTrackService.lastPoint = null
        mSensorManager.unregisterListener(mListener)
        locationManager.unregisterGnssStatusCallback(callback)
        releaseWakeLock()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }

        super.onDestroy()
    }


    private inner class MyPhotoPickListener : OnPhotoPickListener {
        override fun onPhotoCapture(path: String) {}

        override fun onPhotoPick(userCancel: Boolean, list: List<String>) {
            if (!userCancel) {
                for (item in list) {

                }
            }
        }
    }

    /**
     * Created with the activity on the main thread, so its messages, including the ticks sent from
     * the Timer thread, are handled on the main looper.
     */
    private var handler: Handler = WithoutLeakHandler(this)

    companion object {
        const val GET_LOCAL_VIDEOS = 100
        const val GET_LAST_DATA = 200

        // Holds the activity only through a WeakReference, so pending messages do not keep it from
        // being collected. GET_LOCAL_VIDEOS runs one tick of addTime, and GET_LAST_DATA finishes
        // setting up a continued run.
        private class WithoutLeakHandler(activity: IsSportsActivity) : Handler() {
            private var mActivity: WeakReference<IsSportsActivity> = WeakReference(activity)
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    GET_LOCAL_VIDEOS -> {
                        mActivity.get()!!.addTime()
                    }
                    GET_LAST_DATA -> {
                        mActivity.get()!!.getOverInit()
                    }
                }
            }
        }
    }
}
