/*
 * Declares the Retrofit endpoints for notices. Each call posts a RequestBody with the sign in an
 * "auth" header and returns a Flowable that emits the parsed BaseResponse. The message list call
 * returns a plain list. The detail calls wrap their lists in TotalResponse, which carries a total.
 * Clear and test-push return an untyped payload.
 */
package co.alvinor.www.moudle.notice

import co.alvinor.www.moudle.notice.data.CollectionNoticeVO
import co.alvinor.www.moudle.notice.data.CommentsNoticeVO
import co.alvinor.www.moudle.notice.data.FocusNoticeVO
import co.alvinor.www.moudle.notice.data.MessageNoticeVO
import co.alvinor.www.moudle.notice.data.PraiseNoticeVO
import co.alvinor.www.moudle.notice.data.SystemNoticeVO

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

public interface NoticeService {

    @POST("/api/v1/soc/message/get")
    fun messageNotice(@Header("auth") sign: String?, @Body requestBody: RequestBody?): Flowable<BaseResponse<List<MessageNoticeVO>>>

    /**
     * This path is shared by five methods that differ only in their declared element type.
     * Retrofit parses the reply by that type, so the caller must pair the body it sends with the
     * matching method.
     */
    @POST("/api/v1/soc/message/detail")
    fun focusNotice(@Header("auth") sign: String?, @Body requestBody: RequestBody?): Flowable<BaseResponse<TotalResponse<List<FocusNoticeVO>>>>

    @POST("/api/v1/soc/message/detail")
    fun commentsNotice(@Header("auth") sign: String?, @Body requestBody: RequestBody?): Flowable<BaseResponse<TotalResponse<List<CommentsNoticeVO>>>>

    @POST("/api/v1/soc/message/detail")
    fun praiseNotice(@Header("auth") sign: String?, @Body requestBody: RequestBody?): Flowable<BaseResponse<TotalResponse<List<PraiseNoticeVO>>>>

    @POST("/api/v1/soc/message/detail")
    fun systemNotice(@Header("auth") sign: String?, @Body requestBody: RequestBody?): Flowable<BaseResponse<TotalResponse<List<SystemNoticeVO>>>>

    @POST("/api/v1/soc/message/detail")
    fun collectionNotice(@Header("auth") sign: String?, @Body requestBody: RequestBody?): Flowable<BaseResponse<TotalResponse<List<CollectionNoticeVO>>>>

    @POST("/api/v1/soc/message/clear")
    fun messageClear(@Header("auth") sign: String?, @Body requestBody: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * With no leading slash, this path resolves relative to the base URL's path, while the others
     * resolve from the host root.
     */
    @POST("api/v2/soc/testpush")
    fun testPush(@Header("auth") sign: String?, @Body requestBody: RequestBody?): Flowable<BaseResponse<Any>>
}
