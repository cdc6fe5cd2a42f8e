/*
 * Builds an article as an ordered list of image, video and text blocks held by
 * ReleaseArticleAdapter, then publishes it through SocialViewModel. initView picks the starting
 * content from the intent: a server article when editing, a saved JSON draft, or a single empty
 * block for a new article. Adding media runs as a callback chain: picker result, then an upload
 * token from commonViewModel.qiNiuToken, then the upload, then a Glide load that measures the
 * aspect ratio. Videos first pass through compression, the Handler and a cover upload. The shared
 * isAdd and position fields carry the target block across those asynchronous steps, and conversion
 * turns the block list into the request body.
 */
package co.alvinor.www.moudle.social.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.date.QiNiuTokenVO
import co.alvinor.www.extension.textTrim
import co.alvinor.www.moudle.adapter.ReleaseArticleAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface
import co.alvinor.www.moudle.interfaces.WarmUpCallBackInterface
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.ArticleContentVO
import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.moudle.social.date.ArticleDraftListVO
import co.alvinor.www.moudle.social.date.ArticleDraftVO
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.ReleaseArticleBean
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.VideoUtils
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.moudle.views.drag.MyItemTouchHelperCallback
import co.alvinor.www.ui.interfaces.OnAddContentClickListener
import co.alvinor.www.utils.BitmapUtil
import co.alvinor.www.widget.SelectPhotoOnlyPop
import co.alvinor.www.widget.SelectPhotoPop

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.photo.photopicker.OnPhotoPickListener
import com.syvara.core.utils.DateUtils
import com.syvara.core.utils.FastClickUtils
import com.syvara.core.utils.JsonUtils
import com.guoxiaoxing.phoenix.picker.Phoenix

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_release_article.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * The adapter calls back into this activity through OnAddContentClickListener (addImage, addVideo,
 * addText, showPop) whenever a block asks for content.
 */
class ReleaseArticleActivity : SkinBaseActivity(), OnAddContentClickListener {
    /**
     * Set from the "draft" extra. It is only consulted when "editType" is false, because the edit
     * branch in initView is checked first.
     */
    private var draft: Boolean = false

    private var edit: Boolean = false

    /**
     * Id of an existing article. When it is non-empty, conversion sends editArticle instead of
     * releaseArticle.
     */
    private var dnyId: String? = null

    /**
     * Both popups are created on first use and then reused for later picks.
     */
    private var photoPop: SelectPhotoPop? = null

    private var photoOnlyPop: SelectPhotoOnlyPop? = null

    override fun getLayoutId(): Int = R.layout.activity_release_article

    override fun initView(savedInstanceState: Bundle?) {
        try {
            dnyId = intent.getStringExtra("id")
        } catch (e: Exception) {
        }

        draft = try {
            intent.getBooleanExtra("draft", false)
        } catch (e: Exception) {
            false
        }

        edit = try {
            intent.getBooleanExtra("editType", false)
        } catch (e: Exception) {
            false
        }

        img_back.setOnClickListener {
            isGoBack()
        }

        // A blank or whitespace-only title blocks publishing. Taps that FastClickUtils reports as
        // continuous within 1000 are dropped, so a quick double tap starts conversion once.
        tv_yulan.setOnClickListener {
            val s = edt_title.text.toString()
            if (s.trim().isEmpty()) {
                Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show()

            } else {
                if (!FastClickUtils.isContinuousClick(1000)) {
                    conversion()
                }
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(mContext)

        mAdapter.setAddContentClickListener(this)
        recyclerView.adapter = mAdapter
        // Dragging reorders mAdapter.data itself. conversion reads that order, so the article is
        // published in the order shown on screen.
        val callback: ItemTouchHelper.Callback = MyItemTouchHelperCallback(this.mAdapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerView)
        initRxBus()

        // The observer is registered before articleDetail is called, so the response cannot arrive
        // unobserved.
        if (edit) {
            dynamicDetailResult.observe(this, Observer {
                hideLoading()
                if (it == null) return@Observer

                // A null dynUrl makes the `!!` throw, and the cover falls back to an empty string.
                coverBg = try {
                    it.data.dynUrl!!
                } catch (e: Exception) {
                    ""
                }

                if (it.data.dynTitle != null && it.data.dynTitle!!.isNotEmpty()) {
                    edt_title.setText(it.data.dynTitle)
                }

                // Every stored content item becomes a ReleaseArticleBean with isShow true, so each
                // one shows as a filled block.
                val dataList = ArrayList<ReleaseArticleBean>()
                try {
                    val objectList = JsonUtils.getObjectList(it.data.dynCont, ArticleContentVO::class.java)
                    objectList.forEach { it2 ->

                        var videoPath: String? = null
                        try {
                            // Video blocks store "videoUrl,coverUrl" in one string, which is kept
                            // whole as in newly added blocks. If videoUrl is null, the
                            // exception leaves videoPath null and the block is treated as an
                            // image.
                            videoPath = it2.videoUrl!!
                        } catch (e: Exception) {
                        }

                        // isVideo depends only on whether videoUrl was present. imgUrl is still
                        // copied for video items.
                        var isVideo = false
                        var img: String? = null
                        try {
                            isVideo = videoPath != null
                            img = it2.imgUrl
                        } catch (e: Exception) {
                        }
                        var content: String? = null
                        try {
                            content = it2.content
                        } catch (e: Exception) {
                        }
                        var proportionStr: String? = null
                        try {
                            proportionStr = it2.proportionStr
                        } catch (e: Exception) {
                        }
                        dataList.add(ReleaseArticleBean(true, isVideo, img, videoPath, content, proportionStr))
                    }
                    mAdapter.setNewData(dataList)
                    // A trailing bean with isShow false and no content is the empty slot for
                    // adding. A new article starts with only this bean, and isGoBack relies on
                    // that when it treats a list size of 1 as empty.
                    mAdapter.data.add(ReleaseArticleBean(false, false, null, null, null, null))
                } catch (e: Exception) {
                }


            })
            showLoading("请稍等...")
            // Edit mode needs the "id" extra, because `dnyId!!` throws when it is absent.
            socialViewModel.articleDetail(dnyId!!, dynamicDetailResult)
        } else if (draft) { //草稿
            // No trailing empty bean is appended here. Drafts are saved from mAdapter.data as a
            // whole, so the saved list already ends with its own empty slot. A parse failure
            // leaves the adapter untouched.
            try {
                val articleDraftVO = JsonUtils.parseObject(intent.getStringExtra("content"), ArticleDraftVO::class.java)
                // Drafts written by isGoBack store null in this field, so coverBg stays empty for
                // them.
                if (articleDraftVO?.imgUrl != null) coverBg = articleDraftVO.imgUrl!!

                if (articleDraftVO?.title != null && articleDraftVO.title!!.isNotEmpty()) {
                    edt_title.setText(articleDraftVO.title)
                }

                val mutableList = JsonUtils.getObjectList(articleDraftVO?.content, ReleaseArticleBean::class.java)
                mAdapter.setNewData(mutableList)
            } catch (e: Exception) {
            }
        } else {
            mAdapter.data.add(ReleaseArticleBean(false, false, null, null, null, null))
        }
    }

    /**
     * The screen closes silently only when the title is blank and the list holds at most the
     * single empty slot. Any other state asks whether to keep a draft.
     */
    private fun isGoBack() {
        if (textTrim(edt_title).isEmpty() && mAdapter.data.size <= 1) {
            finish()
        } else {
            DialogUtil.showGeneral2(this, "您将退出发布，是否保存草稿？", "放弃编辑", "保存草稿", object : WarmUpCallBackInterface {
                override fun rightClick() {
                    //保存草稿
                    try {
                        // If there is no stored ArticleDraftListVO or its drafts list is null, the
                        // code lands in the catch block. That block stores a fresh list containing
                        // only this draft.
                        val articleDraftListVO = SharedInfo.getInstance().getEntity(ArticleDraftListVO::class.java)

                        // A draft keeps the trimmed title, the JSON of every bean (the empty slot
                        // included), no cover, and a timestamp formatted by
                        // DateUtils.longTime5Time.
                        articleDraftListVO.drafts!!.add(ArticleDraftVO(
                                textTrim(edt_title), JsonUtils.listToString(mAdapter.data),
                                null,
                                DateUtils.longTime5Time(System.currentTimeMillis())))

                        SharedInfo.getInstance().saveEntity(articleDraftListVO)
                    }catch (e:Exception){
                        val list = ArrayList<ArticleDraftVO>()
                        list.add(ArticleDraftVO(
                                textTrim(edt_title), JsonUtils.listToString(mAdapter.data),
                                null,
                                DateUtils.longTime5Time(System.currentTimeMillis())))

                        SharedInfo.getInstance().saveEntity(ArticleDraftListVO(list))
                    }

                    Toast.makeText(this@ReleaseArticleActivity, "保存草稿成功", Toast.LENGTH_SHORT).show()
                    finish()
                }

                override fun leftClick() {
                    finish()
                }

            })
        }
    }

    /**
     * For the back key super is not called, so the default back handling does not run from here.
     * The dialog in isGoBack decides whether the screen finishes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            isGoBack()
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        subscription(RxBus.getDefault().toObservable<Event>(Event::class.java)
                .subscribe {
                    // Another screen can close this one by posting an Event named "article" with
                    // code 6.
                    if (it.name == "article" && it.code == 6) finish()
                })
    }

    /**
     * True when the pending pick should insert a new block at position, and false when it should
     * fill or replace the block already there. Each completion path resets it to false once it has
     * inserted.
     */
    var isAdd: Boolean = false

    /**
     * Index in mAdapter.data targeted by the pending pick. It is -1 until an adapter callback sets
     * it.
     */
    internal var position: Int = -1

    /**
     * Passed to VideoUtils.compressVideo. Its GET_LOCAL_VIDEOS message carries the video path in
     * obj.
     */
    private var handler: Handler = WithoutLeakHandler(this)

    private fun conversion() {
        // Every block with a picture, a video or text becomes one ArticleContentVO, in the shown
        // order; the first picture (or video cover) is the article's cover.
        dataList.clear()
        // The VO index is the bean's list index, so skipped beans leave gaps. For example, given
        // [image "a", empty slot, video "v,c"], the output is (0, "a", null, …) and (2, null,
        // "v,c", …). Empty slots and hidden beans without text are dropped.
        mAdapter.data.forEachIndexed { i, bean ->
            if (bean.isShow || !bean.content.isNullOrEmpty()) dataList.add(ArticleContentVO(i,
                    if (bean.isShow && !bean.isVideo) bean.imgUrl else null, if (bean.isShow && bean.isVideo) bean.videoUrl else null,
                    bean.content, bean.proportionStr))
        }
        val coverBlock = dataList.firstOrNull { it.imgUrl != null || it.videoUrl != null }
        // An image block gives its imgUrl as the cover. A video block gives the second
        // comma-separated part, so "v,c" yields "c". With no media at all, the cover is coverBg
        // (the server cover when editing, otherwise an empty string).
        val cover = coverBlock?.imgUrl ?: coverBlock?.videoUrl?.split(",")?.getOrNull(1) ?: coverBg
        val title = textTrim(edt_title)
        val content = JsonUtils.listToString(dataList)
        // Shared by both request branches. It posts the "profile" event with code 9, opens
        // ArticleReleaseSuccessActivity with the raw bean list, and closes this screen.
        val published = { id: String? ->
            hideLoading()
            RxBus.getDefault().post(Event<Any>("profile", 9))
            startActivity<ArticleReleaseSuccessActivity>("id" to id, "title" to title,
                    "content" to JsonUtils.listToString(mAdapter.data), "img" to cover)
            finish()
        }
        showLoading("请稍等...")
        // The edit response carries no new id, so dnyId itself is handed to published.
        if (dnyId != null && dnyId!!.isNotEmpty()) {
            val result = MutableLiveData<BaseResponse<Any>>()
            result.observe(this, Observer {
                if (it == null) hideLoading() else if (it.code == 200) published(dnyId) else {
                    hideLoading()
                    Toast.makeText(this, "服务器异常", Toast.LENGTH_SHORT).show()
                }
            })
            // The aspect ratio comes from the cover block and falls back to "1" when there is no
            // media. The same fallback applies to the release call below.
            socialViewModel.editArticle(dnyId!!, title, content, cover, coverBlock?.proportionStr ?: "1", result)
        } else {
            val result = MutableLiveData<BaseResponse<DynamicsId>>()
            result.observe(this, Observer {
                if (it == null) hideLoading() else if (it.code == 200) published(it.data.dynamicsId) else {
                    hideLoading()
                    Toast.makeText(this, "服务器异常", Toast.LENGTH_SHORT).show()
                }
            })
            socialViewModel.releaseArticle(title, content, cover, coverBlock?.proportionStr ?: "1", result)
        }
    }

    override fun showPop(p: Int) {
        recyclerView.smoothScrollToPosition(p)
    }

    /**
     * Records the target block before opening the picker, because the result arrives
     * asynchronously and is applied to mAdapter.data[position].
     */
    override fun addImage(p: Int, add: Boolean) {
        isAdd = add
        position = p
        showSelPicOnlyPop(1)
    }

    override fun addVideo(p: Int, add: Boolean) {
        isAdd = add
        position = p
        showSelPicPop(1)
    }

    /**
     * The editor is prefilled with the block's current text. If position is out of range, content
     * stays an empty string.
     */
    override fun addText(p: Int, add: Boolean) {
        isAdd = add
        position = p
        var content: String? = ""
        try {
            content = (mAdapter.data[position] as ReleaseArticleBean).content
        } catch (e: Exception) {
        }
        // Request code 2029 returns through onActivityResult with the edited text in "content".
        startActivityForResult<ArticleInputTextActivity>(2029,
                "content" to content
        )
    }

    /**
     * The count is passed on each call, because the popup instance is reused.
     */
    private fun showSelPicOnlyPop(num: Int) {
        if (photoOnlyPop == null) {
            photoOnlyPop = SelectPhotoOnlyPop(this,
                    MyPhotoPickListener())
        }

        photoOnlyPop?.setTotalPhoto(num)
        photoOnlyPop?.showAtLocation(rl_title)
    }

    private fun showSelPicPop(num: Int) {
        if (photoPop == null) {
            photoPop = SelectPhotoPop(this,
                    MyPhotoPickListener())
        }

        photoPop?.isShowPhotos(false)
        photoPop?.setTotalPhoto(num)
        photoPop?.showAtLocation(rl_title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. isAdd and position keep their values until the next
        // adapter callback overwrites them.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1201 -> {
                    if (data != null) addImg(data.getStringExtra("image_path")!!)
                }

                2029 -> {
                    if (data != null) {
                        val content = data.getStringExtra("content")
                        if (isAdd) {
                            isAdd = false

                            // Inserting at position pushes the existing block down one place. The
                            // new text bean has isShow true and no media.
                            val releaseArticleBean = ReleaseArticleBean(true, false, null, null, content, null)
                            mAdapter.addData(position, releaseArticleBean)
                        } else {
                            (mAdapter.data[position] as ReleaseArticleBean).content = content
                            (mAdapter.data[position] as ReleaseArticleBean).isShow = true
                            // The existing block is edited in place and redrawn. Its media fields
                            // are left as they were.
                            mAdapter.notifyItemChanged(position)
                        }
                    }
                }
                33 -> {
                    if (data != null) {
                        // In the "mediaType" extra, 0 means video and 1 means image. Any other
                        // value, including the missing-extra default of -1, is ignored.
                        when (data.getIntExtra("mediaType", -1)) {
                            // video
                            0 -> {
                                val videoExtra = data.getStringExtra("videoExtra")
                                //获得从bundle从拿数据
                                showLoading("请稍等...")
                                // The loading indicator stays up until compression reports back
                                // through handler.
                                VideoUtils.compressVideo(this@ReleaseArticleActivity, videoExtra, handler)

                            }
                            // image
                            1 -> {
                                val imgExtra = data.getStringExtra("imgExtra")

                                addImg(imgExtra!!)
                            }
                        }
                    }
                }

                2034 -> {
                    // Only the first returned media item is used.
                    val media = Phoenix.result(data)?.get(0)
                    showLoading("请稍等...")
                    Log.e("REQUEST_VIDEOS", media!!.localPath)
                    VideoUtils.compressVideo(this@ReleaseArticleActivity, media.localPath, handler)

                }
            }
        }
    }

    private inner class MyPhotoPickListener : OnPhotoPickListener {

        /**
         * Only the first picked path is uploaded, which matches the count of 1 set by the popups.
         * Camera captures are not handled here.
         */
        override fun onPhotoPick(userCancel: Boolean, pickedPhotos: List<String>) {
            if (userCancel || pickedPhotos.isEmpty()) {
                return
            }

            addImg(pickedPhotos[0])
        }

        override fun onPhotoCapture(photoPath: String) {

        }
    }

    /**
     * Glide decodes a frame from the local video file. The frame is saved and compressed on a
     * background thread to keep file work off the UI thread. addVideo then runs back on the UI
     * thread with the compressed image path as the cover.
     */
    private fun videoResult(videoPath: String) {
        showLoading("请稍等...")
        Glide.with(this).asBitmap().load(videoPath).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                hideLoading()
                Thread {
                    //把bitmap存为文件
                    val s = BitmapUtil.saveBitmap(resource)
                    val s1 = BitmapUtil.compressImage(s)
                    runOnUiThread { addVideo(videoPath, s1) }
                }.start()
            }
        })
    }

    /**
     * Each upload first asks for a fresh token. The upload starts only inside the token observer,
     * and a null response or null data ends the chain with a toast.
     */
    private fun addImg(path: String) {
        val quniuToken = MutableLiveData<BaseResponse<QiNiuTokenVO>>()
        quniuToken.observe(this, Observer {
            hideLoading()
            if (it == null || it.data == null) {
                Toast.makeText(this@ReleaseArticleActivity, "服务器异常", Toast.LENGTH_SHORT).show()
                return@Observer
            }

            showLoading("请稍等...")
            commonViewModel.quNiuFileUpLoad(path, it.data.token!!, object : UpFileCallBackInterface {
                override fun success(url: String?) {
                    hideLoading()
                    if (isAdd) {
                        isAdd = false
                        // When inserting, an empty bean is placed at position first. The Glide
                        // callback below then fills that same index.
                        mAdapter.addData(position, ReleaseArticleBean(false, false, null, null, null, null))
                    }
                    Glide.with(this@ReleaseArticleActivity).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                            // The ratio is height divided by width. For example, a 1080×1920 image
                            // gives 1920 / 1080 = 1.7777778, which is stored as a string.
                            val proportionStr = (resource.height / resource.width.toFloat())
                            (mAdapter.data[position] as ReleaseArticleBean).imgUrl = url
                            (mAdapter.data[position] as ReleaseArticleBean).isShow = true
                            (mAdapter.data[position] as ReleaseArticleBean).isVideo = false
                            (mAdapter.data[position] as ReleaseArticleBean).proportionStr = proportionStr.toString()
                            mAdapter.notifyItemChanged(position)
                        }
                    })
                }

                override fun failure() {
                    hideLoading()
                    Toast.makeText(this@ReleaseArticleActivity, "图片上传失败", Toast.LENGTH_SHORT).show()
                }

            })
        })

        showLoading("请稍等...")
        commonViewModel.qiNiuToken(quniuToken)
    }

    /**
     * The cover frame is uploaded first. Its URL is then passed to upVideoPath, which uploads the
     * video itself with a second token.
     */
    private fun addVideo(path: String, imgUrl: String) {
        val quniuToken = MutableLiveData<BaseResponse<QiNiuTokenVO>>()
        quniuToken.observe(this, Observer {
            hideLoading()
            if (it == null || it.data == null) {
                Toast.makeText(this@ReleaseArticleActivity, "服务器异常", Toast.LENGTH_SHORT).show()
                return@Observer
            }

            showLoading("请稍等...")
            commonViewModel.quNiuFileUpLoad(imgUrl, it.data.token!!, object : UpFileCallBackInterface {
                override fun success(url: String?) {
                    hideLoading()
                    upVideoPath(url,path)
                }

                override fun failure() {
                    hideLoading()
                    Toast.makeText(this@ReleaseArticleActivity, "上传失败", Toast.LENGTH_SHORT).show()
                }

            })
        })

        showLoading("请稍等...")
        commonViewModel.qiNiuToken(quniuToken)
    }

    /**
     * imgUrl is the uploaded cover URL and path is the local video file. On success the block gets
     * "videoUrl,coverUrl", the format that initView keeps whole when editing.
     */
    internal fun upVideoPath(imgUrl: String?, path: String?) {
        val videoPathToken = MutableLiveData<BaseResponse<QiNiuTokenVO>>()
        videoPathToken.observe(this, Observer {
            hideLoading()
            if (it == null || it.data == null) {
                Toast.makeText(this@ReleaseArticleActivity, "服务器异常", Toast.LENGTH_SHORT).show()
                return@Observer
            }

            showLoading("请稍等...")
            commonViewModel.quNiuFileUpLoad(path!!, it.data.token!!, object : UpFileCallBackInterface {
                override fun success(url: String?) {
                    hideLoading()
                    if (isAdd) {
                        isAdd = false
                        mAdapter.addData(position, ReleaseArticleBean(false, false, null, null, null, null))
                    }
                    // The ratio is measured from the uploaded cover image, because a video URL
                    // does not decode to a bitmap here.
                    Glide.with(this@ReleaseArticleActivity).asBitmap().load(imgUrl).into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                            val proportionStr = (resource.height / resource.width.toFloat())
                            // video url and cover image url, comma separated
                            (mAdapter.data[position] as ReleaseArticleBean).videoUrl = url + "," + imgUrl
                            (mAdapter.data[position]  as ReleaseArticleBean).isShow = true
                            (mAdapter.data[position]  as ReleaseArticleBean).isVideo = true
                            (mAdapter.data[position]  as ReleaseArticleBean).proportionStr = proportionStr.toString()
                            mAdapter.notifyItemChanged(position)
                        }
                    })
                }

                override fun failure() {
                    hideLoading()
                    Toast.makeText(this@ReleaseArticleActivity, "视频上传失败", Toast.LENGTH_SHORT).show()
                }

            })
        })

        showLoading("请稍等...")
        commonViewModel.qiNiuToken(videoPathToken)
    }

    /**
     * Created on first access, which happens in initView or conversion after the activity exists.
     */
    private val socialViewModel by lazy { ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java) }

    private val dynamicDetailResult by lazy { MutableLiveData<BaseResponse<DynamicDetailVO>>() }

    /**
     * The live block list. Its last element is normally the empty add slot.
     */
    private val mAdapter by lazy { ReleaseArticleAdapter(this) }

    /**
     * Reused for every publish and cleared at the start of conversion, so only the latest snapshot
     * is sent.
     */
    private var dataList = ArrayList<ArticleContentVO>()

    /**
     * Fallback cover for conversion when no block has media. It is set only by the edit and draft
     * branches of initView.
     */
    private var coverBg: String = ""

    companion object {
        /**
         * The message `what` value that WithoutLeakHandler reacts to. Other values are ignored.
         */
        const val GET_LOCAL_VIDEOS = 100

        private class WithoutLeakHandler(activity: ReleaseArticleActivity) : Handler() {
            /**
             * The handler is an instance field of the activity, but it reaches the activity only
             * weakly. A message that arrives after the activity has been collected is dropped.
             */
            private val mActivity: WeakReference<ReleaseArticleActivity> = WeakReference(activity)
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == GET_LOCAL_VIDEOS) {
                    val activity = mActivity.get() ?: return
                    // The path in msg.obj is the video to extract a cover from. It is cast to
                    // String without a check.
                    activity.videoResult(msg.obj as String)
                    activity.hideMyLoading()
                }
            }
        }
    }

    /**
     * Called by WithoutLeakHandler after videoResult.
     */
    private fun hideMyLoading() {
        hideLoading()
    }
}
