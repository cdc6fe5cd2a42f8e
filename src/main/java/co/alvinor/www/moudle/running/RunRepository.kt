/*
 * Exposes the running feature's server calls as methods on one shared repository, none of which
 * returns anything: callers observe the MutableLiveData they pass in. Every method runs the same
 * chain. It widens the LiveData's type argument, asks mService for the call, applies
 * RxUtil.rxSchedulerHelper, routes errors through HttpResponseFunc, subscribes a call-specific
 * subscriber paired with a callback holding the same LiveData, and registers it with addSubscribe.
 * The order of these steps is the same in every method, so a new endpoint can copy any of them.
 */
package co.alvinor.www.moudle.running

import androidx.lifecycle.MutableLiveData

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
import co.alvinor.www.net.BaseRepository
import co.alvinor.www.net.HttpResponseFunc

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.GLog
import com.syvara.core.utils.RxUtil

import okhttp3.RequestBody

/**
 * Wraps RunService calls. Each method hands the reply to the call's own *Subscriber and network
 * callback, which write it to the caller's MutableLiveData (null on an error, a refused code or no
 * network) instead of returning it. The sign and body arguments are passed to the service unchanged.
 */
class RunRepository : BaseRepository() {

    /**
     * Kotlin's lazy uses synchronized initialisation by default, so the first access from any
     * thread builds the repository and every later access gets that same object and its single
     * mService.
     */
    companion object {
        val instance: RunRepository by lazy {
            RunRepository()
        }
    }

    /**
     * Built once per repository by BaseRepository.create from the RunService interface; every
     * method below calls through this one instance.
     */
    private val mService: RunService = create(RunService::class.java)

    /**
     * 开始跑步
     */
    fun startSport(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<StartSportBean>>) {
        // The cast changes only the compile-time type argument. Generics are erased, so it always
        // succeeds at runtime, and it lets the subscriber and callback, which take the nullable
        // type, write null into the very object the caller observes.
        val liveData = resultLiveData as MutableLiveData<BaseResponse<StartSportBean>?>
        // compose runs before onErrorResumeNext, so an error raised anywhere upstream is handed to
        // HttpResponseFunc, which supplies the stream that continues. subscribeWith returns the
        // subscriber it was given, and that subscriber is what addSubscribe receives.
        addSubscribe(mService.startSport(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(StartSportSubscriber(liveData, StartSportCallback(liveData))))
    }

    /***
     * 提交跑步记录
     */
    fun sportPush(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // With BaseResponse<Any> the caller reads only the response envelope; no payload type is
        // declared for this call.
        val liveData = resultLiveData as MutableLiveData<BaseResponse<Any>?>
        addSubscribe(mService.sportPush(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(SportPushSubscriber(liveData, SportPushCallback(liveData))))
    }

    /**
     * 跑步记录删除
     */
    fun sportDel(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Same widening as the other Any-payload calls; the delete result reaches the caller only
        // through this LiveData.
        val liveData = resultLiveData as MutableLiveData<BaseResponse<Any>?>
        addSubscribe(mService.sportDel(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(SportDelSubscriber(liveData, SportDelCallback(liveData))))
    }

    /**
     * 路线详情
     */
    fun wayLineDetail(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<RunJoinLineVO>>) {
        // Widened to MutableLiveData<Any?> rather than the nullable response type, because that is
        // what WayLineDetailSubscriber and WayLineDetailCallback are built with. The caller's
        // observer receives whatever those two post.
        val liveData = resultLiveData as MutableLiveData<Any?>
        addSubscribe(mService.wayLineDetail(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(WayLineDetailSubscriber(liveData, WayLineDetailCallback(liveData))))
    }

    /**
     * 跑步相关信息
     */
    fun runRelated(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<RunRelatedVO>>) {
        val liveData = resultLiveData as MutableLiveData<BaseResponse<RunRelatedVO>?>
        // Unlike the calls above, this pairs the subscriber with RunRelatedNoNetworkCallback; both
        // still share the one LiveData.
        addSubscribe(mService.runRelated(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(RunRelatedSubscriber(liveData, RunRelatedNoNetworkCallback(liveData))))
    }

    /*
    *跑步记录列表
     **/
    fun sportRecordList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SportDetailVO>>>>) {
        // List results arrive wrapped in TotalResponse inside BaseResponse, so the nullable
        // widening applies to the outer envelope only.
        val liveData = resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<SportDetailVO>>>?>
        addSubscribe(mService.sportRecordList(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(SportRecordListSubscriber(liveData, SportRecordListCallback(liveData))))
    }

    /**
     * 跑步记录详情
     */
    fun sportDetails(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<SportDetailVO>>) {
        // One SportDetailVO per reply; the cast matches the shape SportDetailsSubscriber takes.
        val liveData = resultLiveData as MutableLiveData<BaseResponse<SportDetailVO>?>
        addSubscribe(mService.sportDetails(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(SportDetailsSubscriber(liveData, SportDetailsCallback(liveData))))
    }

    /**
     * 我的创建
     */
    fun myCreateLineList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>>) {
        // Uses MyCreateLineListNoNetworkCallback, and the same RunJoinLineVO list shape as
        // routeList, joinLineList and linePeopleList.
        val liveData = resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>?>
        addSubscribe(mService.myCreateLineList(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(MyCreateLineListSubscriber(liveData, MyCreateLineListNoNetworkCallback(liveData))))
    }

    /***
     * 推荐路线列表
     */
    fun routeList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>>) {
        val liveData = resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>?>
        // The chain is split over two lines but keeps the same order: the scheduler transformer
        // first, then error routing, then subscription.
        addSubscribe(mService.routeList(sign, body).compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc()).subscribeWith(RouteListSubscriber(liveData, RouteListNoNetworkCallback(liveData))))
    }

    /**
     * 跑步记录详情点赞
     */
    fun sportPraise(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val liveData = resultLiveData as MutableLiveData<BaseResponse<Any>?>
        // Praise and its removal are separate endpoints with separate subscribers. If a caller
        // reuses one LiveData for both, whichever reply is posted last is what observers keep.
        addSubscribe(mService.sportPraise(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(SportPraiseSubscriber(liveData, SportPraiseCallback(liveData))))
    }

    /*
    *跑步记录详情取消点赞
     */
    fun sportPraiseDel(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val liveData = resultLiveData as MutableLiveData<BaseResponse<Any>?>
        // Mirror of sportPraise; only the service method and subscriber/callback pair differ.
        addSubscribe(mService.sportPraiseDel(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(SportPraiseDelSubscriber(liveData, SportPraiseDelCallback(liveData))))
    }

    /**
     * 加入的路线列表
     */
    fun joinLineList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>>) {
        val liveData = resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>?>
        // Uses JoinLineListNoNetworkCallback, so this call's handling differs from the plain
        // *Callback calls only inside that class.
        addSubscribe(mService.joinLineList(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(JoinLineListSubscriber(liveData, JoinLineListNoNetworkCallback(liveData))))
    }

    /**
     * 路线的跑步列表
     * 路线加入的人
     */
    fun linePeopleList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>>) {
        val liveData = resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>?>
        // One request serves both purposes named in the KDoc; the reply shape is the same
        // RunJoinLineVO list as the other line lists.
        addSubscribe(mService.linePeopleList(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(LinePeopleListSubscriber(liveData, LinePeopleListNoNetworkCallback(liveData))))
    }

    /**
     * 路线点赞评论
     */
    fun wayLineComments(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val liveData = resultLiveData as MutableLiveData<Any?>
        // Like wayLineDetail, widened to MutableLiveData<Any?> because that is what
        // WayLineCommentsSubscriber and its callback accept.
        addSubscribe(mService.wayLineComments(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(WayLineCommentsSubscriber(liveData, WayLineCommentsCallback(liveData))))
    }

    /**
     * 路线评论点赞列表
     */
    fun wayLineCommentList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<RunCommentListVO>>>>) {
        val liveData = resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<RunCommentListVO>>>?>
        // Comment and praise entries come back as one paged RunCommentListVO list in a
        // TotalResponse.
        addSubscribe(mService.wayLineCommentList(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(WayLineCommentListSubscriber(liveData, WayLineCommentListCallback(liveData))))
    }

    /**
     * 路线挑战
     */
    fun wayLineChallenge(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val liveData = resultLiveData as MutableLiveData<BaseResponse<Any>?>
        // The service method called here is wayLineCommentsChallenge, not a method named after
        // wayLineChallenge; the subscriber and callback do carry this method's name.
        addSubscribe(mService.wayLineCommentsChallenge(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(WayLineChallengeSubscriber(liveData, WayLineChallengeCallback(liveData))))
    }

    /**
     * 获取分享上传信息
     */
    fun postersShare(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<PostersShareVO>>) {
        val liveData = resultLiveData as MutableLiveData<BaseResponse<PostersShareVO>?>
        // Paired with PostersShareNoNetworkCallback; the caller gets a single PostersShareVO per
        // reply.
        addSubscribe(mService.postersShare(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(PostersShareSubscriber(liveData, PostersShareNoNetworkCallback(liveData))))
    }

    /**
     * 获取附近正在跑黎亲列表
     */
    fun nowRunningList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<RunningCountVO>>) {
        // Logged under tag "LMJB" on every call, before the request is built, so the log line
        // appears even if the request later fails.
        GLog.i("LMJB", "获取附近正在跑黎亲列表")
        val liveData = resultLiveData as MutableLiveData<BaseResponse<RunningCountVO>?>
        // A single RunningCountVO per reply rather than a paged list, unlike the route and record
        // lists above.
        addSubscribe(mService.nowRunningList(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(NowRunningListSubscriber(liveData, NowRunningListNoNetworkCallback(liveData))))
    }

    /**
     * 获取正在跑详情
     */
    fun nowRunningDetail(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<RunningNowDetailVO>>) {
        val liveData = resultLiveData as MutableLiveData<BaseResponse<RunningNowDetailVO>?>
        // Paired with NowRunningDetailNoNetworkCallback; the same LiveData goes to both subscriber
        // and callback.
        addSubscribe(mService.nowRunningDetail(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(NowRunningDetailSubscriber(liveData, NowRunningDetailNoNetworkCallback(liveData))))
    }

    /**
     * 路跑用户点赞
     */
    fun praiseUser(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val liveData = resultLiveData as MutableLiveData<BaseResponse<Any>?>
        // Any payload, so as with sportPraise the caller reads only the envelope of the reply.
        addSubscribe(mService.praiseUser(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(PraiseUserSubscriber(liveData, PraiseUserNoNetworkCallback(liveData))))
    }

    /**
     * 近七天跑步数据
     */
    fun sevenDaysRunData(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<SevenRunDataVO>>>) {
        val liveData = resultLiveData as MutableLiveData<BaseResponse<List<SevenRunDataVO>>?>
        // A plain List inside BaseResponse, with no TotalResponse layer, so the caller reads the
        // items directly from the payload.
        addSubscribe(mService.sevenDaysRunData(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(SevenDaysRunDataSubscriber(liveData, SevenDaysRunDataCallback(liveData))))
    }


    /**
     * 保存跑步图片记录
     */
    fun saveRunImage(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val liveData = resultLiveData as MutableLiveData<BaseResponse<Any>?>
        // Any payload; the caller observes only the envelope and whatever SaveRunImageSubscriber
        // posts.
        addSubscribe(mService.saveRunImage(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(SaveRunImageSubscriber(liveData, SaveRunImageCallback(liveData))))
    }

    /**
     * 足迹热力图
     */
    fun foodHead(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<FootHeatVO>>>) {
        // Like sevenDaysRunData, the list is not wrapped in TotalResponse. The repository method,
        // service method and subscriber all use the name foodHead.
        val liveData = resultLiveData as MutableLiveData<BaseResponse<List<FootHeatVO>>?>
        addSubscribe(mService.foodHead(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(FoodHeadSubscriber(liveData, FoodHeadNoNetworkCallback(liveData))))
    }

    /**
     * 上传结束跑步
     */
    fun forwardResult(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<ForwardDataVO>>) {
        // Null here means the request failed or was refused, not that the server returned empty
        // data. A 200 reply with no payload still arrives as a BaseResponse.
        val liveData = resultLiveData as MutableLiveData<BaseResponse<ForwardDataVO>?>
        // Paired with ForwardResultNoNetworkCallback; the result is one ForwardDataVO per reply.
        addSubscribe(mService.forwardResult(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(ForwardResultSubscriber(liveData, ForwardResultNoNetworkCallback(liveData))))
    }
}
