package com.syvara.core.app.net.base

/**
 * The server's response envelope: `{"code": int, "message": string, "data": T}`, filled by Gson.
 *
 * Declared `out T` so a response of a narrower data type (for example `MutableList<X>`) can be
 * handed to code that expects a wider one (`List<X>`).
 *
 * Callers read the fields both as Kotlin properties (`response.data`) and as bean getters
 * (`response.getData()`, from Java and from Kotlin), so the properties' JVM accessors are renamed
 * and the getters are declared as functions.
 */
class BaseResponse<out T> {
    @get:JvmName("code")
    @set:JvmName("code")
    var code: Int = 0

    @get:JvmName("message")
    @set:JvmName("message")
    var message: String = ""

    @Suppress("UNCHECKED_CAST")
    @get:JvmName("data")
    @set:JvmName("data")
    var data: @UnsafeVariance T = null as T

    fun getCode(): Int = code

    fun getMessage(): String = message

    fun getData(): T = data
}
