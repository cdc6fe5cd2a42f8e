/*
 * Publishes dynamics through SocialViewModel, opens each one in SocialDynamicActivity and checks
 * what the screen shows against what the server reports. publish returns the new id. open builds
 * the screen and, unless told not to, waits until a DynamicCategoryView exists and tv_name has
 * text. commentRow polls the comment lists for the row with the given text. detail re-reads the
 * dynamic, so praise, collection and comment counts are also confirmed on the server and not only
 * on screen.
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
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.moudle.views.social.dynamic.DynamicCategoryView
import co.alvinor.www.testing.StandIn
import com.syvara.core.app.net.base.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** A dynamic's detail screen: content, praise, collection, comments, replies and comment praise. */
@RunWith(RobolectricTestRunner::class)
class DynamicDetailTest {
    /**
     * A getter, so each use builds a new SocialViewModel. A caller that must observe a result and
     * also make the call holds one instance, as the commenter does.
     */
    private val vm get() = SocialViewModel(SocialRepository.instance)

    @Test
    fun imageDetailShowsContentAndCommentsAndPraisesAComment() {
        StandIn.server
        StandIn.signIn()
        val id = publish(true, "{\"imgUrl\":\"\",\"content\":\"detail text\"}", "2")
        // Held in a local so that the result LiveData being waited on belongs to the same instance
        // that publishes the comment.
        val commenter = vm
        StandIn.next(commenter.commentPublishedResult) { commenter.commentPublished(id, "2", "first!", "") }

        val screen = open(id, "2")
        // first throws if no tv_content shows the text, which fails the test at this point.
        assertEquals("detail text", text(screen, R.id.tv_content).first { it.text == "detail text" }.text)
        val row = commentRow(screen, "first!")
        val zan = row.findViewById<TextView>(R.id.tv_zan_num)
        assertEquals("0", zan.text)
        // The first tap raises the count to 1 and the second lowers it back to 0, so praise
        // toggles.
        row.findViewById<View>(R.id.ll_dian_zan).performClick()
        StandIn.idleUntil { zan.text == "1" }
        row.findViewById<View>(R.id.ll_dian_zan).performClick()
        StandIn.idleUntil { zan.text == "0" }
    }

    @Test
    fun praiseAndCollectToggleOnTheBottomBarAndOnTheServer() {
        StandIn.server
        StandIn.signIn()
        val id = publish(true, "{\"imgUrl\":\"\",\"content\":\"to like\"}", "2")
        val screen = open(id, "2")
        val likeNum = screen.findViewById<TextView>(R.id.likeNum)
        // At zero the count view shows this label instead of "0", and it returns to the label
        // after the praise is withdrawn.
        assertEquals("点赞", likeNum.text)
        screen.findViewById<View>(R.id.likeLayout).performClick()
        StandIn.idleUntil { likeNum.text == "1" }
        assertEquals(1, detail(id).dynPraiseNum)
        screen.findViewById<View>(R.id.likeLayout).performClick()
        StandIn.idleUntil { likeNum.text == "点赞" }
        assertEquals(0, detail(id).dynPraiseNum)

        screen.findViewById<View>(R.id.collectionLayout).performClick()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        // Collecting must record the user in collUserId, and uncollecting must leave it null or
        // empty.
        assertTrue(detail(id).collUserId!!.isNotEmpty())
        screen.findViewById<View>(R.id.collectionLayout).performClick()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "取消收藏" }
        assertTrue(detail(id).collUserId.isNullOrEmpty())
    }

    @Test
    fun emptyCommentIsRefusedACommentAndAReplyArePublished() {
        StandIn.server
        StandIn.signIn()
        val id = publish(true, "{\"imgUrl\":\"\",\"content\":\"talk\"}", "2")
        val screen = open(id, "2")
        val input = screen.findViewById<EditText>(R.id.ect_input)
        // Whitespace alone counts as empty input and must be refused.
        input.setText("   ")
        screen.findViewById<View>(R.id.tv_published).performClick()
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())

        input.setText("hello there")
        screen.findViewById<View>(R.id.tv_published).performClick()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "评论成功" }
        val row = commentRow(screen, "hello there")

        // a tap on the comment makes the next one a reply to it
        row.performClick()
        input.setText("a reply")
        // Without the reset, the success toast left by the first comment would satisfy the wait at
        // once.
        ShadowToast.reset()
        screen.findViewById<View>(R.id.tv_published).performClick()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "评论成功" }
        assertEquals("", input.text.toString())
        // The reply is counted along with the top-level comment.
        assertEquals(2, detail(id).dynCommentNum)
        StandIn.idleUntil { all(screen.window.decorView).any { it.id == R.id.tv_child_content && (it as TextView).text == "a reply" } }
    }

    @Test
    fun videoAndArticleDetailsLoadAndAMissingDynamicSaysDeleted() {
        StandIn.server
        StandIn.signIn()
        // A non-image dynamic in category "3", whose videoUrl is a comma-joined video and cover
        // pair.
        val video = publish(false, "{\"videoUrl\":\"http://v/1.mp4,http://v/1.jpg\",\"content\":\"a video\"}", "3")
        val screen = open(video, "3")
        assertTrue(text(screen, R.id.tv_content).any { it.text == "a video" })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.parentRecyclerView).findViewById<View>(R.id.img_video_start).visibility)

        // No wait, because this id is not one published here, so the screen never loads content;
        // the deleted toast is what is awaited.
        open("999999", "2", wait = false)
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "该动态已被删除" }
    }

    @Test
    fun anImageDynamicWithoutPicturesShowsItsWords() {
        StandIn.server
        StandIn.signIn()
        // The block has no imgUrl key at all, so its text must still show.
        val id = publish(true, "{\"content\":\"only words\"}", "2")
        val screen = open(id, "2")
        StandIn.idleUntil { text(screen, R.id.tv_content).any { it.text == "only words" } }
    }

    @Test
    fun aPraisedCommentKeepsItsPraiseWhenItsRowIsBoundAgain() {
        StandIn.server
        StandIn.signIn()
        val id = publish(true, "{\"imgUrl\":\"\",\"content\":\"keep\"}", "2")
        val commenter = vm
        StandIn.next(commenter.commentPublishedResult) { commenter.commentPublished(id, "2", "nice run", "") }
        val row = commentRow(open(id, "2"), "nice run")
        row.findViewById<View>(R.id.ll_dian_zan).performClick()
        StandIn.idleUntil { row.findViewById<TextView>(R.id.tv_zan_num).text.toString() == "1" }
        // the row is bound again, as when it scrolls off and back
        val list = row.parent as androidx.recyclerview.widget.RecyclerView
        @Suppress("UNCHECKED_CAST")
        (list.adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>)
            .bindViewHolder(list.getChildViewHolder(row), list.getChildAdapterPosition(row))
        assertEquals("1", row.findViewById<TextView>(R.id.tv_zan_num).text.toString())
    }

    /**
     * Only the image flag, content and category vary between calls; every other createDynamic
     * argument is fixed.
     */
    private fun publish(image: Boolean, content: String, category: String): String {
        val done = MutableLiveData<BaseResponse<DynamicsId>>()
        return StandIn.next(done) { vm.createDynamic(image, null, content, "", "1", category, "", null, "1", done) }!!.data!!.dynamicsId!!
    }

    private fun detail(id: String): DynamicDetailVO {
        val d = MutableLiveData<BaseResponse<DynamicDetailVO>>()
        return StandIn.next(d) { vm.dynamicImageDetail(id, d) }!!.data!!
    }

    private fun open(id: String, category: String, wait: Boolean = true): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SocialDynamicActivity::class.java)
            .putExtra("id", id).putExtra("category", category).putExtra("from", "home")
        val screen = Robolectric.buildActivity(SocialDynamicActivity::class.java, intent).setup().get()
        // Both conditions are needed: the category view marks the content area as built, and text
        // in tv_name marks the author data as loaded.
        if (wait) StandIn.idleUntil { all(screen.window.decorView).any { it is DynamicCategoryView } && text(screen, R.id.tv_name).isNotEmpty() }
        return screen
    }

    /**
     * Searches only the direct children of each DynamicCategoryView. The match is assigned inside
     * the poll so that it can be returned after the wait.
     */
    private fun commentRow(screen: Activity, content: String): View {
        var row: View? = null
        StandIn.idleUntil {
            row = all(screen.window.decorView).filterIsInstance<DynamicCategoryView>().flatMap { list ->
                (0 until list.childCount).map { list.getChildAt(it) }
            }.firstOrNull { it.findViewById<TextView>(R.id.tv_content)?.text == content }
            row != null
        }
        return row!!
    }

    /**
     * Casts every view with this id to TextView, so an id used on any other kind of view throws.
     */
    private fun text(screen: Activity, id: Int) = all(screen.window.decorView).filter { it.id == id }.map { it as TextView }

    /**
     * Returns the root followed by all its descendants in pre-order.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
}
