/*
 * Sends text or image shares to Sina Weibo through a WbShareHandler that is registered once when
 * the object is built. Text shares go out immediately. Image shares first load the path with Glide
 * as a 300x300 bitmap and send from the load callback. So an image share happens asynchronously
 * and only after the load succeeds.
 */
package co.alvinor.www.moudle.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.share.WbShareHandler

class MySinaShare(val activity: Activity) {
    private val mWbShareHandler = WbShareHandler(activity)

    init {
        // Registering in init means the handler is ready before any share method can run.
        mWbShareHandler.registerApp()
    }

    /**
     * A fresh message is created for every share, so only the object set for that share is sent.
     */
    private var weiboMultiMessage = WeiboMultiMessage()

    /**
     * 分享文字到新浪微博
     */
    fun shareText(text: String, title: String) {
        val textObject = TextObject()
        textObject.text = text
        textObject.title = title
        weiboMultiMessage = WeiboMultiMessage()
        weiboMultiMessage.textObject = textObject
        mWbShareHandler.shareMessage(weiboMultiMessage, false)
    }

    /**
     * 分享图片微博
     */
    fun shareImage(title: String, imgPath: String) {
        // The bitmap is requested at 300x300 rather than at full size before it goes into the
        // ImageObject.
        Glide.with(activity).asBitmap().load(imgPath).override(300, 300)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val imageObject = ImageObject()
                        imageObject.title = title
                        // The bitmap is handed to the ImageObject inside the callback, so the
                        // share waits for the load to finish.
                        imageObject.setImageObject(resource)
                        weiboMultiMessage = WeiboMultiMessage()
                        weiboMultiMessage.imageObject = imageObject
                        mWbShareHandler.shareMessage(weiboMultiMessage, false)
                    }

                    // The bitmap was already handed to the ImageObject, so there is nothing to
                    // release here.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
    }
}
