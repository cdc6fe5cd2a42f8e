/*
 * Shows the detail report for one recorded run, whose id comes from the "id" intent extra. A web
 * page for that id fills the scrolling report, and the run's track is drawn on an AMap view.
 * initView sets up the WebView and its JavaScript bridge, then subscribeUI registers an observer
 * on the RunViewModel detail result and requests it. Each result redraws the track, the start and
 * end markers and the optional kilometre tags, and fills the statistics views. When the run has no
 * real cover image, a map screenshot is saved on a worker thread, passed through
 * WithoutLeakHandler to upImage, uploaded with a fetched token, and its URL is saved with the run.
 */
package co.alvinor.www.moudle.running.activity

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Typeface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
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
import co.alvinor.www.moudle.base.BaseGaoDeMapActivity
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.interfaces.ShareBackInterface
import co.alvinor.www.moudle.interfaces.StorageCallbackInterface
import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.moudle.social.activity.SocialReportActivity
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.PermissionsUtil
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
import com.syvara.core.utils.DateUtils
import com.syvara.core.utils.DpUtils
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.StringFormat
import com.fennolia.base.jsbridge.BridgeWebView
import com.tbruyelle.rxpermissions2.RxPermissions

import de.hdodenhof.circleimageview.CircleImageView

import java.lang.ref.WeakReference

import org.jetbrains.anko.startActivity

class MovementDataActivity : BaseGaoDeMapActivity() {

    /**
     * Loaded lazily from the application's assets on first access, then shared by the seven
     * numeric text views set in initTypeface.
     */
    private val typeface: Typeface by lazy {
        val app = SealApp.getApplication();
        Typeface.createFromAsset(app.assets, "swissb.ttf")
    }
    /**
     * Assigned only by the detail observer. screenshots checks isInitialized before reading it,
     * because the map button can be tapped before the first result arrives.
     */
    private lateinit var sportDetailVO: SportDetailVO// 详情
    /**
     * Read from the intent in initView. initLineMap and submit both dereference it with !!, so the
     * screen needs the extra to be present.
     */
    private var id: String? = null
    /**
     * Stays false until the first track has been drawn. After that the bounds builder and camera
     * fitting are skipped, so a redraw after toggling kilometre tags keeps the user's camera
     * position.
     */
    private var isInit: Boolean = false
    /**
     * Whether kilometre tag markers are drawn. It starts true and the tv_highway_km button flips
     * it.
     */
    private var isHighway: Boolean = true
    /**
     * Flipped by the eye button, which swaps its icon between open and closed.
     */
    private var isLook: Boolean = false
    /**
     * Tracks whether the map style panel ll_map_styles is shown. Each tap on img_map_styles flips
     * it.
     */
    private var openMapStyles: Boolean = false

    /**
     * Created lazily through RunViewModelFactory and scoped to this activity, so the observer and
     * every detail request share one instance.
     */
    private val runViewModel by lazy {
        ViewModelProvider(this,RunViewModelFactory()).get(RunViewModel::class.java)
    }


    /**
     * Supplies the base map activity with the map view from this layout.
     */
    override fun getMap(): TextureMapView {
        return findViewById(R.id.mapView)
    }

    /**
     * Left empty; isMyLocation returns false, so this screen does not show the user's location.
     */
    override fun location(latitude: String, longitude: String) {
    }

    /**
     * subscribeUI runs last because it both registers the detail observer and fires the request.
     * Views and listeners are set up before any result can arrive.
     */
    override fun initView(savedInstanceState: Bundle?) {
        id=intent.getStringExtra("id")
        // When the page reports 100% progress, the report scrolls to y=500 after 300 ms. Then
        // message 100 reaches the handler, which calls toTop to scroll back to 0 a further 1000 ms
        // later.
        findViewById<BridgeWebView>(R.id.wv_content).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    Handler().postDelayed(
                        {
                            findViewById<NestedScrollView>(R.id.nested_scrollview).smoothScrollTo(0, 500)
                            handler.sendEmptyMessage(100)
                        }, 300
                    )
                }
            }
        }

        // Registered under the name "jsAppUtil"; the page can call only the methods marked
        // @JavascriptInterface. The WebView calls them on its own background thread, not the main
        // thread, which is why hideWebHeight switches to the UI thread.
        findViewById<BridgeWebView>(R.id.wv_content).addJavascriptInterface(object : Any() {

            @JavascriptInterface
            public fun shareCurrentRunReport(url: String?) {
                // Opens a share dialog for the report URL. Confirming opens SocialReportActivity
                // with the URL's "id" query parameter and regType "2", so "...?id=42" passes "42".
                // Exceptions are swallowed, so an unparsable URL does nothing.
                DialogUtil.showShareUrl(this@MovementDataActivity, "示例运动", "示例运动", url, "https://img.example/2020-11-10/11/53/jNdYPX3daN.jpg", object : ShareBackInterface {
                    override fun confirm() {
                            try {
                                val rul = Uri.parse(url)
                                if (rul == null) return
                                val intent = Intent(this@MovementDataActivity, SocialReportActivity::class.java)
                                intent.putExtra("id", rul.getQueryParameter("id"))
                                intent.putExtra("regType", "2")
                                startActivity(intent)
                            }catch (e:Exception){}
                        }
                        override fun share() {
                        }

                    }
                )
            }

            @JavascriptInterface
            public fun clickBack() {
                // Lets the page close the whole screen.
                finish()
            }

            @JavascriptInterface
            public fun hideWebHeight(height: Number) {
                val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )
                val heightMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                // Measuring with UNSPECIFIED in both directions lets the WebView size itself to
                // its content, and the height given by the page then sets its layout height.
                runOnUiThread {
                    val webView = findViewById<BridgeWebView>(R.id.wv_content)
                    webView.measure(widthMeasureSpec, heightMeasureSpec)
                    val params = webView.layoutParams
                    // The page sends its height in CSS pixels, and this converts it to device
                    // pixels. At density 3.0, a height of 600 becomes 1800.
                    params.height = (height.toFloat() * resources.displayMetrics.density).toInt()
                    webView.layoutParams = params
                }
            }

            @JavascriptInterface
            public fun runFinish(id: String?) {
                val intent = Intent(this@MovementDataActivity, MovementDataActivity::class.java)
                intent.putExtra("id", id)
                startActivity(intent)
                finish()
            }

            @JavascriptInterface
            public fun toResume() {
                // Opens a fixed page inside the app's WebViewActivity.
                val intent = Intent(this@MovementDataActivity, WebViewActivity::class.java)
                intent.putExtra("url", "https://sport.example/report-resume.html")
                startActivity(intent)
            }
        }, "jsAppUtil")
        findViewById<BridgeWebView>(R.id.wv_content).loadUrl("https://sport.example/#/sport-report?id=$id")
        // Any exception from the ratio adaptation is ignored, so the rest of setup still runs.
        try {
            DpUtils.initRatio(this, findViewById(R.id.v_adapter))
        }catch (e:Exception){}
        initTypeface()
        initListener()
        subscribeUI()
    }

    private fun initTypeface() {
        findViewById<TextView>(R.id.tv_km_num).typeface = typeface
        findViewById<TextView>(R.id.tv_life).typeface = typeface
        findViewById<TextView>(R.id.tv_time).typeface = typeface
        findViewById<TextView>(R.id.tv_step).typeface = typeface
        findViewById<TextView>(R.id.tv_heat).typeface = typeface
        findViewById<TextView>(R.id.tv_speed).typeface = typeface
        findViewById<TextView>(R.id.tv_pace).typeface = typeface
    }

    override fun isMyLocation(): Boolean {
        return false
    }
    /**
     * Results whose data is null are ignored. Only code 200 updates the screen; other codes leave
     * the previous content in place.
     */
    private fun  subscribeUI(){
        runViewModel.sportDetailsResult.observe(this ,  Observer{
            it?.apply {
                if (it.data == null) return@Observer
                if (it.code == 200) {
                    sportDetailVO = it.data
                    // The track is redrawn only when the coordinate list has points. clearAllPoint
                    // first removes the earlier overlays, so a re-request after a toggle does not
                    // stack duplicates.
                    if (sportDetailVO.runCont!!.coordinate != null && sportDetailVO.runCont!!.coordinate!!.isNotEmpty()) {
                        clearAllPoint()

                        // list holds every point for the polyline. The bounds builder collects
                        // points only on the first draw, because only that draw moves the camera.
                        var list = ArrayList<LatLng>()
                        val builder = LatLngBounds.builder()
                        for (sportDetailBean in sportDetailVO.runCont!!.coordinate!!) {
                            list.add(LatLng(sportDetailBean.lat!!, sportDetailBean.lng!!))
                            if (!isInit) builder.include(LatLng(sportDetailBean.lat!!, sportDetailBean.lng!!))
                        }
                        if (isHighway) {
                            try {
                                // Tags are numbered from 1, so the tag at index 0 shows "1". An
                                // exception, such as a null mileageTag or an unparsable
                                // coordinate, ends the loop silently; tags added before it stay on
                                // the map.
                                for ((index, signsTagBean) in sportDetailVO.mileageTag!!.withIndex()) {
                                    addPointView(
                                        LatLng(
                                            signsTagBean.lat.toDouble(),
                                            signsTagBean.lng.toDouble()
                                        ),
                                        getKmImg(index + 1)
                                    )
                                }
                            }catch (e:Exception){}
                        }

                        addPointLine(list)
                        // The check above guarantees at least one point. A single-point run gets
                        // its start and end markers on the same spot.
                        addPoint(list[0], R.drawable.ic_round_start)
                        addPoint(list[list.size - 1], R.drawable.ic_round_end)
                        if (!isInit) {
                            // On the first draw, the camera centres on the start point, then
                            // animates to fit the whole track with 450 px of padding.
                            findViewById<TextureMapView>(R.id.mapView).map.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(list[0].latitude, list[0].longitude)))
                            findViewById<TextureMapView>(R.id.mapView).map.animateCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                    builder.build(),
                                    450
                                ))
                        }
                        isInit = true
                    }
                    // runStartTime is parsed with the pattern "yyyy-MM-dd HH:mm:ss" into
                    // milliseconds, then reformatted by DateUtils.longTime4Time.
                    findViewById<TextView>(R.id.tv_date).text =
                        (DateUtils.longTime4Time(DateUtils.Date2Millis(sportDetailVO.runStartTime, "yyyy-MM-dd HH:mm:ss")))

                    findViewById<TextView>(R.id.tv_km_num).text = StringFormat.doubleFormat(sportDetailVO.runTotalMileage!!.toDouble())

                    findViewById<TextView>(R.id.tv_life).text = sportDetailVO.runLife

                    findViewById<TextView>(R.id.tv_time).text = sportDetailVO.runTotalTime

                    findViewById<TextView>(R.id.tv_step).text = sportDetailVO.runTotalStep.toString()

                    findViewById<TextView>(R.id.tv_heat).text = sportDetailVO.runHeat

                    findViewById<TextView>(R.id.tv_pace).text = sportDetailVO.averagePace

                    findViewById<TextView>(R.id.tv_speed).text = sportDetailVO.averageSpeed

                    Glide.with(SealApp.getApplication()).load(sportDetailVO.portrait)
                        .into(findViewById<CircleImageView>(R.id.img_head))
                    findViewById<TextView>(R.id.tv_name).text = sportDetailVO.nickname

                    // Both share buttons get the same action, since the scroll listener shows only
                    // one of them at a time. They are attached here, so sharing works only after a
                    // result has set sportDetailVO.
                    findViewById<ImageView>(R.id.img_share).setOnClickListener {
                        shareImage()
                    }
                    findViewById<ImageView>(R.id.img_share2).setOnClickListener {
                        shareImage()
                    }
                    // Runs when the cover is null, empty or the default cover URL. The 1000 ms
                    // delay means the screenshot is taken a second after the track is drawn.
                    if (sportDetailVO.runCoverImage==null||sportDetailVO.runCoverImage!!.isEmpty()||sportDetailVO.runCoverImage=="https://img.example/run_cover.png") {
                        Handler().postDelayed({
                            upCoverImage()
                        },1000)
                    }
                }
            }
        })
        // Called after observe so the response from the request reaches the observer registered
        // above.
        initLineMap()
    }
    private fun upCoverImage(){
        checkStoragePermission()
    }
    /**
     * If the write permission is denied, nothing happens. If it is granted, the map is
     * screenshotted, and the bitmap goes to the worker thread below.
     */
    private fun checkStoragePermission(){
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { aBoolean ->
                if (aBoolean){
                    findViewById<TextureMapView>(R.id.mapView).map.getMapScreenShot(object : AMap.OnMapScreenShotListener {
                        override fun onMapScreenShot(bitmap: Bitmap,i: Int) {
                            // Compression and the file write run off the main thread. The saved
                            // path travels back in a GET_LOCAL_IMAGES message, so upImage runs on
                            // the handler's thread.
                            Thread {
                                val compressed = BitmapUtils.compressImage(bitmap)
                                val message = Message()
                                message.what = GET_LOCAL_IMAGES
                                message.obj= BitmapUtils.saveBitmap(compressed)
                                handler.sendMessage(message)
                            }.start()

                        }

                        // Left empty; the work is done in the overload that also receives a
                        // status.
                        override fun onMapScreenShot(bitmap: Bitmap) {
                        }
                    })
                }
            }
    }
    /**
     * Each call fetches the detail again. The observer redraws everything, which is how the
     * kilometre-tag toggle takes effect.
     */
    private fun initLineMap(){
        runViewModel.sportDetails(id!!)
    }

    /**
     * Inflates a fresh marker view each call, showing the given number, because each map marker
     * needs its own view.
     */
    private fun getKmImg(icon: Int): View {
        val windows = View.inflate(this, R.layout.km_tag_text, null)
        windows.findViewById<TextView>(R.id.textView).text = icon.toString()
        return windows
    }
    private fun initListener() {
        findViewById<TextView>(R.id.tv_title).alpha = 0F
        findViewById<View>(R.id.v_title_bg).alpha = 0F
        // Up to 1500 px of scroll, the title and its background fade in by scrollY/1500, so 750
        // gives alpha 0.5. Beyond that, the second close and share icons replace the first ones
        // and the title is fully opaque. The bottom tips show only while scrollY is 200 or less.
        findViewById<NestedScrollView>(R.id.nested_scrollview).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY<=1500) {
                findViewById<ImageView>(R.id.img_close).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_close2).visibility = View.GONE
                findViewById<ImageView>(R.id.img_share).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_share2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_title).alpha = (scrollY / 1500F)
                findViewById<View>(R.id.v_title_bg).alpha = (scrollY / 1500F)
            } else {
                findViewById<ImageView>(R.id.img_close).visibility = View.GONE
                findViewById<ImageView>(R.id.img_close2).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.img_share).visibility = View.GONE
                findViewById<ImageView>(R.id.img_share2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title).alpha = 1F
                findViewById<View>(R.id.v_title_bg).alpha = 1F
            }
            if (scrollY>200){
                findViewById<LinearLayout>(R.id.ll_bottom_tips).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.ll_bottom_tips).visibility = View.VISIBLE
            }
        })
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.img_close2).setOnClickListener {
            finish()
        }
        //地图自定义
        findViewById<ImageView>(R.id.img_map_styles).setOnClickListener {
            openMapStyles= !openMapStyles
            if (openMapStyles){
                findViewById<LinearLayout>(R.id.ll_map_styles).visibility=View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_map_styles).visibility=View.GONE
            }
        }
        //眼睛
        findViewById<ImageView>(R.id.img_looks).setOnClickListener {
            isLook= !isLook
            if (isLook){
               findViewById<ImageView>(R.id.img_looks).setImageResource(R.drawable.icon_open_eye)
            }else{
                findViewById<ImageView>(R.id.img_looks).setImageResource(R.drawable.ic_close_eye)
            }
        }
        //公里数
        findViewById<TextView>(R.id.tv_highway_km).setOnClickListener {
            // After the button background changes, the detail is requested again. The redraw then
            // adds tags only while isHighway is true, and isInit keeps the camera where it is.
            isHighway= !isHighway
            if (isHighway){
                findViewById<TextView>(R.id.tv_highway_km).setBackgroundResource(R.drawable.ic_map_tbg)
            }else{
                findViewById<TextView>(R.id.tv_highway_km).setBackgroundResource(R.drawable.ic_map_red)
            }
            initLineMap()
        }
        //标准
        findViewById<TextView>(R.id.tv_standard).setOnClickListener {
            // Each map-type button first resets all four backgrounds through clearMapType, then
            // highlights itself. Reversing those two steps would clear the highlight just set.
            findViewById<TextureMapView>(R.id.mapView).map.mapType = AMap.MAP_TYPE_NORMAL
            clearMapType()
            findViewById<TextView>(R.id.tv_standard).setBackgroundResource(R.drawable.ic_map_red)
        }
        //卫星
        findViewById<TextView>(R.id.tv_satellite).setOnClickListener {
            findViewById<TextureMapView>(R.id.mapView).map.mapType = AMap.MAP_TYPE_SATELLITE
            clearMapType()
            findViewById<TextView>(R.id.tv_satellite).setBackgroundResource(R.drawable.ic_map_red)
        }
        //导航
        findViewById<TextView>(R.id.tv_hybrid).setOnClickListener {
            findViewById<TextureMapView>(R.id.mapView).map.mapType = AMap.MAP_TYPE_NAVI
            clearMapType()
            findViewById<TextView>(R.id.tv_hybrid).setBackgroundResource(R.drawable.ic_map_red)
        }
        //黑夜
        findViewById<TextView>(R.id.tv_hid).setOnClickListener {
            findViewById<TextureMapView>(R.id.mapView).map.mapType = AMap.MAP_TYPE_NIGHT
            clearMapType()
            findViewById<TextView>(R.id.tv_hid).setBackgroundResource(R.drawable.ic_map_red)
        }
        //关于战绩
        findViewById<RelativeLayout>(R.id.rl_about_war).setOnClickListener {
            screenshots()
        }
    }

    /**
     * Asks for storage permission, screenshots the map and saves the bitmap. It then opens
     * SportShareActivity with the file path and sportDetailVO serialised to JSON.
     */
    private fun shareImage(){
        PermissionsUtil.initStoragePermissions(this, false, object : StorageCallbackInterface {
            override fun allow(allow: Boolean) {
                if (allow) {
                    findViewById<TextureMapView>(R.id.mapView).map.getMapScreenShot(object : AMap.OnMapScreenShotListener {
                        override fun onMapScreenShot(bitmap: Bitmap, status: Int) {
                            val filePath =BitmapUtil.saveBitmap(bitmap)
                            startActivity<SportShareActivity>("img" to (filePath),"content" to (JsonUtils.parseBeanToString(sportDetailVO)))
                        }

                        override fun onMapScreenShot(bitmap: Bitmap) {
                        }

                    })
                }
            }

        })
    }
    /**
     * Puts all four map-type buttons back to the unselected background.
     */
    private fun clearMapType() {
        findViewById<TextView>(R.id.tv_standard).setBackgroundResource(R.drawable.ic_map_tbg)
        findViewById<TextView>(R.id.tv_satellite).setBackgroundResource(R.drawable.ic_map_tbg)
        findViewById<TextView>(R.id.tv_hybrid).setBackgroundResource(R.drawable.ic_map_tbg)
        findViewById<TextView>(R.id.tv_hid).setBackgroundResource(R.drawable.ic_map_tbg)

    }
    /**
     * Returns before the first detail result, since the dialog needs the run's mileage. After the
     * screenshot and the permission grant, confirming the dialog opens ExcessiveActivity with the
     * run id and closes this screen.
     */
    private fun screenshots(){
        if (!::sportDetailVO.isInitialized) return
        findViewById<TextureMapView>(R.id.mapView).map.getMapScreenShot(object : AMap.OnMapScreenShotListener {
            override fun onMapScreenShot(bitmap: Bitmap, status: Int) {
                val km=StringFormat.doubleFormat(sportDetailVO.runTotalMileage!!.toDouble())
                PermissionsUtil.initStoragePermissions(this@MovementDataActivity, false, object : StorageCallbackInterface {
                    override fun allow(allow: Boolean) {
                        if (allow) {
                            DialogUtil.showAfternoon(this@MovementDataActivity,bitmap,km,
                                object : ConfirmCallBackInterface {
                                    override fun confirm() {
                                        startActivity<ExcessiveActivity>("id" to id)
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

    /**
     * Scrolls the report back to the top after 1000 ms. It is reached through handler message 100,
     * sent once the page finishes loading.
     */
    fun toTop() {
        Handler().postDelayed(
            { findViewById<NestedScrollView>(R.id.nested_scrollview).smoothScrollTo(0, 0) }, 1000
        )
    }

    /**
     * Works in two steps: first it fetches an upload token into a new LiveData observed here, then
     * it uploads the file with that token and passes the returned URL to submit. A new LiveData on
     * each call means earlier calls leave no observer on a shared one.
     */
    fun upImage(path: String) {
        var result = MutableLiveData<BaseResponse<QiNiuTokenVO>>()
        result.observe(this, Observer { t ->
            hideLoading()
            if (t == null || t.data == null) {
                Toast.makeText(this, "服务器异常", Toast.LENGTH_SHORT).show()
                return@Observer
            }
            showLoading("请稍等...")
            commonViewModel.quNiuFileUpLoad(
                path,
                t.data.token!!,
                object : UpFileCallBackInterface {
                    override fun success(imgUrl: String?) {
                        hideLoading()
                        submit(imgUrl!!)
                    }

                    override fun failure() {
                        hideLoading()
                        Toast.makeText(this@MovementDataActivity, "图片上传失败", Toast.LENGTH_SHORT).show()
                    }
                })


        })
        // The loading indicator is shown before the token request; the observer hides it when the
        // token arrives.
        showLoading("请稍等...")
        commonViewModel.qiNiuToken(result)
    }
    private fun submit(imgUrl:String){
        // The response goes into a new LiveData that nothing observes, so the outcome of saving
        // the cover URL is not shown.
        runViewModel.saveRunImage(id!!,imgUrl, MutableLiveData())
    }

    companion object {

        // 100: scroll back to the top, GET_LOCAL_IMAGES: upload the saved screenshot
        private class WithoutLeakHandler(activity: MovementDataActivity) : Handler() {
            /**
             * Holding the activity weakly keeps pending delayed messages from keeping a finished
             * activity in memory.
             */
            private val mActivity: WeakReference<MovementDataActivity>

            init {
                this.mActivity = WeakReference(activity)
            }

            /**
             * The handler is created during activity construction on the main thread, so these
             * branches run there, even for messages sent from the worker thread.
             */
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    100 -> {
                        mActivity.get()!!.toTop()
                    }
                    GET_LOCAL_IMAGES->{
                        mActivity.get()!!.upImage(msg.obj as String)
                    }
                }
            }
        }
        /**
         * Shares the value 100 with the literal that initView sends and the "100" branch above
         * handles.
         */
        const val GET_LOCAL_VIDEOS: Int = 100
        const val GET_LOCAL_IMAGES: Int = 200
    }
    /**
     * Created while the activity is being constructed, before initView, so the page-load callback
     * and the screenshot thread can post to it.
     */
    private var handler: Handler = WithoutLeakHandler(this)

    /**
     * Supplies the base activity with the layout to inflate.
     */
    override fun getLayoutId(): Int = R.layout.activity_movement_data
}
