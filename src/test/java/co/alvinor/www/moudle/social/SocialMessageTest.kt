/*
 * Checks that another user's comment shows on the comments tab of the author's message screen. The
 * author signs in on a saved phone number and posts. A second user comments through a fresh view
 * model, and the author signs in again on the same number. The tab is found by its title rather
 * than its position. The list is read from the SocialMessageFragment of type "2" once that
 * fragment is resumed.
 */
package co.alvinor.www.moudle.social

import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.SocialMessageActivity
import co.alvinor.www.moudle.social.fragment.SocialMessageFragment
import co.alvinor.www.testing.StandIn
import com.google.android.material.tabs.TabLayout
import com.syvara.core.app.net.base.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Social messages: one tab per kind, each listing what others did to my dynamics. */
@RunWith(RobolectricTestRunner::class)
class SocialMessageTest {
    private val data = SocialTestData

    @Before
    fun start() {
        StandIn.server
    }

    @Test
    fun aCommentOnMyDynamicShowsUnderItsTab() {
        // The number is kept so signIn can return to the same user later.
        val myPhone = StandIn.newPhone()
        StandIn.signIn(myPhone)
        val id = data.post("talk to me")
        StandIn.signIn()
        val vm = data.fresh()
        // A fresh view model is used because commentPublishedResult keeps the last value; code 200
        // means the comment was accepted.
        assertEquals(200, StandIn.next(vm.commentPublishedResult) { vm.commentPublished(id, "2", "nice run", "") }!!.code)
        StandIn.signIn(myPhone)

        val screen = Robolectric.buildActivity(SocialMessageActivity::class.java).setup().get()
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        StandIn.idleUntil { tabs.tabCount > 0 }
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        val comments = titles.indexOf("评论")
        screen.findViewById<ViewPager>(R.id.view_pager).currentItem = comments
        // ViewPager creates and resumes the page's fragment later, so the test waits for it before
        // reading its list.
        StandIn.idleUntil {
            screen.supportFragmentManager.fragments.filterIsInstance<SocialMessageFragment>().any { it.type == "2" && it.isResumed }
        }
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<SocialMessageFragment>().first { it.type == "2" }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        StandIn.idleUntil { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.tv_content) != null }
        assertEquals(" 评论", list.getChildAt(0).findViewById<TextView>(R.id.tv_content).text.toString())
    }
}
