/*
 * Lets the user edit a topic's introduction and background image, then saves both to the server.
 * initView reads the topic id from the "id" extra, wires the click handlers, attaches the LiveData
 * observers and then asks for the topic detail, whose result fills the title, the introduction and
 * any existing background. A chosen image is cropped into a cache file, an upload token is
 * fetched, and the file is uploaded; a successful upload replaces imgBg and shows the image. save
 * sends the id, imgBg and the trimmed text, and a 200 reply posts an RxBus event and closes the
 * screen.
 */
package co.alvinor.www.moudle.social.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.date.QiNiuTokenVO
import co.alvinor.www.extension.textTrim
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.utils.BitmapUtils
import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface
import co.alvinor.www.widget.SelectPhotoOnlyPop

import com.bumptech.glide.Glide
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.photo.photopicker.OnPhotoPickListener
import com.yalantis.ucrop.UCrop

import java.io.File

class TopicManagerActivity : SkinBaseActivity() {

    private var photoPop: SelectPhotoOnlyPop? = null
    /**
     * Built on first use through SocialViewModelFactory; it serves the topicDetail and editTopicBg
     * requests.
     */
    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }

    /**
     * Target of the latest crop, set in cropImg and read back when UCrop returns, so a crop result
     * needs a prior cropImg call in this instance.
     */
    private var outputUri: Uri? = null

    /**
     * Background URL that save sends, taken from the loaded detail or a finished upload.
     */
    var imgBg: String? = null

    private var topicId: String? = null

    override fun getLayoutId(): Int = R.layout.activity_topic_manager

    override fun initView(savedInstanceState: Bundle?) {
        // Must be present, because initData and save both dereference it with !!.
        topicId = intent.getStringExtra("id")

        this.findViewById<ImageView>(R.id.img_back)?.setOnClickListener {
            finish()
        }

        this.findViewById<ImageView>(R.id.img_add)?.setOnClickListener {
            showSelPicPop(1)
        }
        this.findViewById<ImageView>(R.id.img_bg)?.setOnClickListener {
            showSelPicPop(1)

        }
        this.findViewById<TextView>(R.id.tv_save)?.setOnClickListener {
            save()

        }

        // The observers are attached before initData issues the detail request.
        initViewModel()

        initData()

    }

    private fun initViewModel() {
        dynamicDetailResult.observe(this, Observer {
            hideLoading()
            if (it == null || it.data == null) return@Observer
            val dynamicDetailVO = it.data!!

            this?.findViewById<TextView>(R.id.tv_topic_title)?.text = dynamicDetailVO.dynTitle
            findViewById<EditText>(R.id.edt_content).setText(dynamicDetailVO.introduction)

            // Only a non-empty dynUrl swaps the rl_add placeholder for img_bg; otherwise the
            // placeholder stays and imgBg keeps its value.
            if (dynamicDetailVO.dynUrl != null && dynamicDetailVO.dynUrl!!.isNotEmpty()) {
                this?.findViewById<ImageView>(R.id.img_bg)?.visibility = View.VISIBLE
                this?.findViewById<RelativeLayout>(R.id.rl_add)?.visibility = View.GONE
                Glide.with(this@TopicManagerActivity).load(dynamicDetailVO.dynUrl)
                    .into(this?.findViewById(R.id.img_bg)!!)
                imgBg = (dynamicDetailVO.dynUrl)

            }


        })

        // Only code 200 shows the toast, posts the event and finishes; any other reply just hides
        // the loading dialog and leaves the screen open.
        editTopicResult.observe(this, Observer {
            hideLoading()
            if (it == null) return@Observer
            if (it.code == 200) {
                Toast.makeText(this@TopicManagerActivity, "保存成功", Toast.LENGTH_SHORT).show()
                RxBus.getDefault().post(Event("topicDynamic", 9))
                finish()
            }

        })

    }

    /**
     * Works in two steps: a fresh LiveData receives the token, and its observer starts the upload.
     * Each call creates its own LiveData and observer.
     */
    private fun upImage(imgPath: String) {

        val mutableLiveData = MutableLiveData<BaseResponse<QiNiuTokenVO>>()
        //七牛云Token
        mutableLiveData.observe(this, Observer {
            hideLoading()
            if (it == null || it.data == null) {
                Toast.makeText(this@TopicManagerActivity, "服务器异常", Toast.LENGTH_SHORT).show()

                return@Observer
            }
            // The token observer hides the dialog, so it is shown again here and hidden by success
            // or failure.
            showLoading("请稍等...")
            commonViewModel.quNiuFileUpLoad(imgPath, it.data!!.token!!, object :
                UpFileCallBackInterface {
                override fun success(url: String?) {
                    hideLoading()
                    imgBg = (url)
                    Glide.with(this@TopicManagerActivity).load(imgBg)
                        .into(this@TopicManagerActivity.findViewById(R.id.img_bg))
                    this@TopicManagerActivity.findViewById<ImageView>(R.id.img_bg).visibility =
                        View.VISIBLE
                    this@TopicManagerActivity.findViewById<RelativeLayout>(R.id.rl_add).visibility =
                        View.GONE

                }

                override fun failure() {
                    hideLoading()
                    Toast.makeText(this@TopicManagerActivity, "图片上传失败", Toast.LENGTH_SHORT).show()
                }

            })

        })
        showLoading("请稍等...")
        commonViewModel.qiNiuToken(mutableLiveData)

    }

    /**
     * Each of these is shared between its request call and its observer in initViewModel.
     */
    private val dynamicDetailResult by lazy { MutableLiveData<BaseResponse<DynamicDetailVO>>() }
    private val editTopicResult by lazy { MutableLiveData<BaseResponse<Any>>() }

    fun save() {
        showLoading("请稍等...")
        // Requires topicId from the "id" extra. imgBg is set when the loaded detail has a non-empty
        // dynUrl or an upload succeeds; without one an empty background is sent.
        socialViewModel.editTopicBg(topicId!!, imgBg ?: "", findViewById<EditText>(R.id.edt_content).textTrim(), editTopicResult)
    }

    override fun initData() {
        showLoading("请稍等...")
        socialViewModel.topicDetail(topicId!!, dynamicDetailResult)
    }

    private fun showSelPicPop(num: Int) {
        // The pop-up is created once and reused; num caps how many photos it lets the user pick, 1
        // for both callers here.
        if (photoPop == null) photoPop = SelectPhotoOnlyPop(this, MyPhotoPickListener())
        photoPop?.totalPhoto = num
        photoPop?.showAtLocation(findViewById<TextView>(R.id.tv_title))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored. Request 1201 sends the "image_path" extra to
        // cropImg, and a crop result uploads from outputUri's file path.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                1201 -> data?.let {
                    val url: String = it.getStringExtra("image_path")!!
                    cropImg(url)
                }

                UCrop.REQUEST_CROP -> {
                    upImage(outputUri!!.path!!)
                }
                96 -> Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT)
                    .show()

            }
        }
    }

    /**
     * The maximum size matches the ratio: 380 / 4 = 95 and 148 / 4 = 37, so the result is at most
     * 380 × 148 pixels with a 95:37 shape. The timestamp gives each crop its own cache file.
     */
    private fun cropImg(url: String) {
        val file = File(url)
        //文件转化为uri
        val uri = BitmapUtils.getImageContentUri(this, file)
        //目标uri
        outputUri = Uri.fromFile(File(cacheDir, "lmjbArticleBg" + System.currentTimeMillis() + ".jpg"))

        //设置裁剪参数
        UCrop.of(uri, outputUri!!)
            .withAspectRatio(95f, 37f)
            .withMaxResultSize(380, 148)
            .start(this)
    }

    private inner class MyPhotoPickListener : OnPhotoPickListener {
        override fun onPhotoPick(userCancel: Boolean, list: MutableList<String>) {
            // Each picked path is cropped in turn; outputUri keeps only the last target, so a
            // later crop result reads that file.
            if (!userCancel && list.isNotEmpty())
                for (index in list.indices) {
                    cropImg(list[index])
                }
        }

        /**
         * Camera captures are ignored here.
         */
        override fun onPhotoCapture(path: String) {}
    }
}
