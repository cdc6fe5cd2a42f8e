/*
 * Posts every completed reply, whatever its code, with no call to NetUtils.errorCallback, so
 * observers must check code themselves. Only a thrown error posts null.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.RewardListVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

class RewardListSubscriber(private val resultLiveData: MutableLiveData<Any?>, callback: NetworkInterfaceCallback) : CommonSubscriber<BaseResponse<MutableList<RewardListVO>>>(callback) {

   override fun onSuccess(response: BaseResponse<MutableList<RewardListVO>>) {
      resultLiveData.postValue(response)
   }

   override fun onError(t: Throwable?) {
      super.onError(t)
      resultLiveData.postValue(null)
   }
}
