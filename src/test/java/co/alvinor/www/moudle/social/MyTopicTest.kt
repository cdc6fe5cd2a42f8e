/*
 * Two users each start a topic through SocialTestData, and the second follows the first user's
 * topic with collectionTopic. MyTopicActivity holds one MyTopicFragment per "regType" argument;
 * the test keys the tabs by that argument. It checks that each tab lists exactly its one topic,
 * and that tapping the started topic opens SocialTopicDynamicActivity with that topic's ID.
 */
package co.alvinor.www.moudle.social

import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.MyTopicActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.fragment.MyTopicFragment
import co.alvinor.www.testing.StandIn
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.net.base.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My topics: the topics I follow and the ones I started. */
@RunWith(RobolectricTestRunner::class)
class MyTopicTest {
    private val data = SocialTestData

    @Before
    fun start() {
        StandIn.server
    }

    @Test
    fun listsFollowedAndStartedTopicsAndOpensOne() {
        StandIn.signIn()
        val followed = data.uniqueName("followed")
        val followedId = data.topic(followed)
        // The user signed in second is the one whose topics the screen lists; the first topic was
        // started by someone else, so it can only appear under the followed tab.
        StandIn.signIn()
        val mine = data.uniqueName("mine")
        val mineId = data.topic(mine)
        val follow = MutableLiveData<BaseResponse<Any>>()
        assertEquals(200, StandIn.next(follow) { data.vm.collectionTopic(followedId, follow) }!!.code)

        val screen = Robolectric.buildActivity(MyTopicActivity::class.java).setup().get()
        val tabs = screen.supportFragmentManager.fragments.filterIsInstance<MyTopicFragment>()
            .associateBy { it.requireArguments().getString("regType") }
        fun list(tab: String) = tabs.getValue(tab).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Counts the adapter's data rather than laid-out children, so a tab that is not on screen
        // is counted too.
        fun rows(tab: String) = (list(tab).adapter as BaseQuickAdapter<*, *>).data.size
        fun title(tab: String) = list(tab).getChildAt(0).findViewById<TextView>(R.id.tv_topic_title).text.toString()

        StandIn.idleUntil { rows("我关注的") == 1 }
        assertEquals(followed, title("我关注的"))
        // Switches to the second page before its list is read.
        screen.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        StandIn.idleUntil { rows("我发布的") == 1 }
        assertEquals(mine, title("我发布的"))

        list("我发布的").getChildAt(0).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(SocialTopicDynamicActivity::class.java.name, next.component!!.className)
        // The topic's ID is passed on as the "id" extra.
        assertEquals(mineId, next.getStringExtra("id"))
    }
}
