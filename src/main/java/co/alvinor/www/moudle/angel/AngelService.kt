/*
 * Declares the Retrofit endpoints for the angel and wake-up features. Every method POSTs a
 * caller-built OkHttp RequestBody with the token in the "auth" header. Each returns an RxJava
 * Flowable of a BaseResponse wrapping the typed payload. The interface only fixes the path and the
 * type the reply is decoded into. Lists come back either inside TotalResponse or as a bare List,
 * so the method chosen must match the reply shape the server sends for that path.
 */
package co.alvinor.www.moudle.angel

import co.alvinor.www.moudle.angel.data.AngelDetail
import co.alvinor.www.moudle.angel.data.AngelTypeVO
import co.alvinor.www.moudle.angel.data.AngelVO
import co.alvinor.www.moudle.angel.data.AngelWakeRecordVO
import co.alvinor.www.moudle.angel.data.AreRunningVO
import co.alvinor.www.moudle.angel.data.CallWakeLogVO
import co.alvinor.www.moudle.angel.data.CallWakeUpVO
import co.alvinor.www.moudle.angel.data.DawnDetailGroupVO
import co.alvinor.www.moudle.angel.data.ExtendedLifeDetailVO
import co.alvinor.www.moudle.angel.data.ExtendedLifeVO
import co.alvinor.www.moudle.angel.data.GroupIdVO
import co.alvinor.www.moudle.angel.data.HasWakeGroupVO
import co.alvinor.www.moudle.angel.data.MoveWakeUpGroupVO
import co.alvinor.www.moudle.angel.data.WakeGroupDetailVO
import co.alvinor.www.moudle.angel.data.WakeTimeVO
import co.alvinor.www.moudle.angel.data.WakeUpGroupVO
import co.alvinor.www.moudle.angel.data.WakeUpThankVO

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * With the RxJava 2 call adapter each Flowable is cold: nothing is sent until it is subscribed,
 * and every new subscription sends the request again. A null sign makes Retrofit omit the auth
 * header rather than send an empty one.
 */
interface AngelService {

    @POST("/api/v1/angel/operate/list")
    fun angelList(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<AngelVO>>>>


    @POST("/api/v1/angel/operate/detail")
    fun angelDetail(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<AngelDetail>>

    /**
     * extendedLifeList, extendedLifeDetailList and callWakeLogList all POST to this same log/list
     * path. They differ only in the type the reply is decoded into: ExtendedLifeVO or
     * ExtendedLifeDetailVO inside TotalResponse, or a bare List of CallWakeLogVO. The body sent
     * must make the server return the matching shape.
     */
    @POST("/api/v1/angel/wake/log/list")
    fun extendedLifeList(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<ExtendedLifeVO>>>>

    @POST("/api/v1/angel/wake/log/list")
    fun extendedLifeDetailList(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<ExtendedLifeDetailVO>>>>

    @POST("/api/v1/angel/wake/add")
    fun addPhoneWakeUpList(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>


    /**
     * Removal is sent to the wake/move path; this interface has no separate delete path.
     */
    @POST("/api/v1/angel/wake/move")
    fun deletePhoneWakeUpList(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>


    /**
     * This path and the one on transferWakeUpList have no leading slash. Retrofit therefore
     * resolves them relative to the base URL's path, while the slashed paths resolve from the host
     * root. The two forms reach the same place only when the base URL has no path beyond a
     * trailing slash.
     */
    @POST("api/v1/user/dawn/detail")
    fun dawnDetail(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<DawnDetailGroupVO>>

    /**
     * applyWake and applyAngel both decode an AngelTypeVO from their reply, while the other add
     * calls return Any or GroupIdVO.
     */
    @POST("/api/v1/angel/user/wake/add")
    fun applyWake(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<AngelTypeVO>>


    @POST("/api/v1/angel/operate/add")
    fun applyAngel(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<AngelTypeVO>>


    @POST("/api/v1/angel/operate/edit")
    fun editAngel(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    //呼叫列表

    @POST("/api/v1/angel/wake/list")
    fun callWakeUpList(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<List<CallWakeUpVO>>>


    /**
     * Posts to wake/edit; the payload is typed Any, so callers can only act on the BaseResponse
     * wrapper.
     */
    @POST("/api/v1/angel/wake/edit")
    fun agreeToApplyFor(@Header("auth") sign: String?,
                        @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    //呼叫日志
    @POST("/api/v1/angel/wake/log/list")
    fun callWakeLogList(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<List<CallWakeLogVO>>>


    @POST("/api/v1/angel/wake/aggregate/list")
    fun angelWakeRecord(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<AngelWakeRecordVO>>>>


    @POST("/api/v1/angel/wake/group/add")
    fun createWakeUp(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<GroupIdVO>>


    @POST("/api/v1/angel/wake/group/list")
    fun wakeUpGroupList(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<WakeUpGroupVO>>>>


    @POST("/api/v1/angel/wake/group/detail")
    fun wakeGroupDetail(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<WakeGroupDetailVO>>


    @POST("/api/v1/angel/wake/group/quit")
    fun quitWakeGroup(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>


    @POST("/api/v1/angel/wake/group/edit")
    fun editWakeGroup(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>


    /**
     * This check is sent on the angel operate path, not a group path, and decodes a
     * HasWakeGroupVO.
     */
    @POST("/api/v1/angel/operate/check")
    fun hasWakeGroup(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<HasWakeGroupVO>>


    @POST("/api/v1/angel/wake/group/wake")
    fun callWakeUpGroup(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>


    @POST("/api/v1/angel/thank/add")
    fun thankWakeUp(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>


    @POST("/api/v1/angel/thank/list")
    fun thankList(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<WakeUpThankVO>>>>


    /**
     * Posts to the general user edit path outside the angel prefix, so what changes depends
     * entirely on the body.
     */
    @POST("/api/v1/user/edit")
    fun suspendedWakeUp(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>


    @POST("/api/v1/angel/wake/log/index")
    fun areRunningList(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<AreRunningVO>>>>


    @POST("api/v1/angel/wake/group/move/list")
    fun transferWakeUpList(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<List<MoveWakeUpGroupVO>>>


    @POST("/api/v1/angel/wake/group/move/examine")
    fun examineWakeUpGroup(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>


    @POST("/api/v1/angel/wake/group/move/move")
    fun transferWakeUpGroup(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>


    /**
     * wakeUpTime, replaceWakeUpTime and editProWakeUp share the user/wake paths. Only this detail
     * call decodes data (WakeTimeVO); the other two return Any.
     */
    @POST("/api/v1/angel/user/wake/detail")
    fun wakeUpTime(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<WakeTimeVO>>


    @POST("/api/v1/angel/user/wake/replace")
    fun replaceWakeUpTime(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>


    @POST("/api/v1/angel/user/wake/edit")
    fun editProWakeUp(
            @Header("auth") sign: String?,
            @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

}
