/*
 * Collects a feedback text and up to four images, then on submit checks the text and the network,
 * shows a loading state and, after a one-second delayed handler message, shows a success dialog.
 * initView wires up the horizontal image list, the add button, the submit button and a live
 * character counter. Images picked in the pop or returned through onActivityResult are compressed
 * on a background thread and appended to dataList on the UI thread. Each change to dataList is
 * followed by a call on mediaAdapter and by isAddImg, which keeps the add button and the "n/4"
 * label in step with the list size.
 */
package co.alvinor.www.moudle.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.extension.onTextChanged
import co.alvinor.www.moudle.adapter.MediaAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.activity.VideoPlaybackActivity
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.MyMediaUtils
import co.alvinor.www.utils.BitmapUtil
import co.alvinor.www.widget.SelectPhotoOnlyPop

import com.syvara.core.photo.photopicker.OnPhotoPickListener
import com.syvara.core.utils.NetWorkUtils

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_feedback.*

import org.jetbrains.anko.startActivity

/**
 * @desc:意见反馈
 */
class FeedbackActivity : SkinBaseActivity() {
    /**
     * Created on the first tap of the add button and reused afterwards, so later opens only update
     * the allowed photo count.
     */
    private var photoPop: SelectPhotoOnlyPop? = null

    // 文件类型 img 为图片，其他为视频
    private var type = "img"
    /**
     * Paths of the chosen images after compression; deleteClick removes from this list by the
     * index the adapter reports.
     */
    private var dataList = ArrayList<String>()
    /**
     * Its messages reach the activity only through a weak reference, so a pending delayed message
     * does not keep a closed activity alive.
     */
    private var handler: Handler = WithoutLeakHandler(this)


    /**
     * If the activity has already been collected when a message arrives, get() returns null and
     * the message is dropped without effect.
     */
    private class WithoutLeakHandler(activity: FeedbackActivity) : Handler() {
        private val mActivity: WeakReference<FeedbackActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only GET_LOCAL_VIDEOS leads anywhere, and only the submit button sends it.
            if (msg.what == GET_LOCAL_VIDEOS) {
                val activity: FeedbackActivity? = mActivity.get()
                activity?.success()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    /**
     * Built on first use in initView, so it exists before any image result can arrive.
     */
    private val mediaAdapter by lazy {
        MediaAdapter(R.layout.item_order_media_4, ArrayList<String>())
    }

    override fun initView(savedInstanceState: Bundle?) {

        var linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_pics.setLayoutManager(linearLayoutManager)

        // type starts as "img" and initView does not change it, so the first branch runs at
        // start-up; the other branch puts the adapter in mode 0 and hides the add button.
        if (type == "img") {
            rv_pics.setAdapter(mediaAdapter)
            mediaAdapter.setNewData(dataList)
            mediaAdapter.setMediaType(1, true)
            rv_pics.visibility = View.VISIBLE
            isAddImg()
        } else {
            mediaAdapter.setMediaType(0, true)
            mediaAdapter.setNewData(dataList)
            rv_pics.setLayoutManager(LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false))
            rv_pics.setAdapter(mediaAdapter)
            rv_pics.visibility = View.VISIBLE
            iv_add.visibility = View.GONE
        }

        mediaAdapter.setOnMediaClickListener(object : MediaAdapter.OnMediaClickListener {
            override fun onMediaClick(mediaType: Int, index: Int, path: String) {
                // Mode 0 opens playback for the tapped path; mode 1 opens the image viewer at that
                // index over dataList.
                when (mediaType) {
                    0 -> {
                        startActivity<VideoPlaybackActivity>("url" to path, "regType" to true)
                    }
                    1 -> {
                        MyMediaUtils.imageShow(index, dataList)
                    }
                }
            }

            override fun deleteClick(index: Int) {
                //删除
                dataList.removeAt(index)
                mediaAdapter.notifyDataSetChanged()
                // Once the list is below four items again, this brings the add button back and
                // updates the count label.
                isAddImg()
            }

        })

        tv_report.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The checks run in order: empty text, then fewer than 10 trimmed characters (8
                // characters gets the length toast), then connectivity.
                if (rc_edit_text.getTextTrim().isEmpty()) {
                    Toast.makeText(this@FeedbackActivity, "请填问题和意见", Toast.LENGTH_SHORT).show()
                } else {
                    if (rc_edit_text.getTextTrim().length < 10) {
                        Toast.makeText(this@FeedbackActivity, "必须10字以上", Toast.LENGTH_SHORT).show()
                    } else if (NetWorkUtils.isNetworkConnected()) {
                        showLoading("请稍等...")
                        // Nothing else happens here; after 1000 ms the handler calls success,
                        // which hides this loading state.
                        handler.sendEmptyMessageDelayed(GET_LOCAL_VIDEOS, 1000)
                    } else {
                        Toast.makeText(
                            this@FeedbackActivity,
                            "当前网络不可用，请检查网络！",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }

        })

        iv_add.setOnClickListener {
            // 添加文件
            if (mediaAdapter.data.size > 3) {
                Toast.makeText(this@FeedbackActivity, "最多上传三张图片", Toast.LENGTH_SHORT).show()
            } else {
                showSelPicPop(4 - mediaAdapter.data.size)
            }
        }

        // Shows the current length over 200, for example "37/200" for 37 characters, and "0/200"
        // when empty.
        rc_edit_text.onTextChanged {
            if (it.isEmpty()) {
                tv_num_words.text = "0/200"
            } else {
                tv_num_words.text = "${it.length}/200"
            }
        }

    }

    /**
     * Called from the handler on the main thread after the submit delay.
     */
    fun success() {
        hideLoading()
        DialogUtil.showTitleTips(this, "反馈成功",
            "感谢您对星河运动的关注与支持\n我们会认真处理您的反馈", "关闭")

    }

    /**
     * 根据已选数量更新添加按钮和计数
     */
    private fun isAddImg() {
        // With 4 images the button is hidden and the label reads "4/4"; with 0 to 3 it stays
        // visible while type is "img".
        if (dataList.size == 0) {
            iv_add.visibility = View.VISIBLE
        } else {
            if (type == "img" && dataList.size < 4) {
                iv_add.visibility = View.VISIBLE
            } else {
                iv_add.visibility = View.GONE
            }
        }
        // 回显个数
        tv_img_num.text = "${dataList.size}/4"
    }

    /**
     * 显示图片选择浮窗
     *
     * @param maxCount total photo count
     */
    private fun showSelPicPop(maxCount: Int) {
        // SelectPhotoOnlyPop gets an inner listener, so picked photos flow back into this
        // activity's dataList.
        if (photoPop == null) {
            photoPop = SelectPhotoOnlyPop(this, MyPhotoPickListener())
        }
        photoPop?.setTotalPhoto(maxCount)
        photoPop?.showAtLocation(header)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 1201 is handled, and its path is read from the
        // "image_path" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 1201) {
            if (data != null) {
                // The size is checked before compression starts; once the list is full, only the
                // toast shows and nothing is added.
                if (dataList.size < 4) {
                    // The image is compressed on a worker thread; the list and views are updated
                    // back on the UI thread.
                    val path = data.getStringExtra("image_path")
                    Thread {
                        val picUrl = BitmapUtil.compressImage(path)
                        runOnUiThread {
                            type = "img"
                            dataList.add(picUrl)
                            mediaAdapter.setMediaType(1, true)
                            isAddImg()
                        }
                    }.start()
                } else {
                    Toast.makeText(this, "最多只能添加四张照片", Toast.LENGTH_SHORT).show()
                    isAddImg()
                }
            }
        }
    }

    private inner class MyPhotoPickListener : OnPhotoPickListener {
        override fun onPhotoPick(userCancel: Boolean, photoPathList: List<String>) {
            if (!userCancel) {
                // As above, the images are compressed on a worker thread and added back on the UI
                // thread.
                Thread {
                    // Every path is compressed in order on one background thread before any of
                    // them reaches the UI thread.
                    val picUrls = photoPathList.map { BitmapUtil.compressImage(it) }
                    runOnUiThread {
                        for (picUrl in picUrls) {
                            // Each result is added while the list holds fewer than four; for
                            // example, with 2 stored and 3 picked, two are added and the third
                            // shows the toast.
                            if (dataList.size < 4) {
                                dataList.add(picUrl)
                                mediaAdapter.setMediaType(1, true)
                                isAddImg()
                            } else {
                                Toast.makeText(this@FeedbackActivity, "最多只能添加四张照片", Toast.LENGTH_SHORT).show()
                                isAddImg()
                            }
                        }
                    }
                }.start()
            }
        }

        /**
         * Capture results are not handled here; this screen takes photos only through onPhotoPick
         * and onActivityResult.
         */
        override fun onPhotoCapture(photoPath: String) {
        }
    }

    companion object {
        /**
         * Message code shared between the submit button, which sends it delayed, and
         * WithoutLeakHandler, which matches it.
         */
        const val GET_LOCAL_VIDEOS = 0x64

    }

}
