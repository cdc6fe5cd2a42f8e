/*
 * Hosts an AMap TextureMapView that a subclass supplies through getMap(), forwards the activity
 * lifecycle to it and applies the map type saved in the user settings. When the open hooks allow
 * it, onCreate requests location permission. Once both location permissions are granted,
 * openLocation turns on the location layer and registers a listener. Each location fix updates
 * latLng and address and passes the coordinates to the subclass's location(). Only the first fix
 * moves the camera, and the initLocation flag enforces this. The public helpers clear the map, add
 * image or view markers and draw polylines whose color changes along the track.
 */
package co.alvinor.www.moudle.base

import android.Manifest
import android.animation.ArgbEvaluator
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import co.alvinor.www.R
import co.alvinor.www.moudle.running.date.MapLocationVO
import co.alvinor.www.moudle.user.date.SettingMsgVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.model.animation.RotateAnimation
import com.syvara.core.utils.JsonUtils
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Describe;base高德地图
 */
abstract class BaseGaoDeMapActivity : SkinBaseActivity() {
    /**
     * Lazy, so getMap() is not called until initMap first uses the view, after super.onCreate has
     * run.
     */
    private val mMapView by lazy { getMap() }
    private val aMap by lazy {mMapView.map}
    private val myLocationStyle by lazy { MyLocationStyle() }
    abstract fun getMap():TextureMapView
    /**
     * Set on the first location fix, so only that fix recenters the camera and later fixes leave
     * the user's panning alone.
     */
    private var initLocation=false
    /**
     * Stays null until the first fix arrives, then is replaced on every fix.
     */
    var latLng:LatLng?=null
    var address:String?=null

    /**
     * initMap runs before the map type is set, so the map view's onCreate comes before any change
     * to the AMap settings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //激活地图
        initMap(savedInstanceState)
        try {
            // map_type "1", "2" and "3" pick a map type and any other value gives normal. If
            // reading the settings throws, the catch below uses normal as well.
            when (SharedInfo.getInstance().getEntity(SettingMsgVO::class.java).map_type) {
                "1" -> aMap.mapType = AMap.MAP_TYPE_NORMAL
                "2" -> aMap.mapType =  AMap.MAP_TYPE_SATELLITE
                "3" -> aMap.mapType =  AMap.MAP_TYPE_NAVI
                else -> aMap.mapType =  AMap.MAP_TYPE_NORMAL
            }
        } catch (e:Exception) {
            aMap.mapType = AMap.MAP_TYPE_NORMAL
        }
    }

    private fun initMap(savedInstanceState: Bundle?){
        mMapView.onCreate(savedInstanceState)
        if(isMyLocation()){
            // A subclass that returns false from isMyLocation skips both the permission request
            // and all location tracking.
            checkLocationPermission()
        }
        val uiSettings = aMap.uiSettings
        uiSettings.isZoomControlsEnabled=false
    }

    /**
     * 检测定位权限
     */
    private fun checkLocationPermission() {
        // RxPermissions emits true only when every requested permission is granted. On denial
        // nothing happens, and no error or message is shown.
        RxPermissions(this)
            .request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ).subscribe { has ->
                if (has) {
                    openLocation()
                }
            }
    }

    /**
     * 开启定位
     */
    private fun openLocation(){
        myLocationStyle.interval(2000) //可以设置定位的时间间隔,单位毫秒
        myLocationStyle.myLocationType(myLocationType())
        myLocationStyle.showMyLocation(isShowLocation())//设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        // An alpha of 0 makes the accuracy circle fully transparent.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))// 设置圆形的填充颜色
        aMap.myLocationStyle = myLocationStyle
        val uiSettings =  aMap.uiSettings
        uiSettings.isMyLocationButtonEnabled = false;//设置默认定位按钮是否显示
        aMap.isMyLocationEnabled = true;// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // If this hook returns false, the blue dot still shows, but latLng and address stay null
        // and location() is never called.
        if(isLocationChangeListener()){
            toMyLocation(zoom())
        }
    }

    /**
     * 定位
     */
    private fun toMyLocation(zoom:Float){
        aMap.setOnMyLocationChangeListener { location ->
            val latitude = location.latitude
            val longitude = location.longitude
            latLng = LatLng(latitude,longitude)
            this@BaseGaoDeMapActivity.location(location.latitude.toString(),location.longitude.toString())
            // The address is read by turning the location into JSON and parsing it back as
            // MapLocationVO. Any exception on the way gives an empty string.
            val address=try {
                val parseBeanToString = JsonUtils.parseBeanToString(location)
                val parseObject = JsonUtils.parseObject(parseBeanToString, MapLocationVO::class.java)
                parseObject.address
            } catch (e:Exception){
                ""
            }
            this.address=address
            if (!initLocation){
                initLocation=true
                currentLocation()
            }
        }
    }

    /**
     * Zooms first and then centers on latLng, which the location listener keeps current.
     */
    fun currentLocation(){
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom()))
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
    }

    /*
    * 位置变化
    * */
    protected abstract fun location(latitude:String,longitude:String)

    /**
     * 清除所有绘制地图上的点
     */
    fun clearAllPoint(){
        // Passing true keeps the my-location overlay while the markers and polylines are removed.
        aMap.clear(true)
    }

    /**
     * 添加轨迹点
     * latLng  中心点
     */
    fun addPoint(latLng: LatLng,rid:Int){
        // The marker is centered on latLng and uses the drawable resource rid, decoded into a
        // bitmap, as its icon.
        val options = MarkerOptions()
        options.position(latLng)
        options.anchor(0.5f,0.5f)// 设置点标记的锚点
        options.draggable(true)// 设置点标记是否可拖拽
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, rid)))
        val marker = aMap.addMarker(options)//添加点标记,设置图标，添加到地图
        val rotateAngle = marker.rotateAngle
        val rotateAngle1 = marker.rotateAngle
        val animation = RotateAnimation(rotateAngle,rotateAngle1, 0f, 0f, 0f)
        animation.duration=1000
        animation.interpolator = LinearInterpolator()
        marker.setAnimation(animation)
        marker.startAnimation()
    }

    /**
     * 添加轨迹线
     */
    fun addPointLine(latLngList:ArrayList<LatLng>){
        val evaluator = ArgbEvaluator()
        val colorStart = ContextCompat.getColor(this,R.color.skinLineStart)
        val colorEnd = ContextCompat.getColor(this,R.color.skinLineEnd)
        val colors=ArrayList<Int>()
        // Gives one color per point, as colorValues needs. The fraction is index/size, so for 5
        // points the fractions are 0, 0.2, 0.4, 0.6 and 0.8, and the last point stops short of
        // colorEnd. An empty list leaves colors empty and never divides by zero.
        latLngList.forEachIndexed { index, _ ->
            val fraction = index.toFloat() / latLngList.size
            val evaluate = evaluator.evaluate(fraction, colorStart, colorEnd) as Int
            colors.add(evaluate)
        }
        //绘制轨迹线
        aMap.addPolyline(PolylineOptions()
            .width(20F)
            .colorValues(colors)
            .useGradient(true)
            .addAll(latLngList))
    }

    /**
     * 添加轨迹自定义图标
     * latLng  中心点
     * view  自定义布局
     */
    fun addPointView(latLng: LatLng,view:View){
        val options = MarkerOptions()
        options.position(latLng)
        options.draggable(true)
        options.icon(BitmapDescriptorFactory.fromView(view))//设置为传递的view
        aMap.addMarker(options)//添加点标记,设置图标，添加到地图
    }

    /**
     * The same as the two-argument overload, but the marker also carries a title for its info
     * window.
     */
    fun addPointView(latLng: LatLng, view: View, title:String){
        val options = MarkerOptions()
        options.title(title)
        options.position(latLng)
        options.draggable(true)
        options.icon(BitmapDescriptorFactory.fromView(view))//设置为传递的view
        aMap.addMarker(options)//添加点标记,设置图标，添加到地图
    }

    /**
     * 移动点
     */
    fun moveToPoint(latLng:LatLng){

    }

    /**
     * Subclasses override these hooks. By default, tracking, the blue dot and camera follow are
     * on, with zoom 18.
     */
    protected open fun myLocationType():Int=6//自定义定位模式

    protected open fun isMyLocation():Boolean=true//是否自定义定位点

    protected open fun isShowLocation():Boolean=true//是否显示定位小蓝点

    protected open fun isLocationChangeListener():Boolean=true//定位回调

    protected open fun zoom():Float=18F//地图等级,不同级别展现的内容不一样

    /**
     * The SDK expects the map view to get each lifecycle call of its host activity.
     */
    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    /**
     * The map view is destroyed after the activity's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        //销毁地图
        mMapView.onDestroy()
    }
}
