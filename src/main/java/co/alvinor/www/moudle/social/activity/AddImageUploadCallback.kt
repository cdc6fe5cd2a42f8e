/*
 * On success appends the returned URL as an image to the media adapter; on failure hides loading
 * and shows a toast.
 */
package co.alvinor.www.moudle.social.activity

import android.widget.Toast
import co.alvinor.www.moudle.adapter.data.AddMediaVO
import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface

internal class AddImageUploadCallback(
    private val observer: AddImageObserver
) : UpFileCallBackInterface {
    override fun success(url: String?) {
        observer.activity.hideLoading()
        // The add entry is removed first, then the image is appended and the type set, before
        // isAddImg runs.
        observer.activity.mediaAdapter.removeAdd()
        observer.activity.mediaAdapter.data.add(AddMediaVO(url, false))
        observer.activity.mediaAdapter.setMediaType(1, true)
        observer.activity.mediaAdapter.isAddImg()
    }

    override fun failure() {
        observer.activity.hideLoading()
        Toast.makeText(observer.activity, "图片上传失败", Toast.LENGTH_SHORT).show()
    }
}
