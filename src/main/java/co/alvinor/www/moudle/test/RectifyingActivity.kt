/*
 * Shows a fixed track of latitude/longitude points and runs a path smoothing pass on it each time
 * the text view is tapped. initView parses the embedded JSON into MapLocationVO objects, converts
 * them into a mutable LatLng list, and sets a click listener that passes that list to
 * PathSmoothTool, replaces the list's contents with the result and refreshes the label. The list
 * and the count field persist across clicks, so each pass works on the previous pass's output.
 */
package co.alvinor.www.moudle.test

import android.os.Bundle
import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.test.data.MapLocationVO
import co.alvinor.www.widget.PathSmoothTool

import com.amap.api.maps.model.LatLng
import com.syvara.core.utils.JsonUtils

class RectifyingActivity : SkinBaseActivity() {

    //纠偏计数
    var count = 0

    /**
     * Twenty-one sample points whose lat and lng are stored as strings and converted to numbers in
     * initView.
     */
    val json = "[{\"kilometre\":0,\"lat\":\"39.902155\",\"lng\":\"116.599596\"},{\"kilometre\":0,\"lat\":\"39.902463\",\"lng\":\"116.600049\"},{\"kilometre\":0,\"lat\":\"39.902852\",\"lng\":\"116.60123\"},{\"kilometre\":0,\"lat\":\"39.905815\",\"lng\":\"116.600957\"},{\"kilometre\":0,\"lat\":\"39.905429\",\"lng\":\"116.60097\"},{\"kilometre\":0,\"lat\":\"39.906115\",\"lng\":\"116.600945\"},{\"kilometre\":0,\"lat\":\"39.904742\",\"lng\":\"116.600959\"},{\"kilometre\":0,\"lat\":\"39.90481\",\"lng\":\"116.601186\"},{\"kilometre\":0,\"lat\":\"39.905316\",\"lng\":\"116.601222\"},{\"kilometre\":0,\"lat\":\"39.906761\",\"lng\":\"116.601009\"},{\"kilometre\":0,\"lat\":\"39.906673\",\"lng\":\"116.600794\"},{\"kilometre\":0,\"lat\":\"39.906839\",\"lng\":\"116.600924\"},{\"kilometre\":0,\"lat\":\"39.907275\",\"lng\":\"116.600937\"},{\"kilometre\":0,\"lat\":\"39.907641\",\"lng\":\"116.600931\"},{\"kilometre\":0,\"lat\":\"39.908171\",\"lng\":\"116.600945\"},{\"kilometre\":0,\"lat\":\"39.908337\",\"lng\":\"116.600941\"},{\"kilometre\":0,\"lat\":\"39.908552\",\"lng\":\"116.600919\"},{\"kilometre\":0,\"lat\":\"39.90874654991563\",\"lng\":\"116.60047091855441\"},{\"kilometre\":0,\"lat\":\"39.908763192525946\",\"lng\":\"116.60040911591152\"},{\"kilometre\":0,\"lat\":\"39.90871879952014\",\"lng\":\"116.60025290433661\"},{\"kilometre\":0,\"lat\":\"39.90867281780657\",\"lng\":\"116.60011602088777\"}]"


    override fun getLayoutId(): Int = R.layout.activity_rectifying
    override fun initView(savedInstanceState: Bundle?) {

        //测试数据转换
        val locationBeanList = JsonUtils.getObjectList(json, MapLocationVO::class.java)
        val list = mutableListOf<LatLng>()
        locationBeanList.forEach {
            list.add(LatLng(it.lat!!.toDouble(), it.lng!!.toDouble()))
        }

        //测试
        findViewById<TextView>(R.id.tv_rectifying).text = "纠偏${count}次数字长度(${list.size})"

        val pathSmoothTool = PathSmoothTool()
        pathSmoothTool.setIntensity(3)
        findViewById<TextView>(R.id.tv_rectifying).setOnClickListener {
            count++
            val cList = pathSmoothTool.pathOptimize(list)
            // Refilling the same list the listener captured means the next click smooths this
            // output again; the label shows the size after this pass, for example 21 before the
            // first tap.
            list.clear()
            cList.forEach {
                list.add(it)
            }
            findViewById<TextView>(R.id.tv_rectifying).text = "纠偏${count}次数字长度(${list.size})"
        }
    }

    override fun setLightMode(): Boolean = false

}
