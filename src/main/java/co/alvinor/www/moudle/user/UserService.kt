/*
 * Declares the backend's user, friend and group calls as Retrofit POST endpoints that return
 * RxJava Flowables. Every method takes the same two arguments: a value sent as the "auth" header
 * and a prepared RequestBody. Callers therefore build and encode the body themselves, and the
 * interface adds no fields of its own. Replies arrive wrapped in BaseResponse and are typed by
 * what each endpoint yields. Any marks a plain acknowledgement, List<Any> is used for joining and
 * quitting a group, and dedicated value objects or lists of them cover searches, profiles, groups,
 * members, friends and settings. Where several methods post to one path, the request body alone
 * tells their actions apart.
 */
package co.alvinor.www.moudle.user

import co.alvinor.www.model.SearchFriendInfo
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.user.date.ActivityUrlVO
import co.alvinor.www.moudle.user.date.FriendVO
import co.alvinor.www.moudle.user.date.GroupDetailVO
import co.alvinor.www.moudle.user.date.GroupVO
import co.alvinor.www.moudle.user.date.MyFriendVO
import co.alvinor.www.moudle.user.date.SearchUserVO
import co.alvinor.www.moudle.user.date.UserSettingVO

import com.syvara.core.app.net.base.BaseResponse

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit builds the implementation at run time from these annotations, and each returned
 * Flowable sends its request only when subscribed, sending it again on every new subscription. A
 * null sign leaves the auth header out, because Retrofit skips null header values. A null body
 * makes Retrofit throw IllegalArgumentException when the method is called, despite the nullable
 * type. searchUser and findFriend both post to /api/v1/user/search but decode the reply as a list
 * of SearchUserVO and as a single SearchFriendInfo respectively. groupUpdate and postGroupNickName
 * share /api/v1/group/edit, and postGroupCertification and postGroupBanned share
 * /api/v1/user/group/operat.
 */
interface UserService {

    /**
     * 添加好友
     */
    @POST("/api/v1/user/friend/add")
    fun addFriend(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 删除好友
     */
    @POST("/api/v1/user/friend/del")
    fun deleteFriend(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 好友模糊搜索
     */
    @POST("/api/v1/user/search")
    fun searchUser(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<List<SearchUserVO>>>

    /**
     * 获取转播链接
     */
    @POST("/api/v1/activity/relay")
    fun carnivalUrl(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<ActivityUrlVO>>

    /**
     * 更新自己头像、昵称
     */
    @POST("/api/v1/user/edit")
    fun postUserEdit(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 添加好友、群聊
     */
    @POST("/api/v1/user/search")
    fun findFriend(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<SearchFriendInfo>>


    /**
     * 获取头像、昵称
     */
    @POST("/api/v1/user/getInfo")
    fun postUserDetail(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<UserCacheInfo>>

    /**
     * 创建群聊
     */
    @POST("/api/v1/group/add")
    fun createGroup(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<GroupVO>>

    /**
     * 查看用户群列表
     */
    @POST("/api/v1/group/index")
    fun postGroupList(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<List<GroupDetailVO>>>

    /**
     * 编辑用户群属性
     */
    @POST("/api/v1/group/edit")
    fun groupUpdate(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 修改用户群昵称
     */
    @POST("/api/v1/group/edit")
    fun postGroupNickName(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 转让群主
     */
    @POST("/api/v1/group/mute")
    fun postGroupTransfer(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 设置群管理员
     */
    @POST("/api/v1/group/admin")
    fun postGroupManager(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 获得群成员列表
     */
    @POST("/api/v1/group/user/list")
    fun getGroupMember(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<List<FriendVO>>>

    /**
     * 入群
     */
    @POST("/api/v1/group/user/join")
    fun postGroupJoin(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<List<Any>>>

    /**
     * 出群
     */
    @POST("/api/v1/group/user/quit")
    fun postGroupQuit(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<List<Any>>>

    /**
     * 保存群
     */
    @POST("/api/v1/group/user/edit")
    fun postGroupSave(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 管理群成员
     */
    @POST("/api/v1/user/group/operat")
    fun postGroupCertification(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>


    /**
     * 管理群成员
     */
    @POST("/api/v1/user/group/operat")
    fun postGroupBanned(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 获得好友列表
     */
    @POST("/api/v1/user/friend/list")
    fun getFriends(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<List<MyFriendVO>>>

    /**
     * 屏蔽好友
     */
    @POST("/api/v1/user/friend/status")
    fun shieldingFriend(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>

    /**
     * 获取用户设置
     */
    @POST("/api/v1/user/settings/detail")
    fun userSetting(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<UserSettingVO>>

    /**
     * 设置用户设置
     */
    @POST("/api/v1/user/settings/edit")
    fun saveUserSetting(@Header("auth") sign:String?, @Body body: RequestBody?): Flowable<BaseResponse<Any>>
}
