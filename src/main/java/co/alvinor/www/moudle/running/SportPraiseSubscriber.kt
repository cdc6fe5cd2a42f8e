/*
 * Handles the praise reply: code 200 posts the response to the LiveData passed in by the caller,
 * and code 4001 only toasts its message. Other codes and transport errors post null, and those
 * other codes also reach NetUtils.errorCallback.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils
import co.alvinor.www.utils.ToastUtils

import com.syvara.core.app.net.base.BaseResponse

class SportPraiseSubscriber(
    private val resultLiveData: MutableLiveData<BaseResponse<Any>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<Any>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<Any>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        }else if (response.code == 4001){
            // Unlike every other code, 4001 leaves the LiveData untouched, and a null or empty
            // message shows no toast either.
            if (response.message != null && response.message?.isNotEmpty()!!){
                ToastUtils.showToast(response.message)
            }
        }
        else{
            resultLiveData.postValue(null)
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
