/*
 * Delivers one page of searched dynamics, a TotalResponse around a SocialChildItem list, through
 * LiveData: the full BaseResponse on code 200, else null. A thrown error also posts null, and
 * non-200 codes go with their message to NetUtils.errorCallback.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

class SearchDynamicListSubscriber(private val resultLiveData: MutableLiveData<Any?>, callback: NetworkInterfaceCallback) :
   CommonSubscriber<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>>(callback) {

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
