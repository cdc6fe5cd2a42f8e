/*
 * Builds signed, encrypted request bodies for the angel and wake-up-group features and hands each
 * one to AngelRepository together with a MutableLiveData for the response. Each request method
 * fills a plain HashMap of parameters and serializes it with JsonUtils. It signs the MD5Util.md5
 * result of that JSON through ZASignUtil.paramSign, encrypts the same JSON with EncryptUtil into a
 * one-key map under "data", and wraps that map with RetrofitUtil.createJsonRequest. Many methods
 * target the public LiveData fields declared at the top, which act as shared state for the screens
 * observing them, while methods that take a MutableLiveData parameter let each caller keep its own
 * target. No method returns a value, so callers read outcomes from the LiveData they observe.
 */
package co.alvinor.www.moudle.angel

import android.util.Log

import androidx.lifecycle.MutableLiveData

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
import co.alvinor.www.net.BaseViewModel
import co.alvinor.www.net.RetrofitUtil
import co.alvinor.www.utils.EncryptUtil
import co.alvinor.www.utils.MD5Util
import co.alvinor.www.utils.rsasign.ZASignUtil

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.DateUtils
import com.syvara.core.utils.JsonUtils

import okhttp3.RequestBody

/**
 * Description:天使的ViewModel层
 */
class AngelViewModel(private val angelRepository: AngelRepository) :
    BaseViewModel<AngelRepository>() {
    /**
     * Each public LiveData field is the response target that one or more methods below hand to the
     * repository; this one is used only by applyAngel.
     */
    val applyAngelResult = MutableLiveData<BaseResponse<AngelTypeVO>>()
    /**
     * Target of angelDetail; one instance is shared, so a second detail request for another angel
     * id goes to the same observers.
     */
    val angelDetailResult = MutableLiveData<BaseResponse<AngelDetail>>()
    /**
     * angelListResult and searchAngelResult both come from the same repository call, angelList,
     * but are kept apart so a keyword search does not replace the filtered, paged browsing list.
     */
    val angelListResult = MutableLiveData<BaseResponse<TotalResponse<List<AngelVO>>>>()
    val searchAngelResult = MutableLiveData<BaseResponse<TotalResponse<List<AngelVO>>>>()
    /**
     * Target of applyWake; it shares the AngelTypeVO response type with applyAngelResult but is a
     * separate instance.
     */
    val applyWakeResult = MutableLiveData<BaseResponse<AngelTypeVO>>()
    /**
     * Target of editAngel, typed as Any because no response payload is read here.
     */
    val editAngelResult = MutableLiveData<BaseResponse<Any>>()
    /**
     * Target of addPhoneWakeUpList; deletion uses a caller-supplied LiveData instead.
     */
    val addPhoneWakeUpListResult = MutableLiveData<BaseResponse<Any>>()

    /* 叫醒组列表 */
    val wakeUpGroupListResult = MutableLiveData<BaseResponse<TotalResponse<List<WakeUpGroupVO>>>>()

    /* 叫醒进行者列表 */
    val areRunningListResult = MutableLiveData<BaseResponse<TotalResponse<List<AreRunningVO>>>>()

    /* 呼叫叫醒日志列表 */
    val callWakeLogListResult = MutableLiveData<BaseResponse<List<CallWakeLogVO>>>()

    /* 已唤醒天使站立视觉盟友记忆列表*/
    val wakeUpMemoryListResult = MutableLiveData<BaseResponse<List<CallWakeUpVO>>>()

    /* 申请叫醒点 */
    val applyForWakeUpListResult = MutableLiveData<BaseResponse<List<CallWakeUpVO>>>()

    /* 申请转移叫醒点 */
    val transferWakeUpListResult = MutableLiveData<BaseResponse<List<MoveWakeUpGroupVO>>>()

    /* 天使叫醒记录 */
    val angelWakeRecordResult =
        MutableLiveData<BaseResponse<TotalResponse<List<AngelWakeRecordVO>>>>()

    /* 视觉盟友感谢列表  */
    val thankListResult = MutableLiveData<BaseResponse<TotalResponse<List<WakeUpThankVO>>>>()

    /* 延寿清单列表 */
    val extendedLifeListResult = MutableLiveData<BaseResponse<TotalResponse<List<ExtendedLifeVO>>>>()

    /* 特殊日期下天使的详细清单列表 */
    val extendedLifeDetailListResult =
        MutableLiveData<BaseResponse<TotalResponse<List<ExtendedLifeDetailVO>>>>()

    /* 创建组  */
    val createWakeUpResult = MutableLiveData<BaseResponse<GroupIdVO>>()

    /* 感谢结果 */
    val thankWakeUpResult = MutableLiveData<BaseResponse<Any>>()

    /* 转移叫醒所结果 */
    val transferWakeUpGroupResult = MutableLiveData<BaseResponse<Any>>()

    /* 呼叫叫醒组结果 */
    val callWakeUpGroupResult = MutableLiveData<BaseResponse<Any>>()

    /* 时间列表 */
    val wakeUpTimeResult = MutableLiveData<BaseResponse<WakeTimeVO>>()

    /* 暂停唤醒 */
    val suspendedWakeUpResult = MutableLiveData<BaseResponse<Any>>()

    /* 申请成为天使  */
    fun applyAngel(wake_time: ArrayList<String>, start_time: String, end_time: String) {
        val body: RequestBody
        // Two maps are built: params holds the plaintext fields and is what gets signed, while map
        // is the outer envelope that only ever carries the encrypted "data" entry.
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // The timestamp is a Long in milliseconds, unlike most other values which are Strings;
        // because it changes on every call, two identical requests still produce different JSON,
        // ciphertext and signature.
        params["timestamp"] = System.currentTimeMillis()
        // The explicit wake_time list takes priority over a range: with a list such as ["07:00"]
        // only wake_time is sent, and start_time and end_time are left out; only an empty list
        // sends the range, and then both range keys are always sent.
        if (wake_time.isNotEmpty()) {
            params["wake_time"] = wake_time
        } else {
            params["start_time"] = start_time
            params["end_time"] = end_time
        }
        // Nullable because the signing call below may throw, in which case this stays null.
        var signData: String? = null
        try {
            // The JSON of params goes through MD5Util.md5 and the result is signed with the key
            // literal; the map is serialized again for encryption below, so every parameter has to
            // be put into params before this step or the signature and payload would describe
            // different data.
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            // A signing failure is only printed; signData then stays null, and the !! at the
            // repository call throws NullPointerException, so no request is made.
            e.printStackTrace()
        }
        // The same unchanged params map is serialized a second time, so the encrypted payload
        // matches the JSON that was signed.
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        //非明文传输
        body = RetrofitUtil.createJsonRequest(map)
        // The signature travels separately from the body, and the repository receives both plus
        // the LiveData to report into.
        angelRepository.applyAngel(signData!!, body, applyAngelResult);
    }

    /* 天使详情 */
    fun angelDetail(angel_id: String?) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // A null angel_id leaves the key out, so the request then carries only the timestamp.
        if (angel_id != null) {
            params["angel_id"] = angel_id
        }
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        //非明文传输
        body = RetrofitUtil.createJsonRequest(map)
        // Same sign, encrypt and wrap sequence as applyAngel; only the parameters and the
        // repository method differ.
        angelRepository.angelDetail(signData!!, body, angelDetailResult);
    }

    /* 天使列表 */
    fun angelList(
        page: Int,
        userId: String?,
        wakeTime: String?,
        orderWakePeopleNum: String?,
        gender: String?,
        stopWake: String?,
        acceptWake: String?
    ) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        params["timestamp"] = System.currentTimeMillis()
        // Only the exact strings "DESC" and "ASC" are forwarded; any other value, including null
        // or "desc" in lower case, sends no order_wake_people_num at all.
        if (orderWakePeopleNum == "DESC") {
            params["order_wake_people_num"] = "DESC"
        } else if (orderWakePeopleNum == "ASC") {
            params["order_wake_people_num"] = "ASC"
        }
        // Each nullable filter is included only when non-null, so a null filter is absent from the
        // JSON rather than sent as null.
        if (wakeTime != null) {
            params["wake_time"] = wakeTime
        }
        if (userId != null) {
            // The user id argument is sent under the key aw_u_id.
            params["aw_u_id"] = userId
        }
        if (gender != null) {
            params["gender"] = gender
        }
        if (stopWake != null) {
            // stopWake and acceptWake are passed through as the caller's strings, unlike editAngel
            // which derives them from Booleans.
            params["is_stop_wake"] = stopWake
        }
        if (acceptWake != null) {
            params["is_accept_wake"] = acceptWake
        }
        // The Int page is sent as a String and the page size is fixed at 4 here, against 10 in the
        // other paged calls; page 3 yields "page":"3","pagesize":"4".
        params["page"] = page.toString()
        params["pagesize"] = (4).toString()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        //非明文传输
        body = RetrofitUtil.createJsonRequest(map)
        // Results go to angelListResult; searchAngel reuses this same repository call with its own
        // target.
        angelRepository.angelList(signData!!, body, angelListResult);
    }

    /* 搜索天使列表  */
    fun searchAngel(keyword: String) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        params["timestamp"] = System.currentTimeMillis()
        // Search always fixes is_stop_wake to "0", is_accept_wake to "1" and page to "1" with
        // pagesize "10", so it only ever asks for the first ten matches.
        params["is_stop_wake"] = "0"
        params["is_accept_wake"] = "1"
        params["page"] = 1.toString()
        params["pagesize"] = (10).toString()
        params["keyword"] = keyword
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        //非明文传输
        body = RetrofitUtil.createJsonRequest(map)
        // Same repository method as angelList, but the response is delivered to searchAngelResult.
        angelRepository.angelList(signData!!, body, searchAngelResult);
    }

    /* 申请叫醒 */
    fun applyWake(angel_id: String, time: String, information: String) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        params["angel_id"] = angel_id
        // Surrounding whitespace is trimmed from time before sending; editProWakeUp sends its time
        // argument without trimming.
        params["time"] = time.trim()
        params["information"] = information
        params["timestamp"] = System.currentTimeMillis()
        // Logs the plaintext parameter JSON at error level under the tag "params" before it is
        // encrypted.
        Log.e("params", JsonUtils.parseBeanToString(params))
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        //非明文传输
        body = RetrofitUtil.createJsonRequest(map)
        angelRepository.applyWake(signData!!, body, applyWakeResult);
    }

    /* 修改天使信息 */
    fun editAngel(
        wake_time: ArrayList<String>,
        start_time: String?,
        end_time: String?,
        is_accept_wake: Boolean,
        is_stop_wake: Boolean
    ) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        params["timestamp"] = System.currentTimeMillis()
        // Same priority as applyAngel, except that start_time and end_time are each left out when
        // null instead of always being sent.
        if (wake_time.isNotEmpty()) {
            params["wake_time"] = wake_time
        } else {
            if (start_time != null) {
                params["start_time"] = start_time
            }
            if (end_time != null) {
                params["end_time"] = end_time
            }
        }
        // is_accept_wake is written opposite to the flag: true sends "0" and false sends "1";
        // is_stop_wake follows the flag, true sends "1"; both keys are always present.
        if (is_accept_wake) {
            params["is_accept_wake"] = "0"
        } else {
            params["is_accept_wake"] = "1"
        }
        if (is_stop_wake) {
            params["is_stop_wake"] = "1"
        } else {
            params["is_stop_wake"] = "0"
        }
        // Logs the plaintext parameters under the tag "applyAngelParams".
        Log.e("applyAngelParams", JsonUtils.parseBeanToString(params))
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        //非明文传输
        body = RetrofitUtil.createJsonRequest(map)
        angelRepository.editAngel(signData!!, body, editAngelResult)
    }

    /* 添加电话到叫醒组 */
    fun addPhoneWakeUpList(group_id: String, phone: String) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // Both the group and the phone are required; nothing here checks the phone format.
        params["group_id"] = group_id
        params["phone"] = phone
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        //非明文传输
        body = RetrofitUtil.createJsonRequest(map)
        angelRepository.addPhoneWakeUpList(signData!!, body, addPhoneWakeUpListResult)
    }

    /* 删除叫醒组电话 */
    fun deletePhoneWakeUpList(
        group_id: String,
        wake_id: List<String>,
        deletePhoneWakeUpListResult: MutableLiveData<BaseResponse<Any>>
    ) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        params["group_id"] = group_id
        // wake_id is a List, so it serializes as a JSON array inside the signed and encrypted
        // payload, letting one call remove several entries.
        params["wake_id"] = wake_id
        params["timestamp"] = System.currentTimeMillis()
        Log.e("params", JsonUtils.parseBeanToString(params))
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        //非明文传输
        body = RetrofitUtil.createJsonRequest(map)
        // The caller owns the result LiveData, so each screen can observe its own deletion
        // outcome.
        angelRepository.deletePhoneWakeUpList(signData!!, body, deletePhoneWakeUpListResult)
    }

    /* 获取叫醒组列表  */
    fun wakeUpGroupList(angel_id: String?, page: String) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // A null angel_id omits the key; page is passed through as the caller's String.
        if (angel_id != null) {
            params["angel_id"] = angel_id
        }
        params["page"] = page
        // Page size is fixed at 10 for this and the other group and record lists.
        params["pagesize"] = (10).toString()
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // Delivers into the shared wakeUpGroupListResult field.
        angelRepository.wakeUpGroupList(signData!!, body, wakeUpGroupListResult)
    }

    /* 叫醒组列表 */
    fun wakeUpGroupList(
        angel_id: String?,
        page: String,
        wakeGroupListResult: MutableLiveData<BaseResponse<TotalResponse<List<WakeUpGroupVO>>>>
    ) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        if (angel_id != null) {
            params["angel_id"] = angel_id
        }
        params["page"] = page
        params["pagesize"] = (10).toString()
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // Parameters are identical to the other overload; only the target differs, so two lists on
        // different screens do not overwrite each other.
        angelRepository.wakeUpGroupList(signData!!, body, wakeGroupListResult)
    }

    /** 叫醒已经进行中列表  */
    fun areRunningList(angel_id: String?, page: String) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // Same paging rules as wakeUpGroupList, with a null angel_id left out.
        if (angel_id != null) {
            params["angel_id"] = angel_id
        }
        params["page"] = page
        params["pagesize"] = (10).toString()
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // Delivers into areRunningListResult.
        angelRepository.areRunningList(signData!!, body, areRunningListResult)
    }

    /** 根据叫醒组ID获取叫醒记录  */
    fun callWakeLogList(group_id: String) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // This request sends no timestamp key, unlike most others here.
        params["group_id"] = group_id
        // The date is the device's current day formatted with DateUtils.YYYY_MM_DD, so the log
        // asked for always follows the local clock at call time.
        val string = DateUtils.longTime2Date(DateUtils.YYYY_MM_DD, System.currentTimeMillis())
        params["date"] = string
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // Delivers into callWakeLogListResult.
        angelRepository.callWakeLogList(signData!!, body, callWakeLogListResult)
    }

    /**
     * 立即叫醒，根据天使ID以及叫醒组ID获取已经唤醒天使站立视觉盟友记忆列表（可分为可叫醒列表和处于站立视觉盟友记忆列表）
     * 0 可唤醒
     * 1 已经唤醒
     * 2 申请
     * 3 拒绝叫醒
     */
    fun wakeUpMemoryList(
        state: Boolean,
        angel_id: String?,
        group_id: String,
        order_cover_wake_num: String?,
        nickname: String?,
    ) {
        // Delegates with a null source, so the source key is omitted.
        wakeUpMemoryList(state, angel_id, group_id, order_cover_wake_num, nickname, null)
    }

    /**
     * Full form that the five-argument overload calls; the optional arguments are each added only
     * when non-null.
     */
    fun wakeUpMemoryList(
        state: Boolean,
        angel_id: String?,
        group_id: String,
        order_cover_wake_num: String?,
        nickname: String?,
        source: String?,
    ) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        if (angel_id != null) {
            params["angel_id"] = angel_id
        }
        // group_id is the only required identifier; angel_id, order_cover_wake_num and nickname
        // are optional.
        params["group_id"] = group_id
        if (order_cover_wake_num != null) {
            params["order_cover_wake_num"] = order_cover_wake_num
        }
        if (nickname != null) {
            params["nickname"] = nickname
        }
        if (source != null) {
            params["source"] = source
        }
        // Only true adds a filter, status "1"; false sends no status key at all rather than "0".
        if (state) {
            params["status"] = "1"
        }
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // Uses the callWakeUpList repository call, which applyForWakeUpList also uses with a
        // different target.
        angelRepository.callWakeUpList(signData!!, body, wakeUpMemoryListResult)
    }

    //0 可唤醒
    //1 已经唤醒
    //2 申请
    //3 拒绝叫醒
    fun applyForWakeUpList() {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // Both values are fixed: status "2" and source "1", with no caller input besides the
        // timestamp.
        params["status"] = "2"
        params["source"] = "1"
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // Same repository call as wakeUpMemoryList, kept apart in applyForWakeUpListResult.
        angelRepository.callWakeUpList(signData!!, body, applyForWakeUpListResult)
    }

    //0 可唤醒
    //1 已经唤醒
    //2 申请
    //3 拒绝叫醒
    fun transferWakeUpList() {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // Fixed status "2" with no source key, sent to a different repository call than
        // applyForWakeUpList.
        params["status"] = "2"
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // Delivers into transferWakeUpListResult as a list of MoveWakeUpGroupVO.
        angelRepository.transferWakeUpList(signData!!, body, transferWakeUpListResult)
    }

    /**
     * 同意申请
     */
    fun agreeToApplyFor(id: String, status: String, result: MutableLiveData<BaseResponse<Any>>) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        params["id"] = id
        // status is forwarded unchanged from the caller, so the same method serves whatever status
        // values the caller passes.
        params["status"] = status
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // The caller supplies the result LiveData.
        angelRepository.agreeToApplyFor(signData!!, body, result)
    }

//    type 0 血
    //    type 1 泪
    //    type 2 叫醒记录的记录
    fun angelWakeRecord(
        page: String,
        angel_id: String?,
        wake_num: String?,
        total_mileage: String?,
        type: String,
    ) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        if (angel_id != null) {
            params["angel_id"] = angel_id
        }
        if (wake_num != null) {
            // wake_num is sent under order_awl_cover_wake_num and total_mileage under
            // order_awl_cover_wake_total_mileage; each is omitted when null.
            params["order_awl_cover_wake_num"] = wake_num
        }
        if (total_mileage != null) {
            params["order_awl_cover_wake_total_mileage"] = total_mileage
        }
        // type is always sent, per the values listed in the comment above the method.
        params["type"] = type
        params["page"] = page
        params["pagesize"] = (10).toString()
        params["timestamp"] = System.currentTimeMillis()
        // Logs the plaintext parameters under the tag "params".
        Log.e("params", JsonUtils.parseBeanToString(params))
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        angelRepository.angelWakeRecord(signData!!, body, angelWakeRecordResult)
    }

    /**
     * Paged thanks list; the angel id argument is sent under the key ang_id, not angel_id.
     */
    fun thankList(page: String, angel_id: String?, thank_num: String?) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        if (angel_id != null) {
            params["ang_id"] = angel_id
        }
        if (thank_num != null) {
            // thank_num is sent under order_thank_num and omitted when null.
            params["order_thank_num"] = thank_num
        }
        params["page"] = page
        params["pagesize"] = (10).toString()
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // Delivers into thankListResult.
        angelRepository.thankList(signData!!, body, thankListResult)
    }

    /**
     * Paged list where the grouping and ordering keys are fixed, with only page and an optional
     * angel_id coming from the caller.
     */
    fun extendedLifeList(page: String, angel_id: String?) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        if (angel_id != null) {
            params["angel_id"] = angel_id
        }
        // Always sends group_wake_date "GROUP" and order_awl_wake_date "DESC"; callers cannot
        // change either.
        params["group_wake_date"] = "GROUP"
        params["order_awl_wake_date"] = "DESC"
        params["page"] = page
        params["pagesize"] = (10).toString()
        params["timestamp"] = System.currentTimeMillis()
        // Logs under the tag "applyAngelParams", the same tag editAngel and createWakeUp use.
        Log.e("applyAngelParams", JsonUtils.parseBeanToString(params))
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        angelRepository.extendedLifeList(signData!!, body, extendedLifeListResult)
    }

    /**
     * Detail list for one date; date is required and passed through as given.
     */
    fun extendedLifeDetailList(page: String, angel_id: String?, date: String) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        if (angel_id != null) {
            params["angel_id"] = angel_id
        }
        // The date string is sent unchanged, so its format has to be whatever the caller obtained
        // from the extendedLifeList results or built itself.
        params["date"] = date
        params["page"] = page
        params["pagesize"] = (10).toString()
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        angelRepository.extendedLifeDetailList(signData!!, body, extendedLifeDetailListResult)
    }

    /**
     * Creates a group from a single wake_time string; the response type GroupIdVO carries the
     * result.
     */
    fun createWakeUp(wake_time: String) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        params["wake_time"] = wake_time
        params["timestamp"] = System.currentTimeMillis()
        Log.e("applyAngelParams", JsonUtils.parseBeanToString(params))
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // Delivers into createWakeUpResult.
        angelRepository.createWakeUp(signData!!, body, createWakeUpResult)
    }

    /* 感谢 */
    fun thankWakeUp(id: String) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // The id argument is sent under ang_id, the same key thankList and hasWakeGroup use.
        params["ang_id"] = id
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        angelRepository.thankWakeUp(signData!!, body, thankWakeUpResult)
    }

    /* 转移叫醒 */
    fun transferWakeUpGroup(angel_id: String, wake_group_id: String, remarks: String) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        params["angel_id"] = angel_id
        params["wake_group_id"] = wake_group_id
        params["remarks"] = remarks
        params["timestamp"] = System.currentTimeMillis()
        // Logs the plaintext parameters under the tag "okhttp" with the prefix "param".
        Log.e("okhttp", "param" + JsonUtils.parseBeanToString(params))
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // Delivers into transferWakeUpGroupResult.
        angelRepository.transferWakeUpGroup(signData!!, body, transferWakeUpGroupResult)
    }

    /* 呼叫叫醒 */
    fun callWakeUpGroup(group_id: String) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // Only the group id and timestamp are sent.
        params["group_id"] = group_id
        params["timestamp"] = System.currentTimeMillis()
        Log.e("callWakeUpGroup", JsonUtils.parseBeanToString(params))
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // Delivers into callWakeUpGroupResult.
        angelRepository.callWakeUpGroup(signData!!, body, callWakeUpGroupResult)
    }

    /* 审核叫醒组 */
    fun auditWakeUpGroup(
        group_id: String,
        status: String,
        auditWakeUpGroupResult: MutableLiveData<BaseResponse<Any>>,
    ) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // The group_id argument is sent under the key wake_group_id.
        params["wake_group_id"] = group_id
        params["status"] = status
        params["timestamp"] = System.currentTimeMillis()
        Log.e("callWakeUpGroup", JsonUtils.parseBeanToString(params))
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // Calls the repository's examineWakeUpGroup, and the caller owns the result LiveData.
        angelRepository.examineWakeUpGroup(signData!!, body, auditWakeUpGroupResult)
    }

    /* 基础时间列表项 */
    fun wakeUpTime() {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // The only parameter is the timestamp, so the signed JSON differs between calls only by
        // time.
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        //非明文传输
        body = RetrofitUtil.createJsonRequest(map)
        // Delivers into wakeUpTimeResult.
        angelRepository.wakeUpTime(signData!!, body, wakeUpTimeResult);
    }

    /* 修改基础时间 */
    fun replaceWakeUpTime(
        wake_time: String,
        replaceWakeUpTimeResult: MutableLiveData<BaseResponse<Any>>,
    ) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // wake_time is sent as one string, not a list as in applyAngel.
        params["wake_time"] = wake_time
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        //非明文传输
        body = RetrofitUtil.createJsonRequest(map)
        // Delivers into the caller's LiveData.
        angelRepository.replaceWakeUpTime(
            signData!!,
            body,
            replaceWakeUpTimeResult
        );
    }

    /**
     * Takes the same three fields as applyWake but calls editProWakeUp and reports into a
     * caller-supplied LiveData.
     */
    fun editProWakeUp(
        angel_id: String,
        time: String,
        information: String,
        replaceWakeUpTimeResult: MutableLiveData<BaseResponse<Any>>,
    ) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        params["angel_id"] = angel_id
        // time is sent exactly as given; applyWake trims it, so leading or trailing spaces reach
        // the server only from this path.
        params["time"] = time
        params["information"] = information
        params["timestamp"] = System.currentTimeMillis()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        //非明文传输
        body = RetrofitUtil.createJsonRequest(map)
        // The parameter named replaceWakeUpTimeResult is simply the caller's target for this call.
        angelRepository.editProWakeUp(
            signData!!,
            body,
            replaceWakeUpTimeResult
        )
    }

    /* 暂停唤醒 */
    fun suspendedWakeUp(is_stop_wake: String) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // is_stop_wake is the caller's string, sent unchanged.
        params["is_stop_wake"] = is_stop_wake
        params["timestamp"] = System.currentTimeMillis()
        Log.e("suspendedWakeUp", JsonUtils.parseBeanToString(params))
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // Delivers into suspendedWakeUpResult.
        angelRepository.suspendedWakeUp(signData!!, body, suspendedWakeUpResult)
    }

    /* 获取叫醒组详情 */
    fun wakeGroupDetail(
        group_id: String,
        wakeGroupDetailResult: MutableLiveData<BaseResponse<WakeGroupDetailVO>>,
    ) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        params["group_id"] = group_id
        params["timestamp"] = System.currentTimeMillis()
        // Logs under the tag "suspendedWakeUp", shared with suspendedWakeUp.
        Log.e("suspendedWakeUp", JsonUtils.parseBeanToString(params))
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // The caller owns the result LiveData.
        angelRepository.wakeGroupDetail(signData!!, body, wakeGroupDetailResult)
    }

    /* 修改叫醒组 */
    fun editWakeGroup(
        group_id: String, is_stop_wake: String?, awg_is_accept_wake: String?,
        editWakeGroupResult: MutableLiveData<BaseResponse<Any>>,
    ) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        params["group_id"] = group_id
        // Either flag may be null and is then left out, so a call can change one setting without
        // sending the other.
        if (is_stop_wake != null) {
            params["is_stop_wake"] = is_stop_wake
        }
        if (awg_is_accept_wake != null) {
            params["awg_is_accept_wake"] = awg_is_accept_wake
        }
        params["timestamp"] = System.currentTimeMillis()
        Log.e("params", JsonUtils.parseBeanToString(params))
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        angelRepository.editWakeGroup(signData!!, body, editWakeGroupResult)
    }

    /* 退出组 */
    fun quitWakeGroup(
        angel_id: String, wake_group_id: String,
        quitWakeGroupResult: MutableLiveData<BaseResponse<Any>>,
    ) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        // Both ids are required and sent as given.
        params["angel_id"] = angel_id
        params["wake_group_id"] = wake_group_id
        params["timestamp"] = System.currentTimeMillis()
        Log.e("params", JsonUtils.parseBeanToString(params))
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        angelRepository.quitWakeGroup(signData!!, body, quitWakeGroupResult)
    }

    /**
     * Query keyed on wake_time with an optional angel id.
     */
    fun hasWakeGroup(
        angel_id: String?,
        wake_time: String,
        hasWakeGroupResult: MutableLiveData<BaseResponse<HasWakeGroupVO>>,
    ) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        val params = HashMap<String, Any>()
        if (angel_id != null) {
            // The angel id is sent under ang_id and left out when null.
            params["ang_id"] = angel_id
        }
        // No timestamp is added here, so two calls with the same arguments produce identical JSON
        // to sign and encrypt.
        params["wake_time"] = wake_time
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        angelRepository.hasWakeGroup(signData!!, body, hasWakeGroupResult)
    }

    /**
     * Sends a request with no parameters at all.
     */
    fun dawnDetail(dawnDetailResult: MutableLiveData<BaseResponse<DawnDetailGroupVO>>) {
        val body: RequestBody
        val map = HashMap<String, Any>()
        // params stays empty, so both the signature and the encrypted "data" are computed from the
        // serialization of an empty map, and every call yields the same signed content.
        val params = HashMap<String, Any>()
        var signData: String? = null
        try {
            signData = ZASignUtil.paramSign(
                "RSA_PRIVATE_KEY_PLACEHOLDER",
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        body = RetrofitUtil.createJsonRequest(map)
        // The caller owns the result LiveData.
        angelRepository.dawnDetail(signData!!, body, dawnDetailResult)
    }
}
