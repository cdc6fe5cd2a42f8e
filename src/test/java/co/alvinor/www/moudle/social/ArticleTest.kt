/*
 * Writes, publishes, shares, opens and edits articles through the real screens under Robolectric,
 * then checks each outcome by reading the article back through SocialViewModel. Every test first
 * touches StandIn.server and calls StandIn.signIn(), and only then builds a screen or makes a
 * view-model call. Asynchronous steps are awaited with StandIn.idleUntil, which polls a condition.
 * StandIn.next runs a view-model request and yields the BaseResponse for the LiveData passed to
 * it, which is unwrapped with !!. The helpers detail, popup and shown read back server state, the
 * popup that is showing and the visible text.
 */
package co.alvinor.www.moudle.social

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.adapter.SocialArticleAdapter
import co.alvinor.www.moudle.social.activity.ArticleInputTextActivity
import co.alvinor.www.moudle.social.activity.ArticleReleaseSuccessActivity
import co.alvinor.www.moudle.social.activity.ReleaseArticleActivity
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.date.ArticleContentVO
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Writing an article of text and picture blocks, publishing and sharing it, opening it, and editing it. */
@RunWith(RobolectricTestRunner::class)
class ArticleTest {
    /**
     * A getter, so every access asks Robolectric for the application of the running test instead
     * of holding one from before setup.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Each access builds a new SocialViewModel over the shared SocialRepository.instance, so
     * results are only collected through the LiveData that each call is handed.
     */
    private val vm get() = SocialViewModel(SocialRepository.instance)

    @Test
    fun articleIsWrittenPublishedOpenedAndEdited() {
        // Only this bare reference is evaluated, so whatever initialisation accessing it performs
        // happens before sign-in and before any screen exists.
        StandIn.server
        StandIn.signIn()
        val editor = Robolectric.buildActivity(ReleaseArticleActivity::class.java).setup().get()
        val blocks = editor.findViewById<RecyclerView>(R.id.recyclerView)

        // a title is required
        editor.findViewById<View>(R.id.tv_yulan).performClick()
        // Publishing with an empty title has to stop at this toast.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())

        // a text block, from the add menu the first block opens by itself
        StandIn.idleUntil { popup() != null }
        // popup() returns null unless a popup is showing, so the wait above shows that the add
        // menu opened without any tap.
        popup()!!.byWord("添加文字").performClick()
        // The text is typed in a separate activity started for a result, so the test checks which
        // activity it is and then returns RESULT_OK with a "content" extra in place of typing.
        val input = shadowOf(editor).nextStartedActivityForResult
        assertEquals(ArticleInputTextActivity::class.java.name, input.intent.component!!.className)
        shadowOf(editor).receiveResult(input.intent, Activity.RESULT_OK, Intent().putExtra("content", "first paragraph"))
        // The adapter count reaching 2 is taken as the sign that the returned text was added. The
        // row at position 1 is the one whose add button is used next.
        StandIn.idleUntil { blocks.adapter!!.itemCount == 2 }

        // a picture block after it
        blocks.scrollToPosition(1)
        // A view holder exists only after the scroll is laid out, so this wait has to come before
        // findViewHolderForAdapterPosition is used.
        StandIn.idleUntil { blocks.findViewHolderForAdapterPosition(1) != null }
        blocks.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.img_add_content).performClick()
        popup()!!.byWord("添加图片").performClick()
        // Reuses the picture-picking step from ReportTest on this editor.
        ReportTest.pickPicture(editor, null)
        // The picture is taken as placed once rl_content in row 1 becomes visible.
        StandIn.idleUntil { blocks.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.rl_content)?.visibility == View.VISIBLE }

        editor.findViewById<EditText>(R.id.edt_title).setText("My run")
        Thread.sleep(1100)
        editor.findViewById<View>(R.id.tv_yulan).performClick()
        // The editor finishing is what marks the publish as done, and only then is the started
        // activity read.
        StandIn.idleUntil { editor.isFinishing }
        val success = shadowOf(editor).nextStartedActivity
        assertEquals(ArticleReleaseSuccessActivity::class.java.name, success.component!!.className)
        // The "id" extra on the success intent is the new dynamic's id, and every later lookup and
        // screen in this test uses it.
        val id = success.getStringExtra("id")!!
        val article = detail(id)
        assertEquals("My run", article.dynTitle)
        // dynCont holds a JSON list of blocks in the order they were added, so index 0 is the text
        // and index 1 is the picture.
        val content = JsonUtils.getObjectList(article.dynCont, ArticleContentVO::class.java)
        assertEquals("first paragraph", content[0].content)
        assertTrue(content[1].imgUrl!!.startsWith("http"))
        // The picture block's URL must also be stored as the article's dynUrl.
        assertEquals(content[1].imgUrl, article.dynUrl)

        // the success page shares the article's link
        val shared = Robolectric.buildActivity(ArticleReleaseSuccessActivity::class.java, success).setup().get()
        // The success page is built from the editor's own intent, so it carries the same id, and
        // the copied link has to end with it.
        shared.window.decorView.byWord("复制链接").performClick()
        val clip = (app.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // The clip text is passed as the failure message, so a mismatch shows what was actually
        // copied.
        assertTrue(clip, clip.endsWith("society?id=$id"))
        assertEquals("链接已复制到粘贴板", ShadowToast.getTextOfLatestToast())

        // it opens as a dynamic of category 1
        val open = Intent(app, SocialDynamicActivity::class.java).putExtra("id", id).putExtra("category", "1").putExtra("from", "home")
        // Category "1" is the one an article opens as, and "from" is set as the home feed sets it.
        val page = Robolectric.buildActivity(SocialDynamicActivity::class.java, open).setup().get()
        // A count of 2 on parentRecyclerView is taken as the sign that the detail has loaded.
        StandIn.idleUntil { (page.findViewById<RecyclerView>(R.id.parentRecyclerView).adapter?.itemCount ?: 0) == 2 }

        // editing loads it back and saves the new title
        val edit = Intent(app, ReleaseArticleActivity::class.java).putExtra("editType", true).putExtra("id", id)
        // editType true with an id opens the editor on the existing article instead of a blank
        // one.
        val again = Robolectric.buildActivity(ReleaseArticleActivity::class.java, edit).setup().get()
        val title = again.findViewById<EditText>(R.id.edt_title)
        // The loaded title has to appear before it is changed, or the loading could overwrite the
        // new text.
        StandIn.idleUntil { title.text.toString() == "My run" }
        title.setText("My long run")
        Thread.sleep(1100)
        again.findViewById<View>(R.id.tv_yulan).performClick()
        StandIn.idleUntil { again.isFinishing }
        assertEquals("My long run", detail(id).dynTitle)
        // Editing must keep both blocks, not only change the title.
        assertEquals(2, JsonUtils.getObjectList(detail(id).dynCont, ArticleContentVO::class.java).size)
    }

    @Test
    fun articleDetailShowsTheTitleAndTextTheServerHolds() {
        StandIn.server
        StandIn.signIn()
        // A single text block is serialised into the same JSON list form that dynCont is parsed
        // from.
        val blocks = JsonUtils.listToString(listOf(ArticleContentVO(0, null, null, "Ten kilometres along the river", "1")))
        val done = MutableLiveData<BaseResponse<DynamicsId>>()
        val id = StandIn.next(done) { vm.releaseArticle("Sunday long run", blocks, "", "1", done) }!!.data!!.dynamicsId!!
        // The expected title and text are read back from the server rather than taken from the
        // strings sent.
        val held = detail(id)
        val text = JsonUtils.getObjectList(held.dynCont, ArticleContentVO::class.java)[0].content

        val open = Intent(app, SocialDynamicActivity::class.java).putExtra("id", id).putExtra("category", "1").putExtra("from", "home")
        val page = Robolectric.buildActivity(SocialDynamicActivity::class.java, open).setup().get()
        // shown() collects only TextViews that are visible, so both the title and the text must
        // really be on screen.
        StandIn.idleUntil { shown(page.window.decorView, R.id.tv_article_title).contains(held.dynTitle) && shown(page.window.decorView, R.id.tv_content).contains(text) }
    }

    @Test
    fun aVideoBlockKeepsItsCoverWhenTheArticleIsEditedAgain() {
        StandIn.server
        StandIn.signIn()
        // A video block stores the video and cover URLs as one comma-joined string, and the whole
        // string must survive a save from the editor unchanged.
        val video = "http://127.0.0.1/v.mp4,http://127.0.0.1/c.jpg"
        val blocks = JsonUtils.listToString(listOf(ArticleContentVO(0, null, video, "along the river", "1")))
        val done = MutableLiveData<BaseResponse<DynamicsId>>()
        // The third argument repeats the cover URL that is the second half of the video string.
        val id = StandIn.next(done) { vm.releaseArticle("Trail video", blocks, "http://127.0.0.1/c.jpg", "1", done) }!!.data!!.dynamicsId!!

        val edit = Intent(app, ReleaseArticleActivity::class.java).putExtra("editType", true).putExtra("id", id)
        val editor = Robolectric.buildActivity(ReleaseArticleActivity::class.java, edit).setup().get()
        StandIn.idleUntil { editor.findViewById<EditText>(R.id.edt_title).text.toString() == "Trail video" }
        Thread.sleep(1100)
        // The article is re-saved with no changes, so any change to videoUrl comes from the
        // editor's own load and save.
        editor.findViewById<View>(R.id.tv_yulan).performClick()
        StandIn.idleUntil { editor.isFinishing }
        assertEquals(video, JsonUtils.getObjectList(detail(id).dynCont, ArticleContentVO::class.java)[0].videoUrl)
    }

    @Test
    fun aPraisedArticleKeepsItsPraiseWhenItsRowIsRebound() {
        StandIn.server
        StandIn.signIn()
        val done = MutableLiveData<BaseResponse<DynamicsId>>()
        // "[]" publishes an article with no blocks, which is enough to get an id that can be
        // praised.
        val id = StandIn.next(done) { vm.releaseArticle("Hills", "[]", "", "1", done) }!!.data!!.dynamicsId!!
        // A bare AppCompatActivity hosts SocialArticleAdapter on its own, apart from any real
        // screen.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        host.setContentView(list)
        val adapter = SocialArticleAdapter(host)
        list.adapter = adapter
        // The item starts at 0 praises, so the click below must show exactly 1.
        adapter.setNewData(listOf(SocialChildItem().apply { dynId = id; dynPraiseNum = 0 }))
        StandIn.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!! as BaseViewHolder
        val count = row.itemView.findViewById<TextView>(R.id.tv_dian_zan_num)
        row.itemView.findViewById<View>(R.id.img_dianzan).performClick()
        StandIn.idleUntil { count.text.toString() == "1" }
        // the row is bound again, as when it scrolls off and back
        adapter.bindViewHolder(row, 0)
        assertEquals("1", count.text.toString())
    }

    /**
     * Walks the tree depth first and collects the text of every shown TextView with this id.
     * Groups that do not match still contribute their children's results.
     */
    private fun shown(v: View, id: Int): List<String> =
        (if (v.id == id && v is android.widget.TextView && v.isShown) listOf(v.text.toString()) else emptyList()) +
            if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { shown(v.getChildAt(it), id) } else emptyList()

    /**
     * Yields null when there is no popup or the latest one is not showing, so it can serve as a
     * poll condition.
     */
    private fun popup() = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView

    private fun detail(id: String): DynamicDetailVO {
        // A fresh LiveData for each lookup keeps each response apart from earlier ones.
        val d = MutableLiveData<BaseResponse<DynamicDetailVO>>()
        return StandIn.next(d) { vm.articleDetail(id, d) }!!.data!!
    }
}
