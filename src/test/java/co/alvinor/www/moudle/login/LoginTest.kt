/*
 * Exercises the log-in module's screens under Robolectric against StandIn's server and its store
 * of users, codes and passwords. Before each test, the first-run flag is set and any cached
 * UserCacheInfo is cleared, so every case starts logged out with the privacy dialog already
 * accepted. Each case fills fields through EditTextCloseWrapper and clicks views. It waits with
 * StandIn.idleUntil for network-driven outcomes, then checks the cached user against the store,
 * the next started activity and the latest toast. Third-party log-in is fed by posting a WeiBoVO
 * on RxBus.
 */
package co.alvinor.www.moudle.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.login.activity.LoginActivity
import co.alvinor.www.moudle.login.activity.RegisteredActivity
import co.alvinor.www.moudle.login.activity.SetPasswordActivity
import co.alvinor.www.moudle.user.activity.PerfectUserDetailActivity
import co.alvinor.www.moudle.user.activity.SettingActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import co.alvinor.www.ui.activity.MainActivity
import co.alvinor.www.wxapi.WeiBoVO
import co.alvinor.www.widget.view.EditTextCloseWrapper
import com.google.gson.Gson
import com.syvara.core.app.bus.RxBus
import com.syvara.core.utils.SPUtils
import com.yalantis.ucrop.UCropActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Log-in by code or password, register, password reset, third-party log-in and binding, profile completion, log-out. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * A getter, not a stored value, so each use reads StandIn.server afresh.
     */
    private val server get() = StandIn.server

    @Before
    fun start() {
        server
        // Setting this to true matches the value the privacy dialog stores once accepted, so
        // screens open without it.
        SharedInfo.getInstance().saveValue("firstTime", true)
        SharedInfo.getInstance().removeEntity(UserCacheInfo::class.java)
    }

    private fun Activity.enter(id: Int, text: String) = findViewById<EditTextCloseWrapper>(id).editText.setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Each call consumes one queued started intent, so calling it twice returns two different
     * starts or null.
     */
    private fun Activity.started(): Intent? = shadowOf(this).nextStartedActivity
    private fun cachedUser(): UserCacheInfo? = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)

    /** Registers a phone through the app and forgets the session, as a user who logged out would. */
    private fun registeredPhone(): String {
        val phone = StandIn.newPhone()
        StandIn.signIn(phone)
        // Dropping only the cached entity leaves the account and its phone in the server store,
        // ready to log in again.
        SharedInfo.getInstance().removeEntity(UserCacheInfo::class.java)
        return phone
    }

    @Test
    fun firstRunShowsThePrivacyDialogUntilConfirmed() {
        // false is the state in which the log-in screen shows the privacy dialog on creation.
        SharedInfo.getInstance().saveValue("firstTime", false)
        SharedInfo.getInstance().saveValue("user_agreement_url", "http://pages/agreement")
        SharedInfo.getInstance().saveValue("personal_information_url", "http://pages/privacy")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Each agreement link starts a page whose "url" extra comes from the value saved above.
        dialog.window!!.decorView.byWord("《用户协议》").performClick()
        assertEquals("http://pages/agreement", login.started()!!.getStringExtra("url"))
        dialog.window!!.decorView.byWord("《隐私政策》").performClick()
        assertEquals("http://pages/privacy", login.started()!!.getStringExtra("url"))
        dialog.window!!.decorView.byWord("同意").performClick()
        assertFalse(dialog.isShowing)
        assertEquals(true, SharedInfo.getInstance().getValue("firstTime", false))

        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The second screen passes if it created no new dialog or its dialog is hidden.
        assertTrue(ShadowDialog.getLatestDialog() == dialog || !ShadowDialog.getLatestDialog().isShowing)
        again.finish()
    }

    @Test
    fun smsCodeLogsInAKnownPhone() {
        val phone = registeredPhone()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.enter(R.id.etPhone, phone)
        login.click(R.id.tvGetCode)
        // The code is sent asynchronously, so the test waits until the store records one for this
        // phone.
        StandIn.idleUntil { server.store.lastCode(phone) != null }
        login.enter(R.id.etValidCode, server.store.lastCode(phone))
        // The button is enabled only once both phone and code are filled.
        assertTrue(login.findViewById<Button>(R.id.btnLogin).isEnabled)
        login.click(R.id.btnLogin)
        StandIn.idleUntil { cachedUser() != null }
        assertEquals(server.store.byPhone(phone).id, cachedUser()!!.id)
        assertEquals(MainActivity::class.java.name, login.started()!!.component!!.className)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        // A successful log-in both starts the main screen and finishes the log-in screen.
        assertTrue(login.isFinishing)
    }

    @Test
    fun aBadPhoneIsRefusedAnUnknownPhoneIsOfferedRegisteringAndAWrongCodeIsRefused() {
        val phone = StandIn.newPhone()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // One plus at most nine characters of the phone gives at most ten characters, so it cannot
        // pass as an eleven-digit number.
        login.enter(R.id.etPhone, "1" + phone.take(9))
        login.enter(R.id.etValidCode, "123456")
        assertFalse(login.findViewById<Button>(R.id.btnLogin).isEnabled)
        login.click(R.id.tvGetCode)
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        // Clearing the code first keeps the old "123456" from pairing with the real phone.
        login.enter(R.id.etValidCode, "")
        login.enter(R.id.etPhone, phone)
        login.click(R.id.tvGetCode)
        // Unregistered phones get a dialog rather than a code, so the test waits until one is
        // shown whose title mentions the phone not being registered.
        StandIn.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title)?.text?.contains("尚未注册") == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        val register = login.started()!!
        assertEquals(RegisteredActivity::class.java.name, register.component!!.className)
        assertEquals("registered", register.getStringExtra("from"))
        // The register screen is handed the phone already typed, and "from" tells it which flow it
        // serves.
        assertEquals(phone, register.getStringExtra("phone"))

        val known = registeredPhone()
        login.enter(R.id.etPhone, known)
        // Seven characters, so it can match no code the store issued for this phone.
        login.enter(R.id.etValidCode, "000000x")
        login.click(R.id.btnLogin)
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误或过期" }
        assertNull(cachedUser())
        assertFalse(login.isFinishing)
    }

    @Test
    fun registerMakesTheUserAndOpensMain() {
        val phone = StandIn.newPhone()
        val intent = Intent(RuntimeEnvironment.getApplication(), RegisteredActivity::class.java)
            .putExtra("from", "registered").putExtra("phone", phone)
        val screen = Robolectric.buildActivity(RegisteredActivity::class.java, intent).setup().get()
        assertEquals("用户注册", screen.findViewById<TextView>(R.id.tv_title).text)
        screen.click(R.id.tvGetCode)
        StandIn.idleUntil { server.store.lastCode(phone) != null }
        screen.enter(R.id.etValidCode, server.store.lastCode(phone))
        screen.click(R.id.btnNext)
        StandIn.idleUntil { cachedUser() != null }
        assertEquals(server.store.byPhone(phone).id, cachedUser()!!.id)
        assertEquals(MainActivity::class.java.name, screen.started()!!.component!!.className)
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resetPasswordThenLogInWithIt() {
        val phone = registeredPhone()
        val reset = Robolectric.buildActivity(SetPasswordActivity::class.java).setup().get()
        reset.enter(R.id.etPhone, phone)
        reset.click(R.id.tvGetCode)
        StandIn.idleUntil { server.store.lastCode(phone) != null }
        reset.enter(R.id.etValidCode, server.store.lastCode(phone))
        reset.enter(R.id.etPassword, "abc 12")
        // The space keeps the button disabled, while "abc123" on the next line is accepted.
        assertFalse(reset.findViewById<Button>(R.id.btnNext).isEnabled)
        reset.enter(R.id.etPassword, "abc123")
        reset.click(R.id.btnNext)
        StandIn.idleUntil { reset.isFinishing }
        // The store keeps the password as typed, so the new value can be compared directly.
        assertEquals("abc123", server.store.byPhone(phone).password)
        assertEquals(LoginActivity::class.java.name, reset.started()!!.component!!.className)
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())

        // the log-in screen's password form (nothing on the screen switches to it: type is set as its code would)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type = 2
        login.enter(R.id.etPhone, phone)
        login.enter(R.id.etPassWord, "wrong1")
        login.click(R.id.btnLogin)
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertNull(cachedUser())
        login.enter(R.id.etPassWord, "abc123")
        login.click(R.id.btnLogin)
        StandIn.idleUntil { cachedUser() != null }
        assertEquals(server.store.byPhone(phone).id, cachedUser()!!.id)
        assertEquals(MainActivity::class.java.name, login.started()!!.component!!.className)
    }

    @Test
    fun thirdPartyLogInAsksToBindAPhoneThenLogsInByItsOpenId() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.ll_qq)
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast())
        // Without a reset, the second assertion could pass on the toast left by the QQ click.
        ShadowToast.reset()
        login.click(R.id.ll_wb)
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast())
        login.click(R.id.ll_wechat)
        // WeChat starts no screen here, and nothing is queued.
        assertNull(login.started())

        // Weibo's user answer, as its sign-in callback posts it
        val openId = "wb" + System.nanoTime()
        val weibo = Gson().fromJson("{\"idstr\":\"$openId\",\"screen_name\":\"微博用户\",\"gender\":\"m\",\"profile_image_url\":\"http://img/a.png\"}", WeiBoVO::class.java)
        RxBus.getDefault().post(weibo)
        // Peeking waits for the start without consuming it, so started() below still returns it.
        StandIn.idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        val bind = login.started()!!
        assertEquals(RegisteredActivity::class.java.name, bind.component!!.className)
        assertEquals("third_login", bind.getStringExtra("from"))
        assertEquals(openId, bind.getStringExtra("openId"))

        val phone = StandIn.newPhone()
        val screen = Robolectric.buildActivity(RegisteredActivity::class.java, bind).setup().get()
        assertEquals("手机号码绑定", screen.findViewById<TextView>(R.id.tv_title).text)
        // The Weibo screen_name travels to the bind screen and is shown as the user name.
        assertEquals("微博用户", screen.findViewById<TextView>(R.id.tv_username).text)
        screen.enter(R.id.etPhone, phone)
        screen.click(R.id.tvGetCode)
        StandIn.idleUntil { server.store.lastCode(phone) != null }
        screen.enter(R.id.etValidCode, server.store.lastCode(phone))
        screen.click(R.id.btnNext)
        StandIn.idleUntil { cachedUser() != null }
        val bound = server.store.byPhone(phone)
        assertEquals(bound.id, cachedUser()!!.id)
        assertEquals(MainActivity::class.java.name, screen.started()!!.component!!.className)
        // Binding also finishes the log-in screen that began the flow.
        assertTrue(login.isFinishing)

        SharedInfo.getInstance().removeEntity(UserCacheInfo::class.java)
        val next = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The same open id is now bound, so this post logs straight in as the bound user, with no
        // bind screen.
        RxBus.getDefault().post(weibo)
        StandIn.idleUntil { cachedUser() != null }
        assertEquals(bound.id, cachedUser()!!.id)
        StandIn.idleUntil { shadowOf(next).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, next.started()!!.component!!.className)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun firstRunProfileUploadsTheAvatarAndSavesTheName() {
        StandIn.signIn()
        val me = server.store.byId(cachedUser()!!.id)
        val perfect = Robolectric.buildActivity(PerfectUserDetailActivity::class.java).setup().get()
        assertFalse(perfect.findViewById<Button>(R.id.btnNext).isEnabled)
        val picked = File(perfect.cacheDir, "picked.png")
        // A real 400 by 300 PNG on disk gives the picker result and the cropper an image they can
        // decode.
        picked.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        perfect.click(R.id.img_head)
        // The avatar choices appear in a popup window, so its TextView children are searched for
        // the album entry.
        val sheet = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        (0 until sheet.childCount).map { sheet.getChildAt(it) as TextView }.first { it.text == "从相册选择" }.performClick()
        val pick = perfect.started()!!
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // Returning the file Uri as the picker's result makes the profile screen start a crop
        // request next.
        shadowOf(perfect).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val cropRequest = perfect.started()!!
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropRequest).setup().get()
        // The cropper is run for real and its result code and intent are handed back to the
        // profile screen.
        shadowOf(perfect).receiveResult(cropRequest, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        perfect.enter(R.id.etNickname, "晨跑者")
        // The button enables only after the avatar upload and nickname are in place, so the test
        // waits instead of checking once.
        StandIn.idleUntil { perfect.findViewById<Button>(R.id.btnNext).isEnabled }
        perfect.click(R.id.btnNext)
        StandIn.idleUntil { perfect.isFinishing }
        assertEquals("晨跑者", me.info["name"])
        val portrait = me.info["portraitUri"].toString()
        // The saved portrait address contains "files/" plus the user's id, and the cached user
        // mirrors it below.
        assertTrue(portrait.contains("files/" + me.id))
        assertEquals(portrait, cachedUser()!!.portraitUri)
        assertEquals("晨跑者", cachedUser()!!.name)
    }

    @Test
    fun firstRunProfileSavesThePickedRegion() {
        StandIn.signIn()
        val me = server.store.byId(cachedUser()!!.id)
        // The cached user is given a portrait path before the form opens, and this test does no
        // avatar picking.
        SharedInfo.getInstance().saveEntity(cachedUser()!!.apply { portraitUri = "files/head.png" })
        // With one province, one city and one district in the list, confirming the picker
        // unchanged can only choose 广东省, 广州市 and 天河区.
        SharedInfo.getInstance().saveValue("cityJson", """[{"areaId":"440000","areaName":"广东省","cities":[{"areaId":"440100",
            "areaName":"广州市","counties":[{"areaId":"440106","areaName":"天河区"}]}]}]""")
        val perfect = Robolectric.buildActivity(PerfectUserDetailActivity::class.java).setup().get()
        perfect.click(R.id.ll_area)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        assertEquals("广东省广州市天河区", perfect.findViewById<TextView>(R.id.tv_address).text.toString())
        perfect.enter(R.id.etNickname, "晨跑者")
        perfect.click(R.id.btnNext)
        StandIn.idleUntil { perfect.isFinishing }
        // The three names are saved as separate fields on the server user.
        assertEquals(listOf("广东省", "广州市", "天河区"), listOf(me.info["provinceName"], me.info["cityName"], me.info["areaName"]))
    }

    @Test
    fun leavingTheProfileFormOrConfirmingLogOutInSettingsLogsOut() {
        StandIn.signIn()
        val perfect = Robolectric.buildActivity(PerfectUserDetailActivity::class.java).setup().get()
        perfect.click(R.id.img_back)
        assertNull(cachedUser())
        // Log-out clears the stored cookie as well as the cached user.
        assertEquals("", SPUtils.getInstance().getString("myCookie", ""))
        // The log-in screen is started from the application context, so the application's shadow
        // holds that intent.
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        StandIn.signIn()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.click(R.id.tv_login_out)
        // Settings asks for confirmation first, and nothing is cleared until the dialog's confirm
        // button is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertNull(cachedUser())
        assertEquals("", SPUtils.getInstance().getString("myCookie", ""))
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
