package com.syvara.core.app.net.base

/**
 * The server's response envelope: `{"code": int, "message": string, "data": T}`, filled by Gson.
 *
 * Declared `out T` so a response of a narrower data type (for example `MutableList<X>`) can be
 * handed to code that expects a wider one (`List<X>`).
 */
class BaseResponse<out T> {
    var code: Int = 0
    var message: String = ""

    @Suppress("UNCHECKED_CAST")
    var data: @UnsafeVariance T = null as T
}
