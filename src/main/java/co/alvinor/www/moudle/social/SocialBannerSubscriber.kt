/*
 * Logs each banner reply with its data and posts the BaseResponse only when code is 200; any other
 * code posts nothing and skips NetUtils.errorCallback. A thrown error posts null and logs the
 * failure.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialBannerVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.GLog

class SocialBannerSubscriber(private val resultLiveData: MutableLiveData<Any?>, callback: NetworkInterfaceCallback) : CommonSubscriber<BaseResponse<SocialBannerVO>>(callback) {

   override fun onSuccess(response: BaseResponse<SocialBannerVO>) {
      GLog.i("LMJB", "获取动态Banner列表成功 :" + response.data)
      if (response.code == 200) {
         resultLiveData.postValue(response)
      }
   }

   override fun onError(t: Throwable?) {
      super.onError(t)
      resultLiveData.postValue(null)
      GLog.i("LMJB", "获取动态Banner列表失败")
   }
}
