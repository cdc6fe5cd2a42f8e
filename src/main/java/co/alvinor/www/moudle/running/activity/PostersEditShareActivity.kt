/*
 * Builds an editable running poster from a background image path and a JSON-encoded SportDetailVO,
 * then saves or shares a snapshot of it. initView fills the header, creates the pager adapter and
 * calls update. update loads the background asynchronously and, once the pager has laid out,
 * places the default stat tags. Every tag goes through onTagSelected, which reads the shared
 * mPointX/mPointY fields, so each caller sets both fields before each call. A new background goes
 * through a photo picker or another activity result, then a 9:12 UCrop, and the cropped image
 * comes back in onActivityResult.
 */
package co.alvinor.www.moudle.running.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.extension.textTrim
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.interfaces.SportDataCallBackInterface
import co.alvinor.www.moudle.interfaces.StorageCallbackInterface
import co.alvinor.www.moudle.interfaces.WheelCallBackInterface
import co.alvinor.www.moudle.running.date.PostersTagVO
import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.moudle.utils.BitmapUtils
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.PermissionsUtil
import co.alvinor.www.moudle.views.picturetag.UIUtils.UIUtils
import co.alvinor.www.moudle.views.picturetag.bean.ChooserModel
import co.alvinor.www.moudle.views.picturetag.bean.ITagBean
import co.alvinor.www.moudle.views.picturetag.bean.TagBean
import co.alvinor.www.moudle.views.picturetag.view.PictureTagFrameLayout
import co.alvinor.www.moudle.views.picturetag.viewpager.ImagePagerAdapterForPublish
import co.alvinor.www.utils.BitmapUtil
import co.alvinor.www.widget.SelectPhotoOnlyPop

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.syvara.core.photo.photopicker.OnPhotoPickListener
import com.syvara.core.utils.BitmapUtils as CoreBitmapUtils
import com.syvara.core.utils.DateUtils
import com.syvara.core.utils.JsonUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.yalantis.ucrop.UCrop

import kotlinx.android.synthetic.main.activity_posters_edit_share.*

import java.io.File

/**
 * Implements the tag layer's callback so that drags and taps on the poster's tag view come back
 * here.
 */
class PostersEditShareActivity : SkinBaseActivity(), PictureTagFrameLayout.ITagLayoutCallBack {
    /**
     * Set in initView from the "content" extra before anything else reads it; initSportData,
     * initTag and the header fields all depend on it.
     */
    private lateinit var sportDetailVO: SportDetailVO

    override fun getLayoutId(): Int {
        return R.layout.activity_posters_edit_share
    }

    private val typeface by lazy {
        Typeface.createFromAsset(SealApp.getApplication().assets, "swissb.ttf")
    }

    private var imagePath: String? = null
    private var mImageAdapter: ImagePagerAdapterForPublish? = null
    private var mTagBeansMap: MutableMap<Int, List<ITagBean>>? = null
    var RESULT_CODE_GET_TAG = 110 //请求码
    var BUNDLE_TAG_BEAN = "tag_bean" //用来标记tagBean在Bundle中存储的字符串
    /**
     * Shared placement state: onTagSelected copies these into the tag's sx/sy, so they must be
     * assigned right before each call or the tag inherits the previous position.
     */
    private var mPointX = 0f //x坐标，float型
    private var mPointY = 0f //y坐标，float型
    /**
     * Rebuilt by initSportData and handed to the sport-data dialog as its list of choices.
     */
    private val sportData = ArrayList<PostersTagVO>()
    /**
     * Seven preset positions paired with mPointYList by index; openTagActivity picks the pair with
     * index % 7, so both lists must stay the same length.
     */
    private val mPointXList =
            arrayListOf(
                    0.20098825f,
                    0.7167708f,
                    0.16646737f,
                    0.75636834f,
                    0.17154396f,
                    0.7898739f,
                    0.17458992f
            )
    private val mPointYList = arrayListOf(
            0.29291356f,
            0.28504834f,
            0.40564826f,
            0.4089254f,
            0.53673506f,
            0.52624816f,
            0.62980676f
    )

    /**
     * The avatar load falls back to the app logo if Glide fails.
     */
    var options: RequestOptions = RequestOptions()
            .error(R.drawable.seal_app_logo)

    override fun initView(savedInstanceState: Bundle?) {
        imagePath = intent.getStringExtra("img")
        // Must run before initSportData and the header lines, which all read sportDetailVO.
        sportDetailVO = JsonUtils.parseObject(
                intent.getStringExtra("content"),
                SportDetailVO::class.java
        )
        initSportData()
        tv_username.text = sportDetailVO.nickname
        Glide.with(this).load(sportDetailVO.portrait).apply(options).into(img_head)
        // runStartTime is parsed with the "yyyy-MM-dd HH:mm:ss" pattern into millis, then
        // reformatted for display.
        tv_date.text = DateUtils.longTime6Time(
                DateUtils.Date2Millis(sportDetailVO.runStartTime,"yyyy-MM-dd HH:mm:ss")
        )
        // Fresco is initialized before the publish adapter is created.
        Fresco.initialize(this)
        mImageAdapter = ImagePagerAdapterForPublish(this@PostersEditShareActivity, this@PostersEditShareActivity)
        view_page.adapter = mImageAdapter
        // Starts the asynchronous background load; the default tags are placed from its callback,
        // not from here.
        update()
        initListener()
        // Tags are added once the background has loaded and the pager has laid out its page,
        // because onTagSelected drops a tag silently unless the pager's primary item is already a
        // PictureTagFrameLayout.
        // The tips bar hides itself 5 s after the screen opens.
        Handler().postDelayed({
            ll_tips.visibility = View.GONE
        }, 5 * 1000)

    }

    /**
     * 初始化运动数据(运动tag)
     */
    private fun initSportData() {
        // Clearing first keeps repeated calls from appending duplicates, and rebuilding resets
        // every entry to isCheck = false.
        sportData.clear()
        sportData.add(
                PostersTagVO(
                        isCheck = false,
                        tagName = sportDetailVO.runTotalMileage,
                        tagContent = "里程"
                )
        )
        sportData.add(
                PostersTagVO(
                        isCheck = false,
                        tagName = sportDetailVO.runTotalTime,
                        tagContent = "跑步时长"
                )
        )
        sportData.add(
                PostersTagVO(
                        isCheck = false,
                        tagName = sportDetailVO.runLife,
                        tagContent = "生命值"
                )
        )
        // Only the step count is converted with toString; the other values are used as they are.
        sportData.add(
                PostersTagVO(
                        isCheck = false,
                        tagName = sportDetailVO.runTotalStep.toString(),
                        tagContent = "步数"
                )
        )
        sportData.add(
                PostersTagVO(
                        isCheck = false,
                        tagName = sportDetailVO.runHeat,
                        tagContent = "热量"
                )
        )
        sportData.add(
                PostersTagVO(
                        isCheck = false,
                        tagName = sportDetailVO.averagePace,
                        tagContent = "平均配速"
                )
        )
        sportData.add(
                PostersTagVO(
                        isCheck = false,
                        tagName = sportDetailVO.averageSpeed,
                        tagContent = "平均速度"
                )
        )

    }

    /**
     * 初始化标签
     */
    private fun initTag(sportDetailVO: SportDetailVO) {
        // Mileage is the one type 0 tag, with "km" as its content; the rest are type 1 with a
        // Chinese label. Each block sets both coordinates and then adds the tag.
        var tagBean = TagBean(0, sportDetailVO.runTotalMileage, "km", "", -1, -1.0f, -1.0f)
        mPointX = 0.06798132f
        mPointY = 0.49475235f
        onTagSelected(tagBean)
        tagBean = TagBean(1, sportDetailVO.runLife, "生命值", "", -1, -1.0f, -1.0f)
        mPointX = 0.06998132f
        mPointY = 0.6447523f
        onTagSelected(tagBean)
        tagBean = TagBean(1, sportDetailVO.runTotalTime, "跑步时长", "", -1, -1.0f, -1.0f)
        mPointX = 0.06998132f
        mPointY = 0.79475236f
        onTagSelected(tagBean)
        tagBean = TagBean(1, sportDetailVO.averagePace, "平均配速", "", -1, -1.0f, -1.0f)
        mPointX = 0.89798135f
        mPointY = 0.6447523f
        onTagSelected(tagBean)
        tagBean = TagBean(1, sportDetailVO.runHeat, "热量", "", -1, -1.0f, -1.0f)
        mPointX = 0.8559813f
        mPointY = 0.79475236f
        onTagSelected(tagBean)
    }

    /**
     * 初始化点击事件
     */
    private fun initListener() {
        //替换背景
        ll_replace_bg.setOnClickListener {
            showSelPicOnlyPop(1)
        }
        //文字
        tv_content1.setOnClickListener {
            // Both text fields open the same input dialog seeded with the trimmed current text,
            // and the callback writes the returned string back.
            DialogUtil.showInputText(
                    this,
                    tv_content1.textTrim(),
                    object : WheelCallBackInterface {
                        override fun getSelected(selStr: String?) {
                            tv_content1.text = selStr
                        }
                    })
        }
        tv_content2.setOnClickListener {
            DialogUtil.showInputText(
                    this,
                    tv_content2.textTrim(),
                    object : WheelCallBackInterface {
                        override fun getSelected(selStr: String?) {
                            tv_content2.text = selStr
                        }
                    })
        }
        //保存图片
        ll_save.setOnClickListener {
            // The snapshot is taken only after storage permission is granted; a refusal does
            // nothing.
            PermissionsUtil.initStoragePermissions(
                    this@PostersEditShareActivity,
                    object : StorageCallbackInterface {
                        override fun allow(boolean: Boolean) {
                            if (boolean) {
                                // After a 100 ms delay the edit controls are hidden,
                                // rl_posters_share is captured and saved, then the controls are
                                // shown again; ll_tips is not restored.
                                Handler().postDelayed({
                                    ll_replace_bg.visibility = View.GONE
                                    ll_add_data.visibility = View.GONE
                                    ll_tips.visibility = View.GONE
                                    v_line1.visibility = View.GONE
                                    v_line2.visibility = View.GONE
                                    BitmapUtil.saveBitmap(
                                            CoreBitmapUtils.getBitmapByView(rl_posters_share),
                                            true
                                    )
                                    ll_replace_bg.visibility = View.VISIBLE
                                    ll_add_data.visibility = View.VISIBLE
                                    v_line1.visibility = View.VISIBLE
                                    v_line2.visibility = View.VISIBLE

                                }, 100)
                            }
                        }

                    })
        }
        //分享图片
        ll_share.setOnClickListener {
            // Sharing hides the same controls, then captures and saves synchronously and passes
            // the saved result to the share dialog; the controls come back only when that dialog
            // calls confirm.
            ll_replace_bg.visibility = View.GONE
            ll_add_data.visibility = View.GONE
            ll_tips.visibility = View.GONE
            v_line1.visibility = View.GONE
            v_line2.visibility = View.GONE
            DialogUtil.showShareImg(
                    this,
                    BitmapUtil.saveBitmap(CoreBitmapUtils.getBitmapByView(rl_posters_share)),
                    object : ConfirmCallBackInterface {
                        override fun confirm() {
                            ll_replace_bg.visibility = View.VISIBLE
                            ll_add_data.visibility = View.VISIBLE
                            v_line1.visibility = View.VISIBLE
                            v_line2.visibility = View.VISIBLE
                        }

                    }
            )
        }
        //添加个性化数据
        ll_add_data.setOnClickListener {
            openTagActivity()
        }
    }

    /**
     * 加载背景
     */
    private fun update() {
        // A CustomTarget receives the decoded Bitmap itself, so its width and height can be handed
        // to the pager.
        Glide.with(this).asBitmap().load(imagePath).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
            ) {

                img_posters_bg.setImageBitmap(resource)
                // The poster has one page, so the adapter receives a list holding a single
                // ChooserModel with the bitmap's size.
                val imageSizeList = ArrayList<ChooserModel>()
                val chooserModel = ChooserModel()
                chooserModel.height = resource.height
                chooserModel.width = resource.width
                imageSizeList.add(chooserModel)
                // The last argument is 20 dp converted to pixels.
                mImageAdapter!!.setData(
                        imageSizeList,
                        mTagBeansMap as Map<Int, MutableList<ITagBean>>?,
                        UIUtils.dip2Px(
                                this@PostersEditShareActivity,
                                20f
                        ).toInt()
                )
                // post defers placement until after the pager's pending layout pass.
                view_page.post {
                    initTag(sportDetailVO)
                }
            }
        })
    }


    /**
     * 动态添加标签
     */
    private fun onTagSelected(tagBean: ITagBean?) {
        // A null tag or an adapter that is not set yet makes this a no-op.
        if (null == tagBean) return
        val mAdapter = mImageAdapter ?: return
        val view = mAdapter.primaryItem
        // The tag is added only when the pager's current page is the tag layout; the shared point
        // fields become its sx/sy before it is added.
        if (view is PictureTagFrameLayout) {
            tagBean.sx = mPointX
            tagBean.sy = mPointY
            view.addItem(tagBean)
        }
    }

    //标签拖动中
    override fun onTagViewMoving() {
        // The delete icon is visible only while a tag is being dragged.
        img_delete.visibility = View.VISIBLE

    }

    //标签拖动结束
    override fun onTagViewStopMoving() {
        img_delete.visibility = View.GONE
    }

    /**
     * 点击图片
     */
    override fun onSingleClick(x: Float, y: Float) {
        // The tap position is not used; any tap opens the data dialog.
        openTagActivity()
    }

    private fun openTagActivity() {
        // Rebuilt before every dialog, so all entries start unchecked even if some were picked
        // last time.
        initSportData()
        DialogUtil.showSportData(
                this,
                sportData,
                object : SportDataCallBackInterface {
                    override fun getSelected(tags: ArrayList<PostersTagVO>?) {
                        // The tag's position in the returned list picks a preset slot, for example
                        // index 8 gives 8 % 7 = 1, which is (0.7167708, 0.28504834).
                        tags?.forEachIndexed { index, tag ->
                            val num = index % 7
                            mPointX = mPointXList[num]
                            mPointY = mPointYList[num]
                            // Mileage becomes a type 0 tag with its content replaced by "km",
                            // matching initTag; every other stat keeps its label as a type 1 tag.
                            if (tag.tagContent == "里程") {
                                tag.tagContent = "km"
                                val tagBean = TagBean(
                                        0, tag.tagName, tag.tagContent,
                                        "", -1, -1.0f, -1.0f
                                )
                                onTagSelected(tagBean)
                            } else {
                                val tagBean = TagBean(
                                        1, tag.tagName, tag.tagContent,
                                        "", -1, -1.0f, -1.0f
                                )
                                onTagSelected(tagBean)
                            }
                        }
                    }
                }
        )
    }

    private var photoOnlyPop: SelectPhotoOnlyPop? = null

    private fun showSelPicOnlyPop(totalPhoto: Int) {
        // The popup is created once and reused; only the photo limit is updated before each show.
        if (photoOnlyPop == null) {
            photoOnlyPop = SelectPhotoOnlyPop(this, MyPhotoPickListener())
        }
        photoOnlyPop?.setTotalPhoto(totalPhoto)
        photoOnlyPop?.showAtLocation(header)
    }

    /**
     * 图片选择器回调
     */
    private inner class MyPhotoPickListener : OnPhotoPickListener {

        /**
         * A captured photo is ignored here; only onPhotoPick leads to a background change.
         */
        override fun onPhotoCapture(capturePath: String) {
        }

        override fun onPhotoPick(rawCancel: Boolean, resultPaths: List<String>) {
            // A cancelled pick or an empty result leaves the background unchanged; otherwise only
            // the first path is cropped.
            if (!rawCancel && resultPaths.isNotEmpty()) {
                replaceBg(resultPaths[0])
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //添加标签
        if (requestCode == RESULT_CODE_GET_TAG && data != null) {
            val tagBean = data.getParcelableExtra<TagBean?>(BUNDLE_TAG_BEAN)
            if (tagBean != null) {
                // A type 0 tag gets "km" as its content, the same way mileage is handled in
                // openTagActivity.
                if (tagBean.type == 0) {
                    tagBean.tagContent = "km"
                }
                this.onTagSelected(tagBean)
            }
        }
        when (requestCode) {
            // Request 1201 returns a file path under "image_path", and that path goes into the
            // crop flow.
            1201 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val fileUrl = data.getStringExtra("image_path")
                    replaceBg(fileUrl)
                }
            }
            // The cropped image is loaded straight into the background ImageView; the pager data
            // set in update is left as it is.
            UCrop.REQUEST_CROP -> if (data != null && resultCode == Activity.RESULT_OK) {
                Glide.with(this).load(UCrop.getOutput(data)).into(img_posters_bg)
            }
            // Request 33 changes the background only when mediaType is 1, and takes the path from
            // "imgExtra".
            33 -> if (data != null && resultCode == Activity.RESULT_OK) {
                if (data.getIntExtra("mediaType", -1) == 1) {
                    val path = data.getStringExtra("imgExtra")
                    replaceBg(path)
                }
            }
        }
    }

    /**
     * Kept in a field so the crop destination stays reachable after replaceBg returns.
     */
    private var outputUri: Uri? = null //裁剪过后的存储路径
    /**
     * Turns the chosen file into a content Uri and starts UCrop with a fresh destination; the
     * result comes back in onActivityResult as UCrop.REQUEST_CROP.
     */
    private fun replaceBg(imgPath: String?) {
        val activity = this@PostersEditShareActivity
        val inputUri = BitmapUtils.getImageContentUri(activity, File(imgPath))
        // Putting the current time in the name gives each crop a new file in the app's cache
        // directory instead of overwriting the last one.
        outputUri = Uri.fromFile(
                File(
                        activity.cacheDir,
                        "lmjbPostersBg".plus(System.currentTimeMillis()).plus(".jpg")
                )
        )
        // The crop box is locked to 9:12, which is a 3:4 portrait frame.
        UCrop.of(inputUri, outputUri!!)
                .withAspectRatio(9F, 12F)
                .start(activity)
    }


}
