/*
 * Delivers the result of a request for an AngelDetail to the result LiveData: the response itself
 * on code 200, null otherwise. Stream errors run the base class handling and then post null.
 */
package co.alvinor.www.moudle.angel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import co.alvinor.www.moudle.angel.data.AngelDetail
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.utils.NetUtils
import com.syvara.core.app.net.base.BaseResponse

class AngelDetailSubscriber internal constructor(
    private val resultLiveData: MutableLiveData<Any?>,
    callback: CommonSubscriber.NetworkInterfaceCallback
) : CommonSubscriber<BaseResponse<AngelDetail>>(callback) {

    override fun onError(t: Throwable?) {
        super.onError(t)
        resultLiveData.postValue(null)
    }

    override fun onSuccess(response: BaseResponse<AngelDetail>) {
        // Logs every response code at error level before branching, whatever the outcome.
        Log.e("angelDetail", "" + response.code)
        if (response.code == 200) {
            resultLiveData.postValue(response)
        } else {
            resultLiveData.postValue(null)
            // Non-200 codes also reach NetUtils.errorCallback with the server message.
            NetUtils.errorCallback(response.code, response.message)
        }
    }
}
