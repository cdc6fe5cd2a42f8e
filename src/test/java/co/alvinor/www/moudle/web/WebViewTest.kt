/*
 * Exercises WebViewActivity's jsAppUtil bridge and CommonWebActivity under Robolectric, against
 * pages the shared server serves. No JavaScript runs: js() looks up the registered bridge object
 * through the WebView shadow, calls its method by reflection with string arguments, then drains
 * the main looper so anything the call posted has run. Results are read from what Robolectric
 * records: the last loaded URL, the next started activity, and the latest dialog, popup or toast.
 * Each test signs in a new user first, and the screens are closed after each test.
 */
package co.alvinor.www.moudle.web

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import co.alvinor.www.R
import co.alvinor.www.moudle.running.activity.BottomSheetActivity
import co.alvinor.www.moudle.running.activity.MovementDataActivity
import co.alvinor.www.moudle.social.activity.SocialReportActivity
import co.alvinor.www.moudle.user.Session
import co.alvinor.www.moudle.user.activity.MyProfileActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.user.latestDialog
import co.alvinor.www.moudle.user.withText
import co.alvinor.www.moudle.user.Screens
import co.alvinor.www.testing.StandIn
import co.alvinor.www.ui.activity.UserMainActivity
import co.alvinor.www.ui.activity.WebViewActivity
import com.syvara.core.utils.SPUtils
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** The H5 container and its `jsAppUtil` bridge, called as the page's JavaScript would; the plain web page. */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    @After
    fun closeScreens() = Screens.closeAll()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Recomputed on every read from the running server's base URL.
     */
    private val page get() = StandIn.server.base() + "pages/society.html"

    /**
     * Defaults to a page on the server's own origin, which is the case where getCookie hands over
     * the session.
     */
    private fun open(url: String = page): WebViewActivity = Screens.start(
        WebViewActivity::class.java, Intent(app, WebViewActivity::class.java).putExtra(WebViewActivity.PARAMS_URL, url))

    /**
     * The web view's id comes from another module's R class, not this app's.
     */
    private fun WebViewActivity.web(): WebView = findViewById(com.fennolia.homanager.R.id.webview)

    /** Calls a method of the page's `jsAppUtil` object. */
    private fun WebViewActivity.js(method: String, vararg args: String): Any? {
        // Returns the object the activity registered under that name.
        val bridge = shadowOf(web()).getJavascriptInterface("jsAppUtil")
        // Looks the method up with one String parameter per argument, so only bridge methods whose
        // parameters are all strings can be called this way; getMethod throws
        // NoSuchMethodException when none matches.
        val m = bridge.javaClass.getMethod(method, *Array(args.size) { String::class.java })
        // Made accessible so the call also works when the bridge's class is not public.
        m.isAccessible = true
        // Idling the main looper afterwards runs whatever the method posted to the UI thread, such
        // as starting screens or showing dialogs.
        return m.invoke(bridge, *args).also { shadowOf(android.os.Looper.getMainLooper()).idle() }
    }

    /**
     * Takes the oldest recorded start off the queue, so successive calls see starts in the order
     * they happened.
     */
    private fun Activity.started(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun bridgeOpensScreensBrowserAndTitleAndHandsOverCookieAndRegion() {
        StandIn.server
        val me = Session.signIn()
        val web = open()
        // The activity loads exactly the URL passed in.
        assertEquals(page, shadowOf(web.web()).lastLoadedUrl)
        // The user agent is the web view's default with the app's marker appended.
        assertTrue(web.web().settings.userAgentString.endsWith(";AndroidLmjb"))

        // For a page on the server's origin, getCookie returns the stored cookie unchanged.
        assertEquals(SPUtils.getInstance().getString("myCookie", ""), web.js("getCookie"))
        assertTrue((web.js("getCookie") as String).contains("laravel_session="))
        // a page from another site gets no session cookie
        assertEquals("", open("https://pages.example/a.html").js("getCookie"))

        // no region stored yet, then one picked on the profile screen
        assertEquals("", web.js("getAddress"))
        // The region is set up the way a user would set it: the centre first stores the region
        // tree, then it is closed so its late answers can't overwrite the profile, then the
        // profile's picker is confirmed on its first entries.
        val opened = Screens.open(UserMainActivity::class.java)
        val centre = opened.get()
        StandIn.idleUntil { co.alvinor.www.moudle.utils.encryption.SharedInfo.getInstance().getValue("cityJson", "").isNotEmpty() }
        StandIn.idleUntil { centre.findViewById<TextView>(R.id.tv_userLeve).text.toString() == "初级跑者" }
        opened.pause().stop().destroy()
        val profile = Screens.start(MyProfileActivity::class.java)
        profile.findViewById<View>(R.id.ll_address).performClick()
        latestDialog().window!!.decorView.withText("确定")!!.performClick()
        profile.findViewById<View>(R.id.btnSave).performClick()
        StandIn.idleUntil { profile.isFinishing }
        // getAddress joins the stored province, city and county with commas, while the profile
        // screen shows them joined with dashes.
        assertEquals("北京市,北京城区,东城区", web.js("getAddress"))

        // showTitle makes the title bar visible.
        web.js("showTitle")
        assertEquals(View.VISIBLE, web.findViewById<View>(com.fennolia.homanager.R.id.rl_title).visibility)

        // activityReport opens the report screen with the given id and a fixed regType of "3".
        web.js("activityReport", "88")
        web.started().let {
            assertEquals(SocialReportActivity::class.java.name, it.component!!.className)
            assertEquals("88", it.getStringExtra("id")); assertEquals("3", it.getStringExtra("regType"))
        }
        web.js("toUserDetail", me.id)
        web.started().let {
            assertEquals(UserDetailsActivity::class.java.name, it.component!!.className)
            assertEquals(me.id, it.getStringExtra("userId"))
        }

        // the page is offered to the installed browsers
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(page))
        // Registers one browser for ACTION_VIEW on the page so the package manager resolves it;
        // the started intent is then a chooser that wraps the view intent as EXTRA_INTENT.
        shadowOf(app.packageManager).addResolveInfoForIntent(view,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.browser"; name = "org.browser.Main" } })
        web.js("openBrowser", page)
        web.started().let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            assertEquals(page, it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        }

        // The report id comes from the id query parameter of the shared URL, here 55, and the
        // share dialog's report entry opens SocialReportActivity with it.
        web.js("shareCurrentRunReport", "$page?id=55")
        latestDialog().findViewById<View>(R.id.ll_jubao).performClick()
        web.started().let {
            assertEquals(SocialReportActivity::class.java.name, it.component!!.className)
            assertEquals("55", it.getStringExtra("id"))
        }

        // clickBack finishes the web screen.
        web.js("clickBack")
        assertTrue(web.isFinishing)
    }

    @Test
    fun bridgeRunFinishAndActivityActionReplaceThePage() {
        StandIn.server
        Session.signIn()
        val run = open()
        // runFinish opens BottomSheetActivity for run 31 and finishes the web screen, so the page
        // isn't left open behind it.
        run.js("runFinish", "31")
        run.started().let {
            assertEquals(BottomSheetActivity::class.java.name, it.component!!.className)
            assertEquals("31", it.getStringExtra("id"))
        }
        assertTrue(run.isFinishing)

        val action = open()
        val next = StandIn.server.base() + "pages/homepage.html"
        // activityAction replaces the current screen with a new WebViewActivity for the given URL.
        action.js("activityAction", next)
        action.started().let {
            assertEquals(WebViewActivity::class.java.name, it.component!!.className)
            assertEquals(next, it.getStringExtra(WebViewActivity.PARAMS_URL))
        }
        assertTrue(action.isFinishing)
    }

    @Test
    fun bridgePhotoIsPickedCroppedUploadedAndHandedToThePage() {
        StandIn.server
        Session.signIn()
        val web = open()
        web.js("showPhoto")
        // showPhoto shows a popup window; choosing the album entry asks for content with
        // ACTION_GET_CONTENT.
        shadowOf(app).latestPopupWindow.contentView.withText("从相册选择")!!.performClick()
        val pick = shadowOf(web).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val photo = File(app.cacheDir, "picked.png")
        // Writes a real 710 by 400 PNG into the cache so the cropper has a file to decode.
        photo.outputStream().use { Bitmap.createBitmap(710, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Delivers the picked file as the result, after which the activity starts the cropper.
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        val crop = shadowOf(web).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, crop.intent.component!!.className)
        // The cropper runs for real, and its result code and intent are fed back to the web screen
        // by hand.
        val cropper = Screens.start(UCropActivity::class.java, crop.intent)
        shadowOf(web).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)

        // After the upload, the activity calls the page's photoResult through a javascript: URL
        // with the uploaded image URL quoted inside; the test strips that wrapper to get the URL.
        StandIn.idleUntil { shadowOf(web.web()).lastLoadedUrl.startsWith("javascript:photoResult('") }
        val url = shadowOf(web.web()).lastLoadedUrl.removePrefix("javascript:photoResult('").removeSuffix("')")
        val uploaded = android.graphics.BitmapFactory.decodeStream(URL(url).openStream())
        // The picked 710 by 400 image arrives as 355 by 160, so the sizes check the crop and
        // resize applied between pick and upload.
        assertEquals(355, uploaded.width)
        assertEquals(160, uploaded.height)
    }

    @Test
    fun bridgePayAsksTheServerAndTheUnpaidOrderTellsThePageNothing() {
        StandIn.server
        Session.signIn()
        val web = open()
        // Clears toasts from earlier tests so the count below covers only this payment.
        ShadowToast.reset()
        web.js("unitePay", "{\"totalFee\":\"9.90\",\"orderNum\":\"A1001\"}")
        // The loading dialog shows the pay message while the order request is in flight; its text
        // view comes from the core library's R.
        assertEquals("支付中...", latestDialog().findViewById<TextView>(com.syvara.core.R.id.core_loading_message).text.toString())
        StandIn.idleUntil { latestDialog().isShowing.not() }
        // the server answered the order (no error shown) and, unpaid, the page is never told of a result
        assertEquals(0, ShadowToast.shownToastCount())
        assertFalse(shadowOf(web.web()).lastLoadedUrl.contains("getPayResult"))

        // Input that isn't JSON makes unitePay show the payment-info error toast.
        web.js("unitePay", "not json")
        assertEquals("支付信息异常", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun plainWebPageShowsItsConfirmButtonOnlyForARunAndOpensItsData() {
        StandIn.server
        Session.signIn()
        // from=1 is the case that shows the confirm button; id 42 is put in as an Int and reaches
        // the next screen as the string "42".
        val run = Screens.start(CommonWebActivity::class.java, Intent(app, CommonWebActivity::class.java)
            .putExtra("url", page).putExtra("from", 1).putExtra("id", 42))
        assertEquals(page, shadowOf(run.findViewById<WebView>(R.id.wv_content)).lastLoadedUrl)
        val confirm = run.findViewById<View>(R.id.btnConfirm)
        assertEquals(View.VISIBLE, confirm.visibility)
        confirm.performClick()
        run.started().let {
            assertEquals(MovementDataActivity::class.java.name, it.component!!.className)
            assertEquals("42", it.getStringExtra("id"))
        }
        // Without from and id, the confirm button stays hidden.
        val plain = Screens.start(CommonWebActivity::class.java, Intent(app, CommonWebActivity::class.java)
            .putExtra("url", page))
        assertEquals(View.GONE, plain.findViewById<View>(R.id.btnConfirm).visibility)
    }
}
