/*
 * Declares the app's Retrofit endpoints, each a POST whose reply comes back as a Flowable of
 * BaseResponse wrapping the decoded payload. Calling a method only builds the Flowable, and the
 * request is sent when something subscribes to it. Apart from the two multipart upload methods,
 * every method takes the same pair of arguments: a nullable value for the auth header and a
 * prebuilt RequestBody, so encoding the parameters is left to the caller. The type argument of
 * each reply decides how the JSON is decoded, from Any for calls where only success matters to
 * typed VO classes.
 */
package co.alvinor.www.common

import co.alvinor.www.date.CountriesVO
import co.alvinor.www.date.QiNiuTokenVO
import co.alvinor.www.moudle.social.date.WebUniteWeChat
import co.alvinor.www.moudle.user.date.FileUploadVO
import co.alvinor.www.moudle.user.date.FriendVO
import co.alvinor.www.moudle.user.date.GroupDetailVO
import co.alvinor.www.moudle.user.date.UserInfoVO

import com.syvara.core.app.net.base.BaseResponse

import io.reactivex.Flowable

import kotlin.jvm.JvmSuppressWildcards

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path the base URL carries. uploadFiles and myUploadFiles post to the same path and
 * differ only in the type the reply is decoded into: a single String, or a list of FileUploadVO. A
 * null sign makes Retrofit leave the auth header out, while a null body makes Retrofit throw when
 * the method is called. JvmSuppressWildcards keeps wildcards out of the Java signatures that
 * Retrofit reads through reflection.
 */
interface ApiService {
    /**
     * 上传单张图片
     * @param partList List<MultipartBody.Part>
     * @return Flowable<BaseResponse<String>>
     */
    @Multipart
    @POST("/api/v1/unite/uploads")
    @JvmSuppressWildcards
    fun uploadFiles(@Part partList: List<MultipartBody.Part>): Flowable<BaseResponse<String>>

    /**
     * 上传多张图片
     * @param partList List<MultipartBody.Part>
     * @return Flowable<BaseResponse<MutableList<FileUploadVO>>>
     */
    @Multipart
    @POST("/api/v1/unite/uploads")
    @JvmSuppressWildcards
    fun myUploadFiles(@Part partList: List<MultipartBody.Part>): Flowable<BaseResponse<MutableList<FileUploadVO>>>

    /**
     *获取七牛token
     */
    @POST("/api/v1/unite/uploads/token")
    fun qiNiuToken(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<QiNiuTokenVO>>

    /**
     *初始化个人信息（判断）
     */
    @POST("/api/v1/user/edit")
    fun initProject(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     *地区信息
     */
    @POST("/api/v1/unite/region")
    fun districtsJson(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<MutableList<CountriesVO>>>

    /**
     *我的账户 个人信息
     */
    @POST("/api/v1/user/getInfo")
    @JvmSuppressWildcards
    fun getUserInfo(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<UserInfoVO>>

    /**
     *清空后台消息
     */
    @POST("/api/v1/soc/message/clear")
    fun messageClear(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     *好友接口
     */
    @POST("/api/v1/user/group/operat")
    @JvmSuppressWildcards
    fun getGroupMember(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<MutableList<FriendVO>>>

    /**
     *群组详情
     * @return Flowable<BaseResponse<GroupDetailVO>>
     */
    @POST("/api/v1/group/detail")
    @JvmSuppressWildcards
    fun getGroupDetail(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<GroupDetailVO>>

    /**
     *订单支付
     */
    @POST("/api/v1/unite/pay")
    fun unitePay(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<WebUniteWeChat>>

    /**
     *点赞接口
     */
    @POST("/api/v1/user/mileage-ranking/list_add")
    fun findPersonPraise(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 分享动态到好友
     * @param sign String?
     * @param body RequestBody?
     * @return Flowable<BaseResponse<Any>>
     */
    @POST("/api/v2/soc/dynamics/article/share")
    fun shareArticle(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 分享专题到好友
     * @param sign String?
     * @param body RequestBody?
     * @return Flowable<BaseResponse<Any>>
     */
    @POST("/api/v2/soc/dynamics/topic/share")
    fun shareTopic(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 分享文本
     * @param sign String?
     * @param body RequestBody?
     * @return Flowable<BaseResponse<Any>>
     */
    @POST("/api/v1/soc/dynamics/share")
    fun shareDynamic(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 分享视频到好友
     * @param sign String?
     * @param body RequestBody?
     * @return Flowable<BaseResponse<Any>>
     */
    @POST("/api/v1/soc/dynamics/video/share")
    fun shareVideoDynamic(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 分享图片
     * @param sign String?
     * @param body RequestBody?
     * @return Flowable<BaseResponse<Any>>
     */
    @POST("/api/v1/soc/dynamics/image/share")
    fun shareImageDynamic(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>
}
