/*
 * Runs as a foreground service that receives high-accuracy location fixes about once a second. It
 * turns those fixes into a running track with a total distance, per-kilometre tags and spoken
 * distance announcements. All tracking state sits in the companion object, so callers read and
 * reset trackList, cacheList, allDistance and the flags directly, and that state outlives any
 * single service instance. Each fix goes from the location listener into locChange, which filters
 * it, buffers it in cacheList and adds its length to allDistance, then calls voice and
 * judgmentOfKm. Buffered points reach trackList only when correctRoute moves them there, smoothed
 * when there are enough, and saveData persists a finished run. record and isCorrectRoute gate
 * recording, and theyCount must exceed 10 before any distance is counted.
 */
package co.alvinor.www.moudle.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.util.Log

import co.alvinor.www.R
import co.alvinor.www.moudle.running.date.MileageTagBean
import co.alvinor.www.moudle.running.date.SportDataBean
import co.alvinor.www.moudle.utils.GPSUtils
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.SealApp
import co.alvinor.www.utils.UserUtils
import co.alvinor.www.widget.PathSmoothTool

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.syvara.core.utils.NetWorkUtils

class TaskTrackService : Service() {

    /**
     * The static service reference is what isServiceRunning and stopService use. It is set here
     * and cleared in onDestroy, so it is non-null only while an instance exists.
     */
    override fun onCreate() {
        super.onCreate()
        service = this
    }

    /**
     * Returning START_STICKY asks the system to recreate the service if it is killed. When GPS is
     * off the method returns at once, so no location updates start and startForeground is not
     * called for that start.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!GPSUtils.isOPen(this)) {
            return START_STICKY
        }
        intLocation()
        val mBuilder = Notification.Builder(applicationContext)
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.seal_app_logo))
            .setContentTitle(getString(R.string.app_name))
            .setSmallIcon(R.drawable.seal_app_logo)
            .setContentText("跑步中...")
            .setWhen(System.currentTimeMillis())
        // From API 26 a notification must name a channel that exists. Channel "3" is therefore
        // created with high importance before the builder is tied to it and built.
        if (Build.VERSION.SDK_INT >= 26) {
            val chan3 = NotificationChannel(
                "3",
                "channel_name3",
                NotificationManager.IMPORTANCE_HIGH
            )
            val manager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(chan3)
            mBuilder.setChannelId("3")
        }
        val notification= mBuilder.build()
        // Notification id 2 keeps the service in the foreground while tracking;
        // stopForeground(true) in onDestroy removes it again.
        startForeground(2,notification)
        return START_STICKY
    }

    /**
     * Registers the listener and starts continuous updates on the lazily created client. Each
     * start command calls this again, which sets the listener and options anew before calling
     * startLocation.
     */
    private fun intLocation() {
        // Every callback hands its coordinates to locChange and also logs the error code and info,
        // whether or not the fix failed. The zero check in locChange is what keeps fixes with 0.0
        // coordinates out of the track.
        mLocationClient.setLocationListener {
            locChange(it.latitude, it.longitude)
            Log.e("AmapError", "location Error, ErrCode:"
                    + it.errorCode + ", errInfo:"
                    + it.errorInfo)
        }

        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationOption.isNeedAddress = false
        mLocationOption.isOnceLocation = false
        // Mock locations are accepted, so simulated positions count toward the track and the
        // distance like real ones.
        mLocationOption.isMockEnable = true

        //设置定位间隔,单位毫秒
        mLocationOption.interval = 1000

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient.startLocation()
    }


    /**
     * Filters each fix and extends the track. With record off, or while isCorrectRoute is true,
     * the fix is dropped and lastPoint is cleared, so the next accepted fix starts a fresh segment
     * and no distance is counted across the gap. With no lastPoint, the fix becomes the anchor and
     * adds no distance.
     */
    private fun locChange(lat: Double, lon: Double) {
        if (!record) {
            lastPoint = null
            return
        } else {
            if (isCorrectRoute) {
                lastPoint = null
                return
            }
            // Any fix with latitude or longitude exactly 0.0 is skipped before it can become an
            // anchor or add distance.
            if (lat == 0.0 || lon == 0.0)
                return
            val point = LatLng(lat, lon)
            if (lastPoint == null) {
                // The very first point of a track goes straight into trackList, which also gives
                // judgmentOfKm a last point to read. Later anchors, such as those after a pause or
                // after a jump over 200 m, go to cacheList instead.
                if (trackList.size == 0) {//没有轨迹时
                    trackList.add(point)
                } else {
                    cacheList.add(point)
                }

                lastPoint = point
            } else {
                // Until theyCount exceeds 10, every fix after the anchor is discarded and
                // lastPoint stays put; theyCount is not changed anywhere in this class.
                if (theyCount > 10) {
                    val distance =
                        AMapUtils.calculateLineDistance(lastPoint!!, point).toDouble()
                    // Steps under 10 m are skipped without moving the anchor, so slow drift adds
                    // up until it reaches 10 m. Example: with anchor A, a fix 8 m away is dropped;
                    // the next fix, 12 m from A, is accepted and adds 12 to allDistance.
                    if (distance < 10) {
                        return
                    } else if (distance > 200) {
                        lastPoint = null
                        return
                    }
                    // Accepted points are buffered in cacheList, not trackList; they reach
                    // trackList only through correctRoute.
                    cacheList.add(point)
                    lastPoint = point
                    // allDistance is in metres, the unit calculateLineDistance returns, and it
                    // only ever grows here.
                    allDistance += distance
                    //播放公里计时
                    voice(allDistance)
                    //每公里标记
                    judgmentOfKm()
                }
            }
        }
    }


    /**
     * Truncates the total metres to an Int, finds the highest milestone reached and passes it to
     * gearBroadcast. Milestones run in 500 m steps from 1000 to 100000 with keys k1 to k199, plus
     * 21090 as km1 and 42195 as km2 placed between their neighbours. The first match wins, so the
     * thresholds must stay in descending order. Example: 1534.7 m becomes 1534 and matches 1500
     * with key k2. 42300 matches 42195 and km2, and 42600 matches 42500 and k84. Below 1000 m
     * nothing is announced.
     */
    private fun voice(allDistance: Double) {
        val distance = allDistance.toInt()
        if (distance >= 100000) {//100公里
            gearBroadcast(100000, "k199")
        } else if (distance >= 99500) {//99.5公里
            gearBroadcast(99500, "k198")
        } else if (distance >= 99000) {//99公里
            gearBroadcast(99000, "k197")
        } else if (distance >= 98500) {//98.5公里
            gearBroadcast(98500, "k196")
        } else if (distance >= 98000) {//98公里
            gearBroadcast(98000, "k195")
        } else if (distance >= 97500) {//97.5公里
            gearBroadcast(97500, "k194")
        } else if (distance >= 97000) {//97公里
            gearBroadcast(97000, "k193")
        } else if (distance >= 96500) {//96.5公里
            gearBroadcast(96500, "k192")
        } else if (distance >= 96000) {//96公里
            gearBroadcast(96000, "k191")
        } else if (distance >= 95500) {//95.5公里
            gearBroadcast(95500, "k190")
        } else if (distance >= 95000) {//95公里
            gearBroadcast(95000, "k189")
        } else if (distance >= 94500) {//94.5公里
            gearBroadcast(94500, "k188")
        } else if (distance >= 94000) {//94公里
            gearBroadcast(94000, "k187")
        } else if (distance >= 93500) {//93.5公里
            gearBroadcast(93500, "k186")
        } else if (distance >= 93000) {//93公里
            gearBroadcast(93000, "k185")
        } else if (distance >= 92500) {//92.5公里
            gearBroadcast(92500, "k184")
        } else if (distance >= 92000) {//92公里
            gearBroadcast(92000, "k183")
        } else if (distance >= 91500) {//91.5公里
            gearBroadcast(91500, "k182")
        } else if (distance >= 91000) {//91公里
            gearBroadcast(91000, "k181")
        } else if (distance >= 90500) {//90.5公里
            gearBroadcast(90500, "k180")
        } else if (distance >= 90000) {//90公里
            gearBroadcast(90000, "k179")
        } else if (distance >= 89500) {//89.5公里
            gearBroadcast(89500, "k178")
        } else if (distance >= 89000) {//89公里
            gearBroadcast(89000, "k177")
        } else if (distance >= 88500) {//88.5公里
            gearBroadcast(88500, "k176")
        } else if (distance >= 88000) {//88公里
            gearBroadcast(88000, "k175")
        } else if (distance >= 87500) {//87.5公里
            gearBroadcast(87500, "k174")
        } else if (distance >= 87000) {//87公里
            gearBroadcast(87000, "k173")
        } else if (distance >= 86500) {//86.5公里
            gearBroadcast(86500, "k172")
        } else if (distance >= 86000) {//86公里
            gearBroadcast(86000, "k171")
        } else if (distance >= 85500) {//85.5公里
            gearBroadcast(85500, "k170")
        } else if (distance >= 85000) {//85公里
            gearBroadcast(85000, "k169")
        } else if (distance >= 84500) {//84.5公里
            gearBroadcast(84500, "k168")
        } else if (distance >= 84000) {//84公里
            gearBroadcast(84000, "k167")
        } else if (distance >= 83500) {//83.5公里
            gearBroadcast(83500, "k166")
        } else if (distance >= 83000) {//83公里
            gearBroadcast(83000, "k165")
        } else if (distance >= 82500) {//82.5公里
            gearBroadcast(82500, "k164")
        } else if (distance >= 82000) {//82公里
            gearBroadcast(82000, "k163")
        } else if (distance >= 81500) {//81.5公里
            gearBroadcast(81500, "k162")
        } else if (distance >= 81000) {//81公里
            gearBroadcast(81000, "k161")
        } else if (distance >= 80500) {//80.5公里
            gearBroadcast(80500, "k160")
        } else if (distance >= 80000) {//80公里
            gearBroadcast(80000, "k159")
        } else if (distance >= 79500) {//79.5公里
            gearBroadcast(79500, "k158")
        } else if (distance >= 79000) {//79公里
            gearBroadcast(79000, "k157")
        } else if (distance >= 78500) {//78.5公里
            gearBroadcast(78500, "k156")
        } else if (distance >= 78000) {//78公里
            gearBroadcast(78000, "k155")
        } else if (distance >= 77500) {//77.5公里
            gearBroadcast(77500, "k154")
        } else if (distance >= 77000) {//77公里
            gearBroadcast(77000, "k153")
        } else if (distance >= 76500) {//76.5公里
            gearBroadcast(76500, "k152")
        } else if (distance >= 76000) {//76公里
            gearBroadcast(76000, "k151")
        } else if (distance >= 75500) {//75.5公里
            gearBroadcast(75500, "k150")
        } else if (distance >= 75000) {//75公里
            gearBroadcast(75000, "k149")
        } else if (distance >= 74500) {//74.5公里
            gearBroadcast(74500, "k148")
        } else if (distance >= 74000) {//74公里
            gearBroadcast(74000, "k147")
        } else if (distance >= 73500) {//73.5公里
            gearBroadcast(73500, "k146")
        } else if (distance >= 73000) {//73公里
            gearBroadcast(73000, "k145")
        } else if (distance >= 72500) {//72.5公里
            gearBroadcast(72500, "k144")
        } else if (distance >= 72000) {//72公里
            gearBroadcast(72000, "k143")
        } else if (distance >= 71500) {//71.5公里
            gearBroadcast(71500, "k142")
        } else if (distance >= 71000) {//71公里
            gearBroadcast(71000, "k141")
        } else if (distance >= 70500) {//70.5公里
            gearBroadcast(70500, "k140")
        } else if (distance >= 70000) {//70公里
            gearBroadcast(70000, "k139")
        } else if (distance >= 69500) {//69.5公里
            gearBroadcast(69500, "k138")
        } else if (distance >= 69000) {//69公里
            gearBroadcast(69000, "k137")
        } else if (distance >= 68500) {//68.5公里
            gearBroadcast(68500, "k136")
        } else if (distance >= 68000) {//68公里
            gearBroadcast(68000, "k135")
        } else if (distance >= 67500) {//67.5公里
            gearBroadcast(67500, "k134")
        } else if (distance >= 67000) {//67公里
            gearBroadcast(67000, "k133")
        } else if (distance >= 66500) {//66.5公里
            gearBroadcast(66500, "k132")
        } else if (distance >= 66000) {//66公里
            gearBroadcast(66000, "k131")
        } else if (distance >= 65500) {//65.5公里
            gearBroadcast(65500, "k130")
        } else if (distance >= 65000) {//65公里
            gearBroadcast(65000, "k129")
        } else if (distance >= 64500) {//64.5公里
            gearBroadcast(64500, "k128")
        } else if (distance >= 64000) {//64公里
            gearBroadcast(64000, "k127")
        } else if (distance >= 63500) {//63.5公里
            gearBroadcast(63500, "k126")
        } else if (distance >= 63000) {//63公里
            gearBroadcast(63000, "k125")
        } else if (distance >= 62500) {//62.5公里
            gearBroadcast(62500, "k124")
        } else if (distance >= 62000) {//62公里
            gearBroadcast(62000, "k123")
        } else if (distance >= 61500) {//61.5公里
            gearBroadcast(61500, "k122")
        } else if (distance >= 61000) {//61公里
            gearBroadcast(61000, "k121")
        } else if (distance >= 60500) {//60.5公里
            gearBroadcast(60500, "k120")
        } else if (distance >= 60000) {//60公里
            gearBroadcast(60000, "k119")
        } else if (distance >= 59500) {//59.5公里
            gearBroadcast(59500, "k118")
        } else if (distance >= 59000) {//59公里
            gearBroadcast(59000, "k117")
        } else if (distance >= 58500) {//58.5公里
            gearBroadcast(58500, "k116")
        } else if (distance >= 58000) {//58公里
            gearBroadcast(58000, "k115")
        } else if (distance >= 57500) {//57.5公里
            gearBroadcast(57500, "k114")
        } else if (distance >= 57000) {//57公里
            gearBroadcast(57000, "k113")
        } else if (distance >= 56500) {//56.5公里
            gearBroadcast(56500, "k112")
        } else if (distance >= 56000) {//56公里
            gearBroadcast(56000, "k111")
        } else if (distance >= 55500) {//55.5公里
            gearBroadcast(55500, "k110")
        } else if (distance >= 55000) {//55公里
            gearBroadcast(55000, "k109")
        } else if (distance >= 54500) {//54.5公里
            gearBroadcast(54500, "k108")
        } else if (distance >= 54000) {//54公里
            gearBroadcast(54000, "k107")
        } else if (distance >= 53500) {//53.5公里
            gearBroadcast(53500, "k106")
        } else if (distance >= 53000) {//53公里
            gearBroadcast(53000, "k105")
        } else if (distance >= 52500) {//52.5公里
            gearBroadcast(52500, "k104")
        } else if (distance >= 52000) {//52公里
            gearBroadcast(52000, "k103")
        } else if (distance >= 51500) {//51.5公里
            gearBroadcast(51500, "k102")
        } else if (distance >= 51000) {//51公里
            gearBroadcast(51000, "k101")
        } else if (distance >= 50500) {//50.5公里
            gearBroadcast(50500, "k100")
        } else if (distance >= 50000) {//50公里
            gearBroadcast(50000, "k99")
        } else if (distance >= 49500) {//49.5公里
            gearBroadcast(49500, "k98")
        } else if (distance >= 49000) {//49公里
            gearBroadcast(49000, "k97")
        } else if (distance >= 48500) {//48.5公里
            gearBroadcast(48500, "k96")
        } else if (distance >= 48000) {//48公里
            gearBroadcast(48000, "k95")
        } else if (distance >= 47500) {//47.5公里
            gearBroadcast(47500, "k94")
        } else if (distance >= 47000) {//47公里
            gearBroadcast(47000, "k93")
        } else if (distance >= 46500) {//46.5公里
            gearBroadcast(46500, "k92")
        } else if (distance >= 46000) {//46公里
            gearBroadcast(46000, "k91")
        } else if (distance >= 45500) {//45.5公里
            gearBroadcast(45500, "k90")
        } else if (distance >= 45000) {//45公里
            gearBroadcast(45000, "k89")
        } else if (distance >= 44500) {//44.5公里
            gearBroadcast(44500, "k88")
        } else if (distance >= 44000) {//44公里
            gearBroadcast(44000, "k87")
        } else if (distance >= 43500) {//43.5公里
            gearBroadcast(43500, "k86")
        } else if (distance >= 43000) {//43公里
            gearBroadcast(43000, "k85")
        } else if (distance >= 42500) {//42.5公里
            gearBroadcast(42500, "k84")
        } else if (distance >= 42195) {//42.195公里
            gearBroadcast(42195, "km2")
        } else if (distance >= 42000) {//42公里
            gearBroadcast(42000, "k83")
        } else if (distance >= 41500) {//41.5公里
            gearBroadcast(41500, "k82")
        } else if (distance >= 41000) {//41公里
            gearBroadcast(41000, "k81")
        } else if (distance >= 40500) {//40.5公里
            gearBroadcast(40500, "k80")
        } else if (distance >= 40000) {//40公里
            gearBroadcast(40000, "k79")
        } else if (distance >= 39500) {//39.5公里
            gearBroadcast(39500, "k78")
        } else if (distance >= 39000) {//39公里
            gearBroadcast(39000, "k77")
        } else if (distance >= 38500) {//38.5公里
            gearBroadcast(38500, "k76")
        } else if (distance >= 38000) {//38公里
            gearBroadcast(38000, "k75")
        } else if (distance >= 37500) {//37.5公里
            gearBroadcast(37500, "k74")
        } else if (distance >= 37000) {//37公里
            gearBroadcast(37000, "k73")
        } else if (distance >= 36500) {//36.5公里
            gearBroadcast(36500, "k72")
        } else if (distance >= 36000) {//36公里
            gearBroadcast(36000, "k71")
        } else if (distance >= 35500) {//35.5公里
            gearBroadcast(35500, "k70")
        } else if (distance >= 35000) {//35公里
            gearBroadcast(35000, "k69")
        } else if (distance >= 34500) {//34.5公里
            gearBroadcast(34500, "k68")
        } else if (distance >= 34000) {//34公里
            gearBroadcast(34000, "k67")
        } else if (distance >= 33500) {//33.5公里
            gearBroadcast(33500, "k66")
        } else if (distance >= 33000) {//33公里
            gearBroadcast(33000, "k65")
        } else if (distance >= 32500) {//32.5公里
            gearBroadcast(32500, "k64")
        } else if (distance >= 32000) {//32公里
            gearBroadcast(32000, "k63")
        } else if (distance >= 31500) {//31.5公里
            gearBroadcast(31500, "k62")
        } else if (distance >= 31000) {//31公里
            gearBroadcast(31000, "k61")
        } else if (distance >= 30500) {//30.5公里
            gearBroadcast(30500, "k60")
        } else if (distance >= 30000) {//30公里
            gearBroadcast(30000, "k59")
        } else if (distance >= 29500) {//29.5公里
            gearBroadcast(29500, "k58")
        } else if (distance >= 29000) {//29公里
            gearBroadcast(29000, "k57")
        } else if (distance >= 28500) {//28.5公里
            gearBroadcast(28500, "k56")
        } else if (distance >= 28000) {//28公里
            gearBroadcast(28000, "k55")
        } else if (distance >= 27500) {//27.5公里
            gearBroadcast(27500, "k54")
        } else if (distance >= 27000) {//27公里
            gearBroadcast(27000, "k53")
        } else if (distance >= 26500) {//26.5公里
            gearBroadcast(26500, "k52")
        } else if (distance >= 26000) {//26公里
            gearBroadcast(26000, "k51")
        } else if (distance >= 25500) {//25.5公里
            gearBroadcast(25500, "k50")
        } else if (distance >= 25000) {//25公里
            gearBroadcast(25000, "k49")
        } else if (distance >= 24500) {//24.5公里
            gearBroadcast(24500, "k48")
        } else if (distance >= 24000) {//24公里
            gearBroadcast(24000, "k47")
        } else if (distance >= 23500) {//23.5公里
            gearBroadcast(23500, "k46")
        } else if (distance >= 23000) {//23公里
            gearBroadcast(23000, "k45")
        } else if (distance >= 22500) {//22.5公里
            gearBroadcast(22500, "k44")
        } else if (distance >= 22000) {//22公里
            gearBroadcast(22000, "k43")
        } else if (distance >= 21500) {//21.5公里
            gearBroadcast(21500, "k42")
        } else if (distance >= 21090) {//21.09公里
            gearBroadcast(21090, "km1")
        } else if (distance >= 21000) {//21公里
            gearBroadcast(21000, "k41")
        } else if (distance >= 20500) {//20.5公里
            gearBroadcast(20500, "k40")
        } else if (distance >= 20000) {//20公里
            gearBroadcast(20000, "k39")
        } else if (distance >= 19500) {//19.5公里
            gearBroadcast(19500, "k38")
        } else if (distance >= 19000) {//19公里
            gearBroadcast(19000, "k37")
        } else if (distance >= 18500) {//18.5公里
            gearBroadcast(18500, "k36")
        } else if (distance >= 18000) {//18公里
            gearBroadcast(18000, "k35")
        } else if (distance >= 17500) {//17.5公里
            gearBroadcast(17500, "k34")
        } else if (distance >= 17000) {//17公里
            gearBroadcast(17000, "k33")
        } else if (distance >= 16500) {//16.5公里
            gearBroadcast(16500, "k32")
        } else if (distance >= 16000) {//16公里
            gearBroadcast(16000, "k31")
        } else if (distance >= 15500) {//15.5公里
            gearBroadcast(15500, "k30")
        } else if (distance >= 15000) {//15公里
            gearBroadcast(15000, "k29")
        } else if (distance >= 14500) {//14.5公里
            gearBroadcast(14500, "k28")
        } else if (distance >= 14000) {//14公里
            gearBroadcast(14000, "k27")
        } else if (distance >= 13500) {//13.5公里
            gearBroadcast(13500, "k26")
        } else if (distance >= 13000) {//13公里
            gearBroadcast(13000, "k25")
        } else if (distance >= 12500) {//12.5公里
            gearBroadcast(12500, "k24")
        } else if (distance >= 12000) {//12公里
            gearBroadcast(12000, "k23")
        } else if (distance >= 11500) {//11.5公里
            gearBroadcast(11500, "k22")
        } else if (distance >= 11000) {//11公里
            gearBroadcast(11000, "k21")
        } else if (distance >= 10500) {//10.5公里
            gearBroadcast(10500, "k20")
        } else if (distance >= 10000) {//10公里
            gearBroadcast(10000, "k19")
        } else if (distance >= 9500) {//9.5公里
            gearBroadcast(9500, "k18")
        } else if (distance >= 9000) {//9公里
            gearBroadcast(9000, "k17")
        } else if (distance >= 8500) {//8.5公里
            gearBroadcast(8500, "k16")
        } else if (distance >= 8000) {//8公里
            gearBroadcast(8000, "k15")
        } else if (distance >= 7500) {//7.5公里
            gearBroadcast(7500, "k14")
        } else if (distance >= 7000) {//7公里
            gearBroadcast(7000, "k13")
        } else if (distance >= 6500) {//6.5公里
            gearBroadcast(6500, "k12")
        } else if (distance >= 6000) {//6公里
            gearBroadcast(6000, "k11")
        } else if (distance >= 5500) {//5.5公里
            gearBroadcast(5500, "k10")
        } else if (distance >= 5000) {//5公里
            gearBroadcast(5000, "k9")
        } else if (distance >= 4500) {//4.5公里
            gearBroadcast(4500, "k8")
        } else if (distance >= 4000) {//4公里
            gearBroadcast(4000, "k7")
        } else if (distance >= 3500) {//3.5公里
            gearBroadcast(3500, "k6")
        } else if (distance >= 3000) {//3公里
            gearBroadcast(3000, "k5")
        } else if (distance >= 2500) {//2.5公里
            gearBroadcast(2500, "k4")
        } else if (distance >= 2000) {//2公里
            gearBroadcast(2000, "k3")
        } else if (distance >= 1500) {//1.5公里
            gearBroadcast(1500, "k2")
        } else if (distance >= 1000) {//1公里
            gearBroadcast(1000, "k1")
        }
    }

    /**
     * Plays each milestone at most once. currentBroadcast holds the highest threshold seen, and
     * reaching a higher one clears isBroadcast so the clip is requested once. Later fixes in the
     * same band pass the same count and do nothing. isBroadcast is set even when openHttpsMusics
     * returns early, so that milestone is not retried. Example: with currentBroadcast at 1000 and
     * count 1500, 1500 is stored and k2 is requested. A second call with 1500 finds 1500 not below
     * 1500 and isBroadcast true, so nothing plays. Because these counters live in the companion,
     * lower milestones of a new run play only after callers reset them.
     */
    private fun gearBroadcast(count: Int, key: String) {
        if (currentBroadcast < count) {
            currentBroadcast = count
            isBroadcast = false
        }
        if (!isBroadcast) {
            val url = UserUtils.voiceUrl(key)
            openHttpsMusics(url)
            isBroadcast = true
        }
    }

    //每公里标记
    private fun judgmentOfKm() {
        // km is fractional, and a tag is added once km exceeds the tag count plus one. With no
        // tags, the first one comes past 1000 m and the second past 2000 m. Each call adds at most
        // one tag. The tag takes its coordinates, longitude first, from the last point of
        // trackList rather than the fix just buffered in cacheList. Indexing that last point
        // requires trackList to be non-empty.
        val km = allDistance / 1000
        if (km > kmTagList.size + 1) {
            kmTagList.add(
                MileageTagBean(
                    trackList[trackList.size - 1].longitude.toString(),
                    trackList[trackList.size - 1].latitude.toString()
                )
            )
        }
    }

    /**
     * Removes notification id 2, clears the static reference so isServiceRunning reports false,
     * stops and destroys the location client and releases the player. mLocationClient is lazy, so
     * if onStartCommand returned early because GPS was off, this first access creates the client
     * only to stop it. The companion lists and totals are left untouched.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        service = null
        mLocationClient.stopLocation()
        mLocationClient.onDestroy()
        mediaPlayer?.let {
            it.release()
        }
    }

    /**
     * Returns null because the service is only ever started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * The tracking state lives in the companion, so it outlives each service instance and is
     * shared with the callers of these properties. The getters return the live lists, not copies.
     * The list setters replace the reference, so a list obtained earlier no longer receives new
     * points.
     */
    companion object {
        /**
         * Holds the current instance; isServiceRunning and stopService depend on it being null
         * exactly when no instance exists.
         */
        private var service: TaskTrackService? = null
        /**
         * The single player shared by all announcements. openHttpsMusics replaces it on each call
         * and onDestroy releases the latest one.
         */
        private var mediaPlayer: MediaPlayer? = null
        //是否可以记录点
        var record: Boolean = true
        //点集合
        var trackList = ArrayList<LatLng>()
        //上一个点
        var lastPoint: LatLng? = null
        //返回矫正前的点集合
        val cacheList = ArrayList<LatLng>()
        //公里标记的集合
        var kmTagList = ArrayList<MileageTagBean>()

        var lifeList = ArrayList<String>()


        //计算过后所得的总距离
        var allDistance: Double = 0.0

        //播报判指标
        //当前播报的公里数
        var currentBroadcast: Int = 0

        //是否播报
        var isBroadcast: Boolean = false

        //动态计数器
        var theyCount = 0

        //是否符合路线
        private var isCorrectRoute = false

        const val DELAY_MILLS = 10 * 1000L

        /**
         * True from onCreate until onDestroy of the current instance. A service started while GPS
         * was off still counts as running even though it records nothing.
         */
        fun isServiceRunning(): Boolean = service != null

        fun isCorrectRoute(): Boolean {
            return isCorrectRoute
        }

        /**
         * While set to true, locChange drops every fix and clears lastPoint. Recording therefore
         * pauses, and when it resumes it starts from a fresh anchor with no distance counted
         * across the pause.
         */
        fun setCorrectRoute(correctRoute: Boolean) {
            isCorrectRoute = correctRoute
        }

        /**
         * Does nothing when no instance exists. Otherwise stopSelf leads to onDestroy, which stops
         * location updates and the foreground notification.
         */
        fun stopService(){
            service?.stopSelf()
        }


        /**
         * Moves buffered points from cacheList onto the end of trackList and empties the buffer;
         * with nothing cached it does nothing. More than three points go through PathSmoothTool at
         * intensity 4, and the smoothed result is appended. One to three points are appended
         * unchanged. lastPoint is left alone, so the next fix is still measured from the last
         * accepted point. Example: five cached points are smoothed, while three are copied as they
         * are.
         */
        fun correctRoute() {
            if (cacheList.size > 3) {
                val pathSmoothTool =
                    PathSmoothTool()
                pathSmoothTool.intensity = 4
                val pathoptimizeList = pathSmoothTool.pathOptimize(cacheList)
                trackList.addAll(pathoptimizeList)
                cacheList.clear()
            } else if (cacheList.size > 0) {
                trackList.addAll(cacheList)
                TaskTrackService.cacheList.clear()
            }
        }

        /**
         * Playback is skipped without network or with voice turned off. prepareAsync() loads the
         * stream in the background and playback starts once it is ready. Any failure is swallowed,
         * so tracking goes on. Each call releases the previous player before creating a new one,
         * so onDestroy releases only the latest one.
         */
        fun openHttpsMusics(voiceUrl: String) {
            if (!NetWorkUtils.isNetworkConnected() || !UserUtils.isOpenVoice())
                return

            try {
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer()
                mediaPlayer?.setDataSource(voiceUrl)
                mediaPlayer?.setOnPreparedListener { it.start() }
                mediaPlayer?.prepareAsync()
            } catch (e: Exception) {
            }
        }


        /**
         * Builds a SportDataBean from the arguments, not from the companion fields of the same
         * names, and stores it with SharedInfo.saveEntity. The caller therefore decides which
         * lists, distance, time and step count are persisted.
         */
        fun saveData(
            runId: String, allDistance: Double,
            time: Long, mStepDetector: Int,
            trackList: ArrayList<LatLng>, lifeList: ArrayList<String>,
            kmTagList: ArrayList<MileageTagBean>
        ) {
            val sportDataBean = SportDataBean(
                runId, allDistance, time, mStepDetector,
                trackList, lifeList, kmTagList
            )
            val sharedInfo =
                SharedInfo.getInstance()
            sharedInfo.saveEntity(sportDataBean)

        }

    }


    //初始化定位
    private val mLocationClient by lazy { AMapLocationClient(SealApp.getApplication()) }
    /**
     * The client and its options are both created on first access, normally in intLocation. The
     * client is built with the application context rather than with the service itself.
     */
    private val mLocationOption by lazy { AMapLocationClientOption() }


}
