/*
 * Feeds the social article list to LiveData: on code 200 the whole BaseResponse, holding a
 * TotalResponse with a mutable SocialChildItem list, and null for any other code or thrown error.
 * Only non-200 replies are also passed with their message to NetUtils.errorCallback.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class SocialArticleListSubscriber(private val resultLiveData: MutableLiveData<Any?>, callback: NetworkInterfaceCallback)
    : CommonSubscriber<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>>(callback) {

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
