package co.alvinor.www.moudle.login

import co.alvinor.www.model.UserCacheInfo

import com.syvara.core.app.net.base.BaseResponse

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 *  api service 登录、注册
 */
interface LoginApiService {

    /**
     * 用户登录
     */
    @POST("/api/v1/user/login")
    fun login(
            @Header("auth") sign: String?,
            @Body body: RequestBody?): Flowable<BaseResponse<UserCacheInfo>>

    /**
     * 用户注册
     */
    @POST("/api/v1/user/register")
    fun register(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<UserCacheInfo>>

    /**
     * 绑定手机（注册）
     */
    @POST("/api/v1/oauth/bind")
    fun bindPhone(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<UserCacheInfo>>

    /**
     * 发送验证码
     */
    @POST("/api/v1/sms/verification")
    fun sendCode(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 设置密码，（更改密码）
     */
    @POST("/api/v1/user/forget/pwd")
    fun setPassword(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 第三方登录
     */
    @POST("/api/v1/oauth/oauth_login")
    fun loginOpenId(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<UserCacheInfo>>

    /**
     * 绑定手机
     */
    @POST("/api/v1/user/bind")
    fun phoneBind(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<UserCacheInfo>>
}
