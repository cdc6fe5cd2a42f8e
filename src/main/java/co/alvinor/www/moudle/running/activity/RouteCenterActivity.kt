/*
 * Shows running routes around the user's position on an AMap map and lets the user filter them,
 * browse them in a list and open one. Once coordinates arrive, location stores them and requests
 * two things: the filtered recommended routes, drawn as one marker per route, and the hot routes,
 * which are only cached for the list dialog. The filter dialog edits pending indices (the fields
 * ending in O). Confirming turns them into the string and range fields and re-requests, and the
 * pending indices become the applied ones only when that request returns data. Opening a route
 * from a marker or from the list starts ExcessiveWayActivity with its gauntletId and closes this
 * screen.
 */
package co.alvinor.www.moudle.running.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import co.alvinor.www.R
import co.alvinor.www.moudle.base.BaseGaoDeMapActivity
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.adapter.WayDistanceTypeAdapter
import co.alvinor.www.moudle.running.adapter.WayLineListAdapter
import co.alvinor.www.moudle.running.adapter.WayLineTypeAdapter
import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.moudle.running.date.WayLineVO
import co.alvinor.www.widget.view.BottomDialog
import co.alvinor.www.widget.view.RightDialog
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.StringFormat
import org.jetbrains.anko.startActivity

class RouteCenterActivity : BaseGaoDeMapActivity() {
    override fun getLayoutId(): Int = R.layout.activity_route_center

    override fun getMap(): TextureMapView = findViewById(R.id.mapView)

    /**
     * Built on first access with RunViewModelFactory and scoped to this activity, so the provider
     * returns the same instance for the activity's lifetime.
     */
    private val runViewModel by lazy {
        ViewModelProvider(
                this,
                RunViewModelFactory()
        ).get(RunViewModel::class.java)
    }
    //热门路线
    private val hotRouteListResult = MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>>()


    /**
     * Coordinates as strings, set by location before any request is made; they stay null until
     * then and are passed as-is to the view model.
     */
    private var lon: String? = null
    private var lat: String? = null
    /**
     * hotList feeds the hot tab of the list dialog; dateList holds the routes currently drawn as
     * markers and feeds the near tab.
     */
    private var hotList: List<RunJoinLineVO>? = null
    private var dateList: List<RunJoinLineVO>? = null

    /**
     * Filter values sent with the recommended-route request, written only by the dialog's confirm
     * handler; null stands for index 0 of the matching option list, or for no distance range.
     */
    var sgRoadType: String? = null
    var sgLineType: String? = null
    var rdStart: String? = null
    var rdEnd: String? = null

    /**
     * Applied indices describe the filter behind the markers now shown; they change only when
     * initLines gets data back.
     */
    private var roadPosition: Int = 0  //选中的路面下标
    private var linePosition: Int = 0  //选中的路线类型下标
    private var scopePosition: Int = 0  //选中的距离下标


    /**
     * Pending indices edited by the dialog's item clicks; showWayLineDialog resets them to the
     * applied ones, so an edit that was never confirmed is dropped on reopen.
     */
    private var roadPositionO: Int = 0  //路面下标
    private var linePositionO: Int = 0  //路线类型下标
    private var scopePositionO: Int = 0  //距离下标

    /**
     * Option lists for the dialog adapters, with index 0 checked at start; an option's position is
     * the value stored in the matching index fields, and the check flags are rewritten from the
     * applied index each time the dialog opens.
     */
    val roadTypes = arrayListOf(
            WayLineVO("全部", true),
            WayLineVO("塑胶", false),
            WayLineVO("柏油沥青", false),
            WayLineVO("水泥", false),
            WayLineVO("沙土", false),
            WayLineVO("混合路", false))

    val lineTypes = arrayListOf(
            WayLineVO("全部", true),
            WayLineVO("体育场", false),
            WayLineVO("公园", false),
            WayLineVO("景点", false),
            WayLineVO("森林", false),
            WayLineVO("其他", false))

    /**
     * Labels only: the numbers actually sent are picked by index in the confirm handler, e.g.
     * index 3 gives rdStart 5 and rdEnd 10.
     */
    private val scopeTypes = arrayListOf(
            WayLineVO("全部", true),
            WayLineVO("1-3公里", false),
            WayLineVO("3-5公里", false),
            WayLineVO("5-10公里", false),
            WayLineVO("10-20公里", false),
            WayLineVO("20-X公里", false))


    /**
     * Both requests need lat and lon, so they are started from here and not from initView.
     */
    override fun location(latitude: String, longitude: String) {
        this.lat = latitude
        this.lon = longitude
        initLines()
        initViewModel()
    }

    fun initLines() {
        // A fresh LiveData and observer per call, so each response is handled by the observer
        // registered with its own request.
        val routeListResult = MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>>()
        routeListResult.observe(this, Observer {
            hideLoading()
            if (it?.data?.data != null) {
                // On success the pending filter becomes the applied one, and all markers are
                // cleared before the new set is drawn.
                roadPosition = roadPositionO
                linePosition = linePositionO
                scopePosition = scopePositionO
                dateList = it.data.data
                clearAllPoint()
                if (dateList!!.isNotEmpty()) {
                    dateList!!.forEachIndexed { index, runJoinLineVO ->
                        addPointView(LatLng(runJoinLineVO.runStartLatitude!!.toDouble(), runJoinLineVO.runStartLongitude!!.toDouble()), getMileage(runJoinLineVO), index.toString())
                    }
                }
            } else {
                // request failed: restore the pending selections to the last applied ones
                roadPositionO = roadPosition
                linePositionO = linePosition
                scopePositionO = scopePosition
            }
        })
        // The observer hides this indicator on both success and failure.
        showLoading("请稍等...")
        // Argument order is lon, lat, line type, road type, then the range bounds.
        runViewModel.recommendedRouteList(lon, lat, sgLineType, sgRoadType, rdStart, rdEnd, routeListResult)
    }

    override fun myLocationType() = 1

    /**
     * Only listeners are set up here; data loading waits for location.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initListener()
    }

    private fun initViewModel() {
        hotRouteListResult.observe(this, Observer {
            // hotList is replaced only by a non-empty list, so an empty or failed response keeps
            // whatever was cached before.
            if (it?.data?.data != null) {
                if (it.data.data.isNotEmpty()) hotList = it.data.data
            }
        })
        runViewModel.hotRouteList(lon, lat, hotRouteListResult)
    }


    private fun initListener() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_screening).setOnClickListener {
            showWayLineDialog()
        }
        findViewById<RelativeLayout>(R.id.rl_line_list).setOnClickListener {
            showLineListDialog()
        }
        findViewById<TextView>(R.id.tv_my_line).setOnClickListener {
            startActivity<MyLineListActivity>()
        }
        findViewById<TextView>(R.id.tv_create_line).setOnClickListener {
            // Starts the creation flow with from=create and closes this screen.
            startActivity<SelectLineListActivity>("from" to "create")
            finish()
        }
        // marker titles hold the index of the route in dateList
        val listener = AMap.OnMarkerClickListener { marker ->
            if (dateList != null && dateList!!.isNotEmpty()) {
                // The title is parsed back into an index into dateList, so it must come from the
                // same list the markers were drawn from; toInt throws on a non-numeric title, and
                // clicks made before any routes load do nothing.
                startActivity<ExcessiveWayActivity>("id" to dateList!![marker.title.toInt()].gauntletId)
                finish()
            }
            // Returning true marks the click as handled by this listener.
            true
        }
        findViewById<TextureMapView>(R.id.mapView).map.setOnMarkerClickListener(listener)

        findViewById<ImageView>(R.id.img_my_location).setOnClickListener { currentLocation() }
    }


    /**
     * Builds a new bottom sheet on every call, with a hot tab fed from hotList and a near tab fed
     * from dateList; each tab has its own adapter and falls back to an empty view when its list is
     * null or empty.
     */
    private fun showLineListDialog() {
        val dialog = BottomDialog(this)
        dialog.setContentView(R.layout.dialog_way_line_list)
        dialog.findViewById<ImageView>(R.id.img_dismiss).setOnClickListener { dialog.dismiss() }
        // Each tab label swaps the big label, indicator and list of the two tabs, showing one tab
        // and hiding the other.
        dialog.findViewById<TextView>(R.id.tv_hot_litter).setOnClickListener {
            dialog.findViewById<TextView>(R.id.tv_hot_big).visibility = View.VISIBLE
            dialog.findViewById<View>(R.id.v_indicator_hot).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.tv_hot_litter).visibility = View.INVISIBLE
            dialog.findViewById<TextView>(R.id.tv_near_big).visibility = View.INVISIBLE
            dialog.findViewById<View>(R.id.v_indicator_near).visibility = View.INVISIBLE
            dialog.findViewById<TextView>(R.id.tv_near_litter).visibility = View.VISIBLE
            dialog.findViewById<RecyclerView>(R.id.recycler_view_hot).visibility = View.VISIBLE
            dialog.findViewById<RecyclerView>(R.id.recycler_view_near).visibility = View.GONE
        }
        dialog.findViewById<TextView>(R.id.tv_near_litter).setOnClickListener {
            dialog.findViewById<TextView>(R.id.tv_hot_big).visibility = View.INVISIBLE
            dialog.findViewById<View>(R.id.v_indicator_hot).visibility = View.INVISIBLE
            dialog.findViewById<TextView>(R.id.tv_hot_litter).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.tv_near_big).visibility = View.VISIBLE
            dialog.findViewById<View>(R.id.v_indicator_near).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.tv_near_litter).visibility = View.INVISIBLE
            dialog.findViewById<RecyclerView>(R.id.recycler_view_hot).visibility = View.GONE
            dialog.findViewById<RecyclerView>(R.id.recycler_view_near).visibility = View.VISIBLE
        }
        dialog.findViewById<RecyclerView>(R.id.recycler_view_hot).layoutManager = LinearLayoutManager(this)
        val adapter = WayLineListAdapter()
        adapter.setOnMyItemClickListener(object : WayLineListAdapter.OnItemClickListener {
            override fun onItemClick(item: RunJoinLineVO) {
                startActivity<ExcessiveWayActivity>("id" to item.gauntletId)
                finish()
            }
        })
        dialog.findViewById<RecyclerView>(R.id.recycler_view_hot).adapter = adapter
        // The adapter is bound to its RecyclerView before setEmptyView is given a layout id, which
        // inflates that layout against the bound view.
        adapter.bindToRecyclerView(dialog.findViewById<RecyclerView>(R.id.recycler_view_hot))
        if (hotList != null && hotList!!.isNotEmpty()) {
            adapter.setNewData(hotList)
        } else {
            adapter.setEmptyView(R.layout.empty_view)
            val tvEmptyTxt = adapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt)
            tvEmptyTxt.setTextColor(ContextCompat.getColor(this, R.color.skinTextColorShallow))
        }

        dialog.findViewById<RecyclerView>(R.id.recycler_view_near).layoutManager = LinearLayoutManager(this)
        val nAdapter = WayLineListAdapter()
        // isHot false marks this as the near list's adapter; item clicks in both lists open the
        // route the same way.
        nAdapter.isHot = false
        nAdapter.setOnMyItemClickListener(object : WayLineListAdapter.OnItemClickListener {
            override fun onItemClick(item: RunJoinLineVO) {
                startActivity<ExcessiveWayActivity>("id" to item.gauntletId)
                finish()
            }
        })
        dialog.findViewById<RecyclerView>(R.id.recycler_view_near).adapter = nAdapter
        nAdapter.bindToRecyclerView(dialog.findViewById<RecyclerView>(R.id.recycler_view_near))
        if (dateList != null && dateList!!.isNotEmpty()) {
            nAdapter.setNewData(dateList)
        } else {
            nAdapter.setEmptyView(R.layout.empty_view)
            val tvEmptyTxt = nAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt)
            tvEmptyTxt.setTextColor(ContextCompat.getColor(this, R.color.skinTextColorShallow))
        }
        dialog.show()
    }

    private fun showWayLineDialog() {
        // Start the pending indices from the applied ones and check the matching option in each
        // list, so the dialog reopens showing the filter behind the current markers.
        roadPositionO = roadPosition
        linePositionO = linePosition
        scopePositionO = scopePosition
        roadTypes.forEachIndexed { index, item ->
            item.check = index == roadPosition
        }
        lineTypes.forEachIndexed { index, item ->
            item.check = index == linePosition
        }
        scopeTypes.forEachIndexed { index, item ->
            item.check = index == scopePosition
        }
        val dialog = RightDialog(this)
        dialog.setContentView(R.layout.dialog_way_line_type_select)

        dialog.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Index 0 sends null for that type; any other index sends its label, e.g.
            // roadPositionO 2 sends roadTypes[2].string.
            sgRoadType = if (roadPositionO == 0) null else roadTypes[roadPositionO].string
            sgLineType = if (linePositionO == 0) null else lineTypes[linePositionO].string

            // The distance index maps to a kilometre range sent as strings: 1 gives 1–3, 2 gives
            // 3–5, 3 gives 5–10, 4 gives 10–20, 5 gives 20–100, and 0 clears both ends.
            when (scopePositionO) {
                1 -> {
                    rdStart = "1"
                    rdEnd = "3"
                }
                2 -> {
                    rdStart = "3"
                    rdEnd = "5"
                }
                3 -> {
                    rdStart = "5"
                    rdEnd = "10"
                }
                4 -> {
                    rdStart = "10"
                    rdEnd = "20"
                }
                5 -> {
                    rdStart = "20"
                    rdEnd = "100"
                }
                else -> {
                    rdStart = null
                    rdEnd = null
                }
            }
            // Re-requests with the new filter; the pending indices become applied only if data
            // comes back.
            initLines()
            dialog.dismiss()
        }
        // Tapping the background closes the dialog without applying anything, so the sg and rd
        // fields and the markers stay as they were.
        dialog.findViewById<View>(R.id.layout_bg).setOnClickListener {
            dialog.dismiss()
        }
        // Three spans laid out vertically (orientation 1).
        dialog.findViewById<RecyclerView>(R.id.recycler_view_way).layoutManager = StaggeredGridLayoutManager(3, 1)
        val adapter = WayLineTypeAdapter()
        // Item clicks only record the pending index; nothing is sent until confirm.
        adapter.setOnMyItemClickListener(object : WayLineTypeAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                roadPositionO = position
            }
        })
        dialog.findViewById<RecyclerView>(R.id.recycler_view_way).adapter = adapter
        adapter.setNewData(roadTypes)

        dialog.findViewById<RecyclerView>(R.id.recycler_view_line).layoutManager = StaggeredGridLayoutManager(3, 1)
        val adapter2 = WayLineTypeAdapter()
        adapter2.setOnMyItemClickListener(object : WayLineTypeAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                linePositionO = position
            }
        })
        dialog.findViewById<RecyclerView>(R.id.recycler_view_line).adapter = adapter2
        adapter2.setNewData(lineTypes)

        // Distance options use two spans and their own adapter type.
        dialog.findViewById<RecyclerView>(R.id.recycler_view_distance).layoutManager = StaggeredGridLayoutManager(2, 1)
        val adapter3 = WayDistanceTypeAdapter()
        adapter3.setOnMyItemClickListener(object : WayDistanceTypeAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                scopePositionO = position
            }
        })
        dialog.findViewById<RecyclerView>(R.id.recycler_view_distance).adapter = adapter3
        adapter3.setNewData(scopeTypes)

        dialog.show()
    }


    /**
     * Inflates the marker's label view with the route's total mileage, formatted by StringFormat
     * and followed by the kilometre suffix; it throws if runTotalMileage is null or not numeric.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    private fun getMileage(value: RunJoinLineVO): View {
        val view = View.inflate(this, R.layout.layout_map_mileage, null)
        view.findViewById<TextView>(R.id.tv_mileage).text = "${StringFormat.doubleFormat(value.runTotalMileage!!.toDouble())}公里"
        return view
    }

}
