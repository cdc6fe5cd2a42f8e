/*
 * Builds signed and encrypted request bodies for password login, code login, phone binding,
 * registration, verification codes, password setting and open-id login, and hands each to
 * LoginRepository. Every method follows the same order: it builds a parameter object or map
 * stamped with System.currentTimeMillis(), serializes it to JSON, takes the MD5 of that JSON and
 * signs the digest with ZASignUtil.paramSign. It then encrypts the same JSON with EncryptUtil and
 * wraps it under the key "data" in a JSON request body. The signature, the body and that
 * operation's MutableLiveData go to the matching repository method.
 */
package co.alvinor.www.moudle.login

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.login.date.BindPhoneParam
import co.alvinor.www.moudle.login.date.LoginCodeParam
import co.alvinor.www.moudle.login.date.LoginOpenIdParam
import co.alvinor.www.moudle.login.date.LoginPwParam
import co.alvinor.www.net.BaseViewModel
import co.alvinor.www.net.RetrofitUtil
import co.alvinor.www.utils.EncryptUtil
import co.alvinor.www.utils.MD5Util
import co.alvinor.www.utils.rsasign.ZASignUtil

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.GLog
import com.syvara.core.utils.JsonUtils

/**
 * Each operation has its own LiveData field, so a screen can observe only the result it needs.
 */
class LoginViewModel(private val loginRepository: LoginRepository) : BaseViewModel<LoginRepository>() {
    val loginResult = MutableLiveData<BaseResponse<UserCacheInfo>>()
    val bindPhoneResult = MutableLiveData<BaseResponse<UserCacheInfo>>()
    val registerResult = MutableLiveData<BaseResponse<UserCacheInfo>>()
    val sendCodeResult = MutableLiveData<BaseResponse<Any>>()
    val setPasswordResult = MutableLiveData<BaseResponse<Any>>()
    val loginOpenIdResult = MutableLiveData<BaseResponse<UserCacheInfo>>()
    fun loginPw(phone: String, pw: String) {
        val map = HashMap<String, Any>()
        // The millisecond timestamp is part of the signed JSON, so two calls with the same phone
        // and password produce different JSON, a different MD5 and a different signature.
        val param = LoginPwParam(phone, pw, System.currentTimeMillis())
        //第一次加密,参数
        val result = try {
            // The signature covers the MD5 of the plain JSON, while the server receives only the
            // encrypted form of that JSON.
            ZASignUtil.paramSign("YOUR_RSA_PRIVATE_KEY", MD5Util.md5(JsonUtils.parseBeanToString(param)))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        //第二次加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(param))
        val requestBody = RetrofitUtil.createJsonRequest(map)
        loginRepository.login(result!!, requestBody, loginResult)
    }

    /**
     * The flow matches loginPw, but the param carries a verification code and the result goes to
     * the same loginResult field, so one observer sees both kinds of login.
     */
    fun loginCode(phone: String, code: String) {
        val map = HashMap<String, Any>()
        val param = LoginCodeParam(phone, code, System.currentTimeMillis())
        //第一次加密,参数
        var result: String? = null
        try {
            result = ZASignUtil.paramSign("YOUR_RSA_PRIVATE_KEY", MD5Util.md5(JsonUtils.parseBeanToString(param)))
            GLog.i("LMJB", "发送登录请求 加密 sign ：$result ")
        } catch (e: Exception) {
            e.printStackTrace()
            GLog.i("LMJB", "发送登录请求 加密 Exception ：$e")
        }
        //第二次加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(param))
        val requestBody = RetrofitUtil.createJsonRequest(map)
        // Only the phone is logged here; the code is written as asterisks.
        GLog.i("LMJB", "发送登录请求 loginCode {phone ：$phone ,code : *** }")
        GLog.i("LMJB", "发送登录请求 加密后 sign ：$result ,body : $requestBody }")
        loginRepository.login(result!!, requestBody, loginResult)
    }

    fun bindPhone(openid: String, phone: String, code: String) {
        val map = HashMap<String, Any>()
        // Here the timestamp is a String, while LoginPwParam and LoginCodeParam receive a Long, so
        // the JSON value type differs between these requests.
        val param = BindPhoneParam(openid, phone, code, System.currentTimeMillis().toString())
        //第一次加密,参数
        val result = try {
            ZASignUtil.paramSign("YOUR_RSA_PRIVATE_KEY", MD5Util.md5(JsonUtils.parseBeanToString(param)))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        //第二次加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(param))
        val requestBody = RetrofitUtil.createJsonRequest(map)
        loginRepository.bindPhone(result!!, requestBody, bindPhoneResult)
    }

    /**
     * This reuses LoginCodeParam, so the signed and encrypted payload has the same shape as a code
     * login; only the repository call and the target LiveData differ.
     */
    fun register(phone: String, code: String) {
        val map = HashMap<String, Any>()
        val param = LoginCodeParam(phone, code, System.currentTimeMillis())
        //第一次加密,参数
        val result = try {
            ZASignUtil.paramSign("YOUR_RSA_PRIVATE_KEY", MD5Util.md5(JsonUtils.parseBeanToString(param)))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        //第二次加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(param))
        val requestBody = RetrofitUtil.createJsonRequest(map)
        loginRepository.register(result!!, requestBody, registerResult)
    }

    fun sendCode(phone: String) {
        // This forwards a null type, so the request omits the "type" key entirely.
        sendCode(phone, null)
    }

    fun sendCode(phone: String, type: String?) {
        val map = HashMap<String, Any>()
        val paramsMap = HashMap<String, Any>()
        paramsMap["phone"] = phone
        // The key is added only when the caller passes a type, so sendCode(phone) signs a map of
        // just phone and timestamp.
        if (type != null) {
            paramsMap["type"] = type
        }
        paramsMap["timestamp"] = System.currentTimeMillis()
        var result: String? = null
        try {
            result = ZASignUtil.paramSign("YOUR_RSA_PRIVATE_KEY", MD5Util.md5(JsonUtils.parseBeanToString(paramsMap)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //第二次加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(paramsMap))
        val requestBody = RetrofitUtil.createJsonRequest(map)
        loginRepository.sendCode(result!!, requestBody, sendCodeResult)
    }

    fun setPassword(phone: String, verify_code: String, password: String) {
        val map = HashMap<String, Any>()
        val paramsMap = HashMap<String, Any>()
        paramsMap["phone"] = phone
        paramsMap["verify_code"] = verify_code
        paramsMap["password"] = password
        // The password goes in unhashed, so it appears in the JSON that is both hashed for the
        // signature and encrypted into "data".
        paramsMap["timestamp"] = System.currentTimeMillis()
        var result: String? = null

        try {
            result = ZASignUtil.paramSign("YOUR_RSA_PRIVATE_KEY", MD5Util.md5(JsonUtils.parseBeanToString(paramsMap)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //第二次加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(paramsMap))
        val requestBody = RetrofitUtil.createJsonRequest(map)
        loginRepository.setPassword(result!!, requestBody, setPasswordResult)
    }

    fun loginOpenId(regType: String, openid: String, unionid: String?, nickname: String, sex: String?, headimgurl: String) {
        val map = HashMap<String, Any>()
        // The nullable unionid and sex are passed through to LoginOpenIdParam as given.
        val param = LoginOpenIdParam(regType, openid, unionid, nickname, sex, headimgurl, System.currentTimeMillis().toString())
        //第一次加密,参数
        val result = try {
            ZASignUtil.paramSign("YOUR_RSA_PRIVATE_KEY", MD5Util.md5(JsonUtils.parseBeanToString(param)))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        //第二次加密
        map["data"] = EncryptUtil.encrypt(JsonUtils.parseBeanToString(param))
        val requestBody = RetrofitUtil.createJsonRequest(map)
        // The open-id login result goes to its own loginOpenIdResult, not to loginResult.
        loginRepository.loginOpenId(result!!, requestBody, loginOpenIdResult)
    }

}
