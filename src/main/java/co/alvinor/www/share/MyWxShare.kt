/*
 * Sends content to WeChat through its open SDK. Each public share method builds a WXMediaMessage
 * around one media object (text, image, music, video, webpage or mini program), with an optional
 * thumbnail. It then passes the message to shareToWX, which checks that WeChat is installed,
 * stamps a transaction id, picks the chat or timeline scene and calls sendReq. The api is created
 * and registered with the app id when the object is constructed, so every share goes through a
 * registered client. Thumbnails are scaled down and PNG-encoded by bmpToByteArray. Methods that
 * read images from URLs do so on a new thread.
 */
package co.alvinor.www.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import androidx.annotation.Nullable

import co.alvinor.www.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.syvara.core.utils.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXMusicObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.URL

import kotlin.concurrent.thread

class MyWxShare(val context: Context) {
    /**
     * Scene for a one-to-one chat, used whenever isNotToFriend is false; toFriendCircle below is
     * the timeline scene.
     */
    private var toFriend = SendMessageToWX.Req.WXSceneSession
    private val toFriendCircle = SendMessageToWX.Req.WXSceneTimeline

    val api: IWXAPI = WXAPIFactory.createWXAPI(context, WX_APP_ID, false)

    init {
        api.registerApp(WX_APP_ID)
    }

    fun isWXAppInstalled(): Boolean {
        //判断是否安装了微信
        return api.isWXAppInstalled
    }

    /**
     * The text is set both as the object's content and as the message description, and no
     * thumbnail is attached.
     */
    fun shareText(text: String, isNotToFriend: Boolean) {

        //初始化一个WXTextObject对象，填写分享的文本内容
        val textObj = WXTextObject()
        textObj.text = text

        //用WXTextObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.description = text

        //调用api接口发送数据到微信
        shareToWX("text", msg, isNotToFriend)
    }

    fun shareImage(picturePath: String, isNotToFriend: Boolean) {
        // Glide loads the path asynchronously, and the share happens only inside onResourceReady.
        // If the image never loads, nothing is sent.
        Glide.with(context)
            .asBitmap()
            .load(picturePath)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    //初始化WXImageObject和WXMediaMessage对象
                    val imgObj = WXImageObject(resource)
                    val msg = WXMediaMessage()
                    msg.mediaObject = imgObj
                    // The thumbnail is forced to 150x150 whatever the source's aspect ratio.
                    // bmpToByteArray recycles this scaled copy, but the full bitmap stays with the
                    // image object.
                    val thumbBmp = Bitmap.createScaledBitmap(resource, 150, 150, true)
                    msg.thumbData = bmpToByteArray(thumbBmp, true)

                    shareToWX("img", msg, isNotToFriend)
                }
            })
    }

    fun shareImage(bitmap: Bitmap, isNotToFriend: Boolean) {
        //初始化WXImageObject和WXMediaMessage对象
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        //设置缩略图
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
        // The caller's bitmap is recycled once the image object and the thumbnail have been made
        // from it, so callers must not use it after this call.
        bitmap.recycle()
        msg.thumbData = bmpToByteArray(thumbBmp, true)

        shareToWX("img", msg, isNotToFriend)
    }

    fun shareMusic(
        title: String,
        description: String,
        musicUrl: String,
        picturePath: String,
        isNotToFriend: Boolean
    ) {

        //初始化WXMusicObject并且设置Url
        val music = WXMusicObject()
        music.musicUrl = musicUrl

        //设置bitmap显示的缩略图并且发送
        val bitmap = BitmapFactory.decodeFile(picturePath)

        // decodeFile yields null for a missing or unreadable file, and getWXMediaMessage then
        // leaves out the thumbnail instead of failing.
        val msg = getWXMediaMessage(title, description, music, bitmap)

        shareToWX("music", msg, isNotToFriend)
    }

    fun shareVideo(
        title: String,
        description: String,
        viedoUrl: String,
        picturePath: String,
        isNotToFriend: Boolean
    ) {
        // The thumbnail is fetched over the network, so this work runs on a new thread rather than
        // the caller's, which may be the main thread.
        thread {
            //初始化一个WXVideo并且设置Video的Url地址
            val video = WXVideoObject()
            video.videoUrl = viedoUrl

            //设置bitmap显示的缩略图并且发送
            val bitmap = try {
                URL(picturePath).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                // A failed download only drops the thumbnail; the video is still shared.
                null
            }
            val msg = getWXMediaMessage(title, description, video, bitmap)

            shareToWX("video", msg, isNotToFriend)
        }
    }

    fun shareUrl(
        title: String,
        description: String,
        shareUrl: String,
        @Nullable picturePath: String,
        isNotToFriend: Boolean
    ) {
        thread {
            //初始化WXWebpageObject对象，填写url
            val webpage = WXWebpageObject()
            webpage.webpageUrl = shareUrl

            // If the image cannot be read, such as a missing image URL, the page is shared
            // without a thumbnail.
            try {
                // An empty picturePath uses the bundled share_logo drawable; any other value is
                // treated as a URL and downloaded.
                val bitmap = if (picturePath.isEmpty()) {
                    BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.share_logo
                    )
                } else {
                    Log.e("picturePath", picturePath.toString())
                    URL(picturePath).openStream().use { BitmapFactory.decodeStream(it) }
                }
                //在bitmap中属性赋值之后调用wxmg方法并且操作发送到微信
                val msg = getWXMediaMessage(title, description, webpage, bitmap)
                shareToWX("webpage", msg, isNotToFriend)
            } catch (e: IOException) {
                // On any IOException while reading the image, the same webpage is sent with no
                // thumbnail.
                val msg = getWXMediaMessage(title, description, webpage, null)
                shareToWX("webpage", msg, isNotToFriend)
            }
        }

    }

    /**
     * 分享小程序
     */
    fun shareMiniApp(
        title: String,
        path: String,
        description: String,
        @Nullable picturePath: String
    ) {
        thread {
            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = path // 兼容低版本的网页链接
            miniProgramObj.miniprogramType = 0// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_USER_NAME"     // 小程序原始id
            miniProgramObj.path = path            //小程序页面路径
            // Both an empty path and a failed download fall back to share_logo, so a thumbnail is
            // attached unless decoding itself returns null.
            val bitmap = if (picturePath.isEmpty()) {
                BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.share_logo
                )
            } else {
                try {
                    URL(picturePath).openStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: IOException) {
                    BitmapFactory.decodeResource(context.resources, R.drawable.share_logo)
                }
            }
            val msg = WXMediaMessage()
            msg.mediaObject = miniProgramObj
            msg.title = title                    // 小程序消息title
            msg.description = description               // 小程序消息desc
            if (null != bitmap) {
                // Scaled to 100x100, the same size getWXMediaMessage uses; the decoded source is
                // recycled right after.
                val thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true)
                bitmap.recycle()
                msg.thumbData = bmpToByteArray(thumbBmp, true)
            }

            // Mini programs are always sent to the chat scene, because isNotToFriend is hard-coded
            // to false.
            shareToWX("miniProgram", msg, false)
        }
    }

    /**
     * Builds a titled message around any media object. A non-null bmp is scaled to 100x100 and
     * then recycled, so the caller's bitmap is unusable afterwards. A null bmp leaves thumbData
     * unset.
     */
    private fun getWXMediaMessage(
        title: String,
        description: String,
        media: WXMediaMessage.IMediaObject,
        bmp: Bitmap?
    ): WXMediaMessage {
        val msg = WXMediaMessage()
        msg.mediaObject = media
        msg.title = title
        msg.description = description
        if (bmp != null) {
            val thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true)
            bmp.recycle()
            msg.thumbData = bmpToByteArray(thumbBmp, true)
        }
        return msg
    }

    private fun shareToWX(type: String, msg: WXMediaMessage, isNotToFriend: Boolean) {

        // Without WeChat installed, a toast is shown and no request is built or sent.
        if(!isWXAppInstalled()){
            ToastUtils.showToast(context, "您的设备没有安装微信，无法完成分享")
            return
        }

        val req = SendMessageToWX.Req()
        // The type prefix plus the current time in milliseconds gives each request an id. For
        // example, "img" at 12345 ms gives "img12345".
        req.transaction = buildTransaction(type)
        req.message = msg

        // isNotToFriend true means the post goes to the timeline scene; false means it goes to a
        // chat.
        if (isNotToFriend) {
            req.scene = toFriendCircle
        } else {
            req.scene = toFriend
        }

        api.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        // A null type gives only the millisecond timestamp as the id.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis().toString()
    }

    private fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        // Recycling happens only after compress has finished writing the bytes; recycling earlier
        // would leave nothing to encode.
        if (needRecycle) {
            bmp.recycle()
        }

        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    private fun returnBitMap(url: String): Bitmap {
        var myBitmap: Bitmap? = null

        val r = Runnable {
            val src = URL(url)
            val conn = src.openConnection()
            conn.setDoInput(true)
            conn.connect()
            val input = conn.getInputStream()
            myBitmap = BitmapFactory.decodeStream(input)
            input.close()
        }
        Thread(r).start()
        return myBitmap!!
    }

    companion object {
        private const val WX_APP_ID = "YOUR_WX_APP_ID"
    }
}
