/*
 * Checks the shared error handling without the server: NetUtils.errorCallback for server codes,
 * HttpResponseFunc for HTTP errors and server exceptions, and CommonSubscriber when there is no
 * network. signIn puts a cached user and a cookie in place and clears recorded starts.
 * assertSignedOut can then tell from both stores and the next started activity whether a log-out
 * happened. A log-out means the entity is gone, the cookie is empty and LoginActivity was started;
 * any other outcome must leave all three as they were.
 */
package co.alvinor.www.net

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.login.activity.LoginActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.utils.NetUtils
import com.syvara.core.app.net.ServerException
import com.syvara.core.utils.SPUtils
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response

/** The error paths every request rests on: server codes, HTTP codes, and no network. */
@RunWith(RobolectricTestRunner::class)
class NetRulesTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private fun signIn() {
        // Any id and non-empty cookie will do, since assertSignedOut only tests whether they are
        // present or empty.
        SharedInfo.getInstance().saveEntity(UserCacheInfo().apply { id = "7" })
        SPUtils.getInstance().putString("myCookie", "laravel_session=abc; path=/")
        // Clears starts from earlier rounds so the next assertion sees only this round's.
        shadowOf(app).clearNextStartedActivities()
    }

    private fun assertSignedOut(out: Boolean) {
        assertEquals(out, SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) == null)
        assertEquals(out, SPUtils.getInstance().getString("myCookie", "").isEmpty())
        // When no log-out happened there must be no start at all, so both next and the expected
        // class name are null.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(if (out) LoginActivity::class.java.name else null, next?.component?.className)
    }

    /**
     * An empty error body with the given status code, wrapped in an HttpException the way a failed
     * Retrofit call is.
     */
    private fun httpError(code: Int) = HttpException(Response.error<Any>(code, ResponseBody.create(null, "")))

    @Test
    fun serverCodes4002And4003LogOutOtherCodesOnlyToast() {
        // Each log-out code gets a fresh sign-in, because the previous round cleared it.
        for (code in listOf(4002, 4003)) {
            signIn()
            NetUtils.errorCallback(code, "ignored")
            assertSignedOut(true)
        }
        signIn()
        // 4012 keeps the session and shows a fixed text instead of the server's message, while an
        // unknown code such as 9999 shows the server's message as it is.
        NetUtils.errorCallback(4012, "ignored")
        assertSignedOut(false)
        assertEquals("验证码错误或过期", ShadowToast.getTextOfLatestToast())
        NetUtils.errorCallback(9999, "服务器的话")
        assertEquals("服务器的话", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun http401And666LogOutOtherErrorsOnlyToast() {
        for (code in listOf(401, 666)) {
            signIn()
            // apply turns the exception into a Flowable that errors; for 401 and 666 the error is
            // an ApiException with the HTTP_ERROR code.
            val error = HttpResponseFunc<Any>().apply(httpError(code)).blockingErrorOf()
            assertEquals(ExceptionEngine.ERROR.HTTP_ERROR, (error as ApiException).code)
            assertSignedOut(true)
        }
        signIn()
        HttpResponseFunc<Any>().apply(httpError(500)).blockingErrorOf()
        assertSignedOut(false)
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast())
        // A ServerException keeps its own code, here 2010, in the ApiException.
        val server = HttpResponseFunc<Any>().apply(ServerException("用户不存在", 2010)).blockingErrorOf()
        assertEquals(2010, (server as ApiException).code)
    }

    @Test
    fun offlineSubscriberReportsNoNetworkThenErrors() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        var offline = false
        var error: Throwable? = null
        var success: String? = null
        // a request answers later, as over the network: the subscriber must have cancelled it by then
        Flowable.timer(50, TimeUnit.MILLISECONDS).map { "answer" }.subscribe(object : CommonSubscriber<String>(
            CommonSubscriber.NetworkInterfaceCallback { offline = true }) {
            override fun onSuccess(t: String) { success = t }
            override fun onError(t: Throwable) { error = t }
        })
        // Sleeps well past the 50 ms timer, so a success would already have arrived had the
        // request not been cancelled.
        Thread.sleep(200)
        assertTrue(offline)
        assertTrue(error != null)
        assertNull(success)
        assertEquals("当前网络不可用，请检查网络！", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Relies on the error being delivered during subscribe; if it isn't, the assertion fails the
     * test here.
     */
    private fun Flowable<Any>.blockingErrorOf(): Throwable {
        var error: Throwable? = null
        subscribe({}, { error = it })
        assertFalse(error == null)
        return error!!
    }
}
