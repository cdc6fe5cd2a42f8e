/*
 * Builds signed, encrypted notice requests and hands them to NoticeRepository along with a
 * LiveData for the reply. Every method follows one path: fill a params map, sign the MD5 of its
 * JSON with PRIVATE_KEY via ZASignUtil, encrypt the same JSON with EncryptUtil into a "data"
 * field, wrap that as a JSON body through RetrofitUtil, then pass sign, body and LiveData to the
 * matching repository method. Three result fields live on the view model; the paged notice methods
 * take theirs from the caller, so separate screens can keep separate results.
 */
package co.alvinor.www.moudle.notice

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.notice.data.CollectionNoticeVO
import co.alvinor.www.moudle.notice.data.CommentsNoticeVO
import co.alvinor.www.moudle.notice.data.FocusNoticeVO
import co.alvinor.www.moudle.notice.data.MessageNoticeVO
import co.alvinor.www.moudle.notice.data.PraiseNoticeVO
import co.alvinor.www.moudle.notice.data.SystemNoticeVO
import co.alvinor.www.net.BaseViewModel
import co.alvinor.www.net.RetrofitUtil
import co.alvinor.www.utils.EncryptUtil
import co.alvinor.www.utils.MD5Util
import co.alvinor.www.utils.rsasign.ZASignUtil

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.JsonUtils

// RSA private key used to sign the request parameters
private const val PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY"

/**
 * The repository is kept in a private property and used by every request method.
 */
class NoticeViewModel(private val noticeRepository: NoticeRepository) : BaseViewModel<NoticeRepository>() {
    //消息通知
    val messageNoticeResult = MutableLiveData<BaseResponse<List<MessageNoticeVO>>>()
    fun messageNotice() {
        // Both maps are created fresh per call, so no request data is shared between calls.
        val request: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any?> = HashMap()
        var sign: String? = null
        try {
            // The signature covers the plain params JSON, not the encrypted text; if md5 or
            // paramSign throws, the exception is only printed and sign stays null.
            sign = ZASignUtil.paramSign(PRIVATE_KEY, MD5Util.md5(JsonUtils.parseBeanToString(params)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The map is serialized a second time here, so it must not change between the two
        // serializations or the signature and the encrypted data would describe different
        // contents.
        val encrypted = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        request["data"] = encrypted
        val body = RetrofitUtil.createJsonRequest(request)
        // If signing failed, sign is still null and the !! throws NullPointerException before the
        // repository is called.
        noticeRepository.messageNotice(sign!!, body, messageNoticeResult)
    }

    //系统通知
    fun systemNotice(systemNoticeResult: MutableLiveData<BaseResponse<TotalResponse<List<SystemNoticeVO>>>>, page: String) {
        // The caller supplies the LiveData and the page as a string that is sent unchanged; the
        // fixed type "1" sets this call apart from the other paged notices, which use "2", "3",
        // "5" and "6".
        val request: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any?> = HashMap()
        params["type"] = "1"
        params["page"] = page
        // type and page are put in before signing so both appear in the signed JSON.
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(PRIVATE_KEY, MD5Util.md5(JsonUtils.parseBeanToString(params)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val encrypted = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        request["data"] = encrypted
        val body = RetrofitUtil.createJsonRequest(request)
        noticeRepository.systemNotice(sign!!, body, systemNoticeResult)
    }
    //评论通知
    fun commentsNotice(commentsNoticeResult: MutableLiveData<BaseResponse<TotalResponse<List<CommentsNoticeVO>>>>, page: String) {
        // Same flow as systemNotice, differing only in type "2" and the repository method.
        val request: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any?> = HashMap()
        params["type"] = "2"
        params["page"] = page
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(PRIVATE_KEY, MD5Util.md5(JsonUtils.parseBeanToString(params)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val encrypted = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        request["data"] = encrypted
        val body = RetrofitUtil.createJsonRequest(request)
        noticeRepository.commentsNotice(sign!!, body, commentsNoticeResult)
    }

    //点赞通知
    fun praiseNotice(praiseNoticeResult: MutableLiveData<BaseResponse<TotalResponse<List<PraiseNoticeVO>>>>, page: String) {
        // Same flow as systemNotice, with type "3".
        val request: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any?> = HashMap()
        params["type"] = "3"
        params["page"] = page
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(PRIVATE_KEY, MD5Util.md5(JsonUtils.parseBeanToString(params)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val encrypted = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        request["data"] = encrypted
        val body = RetrofitUtil.createJsonRequest(request)
        noticeRepository.praiseNotice(sign!!, body, praiseNoticeResult)
    }

    //关注通知
    fun focusNotice(focusNoticeResult: MutableLiveData<BaseResponse<TotalResponse<List<FocusNoticeVO>>>>, page: String) {
        // Same flow as systemNotice, with type "5"; "4" is used by none of these methods.
        val request: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any?> = HashMap()
        params["type"] = "5"
        params["page"] = page
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(PRIVATE_KEY, MD5Util.md5(JsonUtils.parseBeanToString(params)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val encrypted = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        request["data"] = encrypted
        val body = RetrofitUtil.createJsonRequest(request)
        noticeRepository.focusNotice(sign!!, body, focusNoticeResult)
    }
    //收藏通知
    fun collectionNotice(collectionNoticeResult: MutableLiveData<BaseResponse<TotalResponse<List<CollectionNoticeVO>>>>, page: String) {
        // Same flow as systemNotice, with type "6".
        val request: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any?> = HashMap()
        params["type"] = "6"
        params["page"] = page
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(PRIVATE_KEY, MD5Util.md5(JsonUtils.parseBeanToString(params)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val encrypted = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        request["data"] = encrypted
        val body = RetrofitUtil.createJsonRequest(request)
        noticeRepository.collectionNotice(sign!!, body, collectionNoticeResult)
    }
    //提交推送
    val testPushResult = MutableLiveData<BaseResponse<Any>>()
    /**
     * Sends the given user id and type as plain strings, and the reply target is the shared
     * testPushResult field.
     */
    fun testPush(u_id: String, type: String) {
        val request: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any?> = HashMap()
        params["u_id"] = u_id
        params["type"] = type
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(PRIVATE_KEY, MD5Util.md5(JsonUtils.parseBeanToString(params)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val encrypted = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        request["data"] = encrypted
        val body = RetrofitUtil.createJsonRequest(request)
        noticeRepository.testPush(sign!!, body, testPushResult)
    }

    //清除消息
    val messageClearResult = MutableLiveData<BaseResponse<Any>>()
    /**
     * Like messageNotice, this signs and encrypts an empty map, and messageClearResult is the
     * LiveData passed along for the reply.
     */
    fun messageClear() {
        val request: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any?> = HashMap()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(PRIVATE_KEY, MD5Util.md5(JsonUtils.parseBeanToString(params)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val encrypted = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        request["data"] = encrypted
        val body = RetrofitUtil.createJsonRequest(request)
        noticeRepository.messageClear(sign!!, body, messageClearResult)
    }
}
