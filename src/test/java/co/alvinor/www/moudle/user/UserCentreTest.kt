/*
 * Drives the personal centre and profile screens under Robolectric against the shared StandIn
 * server, and holds helpers that other test files reuse. Session pairs a registered user with the
 * cookie read from SPUtils right after sign-in, so use() can switch back to that user by rewriting
 * both the SharedInfo entity and the "myCookie" entry. Screens records every ActivityController it
 * sets up, and the @After hook tears them down newest first. The tests click through views, then
 * wait on the main looper with StandIn.idleUntil until asynchronous answers reach the text or
 * storage, and only then assert.
 */
package co.alvinor.www.moudle.user

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import cn.qqtheme.framework.entity.Province
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.user.activity.MyProfileActivity
import co.alvinor.www.moudle.user.activity.UserQrCodeActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.testing.StandIn
import co.alvinor.www.ui.activity.UserMainActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** A signed-in user with the session cookie the app keeps, so a test can act as several users in turn. */
class Session(val user: UserCacheInfo, private val cookie: String) {
    /**
     * Throws if the registered user came back without an id; every test that acts as a user relies
     * on the id being there.
     */
    val id: String get() = user.id!!

    /** Makes this user the app's signed-in one again. */
    fun use() {
        // Both stores are rewritten together: the entity says who the app's user is, and the
        // cookie is what later requests carry, so writing only one would mix two identities.
        SharedInfo.getInstance().saveEntity(user)
        SPUtils.getInstance().putString("myCookie", cookie)
    }

    companion object {
        /**
         * Registers a fresh user and reads the cookie that registration just stored, or "" if none
         * was stored; the next sign-in overwrites that cookie, which is why each Session keeps its
         * own copy.
         */
        fun signIn(): Session {
            val user = StandIn.signIn()
            return Session(user, SPUtils.getInstance().getString("myCookie", ""))
        }
    }
}

/** The first view under the root whose text is the given one. */
fun View.withText(text: String): View? {
    // Depth-first and pre-order: the view itself is checked before its children, and children are
    // tried in index order, so the first match in layout order is returned.
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
    return null
}

/**
 * Returns whatever dialog Robolectric recorded last, so call it right after the click that opens
 * the wanted dialog and before anything else shows one.
 */
fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/**
 * Screens a test opens, closed after it: a screen left open would still take the answers of its
 * requests in the next test (and, like the personal centre, store them as the signed-in user).
 */
object Screens {
    // Kept in creation order; closeAll walks the list backwards so later screens close before the
    // ones opened earlier.
    private val opened = mutableListOf<ActivityController<out Activity>>()

    // setup() runs the activity through create, start and resume and makes it visible, so the
    // returned screen has already sent its startup requests.
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)).setup().also { opened += it }

    // The controller stays in the list for teardown; only the activity is handed back.
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = open(type, intent).get()

    fun closeAll() {
        // Screens a test already destroyed are skipped, and runCatching swallows any teardown
        // failure so one screen can't stop the rest from closing or fail the test afterwards.
        for (screen in opened.reversed()) if (!screen.get().isDestroyed) runCatching { screen.pause().stop().destroy() }
        // Cleared because the object outlives a single test, so the next test starts with an empty
        // list.
        opened.clear()
    }
}

/** Personal centre and profile editing. */
@RunWith(RobolectricTestRunner::class)
class UserCentreTest {
    /**
     * Runs after every test, failed ones included, so no screen carries over.
     */
    @After
    fun closeScreens() = Screens.closeAll()


    @Test
    fun personalCentreShowsLevelAndCountsStoresRegionTreeAndOpensQrCode() {
        // Read only for its side effect: the first read starts the shared server.
        StandIn.server
        val me = Session.signIn()
        // A second user is signed in and left current, so the follow below comes from this user
        // and gives me exactly one fan.
        Session.signIn()
        val follow = MutableLiveData<BaseResponse<Any>>()
        // Waits for the follow answer before going on, because the fan count asserted later
        // depends on it.
        StandIn.next(follow) { UserViewModel(UserRepository.instance).addFriend(me.id, "", follow) }
        // Switches back so the screens open as me.
        me.use()

        val main = mainScreen()
        // Picked by type from the main screen's fragments; first throws NoSuchElementException if
        // no SocialFragment is there.
        val social = main.supportFragmentManager.fragments.first { it is co.alvinor.www.moudle.fragment.SocialFragment }
        // Waits until the fragment has a view before looking up its head image.
        StandIn.idleUntil { social.view != null }
        social.view!!.findViewById<View>(R.id.head_img).performClick()
        val centre = main.follow(UserMainActivity::class.java)
        // The centre fills its counts from a request, so the test waits on the fan count: 1 comes
        // from the follow above, while following and mileage stay 0 for a new user.
        StandIn.idleUntil { centre.findViewById<TextView>(R.id.fansNum).text.toString() == "1" }
        assertEquals("初级跑者", centre.findViewById<TextView>(R.id.tv_userLeve).text.toString())
        assertEquals("0", centre.findViewById<TextView>(R.id.focusOnNum).text.toString())
        assertEquals("0", centre.findViewById<TextView>(R.id.ll_mileage_num).text.toString())

        // the region tree is kept for the address pickers; a province with nothing below it stands for its own city and county
        StandIn.idleUntil { SharedInfo.getInstance().getValue("cityJson", "").isNotEmpty() }
        // Parsed with a TypeToken so Gson builds Province objects rather than plain maps.
        val provinces: List<Province> = Gson().fromJson(SharedInfo.getInstance().getValue("cityJson", ""),
            object : TypeToken<List<Province>>() {}.type)
        assertEquals(listOf("北京市", "广东省", "台湾省"), provinces.map { it.areaName })
        assertEquals(listOf("广州市", "深圳市"), provinces[1].cities.map { it.areaName })
        assertEquals("440106", provinces[1].cities[0].counties[0].areaId)
        assertEquals("台湾省", provinces[2].cities[0].counties[0].areaName)

        // Robolectric records the started intent instead of launching it, so the QR screen and its
        // userId extra are read back with nextStartedActivity.
        centre.findViewById<View>(R.id.meQrCodeImg).performClick()
        val qr = shadowOf(centre).nextStartedActivity
        assertEquals(UserQrCodeActivity::class.java.name, qr.component!!.className)
        assertEquals(me.id, qr.getStringExtra("userId"))
    }

    @Test
    fun editedNameAndRegionAreSavedAndShownInThePersonalCentre() {
        StandIn.server
        val me = Session.signIn()
        // Kept as a controller rather than just the activity, because it is destroyed by hand
        // before the edit.
        val opened = Screens.open(UserMainActivity::class.java)
        val centre = opened.get()
        // The region tree is needed by the address picker later, and the level text shows that the
        // profile answer has arrived.
        StandIn.idleUntil { SharedInfo.getInstance().getValue("cityJson", "").isNotEmpty() }
        StandIn.idleUntil { centre.findViewById<TextView>(R.id.tv_userLeve).text.toString() == "初级跑者" }

        centre.findViewById<View>(R.id.meEditImg).performClick()
        val edit = shadowOf(centre).nextStartedActivity
        assertEquals(MyProfileActivity::class.java.name, edit.component!!.className)
        // the centre asks for the profile several times as it opens; gone, none of its answers can land after the edit
        opened.pause().stop().destroy()
        // Launches the recorded intent itself, so the profile screen gets whatever extras the
        // centre put in it.
        val profile = Screens.start(MyProfileActivity::class.java, edit)

        profile.findViewById<View>(R.id.ll_nickname).performClick()
        // The nickname row opens an input dialog; its text is set directly and then confirmed.
        val input = latestDialog()
        input.findViewById<EditText>(R.id.edt_input).setText("晨跑者")
        input.findViewById<View>(R.id.tv_confirm).performClick()
        profile.findViewById<View>(R.id.ll_address).performClick()
        // Confirming the picker without scrolling keeps its first entries, and the screen joins
        // province, city and county with dashes.
        latestDialog().window!!.decorView.withText("确定")!!.performClick()
        assertEquals("北京市-北京城区-东城区", profile.findViewById<TextView>(R.id.tv_address).text.toString())
        profile.findViewById<View>(R.id.btnSave).performClick()
        // The profile screen finishes once saving is done, so isFinishing marks the end of the
        // request.
        StandIn.idleUntil { profile.isFinishing }

        // The result is checked in three places: the server's record, the cached user entity and a
        // freshly opened centre.
        val stored = StandIn.server.store.byId(me.id)!!.info
        assertEquals("晨跑者", stored["name"])
        assertEquals("110101", stored["areaId"])
        assertEquals("东城区", SharedInfo.getInstance().getEntity(UserCacheInfo::class.java).areaName)
        // A new centre instance loads the profile again, so the new name must come from storage or
        // the server, not from the edited screen.
        val again = Screens.start(UserMainActivity::class.java)
        StandIn.idleUntil { again.findViewById<TextView>(R.id.tv_username).text.toString() == "晨跑者" }
    }
}
