/*
 * Lets the user pick a location string and hands it back to the caller as an "address" result
 * extra, then finishes. On start, nearby POIs around a stored or freshly obtained AMap fix fill
 * recyclerView. Typing in search_address shows recyclerView2 instead, which lists AMap input tips
 * for the typed text. Both lists hold AddressBean rows of (district, address), filled
 * asynchronously by the onPoiSearched and onGetInputtips callbacks. Choosing the rl_according row
 * returns a fixed label instead of a place, and onDestroy stops and releases the location client.
 */
package co.alvinor.www.moudle.social.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.extension.onTextChanged
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.running.date.MyLocationVO
import co.alvinor.www.moudle.social.date.AddressBean
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.activity_address.*

class AddressActivity : SkinBaseActivity(), Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {

    // Query and client of the latest tips request; each keystroke replaces them, and onDestroy
    // clears them.
    private var inputquery: InputtipsQuery? = null
    private var inputTips: Inputtips? = null
    private var latitude: Double? = null
    private var longitude: Double? = null
    private lateinit var mAdapter: BaseQuickAdapter<AddressBean, BaseViewHolder>
    private lateinit var mAdapter2: BaseQuickAdapter<AddressBean, BaseViewHolder>
    // Lazy, so the client is first built by initLocation, or by onDestroy if the stored fix was
    // used.
    private val mLocationOption: AMapLocationClientOption by lazy { AMapLocationClientOption() }
    private val mLocationClient: AMapLocationClient by lazy { AMapLocationClient(SealApp.getApplication()) }

    override fun initView(savedInstanceState: Bundle?) {
        tv_back.setOnClickListener { finish() }
        rl_according.setOnClickListener {
            val intent = Intent()
            intent.putExtra("address", "不显示位置")
            setResult(Activity.RESULT_OK, intent)
            finish()

        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_adderss) {
            // Adapter position of the row that shows check_view; -1 means no row shows it.
            var mposition = -1
            override fun convert(helper: BaseViewHolder?, item: AddressBean?) {
                val itemView = helper!!.itemView
                itemView.findViewById<TextView>(R.id.tv_address).text = item!!.district
                itemView.findViewById<TextView>(R.id.tv_address2).text = item.address
                if (helper.adapterPosition == mposition) {
                    itemView.findViewById<ImageView>(R.id.check_view).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.check_view).visibility = View.GONE
                }
                helper.itemView.setOnClickListener {
                    mposition = helper.adapterPosition
                    val intent = Intent()
                    // Returns the label followed by the detail text, e.g. district "A" and address
                    // "B" give "AB".
                    intent.putExtra("address", "${item.district}${item.address}")
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        recyclerView.adapter = mAdapter

        recyclerView2.layoutManager = LinearLayoutManager(mContext)
        mAdapter2 = object : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_adderss) {
            override fun convert(helper: BaseViewHolder?, item: AddressBean?) {
                val itemView = helper!!.itemView
                itemView.findViewById<TextView>(R.id.tv_address).text = item!!.district
                itemView.findViewById<TextView>(R.id.tv_address2).text = item.address
                helper.itemView.setOnClickListener {
                    val intent = Intent()
                    // Only the district part is returned here, not the name and address shown in
                    // tv_address2.
                    intent.putExtra("address", item.district)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        recyclerView2.adapter = mAdapter2
        search_address.onTextChanged {
            // Empty text restores the fixed-label row and hides the tips list; the nearby list is
            // left as it is.
            if (it.isEmpty()){
                rl_according.visibility = View.VISIBLE
                recyclerView2.visibility = View.GONE
            }else{
                rl_according.visibility = View.GONE
                recyclerView2.visibility = View.VISIBLE
                searchAddress(it)
            }
        }
        // Use the stored location if it is valid, otherwise request a new fix
        try {
            val entity = SharedInfo.getInstance().getEntity(MyLocationVO::class.java)
            // Only strictly positive coordinates count as a stored fix, so (0.0, 0.0) or any
            // negative value falls back to a live request, as does any exception while reading the
            // entity.
            if (entity.latitude > 0.0 && entity.longitude > 0.0) {
                aroundAddress(entity.latitude, entity.longitude)
            } else initLocation()
        } catch (e: Exception) {
            initLocation()
        }
    }

    private fun searchAddress(it: String) {
        inputquery = InputtipsQuery(it, null)
        // No city is given and cityLimit is off, so tips are not restricted to one city.
        inputquery?.cityLimit = false
        inputTips = Inputtips(this, inputquery)
        inputTips?.setInputtipsListener(this)
        inputTips?.requestInputtipsAsyn()
    }


    private fun initLocation() {
        mLocationClient.setLocationListener { aMapLocation ->
            if (aMapLocation.latitude > 0.0 && aMapLocation.longitude > 0.0) {
                mLocationClient.stopLocation()
                aroundAddress(aMapLocation.latitude, aMapLocation.longitude)
            }
        }
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        mLocationOption.isNeedAddress = true
        // Once-location mode asks for a single fix, and mock locations are refused.
        mLocationOption.isOnceLocation = true
        mLocationOption.isMockEnable = false
        mLocationOption.interval = 5000
        mLocationClient.setLocationOption(mLocationOption)
        mLocationClient.startLocation()
    }

    private fun aroundAddress(latitude: Double, longitude: Double) {
        // Empty keyword with a fixed category string and no city; pageNum 0 with pageSize 20 asks
        // for the first page of at most 20 POIs.
        val poiSearch = PoiSearch.Query("", "生活服务", "")
        poiSearch.pageSize = 20
        poiSearch.pageNum = 0
        val mPoiSearch = PoiSearch(this, poiSearch)
        // Limits the search to a 10000-metre circle around the fix, with results sorted by
        // distance.
        mPoiSearch.bound = PoiSearch.SearchBound(LatLonPoint(latitude, longitude), 10000, true)
        mPoiSearch.setOnPoiSearchListener(this)
        mPoiSearch.searchPOIAsyn()

    }

    override fun getLayoutId(): Int = R.layout.activity_address

    override fun onGetInputtips(list: MutableList<Tip>?, code: Int) {
        // The status code is not checked; a null or empty list keeps the previous tips on screen.
        if (list != null && list.isNotEmpty()) {
            val arrayList = ArrayList<AddressBean>()
            for (bean in list) {
                // The row label is the tip's district, and the detail is name then address, e.g.
                // "A" and "B" give "AB".
                arrayList.add(AddressBean(bean.district, bean.name+bean.address))
            }
            mAdapter2.setNewData(arrayList)
        }
    }

    // Single-POI lookups are never started here, so this callback does nothing.
    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

    }

    override fun onPoiSearched(poiResult: PoiResult?, code: Int) {
        // A null result leaves the nearby list unchanged; otherwise each POI's title becomes the
        // row label and city, area and snippet form the detail.
        if (poiResult == null) return
        val arrayList = ArrayList<AddressBean>()
        for (bean in poiResult.pois) {
            arrayList.add(AddressBean(bean.title, bean.cityName + bean.adName + bean.snippet))
        }
        // setNewData replaces the whole list, so a later result overwrites the earlier rows.
        mAdapter.setNewData(arrayList)
    }
    override fun onDestroy() {
        super.onDestroy()
        inputquery = null
        inputTips = null
        // Stops any running request before the client is released.
        mLocationClient.stopLocation()
        mLocationClient.onDestroy()
    }

}
