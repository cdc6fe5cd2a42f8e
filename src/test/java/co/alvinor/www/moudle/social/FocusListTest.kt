/*
 * Follow relations are set up through UserViewModel.addFriend, then the following and fans screens
 * are built for a user ID and read through their RecyclerView. The title carries the count, and
 * the first row's tv_guanzhu label flips between "已关注" and "关注" each time it is clicked. Order
 * matters: follow acts as the user signed in last, so the signIn calls before each follow pick who
 * follows whom. Every wait goes through StandIn.idleUntil because titles, rows and labels change
 * only after asynchronous loads.
 */
package co.alvinor.www.moudle.social

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.SocialFocusActivity
import co.alvinor.www.moudle.social.activity.SocialTAFansActivity
import co.alvinor.www.moudle.user.UserRepository
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.testing.StandIn
import com.syvara.core.app.net.base.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Focus lists: whom a user follows and who follows them, with the follow buttons on the rows. */
@RunWith(RobolectricTestRunner::class)
class FocusListTest {
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandIn.server
    }

    /**
     * Builds a fresh UserViewModel and follows the given ID with an empty second argument; the
     * test fails unless the response posted to done has code 200.
     */
    private fun follow(id: String) {
        val users = UserViewModel(UserRepository.instance)
        val done = MutableLiveData<BaseResponse<Any>>()
        assertEquals(200, StandIn.next(done) { users.addFriend(id, "", done) }!!.code)
    }

    /**
     * Only the first child is looked up, so each list is expected to hold exactly one row; it is
     * re-queried on every call so a rebound row is still found.
     */
    private fun button(list: RecyclerView) = list.getChildAt(0).findViewById<TextView>(R.id.tv_guanzhu)

    @Test
    fun myFollowingAndMyFansWithTheirButtons() {
        // The phone is kept so the same account can be signed in again below.
        val myPhone = StandIn.newPhone()
        val me = StandIn.signIn(myPhone)
        val followed = StandIn.signIn()
        // This third user is kept by no variable; being signed in last, it is the one who follows
        // me next.
        StandIn.signIn()
        follow(me.id!!) // a fan of mine
        // Back as me, so the next follow is mine.
        StandIn.signIn(myPhone)
        follow(followed.id!!)

        val focus = Robolectric.buildActivity(SocialFocusActivity::class.java,
            Intent(app, SocialFocusActivity::class.java).putExtra("userId", me.id)).setup().get()
        val focusList = focus.findViewById<RecyclerView>(R.id.recycler_view)
        StandIn.idleUntil { focusList.childCount == 1 }
        assertEquals("我的关注(1)", focus.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("已关注", button(focusList).text.toString())
        // The first click unfollows and the second follows again; each label change is awaited
        // because the request completes asynchronously.
        button(focusList).performClick()
        StandIn.idleUntil { button(focusList).text.toString() == "关注" }
        button(focusList).performClick()
        StandIn.idleUntil { button(focusList).text.toString() == "已关注" }

        val fans = Robolectric.buildActivity(SocialTAFansActivity::class.java,
            Intent(app, SocialTAFansActivity::class.java).putExtra("userId", me.id)).setup().get()
        val fansList = fans.findViewById<RecyclerView>(R.id.recycler_view)
        StandIn.idleUntil { fansList.childCount == 1 }
        assertEquals("我的粉丝(1)", fans.findViewById<TextView>(R.id.tv_title).text.toString())
        // The fan is not followed back, so its row starts on "关注".
        assertEquals("关注", button(fansList).text.toString())
        button(fansList).performClick()
        // Waits for any change, then asserts the exact label, so a wrong label fails here instead
        // of timing out.
        StandIn.idleUntil { button(fansList).text.toString() != "关注" }
        assertEquals("已关注", button(fansList).text.toString())
    }

    @Test
    fun anotherUsersListsAreTitledForThemAndEmptyListsSaySo() {
        // other is signed in first and another user after, so both screens show someone else's
        // lists and use the "TA" titles.
        val other = StandIn.signIn()
        StandIn.signIn()
        val focus = Robolectric.buildActivity(SocialFocusActivity::class.java,
            Intent(app, SocialFocusActivity::class.java).putExtra("userId", other.id)).setup().get()
        // The title is awaited rather than asserted because it is set only after the load returns
        // zero rows.
        StandIn.idleUntil { focus.findViewById<TextView>(R.id.tv_title).text.toString() == "TA的关注(0)" }
        // An empty list still has one child, the empty view, at position 0.
        val empty = focus.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<TextView>(R.id.tv_empty_txt)
        assertEquals("暂无关注~", empty.text.toString())

        // The second signed-in user follows other, which brings other's fan count to 1.
        follow(other.id!!)
        val fans = Robolectric.buildActivity(SocialTAFansActivity::class.java,
            Intent(app, SocialTAFansActivity::class.java).putExtra("userId", other.id)).setup().get()
        StandIn.idleUntil { fans.findViewById<TextView>(R.id.tv_title).text.toString() == "TA的粉丝(1)" }
    }
}
