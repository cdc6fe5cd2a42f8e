/*
 * Turns any Throwable from a network call into an ApiException with a numeric code and shows the
 * user a matching toast. handleException tests the error type in order: HTTP errors get HTTP_ERROR
 * with a message chosen by status code. ServerException keeps its own code and message. Parse,
 * connect and timeout errors map to the ERROR constants, and anything else is UNKNOWN. Statuses
 * 401 and 666 also log the user out before the message is built.
 */
package co.alvinor.www.net

import android.net.ParseException

import co.alvinor.www.SealApp
import co.alvinor.www.utils.LoginUtil

import com.syvara.core.app.LibraryConfig
import com.syvara.core.app.net.ServerException
import com.syvara.core.utils.GLog
import com.syvara.core.utils.ToastUtils
import com.google.gson.JsonParseException

import java.net.ConnectException
import java.net.SocketTimeoutException

import org.json.JSONException

import retrofit2.HttpException

class ExceptionEngine {
    //异常处理工具类
    companion object {
        /**
         * 对应HTTP的状态码
         */
        private const val UNAUTHORIZED = 401

        /**
         * 666 is not a standard HTTP status; here it is handled exactly like 401.
         */
        private const val FORBIDDEN = 666
        private const val NOT_FOUND = 404
        private const val REQUEST_TIMEOUT = 408
        private const val INTERNAL_SERVER_ERROR = 500
        private const val BAD_GATEWAY = 502
        private const val SERVICE_UNAVAILABLE = 503
        private const val GATEWAY_TIMEOUT = 504

        internal fun handleException(e: Throwable): ApiException {
            var message = ""
            var code = ERROR.UNKNOWN
            GLog.i("LMJB", "获取接口数据错误 ：" + e.message)
            if (e is HttpException) {
                code = ERROR.HTTP_ERROR
                message = when (e.code()) {
                    UNAUTHORIZED -> {
                        // This toast comes on top of the final one that shows the returned
                        // message, so a 401 or 666 shows two toasts.
                        ToastUtils.showToast(SealApp.getApplication(), "您的账号在其它设备上登录")
                        //清空token
                        LoginUtil.loginOut(SealApp.getApplication(), true)

                        "token过期，请重新登录"
                    }

                    FORBIDDEN -> {
                        ToastUtils.showToast(SealApp.getApplication(), "您的账号在其它设备上登录")
                        //清空token
                        LoginUtil.loginOut(SealApp.getApplication(), true)

                        "token过期，请重新登录"
                    }

                    REQUEST_TIMEOUT -> "请求超时"
                    // 404, 500, 502, 503 and 504 all end in the same message; any status not
                    // listed falls to the network message.
                    NOT_FOUND, GATEWAY_TIMEOUT, INTERNAL_SERVER_ERROR -> "服务器异常"
                    BAD_GATEWAY, SERVICE_UNAVAILABLE -> "服务器异常"
                    else -> "网络异常"
                }
            } else if (e is ServerException) {
                // Takes the code and message from the server exception; a null message gives an
                // empty toast.
                code = e.getCode()
                message = e.message ?: ""
            } else if (e is JsonParseException
                    || e is JSONException
                    || e is ParseException) {
                code = ERROR.PARSE_ERROR
                message = "解析错误"
            } else if (e is ConnectException) {
                code = ERROR.NETWORK_ERROR
                message = "网络异常，请检查网络！"
            } else if (e is SocketTimeoutException) {
                code = ERROR.NETWORK_ERROR
                message = "请求超时"
            } else {
                code = ERROR.UNKNOWN
                message = "未知错误"
            }
            // Every branch reaches this toast. The returned exception carries the original
            // throwable and the code, but not the message text.
            ToastUtils.showToast(LibraryConfig.getInstance().getAppContext(), message)
            return ApiException(e, code)
        }
    }

    /**
     * 约定异常
     */
    object ERROR {
        /**
         * 未知错误
         */
        const val UNKNOWN = 1000
        /**
         * 解析错误
         */
        const val PARSE_ERROR = 1001
        /**
         * 网络错误
         */
        const val NETWORK_ERROR = 1002
        /**
         *  http请求错误
         */
        const val HTTP_ERROR = 1003
    }
}
