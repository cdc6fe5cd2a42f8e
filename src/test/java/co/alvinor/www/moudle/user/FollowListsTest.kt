/*
 * Checks the fans and follows lists reached from UserMainActivity, using three users whose follows
 * are set up through followAs before any screen opens. friend and me follow each other, fan
 * follows me only, and me is the last session used, so the centre opens as me. The fans screen's
 * adapter data is read directly, and rows are laid out so their follow buttons can be found and
 * tapped.
 */
package co.alvinor.www.moudle.user

import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.SocialFocusActivity
import co.alvinor.www.moudle.social.activity.SocialTAFansActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.user.date.MyFriendVO
import co.alvinor.www.testing.StandIn
import co.alvinor.www.ui.activity.UserMainActivity
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Follows `id` as the signed-in user, through the app's view model. */
fun followAs(who: Session, id: String) {
    // Order matters: use() is called before the view model is made and called.
    who.use()
    val done = MutableLiveData<BaseResponse<Any>>()
    // The response left in done is not checked here.
    StandIn.next(done) { UserViewModel(UserRepository.instance).addFriend(id, "", done) }
}

/** My fans and my follows, reached from the personal centre. */
@RunWith(RobolectricTestRunner::class)
class FollowListsTest {
    @After
    fun closeScreens() = Screens.closeAll()


    @Test
    fun fansListShowsWhoFollowsMeAndFollowingBackMovesThemIntoMyFollows() {
        StandIn.server
        val me = Session.signIn()
        val friend = Session.signIn()
        val fan = Session.signIn()
        followAs(friend, me.id)
        followAs(fan, me.id)
        followAs(me, friend.id)

        val centre = Screens.start(UserMainActivity::class.java)
        centre.findViewById<View>(R.id.ll_fans).performClick()
        val fans = centre.follow(SocialTAFansActivity::class.java)
        val list = fans.findViewById<RecyclerView>(R.id.recycler_view)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as BaseQuickAdapter<MyFriendVO, BaseViewHolder>
        // Two fans are expected: friend and fan.
        StandIn.idleUntil { adapter.data.size == 2 }
        assertEquals("我的粉丝(2)", fans.findViewById<TextView>(R.id.tv_title).text.toString())
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Looks the row up by user id every time it is called, so text read after a tap comes from
        // whichever holder shows that user at that moment.
        fun button(user: Session) = list.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it.userId == user.id })!!
            .itemView.findViewById<TextView>(R.id.tv_guanzhu)
        // me also follows friend but not fan, so the two buttons are expected to read differently.
        assertEquals("互相关注", button(friend).text.toString())
        assertEquals("关注", button(fan).text.toString())
        button(fan).performClick()
        StandIn.idleUntil { button(fan).text.toString() == "已关注" }
        // Tapping row 0 must start UserDetailsActivity.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(UserDetailsActivity::class.java.name, shadowOf(fans).nextStartedActivity.component!!.className)

        centre.findViewById<View>(R.id.ll_thank_num).performClick()
        val follows = centre.follow(SocialFocusActivity::class.java)
        @Suppress("UNCHECKED_CAST")
        val followed = follows.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<MyFriendVO, BaseViewHolder>
        StandIn.idleUntil { followed.data.size == 2 }
        // After the follow-back, me follows both friend and fan, so the centre's follow count must
        // read 2.
        assertEquals(setOf(friend.id, fan.id), followed.data.map { it.userId }.toSet())
        StandIn.idleUntil { centre.findViewById<TextView>(R.id.focusOnNum).text.toString() == "2" }
    }
}
