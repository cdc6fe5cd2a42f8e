/*
 * Shows a route challenge that arrives as JSON in the "content" intent extra and lets the user
 * submit it from the header's right button. Submitting runs in order: upImage gets an upload token
 * and uploads the local map image, then submit sends the route with the uploaded image path to
 * wayLineChallenge. The observer set up in initViewModel finishes the flow by posting a bus event
 * and closing the screen. routeVO and localImgUrl are shared state, set in initView before any
 * click can reach them.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.R
import co.alvinor.www.date.QiNiuTokenVO
import co.alvinor.www.moudle.adapter.MediaAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.RouteVO
import co.alvinor.www.moudle.utils.MyMediaUtils
import co.alvinor.www.widget.view.HeaderBar

import com.bumptech.glide.Glide
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils

class PreviewRouteActivity : SkinBaseActivity() {


    private val runViewModel: RunViewModel by lazy {
        ViewModelProvider(this, RunViewModelFactory()).get(RunViewModel::class.java)
    }
    private lateinit var mediaAdapter: MediaAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_preview_route
    }

    override fun initView(savedInstanceState: Bundle?) {
        val content = intent.getStringExtra("content")
        // routeVO is lateinit, so it must be assigned here before the header click can reach
        // upImage or submit.
        routeVO = JsonUtils.parseObject(content, RouteVO::class.java)
        // Keeps the pre-upload path separately, because a successful upload later overwrites
        // routeVO.imgUrl with the uploaded path.
        localImgUrl = routeVO.imgUrl
        findViewById<TextView>(R.id.tv_distance).text = routeVO.distance
        Glide.with(this).load(routeVO.imgUrl).into(findViewById<ImageView>(R.id.img_map))
        findViewById<TextView>(R.id.tv_address).text = routeVO.address
        findViewById<TextView>(R.id.tv_content).text = routeVO.content
        // imgs must be non-null or the !! throws; an empty list skips building the grid, leaving
        // mediaAdapter unassigned.
        if (routeVO.imgs!!.isNotEmpty()) {
            val list = java.util.ArrayList<String>()
            mediaAdapter = MediaAdapter(R.layout.item_order_media, list)
            // Three columns; the second argument 1 is the vertical orientation constant.
            findViewById<RecyclerView>(R.id.rv_pics).layoutManager = StaggeredGridLayoutManager(3, 1)
            findViewById<RecyclerView>(R.id.rv_pics).adapter = mediaAdapter
            mediaAdapter.setMediaType(1, false)
            // One copy shared by the adapter and the click callback, so a tapped index opens the
            // viewer on the same list that is shown.
            val imgList = java.util.ArrayList<String>()
            routeVO.imgs!!.forEach {
                imgList.add(it)
            }
            mediaAdapter.setNewData(imgList)
            mediaAdapter.setOnMediaClickListener(object : MediaAdapter.OnMediaClickListener {
                override fun onMediaClick(mediaType: Int, index: Int, path: String) {
                    // Only media type 1 opens the viewer; deleteClick is empty, so no image can be
                    // removed here.
                    if (mediaType == 1) MyMediaUtils.imageShow(index, imgList)
                }

                override fun deleteClick(index: Int) {}
            })
        }
        findViewById<TextView>(R.id.tv_way).text = routeVO.way
        findViewById<TextView>(R.id.tv_line).text = routeVO.line
        findViewById<HeaderBar>(R.id.header).setRightClick { upImage() }
        initViewModel()
    }

    /**
     * Fetches an upload token, uploads the local image first given as imgUrl with it, then submits. A fresh LiveData
     * is created per click, and it is observed before the request starts so the response is not
     * missed.
     */
    private fun upImage() {
        val data = MutableLiveData<BaseResponse<QiNiuTokenVO>>()
        data.observe(this, Observer {
            hideLoading()
            // A null response or null data shows a server-error toast and stops without uploading.
            if (it?.data == null) {
                Toast.makeText(this, "服务器异常", Toast.LENGTH_SHORT).show()
            } else {
                showLoading("请稍等...")
                // Both the local path and the token are force-unwrapped, so a null in either
                // throws.
                commonViewModel.quNiuFileUpLoad(localImgUrl!!, it.data!!.token!!, object : UpFileCallBackInterface {
                    override fun success(path: String?) {
                        hideLoading()
                        routeVO.imgUrl = path
                        submit()
                    }

                    override fun failure() {
                        hideLoading()
                        Toast.makeText(this@PreviewRouteActivity, "图片上传失败", Toast.LENGTH_SHORT).show()
                    }

                })
            }
        })
        showLoading("请稍等...")
        commonViewModel.qiNiuToken(data)
    }

    private lateinit var routeVO: RouteVO

    private var localImgUrl: String? = null

    fun submit() {
        showLoading("请稍等...")
        // The distance string is scaled by 1000 and truncated, e.g. "3.25" gives 3250 and "0.0004"
        // gives 0; a non-numeric string throws NumberFormatException.
        val distance = (routeVO.distance!!.toDouble() * 1000).toInt()
        // Every field is force-unwrapped, so any null field throws before the request is made.
        runViewModel.wayLineChallenge(
                routeVO.imgUrl!!,
                routeVO.address!!,
                routeVO.content!!,
                routeVO.runId!!,
                routeVO.way!!,
                routeVO.line!!,
                routeVO.imgs!!,
                distance.toString(), routeVO.coordinate!!
        )
    }

    private fun initViewModel() {
        runViewModel.wayLineChallengeResult.observe(this, Observer {
            // Loading is hidden for every result, but only a response with data goes on; otherwise
            // the screen stays open and the user can press submit again.
            hideLoading()
            if (it?.data != null) {
                // Lets other RxBus subscribers react to the submitted route before this screen
                // closes.
                RxBus.getDefault().post(Event("route", 6))
                Toast.makeText(this, "上传成功，等待审核", Toast.LENGTH_SHORT).show()
                finish()
            }
        })
    }
}
