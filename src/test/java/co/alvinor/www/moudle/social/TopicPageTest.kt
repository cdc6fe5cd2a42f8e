/*
 * Checks a topic's page under Robolectric. Topics are made by publishing dynamics whose text
 * starts with a #name# tag, and the topic's id is found in the hot list.
 * SocialTopicDynamicActivity is then driven through its heading, lists, follow button, share
 * dialog and post box. Stored state is read back through a SocialViewModel via publish and topic,
 * each call wrapped in StandIn.next. Views are found by walking the whole view tree with all and
 * text, because the page nests lists and one id can appear more than once.
 */
package co.alvinor.www.moudle.social

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.ReleaseDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A topic's page: heading and counts, its dynamics, following the topic, sharing it, posting to it. */
@RunWith(RobolectricTestRunner::class)
class TopicPageTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so every use makes a new SocialViewModel over SocialRepository.instance
     * and no view-model state carries between calls.
     */
    private val vm get() = SocialViewModel(SocialRepository.instance)

    @Test
    fun topicPageListsItsDynamicsIsFollowedSharedAndPostedTo() {
        StandIn.server
        StandIn.signIn()
        // nanoTime makes the topic name different on every run.
        val name = "topic" + System.nanoTime()
        publish("#$name# one")
        publish("#$name# two")
        val hot = MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>()
        // In the hot list the topic is the item with dynCategory 4 and a dynTitle equal to the
        // name. That item's dynId is used as the topic id for the page.
        val topicId = StandIn.next(hot) { vm.socialHotDynamicList("1", 1, hot) }!!.data!!.data!!.first { it.dynCategory == 4 && it.dynTitle == name }.dynId!!

        val intent = Intent(app, SocialTopicDynamicActivity::class.java).putExtra("id", topicId)
        val page = Robolectric.buildActivity(SocialTopicDynamicActivity::class.java, intent).setup().get()
        // The heading arrives after setup, so the test waits for a tv_title showing the name. Two
        // dynamics were published, hence the expected count of 2.
        StandIn.idleUntil { text(page, R.id.tv_title).any { it.text == name } }
        assertTrue(text(page, R.id.tv_canyu).any { it.text == "参与数：2" })
        // the lists are under the heading: scroll down to them
        all(page.window.decorView).filterIsInstance<co.alvinor.www.moudle.views.ParentRecyclerView>().first().scrollToPosition(1)
        // Waits until at least two TextViews end in " one" or " two", the tails of the two
        // published texts.
        StandIn.idleUntil { all(page.window.decorView).filterIsInstance<TextView>().count { it.text.endsWith(" one") || it.text.endsWith(" two") } >= 2 }

        // follow the topic, then stop (back up at the heading)
        all(page.window.decorView).filterIsInstance<co.alvinor.www.moudle.views.ParentRecyclerView>().first().scrollToPosition(0)
        // text() returns every tv_guanzhu in the tree, so the follow button is picked out by its
        // current text.
        StandIn.idleUntil { text(page, R.id.tv_guanzhu).any { it.text == "关注" } }
        val follow = text(page, R.id.tv_guanzhu).first { it.text == "关注" }
        follow.performClick()
        StandIn.idleUntil { follow.text == "已关注" }
        // The follow and the unfollow are each checked against the stored topic: collUserId is
        // filled after the first tap, then null or empty after the second.
        assertTrue(topic(topicId).collUserId!!.isNotEmpty())
        follow.performClick()
        StandIn.idleUntil { follow.text == "关注" }
        assertTrue(topic(topicId).collUserId.isNullOrEmpty())

        // share: the link names the topic, and a share is counted
        page.window.decorView.byWord("分享").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_copy_url).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // The clip text doubles as the assertion message, so a failure shows the whole link.
        assertTrue(clip, clip.endsWith("topic?id=$topicId&t=4"))
        page.window.decorView.byWord("分享").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_micro_blog).performClick()
        // The second share goes through ll_micro_blog, and the repost count read from the stored
        // topic must reach 1.
        StandIn.idleUntil { topic(topicId).dynRepostNum == 1 }

        // the "post" box opens the editor on this topic
        Thread.sleep(1100)
        page.findViewById<View>(R.id.search_phone).performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(ReleaseDynamicActivity::class.java.name, next.component!!.className)
        // The editor is started with the topic name as its "topic" extra.
        assertEquals(name, next.getStringExtra("topic"))
    }

    @Test
    fun aPostStartedFromTheTopicPageIsStoredUnderThatTopic() {
        StandIn.server
        StandIn.signIn()
        val name = SocialTestData.uniqueName("topic")
        // Here SocialTestData makes the topic instead of publishing dynamics, and hands back its
        // id directly.
        val topicId = SocialTestData.topic(name)
        val page = Robolectric.buildActivity(SocialTopicDynamicActivity::class.java, Intent(app, SocialTopicDynamicActivity::class.java).putExtra("id", topicId)).setup().get()
        StandIn.idleUntil { text(page, R.id.tv_title).any { it.text == name } }
        Thread.sleep(1100)
        page.findViewById<View>(R.id.search_phone).performClick()
        // The editor is built from the exact intent the page started, so it carries the page's
        // topic.
        val release = Robolectric.buildActivity(ReleaseDynamicActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val pics = release.findViewById<RecyclerView>(R.id.rv_pics)
        ReportTest.pickPicture(release, pics.getChildAt(0))
        // Picking one picture must make the picture list grow to two items before any text is
        // added.
        StandIn.idleUntil { pics.adapter!!.itemCount == 2 }
        val words = "from the page " + System.nanoTime()
        // append keeps whatever the editor already holds and adds the unique words after a space;
        // the search below looks only for those words.
        release.findViewById<EditText>(R.id.search_phone).append(" $words")
        Thread.sleep(1100)
        release.findViewById<View>(R.id.tv_release).performClick()
        StandIn.idleUntil { release.isFinishing }
        val list = MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>()
        // Reads the topic's dynamics by name and looks for the appended words, which shows the
        // post was stored under this topic.
        val rows = StandIn.next(list) { vm.socialTopicDynamicList(name, null, null, "1", list) }!!.data!!.data!!
        assertTrue(rows.any { it.dynCont?.contains(words) == true })
    }

    private fun publish(text: String): String {
        val done = MutableLiveData<BaseResponse<DynamicsId>>()
        // Keeps everything up to and including the last #. For example, "#abc# one" gives
        // lastIndexOf 4, so the substring ends at 5 and yields "#abc#"; text with no # gives an
        // empty topic.
        val topic = text.substring(0, text.lastIndexOf('#') + 1)
        // The text goes into the content JSON as it is. The returned dynamicsId is unwrapped with
        // !!, so a failed publish ends the test at this point.
        return StandIn.next(done) { vm.createDynamic(true, null, "{\"imgUrl\":\"\",\"content\":\"$text\"}", "", "1", "2", "", topic, "1", done) }!!.data!!.dynamicsId!!
    }

    private fun topic(id: String): DynamicDetailVO {
        val d = MutableLiveData<BaseResponse<DynamicDetailVO>>()
        // Fetches the topic's detail afresh on each call, so assertions see the state after the
        // latest action.
        return StandIn.next(d) { vm.topicDetail(id, d) }!!.data!!
    }

    /**
     * Every view with the given id must be a TextView, or the cast throws.
     */
    private fun text(page: Activity, id: Int) = all(page.window.decorView).filter { it.id == id }.map { it as TextView }

    /**
     * A pre-order walk: the view itself first, then each child's subtree in child order.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
}
