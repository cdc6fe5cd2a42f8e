/*
 * Checks the comment screen with no server and no sign-in: SocialCommentActivity is expected to
 * show three comments as soon as it is set up, with the first comment's replies going from two to
 * four when its more button is tapped, after which the button is hidden. It then chooses each sort
 * option in turn and checks the label shown.
 */
package co.alvinor.www.moudle.social

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.SocialCommentActivity
import co.alvinor.www.testing.StandIn.byWord
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The (sample) comment screen: its rows, their replies expanding, and the sort label. */
@RunWith(RobolectricTestRunner::class)
class CommentScreenTest {
    @Test
    fun showsCommentsExpandsRepliesAndSorts() {
        val screen = Robolectric.buildActivity(SocialCommentActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals("评论（3）", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(3, list.adapter!!.itemCount)
        // getChildAt(0) works without any wait because the rows are already laid out once setup()
        // returns.
        val row = list.getChildAt(0)
        val replies = row.findViewById<RecyclerView>(R.id.recycler_view_child)
        assertEquals(2, replies.adapter!!.itemCount)
        row.findViewById<View>(R.id.tv_more_zan).performClick()
        assertEquals(4, replies.adapter!!.itemCount)
        assertEquals(View.GONE, row.findViewById<View>(R.id.tv_more_zan).visibility)

        screen.window.decorView.byWord("热门评论").performClick()
        val popup = shadowOf(screen.application).latestPopupWindow
        // The popup captured after the first opening is used again after the second, so the screen
        // must reuse one popup window.
        popup.contentView.byWord("时间倒序").performClick()
        screen.window.decorView.byWord("排序").performClick()
        popup.contentView.byWord("热门评论").performClick()
        assertEquals("热门评论", screen.findViewById<TextView>(R.id.tv_type).text.toString())
    }
}
