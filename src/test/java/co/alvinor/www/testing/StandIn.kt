package co.alvinor.www.testing

import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The stand-in server, started once for the test JVM's sandbox, and waiting on the main looper. */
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
}
