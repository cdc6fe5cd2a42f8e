/*
 * Collects a report against an item: it loads report types into a list, takes up to three images,
 * and checks the reason text, chosen type and media before submitting. Report types arrive through
 * reportTypeResult. When form is null, submission goes through reportDynamicResult; otherwise the
 * submit button waits one second through WithoutLeakHandler and then calls success(). Adding an
 * image runs addImage, ImageTokenObserver and ImageUploadCallback in turn, and each step hides the
 * loading indicator the previous one showed. A URL joins dataList only after its upload succeeds.
 */
package co.alvinor.www.moudle.social.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.date.QiNiuTokenVO
import co.alvinor.www.moudle.adapter.MediaAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.ReportTypeVO
import co.alvinor.www.moudle.user.date.FileUploadVO
import co.alvinor.www.moudle.utils.MyMediaUtils
import co.alvinor.www.utils.BitmapUtil
import co.alvinor.www.widget.SelectPhotoOnlyPop

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.photo.photopicker.OnPhotoPickListener
import com.syvara.core.utils.NetWorkUtils

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_social_report.*

import org.jetbrains.anko.startActivity

class SocialReportActivity : SkinBaseActivity() {

    companion object {
        /**
         * Message code that the submit button posts with a one-second delay and that handleMessage
         * answers by calling success().
         */
        const val GET_LOCAL_VIDEOS = 0x0000064

        // Holds the activity weakly so a pending delayed message does not keep it alive.
        private class WithoutLeakHandler constructor(activity: SocialReportActivity) :
            Handler() {
            private val mActivity: WeakReference<SocialReportActivity>

            init {
                mActivity = WeakReference(activity)
            }

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Skips the call when the activity has been collected, is finishing or is
                // destroyed, so a delayed message never touches a dead screen.
                if (msg.what == GET_LOCAL_VIDEOS) {
                    val activity = mActivity.get() ?: return
                    if (!activity.isFinishing && !activity.isDestroyed) activity.success()
                }
            }
        }
    }

    /**
     * Set only when form is null or empty; report() reads it, and it is reached only when form is
     * null.
     */
    private lateinit var dynamicId: String
    private var form: String? = null
    private var mAdapter: BaseQuickAdapter<ReportTypeVO, BaseViewHolder>? = null
    private var photoPop: SelectPhotoOnlyPop? = null
    private var sub_category: String? = null
    private var handler: Handler = WithoutLeakHandler(this)
    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }
    internal val mediaAdapter: MediaAdapter by lazy {
        MediaAdapter(R.layout.item_order_media, arrayListOf())
    }
    /**
     * Stays "img" unless something outside this class changes it; it selects image mode in
     * initView and the three-item cap in isAddImg.
     */
    internal var type: String? = "img"
    /**
     * Holds the URLs of successfully uploaded images; only ImageUploadCallback appends to it, and
     * only deleteClick removes from it.
     */
    internal var dataList: ArrayList<String> = arrayListOf()
    /**
     * Empty until a ReportTypeAdapter row is tapped; the submit check refuses to send while it is
     * empty.
     */
    internal var reportType: String = ""
    private val reportTypeResult: MutableLiveData<BaseResponse<List<ReportTypeVO>>> =
        MutableLiveData<BaseResponse<List<ReportTypeVO>>>()
    private val reportDynamicResult: MutableLiveData<BaseResponse<Any>> =
        MutableLiveData<BaseResponse<Any>>()
    private val myUploadResult: MutableLiveData<BaseResponse<List<FileUploadVO>>> =
        MutableLiveData<BaseResponse<List<FileUploadVO>>>()
    private var category = ""
    override fun initView(savedInstanceState: Bundle?) {
        try {
            form = intent.getStringExtra("from")
        } catch (e: Exception) {
        }

        // Without a usable "from" extra, the "regType" and "id" extras must be present, or the !!
        // throws; "category" is read only when regType is "2".
        if (form == null || form!!.isEmpty()) {
            category = intent.getStringExtra("regType")!!
            if (category == "2") {
                sub_category = intent.getStringExtra("category")
            }
            dynamicId = intent.getStringExtra("id")!!
        }
        img_back.setOnClickListener { finish() }
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv_pics.layoutManager = manager
        // With type at its initial "img", the image branch runs: media type 1 and the add button
        // governed by isAddImg. The other branch uses media type 0 and hides the add button.
        if (type == "img") {
            rv_pics.adapter = mediaAdapter
            mediaAdapter.setNewData(dataList)
            mediaAdapter.setMediaType(1, true)
            rv_pics.visibility = View.VISIBLE
            isAddImg()
        } else {
            mediaAdapter.setMediaType(0, true)
            mediaAdapter.setNewData(dataList)
            rv_pics.layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            rv_pics.adapter = mediaAdapter
            rv_pics.visibility = View.VISIBLE
            iv_add.visibility = View.GONE
        }
        mediaAdapter.setOnMediaClickListener(object : MediaAdapter.OnMediaClickListener {
            override fun onMediaClick(mediaType: Int, index: Int, path: String) {
                when (mediaType) {
                    0 -> {
                        startActivity<VideoPlaybackActivity>(
                            "url" to path,
                            "regType" to true
                        )
                    }
                    1 -> {
                        MyMediaUtils.imageShow(index, dataList)
                    }
                }
            }

            // After removing an item, the add button is re-evaluated, so dropping from three
            // images to two shows it again.
            override fun deleteClick(index: Int) {
                dataList.removeAt(index)
                mediaAdapter.notifyDataSetChanged()
                isAddImg()
            }
        })

        // mAdapter starts empty and is filled once the report-type request answers in
        // initViewModel.
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = ReportTypeAdapter(
            this,
            R.layout.item_social_report_type,
            listOf()
        )?.also {
            recyclerView.adapter = it
            it.bindToRecyclerView(recyclerView)
        }

        initViewModel()
        tv_report.setOnClickListener {
            // The checks run in order and stop at the first failure: the trimmed reason must be
            // non-empty and at least 10 characters, a type must be chosen, and at least one media
            // item must exist.
            if (rc_edit_text.textTrim.isEmpty()) {
                Toast.makeText(this, "请填写举报原因", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else if (rc_edit_text.textTrim.length < 10) {
                Toast.makeText(this, "必须10字以上", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else if (reportType.isEmpty()) {
                Toast.makeText(this, "请选择举报类型", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else if (mediaAdapter.data.isEmpty()) {
                Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            when {
                // Only a null form sends the report; an empty form string falls into the delayed
                // branch below.
                form == null -> {
                    report()
                }
                else -> {
                    // With a network, it shows loading and posts the delayed message, which calls
                    // success() after 1000 ms; without one, it only shows a toast.
                    if (NetWorkUtils.isNetworkConnected()) {
                        showLoading("请稍等...")
                        handler.sendEmptyMessageDelayed(GET_LOCAL_VIDEOS, 1000)
                    } else {
                        Toast.makeText(this, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        iv_add.setOnClickListener {
            // The picker is asked only for the remaining slots: with one image present,
            // showSelPicPop(2) is called.
            if (mediaAdapter.data.size > 2) {
                Toast.makeText(this, "最多上传三张图片", Toast.LENGTH_SHORT).show()
            } else {
                showSelPicPop(3 - mediaAdapter.data.size)
            }
        }
    }

    /**
     * Called by WithoutLeakHandler; it hides loading, shows a success toast and closes the screen.
     */
    fun success() {
        hideLoading()
        Toast.makeText(this, "举报成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun initViewModel() {
        reportDynamicResult.observe(this, Observer {
            hideLoading()
            if (it == null) return@Observer
            // Only code 200 shows success and finishes; any other code just leaves the screen open
            // with loading hidden.
            when (it.code) {
                200 -> {
                    Toast.makeText(this, "举报成功", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })
        reportTypeResult.observe(this, Observer {
            hideLoading()
            // The screen closes when the type list cannot be read at all, while an empty list
            // keeps it open with an empty view.
            if (it == null || it.data == null) {
                finish()
                return@Observer
            }
            if (it.data.isNullOrEmpty()) {
                mAdapter!!.setNewData(listOf())
                mAdapter!!.setEmptyView(R.layout.empty_view)
            } else
                mAdapter!!.setNewData(it!!.data)
        })
        // The report-type request starts here, so the loading shown now is hidden by the
        // reportTypeResult observer above.
        showLoading("请稍等...")
        socialViewModel.reportType(reportTypeResult)
    }

    /**
     * Sends mediaAdapter.data as the media list, together with the ids read in initView and the
     * trimmed reason.
     */
    private fun report() {
        showLoading("请稍等...")
        socialViewModel.reportDynamic(
            dynamicId,
            category!!,
            sub_category,
            reportType,
            rc_edit_text.textTrim,
            mediaAdapter.data,
            reportDynamicResult
        )
    }

    /**
     * Example in image mode: zero, one or two items keep the add button visible, and three hide
     * it. Outside image mode, any item hides it.
     */
    internal fun isAddImg() {
        if (dataList!!.size == 0) {
            iv_add.visibility = View.VISIBLE
        } else {
            if (type == "img") {
                if (dataList!!.size < 3) {
                    iv_add.visibility = View.VISIBLE
                } else {
                    iv_add.visibility = View.GONE
                }
            } else {
                iv_add.visibility = View.GONE
            }
        }
    }

    /**
     * The popup is created once and reused; each call updates how many photos it may return before
     * showing it.
     */
    private fun showSelPicPop(num: Int) {
        if (photoPop == null) {
            photoPop = SelectPhotoOnlyPop(this, MyPhotoPickListener())
        }
        photoPop?.setTotalPhoto(num)
        photoPop?.showAtLocation(tv_title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Reacts only to request code 1201 with data; the returned image path is
                // compressed before upload, unless three images are already stored.
                if (requestCode == 1201 && data != null) {
                    if (dataList!!.size < 3) {
                        addImage(BitmapUtil.compressImage(data!!.getStringExtra("image_path")))
                    } else {
                        Toast.makeText(this, "最多只能添加三张照片", Toast.LENGTH_SHORT).show()
                        isAddImg()
                    }

                }
            }
        }
    }

    /**
     * Each image gets its own LiveData, bound to this activity's lifecycle, so every token
     * response is routed to the ImageTokenObserver that knows its path.
     */
    private fun addImage(path: String?) {
        val data = MutableLiveData<BaseResponse<QiNiuTokenVO>>()
        data.observe(this, ImageTokenObserver(this, path))
        showLoading("请稍等...")
        commonViewModel.qiNiuToken(data)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_social_report
    }

    private inner class MyPhotoPickListener : OnPhotoPickListener {

        /**
         * Each picked path starts its own token-and-upload chain; a cancelled pick does nothing.
         */
        override fun onPhotoPick(userCancel: Boolean, list: List<String>) {
            if (!userCancel) {
                for (s in list) {
                    if (dataList!!.size < 3) {
                        addImage(s)
                    } else {
                        Toast.makeText(this@SocialReportActivity, "最多只能添加三张照片", Toast.LENGTH_SHORT)
                            .show()
                        isAddImg()
                    }

                }
            }
        }


        override fun onPhotoCapture(path: String) {
        }
    }
}
