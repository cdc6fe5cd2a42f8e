/*
 * Posts each reply's BaseResponse with no code check, so a non-200 reply reaches observers as a
 * non-null value; null appears only after a thrown error.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

class RewardSubscriber(private val resultLiveData: MutableLiveData<Any?>, callback: NetworkInterfaceCallback) : CommonSubscriber<BaseResponse<Any>>(callback) {

   override fun onSuccess(response: BaseResponse<Any>) {
      resultLiveData.postValue(response)
   }

   override fun onError(t: Throwable?) {
      super.onError(t)
      resultLiveData.postValue(null)
   }
}
