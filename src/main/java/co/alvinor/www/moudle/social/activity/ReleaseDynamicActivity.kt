/*
 * Screen for writing a new social post or editing an existing one: text with an optional #topic#,
 * up to nine images or one video with a cover image, an address, and a public or friends-only
 * setting. Each picked or captured image is compressed on a background thread and then passed back
 * to the UI thread. There, addImage asks commonViewModel for an upload token through a fresh
 * LiveData, and an observer object carries on with that one file. A video takes a longer path.
 * VideoUtils.compressVideo is given the weak-reference handler, videoResult takes a bitmap from
 * the video as its cover, and addVideo and upVideoPath request tokens in the same way. In edit
 * mode the existing post is loaded into dataList and the adapter before any media is added. On
 * release, the first image or the video cover is loaded as a bitmap and handed to a target object,
 * together with the joined image list, the text, the visibility, the type and the topic.
 */
package co.alvinor.www.moudle.social.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.R
import co.alvinor.www.date.QiNiuTokenVO
import co.alvinor.www.extension.textTrim
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.adapter.AddMediaAdapter
import co.alvinor.www.moudle.adapter.data.AddMediaVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.DynamicContentVO
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.MyMediaUtils
import co.alvinor.www.moudle.utils.StringUtils
import co.alvinor.www.moudle.utils.VideoUtils
import co.alvinor.www.utils.BitmapUtil
import co.alvinor.www.widget.SelectPhotoPop

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.photo.photopicker.OnPhotoPickListener
import com.syvara.core.utils.FastClickUtils
import com.syvara.core.utils.JsonUtils
import com.guoxiaoxing.phoenix.picker.Phoenix

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_release_dynamic.*

import org.jetbrains.anko.startActivity

/**
 * 功能: 发布或编辑动态
 *
 */
class ReleaseDynamicActivity : SkinBaseActivity() {

    /**
     * Post id, read from the "id" extra in initView; isEdit passes it with !! to the detail
     * requests, so edit mode needs it to be set.
     */
    @JvmField
    internal var dnyId: String? = null //编辑id
    /**
     * Read from the "editType" extra; defaults to false, which means a new post.
     */
    @JvmField
    internal var edit: Boolean = false //true编辑;false发布
    @JvmField
    internal var socialChildItem: SocialChildItem? = null
    /**
     * Read only in edit mode. "2" means an image post, "3" a video post and "4" a topic post. It
     * picks the detail request and blocks adding the other media kind.
     */
    private var category: String? = null //动态类型
    /**
     * Created on first use in showSelPicPop and reused afterwards, so the same listener instance
     * stays attached.
     */
    private var mPhotoPop: SelectPhotoPop? = null //弹框
    /**
     * Cover URL of the video. In edit mode it is filled from the part after the comma in videoUrl,
     * and releaseDynamic loads it as the bitmap for a video post.
     */
    @JvmField
    internal var videoImageBg: String? = null //存储视频封面
    /**
     * Created during field initialisation, so the Handler binds to the looper of the thread that
     * builds the activity.
     */
    private var handler: Handler = WithoutLeakHandler(this) //防泄露的handler
    /**
     * Filled by the SocialViewModel detail call chosen in isEdit and observed only in edit mode.
     */
    private val dynamicDetailResult by lazy { MutableLiveData<BaseResponse<DynamicDetailVO>>() } //编辑状态下动态详情
    internal val mediaAdapter by lazy { MediaAdapterInitializer() }
    @JvmField
    internal var dataList: ArrayList<AddMediaVO> = ArrayList()
    /**
     * Mirrors the visibility: false means friends only. isEdit and releaseDynamic both update it
     * from the same text values.
     */
    @JvmField
    internal var isOpen = true
    internal val socialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }
    internal val userCacheInfo by lazy { UserCacheInfoLoader() }

    private var topicId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_release_dynamic
    }

    /**
     * Every extra is read defensively. A missing or bad extra leaves id null, edit false and topic
     * empty instead of crashing.
     */
    override fun initView(savedInstanceState: Bundle?) {
        dnyId = try {
            intent.getStringExtra("id")
        } catch (e: Exception) {
            null
        }
        edit = try {
            intent.getBooleanExtra("editType", false)
        } catch (e: Exception) {
            false
        }
        if (edit) {
            category = intent.getStringExtra("category")
        }
        var topicName: String? = ""
        try {
            topicName = intent.getStringExtra("topic")
        } catch (e: Exception) {
        }
        // A non-empty topic is wrapped as "#name#", so "travel" becomes "#travel#". An empty or
        // null topic is set unchanged.
        search_phone.setText(if (topicName.isNullOrEmpty()) topicName else "#$topicName#")

        img_back.setOnClickListener { isGoBack() }

        // Three-column staggered grid that holds the media thumbnails and the trailing add item.
        rv_pics.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rv_pics.adapter = mediaAdapter
        mediaAdapter.setMediaType(1, true)
        rv_pics.visibility = View.VISIBLE

        mediaAdapter.setOnMediaClickListener(object : AddMediaAdapter.OnMediaClickListener {
            override fun onMediaClick(mediaType: Int, index: Int, item: AddMediaVO) {
                // The remaining quota is 9 minus the real items, so with four images the picker
                // allows five more.
                if (item.isAdd) {//添加图片or视频
                    val imageList = ArrayList<AddMediaVO>()
                    mediaAdapter.data.forEach {
                        if (!it.isAdd)
                            imageList.add(it)
                    }
                    showSelPicPop(9 - imageList.size)
                } else {//item点击回调
                    when (mediaType) {
                        1 -> {//图片item点击
                            // URLs are gathered in adapter order, skipping the add entry. The
                            // clicked index is passed on unchanged to the image viewer.
                            val photoUrls = ArrayList<String>()
                            mediaAdapter.data.forEach {
                                if (!it.isAdd)
                                    photoUrls.add(it.url!!)
                            }
                            MyMediaUtils.imageShow(index, photoUrls)
                        }
                        0 -> {//视频item点击
                            startActivity<VideoPlaybackActivity>("url" to item.url, "regType" to true)
                        }
                    }
                }
            }

            override fun deleteClick(index: Int) {
                // The add entry is removed before removeAt(index), and isAddImg runs only after
                // the item is gone.
                mediaAdapter.removeAdd()
                mediaAdapter.data.removeAt(index)
                mediaAdapter.isAddImg()
                mediaAdapter.notifyDataSetChanged()
            }
        })

        //选择地址
        ll_address.setOnClickListener(GpsCheckClickListener(this))
        //可见范围
        ll_who_look.setOnClickListener(WhoLookClickListener(this))
        //发布
        tv_release.setOnClickListener {
            // FastClickUtils filters rapid repeat taps, so one quick double tap calls save only
            // once.
            if (!FastClickUtils.isFastClick())
                save()
        }
        //初始化数据
        isEdit()

    }


    /**
     * 返回
     */
    private fun isGoBack() {
        // The confirmation dialog appears only if there is typed text, an uploaded image or a
        // chosen topic; otherwise the screen closes at once.
        if (textTrim(search_phone).length > 0 || mediaAdapter.getImgList().isNotEmpty() || tv_topic.text.length > 0)
            DialogUtil.showGeneral(
                this,
                "点击返回所写内容将无法保存\n确认返回吗？",
                object : ConfirmCallBackInterface {
                    override fun confirm() {
                        finish()
                    }
                })
        else
            finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is sent to isGoBack and super is not called, so whether the screen closes is
        // decided by isGoBack and the dialog.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            isGoBack()
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 发布or编辑
     */
    private fun isEdit() {
        if (edit) {
            // The observer is registered before the request starts, so the response cannot arrive
            // before anyone is listening.
            dynamicDetailResult.observe(this, Observer { response ->
                hideLoading()
                if (response == null) return@Observer
                try {
                    // dynCont is a JSON string. A parse failure or a null content falls to the
                    // outer catch, which skips the media but still fills the address and
                    // visibility below.
                    var content =
                        JsonUtils.parseObject(response.data.dynCont, DynamicContentVO::class.java)!!
                    search_phone.setText(content.content!!)
                    try {
                        // videoUrl holds "video,cover"; for example "v.mp4,c.jpg" adds v.mp4 as
                        // the only item and keeps c.jpg as videoImageBg. Without a comma nothing
                        // is added.
                        if (content.videoUrl!!.contains(",")) {
                            val getImgUrl = content.videoUrl!!.split(",")
                            dataList.add(AddMediaVO(getImgUrl[0], false))
                            videoImageBg = getImgUrl[1]
                            mediaAdapter.setNewData(dataList)
                            mediaAdapter.setMediaType(0, true)
                        }
                    } catch (e: Exception) {
                    }
                    try {
                        // imgUrl is comma-separated; "a.jpg,b.jpg" gives two items, and a URL
                        // without a comma gives one. A null imgUrl throws here, so the add entry
                        // is not appended and the video state set above stays.
                        if (content.imgUrl!!.contains(",")) {
                            content.imgUrl!!.split(",").forEach {
                                dataList.add(AddMediaVO(it, false))
                            }
                        } else {
                            dataList.add(AddMediaVO(content.imgUrl!!, false))
                        }
                        // The trailing empty item marked isAdd is the button for adding more
                        // images.
                        dataList.add(AddMediaVO("", true))
                        mediaAdapter.setNewData(dataList)
                        mediaAdapter.setMediaType(1, true)
                    } catch (e: Exception) {
                    }
                } catch (e: Exception) {

                }
                tv_address.text = response.data.dynAddr
                // "0" means friends only. Any other value, including null, is shown as public.
                if (response.data.dynPublic == "0") {
                    isOpen = false
                    tv_check.text = "仅好友可见"
                } else {
                    isOpen = true
                    tv_check.text = "公开"
                }
            })
            showLoading("请稍等...")
            // The category decides which endpoint fills dynamicDetailResult.
            when (category) {
                "2" -> socialViewModel.dynamicImageDetail(dnyId!!, dynamicDetailResult)
                "3" -> socialViewModel.dynamicVideoDetail(dnyId!!, dynamicDetailResult)
                "4" -> socialViewModel.topicDetail(dnyId!!, dynamicDetailResult)
            }
        } else {
            // For a new post the list starts with just the add entry, in image mode.
            dataList.clear()
            dataList.add(AddMediaVO("", true))
            mediaAdapter.setNewData(dataList)
            mediaAdapter.setMediaType(1, true)
        }
        mediaAdapter.isAddImg()
    }


    /**
     * 发布动态
     */
    private fun releaseDynamic() {
        //图片集合
        var images = ""
        // The image URLs are joined with commas; for example [a, b, c] gives "a,b,c".
        for (i in mediaAdapter.getImgList().withIndex()) {
            if (i.index > 0)
                images += ","
            images += i.value
        }

        // Visibility is read back from the label text, so these strings must match the ones set in
        // isEdit.
        val pub = if (tv_check.text == "公开") "1" else "0"
        isOpen = pub == "1"
        val type =
            if (mediaAdapter.getMediaType() == 1) "2" else "3"
        var topicName = search_phone.text.toString()

        var activeName: String? = null
        // The topic is the text between the first and second "#": "#fun# hi" splits into ["",
        // "fun", " hi"], which gives "#fun#". An empty segment leaves it null.
        if (StringUtils.containsNumber(topicName, "#") > 1)//数字计数,该判断表示存在两个以上#才去截取
            activeName = topicName.split("#")[1]

        if (activeName.isNullOrEmpty()) {
            activeName = null
        } else {
            activeName = "#$activeName#"
        }

        //加载图片获取bitmap
        if (mediaAdapter.getMediaType() == 1) {
            // The image path loads the first uploaded image as a bitmap. The post data travels
            // inside the target, which continues the release once the load finishes.
            Glide.with(this).asBitmap().load(mediaAdapter.getImgList()[0])
                .into(ReleaseDynamicImageTarget(this, StringBuilder(images), topicName, pub, type, activeName))
        } else {
            // The video path loads the cover stored in videoImageBg instead.
            Glide.with(this).asBitmap().load(videoImageBg)
                .into(ReleaseDynamicVideoTarget(this, StringBuilder(images), topicName, pub, type, activeName))
        }

    }

    /**
     * 校验输入后发布
     */
    private fun save() {
        val topicName = search_phone.text.toString()
        // split("#") on text that contains a "#" always yields at least two parts.
        val actives =
            if (topicName.contains("#")) topicName.split("#").size else 0 //存在两个以上#才去截取
        // An empty second part rejects the text. "#" gives ["", ""] and "abc#" gives ["abc", ""],
        // so both show the topic error before the empty-media check.
        if (actives > 1 && topicName.split("#")[1].isEmpty()) {//作为分隔符的#，没有主题提示
            Toast.makeText(this, "话题输入有误", Toast.LENGTH_SHORT).show()
        } else {
            if (mediaAdapter.notData()) {
                Toast.makeText(this, "请选择图片或视频", Toast.LENGTH_SHORT).show()
            } else {
                releaseDynamic()
            }
        }
    }

    /**
     * 弹出图片选择弹框
     */
    private fun showSelPicPop(num: Int) {
        // Built only once per activity; later calls just update the mode, the remaining count and
        // the anchor.
        if (mPhotoPop == null) {
            mPhotoPop = SelectPhotoPop(this, MyPhotoPickListener())
        }
        mPhotoPop?.isShowPhotos(true)
        mPhotoPop?.setTotalPhoto(num)
        mPhotoPop?.showAtLocation(rl_title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results are ignored. Request codes: 2020 address, 1201 camera image, 2034
        // video picker, 2030 topic, 33 mixed capture.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                //选择地址
                2020 -> if (data != null) {
                    if ("不显示位置" == data.getStringExtra("address")) {
                        tv_address.text = data.getStringExtra("address")
                    } else {
                        tv_address.text = data.getStringExtra("address")
                    }
                }
                1201 -> {
                    // Editing a video post refuses images, and (below) editing an image post
                    // refuses videos, so an edited post keeps its media type.
                    if (edit && category == "3") {//编辑动态
                        Toast.makeText(this, "请上传视频", Toast.LENGTH_SHORT).show()
                    } else {
                        data?.let {
                            if (mediaAdapter.notFull()) {
                                // Compression runs off the main thread, and addImage is posted
                                // back because it touches LiveData and the loading UI.
                                Thread {
                                    val picUrl = BitmapUtil.compressImage(it.getStringExtra("image_path"))
                                    runOnUiThread { addImage(picUrl) }
                                }.start()
                            } else {
                                Toast.makeText(this, "最多只能添加九张照片", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                2034 -> {
                    if (edit && category == "2") {
                        Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show()
                    } else {
                        // Only the first selected entry is used.
                        val result = Phoenix.result(data)
                        val mediaEntity = result[0]
                        showLoading("请稍等...")
                        // The handler goes with the call, so WithoutLeakHandler below can react to
                        // GET_LOCAL_VIDEOS messages whose obj is a path string.
                        VideoUtils.compressVideo(this, mediaEntity.localPath, handler)
                    }
                }
                2030 -> {
                    data?.let {
                        val oldTopic = textTrim(search_phone)
                        // The picked topic is appended to the trimmed text and also shown in
                        // tv_topic, which isGoBack checks.
                        search_phone.setText(oldTopic + it.getStringExtra("content"))
                        tv_topic.text = it.getStringExtra("content")
                    }
                }
                33 -> {
                    data!!.let {
                        when {
                            // The "mediaType" extra selects the branch: 0 is a video from
                            // "videoExtra", 1 is an image from "imgExtra", and any other value
                            // returns without action.
                            it.getIntExtra("mediaType", -1) == 0 -> {
                                if (edit && category == "2") {//编辑动态
                                    Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show()
                                } else {
                                    val videoExtra = it.getStringExtra("videoExtra")
                                    showLoading("请稍等...")
                                    VideoUtils.compressVideo(this, videoExtra, handler)
                                }
                            }
                            it.getIntExtra("mediaType", -1) == 1 -> {
                                if (edit && category == "3") {//编辑动态
                                    Toast.makeText(this, "请上传视频", Toast.LENGTH_SHORT).show()
                                } else {
                                    if (mediaAdapter.notFull()) {
                                        Thread {
                                            val picUrl = BitmapUtil.compressImage(it.getStringExtra("imgExtra"))
                                            runOnUiThread { addImage(picUrl) }
                                        }.start()
                                    } else {
                                        Toast.makeText(
                                            this@ReleaseDynamicActivity,
                                            "最多只能添加九张照片",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }
                            else -> return
                        }
                    }
                }
            }
        }
    }

    //逐个进行图片上传
    private fun addImage(picUrl: String) {
        // Each call makes its own LiveData, so its observer sees only the token for this one
        // picture, even when several uploads run at once.
        val qiNiuToken = MutableLiveData<BaseResponse<QiNiuTokenVO>>()
        qiNiuToken.observe(this, AddImageObserver(this, picUrl))
        showLoading("请稍等...")
        commonViewModel.qiNiuToken(qiNiuToken)
    }

    //逐个将视频封面上传
    private fun addVideo(videoPath: String, picUrl: String) {//picUrl封面
        val qiNiuToken = MutableLiveData<BaseResponse<QiNiuTokenVO>>()
        // The observer gets the cover (picUrl) and the video path, so both can be uploaded once
        // the token arrives.
        qiNiuToken.observe(this, AddVideoObserver(this, picUrl, videoPath))
        showLoading("请稍等...")
        commonViewModel.qiNiuToken(qiNiuToken)
    }

    //  将视频地址进行上传
    internal fun upVideoPath(picUrl: String?, filePath: String?) {
        val qiNiuToken = MutableLiveData<BaseResponse<QiNiuTokenVO>>()
        // Internal so that code outside this class can start the video file upload after the cover
        // step.
        qiNiuToken.observe(this, ReleaseDynamicUploadTokenObserver(this, filePath, picUrl))
        showLoading("请稍等...")
        commonViewModel.qiNiuToken(qiNiuToken)
    }

    /**
     * 获取视频帧bitmap
     */
    private fun videoResult(videoPath: String) {
        // Glide decodes a bitmap from the video path. That frame is saved to a file and compressed
        // off the main thread to serve as the cover.
        Glide.with(this).asBitmap().load(videoPath).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                hideLoading()
                Thread {
                    val picUrl = BitmapUtil.compressImage(BitmapUtil.saveBitmap(resource))
                    runOnUiThread { addVideo(videoPath, picUrl) }
                }.start()
            }

            // Nothing to release, because the bitmap is not shown in any view and only its saved
            // copy is used.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun hideMyLoading() {
        hideLoading()
    }

    // img check
    private inner class MyPhotoPickListener : OnPhotoPickListener {
        /**
         * A cancelled pick does nothing. Otherwise each path is compressed on its own thread and
         * uploaded through addImage.
         */
        override fun onPhotoPick(userCancel: Boolean, paths: List<String>) {
            //选择图集
            if (!userCancel) {
                when {
                    edit && category == "3" -> {//编辑动态
                        Toast.makeText(
                            this@ReleaseDynamicActivity,
                            "请上传视频",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> {
                        for (i in 0..(paths.size.minus(1))) {
                            // notFull is checked once per path while this loop runs, before any of
                            // the uploads it starts has finished.
                            if (mediaAdapter.notFull()) {
                                Thread {
                                    val picUrl = BitmapUtil.compressImage(paths[i])
                                    runOnUiThread { addImage(picUrl) }
                                }.start()
                            } else {
                                Toast.makeText(
                                    this@ReleaseDynamicActivity,
                                    "最多只能添加九张照片",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
        }

        override fun onPhotoCapture(uri: String) {}
    }

    companion object {
        /**
         * The what value that WithoutLeakHandler acts on; its msg.obj must be the local video
         * path.
         */
        const val GET_LOCAL_VIDEOS = 100

        /**
         * 防泄漏Handler
         */
        private class WithoutLeakHandler//构造方法
            (activity: ReleaseDynamicActivity) : Handler() {
            // The weak reference keeps queued messages from holding the activity alive after it is
            // destroyed.
            private var mActivity: WeakReference<ReleaseDynamicActivity> = WeakReference(activity)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Messages with other what values are passed to super and otherwise ignored. The
                // cover step starts first, and then the compression spinner is hidden.
                if (msg.what == GET_LOCAL_VIDEOS) {
                    mActivity.get()!!.videoResult(msg.obj as String)
                    //添加视频
                    mActivity.get()!!.hideMyLoading()
                }
            }
        }
    }

}
