/*
 * Declares the Retrofit HTTP API of the running module: one POST method per server path under
 * /api/v1/sport (run, gauntlet, gauntlet-run, comment, praise, road, heat and share-poster
 * routes), plus /api/v1/unite/forward. Every method takes the same two arguments, an auth header
 * value and a prebuilt OkHttp RequestBody, so callers encode all parameters themselves before
 * calling. Results arrive as an RxJava Flowable of BaseResponse. Paged lists are further wrapped
 * in TotalResponse, which carries a total count beside the item list. The Flowable return type
 * needs a Retrofit instance with an RxJava2 call adapter, and nothing is sent until the Flowable
 * is subscribed.
 */
package co.alvinor.www.moudle.running

import co.alvinor.www.moudle.running.date.FootHeatVO
import co.alvinor.www.moudle.running.date.ForwardDataVO
import co.alvinor.www.moudle.running.date.PostersShareVO
import co.alvinor.www.moudle.running.date.RunCommentListVO
import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.moudle.running.date.RunRelatedVO
import co.alvinor.www.moudle.running.date.RunningCountVO
import co.alvinor.www.moudle.running.date.RunningNowDetailVO
import co.alvinor.www.moudle.running.date.SevenRunDataVO
import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.moudle.running.date.StartSportBean

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Each call is a single POST. Retrofit sets the auth header from sign and leaves the header out
 * when sign is null, and it sends body as the request entity. The reply is decoded into the
 * generic type shown by the Retrofit instance's converter, and success is judged from the
 * BaseResponse code, which the WayLine subscribers compare with 200. The gauntlet lists use
 * nullable RunJoinLineVO? elements and the heat list uses FootHeatVO? elements. myCreateLineList
 * and foodHead also allow the list itself to be null, so consumers must null-check both levels.
 * Each subscription to a returned Flowable issues a fresh HTTP request.
 */
interface RunService {

    /**
     * 发起运动
     */
    @POST("/api/v1/sport/run/add")
    fun startSport(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<StartSportBean>>

    /**
     * 发起实时跑步
     */
    @POST("/api/v1/sport/run/save")
    fun saveRunImage(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>


    /**
     * 实时跑步统计
     */
    @POST("/api/v1/sport/run/count")
    fun nowRunningList(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<RunningCountVO>>

    /**
     * 自己地图点位
     */
    @POST("/api/v1/sport/run-now-user-detail")
    fun nowRunningDetail(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<RunningNowDetailVO>>

    /**
     * 点赞
     */
    @POST("/api/v1/sport/run-now-user-praise")
    fun praiseUser(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 我的创建路线
     */
    @POST("/api/v1/sport/gauntlet/index")
    fun myCreateLineList(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<TotalResponse<List<RunJoinLineVO?>?>>>

    /**
     * 我参加路线
     */
    @POST("/api/v1/sport/gauntlet-run/join")
    fun joinLineList(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<TotalResponse<List<RunJoinLineVO?>>>>

    /**
     *路线详情 列表
     */
    @POST("/api/v1/sport/gauntlet-run/list")
    fun linePeopleList(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<TotalResponse<List<RunJoinLineVO?>>>>

    /**
     *路线详情 详情
     */
    @POST("/api/v1/sport/gauntlet/detail")
    fun wayLineDetail(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<RunJoinLineVO?>>

    /**
     *创建路线
     */
    @POST("/api/v1/sport/gauntlet/add")
    fun wayLineCommentsChallenge(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     *创建评论
     */
    @POST("/api/v1/sport/comment/add")
    fun wayLineComments(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any?>>

    /**
     *创建评论 列表
     */
    @POST("/api/v1/sport/comment/list")
    fun wayLineCommentList(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<TotalResponse<List<RunCommentListVO>>>>

    /**
     *所有路线已创建
     */
    @POST("/api/v1/sport/gauntlet/list")
    fun routeList(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<TotalResponse<List<RunJoinLineVO?>>>>

    /**
     * 更新赛事运动数据
     */
    @POST("/api/v1/sport/run/edit")
    fun sportPush(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 跑步记录 记录
     */
    @POST("/api/v1/sport/run/list")
    fun sportRecordList(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<TotalResponse<List<SportDetailVO>>>>

    /**
     * 跑步记录 详情
     */
    @POST("/api/v1/sport/run/detail")
    fun sportDetails(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<SportDetailVO>>

    /**
     * 运动 详情 点赞
     */
    @POST("/api/v1/sport/praise/add")
    fun sportPraise(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 运动 详情 取消点赞
     */
    @POST("/api/v1/sport/praise/del")
    fun sportPraiseDel(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 删除运动记录
     */
    @POST("/api/v1/sport/run/del")
    fun sportDel(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 首页 最近七天数据
     */
    @POST("/api/v1/sport/run/aggregate")
    fun sevenDaysRunData(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<List<SevenRunDataVO>>>

    /**
     * 运动 详情 路线
     */
    @POST("/api/v1/sport/road/related")
    fun runRelated(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<RunRelatedVO>>

    /**
     * 运动 详情 分享
     */
    @POST("/api/v1/unite/forward")
    fun forwardResult(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<ForwardDataVO>>

    /**
     * 运动 热力图
     */
    @POST("/api/v1/sport/heat/related")
    fun foodHead(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<List<FootHeatVO?>?>>

    /**
     * 分享海报
     */
    @POST("/api/v1/sport/share-poster")
    fun postersShare(@Header("auth") sign: String?, @Body body: RequestBody?): Flowable<BaseResponse<PostersShareVO>>
}
