/*
 * Displays a sport report poster built from three image URLs passed in the fragment arguments, and
 * lets the user save or share it. The map image loads straight into img_map. The other two load as
 * bitmaps and are fitted through BitmapUtils.setAdaptiveImageViewBitmap at scale 0.83. Both
 * buttons first request storage permission through PermissionsUtil and act only when it is
 * granted, capturing the ll_posters_share layout as a bitmap.
 */
package co.alvinor.www.moudle.running.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.view.View

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.interfaces.StorageCallbackInterface
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.PermissionsUtil
import co.alvinor.www.utils.BitmapUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.syvara.core.utils.BitmapUtils

import kotlinx.android.synthetic.main.sport_report_share_fragment.*

class SportReportShareFragment : SkinBaseFragment() {
    companion object {
        fun getInstance(): SportReportShareFragment {
            return SportReportShareFragment()
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Arguments must be set, or the !! throws. A missing key gives null, which is handed to
        // Glide as the load source.
        val img = arguments!!.getString("img")
        val img2 = arguments!!.getString("img2")
        val img3 = arguments!!.getString("img3")
        Glide.with(mActivity).load(img).into(img_map)
        // A CustomTarget is used so the bitmap can be resized before display instead of being
        // bound directly to the view; onLoadCleared has nothing to release.
        Glide.with(mActivity).asBitmap().load(img2).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val scale = 0.83f
                BitmapUtils.setAdaptiveImageViewBitmap(mActivity, img_user, resource, 1, scale)
            }

        })

        Glide.with(mActivity).asBitmap().load(img3).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val scale = 0.83f
                BitmapUtils.setAdaptiveImageViewBitmap(mActivity, img_web, resource, 1, scale)
            }

        })

        ll_save.setOnClickListener {
            PermissionsUtil.initStoragePermissions(mActivity, object : StorageCallbackInterface {
                override fun allow(allow: Boolean) {
                    if (allow) {
                        // Capture and save both run on the main thread inside the permission
                        // callback.
                        val bitmap = BitmapUtils.getBitmapByView(ll_posters_share)
                        BitmapUtil.saveBitmap(bitmap, true)
                    }
                }
            })
        }

        ll_share.setOnClickListener {
            PermissionsUtil.initStoragePermissions(mActivity, object : StorageCallbackInterface {
                override fun allow(allow: Boolean) {
                    if (allow) {
                        // The view is drawn into a bitmap on the UI thread before the worker
                        // thread starts.
                        val posterView = ll_posters_share
                        val poster = BitmapUtils.getBitmapByView(posterView)
                        // File work runs off the main thread. The saved file at path is decoded
                        // back and saved again, and only that second result goes to the share
                        // dialog.
                        Thread {
                            val path = BitmapUtil.saveBitmap(poster, false)
                            val shared = BitmapUtil.saveBitmap(BitmapUtils.bitmapFactory(path), false)
                            // post returns to the UI thread, because the dialog must be shown
                            // there.
                            posterView.post { DialogUtil.showShareImg(mActivity, shared) }
                        }.start()
                    }
                }
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.sport_report_share_fragment

    override fun handleMessage(msg: Message): Boolean = false

}
