/*
 * Supplies the ReportTypeVO list as a LiveData value: the full BaseResponse on code 200, null on
 * any other code or a thrown error. Non-200 codes are additionally sent, with the server message,
 * to NetUtils.errorCallback.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.ReportTypeVO
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse

class ReportTypeSubscriber(private val resultLiveData: MutableLiveData<Any?>, callback: NetworkInterfaceCallback) : CommonSubscriber<BaseResponse<MutableList<ReportTypeVO>>>(callback) {

   override fun onSuccess(response: BaseResponse<MutableList<ReportTypeVO>>) {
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
