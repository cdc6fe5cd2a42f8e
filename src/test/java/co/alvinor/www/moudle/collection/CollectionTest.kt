/*
 * Drives the collections screen end to end under Robolectric, from publishing and collecting
 * eleven dynamics to un-collecting one. The test publishes through Session, collects each dynamic
 * through SocialViewModel, then opens the list from the personal centre via Screens. It forces
 * paging by laying out and scrolling the RecyclerView, then checks the first row's text, its click
 * target and its delete button. A second list screen confirms the removal. Screens.closeAll runs
 * after the test so opened screens do not carry over.
 */
package co.alvinor.www.moudle.collection

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.collection.activity.UserCollectionActivity
import co.alvinor.www.moudle.social.SocialRepository
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.user.Session
import co.alvinor.www.moudle.user.follow
import co.alvinor.www.moudle.user.publish
import co.alvinor.www.moudle.user.Screens
import co.alvinor.www.testing.StandIn
import co.alvinor.www.ui.activity.UserMainActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** My collections: listed from the personal centre in pages of ten, opened, un-collected. */
@RunWith(RobolectricTestRunner::class)
class CollectionTest {
    /**
     * JUnit runs this after each test, including one that failed an assertion.
     */
    @After
    fun closeScreens() = Screens.closeAll()


    @Test
    fun collectedDynamicsAreListedPageByPageAndOneCanBeUncollected() {
        // The property is read only for its side effect, and the value is discarded.
        StandIn.server
        Session.signIn()
        val ids = (1..11).map { publish("收藏候选$it") }
        // Session.signIn is called again after publishing, so the collecting calls below run under
        // whichever session this second call leaves.
        Session.signIn()
        for (id in ids) {
            // A fresh view model is built per id, so each result LiveData carries only its own
            // call's outcome.
            val social = SocialViewModel(SocialRepository.instance)
            StandIn.next(social.collectionDynamicResult) { social.collectionDynamic(id, "2") }
        }

        val centre = Screens.start(UserMainActivity::class.java)
        centre.findViewById<View>(R.id.meCollectionLayout).performClick()
        val screen = centre.follow(UserCollectionActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as UserCollectionAdapter
        // The first page holds ten of the eleven collections, so the count stops at ten until more
        // are loaded.
        StandIn.idleUntil { adapter.itemCount == 10 }
        val exactly = View.MeasureSpec.EXACTLY
        // Robolectric gives views no size on its own, so exact 1080 by 600 specs and a matching
        // layout let the list create rows and react to scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(600, exactly))
        list.layout(0, 0, 1080, 600)
        // Scrolling far past the end reaches the last row, which should trigger the second page;
        // 11 collections at ten per page leave 1 there, giving 11.
        list.scrollBy(0, 100_000)
        StandIn.idleUntil { adapter.itemCount == 11 }
        // Comparing as sets checks that every published id is present, whatever the order.
        assertEquals(ids.toSet(), adapter.data.map { it.dynId }.toSet())

        list.scrollToPosition(0)
        // Measuring with unspecified specs and laying out at 1080 by 1920 rebinds the rows after
        // the jump back to the top.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The top row holds the eleventh dynamic published, so the list puts the newest collection
        // first.
        assertEquals("收藏候选11", row.findViewById<TextView>(R.id.collectionItemTxt).text.toString())
        row.performClick()
        val open = shadowOf(screen).nextStartedActivity
        assertEquals(SocialDynamicActivity::class.java.name, open.component!!.className)
        // The opened dynamic's id arrives in the "id" extra, and for the top row it is the last
        // published id.
        assertEquals(ids.last(), open.getStringExtra("id"))

        // Deleting the top row should drop the count from 11 back to 10 and show the toast checked
        // below.
        row.findViewById<View>(R.id.collectionListDetele).performClick()
        StandIn.idleUntil { adapter.itemCount == 10 }
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast())
        assertEquals(false, adapter.data.any { it.dynId == ids.last() })
        // the server no longer lists it either
        val again = Screens.start(UserCollectionActivity::class.java)
        val fresh = again.findViewById<RecyclerView>(R.id.recycler_view).adapter as UserCollectionAdapter
        // The new screen loads from scratch, and ten rows are expected because one of the eleven
        // was removed.
        StandIn.idleUntil { fresh.itemCount == 10 }
        assertEquals(false, fresh.data.any { it.dynId == ids.last() })
    }
}
