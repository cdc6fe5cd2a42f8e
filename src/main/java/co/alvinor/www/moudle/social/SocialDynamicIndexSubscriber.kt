/*
 * Publishes the dynamic index list through LiveData: the full BaseResponse, wrapping a
 * TotalResponse of SocialChildItem entries, on code 200, and null on any other code or thrown
 * error.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class SocialDynamicIndexSubscriber(private val resultLiveData: MutableLiveData<Any?>, callback: NetworkInterfaceCallback) : CommonSubscriber<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>>(callback) {

        override fun onSuccess(response: BaseResponse<TotalResponse<MutableList<SocialChildItem>>>) {
            if (response.code == 200) {
                resultLiveData.postValue(response)
            } else {
                resultLiveData.postValue(null)
                // Only non-200 replies reach NetUtils.errorCallback; a thrown error posts null
                // after super.onError(t) and skips this call.
                NetUtils.errorCallback(response.code, response.message)
            }
        }

        override fun onError(t: Throwable?) {
            super.onError(t)
            resultLiveData.postValue(null)
        }
    }
