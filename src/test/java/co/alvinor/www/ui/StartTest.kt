/*
 * Robolectric tests of SplashActivity, launched with a MAIN/LAUNCHER intent that can carry a data
 * link. The splash stores the user-agreement and personal-information links in SharedInfo. After
 * one second of the main looper's clock, it starts LoginActivity or MainActivity, depending on
 * whether a user is cached. A user QR link also opens that user's details, while other links only
 * open MainActivity and leave the splash running.
 */
package co.alvinor.www.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.login.activity.LoginActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.net.SealTalkUrl
import co.alvinor.www.testing.StandIn
import co.alvinor.www.ui.activity.MainActivity
import co.alvinor.www.ui.activity.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher screen stores the two page links, then opens log-in or main; a link is handed on. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun start() {
        StandIn.server
    }

    private fun launch(data: Uri? = null): SplashActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setData(data)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    /**
     * Advances the main looper's clock by 1000 ms and runs the tasks that fall due. The screens
     * are started only on that delay.
     */
    private fun afterOneSecond() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))

    @Test
    fun splashStoresBothLinksThenOpensLogInWithoutAUser() {
        // Removes the cached user, so the splash finds nobody signed in.
        SharedInfo.getInstance().removeEntity(UserCacheInfo::class.java)
        val splash = launch()
        // The "" default counts as not stored yet, so the test polls until both links are saved.
        StandIn.idleUntil {
            SharedInfo.getInstance().getValue("user_agreement_url", "").toString().isNotEmpty() &&
                SharedInfo.getInstance().getValue("personal_information_url", "").toString().isNotEmpty()
        }
        assertTrue(SharedInfo.getInstance().getValue("user_agreement_url", "").toString().endsWith("userAgreement.html"))
        assertTrue(SharedInfo.getInstance().getValue("personal_information_url", "").toString().endsWith("personalInformation.html"))
        // Nothing may start before the delay has passed.
        assertNull(shadowOf(splash).nextStartedActivity)
        afterOneSecond()
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashOpensMainForACachedUser() {
        // signIn leaves a cached user, so the splash goes to MainActivity instead of
        // LoginActivity.
        StandIn.signIn()
        val splash = launch()
        afterOneSecond()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun userQrLinkOpensThatUserAfterMainOtherLinksKeepTheSplash() {
        val other = StandIn.signIn()
        // A second sign-in makes the current user differ from the one the link names.
        StandIn.signIn()
        // The link is DOMAIN + "qrCode?userId=" + the other user's id. This form makes the splash
        // also open UserDetailsActivity.
        val splash = launch(Uri.parse(SealTalkUrl.DOMAIN + "qrCode?userId=" + other.id))
        afterOneSecond()
        // the most recent start comes first
        val details = shadowOf(splash).nextStartedActivity
        assertEquals(UserDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(other.id, details.getStringExtra("userId"))
        // MainActivity was started too, and it comes after the details intent in the queue.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        // A link outside that form starts MainActivity only, and the splash stays open, unlike the
        // QR case.
        val unknown = launch(Uri.parse("https://example.org/elsewhere"))
        afterOneSecond()
        assertEquals(MainActivity::class.java.name, shadowOf(unknown).nextStartedActivity.component!!.className)
        assertNull(shadowOf(unknown).nextStartedActivity)
        assertTrue(!unknown.isFinishing)
    }
}
