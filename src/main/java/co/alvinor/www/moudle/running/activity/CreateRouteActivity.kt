/*
 * Turns a finished run into a route draft that the user completes and sends on for preview. It
 * reads a map image URL and a JSON run record from the launching intent, shows the run distance,
 * and asks for a name, a description, one pavement tag and one route tag. The tag options come
 * from RunViewModel.runRelated and are drawn into two FlowLayouts. Each photo goes through
 * addImage, which fetches an upload token, uploads the file and only then adds the returned path
 * to the grid. The header's right action checks every input and starts PreviewRouteActivity with a
 * JSON RouteVO, and an RxBus event named "route" with code 6 closes the screen.
 */
package co.alvinor.www.moudle.running.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.date.QiNiuTokenVO
import co.alvinor.www.moudle.adapter.AddMediaAdapter
import co.alvinor.www.moudle.adapter.data.AddMediaVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.CoordinateBean
import co.alvinor.www.moudle.running.date.PavementType
import co.alvinor.www.moudle.running.date.RouteType
import co.alvinor.www.moudle.running.date.RouteVO
import co.alvinor.www.moudle.running.date.RunRelatedVO
import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.moudle.social.activity.VideoPlaybackActivity
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.MyMediaUtils
import co.alvinor.www.moudle.utils.WindowSoftModeAdjustResizeExecutor
import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface
import co.alvinor.www.utils.BitmapUtil
import co.alvinor.www.widget.SelectPhotoOnlyPop
import co.alvinor.www.widget.view.CheckTagTextView
import co.alvinor.www.widget.view.HeaderBar

import com.bumptech.glide.Glide
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.photo.photopicker.OnPhotoPickListener
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.StringFormat
import com.syvara.core.weight.ClearEditText
import com.syvara.core.weight.flowlayout.FlowLayout

import java.lang.ref.WeakReference

import org.jetbrains.anko.internals.AnkoInternals

class CreateRouteActivity : SkinBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_create_route
    }

    /**
     * Holds the uploaded photos (isAdd false) together with an add cell (isAdd true); only entries
     * with isAdd false count as real photos.
     */
    internal lateinit var mediaAdapter: AddMediaAdapter
    private val runViewModel by lazy { ViewModelProvider(this, RunViewModelFactory()).get(RunViewModel::class.java) }
    /**
     * Set only after runRelated returns code 200; tag clicks index into this list by tag position,
     * and the tags exist only once it is filled.
     */
    private lateinit var lineTypes: List<RouteType>
    /**
     * Loaded from the application assets on first use and applied to the distance text.
     */
    private val typeface: Typeface by lazy {Typeface.createFromAsset(SealApp.getApplication().assets, "swissbi.ttf")}
    private var photoPop: SelectPhotoOnlyPop? = null
    private lateinit var wayTypes: List<PavementType>
    /**
     * Parsed from the "data" extra; later code reads it with !! for runId and runCont.
     */
    private var sportDetailVO: SportDetailVO? = null

    override fun initView(savedInstanceState: Bundle?) {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this)
        // A parse failure or a null runTotalMileage shows a toast and calls finish(), but finish()
        // does not return, so the rest of initView still sets up the grid and requests tags.
        try {
            //获取数据
            val url = intent.getStringExtra("url")
            // The url is captured here and passed to isPerfect as the route image on each tap of
            // the header's right action.
            findViewById<HeaderBar>(R.id.header).setRightClick { isPerfect(url!!) }
            Glide.with(this).load(url)
                    .into(findViewById<ImageView>(R.id.img_map))
            val data = intent.getStringExtra("data")
            sportDetailVO = JsonUtils.parseObject(data, SportDetailVO::class.java)
            findViewById<TextView>(R.id.tv_distance).typeface = typeface
            // The mileage is divided by 1000 before formatting, so 5230 becomes 5.23 when it
            // reaches doubleFormat.
            findViewById<TextView>(R.id.tv_distance).text = StringFormat.doubleFormat(sportDetailVO!!.runTotalMileage!!.toDouble() / 1000)
        } catch (e: Exception) {
            Toast.makeText(this@CreateRouteActivity, "数据异常", Toast.LENGTH_SHORT).show()
            this@CreateRouteActivity.finish()
        }

        // Starts empty and lays out cells in a vertical staggered grid of three columns.
        mediaAdapter = AddMediaAdapter(R.layout.item_order_media_add, ArrayList())
        //初始化RecyclerView
        findViewById<RecyclerView>(R.id.rv_pics).layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_pics).adapter = mediaAdapter
        mediaAdapter.setMediaType(1, true)
        // dataList is declared further down, but its initializer runs during construction, so it
        // is already an empty list here.
        mediaAdapter.setNewData(dataList)
        mediaAdapter.isAddImg()
        mediaAdapter.setOnMediaClickListener(object : AddMediaAdapter.OnMediaClickListener{
            override fun onMediaClick(mediaType: Int, index: Int, vo: AddMediaVO) {
                // The picker is offered only the remaining slots: with 4 real photos, 9 - 4 = 5
                // may be picked.
                if (vo.isAdd){
                    val imgList = arrayListOf<AddMediaVO>()
                    for (adp in mediaAdapter.data) {
                        if (!adp.isAdd) {
                            imgList.add(adp)
                        }
                    }
                    showSelPicPop(9 - imgList.size)
                }else{
                    // Type 0 plays the tapped video by its url; type 1 opens the viewer on the url
                    // list of all real photos, starting at the tapped index.
                    when (mediaType) {
                        0 -> {
                            AnkoInternals.internalStartActivity(this@CreateRouteActivity, VideoPlaybackActivity::class.java, arrayOf(
                                Pair("url", vo.url), Pair("regType", true)))
                        }
                        1 -> {
                            val imgList = arrayListOf<String>()
                            for (adp in mediaAdapter.data) {
                                if (!adp.isAdd) {
                                    imgList.add(adp.url!!)
                                }
                            }
                            MyMediaUtils.imageShow(index, imgList)
                        }
                        else -> {}
                    }
                }
            }

            // removeAdd runs before removeAt, so index is applied to the list as removeAdd left
            // it; notifyDataSetChanged then redraws every cell.
            override fun deleteClick(index: Int) {
                mediaAdapter.removeAdd()
                mediaAdapter.data.removeAt(index)
                mediaAdapter.isAddImg()
                mediaAdapter.notifyDataSetChanged()
            }
        })
        initViewModel()
        initRxBus()
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        // Any screen that posts an Event with name "route" and code 6 closes this one.
        this.subscription(RxBus.getDefault().toObservable(Event::class.java).subscribe {
            if (it.name == "route" && it.code == 6){
                finish()
            }
        })
    }

    private fun initViewModel() {
        // Hides the loading dialog shown before the request. A null response closes the screen,
        // and any code other than 200 leaves both tag groups empty, so way and line stay blank and
        // isPerfect keeps rejecting.
        runViewModel.runRelatedResult.observe(this, Observer<BaseResponse<RunRelatedVO>> {
            hideLoading()
            if(it == null) {
                finish()
                return@Observer
            }else if (it.code == 200){
                lineTypes = it.data.routeType!!
                wayTypes = it.data.pavementType!!

                // Names are appended in server order, so tag position i maps back to lineTypes[i]
                // and wayTypes[i] in the click handler.
                for (vo in lineTypes) {
                    lines.add(vo.routTypeName!!)
                }
                for (vo in wayTypes) {
                    ways.add(vo.pavementTypeName!!)
                }
                // Type 1 marks pavement tags and type 2 route tags; the click handler uses it to
                // choose which list and which fields to update.
                initTags(findViewById(R.id.flt_way), wayCheckBoxList, ways, 1)
                initTags(findViewById(R.id.flt_line), lineCheckBoxList, lines, 2)
            }
        })
        // Shown before the request starts; the runRelatedResult observer hides it.
        showLoading("请稍等...")
        runViewModel.runRelated()
    }

    /**
     * way and line hold the chosen tag names and wayId and lineId their ids; an empty string means
     * nothing is selected in that group.
     */
    private var way = ""
    private var line = ""
    private var wayId = ""
    private var lineId = ""
    private var ways = ArrayList<String>()
    private var lines = ArrayList<String>()
    /**
     * Checks the inputs in a fixed order and shows only the first failing message, returning
     * without navigating; the order is name, description, pavement, route, then at least one
     * photo.
     */
    private fun isPerfect(imgUrl : String){
        if (findViewById<ClearEditText>(R.id.etLineName).getTextTrim().isNullOrEmpty()) {
            Toast.makeText(this@CreateRouteActivity, "请填写线路名称", Toast.LENGTH_SHORT).show()
            return
        }
        if (findViewById<ClearEditText>(R.id.etInstructions).getTextTrim().isNullOrEmpty()) {
            Toast.makeText(this@CreateRouteActivity, "请填写线路详情介绍", Toast.LENGTH_SHORT).show()
            return
        }
        if (way.isEmpty()) {
            Toast.makeText(this@CreateRouteActivity, "请选择路面情况", Toast.LENGTH_SHORT).show()
            return
        }
        if (line.isEmpty()) {
            Toast.makeText(this@CreateRouteActivity, "请选择线路情况", Toast.LENGTH_SHORT).show()
            return
        }
        if (mediaAdapter.getImgList().isEmpty()) {
            Toast.makeText(this@CreateRouteActivity, "请选图片", Toast.LENGTH_SHORT).show()
            return
        }

        // If the run record, its runCont or its coordinates cannot be read, an empty list is used,
        // so the preview still opens without a path.
        val runCont = try {
            sportDetailVO!!.runCont!!.coordinate
        } catch (e: Exception) {
            emptyList<CoordinateBean>()
        }

        // distance is the formatted text shown on screen, not the raw mileage from the run record.
        val data = RouteVO(
            runId = sportDetailVO!!.runId,
            imgUrl = imgUrl,
            distance = findViewById<TextView>(R.id.tv_distance).text.toString(),
            address = findViewById<ClearEditText>(R.id.etLineName).getTextTrim(),
            way = way,
            line = line,
            content = findViewById<ClearEditText>(R.id.etInstructions).getTextTrim(),
            imgs = mediaAdapter.getImgList(),
            coordinate = runCont)
        // PreviewRouteActivity receives the whole draft as a JSON string under the key "content".
        AnkoInternals.internalStartActivity(this@CreateRouteActivity, PreviewRouteActivity::class.java, arrayOf(Pair("content", JsonUtils.parseBeanToString(data))))
    }

    /**
     * Rebuilds one tag group from scratch, dropping old views and checkbox references. Each tag
     * stores its group type and its index, and the click handler keeps at most one tag checked per
     * group.
     */
    private fun initTags(flowLayout: FlowLayout, checkBoxList: ArrayList<CheckTagTextView>,
                         tagBeans: ArrayList<String>, type: Int) {
        checkBoxList.clear()
        flowLayout.removeAllViews()
        for (i in tagBeans.indices) {
            val tagStr = tagBeans[i]
            val layout = LayoutInflater.from(this)
                .inflate(R.layout.tag_text_layout, null) as LinearLayout
            val tagCheckBox = layout.findViewById<CheckTagTextView>(R.id.tagCheckBox)
            tagCheckBox.type = type
            tagCheckBox.position = i
            checkBoxList.add(tagCheckBox)
            tagCheckBox.text = tagStr
            tagCheckBox.setOnClickListener {
                // The tag's state is flipped first. On a check, clearAllWayTag also unchecks this
                // tag, so it is set back to true right after.
                tagCheckBox.isCheck = !tagCheckBox.isCheck
                if (tagCheckBox.isCheck) {
                    clearAllWayTag(checkBoxList)
                    tagCheckBox.isCheck = true
                    tagCheckBox.setTextColor(ContextCompat.getColor(this@CreateRouteActivity, R.color.color_white))
                    tagCheckBox.setBackgroundResource(R.drawable.bg_73c772_radian_200)
                    if (tagCheckBox.type == 1){
                        way = wayTypes[tagCheckBox.position].pavementTypeName!!
                        wayId = wayTypes[tagCheckBox.position].pavementTypeId!!
                    }else{
                        line = lineTypes[tagCheckBox.position].routTypeName!!
                        lineId = lineTypes[tagCheckBox.position].routTypeId!!
                    }
                } else {
                    if (tagCheckBox.type == 1) {
                        way = ""
                        wayId = ""
                    } else {
                        line = ""
                        lineId = ""
                    }
                    tagCheckBox.setTextColor(ContextCompat.getColor(this@CreateRouteActivity, R.color.c_999999))
                    tagCheckBox.setBackgroundResource(R.drawable.bg_f2f2f2_radian_200)
                }
            }
            flowLayout.addView(layout)
            // Set inside the loop, so an empty tag list leaves the layout's visibility unchanged.
            flowLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Resets every tag in the given group to the unchecked grey style; it is used for both the
     * pavement and the route groups.
     */
    private fun clearAllWayTag(checkBoxList: java.util.ArrayList<CheckTagTextView>) {
        for (i in checkBoxList.indices) {
            checkBoxList[i].isCheck = false
            checkBoxList[i].setTextColor(ContextCompat.getColor(this, R.color.c_999999))
            checkBoxList[i].setBackgroundResource(R.drawable.bg_f2f2f2_radian_200)
        }
    }

    private val wayCheckBoxList: java.util.ArrayList<CheckTagTextView> =
        java.util.ArrayList<CheckTagTextView>()
    private val lineCheckBoxList: java.util.ArrayList<CheckTagTextView> =
        java.util.ArrayList<CheckTagTextView>()


    /**
     * The popup is created once and reused, and each showing updates how many photos may be
     * picked.
     */
    private fun showSelPicPop(totalPhoto: Int) {
        if (photoPop == null) {
            photoPop = SelectPhotoOnlyPop(this, MyPhotoPickListener())
        }
        photoPop?.setTotalPhoto(totalPhoto)
        photoPop?.showAtLocation(findViewById<HeaderBar>(R.id.header))
    }

    /**
     * This list becomes the adapter's backing data in initView.
     */
    private var dataList: ArrayList<AddMediaVO> = ArrayList<AddMediaVO>()

    private inner class MyPhotoPickListener() : OnPhotoPickListener {
        // notFull is checked before each addImage, but a photo enters the adapter only after its
        // upload succeeds, and each path past the limit shows its own toast.
        override fun onPhotoPick(isCancel: Boolean, photos: List<String>) {
            if (!isCancel) {
                for (imagePath in photos) {
                    if (mediaAdapter.notFull()) {
                        addImage(imagePath)
                    } else {
                        Toast.makeText(this@CreateRouteActivity, "最多只能添加九张照片", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        override fun onPhotoCapture(photoPath: String) {

        }
    }

    /**
     * Opens the share dialog for the given image url; the handler below calls it.
     */
    fun shareImg(url : String){
        DialogUtil.showShareImg(this, url)
    }
    private var handler : Handler = WithoutLeakHandler(this)
    companion object {
        const val GET_LOCAL_VIDEOS = 100

        // Holds only a WeakReference to the activity, so a queued message does not keep the
        // activity strongly reachable. On GET_LOCAL_VIDEOS it treats msg.obj as an image url,
        // opens the share dialog and hides loading.
        private class WithoutLeakHandler(activity: CreateRouteActivity) : Handler() {
            private var mActivity: WeakReference<CreateRouteActivity> = WeakReference(activity)
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    GET_LOCAL_VIDEOS -> {
                        val imgUrl = msg.obj as String
                        mActivity.get()!!.shareImg(imgUrl)
                        mActivity.get()!!.hideLoading()
                    }
                }
            }
        }
    }
    /**
     * Results are used only with RESULT_OK. Code 33 adds an image only when mediaType is 1, while
     * 1201 needs just a non-null intent; both compress the "imgExtra" path and respect the
     * nine-photo limit.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                33 -> {
                    if (data!!.getIntExtra("mediaType", -1) == 1) {
                        if (mediaAdapter.notFull()) {
                            addImage(BitmapUtil.compressImage(data.getStringExtra("imgExtra")))
                        } else {
                            Toast.makeText(this, "最多只能添加九张照片", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                1201 -> {
                    if (data != null) {
                        if (mediaAdapter.notFull()) {
                            addImage(BitmapUtil.compressImage(data.getStringExtra("imgExtra")))
                        } else {
                            Toast.makeText(this, "最多只能添加九张照片", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    private fun addImage(newPhotoPath: String?) {
        // Each call gets its own LiveData and observer, so token responses for different photos do
        // not mix.
        val result = MutableLiveData<BaseResponse<QiNiuTokenVO>>()
        result.observe(this, Observer<BaseResponse<QiNiuTokenVO>> {
            hideLoading()
            if (it == null || it.data == null) {
                Toast.makeText(this, "服务器异常", Toast.LENGTH_SHORT).show()
                return@Observer
            }
            // Loading is shown at the token request, hidden when the token arrives, and shown
            // again for the upload until success or failure.
            showLoading("请稍等...")
            commonViewModel.quNiuFileUpLoad(newPhotoPath!!, it.data.token!!, object : UpFileCallBackInterface {
                override fun success(path: String?) {
                    hideLoading()
                    /*获取刷新的图片*/
                    mediaAdapter.removeAdd()
                    // The stored url is the path returned by the upload, not the local file path,
                    // and isAddImg runs after the append.
                    mediaAdapter.data.add(AddMediaVO(path, false))
                    mediaAdapter.setMediaType(1, true)
                    mediaAdapter.isAddImg()
                }

                override fun failure() {
                    hideLoading()
                    Toast.makeText(this@CreateRouteActivity, "图片上传失败", Toast.LENGTH_SHORT).show()
                }
            })
        })
        showLoading("请稍等...")
        commonViewModel.qiNiuToken(result)
    }
}
