/*
 * Shows the report for one finished run: the route drawn on the map, the run's statistics in a
 * bottom sheet, and a server-hosted report page in a BridgeWebView that calls back into the app
 * through the "jsAppUtil" JavaScript interface. Setup runs in a fixed order. The report page
 * address is requested and then loaded. Run details are observed and then fetched. Each details
 * delivery draws the route, fills the stats and keeps the details in sportDetailVO for the share
 * and summary actions. When the run has no real cover image, a map screenshot is taken, saved on a
 * worker thread, handed back to the main thread through WithoutLeakHandler, uploaded with a
 * storage token and recorded against the run id. State shared across callbacks includes
 * sportDetailVO, the isInit and isHighway flags, and the two base64 images that the page pushes
 * through sendImg.
 */
package co.alvinor.www.moudle.running.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.date.QiNiuTokenVO
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.BaseGaoDeMapActivity
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.interfaces.DialogThreeCallBackInterface
import co.alvinor.www.moudle.interfaces.ShareBackInterface
import co.alvinor.www.moudle.interfaces.StorageCallbackInterface
import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.CoordinateBean
import co.alvinor.www.moudle.running.date.MileageTagBean
import co.alvinor.www.moudle.running.date.RunContBean
import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.moudle.social.activity.SocialReportActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.PermissionsUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.ui.activity.WebViewActivity
import co.alvinor.www.utils.BitmapUtil

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.bumptech.glide.Glide
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.BitmapUtils
import com.syvara.core.utils.DpUtils
import com.syvara.core.utils.GLog
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.SPUtils
import com.syvara.core.utils.StringFormat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fennolia.base.jsbridge.BridgeWebView
import com.tbruyelle.rxpermissions2.RxPermissions

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

import org.jetbrains.anko.startActivity

/**
 * Uses the inherited map helpers (clearAllPoint, addPoint, addPointLine, addPointView,
 * showLoading, hideLoading, commonViewModel) and adds the report-specific wiring on top of them.
 */
class BottomSheetActivity : BaseGaoDeMapActivity() {

    companion object {
        /**
         * Holds the activity only through a WeakReference, so queued messages do not keep it
         * strongly reachable. Built with the no-argument constructor, it runs on the looper of the
         * thread that constructs the activity, so messages sent from the screenshot worker thread
         * are handled there.
         */
        private class WithoutLeakHandler(activity: BottomSheetActivity) : Handler() {
            private val mActivity = WeakReference(activity)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // GET_LOCAL_VIDEOS shrinks the sheet through toTop. GET_LOCAL_IMAGES expects
                // msg.obj to be the saved file path as a String and starts the upload.
                // GET_LONG_IMAGES only hides the loading view.
                when (msg.what) {
                    GET_LOCAL_VIDEOS -> mActivity.get()!!.toTop()
                    GET_LOCAL_IMAGES -> mActivity.get()!!.upImage(msg.obj as String)
                    GET_LONG_IMAGES -> mActivity.get()!!.hideDialog()
                }
            }
        }

        /**
         * Message codes for WithoutLeakHandler. They only need to be distinct from one another.
         */
        const val GET_LOCAL_VIDEOS = 0x0064
        const val GET_LOCAL_IMAGES = 0x00C8
        const val GET_LONG_IMAGES = 0x012c
    }

    /**
     * Run record id taken from the "id" intent extra. It is appended to the report URL, asserted
     * non-null in initLineMap and submit, and forwarded to ExcessiveActivity.
     */
    private var id: String? = null
    /**
     * Report page address with the run id appended, built once the forward result arrives.
     */
    private var shareUrl: String? = null
    /**
     * Assigned only by the run-details observer. Before the first delivery, reading it throws,
     * which is why goShare and the summary click wrap their reads in try blocks and screenshots
     * checks isInitialized first.
     */
    private lateinit var sportDetailVO: SportDetailVO

    /**
     * Base64 image payloads pushed by the page through sendImg, with the PNG data-URI header
     * removed. Option two of the share dialog needs both to be non-empty.
     */
    var mWebImg: String? = null
    var mWebImgLong: String? = null

    /**
     * Assigned in initView. Its peekHeight is first raised after the page finishes loading and
     * later lowered by toTop.
     */
    lateinit var behavior: BottomSheetBehavior<NestedScrollView>
    /**
     * Stays false until the first route is drawn. It limits bounds collection and the camera fit
     * to that first draw, so a re-fetch redraws the overlays without moving the camera.
     */
    var isInit = false
    /**
     * Only switches the eye icon between open and closed.
     */
    private var isLook = false
    /**
     * Tracks whether the map-style panel is shown.
     */
    private var openMapStyles = false

    var handler: Handler = WithoutLeakHandler(this)
    /**
     * Font loaded lazily from application assets on first use in initTypeface and shared by every
     * stat TextView.
     */
    private val typeface: Typeface by lazy {
        Typeface.createFromAsset(SealApp.getApplication().assets, "swissb.ttf")
    }

    /**
     * 判断是否查看高速公里数
     */
    private var isHighway = true

    /**
     * ViewModel
     */
    private val runViewModel: RunViewModel by lazy {
        // Scoped to this activity through RunViewModelFactory. It is first touched in initWebView,
        // which creates it there.
        ViewModelProvider(this, RunViewModelFactory()).get(RunViewModel::class.java)
    }

    override fun location(latitude: String, longitude: String) {

    }

    override fun isMyLocation(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_bottom_sheet

    override fun getMap(): TextureMapView = findViewById(R.id.mapView)

    override fun initView(savedInstanceState: Bundle?) {

        // Read before any request is made, because both the report URL and the details fetch
        // depend on it.
        id = intent.getStringExtra("id")

        try {
            // Sizes the map container through DpUtils. Any exception is swallowed, so screen setup
            // carries on at the layout's own size.
            DpUtils.initRatioMap(this, findViewById(R.id.v_map_adapter))
        } catch (e: Exception) {

        }

        // The sheet callback below switches between two header layouts. Expanded shows the title
        // bar with the second close and share icons. Collapsed shows the first pair and hides the
        // title. Dragging, settling and other states leave visibility unchanged.
        behavior = BottomSheetBehavior.from(findViewById<NestedScrollView>(R.id.bottom_sheet))
        // 监听BottomSheet状态改变和滑动
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                        findViewById<View>(R.id.v_title_bg).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_close).visibility = View.GONE
                        findViewById<ImageView>(R.id.img_close2).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_share).visibility = View.GONE
                        findViewById<ImageView>(R.id.img_share2).visibility = View.VISIBLE
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        findViewById<ImageView>(R.id.img_close).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_close2).visibility = View.GONE
                        findViewById<ImageView>(R.id.img_share).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_share2).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                        findViewById<View>(R.id.v_title_bg).visibility = View.GONE
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // Order matters here: each result observer is registered before its request is made, and
        // initListener hides the title bar to match the initial collapsed layout.
        initWebView()

        initTypeface()

        initListener()

        subscribeUI()

    }

    private fun initWebView() {

        /**
         * 获取跑步报告网页地址
         */
        runViewModel.forwardDataResult.observe(this, Observer { data ->
            if (data == null || data.data == null) return@Observer

            // Only code 200 loads the page. Any other code, or a null payload, leaves the WebView
            // empty.
            if (data.code == 200) {

                GLog.i("LMJB", "获取webview接口数据 data ： ${data.data}")

                // For example, a returned url of "…/report.html" and an id of "42" give
                // "…/report.html?id=42", which is also the address kept in shareUrl.
                shareUrl = data.data.url + "?id=$id"

                findViewById<BridgeWebView>(R.id.wv_content).loadUrl(shareUrl)
            }
        })

        /**
         * 跑步报告类型接口
         */
        runViewModel.forwardResult("sportReport")

        // Each time progress reaches 100, loading is shown and, 300 ms later, the sheet's peek
        // height is raised to dp_422. GET_LOCAL_VIDEOS is then sent, and toTop lowers the peek
        // height to dp_230 another 1500 ms after that and hides the bottom tips.
        findViewById<BridgeWebView>(R.id.wv_content).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                if (newProgress == 100) {
                    showLoading("加载中")
                    Handler().postDelayed(object : Runnable {
                        override fun run() {

                            behavior.peekHeight = resources.getDimension(R.dimen.dp_422).toInt()

                            handler.sendEmptyMessage(GET_LOCAL_VIDEOS)

                            hideLoading()

                            return
                        }
                    }, 300)

                }
            }
        }

        // The page calls these methods as window.jsAppUtil.<name>. Methods annotated with
        // JavascriptInterface run on a WebView binder thread, not the main thread.
        findViewById<BridgeWebView>(R.id.wv_content).addJavascriptInterface(object {

            /**
             * 关闭本页
             */
            @JavascriptInterface
            fun clickBack() {
                finish()
            }

            /**
             * 跑步完成
             */
            @JavascriptInterface
            fun runFinish(s: String?) {
                // Opens the movement data screen for the id the page passes in and closes this
                // report.
                val intent = Intent(this@BottomSheetActivity, MovementDataActivity::class.java)
                intent.putExtra("id", s)
                startActivity(intent)
                finish()
            }

            /**
             * 简历
             */
            @JavascriptInterface
            fun toResume() {
                val intent = Intent(this@BottomSheetActivity, WebViewActivity::class.java)
                intent.putExtra("url", "https://sport.runapp.example/report-resume.html")
                startActivity(intent)
            }

            /**
             * 活动报告
             */
            @JavascriptInterface
            fun activityReport(s: String?) {
                val intent = Intent(this@BottomSheetActivity, SocialReportActivity::class.java)
                intent.putExtra("id", s)
                // Passes the page's id on with the fixed regType "3".
                intent.putExtra("regType", "3")
                startActivity(intent)
            }

            /**
             * 用户详情
             */
            @JavascriptInterface
            fun toUserDetail(s: String?) {
                val intent = Intent(this@BottomSheetActivity, UserDetailsActivity::class.java)
                intent.putExtra("userId", s)
                startActivity(intent)
            }

            /**
             * 获取Cookie
             */
            @JavascriptInterface
            fun getCookie(): String? {
                // Returns the cookie stored under "myCookie", or the default empty string when
                // none is stored.
                return SPUtils.getInstance().getString("myCookie", "")
            }

            /**
             * 跳转活动
             */
            @JavascriptInterface
            fun activityAction(url: String?) {
                val intent = Intent(this@BottomSheetActivity, WebViewActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)

                finish()

            }

            /**
             * 获取用户地址
             */
            @JavascriptInterface
            fun getAddress(): String? {
                // Returns "province,city,area" only when all three cached names are non-empty. For
                // example, names "A", "B" and "C" give "A,B,C". If any one is null or empty, the
                // result is an empty string.
                val userCacheInfo = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)

                if (userCacheInfo.provinceName != null
                        && !TextUtils.isEmpty(userCacheInfo.provinceName)
                        && userCacheInfo.cityName != null
                        && !TextUtils.isEmpty(userCacheInfo.cityName)
                        && userCacheInfo.areaName != null
                        && !TextUtils.isEmpty(userCacheInfo.areaName)
                ) {
                    return "${userCacheInfo.provinceName},${userCacheInfo.cityName},${userCacheInfo.areaName}"
                } else {
                    return ""
                }
            }

            /**
             * 分享报告
             */
            @JavascriptInterface
            fun shareCurrentRunReport(url: String?) {
                // Shows a share dialog with a fixed title, description and thumbnail. Confirm
                // opens SocialReportActivity with from=line and does not pass the url along. Any
                // exception in confirm is swallowed.
                DialogUtil.showShareUrl(
                    this@BottomSheetActivity,
                    "跑步分享",
                    "跑步分享",
                    url,
                    "https://img.runapp.example/2020-11-10/11/53/jNdYPX3daN.jpg",
                    object : ShareBackInterface {
                        override fun share() {}

                        override fun confirm() {
                            try {
                                if (Uri.parse(url) == null) return
                                val intent = Intent(
                                    this@BottomSheetActivity,
                                    SocialReportActivity::class.java
                                )
                                intent.putExtra("from", "line")

                                startActivity(intent)
                            } catch (e: Exception) {
                            }
                        }
                    })
            }

            /**
             * 发送图片
             */
            @JavascriptInterface
            fun sendImg(webImg: String, webImgLong: String) {

                // replace removes every occurrence of the PNG data-URI header, so a value of the
                // form "data:image/png;base64,<payload>" keeps only <payload>. Values without the
                // header are stored as they are.
                if (webImg.contains("data:image/png;base64,")) {
                    mWebImg = webImg.replace("data:image/png;base64,", "")
                } else {
                    mWebImg = webImg
                }

                if (webImgLong.contains("data:image/png;base64,")) {
                    mWebImgLong = webImgLong.replace("data:image/png;base64,", "")
                } else {
                    mWebImgLong = webImgLong
                }

                // Hides the loading view, which two() does not show. two() shows rl_loading
                // instead.
                hideLoading()
            }

            /**
             * 重新测量网页
             */
            @JavascriptInterface
            fun hideWebHeight(height: Number) {
                // The height argument is not used. The WebView is re-measured with UNSPECIFIED
                // specs in both directions, so it reports its full content size.
                val w = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )
                val h = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )

                findViewById<BridgeWebView>(R.id.wv_content).measure(w, h)

            }

        }, "jsAppUtil")
    }

    /**
     * Applies the asset font to the seven numeric stat fields that subscribeUI fills.
     */
    private fun initTypeface() {
        findViewById<TextView>(R.id.tv_km_num).typeface = typeface
        findViewById<TextView>(R.id.tv_life).typeface = typeface
        findViewById<TextView>(R.id.tv_time).typeface = typeface
        findViewById<TextView>(R.id.tv_step).typeface = typeface
        findViewById<TextView>(R.id.tv_heat).typeface = typeface
        findViewById<TextView>(R.id.tv_speed).typeface = typeface
        findViewById<TextView>(R.id.tv_pace).typeface = typeface
    }

    /**
     * Registers the details observer before initLineMap at the end issues the first fetch. The
     * same observer also handles every re-fetch triggered by the highway toggle.
     */
    private fun subscribeUI() {

        /**
         *跑步详情接口
         */
        runViewModel.sportDetailsResult.observe(this, Observer { vo ->
            if (vo == null || vo.data == null) return@Observer

            // Only code 200 updates the screen. Other codes leave the previous route and stats in
            // place.
            if (vo.code == 200) {

                GLog.i("LMJB", "获取跑步记录数据 bean ：${vo.data.toString()}")

                sportDetailVO = vo.data

                // runCont is asserted non-null. Without coordinates, the map is not touched and
                // only the stats are filled.
                val coordinates: List<CoordinateBean>? = vo.data.runCont!!.coordinate
                if (!coordinates.isNullOrEmpty()) {

                    // Removes the overlays from the previous delivery, so toggling highway markers
                    // redraws the route instead of stacking a second copy.
                    clearAllPoint()

                    /**
                     * 坐标集合
                     */
                    val list: ArrayList<LatLng> = ArrayList()

                    // Collects bounds only on the first draw, because later draws do not move the
                    // camera.
                    val builder = LatLngBounds.Builder()

                    coordinates.forEach { bean ->
                        val lat = bean.lat!!
                        val lng = bean.lng!!
                        list.add(LatLng(lat, lng))

                        if (!isInit) {
                            builder.include(LatLng(lat, lng))
                        }
                    }

                    // Kilometre markers are numbered from 1 in the order of mileageTag. For
                    // example, three tags get the labels 1, 2 and 3. A null list or an unparsable
                    // lat or lng stops the loop, and markers already added stay on the map.
                    if (isHighway) {
                        try {
                            var icon = 1
                            val mileageTag: List<MileageTagBean> = vo.data.mileageTag!!
                            mileageTag.forEach { data ->
                                val point = LatLng(data.lat.toDouble(), data.lng.toDouble())
                                addPointView(point, getKmImg(icon++))
                            }
                        } catch (e: Exception) {

                        }

                    }

                    // list holds at least one point here, because coordinates was checked as
                    // non-empty. A one-point run puts its start and end markers on the same spot.
                    addPointLine(list)
                    addPoint(list[0], R.drawable.ic_round_start)
                    addPoint(list[list.size - 1], R.drawable.ic_round_end)

                    // On the first draw, the camera jumps to the start point and then animates to
                    // fit every point with 200 px padding.
                    if (!isInit) {
                        findViewById<TextureMapView>(R.id.mapView).map.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(list[0].latitude, list[0].longitude)))
                        findViewById<TextureMapView>(R.id.mapView).map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200))
                    }

                    isInit = true
                }

                findViewById<TextView>(R.id.tv_date).text =
                    vo.data.runEndTime

                val runTotalMileage = vo.data.runTotalMileage!!
                // runTotalMileage is asserted non-null, parsed as a double and formatted by
                // StringFormat.doubleFormat. A non-numeric value throws here.
                findViewById<TextView>(R.id.tv_km_num).text =
                    StringFormat.doubleFormat(
                        runTotalMileage.toDouble()
                    )
                findViewById<TextView>(R.id.tv_life).text =
                    vo.data.runLife
                findViewById<TextView>(R.id.tv_time).text =
                    vo.data.runTotalTime
                findViewById<TextView>(R.id.tv_step).text =
                    "${vo.data.runTotalStep}"
                findViewById<TextView>(R.id.tv_heat).text =
                    vo.data.runHeat
                findViewById<TextView>(R.id.tv_pace).text =
                    vo.data.averagePace
                findViewById<TextView>(R.id.tv_speed).text =
                    vo.data.averageSpeed

                Glide.with(SealApp.getApplication())
                    .load(vo.data.portrait).into(findViewById<CircleImageView>(R.id.img_head))
                findViewById<TextView>(R.id.tv_name).text =
                    vo.data.nickname

                // Sharing is enabled only once details exist. Each delivery replaces the previous
                // listeners.
                findViewById<ImageView>(R.id.img_share).setOnClickListener { goShare() }
                findViewById<ImageView>(R.id.img_share2).setOnClickListener { goShare() }

                // A cover is generated when the run has no cover, an empty one, or the fixed
                // default cover address. The 1000 ms delay gives the freshly drawn route time to
                // render before the screenshot.
                if (vo.data.runCoverImage == null
                    || vo.data.runCoverImage!!.isEmpty()
                    || vo.data.runCoverImage == "https://img.runapp.example/run_cover.png"
                ) {
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            upCoverImage()
                            return
                        }
                    }, 1000)
                }
            }
        })


        initLineMap()
    }

    /**
     * 上传跑步坐标图
     */
    internal fun upCoverImage() {
        checkStoragePermission()
    }

    private fun checkStoragePermission() {
        // Only a granted storage permission leads to a screenshot. A denial does nothing. The
        // two-argument screenshot callback does the work and the one-argument one is ignored.
        RxPermissions(this)
            .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(
                object : Consumer<Boolean> {
                    override fun accept(granted: Boolean) {
                        if (granted) {
                            findViewById<TextureMapView>(R.id.mapView).map.getMapScreenShot(object : AMap.OnMapScreenShotListener {
                                override fun onMapScreenShot(bitmap: Bitmap, status: Int) {

                                    // Saving the bitmap happens on a worker thread. The file path
                                    // is posted as GET_LOCAL_IMAGES so upImage runs on the
                                    // handler's thread. The bitmap is recycled only after
                                    // saveBitmap has returned.
                                    Thread(object : Runnable {
                                        override fun run() {
                                            val message = Message()
                                            message.what =
                                                GET_LOCAL_IMAGES
                                            message.obj =
                                                BitmapUtils.saveBitmap(bitmap)
                                            handler.sendMessage(message)
                                            bitmap.recycle()
                                            return
                                        }
                                    }).start()
                                }

                                override fun onMapScreenShot(bitmap: Bitmap) {}
                            })
                        }
                    }
                })
    }

    /**
     * 获取跑步坐标图数据
     */
    private fun initLineMap() {
        // The result reaches the sportDetailsResult observer. The fetch runs once at startup and
        // again on every highway toggle.
        runViewModel.sportDetails(id!!)
    }

    /**
     * Inflates one marker view labelled with its kilometre number, for example 3 becomes "3".
     */
    internal fun getKmImg(icon: Int): View {
        val mView = View.inflate(this, R.layout.km_tag_text, null)
        val textView: TextView = mView.findViewById(R.id.textView)
        textView.text = icon.toString()
        return mView
    }

    private fun initListener() {

        findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        findViewById<View>(R.id.v_title_bg).visibility = View.GONE

        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.img_close2).setOnClickListener {
            finish()
        }
        // Each tap flips the flag and shows or hides the style panel.
        findViewById<ImageView>(R.id.img_map_styles).setOnClickListener {
            openMapStyles = !openMapStyles
            if (openMapStyles) {
                findViewById<LinearLayout>(R.id.ll_map_styles).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_map_styles).visibility = View.GONE
            }
        }

        findViewById<ImageView>(R.id.img_looks).setOnClickListener {
            isLook = !isLook
            if (isLook) {
                findViewById<ImageView>(R.id.img_looks).setImageResource(R.drawable.icon_open_eye)
            } else {
                findViewById<ImageView>(R.id.img_looks).setImageResource(R.drawable.ic_close_eye)
            }
        }

        // Flips the flag and fetches the details again. The redraw then adds or omits the
        // kilometre markers, and the camera stays where it is because isInit is already true.
        findViewById<TextView>(R.id.tv_highway_km).setOnClickListener {
            isHighway = !isHighway
            initLineMap()
        }

        // The standard, satellite and night options each set a map type and highlight their own
        // label while greying the others. The hybrid option sets MAP_TYPE_NAVI without changing
        // any label colour.
        findViewById<TextView>(R.id.tv_standard).setOnClickListener {
            findViewById<TextureMapView>(R.id.mapView).map.mapType = AMap.MAP_TYPE_NORMAL
            findViewById<TextView>(R.id.tv_hid).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.tv_satellite).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.tv_standard).setTextColor(Color.parseColor("#608FE2"))
        }
        findViewById<TextView>(R.id.tv_satellite).setOnClickListener {
            findViewById<TextureMapView>(R.id.mapView).map.mapType = AMap.MAP_TYPE_SATELLITE
            findViewById<TextView>(R.id.tv_satellite).setTextColor(Color.parseColor("#608FE2"))
            findViewById<TextView>(R.id.tv_standard).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.tv_hid).setTextColor(Color.parseColor("#999999"))
        }
        findViewById<TextView>(R.id.tv_hybrid).setOnClickListener {
            findViewById<TextureMapView>(R.id.mapView).map.mapType = AMap.MAP_TYPE_NAVI
        }
        findViewById<TextView>(R.id.tv_hid).setOnClickListener {
            findViewById<TextureMapView>(R.id.mapView).map.mapType = AMap.MAP_TYPE_NIGHT
            findViewById<TextView>(R.id.tv_hid).setTextColor(Color.parseColor("#608FE2"))
            findViewById<TextView>(R.id.tv_satellite).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.tv_standard).setTextColor(Color.parseColor("#999999"))
        }

        // Fits the camera to the whole route with 500 px padding, then takes the summary
        // screenshot 500 ms later so the animation can settle. If details have not loaded, the
        // exception is swallowed, the camera is skipped, and screenshots returns early by itself.
        findViewById<RelativeLayout>(R.id.rl_about_war).setOnClickListener {
            try {
                val builder = LatLngBounds.Builder()
                val coordinates: List<CoordinateBean> =
                    sportDetailVO.runCont!!.coordinate!!
                coordinates.forEach { bean ->
                    val lat = bean.lat!!
                    val lng = bean.lng!!
                    builder.include(LatLng(lat, lng))
                }
                findViewById<TextureMapView>(R.id.mapView).map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 500))
            } catch (e: Exception) {

            }

            Handler().postDelayed(object : Runnable {
                override fun run() {
                    screenshots()
                    return
                }
            }, 500)
        }
    }

    /**
     * Uses the same fit-then-wait sequence as the summary click, but continues into the share
     * dialog after 500 ms.
     */
    internal fun goShare() {
        try {
            val builder = LatLngBounds.Builder()
            val coordinates: List<CoordinateBean> =
                sportDetailVO.runCont!!.coordinate!!
            coordinates.forEach { bean ->
                val lat = bean.lat!!
                val lng = bean.lng!!
                builder.include(LatLng(lat, lng))
            }
            findViewById<TextureMapView>(R.id.mapView).map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 500))

        } catch (e: Exception) {

        }

        Handler().postDelayed(object : Runnable {
            override fun run() {
                shareImage()
            }
        }, 500)

    }

    private fun shareImage() {

        // Without the storage permission nothing further happens. With it, the current map frame
        // becomes the shared image for all three dialog options.
        PermissionsUtil.initStoragePermissions(this, false, object : StorageCallbackInterface {
            override fun allow(granted: Boolean) {
                if (granted) {
                    findViewById<TextureMapView>(R.id.mapView).map.getMapScreenShot(object : AMap.OnMapScreenShotListener {
                        override fun onMapScreenShot(bitmap: Bitmap, status: Int) {

                            DialogUtil.showSportShare(this@BottomSheetActivity, object : DialogThreeCallBackInterface {
                                // Saves the map screenshot, opens SportShareActivity with its path
                                // and the details serialized to JSON, then recycles the bitmap.
                                override fun one() {

                                    val path = BitmapUtil.saveBitmap(bitmap)
                                    bitmap.recycle()

                                    this@BottomSheetActivity.startActivity<SportShareActivity>(
                                        "img" to path,
                                        "content" to JsonUtils.parseBeanToString(sportDetailVO)
                                    )
                                }

                                // Waits 1000 ms if both page images have already arrived,
                                // otherwise 5000 ms to give the page time to call sendImg. If both
                                // images are then present, four files are saved: the map shot, a
                                // snapshot of rl_bottom, and the two decoded page images. If not,
                                // a toast asks the user to retry.
                                override fun two() {
                                    findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.VISIBLE
                                    var time: Long = 5000

                                    if (mWebImg != null && !mWebImg!!.isEmpty() && mWebImgLong != null && !mWebImgLong!!.isEmpty()) {
                                        time = 1000
                                    }

                                    Handler().postDelayed(object : Runnable {
                                        override fun run() {
                                            if ((mWebImg != null && mWebImg!!.length > 0) && (mWebImgLong != null && mWebImgLong!!.length > 0)) {

                                                val path = BitmapUtil.saveBitmap(bitmap)
                                                val bitmapByView = BitmapUtils.getBitmapByView(findViewById(R.id.rl_bottom))
                                                val path3 = BitmapUtil.saveBitmap(bitmapByView)
                                                val bit1 = BitmapUtil.base64ToBitmap(mWebImg)
                                                val imgUrl2 = BitmapUtil.saveBitmap(bit1)
                                                val bit2 = BitmapUtil.base64ToBitmap(mWebImgLong)
                                                val imgUrl3 = BitmapUtil.saveBitmap(bit2)
                                                this@BottomSheetActivity.startActivity<SportsReportShareActivity>(
                                                    "img" to path,
                                                    "img2" to path3,
                                                    "img3" to imgUrl2,
                                                    "img4" to imgUrl3
                                                )

                                                findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE

                                                bitmapByView.recycle()
                                                bit1.recycle()
                                                bit2.recycle()

                                                return
                                            } else {
                                                val toast1 = Toast.makeText(
                                                    this@BottomSheetActivity,
                                                    "长图生成失败,请重试",
                                                    Toast.LENGTH_SHORT
                                                )
                                                toast1.show()

                                                findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
                                            }
                                        }
                                    }, time)
                                }

                                // runCont is swapped for empty lists only while serializing, so
                                // the poster content carries no route points. It is restored
                                // straight afterwards, so later fits and shares still see the full
                                // route.
                                override fun three() {
                                    val runCont = sportDetailVO.runCont
                                    sportDetailVO.runCont = RunContBean(listOf(), listOf())
                                    val content = JsonUtils.parseBeanToString(sportDetailVO)
                                    sportDetailVO.runCont = runCont
                                    this@BottomSheetActivity.startActivity<PostersShareActivity>(
                                        "content" to content
                                    )
                                }
                            })
                        }

                        override fun onMapScreenShot(bitmap: Bitmap) {
                        }
                    })
                }
            }
        })
    }

    /**
     * Returns quietly until details have loaded, because the mileage label below reads
     * sportDetailVO.
     */
    internal fun screenshots() {
        if (!::sportDetailVO.isInitialized) return
        findViewById<TextureMapView>(R.id.mapView).map.getMapScreenShot(object : AMap.OnMapScreenShotListener {
            override fun onMapScreenShot(bitmap: Bitmap, status: Int) {

                val s = sportDetailVO.runTotalMileage

                // The mileage is formatted the same way as tv_km_num, so the dialog shows the same
                // figure as the sheet.
                val km = StringFormat.doubleFormat(s!!.toDouble())

                PermissionsUtil.initStoragePermissions(
                    this@BottomSheetActivity,
                    false,
                    object : StorageCallbackInterface {
                        override fun allow(granted: Boolean) {

                            if (granted) {
                                DialogUtil.showAfternoon(this@BottomSheetActivity,
                                    bitmap,
                                    km,
                                    object : ConfirmCallBackInterface {
                                        override fun confirm() {
                                            // Confirming moves on to ExcessiveActivity with this
                                            // run id and closes the report.
                                            this@BottomSheetActivity.startActivity<ExcessiveActivity>(
                                                "id" to id
                                            )
                                            finish()
                                        }
                                    })
                            }
                        }
                    })
            }

            override fun onMapScreenShot(bitmap: Bitmap) {
            }
        })
    }

    fun hideDialog() {
        hideLoading()
    }

    /**
     * Waits 1500 ms, then lowers the sheet's peek height to dp_230 and hides the bottom tips. This
     * is the last step of the page-load sequence started in onProgressChanged.
     */
    fun toTop() {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                behavior.peekHeight =
                    resources.getDimension(R.dimen.dp_230).toInt()
                findViewById<LinearLayout>(R.id.ll_bottom_tips).visibility = View.GONE
                return
            }
        }, 1500)
    }

    /**
     * 上传图片到七牛
     */
    fun upImage(imgUrl: String) {
        /**
         * 获取七牛token
         */
        val tokens: MutableLiveData<BaseResponse<QiNiuTokenVO>> = MutableLiveData()

        // Each call makes its own LiveData, observes it, then requests a token. When the token
        // arrives, the loading view is swapped for a new one while the file at imgUrl is uploaded.
        // A missing token shows "服务器异常" and stops. A successful upload passes the returned id to
        // submit, and a failed one shows a toast.
        tokens.observe(this, Observer { data ->
            this@BottomSheetActivity.hideLoading()

            if (data == null || data.data == null) {
                val toast = Toast.makeText(this@BottomSheetActivity, "服务器异常", Toast.LENGTH_SHORT)
                toast.show()
                return@Observer
            }

            this@BottomSheetActivity.showLoading("请稍等...")

            // The token is asserted non-null. The callbacks hide loading on both success and
            // failure.
            commonViewModel.quNiuFileUpLoad(imgUrl, data.data.token!!, object : UpFileCallBackInterface {
                override fun success(nId: String?) {
                    this@BottomSheetActivity.hideLoading()

                    submit(nId!!)

                }

                override fun failure() {
                    this@BottomSheetActivity.hideLoading()

                    val toast = Toast.makeText(this@BottomSheetActivity, "图片上传失败", Toast.LENGTH_SHORT)
                    toast.show()
                }
            })
        })

        // Loading is shown before the request and hidden by the observer when the response
        // arrives.
        this@BottomSheetActivity.showLoading("请稍等...")

        commonViewModel.qiNiuToken(tokens)
    }

    /**
     * Records the uploaded image for this run id. The LiveData passed in has no observer, so the
     * save result is not acted on in this class.
     */
    internal fun submit(imageUrl: String) {
        runViewModel.saveRunImage(id!!, imageUrl, MutableLiveData())
    }
}
