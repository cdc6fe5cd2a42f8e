/*
 * Builds the running home screen: it fills the stats header from the cached UserCacheInfo, shows
 * live weather fetched over HTTP, and checks several conditions before it starts a run.
 * refreshUserData reads the SharedInfo cache and writes mileage, life, heat, run count and pace
 * into the views. It also sizes the tree image through initTree. RxBus events and onResume re-run
 * these refreshes. The start button checks network, then profile, then GPS, then runtime
 * permissions, before it opens CountDownActivity. onRequestPermissionsResult finishes the
 * permission branch. Views are reached through synthetic layout properties, so every method here
 * needs the inflated running_fragment layout.
 */
package co.alvinor.www.moudle.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.running.activity.CountDownActivity
import co.alvinor.www.moudle.running.activity.GenderActivity
import co.alvinor.www.moudle.running.activity.HeightAndWeightActivity
import co.alvinor.www.moudle.running.activity.SportsSetActivity
import co.alvinor.www.moudle.running.date.RunningNumberBean
import co.alvinor.www.moudle.running.date.WeatherBean
import co.alvinor.www.moudle.utils.GPSUtils
import co.alvinor.www.moudle.utils.TimerUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.net.SealTalkUrl
import co.alvinor.www.ui.activity.UserMainActivity
import co.alvinor.www.utils.ImageLoaderUtils

import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.syvara.core.app.LibraryConfig
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.dialog.ConfirmDialog
import com.syvara.core.utils.DialogUtils
import com.syvara.core.utils.NetWorkUtils
import com.syvara.core.utils.StringFormat
import com.syvara.core.utils.ToastUtils
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.running_fragment.*

import org.jetbrains.anko.support.v4.startActivity

class RunningFragment : SkinBaseFragment(), WeatherSearch.OnWeatherSearchListener {

    companion object {
        /**
         * Returns a new fragment on every call, with no arguments attached.
         */
        fun getInstance(): RunningFragment {
            return RunningFragment()
        }
    }
    /**
     * Lazy, so the font asset is loaded once, on first access, and then shared by the four stat
     * views in initView.
     */
    val typeface: Typeface by lazy {
        Typeface.createFromAsset(SealApp.getApplication().assets, "swissbi.ttf")
    }
    /**
     * Size resources for the tree image. initTree picks the entry at the same index as the growth
     * stage it draws, from 0 (smallest) to 10 (largest).
     */
    private val three = arrayOf(
        R.dimen.dp_50, R.dimen.dp_55, R.dimen.dp_60,
        R.dimen.dp_65, R.dimen.dp_70, R.dimen.dp_75
        , R.dimen.dp_80, R.dimen.dp_85, R.dimen.dp_85, R.dimen.dp_90, R.dimen.dp_100
    )
    override fun getLayoutId(): Int {
        return R.layout.running_fragment
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the cache each time the fragment resumes, so stats saved by other screens
        // appear on return.
        refreshUserData()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        tv_total_mileage.typeface = typeface
        tv_run_num.typeface = typeface
        tv_speed.typeface = typeface
        tv_heat.typeface = typeface
        // Loads the go-button font straight from assets on each initView call, unlike the shared
        // lazy typeface above.
        tv_go.typeface = Typeface.createFromAsset(SealApp.getApplication().assets, "swissb.ttf")
        initUserDetail()
        initListener()
        initRxBus()
        // Subscriptions are registered before isOpenGps runs, so events sent after this point can
        // re-trigger the GPS banner and profile refresh.
        initAngel()
        isOpenGps()

    }

    private fun initUserDetail(){
        tv_city.visibility = View.VISIBLE
        // Shows the city stored under "lmjb_city", or an empty string when none is saved.
        tv_city.text = SharedInfo.getInstance().getValue("lmjb_city","")
        refreshUserData()
    }

    /**
     * 刷新用户身体数据
     */
    private fun refreshUserData(){
        // When no cached user exists, the whole block is skipped and the views keep their layout
        // defaults or earlier values.
        val cacheUser = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
        if(cacheUser != null){
            // Only loads a portrait when a URI is present, so an empty value leaves the current
            // image in img_head.
            if(cacheUser.portraitUri.isNotEmpty()){
                ImageLoaderUtils.displayUserPortraitImage(
                    cacheUser.portraitUri,
                    img_head
                )
            }

            //设置总里程
            if(cacheUser.mileage == null){
                tv_total_mileage.text = "0.00"
            }else{
                // Values of 10000 or more go through doubleFormatForW instead of doubleFormat. For
                // example, 9999.5 uses doubleFormat and 12000 uses doubleFormatForW.
                if(cacheUser.mileage.toDouble() < 10000.0){
                    tv_total_mileage.text = StringFormat.doubleFormat(cacheUser.mileage)
                }else{
                    tv_total_mileage.text = StringFormat.doubleFormatForW(cacheUser.mileage)
                }
            }
            //设置生命值
            if(cacheUser.life < 10000.0){
                tv_life.text = "生命值："+StringFormat.intFormat(cacheUser.life)
            }else{
                tv_life.text = "生命值："+StringFormat.intFormatForW(cacheUser.life)
            }
            // Tree growth follows the same life value shown in the label above.
            initTree(cacheUser.life.toDouble())

            if(cacheUser.heat<10000){
                tv_heat.text = cacheUser.heat.toString()
            }else{
                // At 10000 or more, heat is divided by 10000 and shown with the 万 suffix.
                tv_heat.text = (cacheUser.heat / 10000).toString()+"万"
            }
            tv_run_num.text = cacheUser.runNum.toString()

            // Pace needs both a positive mileage and a positive duration. Otherwise it shows
            // 0'00". The zero check keeps toPace from being given a zero distance or time.
            if(cacheUser.mileage != null && cacheUser.mileage.toDouble()>0 && cacheUser.duration.toDouble()> 0){
                // Converts duration to seconds, treating it as hours. Mileage becomes metres,
                // treating it as kilometres. For example, duration 0.5 and mileage 5 give 1800
                // seconds and 5000 metres.
                val second = cacheUser.duration.toDouble() * 60 * 60
                val meter = cacheUser.mileage.toDouble() * 1000
                tv_speed.text = TimerUtil.toPace(second.toLong() ,meter)
            }else{
                tv_speed.text = "0'00\""
            }
        }
    }

    /**
     * The ll_location banner, which prompts the user to enable GPS, shows only while GPS is off.
     * If the GPS check throws, the banner stays hidden.
     */
    private fun isOpenGps() {
        try {
            if (GPSUtils.isOPen(mActivity)) {
                ll_location.visibility = View.GONE
            } else {
                ll_location.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            ll_location.visibility = View.GONE
        }

    }

    /**
     * Each subscription goes through subscription() on the base class. The three Event
     * subscriptions share one stream, and each reacts only to its own name with code 9.
     */
    @SuppressLint("CheckResult")
    private fun initRxBus() {
        //跑步人数
        subscription(RxBus.getDefault().toObservable(RunningNumberBean::class.java)
            .subscribe(object :Consumer<RunningNumberBean>{
                override fun accept(bean: RunningNumberBean) {
                    // Updates the count of users running now whenever a RunningNumberBean is
                    // posted on the bus.
                    tv_running_num.text = "有"+bean.runningNumber+"人正在跑"
                }
            }))

        //开始天使帮助模式
        subscription(RxBus.getDefault().toObservable(Event::class.java)
            .subscribe(object :Consumer<Event>{
                override fun accept(event: Event) {
                    if(event.name=="isAngel"&&event.code==9){
                        initAngel()
                    }
                }
            }))

        //是否打开GPS确认框
        subscription(RxBus.getDefault().toObservable(Event::class.java)
            .subscribe(object :Consumer<Event>{
                override fun accept(event: Event) {
                    if(event.name=="isOpenGps"&&event.code==9){
                        // Re-checks GPS, for example after the user returns from the settings
                        // screen opened by openGPS.
                        isOpenGps()
                    }
                }
            }))

        //刷新用户运动数据
        subscription(RxBus.getDefault().toObservable(Event::class.java)
            .subscribe(object :Consumer<Event>{
                override fun accept(event: Event) {
                    if(event.name=="userDetail"&&event.code==9){
                       // Re-reads the city and all stats, not only the stats that onResume
                       // refreshes.
                       initUserDetail()
                    }
                }
            }))

    }

    private fun initListener(){
        ll_running_go.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The network check comes first, so nothing else runs while offline.
                if(!NetWorkUtils.isNetworkConnected()){
                    ToastUtils.showToast(LibraryConfig.getInstance().appContext,"当前网络不可用，请检查网络！")
                    return
                }
                // Reads the cache again at tap time, so edits made on the profile screens since
                // the last refresh are seen. With no cached user, the tap does nothing.
                val cacheUser = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
                if(cacheUser != null){
                    val gender = cacheUser.gender
                    val birthday = cacheUser.birthday
                    val weight = cacheUser.weight
                    val height= cacheUser.height
                    // Gender must be exactly "1" or "2", and a birthday must be present. Otherwise
                    // the user is sent to GenderActivity first.
                    if((gender=="1"|| gender =="2")&&
                        (birthday!=null && birthday.isNotEmpty())){
                        // Weight and height must be non-empty and not "0". Either value missing
                        // sends the user to HeightAndWeightActivity, carrying the gender and
                        // birthday already collected.
                        if((weight!=null && weight.isNotEmpty() && weight!= "0")
                            &&(height!=null && height.isNotEmpty()&& height!="0")){

                           if(GPSUtils.isOPen(mActivity)){
                               // Android以上版本动态定位权限获取
                               // Below Android M, permissions are granted at install time, so the
                               // run starts directly.
                               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                   // The run starts at once only if all three permissions are
                                   // already granted. If any one is missing, all three are
                                   // requested, and onRequestPermissionsResult continues the flow.
                                   if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                       || mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                       || mContext.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                                       requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION),LOCATION_PERMISSION)
                                   }else{
                                       //进入跑步界面
                                       startActivity<CountDownActivity>()
                                   }

                               }else{
                                   //进入跑步界面
                                   startActivity<CountDownActivity>()
                               }

                            }else{
                                //GPS未开启，提示打开
                                DialogUtils.showCommonDialog(
                                    mActivity,
                                    "提示",
                                    "此功能需要开启您的GPS功能，确定打开吗？",
                                    "否",
                                    "是",
                                    object : ConfirmDialog.OnClickButtonListener {
                                        override fun onClickButtonRight() {
                                            // Only the right button ("是") opens the GPS settings.
                                            // The left button closes the dialog and does nothing
                                            // else.
                                            GPSUtils.openGPS(mActivity)
                                        }

                                        override fun onClickButtonLeft() {

                                        }
                                    })
                            }
                        }else{
                            // gender.toInt() cannot throw here, because only "1" or "2" get past
                            // the check above.
                            startActivity<HeightAndWeightActivity>("gender" to gender.toInt(),"data" to birthday)
                        }
                    }else{
                        startActivity<GenderActivity>()
                    }

                }
            }
        })

        //打开GPS
        tv_open_gps.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Same action as the dialog's confirm button. This one is reached from the banner
                // that isOpenGps shows.
                GPSUtils.openGPS(mActivity)
            }
        })

        //树木提示
        im_tree.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                tv_life_tips.visibility = View.VISIBLE
                // Handler() binds to the main thread's looper here. Each tap posts its own hide
                // after 2000 ms, so a tap made soon after an earlier one can be hidden by the
                // earlier timer in under 2 seconds.
                val handler = Handler()
                handler.postDelayed(object :Runnable{
                    override fun run() {
                        tv_life_tips.visibility = View.INVISIBLE
                    }
                },2000)
            }
        })

        //个人中心
        img_head.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                startActivity<UserMainActivity>()
            }
        })
        //设置
        run_setting.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                startActivity<SportsSetActivity>()
            }
        })

        // The weather request starts from initListener, so it is sent once per initView. It is not
        // repeated on resume.
        initWeather()
    }

    private fun initWeather(){
        val url = SealTalkUrl.WEATHER
        // The response arrives asynchronously and updates views inside onSuccess. Failed requests
        // have no handler, so the weather views keep their layout state.
        OkGo.get<String>(url).execute(object : StringCallback(){
            override fun onSuccess(response: Response<String>?) {
                try{
                    val gson = Gson()
                    // A null response makes response!! throw, and a malformed body makes fromJson
                    // throw. The outer catch ignores both, leaving every weather view unchanged.
                    val bean = gson.fromJson(response!!.body(),WeatherBean::class.java)
                    val temp = try{
                        bean.tem
                    }catch (e:Exception){ "" }
                    // A null or empty tem hides the temperature with INVISIBLE, which keeps its
                    // layout space. Otherwise it shows the value followed by ℃.
                    if(temp!=null&& temp.isNotEmpty()){
                        tv_temperature.visibility = View.VISIBLE
                        tv_temperature.text = "${temp}℃"
                    }else{
                        tv_temperature.visibility = View.INVISIBLE
                    }
                    try{
                        val level= try{
                            bean.air_level
                        }catch (e:Exception){ "" }
                        if(level!=null&& level.isNotEmpty()){
                            tv_air.visibility = View.VISIBLE
                            tv_air.text = level
                        }else{
                            tv_air.visibility = View.INVISIBLE
                        }
                        val weaImg = try{
                            bean.wea_img
                        }catch (e:Exception){ "" }
                        // Each listed icon code picks its own drawable. Any other value, including
                        // null or an empty string, shows ic_weather_qing.
                        when(weaImg){
                            "bingbao"->{
                                img_sun.setImageResource(R.drawable.ic_weather_bingbao)
                            }
                            "wu"->{
                                img_sun.setImageResource(R.drawable.ic_weather_wu)
                            }
                            "yu"->{
                                img_sun.setImageResource(R.drawable.ic_weather_yu)
                            }
                            "lei"->{
                                img_sun.setImageResource(R.drawable.ic_weather_lei)
                            }
                            "xue"->{
                                img_sun.setImageResource(R.drawable.ic_weather_xue)
                            }
                            "yin"->{
                                img_sun.setImageResource(R.drawable.ic_weather_yin)
                            }
                            "yun"->{
                                img_sun.setImageResource(R.drawable.ic_weather_yun)
                            }
                            "shachen"->{
                                img_sun.setImageResource(R.drawable.ic_weather_shachen)
                            }
                            else->{
                                img_sun.setImageResource(R.drawable.ic_weather_qing)
                            }
                        }

                    }catch (e:Exception){ }

                }catch (e:Exception){ }
            }
        })
    }

    /**
     * 天气回调
     */
    override fun onWeatherLiveSearched(aMapLocalWeatherLive: LocalWeatherLiveResult?, p1: Int) {
        if (aMapLocalWeatherLive != null) {
            aMapLocalWeatherLive.liveResult
        }
    }

    override fun onWeatherForecastSearched(aMapLocalWeatherForecastResult: LocalWeatherForecastResult?, p1: Int) {

    }

    /**
     * 树木生长
     */
    private fun initTree(life :Double){
        if(life > 900){
            im_tree.setImageResource(R.drawable.ic_sprouts10)
            im_tree.layoutParams.width = resources.getDimensionPixelSize(three[10])
            im_tree.layoutParams.height = resources.getDimensionPixelSize(three[10])
        }else if(life > 720){
            im_tree.setImageResource(R.drawable.ic_sprouts9)
            im_tree.layoutParams.width = resources.getDimensionPixelSize(three[9])
            im_tree.layoutParams.height = resources.getDimensionPixelSize(three[9])
        }else if(life > 560){
            im_tree.setImageResource(R.drawable.ic_sprouts8)
            im_tree.layoutParams.width = resources.getDimensionPixelSize(three[8])
            im_tree.layoutParams.height = resources.getDimensionPixelSize(three[8])
        }else if(life > 430){
            im_tree.setImageResource(R.drawable.ic_sprouts7)
            im_tree.layoutParams.width = resources.getDimensionPixelSize(three[7])
            im_tree.layoutParams.height = resources.getDimensionPixelSize(three[7])
        }else if(life > 310){
            im_tree.setImageResource(R.drawable.ic_sprouts6)
            im_tree.layoutParams.width = resources.getDimensionPixelSize(three[6])
            im_tree.layoutParams.height = resources.getDimensionPixelSize(three[6])
        }else if(life > 210){
            im_tree.setImageResource(R.drawable.ic_sprouts5)
            im_tree.layoutParams.width = resources.getDimensionPixelSize(three[5])
            im_tree.layoutParams.height = resources.getDimensionPixelSize(three[5])
        }else if(life > 130){
            im_tree.setImageResource(R.drawable.ic_sprouts4)
            im_tree.layoutParams.width = resources.getDimensionPixelSize(three[4])
            im_tree.layoutParams.height = resources.getDimensionPixelSize(three[4])
        }else if(life > 70){
            im_tree.setImageResource(R.drawable.ic_sprouts3)
            im_tree.layoutParams.width = resources.getDimensionPixelSize(three[3])
            im_tree.layoutParams.height = resources.getDimensionPixelSize(three[3])
        }else if(life > 30){
            im_tree.setImageResource(R.drawable.ic_sprouts2)
            im_tree.layoutParams.width = resources.getDimensionPixelSize(three[2])
            im_tree.layoutParams.height = resources.getDimensionPixelSize(three[2])
        }else if(life > 10){
            im_tree.setImageResource(R.drawable.ic_sprouts1)
            im_tree.layoutParams.width = resources.getDimensionPixelSize(three[1])
            im_tree.layoutParams.height = resources.getDimensionPixelSize(three[1])
        }else{
            im_tree.setImageResource(R.drawable.ic_sprouts)
            im_tree.layoutParams.width = resources.getDimensionPixelSize(three[0])
            im_tree.layoutParams.height = resources.getDimensionPixelSize(three[0])
        }
    }

    /**
     * Request code passed to requestPermissions in the start-button flow and matched again here
     * when the result comes back.
     */
    private val LOCATION_PERMISSION = 0x1
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only grantResults[0] is checked. That is the first permission in the requested array,
        // ACCESS_COARSE_LOCATION. An empty result, as after a cancelled request, does not start
        // the run.
        if(requestCode==LOCATION_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            startActivity<CountDownActivity>()
        }
    }


    /**
     * 天使帮助模式
     */
    private fun initAngel(){

    }

    override fun handleMessage(msg: Message): Boolean {
        return false
    }
}
