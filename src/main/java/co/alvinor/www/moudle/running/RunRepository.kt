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
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.net.HttpResponseFunc

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.GLog
import com.syvara.core.utils.RxUtil

import okhttp3.RequestBody

/**
 * Wraps RunService calls. Each method writes the reply to the caller's MutableLiveData, or writes
 * null when the network callback fires, instead of returning it. The sign and body arguments are
 * passed to the service unchanged.
 */
class RunRepository : BaseRepository() {

    companion object {
        /**
         * By default, by lazy initialises under a lock, so concurrent first access still yields
         * one shared repository and one service instance. The constructor is still public, so this
         * is the shared instance but not the only possible one.
         */
        val instance: RunRepository by lazy {
            RunRepository()
        }
    }

    /**
     * Created once per repository and reused by every request below.
     */
    private val mService: RunService = create(RunService::class.java)

    /**
     * 开始跑步
     */
    fun startSport(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<StartSportBean>>) {
        // Every method in this class repeats this chain. The scheduler helper is composed before
        // onErrorResumeNext, so errors raised at or after that step still reach HttpResponseFunc
        // instead of going straight to the subscriber. The subscriber that subscribeWith returns
        // is handed to addSubscribe. Nothing here cancels an earlier request, so two calls that
        // share one LiveData race each other, and the reply that arrives last wins.
        addSubscribe(mService.startSport(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<StartSportBean>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        // Null is the only failure value written to the LiveData, so observers
                        // must check for null before reading the response. LiveData's value setter
                        // has to run on the main thread, so the chain must deliver this callback,
                        // and onNext, on that thread.
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<StartSportBean>) {
                        // The response is stored whole, and its status fields are not checked
                        // here. Observers decide whether the call succeeded.
                        resultLiveData.value = t
                    }
                }
        ))
    }

    /***
     * 提交跑步记录
     */
    fun sportPush(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.sportPush(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<Any>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        // Same rule as startSport: null means the request failed, so a deletion or
                        // push with no reply looks the same to observers as a network error.
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<Any>) {
                        resultLiveData.value = t
                    }
                }
        ))
    }

    /**
     * 跑步记录删除
     */
    fun sportDel(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.sportDel(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<Any>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        // Observers cannot tell from this null whether the record was deleted, so
                        // a retry may send the same deletion twice.
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<Any>) {
                        resultLiveData.value = t
                    }
                }
        ))
    }

    /**
     * 路线详情
     */
    fun wayLineDetail(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<RunJoinLineVO>>) {
        addSubscribe(mService.wayLineDetail(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<RunJoinLineVO>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<RunJoinLineVO>) {
                        resultLiveData.value = t
                    }
                }
        ))
    }

    /**
     * 跑步相关信息
     */
    fun runRelated(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<RunRelatedVO>>) {
        addSubscribe(mService.runRelated(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<RunRelatedVO>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<RunRelatedVO>) {
                        resultLiveData.value = t
                    }
                }
        ))
    }

    /*
    *跑步记录列表
     **/
    fun sportRecordList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<MutableList<SportDetailVO>>>>) {
        // The list is wrapped in TotalResponse, so observers read it through that wrapper rather
        // than directly.
        addSubscribe(mService.sportRecordList(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<TotalResponse<MutableList<SportDetailVO>>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<TotalResponse<MutableList<SportDetailVO>>>) {
                        resultLiveData.value = t
                    }
                }
        ))
    }

    /**
     * 跑步记录详情
     */
    fun sportDetails(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<SportDetailVO>>) {
        addSubscribe(mService.sportDetails(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<SportDetailVO>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<SportDetailVO>) {
                        resultLiveData.value = t
                    }
                }
        ))
    }

    /**
     * 我的创建
     */
    fun myCreateLineList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<MutableList<RunJoinLineVO>>>>) {
        addSubscribe(mService.myCreateLineList(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<TotalResponse<MutableList<RunJoinLineVO>>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<TotalResponse<MutableList<RunJoinLineVO>>>) {
                        resultLiveData.value = t
                    }
                }
        ))
    }

    /***
     * 推荐路线列表
     */
    fun routeList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<MutableList<RunJoinLineVO>>>>) {
        // This is the same chain as the other methods, only split across lines. Keep its scheduler
        // and error steps in the same order as the rest.
        addSubscribe(mService.routeList(sign, body).compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                        object : CommonSubscriber<BaseResponse<TotalResponse<MutableList<RunJoinLineVO>>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                            override fun onNetworkInterfaceError() {
                                resultLiveData.value = null
                            }
                        }) {
                            override fun onNext(t: BaseResponse<TotalResponse<MutableList<RunJoinLineVO>>>) {
                                resultLiveData.value = t
                            }
                        }))
    }

    /**
     * 跑步记录详情点赞
     */
    fun sportPraise(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.sportPraise(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<Any>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        // Praise and the cancellation below go to separate endpoints. Each writes
                        // only to the LiveData passed to it, so a shared LiveData receives
                        // whichever reply arrives last.
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<Any>) {
                        resultLiveData.value = t
                    }
                }
        ))
    }

    /*
    *跑步记录详情取消点赞
     */
    fun sportPraiseDel(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.sportPraiseDel(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<Any>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<Any>) {
                        resultLiveData.value = t
                    }
                }))
    }

    /**
     * 加入的路线列表
     */
    fun joinLineList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<MutableList<RunJoinLineVO>>>>) {
        addSubscribe(mService.joinLineList(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<TotalResponse<MutableList<RunJoinLineVO>>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<TotalResponse<MutableList<RunJoinLineVO>>>) {
                        resultLiveData.value = t
                    }
                }))
    }

    /**
     * 路线的跑步列表
     * 路线加入的人
     */
    fun linePeopleList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<MutableList<RunJoinLineVO>>>>) {
        addSubscribe(mService.linePeopleList(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<TotalResponse<MutableList<RunJoinLineVO>>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<TotalResponse<MutableList<RunJoinLineVO>>>) {
                        resultLiveData.value = t
                    }
                }))
    }

    /**
     * 路线点赞评论
     */
    fun wayLineComments(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.wayLineComments(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<Any>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<Any>) {
                        resultLiveData.value = t
                    }
                }))
    }

    /**
     * 路线评论点赞列表
     */
    fun wayLineCommentList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<MutableList<RunCommentListVO>>>>) {
        addSubscribe(mService.wayLineCommentList(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<TotalResponse<MutableList<RunCommentListVO>>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<TotalResponse<MutableList<RunCommentListVO>>>) {
                        resultLiveData.value = t
                    }
                }))
    }

    /**
     * 路线挑战
     */
    fun wayLineChallenge(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // This calls the service's wayLineCommentsChallenge method, not a method named after this
        // function.
        addSubscribe(mService.wayLineCommentsChallenge(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<Any>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<Any>) {
                        resultLiveData.value = t
                    }
                }))
    }

    /**
     * 获取分享上传信息
     */
    fun postersShare(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<PostersShareVO>>) {
        addSubscribe(mService.postersShare(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<PostersShareVO>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<PostersShareVO>) {
                        resultLiveData.value = t
                    }
                }))
    }

    /**
     * 获取附近正在跑黎亲列表
     */
    fun nowRunningList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<RunningCountVO>>) {
        // This is logged on every call, before the request is subscribed, so it records attempts
        // rather than replies.
        GLog.i("LMJB", "获取附近正在跑黎亲列表")
        addSubscribe(mService.nowRunningList(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<RunningCountVO>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<RunningCountVO>) {
                        resultLiveData.value = t
                    }
                }))
    }

    /**
     * 获取正在跑详情
     */
    fun nowRunningDetail(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<RunningNowDetailVO>>) {
        addSubscribe(mService.nowRunningDetail(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<RunningNowDetailVO>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<RunningNowDetailVO>) {
                        resultLiveData.value = t
                    }
                }))
    }

    /**
     * 路跑用户点赞
     */
    fun praiseUser(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.praiseUser(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<Any>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<Any>) {
                        resultLiveData.value = t
                    }
                }))
    }

    /**
     * 近七天跑步数据
     */
    fun sevenDaysRunData(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<SevenRunDataVO>>>) {
        // Unlike the list methods above, this list is not wrapped in TotalResponse.
        addSubscribe(mService.sevenDaysRunData(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<List<SevenRunDataVO>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<List<SevenRunDataVO>>) {
                        resultLiveData.value = t
                    }
                }))
    }


    /**
     * 保存跑步图片记录
     */
    fun saveRunImage(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.saveRunImage(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<Any>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<Any>) {
                        resultLiveData.value = t
                    }
                }))
    }

    /**
     * 足迹热力图
     */
    fun foodHead(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<FootHeatVO>>>) {
        // The element type is a plain List, as in sevenDaysRunData, with no TotalResponse wrapper.
        addSubscribe(mService.foodHead(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<List<FootHeatVO>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<List<FootHeatVO>>) {
                        resultLiveData.value = t
                    }
                }))
    }

    /**
     * 上传结束跑步
     */
    fun forwardResult(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<ForwardDataVO>>) {
        // Null here means the network callback fired, not that the server returned empty data. A
        // reply with no payload still arrives as a BaseResponse.
        addSubscribe(mService.forwardResult(sign, body).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(HttpResponseFunc()).subscribeWith(
                object : CommonSubscriber<BaseResponse<ForwardDataVO>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun onNetworkInterfaceError() {
                        resultLiveData.value = null
                    }
                }) {
                    override fun onNext(t: BaseResponse<ForwardDataVO>) {
                        resultLiveData.value = t
                    }
                }))
    }
}
