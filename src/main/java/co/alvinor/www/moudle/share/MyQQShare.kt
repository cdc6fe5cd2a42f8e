/*
 * Builds Bundle parameters for the Tencent QQ SDK and sends image-and-text, image-only or link
 * shares, either to a QQ friend or toward QQ Zone. One Tencent instance is created from the
 * activity at construction and reused by every share call. Each call fills a fresh Bundle, so no
 * keys carry over between shares. The outcome of each share is reported through the MyIUiListener
 * passed to that call.
 */
package co.alvinor.www.moudle.share

import android.app.Activity
import android.os.Bundle
import co.alvinor.www.share.MyIUiListener
import com.tencent.connect.share.QQShare
import com.tencent.tauth.Tencent

class MyQQShare(val activity: Activity) {
    val mTencent: Tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity)

    /**
     * Callers can check this before sharing, since every share method goes through the same
     * Tencent instance.
     */
    fun isQQAppInstalled(): Boolean {
        return mTencent.isQQInstalled(activity)
    }

    /**
     * 分享图文到QQ
     */
    fun shareImgTextToQQ(title: String, summary: String, targetUrl: String, imgUrl: String, extInt: String, isToFriend: Boolean, mIUiListener: MyIUiListener) {
        val bundle = Bundle()
        if (isToFriend) {//分享到QQ好友
            // The friend branch uses QQShare key constants and sends a single local image path.
            bundle.putInt(
                    QQShare.SHARE_TO_QQ_KEY_TYPE,
                    QQShare.SHARE_TO_QQ_TYPE_DEFAULT
            )
            bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title)
            bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary)
            bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl)
            bundle.putString(QQShare.SHARE_TO_QQ_EXT_INT, extInt)
            bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "黎明脚步")
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgUrl)
            mTencent.shareToQQ(activity, bundle, mIUiListener)//分享到QQ好友
        } else {//分享到QQ空间
            // The Zone branch uses literal key names instead of QQShare constants. It sends the
            // local image path as a one-element list, the form passed to shareToQzone.
            bundle.putInt(
                    "req_type",
                    1
            )
            bundle.putString("title", title)
            bundle.putString("summary", summary)
            bundle.putString("targetUrl", targetUrl)
            bundle.putString("cflag", extInt)
            bundle.putString("appName", "黎明脚步")
            bundle.putStringArrayList("imageLocalUrl", arrayListOf(imgUrl))
            mTencent.shareToQzone(activity, bundle, mIUiListener)//分享到QQ空间
        }
    }

    /**
     * 分享图片到QQ
     * @param imgPath 本地图片路径
     */
    fun shareImgToQQ(title: String, description: String, imgPath: String, isToFriend: Boolean, mIUiListener: MyIUiListener) {
        val params = Bundle()
        if (isToFriend) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
            // In the friend branch the title argument fills the app-name key. No title key is set
            // here.
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, title)
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description)
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgPath)

            mTencent.shareToQQ(activity, params, mIUiListener)
        } else {
            // The Zone case still goes through shareToQQ. It differs from the friend case only in
            // carrying the Zone auto-open flag in the ext field, and it drops the title and
            // description.
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgPath)
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN)
            mTencent.shareToQQ(activity, params, mIUiListener)
        }
    }

    /**
     * 分享链接到QQ
     * @param url 网络链接
     */
    fun shareUrlToQQ(title: String, description: String, url: String, imgPath: String, isToFriend: Boolean, mIUiListener: MyIUiListener) {
        val params = Bundle()
        // Type, target URL, title and app name are set before branching, so both destinations
        // carry them.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url)
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title)
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "黎明脚步")

        if (isToFriend) {
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description)
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgPath)
            mTencent.shareToQQ(activity, params, mIUiListener)
        } else {
            // Toward Zone the image goes under the image-URL key as a list, and the description is
            // not sent.
            params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, arrayListOf(imgPath))
            mTencent.shareToQzone(activity, params, mIUiListener)
        }
    }
}
