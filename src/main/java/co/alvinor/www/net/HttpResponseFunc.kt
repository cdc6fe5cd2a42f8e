/*
 * RxJava error mapper that logs any upstream throwable and replaces it with an error Flowable
 * carrying ExceptionEngine's ApiException.
 */
package co.alvinor.www.net

import com.syvara.core.utils.GLog

import io.reactivex.Flowable
import io.reactivex.functions.Function

class HttpResponseFunc<T> : Function<Throwable, Flowable<T>> {
    override fun apply(throwable: Throwable): Flowable<T> {
        GLog.e("http response func " + throwable.toString())
        return Flowable.error(ExceptionEngine.handleException(throwable))
    }
}
