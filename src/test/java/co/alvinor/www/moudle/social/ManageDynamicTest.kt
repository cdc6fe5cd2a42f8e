/*
 * A dynamic is created for the signed-in user with SocialViewModel.createDynamic, using the
 * server's first banner image as its picture. The test then drives the edit menu on that dynamic's
 * row in UserDetailsActivity: visibility, editing in ReleaseDynamicActivity, and deletion. After
 * each action it checks both the row on screen and the server's copy, which detail fetches. Dialog
 * entries are found by their text with byWord on the latest dialog's decor view, so each step acts
 * on the dialog the previous click opened.
 */
package co.alvinor.www.moudle.social

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.ReleaseDynamicActivity
import co.alvinor.www.moudle.social.date.DynamicContentVO
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.moudle.social.date.SocialBannerVO
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The edit menu on one's own dynamic in one's user page: visibility, edit, delete. */
@RunWith(RobolectricTestRunner::class)
class ManageDynamicTest {
    /**
     * A getter, so every use builds a new SocialViewModel over the same repository instance.
     */
    private val vm get() = SocialViewModel(SocialRepository.instance)

    @Test
    fun ownDynamicChangesVisibilityIsEditedAndDeleted() {
        StandIn.server
        val me = StandIn.signIn()
        // a picture the server holds (its banner), so the editor can load it
        val banner = MutableLiveData<BaseResponse<SocialBannerVO>>()
        val picture = StandIn.next(banner) { vm.socialBanner(banner) }!!.data!!.banner!![0].bannerImage!!
        val done = MutableLiveData<BaseResponse<DynamicsId>>()
        val id = StandIn.next(done) {
            // The text "mine to manage" is what the page row is later found by.
            vm.createDynamic(true, null, JsonUtils.parseBeanToString(DynamicContentVO(picture, null, "mine to manage")), picture, "1", "2", "", null, "1", done)
        }!!.data!!.dynamicsId!!

        val intent = Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity::class.java).putExtra("userId", me.id)
        val page = Robolectric.buildActivity(UserDetailsActivity::class.java, intent).setup().get()
        // The row is looked up once and reused for all three actions.
        var row = row(page, "mine to manage")
        assertEquals("公开", row.findViewById<TextView>(R.id.tv_public).text)

        // visibility: friends only
        row.findViewById<View>(R.id.ll_edit).performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.byWord("谁可以看").performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.byWord("仅好友可见").performClick()
        StandIn.idleUntil { row.findViewById<TextView>(R.id.tv_public).text == "仅好友可见" }
        // On the server, friends-only shows up as dynPublic "0".
        assertEquals("0", detail(id)!!.dynPublic)

        // edit: the editor opens filled in, and saves the new text
        row.findViewById<View>(R.id.ll_edit).performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.byWord("编辑").performClick()
        val edit = shadowOf(page).nextStartedActivity
        assertEquals(ReleaseDynamicActivity::class.java.name, edit.component!!.className)
        val editor = Robolectric.buildActivity(ReleaseDynamicActivity::class.java, edit).setup().get()
        val text = editor.findViewById<EditText>(R.id.search_phone)
        StandIn.idleUntil { text.text.toString() == "mine to manage" }
        assertEquals("仅好友可见", editor.findViewById<TextView>(R.id.tv_check).text)
        text.setText("mine, edited")
        // Waits over a second before tapping release, the same spacing PublishTest uses because
        // quicker taps are ignored.
        Thread.sleep(1100)
        editor.findViewById<View>(R.id.tv_release).performClick()
        // The editor finishing marks the save as done; the toast and the server text are checked
        // only after that.
        StandIn.idleUntil { editor.isFinishing }
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast())
        // dynCont holds JSON, so it is parsed back into DynamicContentVO to read the saved text.
        assertEquals("mine, edited", JsonUtils.parseObject(detail(id)!!.dynCont, DynamicContentVO::class.java).content)

        // delete, after the confirmation
        row.findViewById<View>(R.id.ll_edit).performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.byWord("删除").performClick()
        // The delete entry opens a second dialog; its tv_confirm carries out the deletion.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // The "mine" prefix covers both the original text and the edited one.
        StandIn.idleUntil { texts(page).none { it.text.startsWith("mine") } }
        // detail gives null once the server returns no data for the ID.
        assertNull(detail(id))
    }

    /**
     * Returns the data of the dynamicImageDetail response, or null when next gives no response or
     * the response has no data.
     */
    private fun detail(id: String): DynamicDetailVO? {
        val d = MutableLiveData<BaseResponse<DynamicDetailVO>>()
        return StandIn.next(d) { vm.dynamicImageDetail(id, d) }?.data
    }

    /**
     * First scrolls the first ParentRecyclerView to position 1, past the profile header. It then
     * walks up from the matching tv_content TextView until it reaches an ancestor that holds
     * ll_edit, so the result is the whole row with its menu button. If no ancestor holds it, the
     * cast fails once the parent is no longer a View.
     */
    private fun row(page: Activity, content: String): View {
        // the list is under the profile header: scroll down to it
        all(page.window.decorView).filterIsInstance<co.alvinor.www.moudle.views.ParentRecyclerView>().first().scrollToPosition(1)
        StandIn.idleUntil { texts(page).any { it.id == R.id.tv_content && it.text == content } }
        var v: View = texts(page).first { it.id == R.id.tv_content && it.text == content }
        while (v.findViewById<View>(R.id.ll_edit) == null) v = v.parent as View
        return v
    }

    private fun texts(page: Activity) = all(page.window.decorView).filterIsInstance<TextView>()

    /**
     * Depth-first, parent before children: the view itself, then each child's subtree in child
     * order.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
}
