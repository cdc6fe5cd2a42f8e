/*
 * Turns each login, registration, phone-binding, verification-code and password call of
 * LoginApiService into an RxJava pipeline, and reports the outcome by posting to a MutableLiveData
 * the caller passes in. Every method calls the service, applies RxUtil's scheduler helper, maps
 * stream errors through HttpResponseFunc, and subscribes with a CommonSubscriber that is handed to
 * addSubscribe from BaseRepository. A posted null means the request failed in some way: the
 * network callback fired, an error reached onError, or the server code was not accepted. Rejected
 * codes are also passed to NetUtils.errorCallback. Callers use the single repository exposed by
 * the companion's lazy instance.
 */
package co.alvinor.www.moudle.login

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.net.BaseRepository
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.net.HttpResponseFunc
import co.alvinor.www.utils.NetUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.GLog
import com.syvara.core.utils.RxUtil

import okhttp3.RequestBody

/**
 *  repository 登录、注册
 */
class LoginRepository : BaseRepository() {

    /**
     * The lazy delegate builds the repository on the first read of instance. Kotlin's default lazy
     * mode is synchronized, so first reads from several threads still share one object.
     */
    companion object {

        val instance: LoginRepository by lazy { LoginRepository() }
    }

    /**
     * Built once per repository through BaseRepository.create and shared by all six request
     * methods below.
     */
    private val mService = create(LoginApiService::class.java)

    /**
     * 登录请求
     */
    fun login(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<UserCacheInfo>>) {
        // subscribeWith returns the CommonSubscriber itself, and that object is what addSubscribe
        // receives. onErrorResumeNext sits after the scheduler helper, so an error raised anywhere
        // upstream is replaced with the publisher that HttpResponseFunc returns before it reaches
        // the subscriber.
        addSubscribe(
                mService.login(sign, body)
                        .compose(RxUtil.rxSchedulerHelper())
                        .onErrorResumeNext(HttpResponseFunc())
                        .subscribeWith(object : CommonSubscriber<BaseResponse<UserCacheInfo>>(
                                CommonSubscriber.NetworkInterfaceCallback {
                            // Whatever CommonSubscriber reports through this callback, the
                            // observer sees the same null that any other failure produces.
                            resultLiveData.postValue(null)
                        }
                        ) {
                            override fun onError(t: Throwable?) {
                                // The base handling runs first, and only then is null posted to
                                // the observer.
                                super.onError(t)
                                resultLiveData.postValue(null)
                            }

                            override fun onSuccess(response: BaseResponse<UserCacheInfo>) {
                                // The log runs before the code check, so the payload is logged for
                                // rejected codes too.
                                GLog.i("LMJB", "用户登录成功 response：${response.data}")
                                // Only code 200 counts as success. For example, a response with
                                // code 500 posts null first and then hands 500 and its message to
                                // NetUtils.errorCallback.
                                if (response.code == 200) {
                                    resultLiveData.postValue(response)
                                } else {
                                    resultLiveData.postValue(null)
                                    NetUtils.errorCallback(response.code, response.message)
                                }
                            }
                        })
        )
    }

    /**
     * Same flow as login, but without the log line: 200 posts the response, and anything else
     * posts null and goes to errorCallback.
     */
    fun register(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<UserCacheInfo>>) {
        addSubscribe(
                mService.register(sign, body)
                        .compose(RxUtil.rxSchedulerHelper())
                        .onErrorResumeNext(HttpResponseFunc())
                        .subscribeWith(object : CommonSubscriber<BaseResponse<UserCacheInfo>>(
                                CommonSubscriber.NetworkInterfaceCallback {
                            resultLiveData.postValue(null)
                        }
                        ) {
                            override fun onError(t: Throwable?) {
                                super.onError(t)
                                resultLiveData.postValue(null)
                            }

                            override fun onSuccess(response: BaseResponse<UserCacheInfo>) {
                                if (response.code == 200) {
                                    resultLiveData.postValue(response)
                                } else {
                                    resultLiveData.postValue(null)
                                    NetUtils.errorCallback(response.code, response.message)
                                }
                            }
                        })
        )
    }

    /**
     * 用户第三方登录成功绑定手机号
     */
    fun bindPhone(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<UserCacheInfo>>) {
        // Same flow as register, against the oauth bind endpoint.
        addSubscribe(
                mService.bindPhone(sign, body)
                        .compose(RxUtil.rxSchedulerHelper())
                        .onErrorResumeNext(HttpResponseFunc())
                        .subscribeWith(object : CommonSubscriber<BaseResponse<UserCacheInfo>>(
                                CommonSubscriber.NetworkInterfaceCallback {
                            resultLiveData.postValue(null)
                        }
                        ) {
                            override fun onError(t: Throwable?) {
                                super.onError(t)
                                resultLiveData.postValue(null)
                            }

                            override fun onSuccess(response: BaseResponse<UserCacheInfo>) {
                                if (response.code == 200) {
                                    resultLiveData.postValue(response)
                                } else {
                                    resultLiveData.postValue(null)
                                    NetUtils.errorCallback(response.code, response.message)
                                }
                            }
                        })
        )
    }

    /**
     * 向服务器发送验证码请求
     */
    fun sendCode(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Unlike the other methods, this one passes two codes through to the observer.
        addSubscribe(
                mService.sendCode(sign, body)
                        .compose(RxUtil.rxSchedulerHelper())
                        .onErrorResumeNext(HttpResponseFunc())
                        .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(
                                CommonSubscriber.NetworkInterfaceCallback {
                            resultLiveData.postValue(null)
                        }
                        ) {
                            override fun onError(t: Throwable?) {
                                super.onError(t)
                                resultLiveData.postValue(null)
                            }

                            override fun onSuccess(response: BaseResponse<Any>) {
                                if (response.code == 200) {
                                    resultLiveData.postValue(response)
                                } else if (response.code == 2010) {
                                    resultLiveData.postValue(response)
                                } else {
                                    resultLiveData.postValue(null)
                                    NetUtils.errorCallback(response.code, response.message)
                                }
                            }
                        })
        )
    }

    /**
     * 验证码验证成功后，向服务器设置密码
     */
    fun setPassword(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Same 200-only rule as login, with an untyped payload.
        addSubscribe(
                mService.setPassword(sign, body)
                        .compose(RxUtil.rxSchedulerHelper())
                        .onErrorResumeNext(HttpResponseFunc())
                        .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(
                                CommonSubscriber.NetworkInterfaceCallback {
                            resultLiveData.postValue(null)
                        }
                        ) {
                            override fun onError(t: Throwable?) {
                                super.onError(t)
                                resultLiveData.postValue(null)
                            }

                            override fun onSuccess(response: BaseResponse<Any>) {
                                if (response.code == 200) {
                                    resultLiveData.postValue(response)
                                } else {
                                    resultLiveData.postValue(null)
                                    NetUtils.errorCallback(response.code, response.message)
                                }
                            }
                        })
        )
    }

    /**
     * responseCode = 200 : 登录成功
     * responseCode = 30101, 没有绑定手机号码
     * 其他error
     */
    fun loginOpenId(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<UserCacheInfo>>) {
        // Success here covers two codes, 200 and 30101, and a null throwable in onError is also
        // turned into a 30101 response.
        addSubscribe(
                mService.loginOpenId(sign, body)
                        .compose(RxUtil.rxSchedulerHelper())
                        .onErrorResumeNext(HttpResponseFunc())
                        .subscribeWith(object : CommonSubscriber<BaseResponse<UserCacheInfo>>(
                                CommonSubscriber.NetworkInterfaceCallback {
                            resultLiveData.postValue(null)
                        }
                        ) {
                            override fun onError(t: Throwable?) {
                                super.onError(t)
                                // The safe call keeps the log from failing when t is null, which
                                // is the case handled just below.
                                GLog.i("LMJB", "第三方登录请求失败 error:${t?.message}")
                                // A null throwable gets the same handling as a server reply of
                                // 30101. A new BaseResponse with only its code set is posted, so
                                // the observer follows its phone-binding branch. Any non-null
                                // throwable, such as an IOException, posts null instead.
                                if (t == null) {
                                    val response = BaseResponse<UserCacheInfo>()
                                    response.code = 30101 //没有绑定手机号，触发绑定操作
                                    resultLiveData.postValue(response)
                                } else {
                                    resultLiveData.postValue(null)
                                }
                            }

                            override fun onSuccess(response: BaseResponse<UserCacheInfo>) {
                                GLog.i("LMJB", "第三方登录请求成功 code :${response.code}")
                                // Both 200 and 30101 are posted unchanged, and the observer
                                // branches on response.code. Any other code, for example 401,
                                // posts null and goes to NetUtils.errorCallback.
                                if (response.code == 200
                                        || response.code == 30101
                                ) { //登录成功或绑定手机，都给外界返回response，方便外界判断
                                    resultLiveData.postValue(response)
                                } else {
                                    resultLiveData.postValue(null)
                                    NetUtils.errorCallback(response.code, response.message)
                                }
                            }
                        })
        )
    }
}
