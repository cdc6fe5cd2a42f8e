/*
 * Checks the share sheet of a dynamic detail screen. publish creates an image dynamic through the
 * view model, and open starts SocialDynamicActivity and waits until its content is loaded. sheet
 * taps shareLayout and takes the newest dialog, so each row is tried on a freshly shown sheet.
 * detail reads the dynamic back so the server's dynRepostNum can be checked after each row. The
 * second test drives DialogUtil.showShareImg on a bare Activity.
 */
package co.alvinor.www.moudle.social

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import androidx.lifecycle.MutableLiveData
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialReportActivity
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import com.syvara.core.app.net.base.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The share sheet: WeChat (installed or not), QQ, Weibo, copy link and report rows, on a dynamic. */
@RunWith(RobolectricTestRunner::class)
class ShareSheetTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use builds a new SocialViewModel and publish and detail never share one.
     */
    private val vm get() = SocialViewModel(SocialRepository.instance)

    @Test
    fun sharingADynamicCopiesItsLinkAndCountsEachShare() {
        StandIn.server
        StandIn.signIn()
        val id = publish()
        val screen = open(id)

        sheet(screen).window!!.decorView.byWord("复制链接").performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // The clip is passed as the failure message. The link must start with http and end with
        // the id and t=2.
        assertTrue(clip, clip.startsWith("http") && clip.endsWith("?id=$id&t=2"))
        assertEquals("链接已复制到粘贴板", ShadowToast.getTextOfLatestToast())

        // without WeChat or QQ the sheet says so and nothing is counted
        sheet(screen).window!!.decorView.byWord("微信好友").performClick()
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        sheet(screen).window!!.decorView.byWord("QQ好友").performClick()
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast())
        assertEquals(0, detail(id).dynRepostNum)

        // with WeChat installed the share goes to it and the server counts it
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        sheet(screen).window!!.decorView.byWord("朋友圈").performClick()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "分享成功" }
        assertEquals(1, detail(id).dynRepostNum)

        // Weibo needs no check
        ShadowToast.reset()
        sheet(screen).window!!.decorView.byWord("微博").performClick()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "分享成功" }
        // Each counted share adds one: 1 after Moments and 2 after Weibo.
        assertEquals(2, detail(id).dynRepostNum)

        // the report row opens the report screen for this dynamic
        shadowOf(screen).clearNextStartedActivities()
        sheet(screen).window!!.decorView.byWord("举报").performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(SocialReportActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("id"))
        assertEquals("2", next.getStringExtra("regType"))
    }

    @Test
    fun imageSheetReportsAsAnImageAndCallsBackOnEveryDismissal() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        var dismissed = 0
        // The lambda counts dismissals; the test only needs the sheet's rows, not a real image.
        DialogUtil.showShareImg(screen, "/nowhere.png") { dismissed++ }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.window!!.decorView.byWord("举报").performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(SocialReportActivity::class.java.name, next.component!!.className)
        assertEquals("image", next.getStringExtra("from"))
        // Tapping report dismisses the sheet, which runs the callback once.
        StandIn.idleUntil { dismissed == 1 }
    }

    private fun sheet(screen: Activity) =
        screen.findViewById<View>(R.id.shareLayout).performClick().let { ShadowDialog.getLatestDialog()!! }

    private fun publish(): String {
        val done = MutableLiveData<BaseResponse<DynamicsId>>()
        // imgUrl is empty, so the dynamic carries text only.
        return StandIn.next(done) { vm.createDynamic(true, null, "{\"imgUrl\":\"\",\"content\":\"share me\"}", "", "1", "2", "", null, "1", done) }!!.data!!.dynamicsId!!
    }

    private fun detail(id: String): DynamicDetailVO {
        val d = MutableLiveData<BaseResponse<DynamicDetailVO>>()
        return StandIn.next(d) { vm.dynamicImageDetail(id, d) }!!.data!!
    }

    private fun open(id: String): Activity {
        val intent = Intent(app, SocialDynamicActivity::class.java).putExtra("id", id).putExtra("category", "2").putExtra("from", "home")
        val screen = Robolectric.buildActivity(SocialDynamicActivity::class.java, intent).setup().get()
        // Waits for the like text and two rows in the parent list, so the dynamic has loaded
        // before any sheet is opened.
        StandIn.idleUntil { screen.findViewById<android.widget.TextView>(R.id.likeNum).text == "点赞" && (screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.parentRecyclerView).adapter?.itemCount ?: 0) == 2 }
        return screen
    }
}
