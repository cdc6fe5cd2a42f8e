/*
 * Wraps user and group network calls in one repository: each method sends the given sign and
 * request body through UserService and reports the outcome through a LiveData the caller supplies.
 * Every method builds the same RxJava chain (service call, the shared RxUtil scheduler
 * transformer, an error fallback from HttpResponseFunc, then a CommonSubscriber) and hands the
 * resulting subscription to addSubscribe. Both the no-network callback and onError post null, so
 * callers see these failures as a null value rather than as an exception. The methods differ in
 * how they treat a server code other than 200. Most post null and pass the code to
 * NetUtils.errorCallback, getFriends shows a toast instead in debug builds, and six methods post
 * every response unchanged. The repository keeps no result state of its own; the LiveData passed
 * in holds each result.
 */
package co.alvinor.www.moudle.user

import android.util.Log

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.model.SearchFriendInfo
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.user.date.ActivityUrlVO
import co.alvinor.www.moudle.user.date.FriendVO
import co.alvinor.www.moudle.user.date.GroupDetailVO
import co.alvinor.www.moudle.user.date.GroupVO
import co.alvinor.www.moudle.user.date.MyFriendVO
import co.alvinor.www.moudle.user.date.SearchUserVO
import co.alvinor.www.moudle.user.date.UserSettingVO
import co.alvinor.www.net.BaseRepository
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.net.HttpResponseFunc
import co.alvinor.www.utils.NetUtils
import co.alvinor.www.utils.ToastUtils

import com.syvara.core.app.LibraryConfig
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.GLog
import com.syvara.core.utils.RxUtil

import okhttp3.RequestBody

/**
 * im消息相关数据仓库
 */
class UserRepository : BaseRepository() {
    /**
     * Built once per repository instance, when the instance is constructed, by BaseRepository's
     * create. Every request method below goes through this one service object.
     */
    private val mService: UserService = create(UserService::class.java)

    /**
     * The lazy delegate builds the shared repository on first access to instance, and Kotlin's
     * default synchronized lazy makes concurrent first accesses get the same object. The
     * constructor is still public, so code that calls UserRepository() directly gets a separate
     * instance with its own mService.
     */
    companion object{
        //获取数据仓库实例
        val instance: UserRepository
                by lazy { UserRepository() }
    }

    /**
     * 搜索好友
     * findFriend
     */
    fun findFriend(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<SearchFriendInfo>>) {
        // This is the reference flow that several methods below name. The call is composed with
        // the scheduler helper, and onErrorResumeNext then swaps an upstream error for whatever
        // HttpResponseFunc returns. The CommonSubscriber attached by subscribeWith is returned and
        // given to addSubscribe. Results reach the caller only through postValue, which hands the
        // value to the main thread. If the same LiveData gets two posts before that thread runs,
        // only the later value is delivered.
        addSubscribe(mService.findFriend(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<SearchFriendInfo>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<SearchFriendInfo>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        // Posting null gives the observer a definite answer when there is no
                        // connection, so it must treat null as a failed request and not wait for
                        // data.
                        resultLiveData.postValue(null)
                    }
                }) {
                // super.onError runs first so CommonSubscriber's own error handling happens before
                // the observer is told about the failure through null.
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                // The code inside the body decides success, not the fact that onSuccess was
                // called. Only exactly 200 counts.
                override fun onSuccess(response: BaseResponse<SearchFriendInfo>) {
                    // Example: a body with code 200 is posted as is, data included, while a body
                    // with code 500 takes the else branch.
                    if (response.code == 200) {
                        resultLiveData.postValue(response)
                    } else {
                        resultLiveData.postValue(null)
                        // The observer receives null first, and then the code and message go to
                        // the shared handler. The observer never sees the failed body or its
                        // message.
                        NetUtils.errorCallback(response.code, response.message)
                    }
                }
            }))
    }

    /**
     * 搜索LMJB用户
     */
    fun searchUser(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<SearchUserVO>>>) {
        // Same flow as findFriend.
        addSubscribe(mService.searchUser(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<List<SearchUserVO>>>())
            .subscribeWith(object :
                CommonSubscriber<BaseResponse<List<SearchUserVO>>>(object :
                    CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<List<SearchUserVO>>) {
                    if (response.code == 200) {
                        resultLiveData.postValue(response)
                    } else {
                        resultLiveData.postValue(null)
                        NetUtils.errorCallback(response.code, response.message)
                    }
                }
            }))
    }

    /**
     * addFriend
     * 添加好友
     */
    fun addFriend(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Same flow as findFriend. The data type is Any, so callers can rely only on the code
        // having been 200 when a non-null value arrives.
        addSubscribe(mService.addFriend(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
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
            }))
    }

    /**
     * getFriends
     * 好友列表
     */
    fun getFriends(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<MyFriendVO>>>) {
        // Same chain as findFriend except for the non-200 branch, where the choice between a toast
        // and errorCallback depends on LibraryConfig's debug flag.
        addSubscribe(mService.getFriends(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<List<MyFriendVO>>>())
            .subscribeWith(object :
                CommonSubscriber<BaseResponse<List<MyFriendVO>>>(object :
                    CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        // The no-network case posts null, the same as findFriend.
                        resultLiveData.postValue(null)
                    }
                }) {
                // As in findFriend, super handles the error before null is posted.
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<List<MyFriendVO>>) {
                    if (response.code == 200) {
                        resultLiveData.postValue(response)
                    } else {
                        // Null is posted in both builds before either kind of reporting below.
                        resultLiveData.postValue(null)
                        // In a debug build NetUtils.errorCallback is skipped entirely, so any
                        // handling it does for particular codes happens only in non-debug builds.
                        if(LibraryConfig.getInstance().isDebug){
                            // The null check comes first so that reading length cannot throw.
                            // Example: in a debug build, a message "" has length 0 and shows no
                            // toast, and a message "x" has length 1 and shows one. Either way
                            // nothing else reports the failure.
                            if(response.message!=null&&response.message.length>0){
                                ToastUtils.showToast(response.message)
                            }
                        }else{
                            // Non-debug builds report a non-200 code the same way findFriend does,
                            // whatever the message.
                            NetUtils.errorCallback(response.code, response.message)
                        }
                    }
                }
            }))
    }

    /**
     * shieldingFriend
     * 屏蔽好友
     */
    fun shieldingFriend(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Same flow and non-200 handling as findFriend. A non-null value on the LiveData means the
        // server returned code 200.
        addSubscribe(mService.shieldingFriend(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        // Null here and in onError below means no answer was received at all.
                        resultLiveData.postValue(null)
                    }
                }) {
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
            }))
    }

    /**
     * deleteFriend
     * 删除好友
     */
    fun deleteFriend(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Same flow as findFriend. The observer gets either the code-200 response or null, never a
        // failed body.
        addSubscribe(mService.deleteFriend(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        // No network posts null, as in every method of this class.
                        resultLiveData.postValue(null)
                    }
                }) {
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
            }))
    }

    /**
     * createGroup
     * 创建群聊
     */
    fun createGroup(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<GroupVO>>) {
        // Same flow as findFriend. Only a code-200 response carries its GroupVO to the observer. A
        // non-null value can still hold null data if the server sent none, because data is not
        // checked here.
        addSubscribe(mService.createGroup(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<GroupVO>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<GroupVO>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<GroupVO>) {
                    // Only this branch hands the created group's data to the caller.
                    if (response.code == 200) {
                        resultLiveData.postValue(response)
                    } else {
                        resultLiveData.postValue(null)
                        NetUtils.errorCallback(response.code, response.message)
                    }
                }
            }))
    }

    /**
     * groupUpdate
     * 修改群聊信息
     */
    fun groupUpdate(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Same flow and 200-only success rule as findFriend.
        addSubscribe(mService.groupUpdate(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                // super handles the error first, then null is posted.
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
            }))
    }

    /**
     * getGroupMember
     * 群成员列表
     */
    fun getGroupMember(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<FriendVO>>>) {
        // Same flow as findFriend.
        addSubscribe(mService.getGroupMember(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<List<FriendVO>>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<List<FriendVO>>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        // No network posts null, as in findFriend.
                        resultLiveData.postValue(null)
                    }
                }) {
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<List<FriendVO>>) {
                    // The member list is posted only with code 200. On any other code the observer
                    // gets null and never an empty list.
                    if (response.code == 200) {
                        resultLiveData.postValue(response)
                    } else {
                        resultLiveData.postValue(null)
                        NetUtils.errorCallback(response.code, response.message)
                    }
                }
            }))
    }

    /**
     * postGroupJoin
     * 加入群聊
     */
    fun postGroupJoin(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<Any>>>) {
        // Same flow as findFriend. The data is a list of Any and is passed through without being
        // read here.
        addSubscribe(mService.postGroupJoin(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<List<Any>>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<List<Any>>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        // Null here means the request was never answered, not that the server
                        // refused the join.
                        resultLiveData.postValue(null)
                    }
                }) {
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<List<Any>>) {
                    if (response.code == 200) {
                        resultLiveData.postValue(response)
                    } else {
                        resultLiveData.postValue(null)
                        NetUtils.errorCallback(response.code, response.message)
                    }
                }
            }))
    }

    /**
     * postGroupQuit
     * 退出群聊
     */
    fun postGroupQuit(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<Any>>>) {
        // Same flow as postGroupJoin, with the same list-of-Any data.
        addSubscribe(mService.postGroupQuit(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<List<Any>>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<List<Any>>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        // As in postGroupJoin, null covers both no network and the onError case
                        // below.
                        resultLiveData.postValue(null)
                    }
                }) {
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<List<Any>>) {
                    if (response.code == 200) {
                        resultLiveData.postValue(response)
                    } else {
                        resultLiveData.postValue(null)
                        NetUtils.errorCallback(response.code, response.message)
                    }
                }
            }))
    }

    /**
     * postGroupTransfer
     * 转移群聊始祖
     */
    fun postGroupTransfer(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Same flow and 200-only rule as findFriend. Any other code posts null and goes to
        // errorCallback.
        addSubscribe(mService.postGroupTransfer(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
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
            }))
    }

    /**
     * postGroupBanned
     * 设置成员是否禁言
     */
    fun postGroupBanned(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Same flow and 200-only rule as findFriend.
        addSubscribe(mService.postGroupBanned(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<Any>) {
                    // A code other than 200 reaches the caller only as null, so a refusal and a
                    // transport failure look alike to the observer.
                    if (response.code == 200) {
                        resultLiveData.postValue(response)
                    } else {
                        resultLiveData.postValue(null)
                        NetUtils.errorCallback(response.code, response.message)
                    }
                }
            }))
    }

    /**
     * postGroupCertification
     * 申请加群设置  是否需要管理员验证
     */
    fun postGroupCertification(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Same flow and 200-only rule as findFriend.
        addSubscribe(mService.postGroupCertification(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<Any>) {
                    // As in the other 200-only methods, the observer learns nothing of the failed
                    // body except through errorCallback.
                    if (response.code == 200) {
                        resultLiveData.postValue(response)
                    } else {
                        resultLiveData.postValue(null)
                        NetUtils.errorCallback(response.code, response.message)
                    }
                }
            }))
    }

    /**
     * postGroupManager
     * 设置管理
     */
    fun postGroupManager(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Same flow and 200-only rule as findFriend.
        addSubscribe(mService.postGroupManager(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                // super handles the error first, then null is posted.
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
            }))
    }

    /**
     * postGroupSave
     * 是否保存到通讯录
     */
    fun postGroupSave(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // The chain matches findFriend, but onSuccess does not check the code. Whatever body
        // arrives is posted, and errorCallback is never called from here.
        addSubscribe(mService.postGroupSave(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<Any>) {
                    // Example: a body with code 500 reaches the observer unchanged, so callers
                    // must read response.code themselves to tell success from refusal. Null still
                    // means no network or an error.
                    resultLiveData.postValue(response)
                }
            }))
    }

    /**
     * postGroupNickName
     * 群聊成员显示昵称
     */
    fun postGroupNickName(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Like postGroupSave, every body is posted whatever its code, and errorCallback is not
        // called.
        addSubscribe(mService.postGroupNickName(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<Any>) {
                    // The caller must check the code in the posted body. A non-null value does not
                    // mean success here.
                    resultLiveData.postValue(response)
                }
            }))
    }

    /**
     * postGroupList
     * 群列表
     */
    fun postGroupList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<GroupDetailVO>>>) {
        // Same chain as findFriend. Its success handling differs, as the note in onSuccess says.
        addSubscribe(mService.postGroupList(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<List<GroupDetailVO>>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<List<GroupDetailVO>>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        // Only a missing network connection or an error yields null. Any answered
                        // request yields a body.
                        resultLiveData.postValue(null)
                    }
                }) {
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<List<GroupDetailVO>>) {
                    // Every response is posted whatever its code, and errorCallback is not called.
                    resultLiveData.postValue(response)
                }
            }))
    }


    /**
     * postUserDetail
     * 用户详情接口
     */
    fun postUserDetail(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<UserCacheInfo>>) {
        // Logged with GLog each time the request is started, before the subscription exists.
        GLog.i("LMJB", "获取用户信息接口")
        // On a request error or a non-200 code the observer gets null (see onSuccess).
        addSubscribe(mService.postUserDetail(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<UserCacheInfo>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<UserCacheInfo>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                // Null is posted before the failure is logged, so the log line does not delay the
                // observer.
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                    GLog.i("LMJB", "获取用户信息接口失败 ")

                }

                override fun onSuccess(response: BaseResponse<UserCacheInfo>) {
                    GLog.i("LMJB", "获取用户信息接口成功")
                    // The whole response is logged at error level even on success. String
                    // concatenation calls the response's toString, so what appears depends on
                    // BaseResponse.
                    Log.e("我的","接口请求成功 data"+response)
                    // Only code 200 is passed through with its data. Any other code posts null and
                    // goes to errorCallback, as in findFriend.
                    if (response.code == 200) {
                        resultLiveData.postValue(response)
                    } else {
                        resultLiveData.postValue(null)
                        NetUtils.errorCallback(response.code, response.message)
                    }
                }
            }))
    }


    /**
     * postUserEdit
     * 编辑用户信息
     */
    fun postUserEdit(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Same flow and 200-only rule as findFriend.
        addSubscribe(mService.postUserEdit(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<Any>) {
                    // A non-null value on the LiveData confirms the edit returned code 200.
                    if (response.code == 200) {
                        resultLiveData.postValue(response)
                    } else {
                        resultLiveData.postValue(null)
                        NetUtils.errorCallback(response.code, response.message)
                    }
                }
            }))
    }

    /**
     * userSetting
     * 获取用户-设置
     */
    fun userSetting(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<UserSettingVO>>) {
        // Like postGroupSave, this posts every answered body, so a settings value can arrive with
        // a non-200 code and whatever data the server sent.
        addSubscribe(mService.userSetting(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<UserSettingVO>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<UserSettingVO>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<UserSettingVO>) {
                    // Callers must check response.code before reading the UserSettingVO data.
                    resultLiveData.postValue(response)
                }
            }))
    }

    /**
     * saveUserSetting
     * 修改用户-设置
     */
    fun saveUserSetting(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Same posting rule as userSetting: every body is passed on and errorCallback is not
        // called.
        addSubscribe(mService.saveUserSetting(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<Any>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<Any>) {
                    // The observer tells success from failure by the code in this body, or by null
                    // for no network or an error.
                    resultLiveData.postValue(response)
                }
            }))
    }

    /**
     * carnivalUrl
     * 获取狂欢节页面链接url
     */
    fun carnivalUrl(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<ActivityUrlVO>>) {
        // Posts every answered body without checking the code, as userSetting does. Null comes
        // only from no network or onError.
        addSubscribe(mService.carnivalUrl(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<ActivityUrlVO>>())
            .subscribeWith(object : CommonSubscriber<BaseResponse<ActivityUrlVO>>(
                object : CommonSubscriber.NetworkInterfaceCallback {
                    //无网络连接
                    override fun noNetworkConnected() {
                        resultLiveData.postValue(null)
                    }
                }) {
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    resultLiveData.postValue(null)
                }

                override fun onSuccess(response: BaseResponse<ActivityUrlVO>) {
                    // Whatever ActivityUrlVO the body holds is posted, so callers should check the
                    // code before using it.
                    resultLiveData.postValue(response)
                }
            }))
    }



}
