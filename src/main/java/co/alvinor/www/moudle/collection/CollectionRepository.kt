/*
 * Fetches the user's collection list through CollectionService and hands the outcome to a LiveData
 * the caller supplies. Each call builds an Rx chain: RxUtil schedules it, HttpResponseFunc maps
 * errors, and a CommonSubscriber posts either the response or null.
 */
package co.alvinor.www.moudle.collection

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.collection.data.UserCollectionInfo
import co.alvinor.www.net.BaseRepository
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.net.HttpResponseFunc
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.RxUtil

import okhttp3.RequestBody

class CollectionRepository : BaseRepository() {

    companion object {
        /**
         * Created lazily on first access and then shared by every caller; Kotlin's lazy is
         * synchronized by default, so concurrent first calls still get one instance.
         */
        val instance: CollectionRepository by lazy {
            CollectionRepository()
        }
    }

    /**
     * The service proxy is built once per repository, so every call reuses it.
     */
    private val mService = create(CollectionService::class.java)

    /**
     * A code of 200 posts the whole response. No network, a stream error or any other code posts
     * null (other codes also go to NetUtils.errorCallback).
     */
    fun collectionListData(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<UserCollectionInfo>>>>) {
        addSubscribe(
            mService.collectionListData(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<TotalResponse<List<UserCollectionInfo>>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun noNetworkConnected() {
                        // postValue may be called from any thread. Null is the only failure
                        // signal, so observers must check for it.
                        resultLiveData.postValue(null)
                    }
                }) {
                    override fun onError(t: Throwable?) {
                        // The base subscriber's handling runs before the caller is told of the
                        // failure.
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                    override fun onSuccess(response: BaseResponse<TotalResponse<List<UserCollectionInfo>>>) {
                        if (response.code == 200) {
                            resultLiveData.postValue(response)
                        } else {
                            resultLiveData.postValue(null)
                            NetUtils.errorCallback(response.code, response.message)
                        }
                    }
                })
        )
    }
}
