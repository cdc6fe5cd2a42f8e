/*
 * Builds signed and encrypted JSON requests for friend, group, profile and settings actions, and
 * hands each one to UserRepository together with the MutableLiveData that should receive the
 * response. Each method puts its parameters, usually with a current-millis timestamp, into a
 * parameter object or HashMap and serializes it with JsonUtils. It takes the MD5 of that JSON and
 * signs it with SIGN_PRIVATE_KEY through ZASignUtil.paramSign. It then encrypts the same JSON with
 * EncryptUtil and wraps it as the only "data" entry of a JSON request body. The signature and body
 * go to the matching repository method, and results arrive on the public LiveData fields or, for
 * some overloads, on one the caller passes in.
 */
package co.alvinor.www.moudle.user

import android.util.Log

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.date.DeleteFriendIdParam
import co.alvinor.www.date.FriendIdParam
import co.alvinor.www.date.PhoneParam
import co.alvinor.www.date.ShieldingFriendIdParam
import co.alvinor.www.model.SearchFriendInfo
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.user.date.ActivityUrlVO
import co.alvinor.www.moudle.user.date.FriendVO
import co.alvinor.www.moudle.user.date.GroupBannedParam
import co.alvinor.www.moudle.user.date.GroupCertificationParam
import co.alvinor.www.moudle.user.date.GroupDetailParam
import co.alvinor.www.moudle.user.date.GroupDetailVO
import co.alvinor.www.moudle.user.date.GroupJoinParam
import co.alvinor.www.moudle.user.date.GroupListParam
import co.alvinor.www.moudle.user.date.GroupManagerParam
import co.alvinor.www.moudle.user.date.GroupNickNameParam
import co.alvinor.www.moudle.user.date.GroupParam
import co.alvinor.www.moudle.user.date.GroupSaveParam
import co.alvinor.www.moudle.user.date.GroupVO
import co.alvinor.www.moudle.user.date.MyFriendVO
import co.alvinor.www.moudle.user.date.SearchUserVO
import co.alvinor.www.moudle.user.date.SettingMsgVO
import co.alvinor.www.moudle.user.date.UserSettingVO
import co.alvinor.www.net.BaseViewModel
import co.alvinor.www.net.RetrofitUtil
import co.alvinor.www.utils.EncryptUtil
import co.alvinor.www.utils.MD5Util
import co.alvinor.www.utils.rsasign.ZASignUtil

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.GLog
import com.syvara.core.utils.JsonUtils

//请求参数签名私钥
private const val SIGN_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY"

/**
 * Every request goes through the private userRepository constructor property. Apart from the
 * LiveData fields, the class keeps no state between calls, so the methods can be called in any
 * order and as often as needed.
 */
class UserViewModel(private val userRepository: UserRepository) : BaseViewModel<UserRepository>() {

    //查找好友结果
    val findFriendResult = MutableLiveData<BaseResponse<SearchFriendInfo>>()


    //通过昵称or用户id搜索用户
    val searchUserResult = MutableLiveData<BaseResponse<List<SearchUserVO>>>()

    //好友申请
    val addFriendResult = MutableLiveData<BaseResponse<Any>>()

    //屏蔽好友
    val shieldingFriendResult = MutableLiveData<BaseResponse<Any>>()

    //删除好友
    val deleteFriendResult = MutableLiveData<BaseResponse<Any>>()

    //获取好友列表
    val getFriendsResult = MutableLiveData<BaseResponse<List<MyFriendVO>>>()

    //创建群
    val createGroupResult = MutableLiveData<BaseResponse<GroupVO>>()

    //群信息更新
    val groupUpdateResult = MutableLiveData<BaseResponse<Any>>()

    //群成员
    val groupMemberResult = MutableLiveData<BaseResponse<List<FriendVO>>>()

    //群加入
    val groupJoinResult = MutableLiveData<BaseResponse<List<Any>>>()

    //群退出
    val groupQuitResult = MutableLiveData<BaseResponse<List<Any>>>()

    //群禁言
    val groupBannedResult = MutableLiveData<BaseResponse<Any>>()

    //群验证
    val groupCertificationResult = MutableLiveData<BaseResponse<Any>>()

    //群转让
    val groupTransferResult = MutableLiveData<BaseResponse<Any>>()

    //群管理员设置
    val groupManagerResult = MutableLiveData<BaseResponse<Any>>()

    //群成员移除管理员
    val groupRemoveManagerResult = MutableLiveData<BaseResponse<Any>>()

    //修改群内昵称
    val groupNickNameResult = MutableLiveData<BaseResponse<Any>>()

    //保存到消息列表
    val groupSaveResult = MutableLiveData<BaseResponse<Any>>()

    //我的群列表
    val groupListResult = MutableLiveData<BaseResponse<List<GroupDetailVO>>>()

    //获取用户偏好设置
    val userSettingResult = MutableLiveData<BaseResponse<UserSettingVO>>()

    //保存用户偏好设置
    val saveUserSettingResult = MutableLiveData<BaseResponse<Any>>()

    //获取秀场链接
    val carnivalUrlResult = MutableLiveData<BaseResponse<ActivityUrlVO>>()


    //查找好友
    fun findFriend(phone: String) {
        // Outer map that becomes the request body; it only ever holds the encrypted payload under
        // "data".
        val map = HashMap<String, Any>()
        // The timestamp is part of the serialized object, so the signed JSON differs on every call
        // even for the same phone number.
        val phoneParam = PhoneParam(phone, System.currentTimeMillis())
        var paramSign: String? = null
        try {
            // The signature covers the MD5 digest of the plain JSON, not the encrypted text, so
            // the receiver can check it only after decrypting "data".
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(phoneParam))
            )
        } catch (e: Exception) {
            // A signing exception is only printed, which leaves paramSign null.
            e.printStackTrace()
        }
        // JSON is serialized a second time here; the signature matches this payload only while
        // parseBeanToString gives the same text for the same object.
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(phoneParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // If signing failed above, the !! throws NullPointerException here and no request is sent.
        userRepository.findFriend(paramSign!!, request, findFriendResult)
    }

    //通过昵称or用户id搜索用户
    fun searchUser(cont: String) {
        val map = HashMap<String, Any>()
        // Here the parameters are a plain HashMap instead of a data class, so the JSON keys are
        // exactly the strings set below.
        val hashMap = HashMap<String, Any>()
        hashMap["keyword"] = cont
        // The timestamp is stored as a Long here, so it serializes as a JSON number; several
        // methods below store it as a String instead.
        hashMap["timestamp"] = System.currentTimeMillis()
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(hashMap))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(hashMap))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // Search results are posted to searchUserResult as a list of SearchUserVO.
        userRepository.searchUser(paramSign!!, request, searchUserResult)
    }

    //好友申请
    fun addFriend(id: String, content: String) {
        val map = HashMap<String, Any>()
        // FriendIdParam carries the target id, the request message and the timestamp.
        val friendIdParam = FriendIdParam(id, content, System.currentTimeMillis())
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(friendIdParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(friendIdParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // This overload always reports to the shared addFriendResult field.
        userRepository.addFriend(paramSign!!, request, addFriendResult)
    }

    //好友申请（指定结果）
    fun addFriend(id: String, content: String, addFriendResult: MutableLiveData<BaseResponse<Any>>) {
        // Same request as the two-argument overload, but the parameter shadows the addFriendResult
        // field. Callers such as list rows can each observe their own LiveData instead of sharing
        // one.
        val map = HashMap<String, Any>()
        val friendIdParam = FriendIdParam(id, content, System.currentTimeMillis())
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(friendIdParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(friendIdParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // Here addFriendResult refers to the caller's LiveData, not the class field.
        userRepository.addFriend(paramSign!!, request, addFriendResult)
    }

    //屏蔽好友
    fun shieldingFriend(id: String, isShielding: Boolean) {
        // The boolean becomes a string code: true sends attention "2", false sends "1". So
        // unshielding a friend sends "1".
        val attention: String = if (isShielding) "2" else "1"
        val map = HashMap<String, Any>()
        val shieldingFriendIdParam =
            ShieldingFriendIdParam(id, attention, System.currentTimeMillis())
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(shieldingFriendIdParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(shieldingFriendIdParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // Both shielding and unshielding report to the same shieldingFriendResult.
        userRepository.shieldingFriend(paramSign!!, request, shieldingFriendResult)
    }

    //删除好友
    fun deleteFriend(id: String, myId: String) {
        val map = HashMap<String, Any>()
        // DeleteFriendIdParam carries both the friend id and the caller's own id.
        val deleteFriendIdParam =
            DeleteFriendIdParam(id, myId, System.currentTimeMillis())
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(deleteFriendIdParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(deleteFriendIdParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // This overload reports to the shared deleteFriendResult field.
        userRepository.deleteFriend(paramSign!!, request, deleteFriendResult)
    }

    //删除好友（指定结果）
    fun deleteFriend(id: String, myId: String, deleteFriendResult: MutableLiveData<BaseResponse<Any>>) {
        val map = HashMap<String, Any>()
        val deleteFriendIdParam =
            DeleteFriendIdParam(id, myId, System.currentTimeMillis())
        // Writes the unencrypted parameter JSON to logcat at error level under the tag "param"
        // before signing.
        Log.e("param", JsonUtils.parseBeanToString(deleteFriendIdParam))
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(deleteFriendIdParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(deleteFriendIdParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // Because the parameter shadows the field, the result goes to the LiveData the caller
        // passed in.
        userRepository.deleteFriend(paramSign!!, request, deleteFriendResult)
    }

    //获取好友列表
    fun getFriends(status: String) {
        // Passing null for userId means no "uid" key is added, so the request carries only
        // attention and timestamp.
        getFriends(status, null)
    }

    //获取好友列表（指定用户）
    fun getFriends(status: String, userId: String?) {
        val map = HashMap<String, Any>()
        val hashMap = HashMap<String, Any>()
        hashMap["attention"] = status
        // uid is added only when a user id is given. For example, status "1" with userId "42"
        // produces the keys attention "1", uid "42" and timestamp.
        if (userId != null) {
            hashMap["uid"] = userId
        }
        // The timestamp is sent as a String here, unlike in searchUser.
        hashMap["timestamp"] = System.currentTimeMillis().toString()
        // Logs the plain body before encryption under the tag "LMJB".
        GLog.i("LMJB","getFriends body :${JsonUtils.parseBeanToString(hashMap)}")
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(hashMap))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(hashMap))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // Both overloads report to the single getFriendsResult, so a list requested for another
        // user and one requested without uid land on the same LiveData.
        userRepository.getFriends(paramSign!!, request, getFriendsResult)
    }

    //创建群
    fun createGroup(title: String, ids: String, portrait: String) {
        val map = HashMap<String, Any>()
        // Member ids travel as one String in GroupParam, so any joining of several ids has to
        // happen before this call.
        val groupParam = GroupParam(title, ids, portrait, System.currentTimeMillis())
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(groupParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(groupParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // createGroupResult is typed with GroupVO, so the created group comes back in the response
        // data.
        userRepository.createGroup(paramSign!!, request, createGroupResult)
    }

    //群信息更新
    fun groupUpdate(
        group_id: String,
        group_name: String,
        portrait: String?,
        introduce: String,
        notice: String?,
        oauth: String?
    ) {
        val map = HashMap<String, Any>()
        // A map is used instead of a data class so that optional fields can be left out entirely.
        val groupUpdateParam = HashMap<String, Any>()
        groupUpdateParam["group_id"] = group_id
        groupUpdateParam["group_name"] = group_name
        // Null optional values (portrait, notice, oauth) are left out of the JSON rather than sent
        // as null. group_id, group_name and introduce are always present.
        if (portrait != null)
            groupUpdateParam["portrait"] = portrait
        groupUpdateParam["introduce"] = introduce
        if (notice != null)
            groupUpdateParam["notice"] = notice
        if (oauth != null)
            groupUpdateParam["oauth"] = oauth
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(groupUpdateParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(groupUpdateParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // The update result has no typed data; observers get BaseResponse<Any>.
        userRepository.groupUpdate(paramSign!!, request, groupUpdateResult)
    }

    //群成员
    fun getGroupMember(group_id: String) {
        val map = HashMap<String, Any>()
        // GroupDetailParam takes the timestamp as a String.
        val groupDetailParam = GroupDetailParam(group_id, System.currentTimeMillis().toString())
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(groupDetailParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(groupDetailParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // Members come back on groupMemberResult as a list of FriendVO.
        userRepository.getGroupMember(paramSign!!, request, groupMemberResult)
    }

    //群加入/邀请
    fun postGroupJoin(group_id: String, user_id: String) {
        val map = HashMap<String, Any>()
        // The same call serves both joining and inviting; the user_id given decides who is added.
        val groupJoinParam =
            GroupJoinParam(group_id, user_id, System.currentTimeMillis().toString())
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(groupJoinParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(groupJoinParam))
        map["data"] = data
        // Logs the plain parameter JSON under the tag "postGroupJoin" after the payload has been
        // encrypted.
        Log.e("postGroupJoin", JsonUtils.parseBeanToString(groupJoinParam))
        val request = RetrofitUtil.createJsonRequest(map)
        userRepository.postGroupJoin(paramSign!!, request, groupJoinResult)
    }

    //群退出/删除
    fun postGroupQuit(group_id: String, quit_user_id: String) {
        val map = HashMap<String, Any>()
        // quit_user_id names the member who leaves. The same request shape serves both quitting
        // and removing, depending on whose id is passed.
        val hashMap = HashMap<String, Any>()
        hashMap["group_id"] = group_id
        hashMap["quit_user_id"] = quit_user_id
        hashMap["timestamp"] = System.currentTimeMillis().toString()
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(hashMap))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(hashMap))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        userRepository.postGroupQuit(paramSign!!, request, groupQuitResult)
    }

    //群禁言
    fun postGroupBanned(group_id: String, isBanned: Boolean) {
        // true maps to "1" and false to "2". This is the reverse of shieldingFriend, where true
        // maps to "2".
        val is_banned = if (isBanned) "1" else "2"
        val map = HashMap<String, Any>()
        val groupBannedParam =
            GroupBannedParam(
                group_id,
                is_banned,
                System.currentTimeMillis().toString()
            )
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(groupBannedParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(groupBannedParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        userRepository.postGroupBanned(paramSign!!, request, groupBannedResult)
    }

    //群验证
    fun postGroupCertification(group_id: String, isCertification: Boolean) {
        // Same convention as banning: true sends "1" and false sends "2".
        val is_verify = if (isCertification) "1" else "2"
        val map = HashMap<String, Any>()
        // The third argument is the fixed literal "12" on every call; only group_id, the verify
        // flag and the timestamp vary.
        val groupCertificationParam =
            GroupCertificationParam(
                group_id,
                is_verify,
                "12",
                System.currentTimeMillis().toString()
            )
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(groupCertificationParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(groupCertificationParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        userRepository.postGroupCertification(paramSign!!, request, groupCertificationResult)
    }

    //群转让
    fun postGroupTransfer(group_id: String, user_id: String) {
        val map = HashMap<String, Any>()
        // Transfer, set manager and remove manager all build GroupManagerParam. They differ only
        // in the third argument: "1" here, "2" for setting a manager, "3" for removing one.
        val groupManagerParam =
            GroupManagerParam(
                group_id,
                user_id,
                "1",
                System.currentTimeMillis().toString()
            )
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(groupManagerParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(groupManagerParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // Transfer has its own repository method and LiveData, groupTransferResult.
        userRepository.postGroupTransfer(paramSign!!, request, groupTransferResult)
    }

    //群管理员设置
    fun postGroupManager(group_id: String, user_id: String) {
        val map = HashMap<String, Any>()
        // The "2" code selects setting user_id as a manager.
        val groupManagerParam =
            GroupManagerParam(
                group_id,
                user_id,
                "2",
                System.currentTimeMillis().toString()
            )
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(groupManagerParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(groupManagerParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        userRepository.postGroupManager(paramSign!!, request, groupManagerResult)
    }

    //群成员移除管理员
    fun postGroupRemoveManager(group_id: String, user_id: String) {
        val map = HashMap<String, Any>()
        // The "3" code selects removing the manager role from user_id.
        val groupManagerParam =
            GroupManagerParam(
                group_id,
                user_id,
                "3",
                System.currentTimeMillis().toString()
            )
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(groupManagerParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(groupManagerParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // Removal reuses repository.postGroupManager. Only the "3" code and the separate
        // groupRemoveManagerResult set it apart from setting a manager.
        userRepository.postGroupManager(paramSign!!, request, groupRemoveManagerResult)
    }

    //修改群内昵称
    fun postGroupNickName(group_id: String, nickname: String) {
        val map = HashMap<String, Any>()
        // Despite the variable name, this is a GroupNickNameParam carrying the new in-group
        // nickname.
        val groupManagerParam =
            GroupNickNameParam(
                group_id,
                nickname,
                System.currentTimeMillis().toString()
            )
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(groupManagerParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(groupManagerParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        userRepository.postGroupNickName(paramSign!!, request, groupNickNameResult)
    }

    //保存到消息列表
    fun postGroupSave(group_id: String, is_save: Boolean) {
        // true sends "1" and false sends "2", matching the other group flags.
        val is_save_str = if (is_save) "1" else "2"
        val map = HashMap<String, Any>()
        // The third argument is the fixed literal "15" on every call.
        val groupManagerParam =
            GroupSaveParam(
                group_id,
                is_save_str,
                "15",
                System.currentTimeMillis().toString()
            )
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(groupManagerParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(groupManagerParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        userRepository.postGroupSave(paramSign!!, request, groupSaveResult)
    }

    //我的群列表
    fun postGroupList() {
        val map = HashMap<String, Any>()
        // The list request carries only a timestamp, so the caller's identity is not part of the
        // signed JSON.
        val groupManagerParam = GroupListParam(System.currentTimeMillis().toString())
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(groupManagerParam))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(groupManagerParam))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // Results land on groupListResult as a list of GroupDetailVO.
        userRepository.postGroupList(paramSign!!, request, groupListResult)
    }

    //获取用户详情（"me" 表示当前用户）
    fun postUserDetail(u_id: String, postUserDetailResult: MutableLiveData<BaseResponse<UserCacheInfo>>) {
        val map = HashMap<String, Any>()
        val hashMap = HashMap<String, Any>()
        // For the literal "me", no u_id key is sent and the map holds only the timestamp. Any
        // other value, for example "42", sends u_id "42" plus the timestamp.
        if(u_id == "me"){
            hashMap["timestamp"] = System.currentTimeMillis().toString()
        }else{
            hashMap["u_id"] = u_id
            hashMap["timestamp"] = System.currentTimeMillis().toString()
        }
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(hashMap))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(hashMap))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // The caller supplies the LiveData, so several screens can load different users without
        // sharing one result field.
        userRepository.postUserDetail(paramSign!!, request, postUserDetailResult)
    }

    //更新个人资料
    fun postUserEdit(
        portrait: String?,
        nickname: String?,
        gender: Int?,
        weight: Int?,
        height: Int?,
        birthday: String?,
        introduction: String?,
        province_id: String?,
        city_id: String?,
        area_id: String?,
        province: String?,
        city: String?,
        area: String?,
        postUserEditResult: MutableLiveData<BaseResponse<Any>>
    ) {
        val map = HashMap<String, Any>()
        // Only the fields that pass the checks below go into the JSON, so a null argument leaves
        // that field out of the request.
        val hashMap = HashMap<String, Any>()
        if (portrait != null)
            hashMap["portrait"] = portrait
        if (nickname != null)
            hashMap["nickname"] = nickname
        if (gender != null)
            hashMap["gender"] = gender
        // Weights below 10 are dropped without any error. For example, weight 5 is omitted while
        // 60 is sent.
        if (weight != null && weight >= 10)
            hashMap["weight"] = weight
        // Heights below 50 are dropped the same way. For example, height 40 is omitted and 170 is
        // sent.
        if (height != null && height >= 50)
            hashMap["height"] = height
        if (birthday != null)
            hashMap["birthday"] = birthday
        // user_introduction is always sent; a null introduction becomes an empty string rather
        // than being left out.
        if (introduction != null) {
            hashMap["user_introduction"] = introduction
        }else{
            hashMap["user_introduction"] = ""
        }
        // The three region ids are sent only together. If any one is null, none of them is
        // included.
        if (province_id != null && city_id != null && area_id != null) {
            hashMap["province_id"] = province_id
            hashMap["city_id"] = city_id
            hashMap["area_id"] = area_id
        }
        // The region names follow the same all-or-nothing rule, independently of the ids.
        if (province != null && city != null && area != null) {
            hashMap["province"] = province
            hashMap["city"] = city
            hashMap["area"] = area
        }
        // The timestamp is a Long here, so it serializes as a JSON number.
        hashMap["timestamp"] = System.currentTimeMillis()
        // Logs the full plain profile JSON under the tag "LMJB" before it is signed and encrypted.
        GLog.i("LMJB","上传用户资料 ："+JsonUtils.parseBeanToString(hashMap))
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(hashMap))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(hashMap))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        userRepository.postUserEdit(paramSign!!, request, postUserEditResult)
    }

    //获取用户偏好设置
    fun userSetting() {
        val map = HashMap<String, Any>()
        val hashMap = HashMap<String, Any>()
        // Reading settings needs only a timestamp.
        hashMap["timestamp"] = System.currentTimeMillis().toString()
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(hashMap))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(hashMap))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // The settings come back on userSettingResult as UserSettingVO.
        userRepository.userSetting(paramSign!!, request, userSettingResult)
    }

    //保存用户偏好设置
    fun saveUserSetting(settingMsgVO: SettingMsgVO) {
        val map = HashMap<String, Any>()
        val settingMsgVOHashMap = HashMap<String, Any>()
        // Most flags are turned into strings with toString(), so they appear as JSON strings
        // whatever their type in SettingMsgVO.
        settingMsgVOHashMap["is_share_position"] = settingMsgVO.is_share_position.toString()
        settingMsgVOHashMap["is_auto_pause"] = settingMsgVO.is_auto_pause.toString()
        settingMsgVOHashMap["is_long_bright_screen"] = settingMsgVO.is_long_bright_screen.toString()
        settingMsgVOHashMap["is_auto_lock_screen"] = settingMsgVO.is_auto_lock_screen.toString()
        // map_type is inserted without toString(), so its JSON type follows the SettingMsgVO
        // property type.
        settingMsgVOHashMap["map_type"] = settingMsgVO.map_type
        settingMsgVOHashMap["is_open_voice"] = settingMsgVO.is_open_voice.toString()

        settingMsgVOHashMap["sound_type"] = settingMsgVO.sound_type.toString()
        // is_open_sport_partner, broadcast_frequency, user_current_identity and
        // user_custom_wake_time are also inserted as-is, unlike the toString() flags around them.
        settingMsgVOHashMap["is_open_sport_partner"] = settingMsgVO.is_open_sport_partner
        settingMsgVOHashMap["broadcast_frequency"] = settingMsgVO.broadcast_frequency
        settingMsgVOHashMap["is_set_target_achieved"] = settingMsgVO.is_set_target_achieved.toString()
        settingMsgVOHashMap["is_warm_up_exercise"] = settingMsgVO.is_warm_up_exercise.toString()
        settingMsgVOHashMap["is_sport_after_stretching"] = settingMsgVO.is_sport_after_stretching.toString()
        settingMsgVOHashMap["user_current_identity"] = settingMsgVO.user_current_identity
        settingMsgVOHashMap["user_custom_wake_time"] = settingMsgVO.user_custom_wake_time
        settingMsgVOHashMap["timestamp"] = System.currentTimeMillis().toString()
        // Logs the plain settings JSON at error level under the tag "param".
        Log.e("param", JsonUtils.parseBeanToString(settingMsgVOHashMap))
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(settingMsgVOHashMap))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(settingMsgVOHashMap))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        userRepository.saveUserSetting(paramSign!!, request, saveUserSettingResult)
    }

    //获取秀场定制链接
    fun carnivalUrl(user_id: String) {
        val map = HashMap<String, Any>()
        // The map reuses the settings-style name but holds only user_id.
        val settingMsgVOHashMap = HashMap<String, Any>()
        settingMsgVOHashMap["user_id"] = user_id
        var paramSign: String? = null
        try {
            paramSign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(settingMsgVOHashMap))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = EncryptUtil.encrypt(JsonUtils.parseBeanToString(settingMsgVOHashMap))
        map["data"] = data
        val request = RetrofitUtil.createJsonRequest(map)
        // The link comes back on carnivalUrlResult as ActivityUrlVO.
        userRepository.carnivalUrl(paramSign!!, request, carnivalUrlResult)
    }
}
