/*
 * Drives ApplyHostActivity and TopicHostRankingActivity under Robolectric against topics that
 * SocialTestData sets up, then checks what each screen shows and what the topic's detail holds
 * afterwards. Each test signs users in through StandIn and builds the topic data first. It then
 * opens a screen with the topic's id in the intent and waits on a visible change before asserting,
 * because the screens fill in after they are set up. Which user is signed in when a screen opens
 * decides what it shows, so the order of the signIn calls in each test matters.
 */
package co.alvinor.www.moudle.social

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.ApplyHostActivity
import co.alvinor.www.moudle.social.activity.TopicHostRankingActivity
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Apply to host a topic, the topic's contribution ranking. */
@RunWith(RobolectricTestRunner::class)
class TopicHostTest {
    private val data = SocialTestData

    @Before
    fun start() {
        StandIn.server
    }

    /**
     * setup() takes the apply screen through create, start and resume, and get() then hands back
     * the activity; the topic arrives as the "id" and "title" extras.
     */
    private fun applyHost(id: String, title: String) = Robolectric.buildActivity(ApplyHostActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ApplyHostActivity::class.java).putExtra("id", id).putExtra("title", title)).setup().get()

    @Test
    fun userWithEnoughContributionBecomesTheHost() {
        val me = StandIn.signIn()
        val name = data.uniqueName("host")
        // The topic is made with 15 as its second argument, and the title assertion below looks
        // for that same 15 in the screen's title.
        val topicId = data.topic(name, 15)
        val screen = applyHost(topicId, name)
        val button = screen.findViewById<Button>(R.id.btn_apply_host)
        // Waits for the apply button to become enabled before the test reads the title or taps
        // anything.
        StandIn.idleUntil { button.isEnabled }
        assertTrue(screen.findViewById<TextView>(R.id.tv_topic_title).text.contains("15"))
        screen.window.decorView.byWord("提交申请").performClick()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "申请已发送" }
        // Submitting must have made the signed-in user the topic's host, as read back from the
        // stored topic detail.
        assertEquals(me.id, data.detail(topicId).hostId)
    }

    @Test
    fun lowContributionOrATakenTopicCannotApply() {
        StandIn.signIn()
        val name = data.uniqueName("taken")
        val topicId = data.topic(name, 15)
        // The first user becomes host. The second signIn then switches to a new user who posts
        // once, so the screen opens for someone with a low contribution on a topic that already
        // has a host.
        data.becomeHost(topicId)
        StandIn.signIn()
        data.post("one post", name)
        val screen = applyHost(topicId, name)
        val title = screen.findViewById<TextView>(R.id.tv_topic_title)
        // The title changes only after the data arrives, so the test waits on it before checking
        // the disabled button, the phone field and the warning.
        StandIn.idleUntil { title.text.contains("不足15") }
        assertFalse(screen.findViewById<Button>(R.id.btn_apply_host).isEnabled)
        assertEquals(View.VISIBLE, screen.findViewById<TextView>(R.id.tv_phone).visibility)
        assertEquals("该话题已有主持人", screen.findViewById<TextView>(R.id.tv_warning).text.toString())
    }

    @Test
    fun rankingListsContributorsByContribution() {
        StandIn.signIn()
        val name = data.uniqueName("rank")
        val topicId = data.topic(name, 3)
        // A second user signs in and posts once. The topic's maker was given 3, so the rows are
        // expected as 3 then 1, and the second row belongs to the signed-in user.
        StandIn.signIn()
        data.post("only one", name)
        val screen = Robolectric.buildActivity(TopicHostRankingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TopicHostRankingActivity::class.java).putExtra("id", topicId)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Only the first two children are read; the wait makes sure both rows exist as views.
        StandIn.idleUntil { list.childCount >= 2 }
        val rows = (0 until 2).map { list.getChildAt(it) }
        assertEquals(listOf("贡献度：3", "贡献度：1"), rows.map { it.findViewById<TextView>(R.id.tv_ranking).text.toString() })
        // the follow button shows on the other user's row only
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { it.findViewById<TextView>(R.id.tv_guanzhu).visibility })
    }
}
