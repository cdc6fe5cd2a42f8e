/*
 * Maps a request for a TotalResponse-wrapped RunJoinLineVO list onto one LiveData. Code 200 posts
 * the response, while other codes and thrown errors post null, so observers have to read null as
 * failure.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class JoinLineListSubscriber(

    private val resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<Any>(callback) {
    /**
     * The cast routes the call to the typed overload rather than back into this method; erasure
     * means only BaseResponse is checked.
     */
    override fun onSuccess(o: Any) {
        onSuccess(o as BaseResponse<TotalResponse<List<RunJoinLineVO>>>)
    }

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    protected fun onSuccess(response: BaseResponse<TotalResponse<List<RunJoinLineVO>>>) {
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // Only a delivered non-200 response reaches NetUtils.errorCallback; thrown errors go
            // through super.onError instead.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
