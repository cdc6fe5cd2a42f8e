package co.alvinor.www.testing

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.login.LoginRepository
import co.alvinor.www.moudle.login.LoginViewModel
import co.alvinor.www.moudle.service.WebSocketService
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The stand-in server, started once for the test JVM's sandbox, and ways to wait on the main looper.
 * Tests share the server: each one signs in a new user of its own.
 */
object StandIn {
    val server: StandInServer by lazy {
        StandInServer().start(0).also {
            System.setProperty("sealtalk.domain", it.base())
            System.setProperty("sealtalk.socket", it.socketBase())
        }
    }

    /** Runs the main looper until the condition holds (answers come back from OkHttp's threads). */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** The next value the LiveData takes, null included. */
    fun <T> next(data: LiveData<T>, action: () -> Unit): T? {
        var got = false
        var value: T? = null
        data.observeForever { value = it; got = true }
        action()
        idleUntil { got }
        return value
    }

    /** A new phone number no other test uses. */
    fun newPhone(): String = "13" + System.nanoTime().toString().takeLast(9)

    /** Registers a new user through the app's log-in view model and keeps it as the app does. */
    fun signIn(phone: String = newPhone()): UserCacheInfo {
        server // started before any repository reads the address
        val login = LoginViewModel(LoginRepository.instance)
        next(login.sendCodeResult) { login.sendCode(phone, "2") }
        val user = next(login.registerResult) { login.register(phone, server.store.lastCode(phone)) }!!.data!!
        SharedInfo.getInstance().saveEntity(user)
        return user
    }

    /** Makes WebSocketService ready for bindService, as the system would (MainActivity binds it). */
    fun bindServices() {
        val app = RuntimeEnvironment.getApplication()
        val service: Service = Robolectric.buildService(WebSocketService::class.java).create().get()
        val name = ComponentName(app, WebSocketService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(Intent().setComponent(name)))
    }

    /** The control a user taps for [word]: the shown view with that text, or the nearest one above it that has a click. */
    fun View.byWord(word: String): View {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == word && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val shown = find(this) ?: error("no \"$word\" shown")
        var v: View = shown
        while (!v.hasOnClickListeners()) v = v.parent as? View ?: return shown
        return v
    }
}
