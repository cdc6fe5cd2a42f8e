/*
 * Ends the video upload: on success the uploaded URL and the observer's path go to upVideoPath; on
 * failure loading is hidden and a toast is shown.
 */
package co.alvinor.www.moudle.social.activity

import android.widget.Toast
import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface

internal class AddVideoUploadCallback(
    private val observer: AddVideoObserver
) : UpFileCallBackInterface {
    override fun success(url: String?) {
        //记得取消loading
        observer.activity.hideLoading()
        observer.activity.upVideoPath(url, observer.path)
    }

    override fun failure() {
        observer.activity.hideLoading()
        Toast.makeText(observer.activity, "上传失败", Toast.LENGTH_SHORT).show()
    }
}
