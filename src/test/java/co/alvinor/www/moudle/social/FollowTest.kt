/*
 * Searches SearchResultActivity for another user's phone number, then follows and unfollows that
 * user with the button on the single user row. After each click it checks the label and also the
 * server's own list of who "me" follows. The other user signs in first only so the account exists;
 * the later signIn makes "me" the one acting.
 */
package co.alvinor.www.moudle.social

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.SearchResultActivity
import co.alvinor.www.moudle.social.fragment.SearchUserDynamicFragment
import co.alvinor.www.moudle.user.UserRepository
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.testing.StandIn
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Follow and unfollow a user (from the user results of a search). */
@RunWith(RobolectricTestRunner::class)
class FollowTest {
    @Before
    fun start() {
        StandIn.server
    }

    @Test
    fun followThenUnfollowAFoundUser() {
        val otherPhone = StandIn.newPhone()
        val other = StandIn.signIn(otherPhone)
        val me = StandIn.signIn()
        val screen = Robolectric.buildActivity(SearchResultActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SearchResultActivity::class.java).putExtra("content", otherPhone)).setup().get()
        val users = screen.supportFragmentManager.fragments.filterIsInstance<SearchUserDynamicFragment>().single()
        val list = users.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waiting for the button as well as the row makes sure button() below never returns null.
        StandIn.idleUntil { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.tv_guanzhu) != null }
        // Re-queried on each call, so it always reads the row as it is now bound.
        fun button() = list.getChildAt(0).findViewById<TextView>(R.id.tv_guanzhu)
        assertEquals("关注", button().text.toString())

        button().performClick()
        StandIn.idleUntil { button().text.toString() == "已关注" }
        // Exactly one followed user: the one just found.
        assertEquals(listOf(other.id), following(me.id!!))

        button().performClick()
        StandIn.idleUntil { button().text.toString() == "关注" }
        assertEquals(emptyList<String>(), following(me.id!!))
    }

    /**
     * Asks getFriends for the "FOLLOWING" list of userId and returns their user IDs; a response
     * without data fails on the non-null assertions.
     */
    private fun following(userId: String): List<String?> {
        val users = UserViewModel(UserRepository.instance)
        return StandIn.next(users.getFriendsResult) { users.getFriends("FOLLOWING", userId) }!!.data!!.map { it.userId }
    }
}
