/*
 * Application-wide repository that turns ApiService requests into LiveData results supplied by the
 * caller. Each method builds one Rx call, applies the RxUtil scheduler transformer and
 * HttpResponseFunc error handling, and subscribes with a CommonSubscriber whose callbacks post to
 * the caller's MutableLiveData. Observers get the response object on success and null on every
 * failure path: no network, a stream error, or, for file upload and message clearing only, a
 * non-200 code. The repository keeps no result state of its own, only the service created once per
 * instance and the subscriptions handed to addSubscribe. Callers usually reach it through the
 * lazily built shared instance.
 */
package co.alvinor.www.common

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.date.CountriesVO
import co.alvinor.www.date.QiNiuTokenVO
import co.alvinor.www.moudle.social.date.WebUniteWeChat
import co.alvinor.www.moudle.user.date.FileUploadVO
import co.alvinor.www.moudle.user.date.FriendVO
import co.alvinor.www.moudle.user.date.GroupDetailVO
import co.alvinor.www.moudle.user.date.UserInfoVO
import co.alvinor.www.net.BaseRepository
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.net.HttpResponseFunc
import co.alvinor.www.utils.NetUtils
import co.alvinor.www.utils.log.SLog

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.RxUtil

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Description: 全局数据处理类
 */
class MainRepository : BaseRepository() {

    /**
     * Kotlin's lazy uses synchronized mode by default, so the first access from any thread builds
     * the shared repository and later accesses reuse it. The constructor stays public, so separate
     * instances can still be created.
     */
    companion object {
        val instance: MainRepository by lazy { MainRepository() }
    }

    /**
     * Created once per repository instance through the inherited create, then reused by every
     * request method below.
     */
    private val mService: ApiService = create(ApiService::class.java)

    /**
     * 文件上传
     */
    fun myFileUpload(files: List<String?>, resultLiveData: MutableLiveData<BaseResponse<List<FileUploadVO>>>) {
        //MediaType 设置Content-Type 标头中包含的媒体类型值
        val builder: MultipartBody.Builder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
        // Each path yields two parts under the same indexed name: the path text, then the file
        // content. For files = ["/sd/a.jpg", "/sd/b.png"] the form holds files[0] = "/sd/a.jpg",
        // files[0] = a.jpg content, files[1] = "/sd/b.png", files[1] = b.png content, in that
        // order. Entries must be non-null, because the File constructor throws
        // NullPointerException for a null path before any request is sent.
        for ((i, s) in files.withIndex()) {
            val file = File(s)
            //构建body
            val body = RequestBody.create(MediaType
                    .parse("multipart/form-data"), file)
            builder.addFormDataPart("files[" + i + "]", s)
            builder.addFormDataPart("files[" + i + "]", file.name, body)
        }
        //取出所有表单部分
        val list = builder.build().parts()

        // Pipeline shared by every method: the RxUtil scheduler transformer comes first, then
        // HttpResponseFunc supplies the replacement stream when the call fails. The Disposable
        // returned by subscribeWith is passed to the inherited addSubscribe.
        addSubscribe(mService.myUploadFiles(list)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<List<FileUploadVO>>>(object : CommonSubscriber.NetworkInterfaceCallback {

                    // Null is the only failure signal the caller gets, so it cannot tell a missing
                    // connection from a stream error or a rejected upload.
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }

                }) {
                    override fun onSuccess(response: BaseResponse<List<FileUploadVO>>) {
                        // Only 200 counts as success here. Any other code posts null and hands
                        // code and message to NetUtils.errorCallback, so observers never see a
                        // non-200 upload response.
                        if (response.code == 200) {
                            resultLiveData.postValue(response)
                        } else {
                            resultLiveData.postValue(null)
                            NetUtils.errorCallback(response.code, response.message)
                        }
                    }

                    override fun onError(t: Throwable?) {
                        // super.onError runs first, so the base subscriber's own handling happens
                        // before observers are told with null.
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                }))
    }

    /**
     * Unlike the upload, this method does no code check. Any response that reaches onSuccess,
     * including one with a non-200 code, is posted as is, so the observer must inspect code
     * itself. The same holds for every method below except messageClear.
     */
    fun getUserInfo(sign: String?, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<UserInfoVO>>) {
        addSubscribe(mService.getUserInfo(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<UserInfoVO>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }

                }) {
                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                    override fun onSuccess(response: BaseResponse<UserInfoVO>) {
                        // postValue may be called from any thread. If several posts land before
                        // the main thread dispatches them, observers receive only the last one.
                        resultLiveData.postValue(response)
                    }


                }))
    }

    /**
     * Same flow as getUserInfo, with sign and body passed to the service unchanged. Only this
     * method and getUserInfo accept a null sign; every other method requires a non-null one.
     */
    fun getGroupDetail(sign: String?, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<GroupDetailVO>>) {
        addSubscribe(mService.getGroupDetail(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<GroupDetailVO>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }

                }) {
                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                    override fun onSuccess(response: BaseResponse<GroupDetailVO>) {
                        resultLiveData.postValue(response)
                    }


                }))
    }

    /**
     * The result is a member list wrapped in BaseResponse. A response whose list is empty still
     * arrives as a posted value, distinct from the null posted on failure.
     */
    fun getGroupMember(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<FriendVO>>>) {
        addSubscribe(mService.getGroupMember(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<List<FriendVO>>>(object : CommonSubscriber.NetworkInterfaceCallback {

                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }

                }) {
                    override fun onSuccess(response: BaseResponse<List<FriendVO>>) {
                        resultLiveData.postValue(response)
                    }

                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                }))
    }

    /**
     * The share methods from here through shareTopic differ only in which service call they make.
     * Each posts a BaseResponse<Any>, so the observer gets the status fields and an untyped
     * payload it must cast itself.
     */
    fun shareDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.shareDynamic(sign, body)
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
                        resultLiveData.postValue(response)
                    }

                }))
    }

    fun shareArticle(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.shareArticle(sign, body)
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
                        resultLiveData.postValue(response)
                    }

                }))
    }

    /**
     * Image sharing follows the same path as shareDynamic. Failure and no-network both end in
     * null, and any server code is delivered unchanged.
     */
    fun shareImageDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.shareImageDynamic(sign, body)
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
                        resultLiveData.postValue(response)
                    }

                }))
    }

    /**
     * Video sharing uses the same flow; only the service endpoint differs from shareImageDynamic.
     */
    fun shareVideoDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.shareVideoDynamic(sign, body)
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
                        resultLiveData.postValue(response)
                    }

                }))
    }

    /**
     * Last of the share group, with identical callback handling.
     */
    fun shareTopic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.shareTopic(sign, body)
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
                        resultLiveData.postValue(response)
                    }

                }))
    }

    /**
     * A null in resultLiveData means the request failed, not that the server returned no data. A
     * successful response object is posted even when its payload is empty.
     */
    fun initProject(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.initProject(sign, body)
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
                        resultLiveData.postValue(response)
                    }

                }))
    }

    /**
     * The result is typed as WebUniteWeChat. As with the other unchecked methods, a non-200
     * response is still delivered, so the caller must check code before using the payload.
     */
    fun unitePay(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<WebUniteWeChat>>) {
        addSubscribe(mService.unitePay(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<WebUniteWeChat>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }

                }) {
                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                    override fun onSuccess(response: BaseResponse<WebUniteWeChat>) {
                        resultLiveData.postValue(response)
                    }

                }))
    }

    fun districtsJson(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<CountriesVO>>>) {
        // Logs under tag LMJB bracket this request: one at the start, one carrying the code on
        // success, and one after a failure has been posted. The no-network path logs nothing
        // beyond this start line.
        SLog.i("LMJB", "测试获取省市区接口")
        addSubscribe(mService.districtsJson(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<List<CountriesVO>>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }

                }) {
                    override fun onSuccess(response: BaseResponse<List<CountriesVO>>) {
                        SLog.i("LMJB", "测试获取省市区成功 ：" + response.code)
                        resultLiveData.postValue(response)
                    }

                    // Here null is posted before the failure log. The success path does the
                    // reverse, logging before it posts.
                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        resultLiveData.postValue(null)
                        SLog.i("LMJB", "测试获取省市区接口失败")
                    }

                }))
    }

    /**
     * Same untyped flow as the share methods: the response is posted whatever its code, and null
     * is posted on error or without a network.
     */
    fun findPersonPraise(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.findPersonPraise(sign, body)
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
                        resultLiveData.postValue(response)
                    }

                }))
    }

    /**
     * Posting null replaces whatever value the LiveData held. Observers therefore never keep an
     * earlier QiNiuTokenVO after a failed request.
     */
    fun qiNiuToken(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<QiNiuTokenVO>>) {
        addSubscribe(mService.qiNiuToken(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(object : CommonSubscriber<BaseResponse<QiNiuTokenVO>>(object : CommonSubscriber.NetworkInterfaceCallback {
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }

                }) {
                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        resultLiveData.postValue(null)
                    }

                    override fun onSuccess(response: BaseResponse<QiNiuTokenVO>) {
                        resultLiveData.postValue(response)
                    }

                }))
    }

    /**
     * Like myFileUpload, this method filters by server code instead of passing every response
     * through.
     */
    fun messageClear(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        addSubscribe(mService.messageClear(sign, body)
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
                        // Code 200 posts the response. Any other code posts null and routes code
                        // and message to NetUtils.errorCallback, so observers see only successful
                        // clears or null.
                        if (response.code == 200) {
                            resultLiveData.postValue(response)
                        } else {
                            resultLiveData.postValue(null)
                            NetUtils.errorCallback(response.code, response.message)
                        }
                    }


                }))
    }
}
