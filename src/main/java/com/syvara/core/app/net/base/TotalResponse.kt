package com.syvara.core.app.net.base

/**
 * A page of a list: `{"total": int, "data": T}`, where total counts all items on the server.
 */
class TotalResponse<out T> {
    var total: Int = 0

    @Suppress("UNCHECKED_CAST")
    var data: @UnsafeVariance T = null as T
}
