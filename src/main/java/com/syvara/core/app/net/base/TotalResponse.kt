package com.syvara.core.app.net.base

/**
 * A page of a list: `{"total": int, "data": T}`, where total counts all items on the server.
 * Declared `out T` like [BaseResponse]; `data` is read both as a property and as `getData()`.
 */
class TotalResponse<out T> {
    var total: Int = 0

    @Suppress("UNCHECKED_CAST")
    @get:JvmName("data")
    @set:JvmName("data")
    var data: @UnsafeVariance T = null as T

    fun getData(): T = data
}
