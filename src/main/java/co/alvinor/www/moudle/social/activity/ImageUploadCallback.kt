/*
 * Ends the upload chain begun by ImageTokenObserver and reaches the activity through it. On
 * success, the returned URL is appended to dataList, the adapter stays in image mode and the add
 * button is re-checked. On failure, it shows a toast.
 */
package co.alvinor.www.moudle.social.activity

import android.widget.Toast

import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface

internal class ImageUploadCallback(private val observer: ImageTokenObserver) : UpFileCallBackInterface {
    override fun success(url: String?) {
        observer.activity.hideLoading()
        observer.activity.type = "img"
        observer.activity.dataList!!.add(url!!)
        observer.activity.mediaAdapter.setMediaType(1, true)
        observer.activity.isAddImg()
    }

    override fun failure() {
        observer.activity.hideLoading()
        Toast.makeText(observer.activity, "图片上传失败", Toast.LENGTH_SHORT).show()
    }
}
