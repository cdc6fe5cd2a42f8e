/*
 * Reports the pay-password request: its BaseResponse, with an Any payload, is posted only on code
 * 200, so a non-null value means 200. Other codes and thrown errors post null.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class SetPayPwdSubscriber(private val resultLiveData: MutableLiveData<Any?>, callback: NetworkInterfaceCallback) :
        CommonSubscriber<BaseResponse<Any>>(callback) {

   override fun onSuccess(response: BaseResponse<Any>) {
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
