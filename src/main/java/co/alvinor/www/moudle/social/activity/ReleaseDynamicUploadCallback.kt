/*
 * Handles the result of uploading the picked video. On success it swaps the media list for the
 * uploaded item; on failure it shows a toast.
 */
package co.alvinor.www.moudle.social.activity

import android.widget.Toast

import co.alvinor.www.moudle.adapter.data.AddMediaVO
import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface

internal class ReleaseDynamicUploadCallback internal constructor(private val observer: ReleaseDynamicUploadTokenObserver) : UpFileCallBackInterface {
    /**
     * result is the uploaded video's URL, which the media list keeps.
     */
    override fun success(result: String?) {
        observer.activity.hideLoading()
        // The list is cleared first so it ends with exactly one entry, and the observer's imgUrl
        // becomes the videoImageBg later sent with the post.
        observer.activity.dataList.clear()
        observer.activity.dataList.add(AddMediaVO(result, false))
        observer.activity.videoImageBg = observer.imgUrl
        observer.activity.mediaAdapter.setMediaType(0)
        observer.activity.mediaAdapter.setNewData(observer.activity.dataList)
    }

    override fun failure() {
        observer.activity.hideLoading()
        val toast = Toast.makeText(observer.activity, "视频上传失败", Toast.LENGTH_SHORT)
        toast.show()
    }

}
