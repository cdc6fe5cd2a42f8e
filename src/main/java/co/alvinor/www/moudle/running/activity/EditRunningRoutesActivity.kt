/*
 * Loads a recorded run's details, draws its trail on a map, and lets the user trim it with a seek
 * bar before passing the shortened route and a map screenshot to CreateRouteActivity. The observer
 * in initViewModel fills sportDetailVO, mileage and editLine, then calls initLineMap to draw the
 * trail. The seek bar changes editLine and mileageAfter while it is dragged, and the map is
 * redrawn when it is released. The header's right button requests storage permission, fits the
 * camera to the kept points, takes a screenshot, saves it twice and calls toNext. toNext swaps in
 * the trimmed mileage and coordinates, starts the next screen, then restores the originals.
 */
package co.alvinor.www.moudle.running.activity

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.base.BaseGaoDeMapActivity
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.CoordinateBean
import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.utils.BitmapUtil
import co.alvinor.www.widget.view.HeaderBar

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.transitionmode.TransitionMode
import com.syvara.core.utils.BitmapUtils
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.StringFormat
import com.tbruyelle.rxpermissions2.RxPermissions

import org.jetbrains.anko.startActivity

class EditRunningRoutesActivity : BaseGaoDeMapActivity() {
    private var routeId: String? = null // 运动详情id
    private var mileage = 0.0 // 运动里程
    /**
     * Every loop keeps the points whose index is at most editLine, so the kept count is editLine +
     * 1, capped at the list size.
     */
    var editLine = 0 // 剪切后保留的最后一个点的下标

    /**
     * Scales with the seek bar, e.g. a mileage of 5.0 at progress 40 gives 2.0.
     */
    private var mileageAfter = 0.0 // 剪切后的里程
    /**
     * Holds the kept points for one drawing and is rebuilt on each initLineMap call.
     */
    private val trail = ArrayList<LatLng>()
    private val typeface by lazy {
        Typeface.createFromAsset(SealApp.getApplication().assets, "swissbi.ttf")
    }

    var sportDetailVO: SportDetailVO? = null // 运动详情

    private val runViewModel: RunViewModel by lazy {
        ViewModelProvider(this, RunViewModelFactory())[RunViewModel::class.java]
    }

    override fun getMap(): TextureMapView = findViewById(R.id.mapView)

    override fun location(latitude: String, longitude: String) {

    }

    override fun isMyLocation(): Boolean = false


    override fun getLayoutId(): Int = R.layout.activity_edit_running_routes
    override fun initView(savedInstanceState: Bundle?) {
        setOverridePendingTransitionMode(TransitionMode.FADE)
        findViewById<TextView>(R.id.tv_distance).typeface = typeface

        initViewModel()
        findViewById<HeaderBar>(R.id.header).setRightClick {
            checkStoragePermission()
        }
        initListener()
        initRxBus()
    }

    private fun initRxBus() {
        subscription(RxBus.getDefault().toObservable(Event::class.java).subscribe {
            // Closes this screen only for an event named "route" with code 6.
            if (it.name == "route" && it.code == 6) {
                finish()
            }
        })
    }

    // 初始化ViewModel
    private fun initViewModel() {
        routeId = intent.getStringExtra("id")
        runViewModel.sportDetailsResult.observe(this, Observer {
            hideLoading()
            if (it != null && it.data != null && it.code == 200) {
                sportDetailVO = it.data
                mileage = sportDetailVO!!.runTotalMileage!!.toDouble()
                // The coordinate count is one past the last index, so the first drawing keeps
                // every point; a missing list gives 0, which keeps only the first point.
                editLine = try {
                    sportDetailVO!!.runCont!!.coordinate!!.size
                } catch (e: Exception) {
                    0
                }
                mileageAfter = mileage
                findViewById<TextView>(R.id.tv_distance).text =
                    StringFormat.doubleFormat(mileageAfter)
                initLineMap()
            }
        })
        showLoading("请稍等...")
        // The observer is registered above before this request is made, so the result reaches it;
        // the "id" extra must be present or this throws.
        runViewModel.sportDetails(routeId!!);
    }

    /**
     * 检查内存读写权限
     */
    @SuppressLint("CheckResult")
    private fun checkStoragePermission() {
        val rxPermission = RxPermissions(this)
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                // Nothing happens when permission is denied.
                if (it) {
                    try {
                        val builder = LatLngBounds.Builder()
                        // The bounds cover only the kept points, so the screenshot frames the
                        // trimmed route.
                        sportDetailVO!!.runCont!!.coordinate!!.forEachIndexed { index, it ->
                            if (index <= editLine) {
                                builder.include(LatLng(it.lat!!, it.lng!!))
                            }
                        }
                        findViewById<TextureMapView>(R.id.mapView).map.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                builder.build(),
                                400
                            )
                        )
                    } catch (ex: Exception) {
                    }

                    // The 500 ms delay gives the camera animation time to finish before the
                    // screenshot is taken.
                    Handler().postDelayed({
                        screenshots()
                    }, 500)
                }
            }
    }

    private fun initLineMap() {
        // Clears the earlier trail and markers so that redraws after trimming do not pile up.
        trail.clear()
        clearAllPoint()
        // Kilometre tags are numbered from 1.
        var index = 1
        showLoading("请稍等...")
        // Posting the work lets the loading dialog appear before the drawing starts.
        Handler().postDelayed({
            try {
                val builder = LatLngBounds.Builder()
                sportDetailVO!!.runCont!!.coordinate!!.forEachIndexed { i, it ->
                    if (i <= editLine) {
                        trail.add(LatLng(it.lat!!, it.lng!!))
                        builder.include(LatLng(it.lat!!, it.lng!!))
                        // Each point flagged with kilometre == 1 gets the next number, e.g. the
                        // third flagged point is tagged "3".
                        if (it.kilometre == 1) {
                            addPointView(
                                LatLng(it.lat!!, it.lng!!),
                                getKmImg(index)
                            )
                            index += 1
                        }
                    }
                }
                addPointLine(trail)
                // The first and last kept points get the start and end markers; with no points,
                // trail[0] throws, and the catch below stops the drawing.
                addPoint(trail[0], R.drawable.ic_round_start)
                addPoint(trail[trail.size - 1], R.drawable.ic_round_end)
                //设置地图中心点
                findViewById<TextureMapView>(R.id.mapView).map.moveCamera(
                    CameraUpdateFactory.changeLatLng(
                        LatLng(
                            trail[0].latitude,
                            trail[0].longitude
                        )
                    )
                )
                // The camera is centred on the start first, then animated to fit all kept points
                // with 300 px padding.
                findViewById<TextureMapView>(R.id.mapView).map.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        300
                    )
                )
            } catch (e: Exception) {
            }
            // Runs even when drawing failed, because the catch above swallows the error.
            hideLoading()
        }, 0)

    }

    private fun initListener() {
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Integer arithmetic, e.g. 250 points at progress 40 gives 250 * 40 / 100 = 100,
                // keeping indices 0 to 100.
                editLine = try {
                    sportDetailVO!!.runCont!!.coordinate!!.size * progress / 100
                } catch (e: Exception) {
                    0
                }
                mileageAfter = mileage * progress / 100
                findViewById<TextView>(R.id.tv_distance).text =
                    StringFormat.doubleFormat(mileageAfter)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The map is redrawn only when the thumb is released, not on every progress step.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                initLineMap()
            }

        })
    }


    /**
     * Builds the numbered view used as a kilometre marker.
     */
    private fun getKmImg(icon: Int): View {
        val view = View.inflate(this, R.layout.km_tag_text, null)
        view.findViewById<TextView>(R.id.textView).text = icon.toString()
        return view
    }

    // 截图
    fun screenshots() {
        findViewById<TextureMapView>(R.id.mapView).map.getMapScreenShot(object :
            AMap.OnMapScreenShotListener {
            override fun onMapScreenShot(bitmap: Bitmap?) {

            }

            override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
                showLoading("正在保存图片...");
                Handler().postDelayed({
                    // Saves the raw screenshot, reloads it through BitmapUtils.bitmapFactory and
                    // saves the result; only the second path goes on to toNext.
                    val newFileUrl = BitmapUtil.saveBitmap(bitmap!!)//保存一份
                    val newBitmap = BitmapUtils.bitmapFactory(newFileUrl)
                    val lastFileUrl = BitmapUtil.saveBitmap(newBitmap)//保存处理后的图片
                    toNext(lastFileUrl);
                    //回收原图和处理后的图
                    bitmap.recycle()
                    // Both bitmaps are recycled only after both saves and the call to toNext have
                    // finished.
                    newBitmap.recycle()
                }, 0)
            }
        })
    }

    fun toNext(imgUrl: String) {
        hideLoading()
        // Kept so the finally block can put them back.
        val originalMileage = sportDetailVO?.runTotalMileage
        val originalCoordinate = sportDetailVO?.runCont?.coordinate
        try {
            // The trimmed mileage is passed on multiplied by 1000, e.g. 2.0 becomes "2000.0".
            sportDetailVO?.runTotalMileage = (mileageAfter * 1000).toString()
            // The apply block runs before the assignment, so it filters the original list.
            // The original values are put back once the data has been passed on, so later trims
            // start from the full list.
            sportDetailVO?.runCont!!.coordinate = mutableListOf<CoordinateBean>().apply {
                sportDetailVO!!.runCont!!.coordinate!!.forEachIndexed { index, coordinateBean ->
                    if (index <= editLine) {
                        add(coordinateBean)
                    }

                }
            }
            // Sends the trimmed details as JSON together with the saved image path.
            startActivity<CreateRouteActivity>(
                "data" to JsonUtils.parseBeanToString(sportDetailVO),
                "url" to imgUrl
            )
        } catch (e: Exception) {
            // Any failure while trimming or starting the next screen shows this toast, and no
            // navigation happens.
            Toast.makeText(this, "跑步数据异常，无发创建路线", Toast.LENGTH_SHORT).show()
        } finally {
            // This also runs when an exception was thrown, so the full data is restored in every
            // case.
            sportDetailVO?.runTotalMileage = originalMileage
            sportDetailVO?.runCont?.coordinate = originalCoordinate
        }
    }

}
