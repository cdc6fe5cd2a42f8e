/*
 * Robolectric tests that drive the user screens against StandIn.server. Each test signs in,
 * publishes content or opens an activity, and clicks views by id. It waits with StandIn.idleUntil
 * until the adapter or the store reaches the expected state, then asserts on list data, view text,
 * started intents or saved drafts. Screens opened during a test are closed by closeScreens after
 * it finishes.
 */
package co.alvinor.www.moudle.user

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.ReleaseArticleActivity
import co.alvinor.www.moudle.social.date.ArticleDraftListVO
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.user.activity.ArticleDraftActivity
import co.alvinor.www.moudle.user.activity.MyDynamicActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import co.alvinor.www.ui.activity.UserMainActivity
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My dynamics (pages of ten, delete) and my article drafts. */
@RunWith(RobolectricTestRunner::class)
class MyDynamicsTest {
    /**
     * Runs after every test, so activities started by one test are not still open when the next
     * one begins.
     */
    @After
    fun closeScreens() = Screens.closeAll()


    @Test
    fun myDynamicsComeInPagesOfTenAndADeletedOneLeavesTheList() {
        // The property is only read and its value is discarded, so this line exists for its side
        // effect alone.
        StandIn.server
        val me = Session.signIn()
        // Eleven dynamics are one more than a page of ten, so seeing all of them requires a second
        // page load; ids keeps every returned identifier.
        val ids = (1..11).map { publish("第${it}条") }
        val centre = Screens.start(UserMainActivity::class.java)
        centre.findViewById<View>(R.id.ll_mileage_layout).performClick()
        val mine = centre.follow(MyDynamicActivity::class.java)
        val list = mine.findViewById<RecyclerView>(R.id.recycler_view)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as BaseQuickAdapter<SocialChildItem, BaseViewHolder>
        StandIn.idleUntil { adapter.data.size == 10 }
        // Scrolling to the last of the first ten rows is what asks for the next page, which holds
        // the eleventh item.
        list.scrollToPosition(adapter.itemCount - 1)
        StandIn.idleUntil { adapter.data.size == 11 }
        // Compared as sets, so only membership matters and the order the list shows them in does
        // not.
        assertEquals(ids.toSet(), adapter.data.map { it.dynId }.toSet())

        list.scrollToPosition(0)
        // Idling the main looper lets the scroll back to the top lay out row 0 before its view
        // holder is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Saved before deleting so the wait below can check that this exact id is gone.
        val first = adapter.data[0].dynId!!
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_edit).performClick()
        // latestDialog is looked up again for the confirm click because that dialog only exists
        // after the first click.
        latestDialog().findViewById<View>(R.id.tv_all_share).performClick()
        latestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // Eleven minus the deleted one leaves ten, and the saved id must no longer be among them.
        StandIn.idleUntil { adapter.data.size == 10 && adapter.data.none { it.dynId == first } }
        // The server-side count must also fall to 10, so the deletion is checked in the store as
        // well as in the list.
        StandIn.idleUntil { StandIn.server.store.byId(me.id)!!.info["dynamicNum"] == 10 }
    }

    @Test
    fun aLikeAndItsCountStayWhenTheRowIsBoundAgain() {
        StandIn.server
        Session.signIn()
        publish("夜跑")
        val list = Screens.start(MyDynamicActivity::class.java).findViewById<RecyclerView>(R.id.recycler_view)
        // Kept as a lambda so every call looks up the current holder at position 0, which
        // rebinding can replace.
        val row = { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.img_dianzan) }
        StandIn.idleUntil { row() != null }
        val count = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_praise_num).text.toString() }
        row()!!.performClick()
        StandIn.idleUntil { count() == "1" }
        // Forcing a full rebind and waiting for it to finish shows that the count of 1 comes from
        // the item data rather than leftover view state.
        list.adapter!!.notifyDataSetChanged()
        StandIn.idleUntil { !list.hasPendingAdapterUpdates() }
        assertEquals("1", count())
    }

    @Test
    fun aDraftSavedWhenLeavingAnArticleIsListedAndCanBeDeleted() {
        StandIn.server
        Session.signIn()
        val writer = Screens.start(ReleaseArticleActivity::class.java)
        writer.findViewById<EditText>(R.id.edt_title).setText("春日长跑")
        // Leaving with a title entered brings up a dialog, and confirming it should close the
        // writer.
        writer.findViewById<View>(R.id.img_back).performClick()
        latestDialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        assertTrue(writer.isFinishing)

        val me = meFragment()
        me.view!!.findViewById<View>(R.id.ll_draft).performClick()
        val drafts = me.requireActivity().follow(ArticleDraftActivity::class.java)
        val list = drafts.findViewById<RecyclerView>(R.id.recyclerView)
        // A manual measure and a 1080x1920 layout make the RecyclerView create holders; without a
        // layout, position 0 has no holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("春日长跑", row.findViewById<TextView>(R.id.tv_title).text.toString())
        row.byWord("编辑").performClick()
        // nextStartedActivity returns the intent recorded by the click.
        val edit = shadowOf(drafts).nextStartedActivity
        assertEquals(ReleaseArticleActivity::class.java.name, edit.component!!.className)
        assertTrue(edit.getBooleanExtra("draft", false))
        row.byWord("删除").performClick()
        // Deleting the row empties the draft list stored through SharedInfo.
        assertEquals(0, SharedInfo.getInstance().getEntity(ArticleDraftListVO::class.java).drafts!!.size)
    }
}
