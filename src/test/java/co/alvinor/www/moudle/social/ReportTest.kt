/*
 * Drives the report screen of a dynamic end to end under Robolectric. First a dynamic is created
 * through SocialViewModel, and SocialReportActivity is opened on its id. The send button is then
 * pressed after each missing field is filled, and each toast is checked. The order matters because
 * the screen names the first missing item: reason, its length, type, then picture. The companion's
 * pickPicture opens the add-picture popup, chooses the album row and returns a JPEG written to the
 * cache directory as the picker's result. The test ends by asking the server for messages and
 * expecting a system notice.
 */
package co.alvinor.www.moudle.social

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.SocialReportActivity
import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import com.syvara.core.app.net.base.BaseResponse
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Reporting a dynamic: type, reason of 10+ characters and an uploaded picture are required; the server keeps it. */
@RunWith(RobolectricTestRunner::class)
class ReportTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun reportNeedsReasonTypeAndPictureThenIsSent() {
        StandIn.server
        StandIn.signIn()
        val vm = SocialViewModel(SocialRepository.instance)
        val done = MutableLiveData<BaseResponse<DynamicsId>>()
        // createDynamic answers through the done LiveData, and StandIn.next returns the value it
        // gets. The chain of !! fails the test at once if the create gave no id.
        val id = StandIn.next(done) { vm.createDynamic(true, null, "{\"content\":\"bad\"}", "", "1", "2", "", null, "1", done) }!!.data!!.dynamicsId!!

        // regType "2" is the same value the share sheet sends for an image dynamic, which
        // ShareSheetTest checks.
        val intent = Intent(app, SocialReportActivity::class.java).putExtra("id", id).putExtra("regType", "2").putExtra("category", "2")
        val screen = Robolectric.buildActivity(SocialReportActivity::class.java, intent).setup().get()
        val types = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The type list fills in later. Waiting for seven rows lets getChildAt(0) below find a
        // bound row.
        StandIn.idleUntil { types.childCount >= 7 }
        val send = screen.findViewById<View>(R.id.tv_report)
        val reason = screen.findViewById<EditText>(R.id.rc_edit_text)

        // Each press with a field missing only shows a toast. The checks run in order: reason
        // present, reason of at least 10 characters, type chosen, picture chosen.
        send.performClick()
        assertEquals("请填写举报原因", ShadowToast.getTextOfLatestToast())
        // "too short" has 9 characters, one under the limit the toast names.
        reason.setText("too short")
        send.performClick()
        assertEquals("必须10字以上", ShadowToast.getTextOfLatestToast())
        reason.setText("this dynamic is an advert")
        send.performClick()
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast())
        types.getChildAt(0).performClick()
        send.performClick()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())

        // The picture shows in rv_pics only after the picker result is handled, so the test waits
        // for exactly one item before sending.
        pickPicture(screen, screen.window.decorView.byWord("添加图片"))
        val pics = screen.findViewById<RecyclerView>(R.id.rv_pics)
        StandIn.idleUntil { (pics.adapter?.itemCount ?: 0) == 1 }

        send.performClick()
        // A successful send finishes the screen, so isFinishing marks the end of the request.
        StandIn.idleUntil { screen.isFinishing }
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())
        // the server answers the report with a system notice to the reporter
        StandIn.next(vm.msgResult) { vm.msgVOListData() }
        // Only a row of type 1 whose number is above zero passes; a null number counts as 0.
        assertTrue(vm.msgResult.value!!.data!!.any { it.type == 1 && (it.number ?: 0) > 0 })
    }

    companion object {
        /** Taps the add button (if given), picks the album row of the sheet and answers the picker with one picture. */
        fun pickPicture(screen: Activity, add: View?) {
            // With null the tap is skipped, and the popup already on screen is used.
            add?.performClick()
            // latestPopupWindow is the popup most recently shown in the app, so the sheet must
            // have been opened just before. Every child is cast to TextView, and a child of any
            // other kind would throw.
            val sheet = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
            (0 until sheet.childCount).map { sheet.getChildAt(it) as TextView }.first { it.text == "从相册选择" }.performClick()
            // nanoTime in the name gives each call its own file, so a second pick in the same test
            // does not overwrite the first source.
            val file = File(screen.cacheDir, "pick_src_${System.nanoTime()}.jpg")
            file.outputStream().use {
                // A 40x30 red bitmap compressed at quality 90 gives a small real JPEG file for the
                // picker result.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
            // The album row started an activity for result. Its intent is what receiveResult needs
            // to route the answer back to the screen.
            val picker = shadowOf(screen).nextStartedActivityForResult
            shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
    }
}
