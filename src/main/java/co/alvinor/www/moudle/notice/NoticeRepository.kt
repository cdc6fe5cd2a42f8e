/*
 * Fetches several kinds of notice lists and runs two plain actions against a remote service,
 * reporting each outcome through a MutableLiveData that the caller supplies. Every method follows
 * one pattern: it asks the service for a stream with the caller's sign and request body, applies
 * the shared scheduler transformer, and swaps errors for the stream that HttpResponseFunc gives.
 * It then subscribes a CommonSubscriber and hands that subscriber to addSubscribe. The subscriber
 * turns each outcome into a post: the whole response when its code is 200, and null for no
 * network, an error or any other code. Nothing is returned, so callers must observe their LiveData
 * and treat null as failure.
 */
package co.alvinor.www.moudle.notice

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.notice.data.CollectionNoticeVO
import co.alvinor.www.moudle.notice.data.CommentsNoticeVO
import co.alvinor.www.moudle.notice.data.FocusNoticeVO
import co.alvinor.www.moudle.notice.data.MessageNoticeVO
import co.alvinor.www.moudle.notice.data.PraiseNoticeVO
import co.alvinor.www.moudle.notice.data.SystemNoticeVO
import co.alvinor.www.net.BaseRepository
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.net.HttpResponseFunc
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.RxUtil

import okhttp3.RequestBody

class NoticeRepository : BaseRepository() {

    /**
     * Holds one shared repository, built on the first read of instance; Kotlin's default lazy is
     * synchronized, so concurrent first reads get the same object. The constructor stays public,
     * so other instances can still be made.
     */
    companion object {
        val instance: NoticeRepository by lazy {
            NoticeRepository()
        }
    }

    /**
     * Created during construction through BaseRepository.create and shared by every method below;
     * each call builds a fresh request stream from it.
     */
    private val mService = create(NoticeService::class.java)


    /**
     * Unlike the other list calls, this one expects the list directly inside BaseResponse with no
     * TotalResponse wrapper, so its observers get a List<MessageNoticeVO> as the payload.
     */
    fun messageNotice(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<MessageNoticeVO>>>) {
        // subscribeWith returns the same subscriber it was given, and that object is what
        // addSubscribe in BaseRepository receives.
        addSubscribe(
            mService.messageNotice(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<List<MessageNoticeVO>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    // Runs through the callback given to CommonSubscriber when it reports no
                    // connection; posting null makes this case look the same as any other failure
                    // to observers.
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                    // The parent's handling runs first, then null replaces whatever value the
                    // LiveData held, so a failed request never leaves an earlier success showing
                    // as the latest value.
                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                    override fun onSuccess(response: BaseResponse<List<MessageNoticeVO>>) {
                        // Only the body's code decides the result: code 200 posts the response
                        // object itself, while code 404 posts null and passes 404 and the message
                        // on to NetUtils.errorCallback.
                        when (response.code) {
                            200 -> {
                                resultLiveData.postValue(response)
                            }
                            else -> {
                                // Null is posted before errorCallback runs, so the failure is
                                // already queued for observers even if that callback throws.
                                resultLiveData.postValue(null)
                                NetUtils.errorCallback(response.code, response.message)
                            }
                        }
                    }
                })

        )
    }

    /**
     * The payload nests the system notice list inside TotalResponse; on every failure path the
     * observer receives null rather than an empty list.
     */
    fun systemNotice(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SystemNoticeVO>>>>) {
        addSubscribe(
            mService.systemNotice(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<TotalResponse<List<SystemNoticeVO>>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                    // postValue may be called from whichever thread the subscriber runs on; if
                    // several posts land before the main thread handles them, observers see only
                    // the last one.
                    override fun onSuccess(response: BaseResponse<TotalResponse<List<SystemNoticeVO>>>) {
                        when (response.code) {
                            200 -> {
                                resultLiveData.postValue(response)
                            }
                            else -> {
                                resultLiveData.postValue(null)
                                NetUtils.errorCallback(response.code, response.message)
                            }
                        }
                    }
                })

        )
    }

    /**
     * Same flow as systemNotice with CommentsNoticeVO items; a caller reusing one LiveData for two
     * requests cannot tell which request a posted null came from.
     */
    fun commentsNotice(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<CommentsNoticeVO>>>>) {
        addSubscribe(
            mService.commentsNotice(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<TotalResponse<List<CommentsNoticeVO>>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                    // A null Throwable is allowed by the signature; it only goes to the parent,
                    // and observers get null either way.
                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                    override fun onSuccess(response: BaseResponse<TotalResponse<List<CommentsNoticeVO>>>) {
                        when (response.code) {
                            200 -> {
                                resultLiveData.postValue(response)
                            }
                            else -> {
                                resultLiveData.postValue(null)
                                NetUtils.errorCallback(response.code, response.message)
                            }
                        }
                    }
                })

        )
    }

    /**
     * Reports praise notices with the same pattern; sign and body are forwarded to the service
     * untouched, since this repository builds neither.
     */
    fun praiseNotice(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<PraiseNoticeVO>>>>) {
        addSubscribe(
            mService.praiseNotice(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<TotalResponse<List<PraiseNoticeVO>>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {

                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                    // A response whose code is 200 is posted as is, even if its TotalResponse
                    // holds an empty list, so observers must handle an empty list separately from
                    // null.
                    override fun onSuccess(response: BaseResponse<TotalResponse<List<PraiseNoticeVO>>>) {
                        when (response.code) {
                            200 -> {
                                resultLiveData.postValue(response)
                            }
                            else -> {
                                resultLiveData.postValue(null)
                                NetUtils.errorCallback(response.code, response.message)
                            }
                        }
                    }
                })

        )
    }

    /**
     * Reports focus notices with FocusNoticeVO items inside TotalResponse, following the same four
     * outcomes: response, or null for no network, error or a non-200 code.
     */
    fun focusNotice(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<FocusNoticeVO>>>>) {
        addSubscribe(
            mService.focusNotice(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<TotalResponse<List<FocusNoticeVO>>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {

                    // Errors that reach here are those HttpResponseFunc did not turn into a normal
                    // value upstream.
                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                    override fun onSuccess(response: BaseResponse<TotalResponse<List<FocusNoticeVO>>>) {
                        when (response.code) {
                            200 -> {
                                resultLiveData.postValue(response)
                            }
                            else -> {
                                resultLiveData.postValue(null)
                                NetUtils.errorCallback(response.code, response.message)
                            }
                        }
                    }
                })

        )
    }

    /**
     * Reports collection notices with CollectionNoticeVO items; its result handling matches the
     * other TotalResponse methods line for line.
     */
    fun collectionNotice(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<CollectionNoticeVO>>>>) {
        addSubscribe(
            mService.collectionNotice(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<TotalResponse<List<CollectionNoticeVO>>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {

                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                    // Success and failure share one LiveData, so observers decide the outcome only
                    // by checking the posted value for null.
                    override fun onSuccess(response: BaseResponse<TotalResponse<List<CollectionNoticeVO>>>) {
                        when (response.code) {
                            200 -> {
                                resultLiveData.postValue(response)
                            }
                            else -> {
                                resultLiveData.postValue(null)
                                NetUtils.errorCallback(response.code, response.message)
                            }
                        }
                    }
                })

        )
    }

    /**
     * 推送测试
     */
    fun testPush(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // The payload type is Any, so observers can only inspect code and message, not a typed
        // body.
        addSubscribe(
            mService.testPush(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {

                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                    override fun onSuccess(response: BaseResponse<Any>) {
                        when (response.code) {
                            // A 200 code posts the full response, letting the caller read its
                            // message as confirmation.
                            200 -> {
                                resultLiveData.postValue(response)
                            }
                            else -> {
                                resultLiveData.postValue(null)
                                NetUtils.errorCallback(response.code, response.message)
                            }
                        }
                    }
                })

        )
    }

    /**
     * Like testPush it carries an untyped payload; the request body decides what the service
     * clears.
     */
    fun messageClear(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(
            mService.messageClear(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {

                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                    // Any code other than 200 posts null and passes the code and message to
                    // NetUtils.errorCallback, so a clear that the service refuses looks the same
                    // to observers as a network failure.
                    override fun onSuccess(response: BaseResponse<Any>) {
                        when (response.code) {
                            200 -> {
                                resultLiveData.postValue(response)
                            }
                            else -> {
                                resultLiveData.postValue(null)
                                NetUtils.errorCallback(response.code, response.message)
                            }
                        }
                    }
                })

        )
    }

}
