/*
 * Delivers a paged list of AngelVO to the result LiveData. Stream errors run the base class
 * handling and then post null.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData
import co.alvinor.www.moudle.angel.data.AngelVO
import co.alvinor.www.net.CommonSubscriber
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class AngelListSubscriber internal constructor(private val resultLiveData: MutableLiveData<Any?>,
                                               callback: CommonSubscriber.NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<TotalResponse<List<AngelVO>>>>(callback) {
    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<TotalResponse<List<AngelVO>>>) {
        // Unlike the sibling subscribers, no code check happens here: a response with any code is
        // posted unchanged, so observers must inspect the code themselves.
        resultLiveData.postValue(response)
    }
}
