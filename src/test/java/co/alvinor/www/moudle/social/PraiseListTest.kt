/*
 * A dynamic is posted through SocialTestData.post, praised with socialPraise, and then
 * SocialPraiseListActivity is opened for it with category "2", the same category the praise uses.
 * Two different users praising give two rows, each with a date. One user praising twice leaves
 * only the empty view.
 */
package co.alvinor.www.moudle.social

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.SocialPraiseListActivity
import co.alvinor.www.testing.StandIn
import com.syvara.core.app.net.base.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Who praised a dynamic. */
@RunWith(RobolectricTestRunner::class)
class PraiseListTest {
    private val data = SocialTestData
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandIn.server
    }

    /**
     * Praises as the current user; the response code must be 200.
     */
    private fun praise(id: String) {
        val done = MutableLiveData<BaseResponse<Any>?>()
        assertEquals(200, StandIn.next(done) { data.vm.socialPraise(id, "2", done) }!!.code)
    }

    private fun open(id: String) = Robolectric.buildActivity(SocialPraiseListActivity::class.java,
        Intent(app, SocialPraiseListActivity::class.java).putExtra("id", id).putExtra("category", "2")).setup().get()

    @Test
    fun listsEveryUserWhoPraised() {
        val authorPhone = StandIn.newPhone()
        StandIn.signIn(authorPhone)
        val id = data.post("praise me")
        // Two new users each praise once.
        repeat(2) {
            StandIn.signIn()
            praise(id)
        }
        // The author is signed in again before the list is opened.
        StandIn.signIn(authorPhone)
        val list = open(id).findViewById<RecyclerView>(R.id.recycler_view)
        StandIn.idleUntil { list.childCount == 2 }
        assertTrue((0 until 2).all { list.getChildAt(it).findViewById<TextView>(R.id.tv_date).text.isNotEmpty() })
    }

    @Test
    fun aWithdrawnPraiseLeavesTheListEmpty() {
        StandIn.signIn()
        val id = data.post("nobody")
        praise(id)
        // The same user praises again, which leaves nobody in the list.
        praise(id)
        val list = open(id).findViewById<RecyclerView>(R.id.recycler_view)
        // The empty row has no tv_date, which tells it apart from a praise row.
        StandIn.idleUntil { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.tv_date) == null }
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tv_empty_txt) != null)
    }
}
