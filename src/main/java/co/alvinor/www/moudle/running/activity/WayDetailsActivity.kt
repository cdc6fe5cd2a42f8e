/*
 * Shows one route on an AMap map with its details and participants. When the base class reports
 * the user's location, `initDetail` requests the route for `id`. The result draws the trail with
 * start and end markers and places a portrait marker at the trail's midpoint. It then requests the
 * participant list, and each result refreshes the bottom panel through `showDetails`. `trail`,
 * `runJoinLineVO`, `peoples` and `peopleNum` carry state between these steps, and `id` must be
 * non-null before either request runs, since both use `id!!`.
 */
package co.alvinor.www.moudle.running.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.alvinor.www.R
import co.alvinor.www.moudle.base.BaseGaoDeMapActivity
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.RunJoinLineVO
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.transitionmode.TransitionMode
import com.syvara.core.utils.StringFormat
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_way_detali.*
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity

class WayDetailsActivity : BaseGaoDeMapActivity() {
    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra skips the block, and any exception is swallowed, so the default
        // transition stays; only "excessive" selects the fade.
        try {
            intent.getStringExtra("from")?.apply {
                if (this == "excessive") {
                    setOverridePendingTransitionMode(TransitionMode.FADE)
                }
            }
        } catch (e: Exception) {
        }

        try {
            // `getBooleanExtra` returns a plain Boolean, so `apply` always runs and `editType`
            // becomes false when the extra is absent.
            intent.getBooleanExtra("editType", false)?.apply {
                editType = this
            }
        } catch (e: Exception) {
        }
        id = intent.getStringExtra("id")
        img_back.setOnClickListener {
            finish()
        }
        // Returning true marks the click as handled, so the map skips its default marker
        // behaviour.
        mapView.map.setOnMarkerClickListener { // marker 对象被点击时回调的接口
            showDetails()
            return@setOnMarkerClickListener true
        }

        img_my_location.setOnClickListener {
            // Before a route has loaded there are no points to fit, so the tap does nothing.
            if (trail.isEmpty()) return@setOnClickListener
            val builder: LatLngBounds.Builder = LatLngBounds.Builder()
            for (item in trail) {
                builder.include(item)
            }
            val bounds = builder.build()
            // Frames the whole trail with 450 pixels of padding around the bounds.
            mapView.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 450))
        }
    }

    /**
     * Options shared by the participant avatars in the list, using the app logo while loading and
     * on error.
     */
    var options = RequestOptions()
        .placeholder(R.drawable.seal_app_logo)
        .error(R.drawable.seal_app_logo)

    @SuppressLint("CheckResult")
    fun getUserHead(user_head: String): View {
        val view = View.inflate(this@WayDetailsActivity, R.layout.layout_nearby_head, null)
        var options = RequestOptions()
        options.error(R.drawable.tips_logo)
        options.placeholder(R.drawable.tips_logo)
        Glide.with(view)
            .load(user_head)
            .apply(options)
            .into(view.findViewById<CircleImageView>(R.id.img_head))
        return view
    }

    private fun initDetail(latitude: String, longitude: String) {
        // A fresh LiveData per call carries only this request's result to the observer below.
        val liveData = MutableLiveData<BaseResponse<RunJoinLineVO>>()
        liveData.observe(this, Observer {
            hideLoading()
            // With no data, nothing is drawn and the participant list is never requested.
            if (it == null || it.data == null) return@Observer
            runJoinLineVO = it.data
            val view = getUserHead(runJoinLineVO!!.portrait ?: "")
            // Redraws only for a non-empty coordinate list, which guarantees that `trail[0]` and
            // the last index exist; a single point gets both start and end markers.
            if (null != runJoinLineVO!!.runCont?.coordinate && runJoinLineVO!!.runCont!!.coordinate!!.isNotEmpty()) {
                clearAllPoint()
                trail.clear()
                val builder: LatLngBounds.Builder = LatLngBounds.Builder()
                for (item in runJoinLineVO!!.runCont!!.coordinate!!) {
                    // Any coordinate with a null lat or lng throws here.
                    trail.add(LatLng(item.lat!!, item.lng!!))
                    builder.include(LatLng(item.lat!!, item.lng!!))
                }
                addPointLine(trail)
                addPoint(trail[0], R.drawable.ic_round_start)
                addPoint(trail[trail.size - 1], R.drawable.ic_round_end)
                val bounds = builder.build()
                //移动镜头到轨迹范围
                mapView.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 450))
                // Middle index, for example 7 points gives 3 and 6 points gives 3; the portrait
                // marker is added 100 ms later on this thread's looper.
                var i = trail.size / 2
                Handler().postDelayed(Runnable {
                    addPointView(LatLng(trail[i].latitude, trail[i].longitude), view)
                }, 100)
            }
            initLinePeopleList()
        })
        showLoading("请稍等")
        runViewModel.wayLineDetail(
            id!!, latitude, longitude,
            liveData
        )
    }

    internal var id: String? = null
    internal fun initLinePeopleList(){
        // Requests page "1" of participants for this route and updates the list from the view
        // model's shared result.
        runViewModel.linePeopleListResult.observe(this, androidx.lifecycle.Observer {
            hideLoading()
            if (it == null || it.data == null) {
                peoples.clear()
            } else if (it.data.data == null) {
                peoples.clear()
            } else {
                if (it.data.data.isNotEmpty()){
                    peoples.clear()
                    // Keeps at most nine entries (indices 0 to 8), while `peopleNum` counts every
                    // result; for example, 15 results show 9 avatars and "完成15人次".
                    it.data.data.forEachIndexed { index, runJoinLineVO ->
                        if (index < 9) {
                            peoples.add(runJoinLineVO)
                        }
                    }
                    peopleNum = it.data.data.size
                }else{
                    peoples.clear()
                }
            }
            // Refreshes the panel after every participant result, including cleared ones.
            showDetails()
        })
        showLoading("请稍等")
        runViewModel.linePeopleList(
            "1",
            id!!
        )
    }

    private var peopleNum = 0
    private var editType = false
    private val runViewModel by lazy {
        ViewModelProvider(
            this, RunViewModelFactory()
        )[RunViewModel::class.java]
    }
    var runJoinLineVO: RunJoinLineVO? = null

    private var peoples = ArrayList<RunJoinLineVO>()
    /**
     * Fills the route text only when details have loaded, then rebuilds the horizontal avatar
     * adapter over `peoples` on every call, including marker taps.
     */
    private fun showDetails() {
        if (runJoinLineVO != null) {
            img_show_details.setOnClickListener {
                // Opens the bottom sheet with the route id and the base class's `latLng`.
                AnkoInternals.internalStartActivity(
                    this,
                    WayBottomShowActivity::class.java, arrayOf(
                        "id" to id,
                        "location" to latLng
                    )
                )
            }
            tv_edit_topic.text = runJoinLineVO!!.gauntletTitle

            // `runTotalMileage` and `distance` must be non-null; distance is divided by 1000, so
            // 2500 shows as 2.5 km after `doubleFormat`.
            tvRunTotalMileage.text = "路线全程：${StringFormat.doubleFormat(runJoinLineVO!!.runTotalMileage!!.toDouble())}公里"
            tv_road_type.text = runJoinLineVO!!.gauntletRoadType
            tv_line_type.text = runJoinLineVO!!.gauntletLineType
            tvDistance.text = "距离${StringFormat.doubleFormat(runJoinLineVO!!.distance!!.toDouble() / 1000)}公里"
        }
        tv_edit.visibility = View.GONE
        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        details_recycler_view.layoutManager = linearLayoutManager

        details_recycler_view.adapter = object : BaseQuickAdapter<RunJoinLineVO, BaseViewHolder>(
            R.layout.item_user_head, peoples
        ) {
            override fun convert(helper: BaseViewHolder?, item: RunJoinLineVO?) {
                val imgHead = helper!!.getView<CircleImageView>(R.id.img_head)
                val imgMore = helper!!.getView<CircleImageView>(R.id.img_head_more)
                val img_head_top = helper!!.getView<CircleImageView>(R.id.img_head_top)
                // Position 8 is the ninth and last possible avatar, so it gets the "more" overlay
                // and opens the full challenge list.
                if (helper!!.layoutPosition == 8) {
                    helper!!.itemView.setOnClickListener {
                        startActivity<ChallengesActivity>(
                            "id" to id
                        )
                    }

                    imgMore.visibility = View.VISIBLE
                    img_head_top.visibility = View.VISIBLE
                } else {
                    // Recycled item views may carry the position-8 listener and overlays, so other
                    // positions reset all three.
                    helper!!.itemView.setOnClickListener(null)
                    imgMore.visibility = View.GONE
                    img_head_top.visibility = View.GONE
                }
                Glide.with(this@WayDetailsActivity).load(item!!.portrait).apply(options)
                    .into(imgHead)
            }

        }
        // With no recorded participants, an invitation is shown instead of the count.
        if (peopleNum > 0) {
            tv_delete_topic.text = "完成" + peopleNum + "人次"
        } else {
            tv_delete_topic.text = "快来参与吧，下一个C位就是你"
        }
    }

    //绘制轨迹
    val trail = ArrayList<LatLng>()

    override fun getLayoutId(): Int {
        return R.layout.activity_way_detali
    }

    override fun getMap(): TextureMapView {
        return mapView
    }

    override fun isShowLocation(): Boolean {
        return false
    }

    override fun myLocationType(): Int {
        return 1
    }

    /**
     * The base class supplies coordinates as strings, and each callback requests the route details
     * again.
     */
    override fun location(latitude: String, longitude: String) {
        initDetail(latitude, longitude)
    }

}
