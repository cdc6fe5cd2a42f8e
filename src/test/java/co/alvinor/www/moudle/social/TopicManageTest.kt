/*
 * Runs the topic settings flow under Robolectric: a host opens TopicSettingActivity, edits the
 * introduction, views and adds managers, removes a manager and finally steps down. hostedTopic
 * prepares every test the same way, leaving the host signed in with one other member who has
 * posted. SocialTestData reads the stored state back after each UI step. Screens reached by
 * tapping are built through open from the intent the previous screen started, so each step follows
 * the app's own navigation.
 */
package co.alvinor.www.moudle.social

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.MutableLiveData
import co.alvinor.www.R
import com.syvara.core.app.net.base.BaseResponse
import co.alvinor.www.moudle.social.activity.TopicAddManagerActivity
import co.alvinor.www.moudle.social.activity.TopicManagerActivity
import co.alvinor.www.moudle.social.activity.TopicManagerListActivity
import co.alvinor.www.moudle.social.activity.TopicSettingActivity
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Topic settings: the topic's introduction, its managers (add, remove) and the host stepping down. */
@RunWith(RobolectricTestRunner::class)
class TopicManageTest {
    private val data = SocialTestData
    /**
     * This is a getter, so each use asks RuntimeEnvironment for the application again.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandIn.server
    }

    /**
     * Holds what a test needs from the setup: the topic's id and name, the host's phone to sign
     * back in with, and the member's id for making them a manager.
     */
    private class Topic(val id: String, val name: String, val hostPhone: String, val memberId: String)

    /** A topic hosted by a new user, with a second user who posted in it; the host is signed in. */
    private fun hostedTopic(): Topic {
        /**
         * Sign-in order matters here. The host creates the topic with 15 and becomes host, then a
         * second user signs in and posts so they are a member, then the host signs in again so the
         * screens open as the host.
         */
        val hostPhone = StandIn.newPhone()
        StandIn.signIn(hostPhone)
        val name = data.uniqueName("manage")
        val id = data.topic(name, 15)
        data.becomeHost(id)
        val member = StandIn.signIn()
        data.post("member post", name)
        StandIn.signIn(hostPhone)
        return Topic(id, name, hostPhone, member.id!!)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : android.app.Activity> open(intent: Intent) =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /**
     * Returns only the rows the RecyclerView currently has as child views, not every adapter item.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun hostEditsIntroductionAndAddsAManager() {
        val topic = hostedTopic()
        val setting = Robolectric.buildActivity(TopicSettingActivity::class.java,
            Intent(app, TopicSettingActivity::class.java).putExtra("id", topic.id).putExtra("title", topic.name)).setup().get()

        setting.window.decorView.byWord("话题管理").performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so each tap's intent can be
        // read only once.
        val manager = open<TopicManagerActivity>(shadowOf(setting).nextStartedActivity)
        StandIn.idleUntil { manager.findViewById<TextView>(R.id.tv_topic_title).text.toString() == topic.name }
        manager.findViewById<EditText>(R.id.edt_content).setText("跑步的人都来")
        manager.window.decorView.byWord("保存").performClick()
        // Saving closes the editor, so the toast and the stored introduction are checked after it
        // finishes.
        StandIn.idleUntil { manager.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertEquals("跑步的人都来", data.detail(topic.id).introduction)

        setting.window.decorView.byWord("管理员管理").performClick()
        val managers = open<TopicManagerListActivity>(shadowOf(setting).nextStartedActivity)
        val list = managers.findViewById<RecyclerView>(R.id.recyclerView)
        // Before any manager is added, the list holds only the host's row.
        StandIn.idleUntil { list.childCount == 1 }
        assertEquals("主持人", list.getChildAt(0).findViewById<TextView>(R.id.user_jobs).text.toString())

        managers.window.decorView.byWord("添加管理员").performClick()
        val add = open<TopicAddManagerActivity>(shadowOf(managers).nextStartedActivity)
        val members = add.findViewById<RecyclerView>(R.id.recyclerView)
        StandIn.idleUntil { members.childCount == 1 }
        members.getChildAt(0).byWord("设为管理员").performClick()
        // The managers list screen is still open behind the add screen; its row count reaching 2
        // shows that it refreshed after the add.
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "申请已发送" && list.childCount == 2 }
        assertEquals("管理员", rows(list)[1].findViewById<TextView>(R.id.user_jobs).text.toString())
        // Two entries, in this order, are expected after the add.
        assertEquals(listOf("1", "2"), data.managers(topic.id))
    }

    @Test
    fun hostRemovesAManagerThenStepsDown() {
        val topic = hostedTopic()
        // Makes the member a manager directly through the view model before any screen opens, so
        // the managers list starts with two rows.
        val added = MutableLiveData<BaseResponse<Any>>()
        StandIn.next(added) { data.vm.addTopicManager(topic.id, topic.memberId, added) }
        val setting = Robolectric.buildActivity(TopicSettingActivity::class.java,
            Intent(app, TopicSettingActivity::class.java).putExtra("id", topic.id).putExtra("title", topic.name)).setup().get()
        setting.window.decorView.byWord("管理员管理").performClick()
        val managers = open<TopicManagerListActivity>(shadowOf(setting).nextStartedActivity)
        val list = managers.findViewById<RecyclerView>(R.id.recyclerView)
        StandIn.idleUntil { list.childCount == 2 }

        // Tapping the handle on the second row and confirming the dialog removes that manager. The
        // wait uses the adapter's item count rather than the child count.
        rows(list)[1].findViewById<View>(R.id.img_handle).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        StandIn.idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("1"), data.managers(topic.id))

        // The first row is the host's own. Handling it and confirming steps the host down, which
        // is expected to finish both the managers list and the settings screen.
        rows(list)[0].findViewById<View>(R.id.img_handle).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        StandIn.idleUntil { managers.isFinishing && setting.isFinishing }
        assertEquals("", data.detail(topic.id).hostId)
        assertTrue(data.managers(topic.id).isEmpty())
    }
}
