/*
 * Delivers the topic dynamic list as a LiveData value: the whole BaseResponse, whose TotalResponse
 * wraps a mutable SocialChildItem list, on code 200, and null on any other code or a thrown error.
 * Non-200 codes are also handed with their message to NetUtils.errorCallback.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class ReleaseTopicDynamicListSubscriber(private val resultLiveData: MutableLiveData<Any?>, callback: NetworkInterfaceCallback) : CommonSubscriber<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>>(callback) {

   override fun onSuccess(response: BaseResponse<TotalResponse<MutableList<SocialChildItem>>>) {
      if (response.code == 200) {
         resultLiveData.postValue(response)
      } else {
         resultLiveData.postValue(null)
         NetUtils.errorCallback(response.code, response.message)
      }
   }

   override fun onError(t: Throwable?) {
      super.onError(t)
      resultLiveData.postValue(null)
   }
}
