/*
 * Turns the release-dynamic reply into one LiveData value: the whole BaseResponse carrying a
 * DynamicsId on code 200, otherwise null. A thrown error also yields null.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils
import co.alvinor.www.utils.ToastUtils

import com.syvara.core.app.net.base.BaseResponse

class ReleaseDynamicSubscriber(private val resultLiveData: MutableLiveData<Any?>, callback: NetworkInterfaceCallback) : CommonSubscriber<BaseResponse<DynamicsId>>(callback) {

   override fun onSuccess(response: BaseResponse<DynamicsId>) {
      if (response.code == 200) {
         // postValue may be called off the main thread; if several posts land before it runs,
         // observers receive only the last one.
         resultLiveData.postValue(response)
      } else {
         // Null goes out before the 4001 check, so every non-200 code, 4001 included, reaches
         // observers as failure.
         resultLiveData.postValue(null)

         // 4001 shows the server message instead of the generic error handling
         if (response.code == 4001) {
            ToastUtils.showToast(response.message)
            return
         }

         NetUtils.errorCallback(response.code, response.message)
      }
   }

   override fun onError(t: Throwable?) {
      super.onError(t)
      resultLiveData.postValue(null)
   }
}
