/*
 * Runs the app's real view models against the shared server to check the session cookie round trip
 * and the log-out on a missing session. The @Before hook only touches the lazy server, so it is
 * running before any repository is used. Registration stores the cookie the server set. A later
 * user-detail request for "me" must come back as the registered user, which holds only if that
 * cookie was sent.
 */
package co.alvinor.www.net

import androidx.lifecycle.MutableLiveData
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.login.LoginRepository
import co.alvinor.www.moudle.login.LoginViewModel
import co.alvinor.www.moudle.login.activity.LoginActivity
import co.alvinor.www.moudle.user.UserRepository
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.testing.StandIn
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A view model's request read by the stand-in server; the session cookie kept and sent back. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val server get() = StandIn.server

    @Before
    fun start() {
        server
    }

    @Test
    fun cookieFromRegisterIsSentBackWithTheNextRequest() {
        // "139" plus the last 8 digits of nanoTime gives an 11-digit number that is unlikely to
        // clash with other tests' users.
        val phone = "139" + System.nanoTime().toString().takeLast(8)
        val login = LoginViewModel(LoginRepository.instance)
        assertEquals(200, StandIn.next(login.sendCodeResult) { login.sendCode(phone, "2") }!!.code)
        // The verification code is taken from the server's record of codes sent to that phone.
        val user = StandIn.next(login.registerResult) { login.register(phone, server.store.lastCode(phone)) }!!.data
        assertTrue(SPUtils.getInstance().getString("myCookie", "").contains("laravel_session="))

        val detail = MutableLiveData<BaseResponse<UserCacheInfo>>()
        val me = StandIn.next(detail) { UserViewModel(UserRepository.instance).postUserDetail("me", detail) }
        assertEquals(user!!.id, me!!.data!!.id)
    }

    @Test
    fun requestWithoutSessionGetsTheLogOutCodeAndTheAppLogsOut() {
        // An empty cookie means the request carries no session.
        SPUtils.getInstance().putString("myCookie", "")
        val users = UserViewModel(UserRepository.instance)
        // The log-out answer leaves findFriendResult set to null, and the app starts
        // LoginActivity.
        assertNull(StandIn.next(users.findFriendResult) { users.findFriend("13900000000") })
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }
}
