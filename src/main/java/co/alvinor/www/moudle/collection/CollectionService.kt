package co.alvinor.www.moudle.collection

import co.alvinor.www.moudle.collection.data.UserCollectionInfo

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The "auth" header carries the signature of the request parameters.
 */
interface CollectionService {

    /**
     * 动态收藏列表
     */
    @POST("/api/v1/soc/interactive/collection/list")
    fun collectionListData(@Header("auth") sign: String?, @Body requestBody: RequestBody?): Flowable<BaseResponse<TotalResponse<List<UserCollectionInfo>>>>
}
