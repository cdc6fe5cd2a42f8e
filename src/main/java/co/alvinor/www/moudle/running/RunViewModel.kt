/*
 * Builds signed, encrypted request bodies for the running feature and passes them to RunRepository
 * along with a MutableLiveData result holder. Every request method follows the same steps. It
 * fills a plain params map and serializes it to JSON. It signs the MD5 of that JSON through
 * ZASignUtil.paramSign with SIGN_PRIVATE_KEY. It encrypts the same JSON into the "data" entry of
 * an outer map and wraps that map with RetrofitUtil.createJsonRequest. Finally it calls the
 * matching repository method with the signature and the body. Some holders are fields shared by
 * every caller, while others are passed in by the caller.
 */
package co.alvinor.www.moudle.running

import android.util.Log

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.running.date.CoordinateBean
import co.alvinor.www.moudle.running.date.FootHeatVO
import co.alvinor.www.moudle.running.date.ForwardDataVO
import co.alvinor.www.moudle.running.date.MileageTagBean
import co.alvinor.www.moudle.running.date.PostersShareVO
import co.alvinor.www.moudle.running.date.RouteImageBean
import co.alvinor.www.moudle.running.date.RunCommentListVO
import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.moudle.running.date.RunRelatedVO
import co.alvinor.www.moudle.running.date.RunningCountVO
import co.alvinor.www.moudle.running.date.RunningNowDetailVO
import co.alvinor.www.moudle.running.date.SevenRunDataVO
import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.moudle.running.date.StartSportBean
import co.alvinor.www.moudle.running.date.TrailBean
import co.alvinor.www.net.BaseViewModel
import co.alvinor.www.net.RetrofitUtil
import co.alvinor.www.utils.EncryptUtil
import co.alvinor.www.utils.MD5Util
import co.alvinor.www.utils.rsasign.ZASignUtil

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.JsonUtils

/**
 * angelRepository performs every network call; this class only prepares the signature and the
 * encrypted body. Holders declared as fields here are shared by every caller of the matching
 * method, whereas methods such as wayLineDetail, sportPraise or routeList take the holder as a
 * parameter.
 */
class RunViewModel(private val angelRepository: RunRepository) : BaseViewModel<RunRepository>() {
    /**
     * 开始跑步
     * @param run_start_longitude   开始跑步经度
     * @param run_start_latitude    开始跑步纬度
     */
    val startSportResult: MutableLiveData<BaseResponse<StartSportBean>> = MutableLiveData()
    /**
     * Both coordinates arrive as strings and are placed in the payload unchanged, next to a
     * millisecond timestamp.
     */
    fun startSport(
        run_start_longitude: String,
        run_start_latitude: String
    ) {
        // map is the outer body and only ever carries the encrypted "data" entry; params is the
        // plain payload that is both signed and encrypted.
        val map: MutableMap<String, Any> = HashMap()
        // params is a HashMap, so key order in its JSON follows hash iteration, not insertion
        // order. That order is the same for the signing and encryption serializations because both
        // read the same unchanged map.
        val params: MutableMap<String, Any> = HashMap()
        params["run_start_longitude"] = run_start_longitude
        params["run_start_latitude"] = run_start_latitude
        // The timestamp is read once and stored, so the logged, signed and encrypted JSON all
        // carry the same value. It is a Long here, unlike sportDel and forwardResult, which store
        // it as a String.
        params["timestamp"] = System.currentTimeMillis()
        // Writes the plain payload at error level under the tag params, before it is signed or
        // encrypted.
        Log.e(
            "params",
            JsonUtils.parseBeanToString(params)
        )
        // If md5 or paramSign throws, the exception is only printed and sign stays null. The
        // sign!! at the repository call then throws a NullPointerException, so no request reaches
        // the repository.
        var sign: String? = null
        try {
            // The signature is taken over the MD5 of the JSON text of params, and the encrypt call
            // below serializes params a second time. params must not be modified between the two,
            // or the signature and the encrypted data would describe different maps.
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        // createJsonRequest receives the outer map, whose single key is data.
        val body = RetrofitUtil.createJsonRequest(map)
        // The shared startSportResult holder is the output target handed to the repository.
        angelRepository.startSport(sign!!, body, startSportResult)
    }

    /**
     * 本次跑步提交数据
     * @param run_id   跑步id
     * @param title 跑步标题
     * @param introduce 跑步介绍
     * @param pavement_type 路面类型
     * @param route_type 路线类型
     * @param total_mileage 总里程
     * @param total_time 总时间
     * @param total_step 总步数
     * @param coordinate 路线坐标
     * @param run_life_drawing 跑步的图片
     * @param mileage_tag 跑道标记
     */
    val sportPushResult: MutableLiveData<BaseResponse<Any>> = MutableLiveData()
    /**
     * Every nullable argument is optional and its key is left out entirely when null rather than
     * sent as a null value. run_status is fixed inside the method and cannot be set by the caller.
     */
    fun sportPush(
        run_id: String,
        title: String?,
        introduce: String?,
        pavement_type: String?,
        route_type: String?,
        total_mileage: String?,
        total_time: String?,
        total_step: String?,
        coordinate: ArrayList<TrailBean>?,
        run_life_drawing:List<String>,
        mileage_tag: List<MileageTagBean>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["run_id"] = run_id
        // Each let block adds a key only for a non-null value. For example, title = null with
        // total_time = "1800" gives a payload that has total_time but no title key.
        title?.let {
            params["title"] = it
        }
        introduce?.let {
            params["introduce"] = it
        }
        pavement_type?.let {
            params["pavement_type"] = it
        }
        route_type?.let {
            params["route_type"] = it
        }
        total_mileage?.let {
            params["total_mileage"] = it
        }
        total_time?.let {
            params["total_time"] = it
        }
        total_step?.let {
            params["total_step"] = it
        }
        // The ArrayList object itself goes into the map and is serialized with the rest; an empty
        // list is still added, and only null omits the key.
        coordinate?.let {
            params["coordinate"] = coordinate
        }
        // run_life_drawing and mileage_tag are non-null parameters, so both keys are present on
        // every call, even when the lists are empty.
        params["run_life_drawing"] = run_life_drawing
        params["mileage_tag"] = mileage_tag
        // run_status is always "3" for this submission.
        params["run_status"] = "3"
        params["timestamp"] = System.currentTimeMillis()
        Log.e(
            "params",
            JsonUtils.parseBeanToString(params)
        )
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.sportPush(sign!!, body, sportPushResult)
    }

    /**
     * 删除跑步
     */
    val sportDelResult: MutableLiveData<BaseResponse<Any>> = MutableLiveData()
    /**
     * The payload holds only run_id and a timestamp, and the result goes to the shared
     * sportDelResult.
     */
    fun sportDel(run_id: String) {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["run_id"] = run_id
        // The timestamp is turned into a String here, so it is serialized as text rather than as
        // the number most other methods send. The signed JSON therefore differs in form from
        // startSport's even for the same instant.
        params["timestamp"] = System.currentTimeMillis().toString()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.sportDel(sign!!, body, sportDelResult)
    }

    /**
     * 跑步界面数据加载
     */
    val runRelatedResult: MutableLiveData<BaseResponse<RunRelatedVO>> = MutableLiveData()
    /**
     * The payload holds nothing but the timestamp, so the signed and encrypted text still changes
     * on every call.
     */
    fun runRelated() {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.runRelated(sign!!, body, runRelatedResult)
    }

    /**
     * 获取路线详情
     */
    fun wayLineDetail(
        sg_id: String,
        wayLineDetailResult: MutableLiveData<BaseResponse<RunJoinLineVO>>
    ) = wayLineDetail(sg_id, null, null, wayLineDetailResult)

    /**
     * Location is added only when both latitude and longitude are non-null. The two-argument
     * overload above passes null for both, so it never sends a location and reaches this same
     * request path.
     */
    fun wayLineDetail(
        sg_id: String,
        latitude: String?,
        longitude: String?,
        wayLineDetailResult: MutableLiveData<BaseResponse<RunJoinLineVO>>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["sg_id"] = sg_id
        // A lone coordinate is dropped. For example, latitude = "30.1" with longitude = null sends
        // neither key.
        if (latitude != null && longitude != null) {
            params["latitude"] = latitude
            params["longitude"] = longitude
        }
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.wayLineDetail(sign!!, body, wayLineDetailResult)
    }

    /**
     * 获取跑步详情
     */
    val sportDetailsResult: MutableLiveData<BaseResponse<SportDetailVO>> = MutableLiveData()
    /**
     * Requests one run's details into the shared sportDetailsResult; the payload is logged before
     * signing.
     */
    fun sportDetails(
        run_id: String
    ) {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["run_id"] = run_id
        params["timestamp"] = System.currentTimeMillis()
        Log.e(
            "params",
            JsonUtils.parseBeanToString(params)
        )
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.sportDetails(sign!!, body, sportDetailsResult)
    }

    /**
     * 获取跑步列表
     */
    val sportRecordListResult: MutableLiveData<BaseResponse<TotalResponse<List<SportDetailVO>>>> =
        MutableLiveData()

    /**
     * Paging is switched on with is_page "1" and order_sg_people_num is fixed to DESC. run_status
     * is sent only when given, and location only when both coordinates are non-null. No page or
     * pagesize key is added, unlike myCreateLineList.
     */
    fun sportRecordList(
        userId: String,
        run_status: String?,
        longitude: String?,
        latitude: String?
    ) {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        // The user key is uid here, while myCreateLineList uses u_id.
        params["uid"] = userId
        if (run_status != null) {
            params["run_status"] = run_status
        }
        params["is_page"] = "1"
        params["order_sg_people_num"] = "DESC"
        if (longitude != null && latitude != null) {
            params["longitude"] = longitude
            params["latitude"] = latitude
        }
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        // The same repository method serves historyList, which passes historyListResult instead of
        // sportRecordListResult.
        angelRepository.sportRecordList(sign!!, body, sportRecordListResult)
    }

    /**
     * 推荐跑步路线
     */
    fun recommendedRouteList(
        longitude: String?,
        latitude: String?,
        sg_line_type: String?,
        sg_road_type: String?,
        rd_start: String?,
        rd_end: String?,
        recommendedRouteListResult: MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>>
    ) {
        // Every filter is optional and is sent only when non-null, and location again needs both
        // coordinates. The request goes through the repository's myCreateLineList method with the
        // caller's holder, the same method that hotRouteList and myCreateLineList use with
        // different params.
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        if (longitude != null && latitude != null) {
            params["longitude"] = longitude
            params["latitude"] = latitude
        }
        // sg_line_type, sg_road_type, rd_start and rd_end are independent, so any subset may be
        // supplied. For example, only rd_start = "5" adds just that key.
        sg_line_type?.let {
            params["sg_line_type"] = sg_line_type
        }
        sg_road_type?.let {
            params["sg_road_type"] = sg_road_type
        }
        rd_start?.let {
            params["rd_start"] = rd_start
        }
        rd_end?.let {
            params["rd_end"] = rd_end
        }
        // These constants are written after the optional filters and never depend on them. page
        // "1" and pagesize "10" are sent alongside is_page "0".
        params["examine"] = "1"
        params["is_page"] = "0"
        params["page"] = "1"
        params["pagesize"] = "10"
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.myCreateLineList(sign!!, body, recommendedRouteListResult)
    }

    /**
     * 热门跑步路线
     */
    fun hotRouteList(
        longitude: String?,
        latitude: String?,
        recommendedRouteListResult: MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>>
    ) {
        // Uses the same repository method and fixed paging keys as recommendedRouteList. The type
        // and range filters are replaced by two DESC orderings, order_sg_people_num and
        // order_sg_run_num, so the caller's holder receives the same RunJoinLineVO list shape.
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        if (longitude != null && latitude != null) {
            params["longitude"] = longitude
            params["latitude"] = latitude
        }
        params["order_sg_people_num"] = "DESC"
        params["order_sg_run_num"] = "DESC"
        params["examine"] = "1"
        params["is_page"] = "0"
        params["page"] = "1"
        params["pagesize"] = "10"
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.myCreateLineList(sign!!, body, recommendedRouteListResult)
    }

    /**
     * 获取我创造的路线列表
     */
    val myCreateLineListResult: MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>> =
        MutableLiveData()

    /**
     * u_id is optional and left out when null. page is passed through unchanged, for example "2",
     * next to the fixed pagesize "10" and is_page "1".
     */
    fun myCreateLineList(u_id: String?, page: String) {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        u_id?.let {
            params["u_id"] = it
        }
        params["is_page"] = "1"
        params["page"] = page
        params["pagesize"] = "10"
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.myCreateLineList(sign!!, body, myCreateLineListResult)
    }

    /**
     * 获取历史记录信息
     */
    val historyListResult: MutableLiveData<BaseResponse<TotalResponse<List<SportDetailVO>>>> =
        MutableLiveData()

    /**
     * Reuses the sportRecordList repository method but passes historyListResult, so its results
     * stay apart from sportRecordListResult. year is added only when non-null.
     */
    fun historyList(userId: String, year: String?) {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["uid"] = userId
        year?.let {
            params["year"] = it
        }
        // is_page is the Int 0 here, so it is serialized as a number, while the other is_page
        // values in this class are strings.
        params["is_page"] = 0
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.sportRecordList(sign!!, body, historyListResult)
    }

    /**
     * 点赞
     */
    fun sportPraise(
        data_id: String,
        type: String,
        sportPraiseResult: MutableLiveData<BaseResponse<Any>>
    ) {
        // Sends data_id and type into the caller's holder. sportPraiseDel builds the identical
        // payload keys and differs only in the repository method it calls.
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["data_id"] = data_id
        params["type"] = type
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.sportPraise(sign!!, body, sportPraiseResult)
    }

    /**
     * 取消点赞
     */
    fun sportPraiseDel(
        data_id: String,
        type: String,
        sportPraiseDelResult: MutableLiveData<BaseResponse<Any>>
    ) {
        // Same data_id and type keys as sportPraise; only the repository method differs.
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["data_id"] = data_id
        params["type"] = type
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.sportPraiseDel(sign!!, body, sportPraiseDelResult)
    }

    /**
     * 获取我加入的路线
     */
    val joinLineListResult: MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>> =
        MutableLiveData()

    /**
     * No user id goes into the payload; only the paging keys, with pagesize "10", and the
     * timestamp are sent.
     */
    fun joinLineList(page: String) {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["is_page"] = "1"
        params["page"] = page
        params["pagesize"] = "10"
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.joinLineList(sign!!, body, joinLineListResult)
    }

    /**
     * 路线成员列表
     */
    val linePeopleListResult: MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>> =
        MutableLiveData()

    /**
     * Route members for sg_id are requested ten per page into the shared linePeopleListResult,
     * typed as RunJoinLineVO like the route lists.
     */
    fun linePeopleList(page: String, sg_id: String) {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["sg_id"] = sg_id
        params["is_page"] = "1"
        params["page"] = page
        params["pagesize"] = "10"
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.linePeopleList(sign!!, body, linePeopleListResult)
    }

    /**
     * 路线跑步列表
     */
    fun routeList(
        sg_run_id: String,
        order_friend: String,
        order_total_time: String?,
        order_sg_run_num: String?,
        routeListResult: MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>>
    ) {
        // order_friend is always sent, while order_total_time and order_sg_run_num are added only
        // when non-null, so callers choose none, one or both extra orderings. No paging keys are
        // added.
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["sg_run_id"] = sg_run_id
        params["order_friend"] = order_friend
        order_total_time?.let {
            params["order_total_time"] = it
        }
        order_sg_run_num?.let {
            params["order_sg_run_num"] = it
        }
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.routeList(sign!!, body, routeListResult)
    }

    /**
     * 发表路线评论
     */
    val wayLineCommentsResult: MutableLiveData<BaseResponse<Any>> = MutableLiveData()
    fun wayLineComments(
        sc_sg_id: String,
        sc_cont: String,
        sc_parent_id: String?,
        sc_target_id: String?
    ) {
        // sc_parent_id and sc_target_id are optional and independent. Passing null for both sends
        // only sc_sg_id, sc_cont and the timestamp.
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["sc_sg_id"] = sc_sg_id
        params["sc_cont"] = sc_cont
        sc_parent_id?.let {
            params["sc_parent_id"] = sc_parent_id
        }
        sc_target_id?.let {
            params["sc_target_id"] = sc_target_id
        }
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.wayLineComments(sign!!, body, wayLineCommentsResult)
    }

    /**
     * 路线评论列表
     */
    val wayLineCommentListResult: MutableLiveData<BaseResponse<TotalResponse<List<RunCommentListVO>>>> =
        MutableLiveData()

    fun wayLineCommentList(
        sg_id: String,
        page: String,
        order_praise_num: String?,
        order_create_time: String?
    ) {
        // Either ordering key may be sent, or both, or neither. page comes from the caller, while
        // pagesize is 10 converted to "10", matching the string pagesize used by the other paged
        // calls.
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["sg_id"] = sg_id
        order_praise_num?.let {
            params["order_praise_num"] = order_praise_num
        }
        order_create_time?.let {
            params["order_create_time"] = order_create_time
        }
        params["page"] = page
        params["pagesize"] = 10.toString()
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.wayLineCommentList(sign!!, body, wayLineCommentListResult)
    }

    /**
     * 提交路线
     */
    val wayLineChallengeResult: MutableLiveData<BaseResponse<Any>> = MutableLiveData()
    fun wayLineChallenge(
        sg_url: String,
        sg_title: String,
        sg_presentation: String,
        sg_run_id: String,
        sg_road_type: String,
        sg_line_type: String,
        imgs: List<String>,
        sg_total_mileage: String,
        coordinate: List<CoordinateBean>
    ) {

        // Every route field is required and sent as given. The coordinate list object is placed
        // directly in params and serialized with the rest.
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["sg_url"] = sg_url
        params["sg_title"] = sg_title
        params["sg_presentation"] = sg_presentation
        params["sg_run_id"] = sg_run_id
        params["sg_road_type"] = sg_road_type
        params["sg_line_type"] = sg_line_type
        params["sg_total_mileage"] = sg_total_mileage
        params["coordinate"] = coordinate
        // sg_road_url is set to the JSON text of a RouteImageBean, so the payload carries a JSON
        // string nested inside it rather than a nested object. For example, ["a.jpg","b.jpg"]
        // becomes the serialized RouteImageBean("a.jpg,b.jpg"). An empty list leaves out
        // sg_road_url altogether.
        if (imgs.isNotEmpty()) {
            // 图片地址以逗号拼接
            val sgRoadUrl = imgs.joinToString(",")
            params["sg_road_url"] = JsonUtils.parseBeanToString(RouteImageBean(sgRoadUrl))
        }
        params["timestamp"] = System.currentTimeMillis()
        // Logs the whole plain payload, including the nested image JSON and the coordinates.
        Log.e("params", JsonUtils.parseBeanToString(params))
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)

        angelRepository.wayLineChallenge(sign!!, body, wayLineChallengeResult)
    }

    /**
     * 分享获取数据
     */
    val postersShareResult: MutableLiveData<BaseResponse<PostersShareVO>> = MutableLiveData()
    /**
     * Requests poster share data for one run into the shared postersShareResult.
     */
    fun postersShare(run_id: String) {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["run_id"] = run_id
        params["timestamp"] = System.currentTimeMillis()
        Log.e("wayLineChallenge", JsonUtils.parseBeanToString(params))
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.postersShare(sign!!, body, postersShareResult)
    }

    /**
     * 跑步动态列表
     */
    val nowRunningListResult: MutableLiveData<BaseResponse<RunningCountVO>> = MutableLiveData()
    /**
     * Requests the running activity feed into the shared nowRunningListResult holder.
     */
    fun nowRunningList(
        now_longitude: String,
        now_latitude: String
    ) {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.nowRunningList(sign!!, body, nowRunningListResult)
    }

    /**
     * 动态详情
     */
    fun nowRunningDetail(
        run_id: String,
        nowRunningDetailResult: MutableLiveData<BaseResponse<RunningNowDetailVO>>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["friend_id"] = run_id
        // No timestamp is added here, so equal arguments produce the same JSON and therefore the
        // same MD5 input to paramSign on every call.
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.nowRunningDetail(sign!!, body, nowRunningDetailResult)
    }

    /**
     * 用户点击点赞
     */
    fun praiseUser(
        friend_id: String,
        praiseUserResult: MutableLiveData<BaseResponse<Any>>
    ) {
        // Sends friend_id into the caller's holder. As in nowRunningDetail, params holds a single
        // key and no timestamp.
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["friend_id"] = friend_id
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.praiseUser(sign!!, body, praiseUserResult)

    }

    /**
     * 跑步模块显示7天跑步距离
     */
    val sevenDaysRunDataResult: MutableLiveData<BaseResponse<List<SevenRunDataVO>>> =
        MutableLiveData()

    /**
     * The seven-day data for userId is delivered into the shared sevenDaysRunDataResult as a plain
     * list, not a TotalResponse page.
     */
    fun sevenDaysRunData(userId: String) {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["uid"] = userId
        params["timestamp"] = System.currentTimeMillis()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.sevenDaysRunData(sign!!, body, sevenDaysRunDataResult)
    }
    /**
     * 保存跑步封面
     */
    fun saveRunImage(
        run_id: String,
        run_cover_image: String,
        saveRunImageResult: MutableLiveData<BaseResponse<Any>>
    ) {
        // Saves run_cover_image for run_id into the caller's holder. No timestamp is added, so the
        // signed JSON is fixed for a given pair of values.
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["run_id"] = run_id
        params["run_cover_image"] = run_cover_image
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.saveRunImage(sign!!, body, saveRunImageResult)
    }
    /**
     * 获取脚热图信息
     */
    val foodHeadResult: MutableLiveData<BaseResponse<List<FootHeatVO>>> =
        MutableLiveData()

    /**
     * params stays empty, so the JSON that is hashed, signed and encrypted is the serialization of
     * an empty map, the same on every call.
     */
    fun foodHead() {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.foodHead(sign!!, body, foodHeadResult)
    }
    /**
     * Holder for forwardResult, shared by every caller of that method.
     */
    val forwardDataResult: MutableLiveData<BaseResponse<ForwardDataVO>> =
        MutableLiveData()
    /**
     * Sends type with a String timestamp, as sportDel does, so the timestamp is serialized as
     * text.
     */
    fun forwardResult(type:String) {
        val map: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any> = HashMap()
        params["type"] = type
        params["timestamp"]=System.currentTimeMillis().toString()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(
                SIGN_PRIVATE_KEY,
                MD5Util.md5(JsonUtils.parseBeanToString(params))
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //参数加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        val body = RetrofitUtil.createJsonRequest(map)
        angelRepository.forwardResult(sign!!, body, forwardDataResult)
    }

    /**
     * SIGN_PRIVATE_KEY is the one key passed to paramSign by every request method, so changing it
     * changes every signature this class produces.
     */
    companion object {
        // 请求签名用的 RSA 私钥
        private const val SIGN_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY"
    }
}
