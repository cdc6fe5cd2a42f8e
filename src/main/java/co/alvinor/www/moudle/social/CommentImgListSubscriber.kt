/*
 * Publishes a page of image comments (CommentListVO) to LiveData. Unlike the subscribers that use
 * NetUtils, a rejected code here only shows the server message as a toast.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.CommentListVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.ToastUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/**
 * <p>Title: CommentImgListSubscriber</p>
 */
class CommentImgListSubscriber  constructor(private val resultLiveData:MutableLiveData<BaseResponse<TotalResponse<List<CommentListVO>>>>,
                                             callback: CommonSubscriber.NetworkInterfaceCallback):
                                        CommonSubscriber<BaseResponse<TotalResponse<List<CommentListVO>>>>(callback) {
    override fun onSuccess(t: BaseResponse<TotalResponse<List<CommentListVO>>>) {
        if(t.code==200){
            resultLiveData.postValue(t)
        }else{
            resultLiveData.postValue(null)
            // The toast is skipped when the message is null or empty. For example, code 500 with
            // an empty message posts null and shows nothing.
            if (t.message!=null && t.message.length>0) {
                ToastUtils.showToast(t.message)
            }
        }
    }

    override fun onError(t: Throwable?) {
        // A thrown error goes to the base class first, then null is posted, the same value a
        // rejected code produces.
        super.onError(t)
        resultLiveData.postValue(null)
    }
}
