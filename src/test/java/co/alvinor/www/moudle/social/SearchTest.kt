/*
 * Tests search across SocialSearchActivity, SearchResultActivity and the result fragments. The
 * first test posts an image dynamic, a video dynamic and a topic that all carry one unique word.
 * It searches for the word through the keyboard action, then checks the result order, the video
 * mark and where each row click leads. Two tests bind a single praised item in the dynamic
 * fragment and the video fragment, then call praiseThenBindAgain to check that the praise count
 * survives a rebind. Another rebinds a user row with an empty list. The last checks blank input,
 * the history shown after resume, and clearing it.
 */
package co.alvinor.www.moudle.social

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.SearchResultActivity
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialSearchActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.social.fragment.SearchDynamicFragment
import co.alvinor.www.moudle.social.fragment.SearchVideoDynamicFragment
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Search: a word finds image and video dynamics by their text and topics by their name; the search history. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val data = SocialTestData

    @Before
    fun start() {
        StandIn.server
    }

    /**
     * Sets the text, then fires IME_ACTION_SEARCH, the same path as the keyboard's search key.
     */
    private fun search(screen: android.app.Activity, word: String) {
        val edit = screen.findViewById<EditText>(R.id.edt_search)
        edit.setText(word)
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aWordFindsDynamicsByTheirTextAndTopicsByTheirName() {
        StandIn.signIn()
        // The nanoTime suffix makes the word unique, so rows left by other tests do not match.
        val word = data.uniqueName("kw")
        val text = "今天跑了十公里 $word 很开心"
        val id = data.post(text)
        data.post("视频 $word", video = true)
        // topic posts one dynamic tagged with the topic name, so this call adds two matching rows:
        // the topic and that dynamic.
        val topicId = data.topic("话题$word")
        // The search then runs as a user who posted none of the results.
        StandIn.signIn()
        val screen = Robolectric.buildActivity(SocialSearchActivity::class.java).setup().get()
        search(screen, word)
        // The search screen lists nothing itself; it starts SearchResultActivity with the word as
        // the content extra.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(word, next.getStringExtra("content"))

        val result = Robolectric.buildActivity(SearchResultActivity::class.java, next).setup().get()
        // single() fails unless the result screen holds exactly one dynamic fragment.
        val dynamics = result.supportFragmentManager.fragments.filterIsInstance<SearchDynamicFragment>().single()
        val list = dynamics.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        StandIn.idleUntil { list.childCount == 4 }
        // newest first: the topic, the dynamic that started it, the video (with its play mark), the image dynamic
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById<View>(R.id.img_video_start).visibility)
        assertEquals(text, list.getChildAt(3).findViewById<TextView>(R.id.tv_content).text.toString())
        // Clicking the image dynamic opens its detail with the dynamic's id. The topic row opens
        // the topic screen with the topic id instead.
        list.getChildAt(3).performClick()
        val detail = shadowOf(result).nextStartedActivity
        assertEquals(SocialDynamicActivity::class.java.name, detail.component!!.className)
        assertEquals(id, detail.getStringExtra("id"))
        list.getChildAt(0).performClick()
        val topic = shadowOf(result).nextStartedActivity
        assertEquals(SocialTopicDynamicActivity::class.java.name, topic.component!!.className)
        assertEquals(topicId, topic.getStringExtra("id"))
    }

    @Test
    fun aPraisedVideoResultKeepsItsCountWhenTheRowIsBoundAgain() {
        StandIn.signIn()
        // dynCategory 3 matches the category "3" that post sends for video. The count starts at 0,
        // so one praise should make it 1.
        val item = SocialChildItem().apply { dynId = data.post("视频 夜跑", video = true); dynCategory = 3; dynPraiseNum = 0 }
        val screen = Robolectric.buildActivity(SocialSearchActivity::class.java).setup().get()
        val videos = SearchVideoDynamicFragment.getInstance()
        // commitNow attaches the fragment at once, so requireView works on the next lines.
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, videos).commitNow()
        videos.setData(arrayListOf(item))
        praiseThenBindAgain(videos.requireView().findViewById(R.id.recyclerView))
    }

    @Test
    fun aUserResultRowBoundAgainWithNoUsersShowsNone() {
        StandIn.signIn()
        val screen = Robolectric.buildActivity(SocialSearchActivity::class.java).setup().get()
        // The row is built directly from an inflated layout, with no list around it.
        val row = co.alvinor.www.moudle.views.social.search.SearchUserCategoryView(screen,
            screen.layoutInflater.inflate(R.layout.search_user_result_item, null))
        // Binding one user and then an empty list checks that the second bind replaces the
        // adapter's data; 0 rows are expected.
        row.bindData(listOf(co.alvinor.www.moudle.user.date.SearchUserVO()))
        row.bindData(emptyList())
        val users = row.itemView.findViewById<RecyclerView>(R.id.search_user_recycler_view).adapter
        assertEquals(0, (users as com.syvara.core.app.adapter.BaseQuickAdapter<*, *>).data.size)
    }

    @Test
    fun aPraisedDynamicResultKeepsItsCountWhenTheRowIsBoundAgain() {
        StandIn.signIn()
        val item = SocialChildItem().apply { dynId = data.post("图片 晨跑"); dynCategory = 2; dynPraiseNum = 0 }
        val screen = Robolectric.buildActivity(SocialSearchActivity::class.java).setup().get()
        val dynamics = SearchDynamicFragment.getInstance()
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, dynamics).commitNow()
        dynamics.setData(arrayListOf(item))
        praiseThenBindAgain(dynamics.requireView().findViewById(R.id.recyclerView))
    }

    /** Praises the list's first result, binds the list again as a scroll would, and expects the count to stay. */
    private fun praiseThenBindAgain(list: RecyclerView) {
        // Waits until the first row is laid out and bound.
        StandIn.idleUntil { list.getChildAt(0)?.findViewById<View>(R.id.img_dian_zan) != null }
        // A lambda, so each call rereads the text from the current first row.
        val count = { list.getChildAt(0).findViewById<TextView>(R.id.tv_dian_zan_num).text.toString() }
        list.getChildAt(0).findViewById<View>(R.id.img_dian_zan).performClick()
        StandIn.idleUntil { count() == "1" }
        // notifyDataSetChanged rebinds the visible rows from their items. The count can only stay
        // at 1 if the praise was kept in the data the row binds from.
        list.adapter!!.notifyDataSetChanged()
        // hasPendingAdapterUpdates stays true until the layout pass after the notify has run.
        StandIn.idleUntil { !list.hasPendingAdapterUpdates() }
        assertEquals("1", count())
    }

    @Test
    fun emptyInputIsRefusedAndHistoryIsShownThenCleared() {
        StandIn.signIn()
        val screen = Robolectric.buildActivity(SocialSearchActivity::class.java).setup()
        // Spaces alone count as empty input: the toast shows and no activity starts.
        search(screen.get(), "  ")
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen.get()).nextStartedActivity)

        search(screen.get(), "跑步")
        // The history is read after a pause and resume, and the newest word is expected as the
        // last tag.
        screen.pause().resume()
        val history = screen.get().findViewById<android.view.ViewGroup>(R.id.flt_history_search)
        val last = history.getChildAt(history.childCount - 1)
        assertEquals("跑步", last.findViewById<TextView>(R.id.tagCheckBox).text.toString())

        screen.get().window.decorView.byWord("清空").performClick()
        assertEquals(View.GONE, screen.get().findViewById<View>(R.id.ll_history_search).visibility)
        // A newly built screen also hides the history, so clearing reaches beyond the first
        // screen's views.
        val again = Robolectric.buildActivity(SocialSearchActivity::class.java).setup().get()
        assertEquals(View.GONE, again.findViewById<View>(R.id.ll_history_search).visibility)
    }
}
